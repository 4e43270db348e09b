package com.ibm.ftt.resources.zos.zosphysical;

/** Stand-in for the host's z/OS data set, with its record format and length. */
public interface IZOSDataSet extends IZOSResource {
	DataSetCharacteristics getCharacteristics();
}
