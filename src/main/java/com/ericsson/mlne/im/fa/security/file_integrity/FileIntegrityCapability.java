/*
 * Exposes the element's file integrity capability as two booleans, view and upload, each taken
 * from one bit of the FileIntegrityCapabilityBits byte array; when the array is absent, both read
 * false.
 */
package com.ericsson.mlne.im.fa.security.file_integrity;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;

public class FileIntegrityCapability extends MrBean{

	private static final long serialVersionUID = -1198744363120593969L;
	private final int INDEX_VIEW = 0;
	private final int INDEX_UPLOAD = 1;
	
	public FileIntegrityCapability(MBeanInfo info) {
		super(info);
	}

	public boolean getIntegriryReportUpload() {
		return getBooleanValueByBit(INDEX_UPLOAD);
	}
	
	/**
	 * Index counts back from the last position: with a two-byte array, view (index 0) reads
	 * position 15 and upload reads position 14.
	 */
	private boolean getBooleanValueByBit(int index) {
		ByteArray bits = (ByteArray) resourceGetAttribute(getId(), "FileIntegrityCapabilityBits");
		if(bits == null) return false;
		return bits.get(bits.length() * 8 - 1 - index);
	}

	public boolean getIntegriryReportView() {
		return getBooleanValueByBit(INDEX_VIEW);
	}
}
