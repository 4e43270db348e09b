package com.ibm.ftt.resources.zos.zosphysical;

/** Stand-in for the host's data set characteristics: record format (FB, VB ...) and record length. */
public class DataSetCharacteristics {
	private final RecordFormat recordFormat;
	private final int recordLength;

	public DataSetCharacteristics(String recordFormat, int recordLength) {
		this.recordFormat = new RecordFormat(recordFormat);
		this.recordLength = recordLength;
	}

	public RecordFormat getRecordFormat() {
		return recordFormat;
	}

	public int getRecordLength() {
		return recordLength;
	}

	/** A record format by its name. */
	public static class RecordFormat {
		private final String name;

		RecordFormat(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
