/*
 * Background thread that fetches history DM record data from a node. It resolves the transfer mode
 * and password and checks the FTP target. It then asks the node to collect and upload a
 * gzip-compressed XML file, downloads and parses it into 15-minute and 24-hour row lists, and
 * stores both through the load action's cache. The thread is its own progress listener and
 * forwards steps from 10 to 90 percent to a progress dialog. Once the second stage starts, the
 * finally block hides the dialog, closes the transfer server and clears the action's in-process
 * flag.
 */
package com.ericsson.client.appl.soam;

import com.ericsson.client.appl.soam.transfer.FileTransferProtocol;
import com.ericsson.client.appl.soam.transfer.FileTransferProtocolFactory;
import com.ericsson.client.appl.soam.transfer.ServerConfiguration;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

class HistoryDMRecordLoadThread extends Thread implements IProgressListener
{
    /**
     * Appended to the file name reported by the node, giving paths such as
     * "tn_pm_data/pm1.xml.gz".
     */
    private static final String FILE_SUFFIX = ".xml.gz";

    /**
     * Contains this thread itself, added in initialProgressDialog, so every notifyProcess call
     * reaches the dialog.
     */
    private List<IProgressListener> progressListeners = new ArrayList<IProgressListener>();

    private HistoryDmrRecordLoadAction loadAction;

    private HistoryDmrRecordProgressDialog progressDiloag;

    private HistoryDMRecordLoadXmlActionParam xmlActionParam;

    /**
     * Starts false and is set true in the finally block whenever the second stage ends; its value
     * is what showController passes to the dialog.
     */
    private boolean isExceptionHappened = false;
    
    /**
     * Set by cancel and checked only after parsing, so cancelling skips storing the results but
     * does not stop the transfer itself.
     */
    private boolean isCanceled;

    public static HistoryDMRecordLoadThread newInstance(HistoryDmrRecordLoadAction loadAction, AxxParam xmlActionParam)
    {
        return new HistoryDMRecordLoadThread(loadAction, xmlActionParam);
    }

    /**
     * The parameter is cast to HistoryDMRecordLoadXmlActionParam, so any other AxxParam type
     * throws ClassCastException here. The progress dialog is created on the caller's thread before
     * the thread starts.
     */
    private HistoryDMRecordLoadThread(HistoryDmrRecordLoadAction loadAction, AxxParam xmlActionParam)
    {
        this.loadAction = loadAction;
        this.xmlActionParam = (HistoryDMRecordLoadXmlActionParam)xmlActionParam;
        initialProgressDialog(xmlActionParam);
    }

    private void initialProgressDialog(AxxParam xmlActionParam)
    {
        // Builds the progress dialog with a maximum of 100 on the form viewer's root frame, and
        // passes this thread to the dialog.
        this.progressDiloag = new HistoryDmrRecordProgressDialog(loadAction.getRootFrameOfFormViewer(),
            "Processing request", true, 100, this);

        this.progressDiloag.setSize(new Dimension(500, 100));
        addProgressListener(this);
    }

    protected void addProgressListener(IProgressListener listener)
    {
        progressListeners.add(listener);
    }

    @Override
    public void run()
    {
        // Pending edits are saved first, before the node is queried.
        this.loadAction.saveModifications();
        
        MOID moid = MOID.createMOID(this.xmlActionParam.moid.toString());
        String password = null;
        ServerConfiguration ftpconfig = null;
        boolean isFTPUsing;
        try
        {
            // First stage: determine the transfer mode, get the password (a cancelled prompt
            // throws), then mark the load as in progress. Any exception here ends the run without
            // showing a message.
            isFTPUsing = FtpCommonOperation.isUsingFtpToUploadFile(moid);
            password = FtpCommonOperation.getFtpPassword(moid);
            
            this.loadAction.checkAndSetLoadActionInProgress();
        }
        catch (Exception e)
        {
            return;
        }

        try
        {
            // The resource id of the object is passed on as the IP address for time
            // synchronization.
            syncTimeWithRemote(moid.getResourceId().getId());
            showController();
            notifyProcess("Preparation for fetching performance data...", 10);

            ftpconfig = getFtpConfig(moid, password);
            checkFtpConfig(moid, ftpconfig);

            // check whether the node is collecting and transfering data, if it is collecting and transfering, wait it to
            // stop
            if (PerformanceFileCommonOperation.checkNodeIsCollectingAndTransfering())
            {
                // wait the collecting and transfering to stop
                notifyProcess("Waiting the node to  finish previous transfering...", 20);
                // Polls the node status until it is no longer 1 before sending a new request.
                PerformanceFileCommonOperation.retrieveStatusUntilNotMatchTarget(1);
            }

            // Only one 'collect from device' can be run at a time
            synchronized (this.loadAction)
            {
                startFtpIfServerIsLocalHost(ftpconfig, isFTPUsing);
                notifyProcess("Sending request...", 30);
                tellNodeToStartCollectingFiles(moid);
                notifyProcess("Waiting the node to upload performance file...", 50);
                PerformanceFileCommonOperation.waitNodeToUploadPmFile();
            
                notifyProcess("Upload complete, downloading and processing file", 90);

                String performanceFileName = PerformanceFileCommonOperation.retriveFileNameFromNode();

                // For a node file name "pm1", the remote path is "tn_pm_data/pm1.xml.gz".
                Map<String, List<Map<String, Object>>> result = parsingFromServer(ftpconfig,
                                                                                  "tn_pm_data/"
                                                                                      + performanceFileName
                                                                                      + FILE_SUFFIX,
                                                                                  isFTPUsing);
                
                if (result != null && !isCanceled)
                {
                    String clazzFor15min = "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord15minTable";
                    String clazzFor24hour = "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord24hTable";
                    
                    // The row object id is the simple class name, a dot and the original object
                    // id; for object id 7 it is "SoamHistoryDMRecord15minTable.7", on the same
                    // resource.
                    MOID rowMOIDFor15min = new MOID(clazzFor15min,
                        clazzFor15min.substring(clazzFor15min.lastIndexOf(".") + 1) + "."
                                + moid.getObjectId().toString(), moid.getResourceId());
                    
                    MOID rowMOIDFor24hour = new MOID(clazzFor24hour,
                        clazzFor24hour.substring(clazzFor24hour.lastIndexOf(".") + 1) + "."
                                + moid.getObjectId().toString(), moid.getResourceId());
                    
                    List<Map<String, Object>> dataFor15min = result.get("com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord15minTable");
                    List<Map<String, Object>> dataFor24hour = result.get("com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord24hTable");
                    
                    this.loadAction.updateCache(rowMOIDFor15min, dataFor15min);
                    this.loadAction.updateCache(rowMOIDFor24hour, dataFor24hour);
                    
                    this.loadAction.notifyCacheEvent(moid, "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord15minTable");
                    this.loadAction.notifyCacheEvent(moid, "com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord24hTable");
                }
                
            }

        }
        catch (Exception exception)
        {
            // For a ParseDataException with a positive error code, the message text is looked up
            // by key; code 3 uses the key ending "_CODE_3". Otherwise the exception's own message
            // is shown.
            if (exception instanceof ParseDataException)
            {
                ParseDataException e = (ParseDataException)exception;
                StringBuilder errorMessage = new StringBuilder("Parsing data occurs error: ");
                if(e.getErrorCode() > 0)
                {
                    TranslationManager manager = TranslationManager.getInstance();
                    
                    String key = "$ETHERNET.ERROR_ETHERNET_FTP_TRANSFER_ERROR_CODE_" + e.getErrorCode();
                    String message = manager.getString(key);
                    errorMessage.append(message);
                }
                else
                {
                    errorMessage.append(e.getMessage());
                }
                
                this.loadAction.showErrorInformation(errorMessage.toString());
            }
            else
            {
                this.loadAction.showErrorInformation(exception.getMessage());
            }
        }
        finally
        {
            hideController();
            isExceptionHappened = true;
            this.loadAction.closeServer(ftpconfig, isFTPUsing);
            this.loadAction.setInProcess(false);
        }

    }

    public void showController()
    {
        this.progressDiloag.showProgressDialog(isExceptionHappened);
    }

    public void notifyProcess(String message, int progress)
    {
        for (IProgressListener listener : this.progressListeners)
        {
            listener.onProgressChange(message, progress);
        }
    }

    public void hideController()
    {
        this.progressDiloag.hidden();
    }

    /**
     * Wraps any time-sync failure in a ParseDataException, so run reports it with the "Parsing
     * data occurs error" prefix.
     */
    protected void syncTimeWithRemote(String ip) throws ParseDataException
    {
        try
        {
            loadAction.syncTimeWithRemote(ip);
        }
        catch (Exception e)
        {
            throw ParseDataException.create("Server error when synchronizing time.", e);
        }
    }

    /**
     * The password may be null when the element lacks the newer FTP handling, and is set as it is.
     */
    protected ServerConfiguration getFtpConfig(MOID moid, String password) throws ParseDataException
    {
        ServerConfiguration ftpcConfig = null;
        try
        {
            ftpcConfig = loadAction.generateFTPConfig(moid);
            ftpcConfig.setPassword(password);
            return ftpcConfig;
        }
        catch (Exception e)
        {
            throw ParseDataException.create("Error when generating ftp configuration. " + e.getMessage(), e);
        }
    }

    /**
     * The host is validated as an IP address only when the FTP type is 2. A local host whose FTP
     * root has under 2048 bytes free is rejected.
     */
    protected void checkFtpConfig(MOID moid, ServerConfiguration ftpconfig) throws ParseDataException
    {
        if (ftpconfig.getFtpType() == 2 && !IPAddress.validate(ftpconfig.getHost()))
        {
            throw ParseDataException.create("The ip address of the ftp server is invalid!", null);
        }

        // check whether the local ftp server's disk is full
        if (FtpCommonOperation.isLocalHostAddress(ftpconfig.getHost())
              && FtpCommonOperation.isDiskFull())
        {
            throw ParseDataException.create("The directory of local ftp server is full!", null);
        }
    }

    protected void startFtpIfServerIsLocalHost(ServerConfiguration ftpConfig, boolean isFTPUsing)
    {
        if (loadAction.checkTargetServerIsLocalHost(ftpConfig))
        {
            notifyProcess("Starting local ftp", 20);
            loadAction.waitToLocalFtpServerStart(isFTPUsing);
        }
    }

    /**
     * The session id is the text after the last dot of the index part; for "1.2.5" it is "5", and
     * an index with no dot is used whole. The params value "GetLastTwo" sends the command with 2,
     * and anything else sends it with 96.
     */
    protected void tellNodeToStartCollectingFiles(MOID pmMOID)
    {
        String indexPart = MOIDUtil.getIndexPart(pmMOID);
        String sessionId = indexPart.substring(indexPart.lastIndexOf('.') + 1);

        if (sessionId != null && sessionId.length() > 0)
        {
            if ("GetLastTwo".equals(xmlActionParam.params.value()))
            {
                PerformanceFileCommonOperation.sendCommand(2, 1, sessionId);
            }
            else
            {
                PerformanceFileCommonOperation.sendCommand(96, 1,
                                                               sessionId);
            }
        }
    }

    /**
     * An empty or null file name is turned into a ParseDataException, and the cause is not
     * attached.
     */
    public String retriveUploadedFileName(MOID moid)
    {
        String fileName = null;
        try
        {
            fileName = PerformanceFileCommonOperation.retriveFileNameFromNode();
            if (null == fileName || "".equals(fileName))
            {
                throw new Exception("Can't get the file name for the transfered file.");
            }
            return fileName;
        }
        catch (Exception e)
        {
            throw ParseDataException.create("error when getting the file name for the transfered file.", null);
        }
    }

    /**
     * The factory picks the transport from isFtpUsing. The stream is then gunzipped and parsed,
     * and the result always holds both table keys.
     */
    public Map<String, List<Map<String, Object>>> parsingFromServer(ServerConfiguration config, String fileName,
                                               boolean isFtpUsing)
    {
        FileTransferProtocol protocol = FileTransferProtocolFactory.createProtocol(config, isFtpUsing);
        InputStream in = protocol.retriveFile(fileName);
        return parsingData(wrappToGzipInputStream(in));
    }

    /**
     * GZIPInputStream reads the gzip header in its constructor, so a download that is not gzip
     * data fails here as an IOException, which is rethrown as RuntimeException.
     */
    private InputStream wrappToGzipInputStream(InputStream inputStream)
    {
        try
        {
            return new GZIPInputStream(inputStream);
        }
        catch (IOException e)
        {
            throw new RuntimeException("Download performance file from ftp server occurs error");
        }
    }

    private Map<String, List<Map<String, Object>>> parsingData(InputStream input)
    {
        Map<String, List<Map<String, Object>>> data = new HashMap<String, List<Map<String, Object>>>(2);
        HistoryDmRecordXmlContentHandler handler = HistoryDmRecordXmlContentHandler.parse(input);
        data.put("com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord15minTable", handler.getInterval15MinData());
        data.put("com.ericsson.mlne.im.fa.soam.SoamHistoryDMRecord24hTable", handler.getInterval24HourData());
        return data;
    }

    public void cancel()
    {
        this.isCanceled = true;
    }

    /**
     * The dialog is invalidated after each update so that its layout is recomputed for the new
     * message.
     */
    @Override
    public void onProgressChange(String message, int progress)
    {
        this.progressDiloag.setProgress(message, progress);
        this.progressDiloag.invalidate();
    }

}
