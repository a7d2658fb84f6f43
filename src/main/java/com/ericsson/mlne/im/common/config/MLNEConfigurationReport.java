/*
 * Serves a network element's configuration report to forms. It resolves the element's FTP root and
 * picks the newest .xml report and .xsl stylesheet in its tn_report_data\temp folder. getReportURL
 * and getStyleSheetURL store the chosen file in a field that getReportContents and
 * getStyleSheetContents later read, so each name getter must run before its contents getter. It
 * also offers the FTP server choice for the report and reads the report progress over SNMP.
 */
package com.ericsson.mlne.im.common.config;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlne.im.common.MrBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

public class MLNEConfigurationReport extends MrBean implements IMC
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set by getReportURL to the newest .xml file found, or null; read by getReportContents.
	 */
	private File reportURL;
	/**
	 * Set by getStyleSheetURL to the newest .xsl file found, or null; read by
	 * getStyleSheetContents.
	 */
	private File styleSheetURL;
	
	public MLNEConfigurationReport(MBeanInfo info)
	{
		super(info);
	}
	
	public AxxEnum getReportFTPServer()
	{
		AxxEnumConstraint ftpList = FtpUtil.getInstance().getFtpList();
		// On Windows the local MLCraft server is offered as an additional FTP target
		if(OSUtil.isWindows())
			ftpList.addValue(0, "<Local MLCraft Server>", null);
		
		// On Windows, value 0 selects the local server entry added above.
		Integer selectedFTP = ((Integer)resource.getAttribute(moid, "ReportFTPServer"));
		
		return new AxxEnum(selectedFTP, ftpList);
	}
	
	/**
	 * Reads the whole file in 1024-byte chunks; an I/O error is logged and whatever was read so
	 * far is returned, possibly an empty string.
	 */
	private  String getFileContent(File file) {
		byte[] buffer = new byte[1024];
		StringBuffer content = new StringBuffer();
		int readLen = 0;
		BufferedInputStream inStream=null;
		try
		{
			inStream = new BufferedInputStream(new FileInputStream(file));
			while(readLen!=-1)
			{
				readLen = inStream.read(buffer);
				if(readLen==-1)
					break;
				// A short final read is copied into an exact-length array so only the bytes read
				// are decoded; each chunk is decoded on its own with the platform default charset.
				if(readLen<1024 && readLen>0)
				{
					byte[] b = new byte[readLen];
					System.arraycopy(buffer, 0, b, 0, readLen);
					content.append(new String(b));
				}
				else
				{
					content.append(new String(buffer));
				}
			}
		}
		catch (IOException e)
		{
			Logger.getLogger().warn(e);
		}
		finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					Logger.getLogger().warn(e);
				}
			}
		}
		return content.toString();
	}
	
	public String getReportContents()
	{
		return getFileContent(reportURL);
	}
	
	public String getReportURL()
	{	
		// The equipment MOID held in Env supplies the resource id that addresses this element's
		// FTP proxy.
		RID neRID = ((MOID)Env.getInstance().getObject(IMC.Scope.EQUIPMENT+".MOID")).getResourceId();
		
		MOID ftpMoid = new MOID("com.ericsson.mlcraft.im.common.ftp.FtpUiProxy", "ftpUiProxy", neRID);
		String reportPath = null;
		try {
			Object rootValue = MgtUtil.getInstance().getAttribute(ftpMoid, "Root");
			if (rootValue != null) {
				String path = null;
				if (FileUtil.isRelativePath(rootValue.toString())) { // check whether rootValue is relative path
					path = Globals.getHomeDir() + File.separator + rootValue.toString();
				} else { // rootValue is absolute path
					path = rootValue.toString();
				}
				// Example: a relative root "ftp" under home dir H gives H, File.separator, ftp,
				// then \tn_report_data\temp, whose separators are always backslashes.
				reportPath = path + "\\tn_report_data\\temp";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		reportURL = getLatestFile(reportPath, ".xml");
		// Only the file name is returned; the full path stays in reportURL for the contents
		// getter.
		return reportURL == null ? null : reportURL.getName();
	}
	
	public String getStyleSheetContents()
	{
		return getFileContent(styleSheetURL);
	}
	
	public String getStyleSheetURL()
	{	
		RID neRID = ((MOID)Env.getInstance().getObject(IMC.Scope.EQUIPMENT+".MOID")).getResourceId();
		
		MOID ftpMoid = new MOID("com.ericsson.mlcraft.im.common.ftp.FtpUiProxy", "ftpUiProxy", neRID);
		String reportPath = null;
		try {
			Object rootValue = MgtUtil.getInstance().getAttribute(ftpMoid, "Root");
			if (rootValue != null) {
				String path = null;
				if (FileUtil.isRelativePath(rootValue.toString())) { // check whether rootValue is relative path
					path = Globals.getHomeDir() + File.separator + rootValue.toString();
				} else { // rootValue is absolute path
					path = rootValue.toString();
				}
				reportPath = path + "\\tn_report_data\\temp";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		styleSheetURL = getLatestFile(reportPath, ".xsl");
		return styleSheetURL == null ? null : styleSheetURL.getName();
	}

	public int getReportProgress() {
		SnmpResource resource = (SnmpResource) context.getResource();
		SnmpAdapter snmpAdapter = resource.getAdapter();
		// Reads the progress straight from the SNMP adapter; a missing value is reported as 0.
		Object percent = snmpAdapter.getAttribute("xfConfigReportProgress", null);
		
		if (percent != null) {
			return (Integer) percent;
		}
		return 0;
	}
	
	// Returns the most recently modified file in dir whose name ends with type
	private File getLatestFile(String dir, String type) {
		File directory = new File(dir);
		File[] files = directory.listFiles();
		// listFiles gives null when the path is not a readable directory, so no file is chosen.
		if (files == null)
			return null;
		// Starting at 0 with a strict comparison means a file with lastModified 0 is never chosen,
		// and among equal times the first in listing order wins.
		long modifiedTime = 0;
		File newestFile = null;
		for ( File file : files ) {
		   if ( file.lastModified() > modifiedTime && file.getName().endsWith(type) ) {
			   modifiedTime = file.lastModified();
			   newestFile = file;
		   }
		}
		return newestFile;
	}

	/**
	 * Same condition under which getReportFTPServer adds the local server entry.
	 */
	public boolean getIsWindows() {
		return OSUtil.isWindows();
	}

}
