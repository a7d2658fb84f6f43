/*
 * Collects a configuration report from the network element for a bug report. getFilename first
 * checks that a temporary FTP entry can be added and that SFTP versions match. saveData then
 * switches every report content setting on and points the node at the given FTP id. It asks the
 * node over SNMP to build the report, polls until it finishes, and writes the original settings
 * back. The report file name is then looked up either on a remote FTP server through ftpClient or
 * in the local FTP directory. cancelModule ends the polling loop through isModuleCanceled and
 * removes local leftovers and connections.
 */
package no.dravivio.client.appl.bugreport.modules;

import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.regex.Pattern;

import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpTable;

public class NewReportModule extends LocalFtpModule {
    /**
     * Single name returned by getFilename; REPORT_FILE matches any config_report….tar.gz name in
     * any letter case, so the actual generated name is resolved afterwards.
     */
    private static final String[] FILENAMES = { "config_report.tar.gz" };
    private static final Pattern REPORT_FILE = Pattern.compile("config_report.*\\.tar\\.gz", Pattern.CASE_INSENSITIVE);
    /**
     * Returned by sendCollectingCommand when canceled; being above 2 it sends generateReport down
     * its failure branch, where the canceled flag keeps the error from being raised.
     */
    private static final int CONFIG_REPORT_CANCELED = 534;
	// Attribute used to store local home path
	private String localFTPHomePath = "";

    /** {@inheritDoc} */
    public int getOrder() { return 55;}

    /** {@inheritDoc} */
    public String[] getFilename( )throws BugReportModuleException  {
    	// With a remote FTP configuration the client is fetched up front, so generateReport can
    	// later read the remote directory through it.
    	if(remoteFTPConfigFtpMap != null){
    		ftpClient = BugReportFileTransferTool.getInstance().getFtpClient(remoteFTPConfigFtpMap,"NewReportModule");
    	}

    	// Both checks throw before any SNMP setting is changed, so a failure here leaves the
    	// node's configuration untouched.
    	if(FtpUtil.getInstance().isFTPMangerFull()){
        	throw new BugReportModuleException("Adding temporary FTP server is failed to retrieve configuration report! " +
					"Please check if FTP Manager table is full.");
    	}
    	
        boolean compatible = FtpUtil.getInstance().sftpCompatabilityWithNode();
		if (!compatible) {
        	throw new BugReportModuleException("SFTP version mismatch between Network Element and Craft. " +
        			"Please change the default FTP Protocol to collect Configuration Report.");
		}
    	
        return FILENAMES;
    }

    /** {@inheritDoc} */
    protected String saveData( int id, File ftpHome ) throws BugReportModuleException {
        File reportDir = new File(ftpHome,"tn_report_data");

        // Make a report out of all possible settings
        ReportSetting rs = getReportSetting();
        // Same length as the node's table but all true, so one report covers every content type;
        // rs keeps the original values for restoring.
        ReportSetting allActive = new ReportSetting(rs.getNumberOfReport());
        allActive.setAll( true );
        setReportSetting(allActive);

        // Saved before it is overwritten so the finally block can write it back.
        int oldActive = getActiveReportFtp();
        setActiveReportFtp( id );

        // The restore steps run even if generateReport throws, so the node gets back its own
        // settings and FTP id.
        String reportFileName;
        try {
            reportFileName = generateReport(reportDir);
        } finally {
            // set back the values on the node
            setActiveReportFtp( oldActive );
            setReportSetting( rs );
        }

        return reportFileName;
    }

    private String generateReport(File ftpHome) throws BugReportModuleException {
        int reportStatus = sendCollectingCommand();
        // sendCollectingCommand only returns once the status is above 1, so 2 is the one value
        // that reaches the retrieval branch; anything higher is handled as a failure.
        if( reportStatus > 2) {
        	if(!isModuleCanceled){
            applicationContext.error("Failed to retrieve configuration report from NE. Error code:" + reportStatus);

            // Translate the error
            AxxEnumConstraint constr = (AxxEnumConstraint)getSnmpResource().getConstraintRepository().getConstraint("FTP_STATUS");
            // The FTP_STATUS enum constraint turns the numeric status into a readable label for
            // the message.
            String reason = constr.getLabel(reportStatus);

            // and send status to user
            throw new BugReportModuleException("Failed to retrieve configuration report from NE. " + reason);
        	}
        } else {
            // from remote ftp
            if(remoteFTPConfigFtpMap != null){
            	try {
            		// Takes the newest matching file in the remote directory; if the connection
            		// dropped meanwhile, a fresh client is fetched and the lookup repeated once.
            		// An IOException is only logged, leaving reportFileName unchanged.
            		reportFileName = ftpClient.getLatestFileWithPattern("tn_report_data/", REPORT_FILE);
            		if(!ftpClient.isConnected()){
                		/* Getting FTP connection again if connection disconnect in between */
            			ftpClient = BugReportFileTransferTool.getInstance().getFtpClient(remoteFTPConfigFtpMap,"NewReportModule");
            			reportFileName = ftpClient.getLatestFileWithPattern("tn_report_data/", REPORT_FILE);
                	}
				} catch (IOException e) {
					applicationContext.debug(e);
				}

            	return reportFileName;
            } else {
            	// from local ftp
            	localFTPHomePath = ftpHome.getAbsolutePath();
                // Gives an empty string when no file in the directory matches.
                reportFileName = getLatestFile(ftpHome, REPORT_FILE);

        	}
                    }
        return reportFileName ;
    }

    private int sendCollectingCommand() {
        // Start generation of the report
        SnmpAdapter sa = getSnmpAdapter();
        // Writing 1 starts generation; the loop then checks isModuleCanceled, waits at least 1.5 s
        // and reads the status, repeating while it is 0 or 1.
        sa.setAttribute("xfConfigReportCommand", 1, null);

        // Wait for the NE to finish
        int status;
        do{
        	if(isModuleCanceled){
        		return CONFIG_REPORT_CANCELED;
        	}else {
				try {
					// An interrupt is only logged and polling goes on, so only isModuleCanceled
					// ends the loop early.
					Util.sleepAtLeast(1500L);
				} catch (InterruptedException e) {
					applicationContext.debug(e);
				}
        		status = (Integer)sa.getAttribute("xfConfigReportStatus", null);
        	}

        }while( status <= 1 );
        return status;
    }

    // Find the most recent file matching the pattern
    private String getLatestFile(File dir, Pattern fileName )
    {
        // Keeps the matching file with the largest lastModified; ties go to the first one listed
        // and files with time 0 are never picked. Example: matching files at times 100 and 200
        // give the 200 one.
        String filename = "";
        File[] files = dir.listFiles();
        long modifiedTime = 0;
        File newestFile = null;

        for( File file: files)
        {
            if( file.lastModified() > modifiedTime && fileName.matcher(file.getName()).matches() )
            {
                modifiedTime = file.lastModified();
                newestFile = file;
            }
        }

         if( newestFile != null )
             filename = newestFile.getName();

        return filename;
    }


    // ///////////////////////////
    // SNMP Support methods
    // ///////////////////////////

    private void setActiveReportFtp( int id ) {
        SnmpAdapter sa = getSnmpAdapter();
        sa.setAttribute("xfConfigReportActiveFTP", id, null);        
    }

    private int getActiveReportFtp() {
        SnmpAdapter sa = getSnmpAdapter();
        return (Integer) sa.getAttribute("xfConfigReportActiveFTP", null);
    }

    private void setReportSetting( ReportSetting rs ) {
        SnmpAdapter sa = getSnmpAdapter();
        for( int r = 0; r < rs.getNumberOfReport(); ++r ) {
            // Entry r is written to column index r+1, so entry 0 maps to
            // xfConfigReportContentSetting.1.
            String oid = "xfConfigReportContentSetting." + String.valueOf(r+1);

            sa.setAttribute(oid, rs.getActive(r)? 1 : 0, null);
        }        
    }

    private ReportSetting getReportSetting() {
        SnmpAdapter sa = getSnmpAdapter();
        SnmpTable table = sa.getTable("xfConfigReportContentEntry",
                                      new String[]{ "xfConfigReportContentIndex",
                                                    "xfConfigReportContentSetting"},
                                      100,
                                      null);
        ReportSetting rs = new ReportSetting(table.getRowCount());
        for( int row = 0; row < table.getRowCount(); ++row ) {
            // Only the value 1 counts as active; anything else reads as false. Rows are taken in
            // table order, which setReportSetting's r+1 indexing relies on.
            boolean active = Integer.valueOf(1).equals(table.getValueAt(row, "xfConfigReportContentSetting"));
            rs.setActive(row, active);
        }
        return rs;
    }

    @Override
    protected String getDescription() {
        return "Generate and include a report of the current configuration.";
    }

    @Override
    protected String getTitle() {
        return "Configuration Report";
    }

    /**
     * One active flag per report content row, indexed from 0, all starting false.
     */
    protected class ReportSetting {
        boolean[] activatedReports;

        public ReportSetting( int numberOfReports ) {
            activatedReports = new boolean[numberOfReports];
            Arrays.fill( activatedReports, false );
        }

        public boolean getActive( int row ) {
            return activatedReports[row];
        }

        public void setActive( int row, boolean active ) {
            activatedReports[row] = active;
        }

        public int getNumberOfReport() {
            return activatedReports.length;
        }

        public void setAll( boolean active ) {
            Arrays.fill( activatedReports, active );
        }
    }
    
    @Override
    public void cancelModule(){
		isModuleCanceled = true;
		// Only with local FTP are the report file and the temporary FTP Manager row removed;
		// ftpClient and the transfer tool connection are closed in both cases.
		if(remoteFTPConfigFtpMap == null){
			File reportDir = new File(localFTPHomePath + reportFileName);
			if( reportDir != null && reportDir.exists()){
				deletFilesAndDirectory(reportDir.getAbsolutePath());
			}
			if(FtpUtil.getInstance().isFtpEntryAvalableInFtpManager(newFtpEntry)){
				FtpUtil.getInstance().removeTemporaryRow(newFtpEntry);
			}	
		}
		if(ftpClient != null){
			try {
				ftpClient.disconnect();
			} catch (IOException e) {
				applicationContext.debug(e);
			}
		}
		BugReportFileTransferTool.getInstance().disConnect("NewReportModule");
	}

	@Override
	public void resetCancelStatus() {
		super.resetCancelStatus();
    	// Clears the path so a later cancel does not target the previous run's directory.
    	localFTPHomePath = "";
	}
}
