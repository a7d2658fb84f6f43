package com.ericsson.client.appl.soam;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.client.appl.soam.transfer.ServerConfiguration;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlcraft.common.util.TimeSync;

import java.awt.Frame;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

/**
 * "Collect from device" for the history delay measurement records of a SOAM PM session: starts
 * a HistoryDMRecordLoadThread, and gives it the steps that need the client: the form viewer, the
 * FTP settings, the local file server and the record cache. One collection runs at a time.
 */
public class HistoryDmrRecordLoadAction extends AxxAction
{
    private static final long serialVersionUID = -4531306436520101887L;

    private static final Logger LOG = Logger.getLogger(HistoryDmrRecordLoadAction.class);

    /**
     * Clock offsets of the nodes collected from, updated before each collection.
     */
    private static final TimeSync TIME_SYNC = new TimeSync(null, 0);

    /**
     * How long to wait for the local file server to start, in milliseconds.
     */
    private static final long SERVER_START_TIMEOUT = 10000L;

    /**
     * Guarded by this instance's lock. Only setInProcess clears it, so setInProcess(false) must be
     * called when a run ends or no further collection can start.
     */
    private boolean inProcess = false;

    /**
     * Protocol of the local server this action started, or 0 when it started none.
     */
    private int startedServerType = 0;

    public HistoryDmrRecordLoadAction()
    {
        super("HistoryDmrRecordLoadAction", "Collect from Device",
              "Fetch the history delay measurement records from the node");
    }

    @Override
    public AxxParam getParamData()
    {
        return new HistoryDMRecordLoadXmlActionParam();
    }

    @Override
    public AxxResult execute(AxxParam param)
    {
        // Returns at once; the outcome of the collection is not part of this result.
        HistoryDMRecordLoadThread.newInstance(this, param).start();
        return OK;
    }

    /**
     * @return the frame of the form viewer, the owner of the progress dialog
     */
    public Frame getRootFrameOfFormViewer()
    {
        MLCraftFormViewer viewer = getFormViewer();
        if (viewer != null)
        {
            Window window = DesktopWindow.getRootWindow(viewer.getContentPane());
            if (window instanceof Frame)
            {
                return (Frame) window;
            }
        }
        // Used when there is no form viewer or its root window is not a Frame.
        return JOptionPane.getRootFrame();
    }

    /**
     * Saves the changes pending in the form viewer, so the node works with the settings shown.
     */
    public void saveModifications()
    {
        MLCraftFormViewer viewer = getFormViewer();
        if (viewer != null && viewer.getModel() != null && viewer.getModel().isEdited())
        {
            // Saves only when the model holds unsaved edits.
            viewer.saveInCurrentThread();
        }
    }

    /**
     * Marks a collection as running.
     * 
     * @throws IllegalStateException when one is already running; the user is told so
     */
    public synchronized void checkAndSetLoadActionInProgress()
    {
        // The check and the set happen under one lock, so two threads cannot both start a
        // collection.
        if (inProcess)
        {
            // The dialog is queued before the throw, so the user sees it even though the caller is
            // cut short.
            showErrorInformation("A collection from the device is already in progress.");
            throw new IllegalStateException("collection already in progress");
        }
        inProcess = true;
    }

    public synchronized void setInProcess(boolean inProcess)
    {
        this.inProcess = inProcess;
    }

    /**
     * Reads the node's clock and records its offset to the client's clock.
     * 
     * @param ip address of the node
     * @throws Exception when the clock cannot be read
     */
    public void syncTimeWithRemote(String ip) throws Exception
    {
        // Locked on the shared static object, so updates from several instances never overlap.
        synchronized (TIME_SYNC)
        {
            TIME_SYNC.updateOffset(ip);
        }
    }

    /**
     * Builds the server configuration from the FTP entry the PM session uses: address, port, user
     * and protocol. The password is set by the caller.
     * 
     * @param moid the PM session
     * @return the configuration
     * @throws Exception when the FTP entry cannot be read
     */
    public ServerConfiguration generateFTPConfig(MOID moid) throws Exception
    {
        MgtUtil mgtUtil = MgtUtil.getInstance();
        MOID ftpMoid = FtpCommonOperation.getSoamDmRecordActiveFTP(moid);

        String host = text(mgtUtil.getAttribute(ftpMoid, "Address"));
        Object user = mgtUtil.getAttribute(ftpMoid, "UserName");
        Object port = mgtUtil.getAttribute(ftpMoid, "Port");
        Object protocol = mgtUtil.getAttribute(ftpMoid, "Protocol");

        // A missing or non-enum protocol is taken as FTP.
        int type = protocol instanceof AxxEnum ? ((AxxEnum) protocol).value() : FtpUtil.FTP_TYPE;
        int portNo;
        if (port instanceof AxxInteger)
        {
            portNo = ((AxxInteger) port).value();
        }
        else if (port instanceof Number)
        {
            portNo = ((Number) port).intValue();
        }
        else
        {
            // without a port the protocol's standard port is used
            portNo = port == null ? (type == FtpUtil.SFTP_TYPE ? 22 : 21) : Integer.parseInt(port.toString().trim());
        }
        // A missing user name becomes "".
        return new ServerConfiguration(type, host.trim(), portNo, user == null ? "" : text(user));
    }

    /**
     * @return true when the node uploads to the file server built into this client
     */
    public boolean checkTargetServerIsLocalHost(ServerConfiguration config)
    {
        return config != null && FtpCommonOperation.isLocalHostAddress(config.getHost());
    }

    /**
     * Starts the local FTP or SFTP server unless it runs already, and waits until it runs.
     * 
     * @param isFTPUsing true for FTP, false for SFTP
     */
    public void waitToLocalFtpServerStart(boolean isFTPUsing)
    {
        int type = isFTPUsing ? FtpUtil.FTP_TYPE : FtpUtil.SFTP_TYPE;
        // A server that was already running is left alone and startedServerType is not set, so
        // closeServer does not stop it.
        if (isServerEnabled(type))
        {
            return;
        }
        // Waits up to 10 seconds, checking every 500 ms, so about 20 checks at most.
        long deadline = System.currentTimeMillis() + SERVER_START_TIMEOUT;
        boolean started = FtpUtil.getInstance().startServer(type);
        while (!started && System.currentTimeMillis() < deadline)
        {
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the wait early; the run then fails unless the server is
                // already up.
                break;
            }
            started = isServerEnabled(type);
        }
        if (!started)
        {
            throw ParseDataException.create("The local file server could not be started.", null);
        }
        // Recorded so that closeServer stops only a server this action started.
        startedServerType = type;
    }

    /**
     * Stops the local server again if this action started it.
     * 
     * @param config the server used, may be null
     * @param isFTPUsing true for FTP, false for SFTP
     */
    public void closeServer(ServerConfiguration config, boolean isFTPUsing)
    {
        // Nothing to do unless this action started a server.
        if (startedServerType == 0)
        {
            return;
        }
        try
        {
            MgtUtil.getInstance().setAttribute(getServerProxy(startedServerType), "Enabled", Boolean.FALSE);
        }
        catch (Exception e)
        {
            LOG.warn("Unable to stop the local file server", e);
        }
        // Cleared even when stopping failed, so a later call does not try again.
        startedServerType = 0;
    }

    /**
     * Puts the records of one table into the cache.
     * 
     * @param rowMoid the row MOID of the table
     * @param data the records, newest first
     */
    public void updateCache(MOID rowMoid, List<Map<String, Object>> data)
    {
        HistoryDMRecordDataStore.getInstance().update(rowMoid, data);
    }

    /**
     * Tells the cache listeners that the records of a table of the PM session are ready.
     * 
     * @param moid the PM session
     * @param className class of the record table
     */
    public void notifyCacheEvent(MOID moid, String className)
    {
        // The instance id is the simple class name plus the session's object id; class
        // "a.b.DmTable" with object id 7 gives "DmTable.7".
        MOID rowMoid = new MOID(className, className.substring(className.lastIndexOf(".") + 1) + "."
                                           + moid.getObjectId().toString(), moid.getResourceId());
        HistoryDMRecordDataStore.getInstance().fireCacheEvent(new HistoryDMRCacheReadyEvent(rowMoid));
    }

    /**
     * Shows an error dialog; may be called from any thread.
     */
    public void showErrorInformation(final String message)
    {
        // Queued on the event thread, so this may be called from the worker thread; it returns
        // before the dialog is shown.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                AxxJOptionPane.showMessageDialog(null, message, "Collect from Device", JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * The text of a string attribute, which may come as String or AxxString.
     */
    private static String text(Object value)
    {
        // Any other value is turned into text with toString; null becomes the text "null".
        return value instanceof AxxString ? ((AxxString) value).value() : String.valueOf(value);
    }

    private boolean isServerEnabled(int type)
    {
        try
        {
            return Boolean.TRUE.equals(MgtUtil.getInstance().getAttribute(getServerProxy(type), "Enabled"));
        }
        catch (Exception e)
        {
            // Any failure reading the attribute counts as not running.
            return false;
        }
    }

    private MOID getServerProxy(int type)
    {
        // Expects the environment to hold the equipment MOID under "EQUIPMENT.MOID".
        MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        return type == FtpUtil.SFTP_TYPE ? new MOID(FtpUtil.SFTPUIPROXY, "sftpUiProxy", ne.getResourceId())
            : new MOID(FtpUtil.FTPUIPROXY, "ftpUiProxy", ne.getResourceId());
    }

    private MLCraftFormViewer getFormViewer()
    {
        DesktopWindow app = ApplicationManager.getInstance().getApplication("MLCraftFormViewer");
        return app instanceof MLCraftFormViewer ? (MLCraftFormViewer) app : null;
    }
}
