/*
 * Management bean for the file integrity report; its upload-server getter wraps the stored index
 * in an editable enum whose choices are the configured FTP servers.
 */
package com.ericsson.mlne.im.fa.security.file_integrity;

import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.mgt.MBeanInfo;

public class FileIntegrityReport extends MrBean {

	private static final long serialVersionUID = 6776324225218496559L;

	public FileIntegrityReport(MBeanInfo info) {
		super(info);
	}

	public AxxEditableEnum getUploadFileIntegrityActiveFTP() {
		Integer value = (Integer)resource.getAttribute(moid, "UploadFileIntegrityActiveFTP");
		return new AxxEditableEnum(value.intValue(),FtpUtil.getInstance().getFtpList());
	}
}
