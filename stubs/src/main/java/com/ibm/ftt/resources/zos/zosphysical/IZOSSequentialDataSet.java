package com.ibm.ftt.resources.zos.zosphysical;

/** Stand-in for the host's sequential data set. */
public interface IZOSSequentialDataSet extends IZOSDataSet {
}
