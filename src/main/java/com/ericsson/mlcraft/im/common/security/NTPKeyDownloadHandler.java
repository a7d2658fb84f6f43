package com.ericsson.mlcraft.im.common.security;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Button;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;

/**
 * This class listens on the NTP key download button. When the button is clicked, the download is
 * started and the status of the processing is polled. The button is locked during processing. It is
 * also checked if another download is already in progress. The status is polled every 1.5s until
 * the download is no longer in progress; "Downloading" is shown for at least 2s before polling.
 */
public class NTPKeyDownloadHandler implements IFormHandler
{
    /**
     * Node and MOID are resolved once at install and then shared by the button listener and the
     * background poller.
     */
    private Logger log = Logger.getLogger(NTPKeyDownloadHandler.class);
    private AxxFormModel model;
    private AxxFormNode button;
    private MOID moid;
    private ActionListener listener;
    private ApplicationContext appContext;

    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form)
    {
        this.appContext = appContext;
        model = form.getModel();
        button = model.getNode("NTP_KeyDownloadButton");

        // Forms without the download button get no listener, and uninstall then has nothing to
        // remove.
        if (button == null)
            return;

        moid = button.getMOID();

        Button keyDownLoadBtn = (Button) form.getElement(button);
        // add listener for key download button
        listener = new KeyDownloadAction();
        keyDownLoadBtn.addActionListener(listener);
    }

    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form)
    {
        if (listener != null)
        {
            Button keyDownLoadBtn = (Button) form.getElement(button);
            keyDownLoadBtn.removeActionListener(listener);
        }
    }

    private class KeyDownloadAction implements ActionListener
    {
        private static final String AUTH_KEY_DOWNLOAD_FTP = "AuthKeyDownloadFtp";

        /** {@inheritDoc} */
        @Override
        public void actionPerformed(ActionEvent ae)
        {
            // The selected FTP setting is written to the node before the download starts. A failed
            // write is only logged, and the download is still attempted.
            AxxEnum ftp = (AxxEnum)model.getNode(AUTH_KEY_DOWNLOAD_FTP).getValue();
            try
            {
                MgtUtil.getInstance().getMgtService().setAttribute(moid, new Attribute(AUTH_KEY_DOWNLOAD_FTP, ftp.value()));
            }
            catch (Exception e)
            {
                log.error("Setting AuthKeyDownloadFtp failed.",e);
            }
            updateStatus();
        }

        /**
         * Disable the button and poll the key download status in a background thread
         */
        private void updateStatus()
        {
            // Disabled here on the event thread. It is re-enabled only in done(), so a second
            // click cannot start another poller while one runs.
            button.setProperty("enabled", false);
            SwingWorker worker = new KeyStatusPoller();
            worker.execute();
        }
    }

    /**
     * Starts the key download and polls its status in a swing worker thread, then
     * updates the gui with the result
    */
    private class KeyStatusPoller extends SwingWorker
    {
        private final String KEY_DOWNLOAD_COMMAND = "KeyDownloadCommand";
        private final String KEY_DOWNLOAD_STATUS = "KeyDownloadStatus";
        private AxxEnum result;
        /** {@inheritDoc} */
        @Override
        protected Object doInBackground() throws Exception
        {
            AxxEnum downloadStatus;
            try
            {
                downloadStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, KEY_DOWNLOAD_STATUS);
                // Status value 1 means a download is in progress. If one is already running, no
                // new command is sent. Result stays null, so done() leaves the status field as it
                // is.
                if (downloadStatus != null && downloadStatus.value() == 1)
                {
                    appContext.showMessageDialog("Protocol Settings", "Another NTP Key download process is on going, please wait.");
                    return null;
                }
                else
                {
                    // Show user "Downloading" temporarily
                    model.getNode(KEY_DOWNLOAD_STATUS).setProperty("visible", true);
                    // A local one-value constraint labels value 1 as "Downloading" for display
                    // before the node reports anything.
                    AxxEnumConstraint enumConstraint = new AxxEnumConstraint();
                    enumConstraint.addValue(1, "Downloading", null);
                    model.getNode(KEY_DOWNLOAD_STATUS).setValue(new AxxEnum(1, enumConstraint));

                    MgtUtil.getInstance().getMgtService().setAttribute(moid, new Attribute(KEY_DOWNLOAD_COMMAND, new Integer(1)));
                    // Wait before polling the status
                    Thread.sleep(2000L);
                }
            }
            catch (Exception e)
            {
                log.error("Setting KeyDownloadCommand failed",e);
            }
            // Poll key download status
            while (// run until the status is no longer "Downloading"
                (downloadStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, KEY_DOWNLOAD_STATUS)) != null
                    && downloadStatus.value() == 1)
            {
                // wait 1.5 second between every detection
                Thread.sleep(1500L);
            }
            if (downloadStatus == null)
            {
                appContext.showErrorDialog("Protocol Settings", "The NTP Key download status could not be read.");
            }
            // Stored for done(). The return value of doInBackground is not read there.
            result = downloadStatus;
            return downloadStatus;
        }

        /**
         * Runs on the event thread after the background work ends, whether it returned normally or
         * threw. The button is always re-enabled.
         */
        @Override
        protected void done()
        {
            // Activate button again
            button.setProperty("enabled", true);

            if (result != null)
            {
                model.getNode("KeyDownloadStatus").setValue(result);
            }
        }
    }
}
