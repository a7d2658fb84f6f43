/*
 * Adds two polling worker threads to the HTML viewer, both started from browser callbacks.
 * jfxHandle reacts to a download notice by polling the SNMP attribute xfConfigStatus every 2 s and
 * loading a result URL built from the given url. jfxHandleLocationChange interrupts both pollers.
 * For report locations it then starts a poller that repeatedly hands a script check to
 * jfxRunLater, waits for it, and stops once a saveReport source URL is found. The two static flags
 * carry the check's result back to that poller. refresh repeats location handling for the current
 * location.
 */
package com.ericsson.client.appl;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.appl.htmlviewer.HtmlViewer;
import no.dravivio.client.gui.file.filters.BasicFileFilter;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.ManagedResource;

/**
 * Html viewer with background threads that follow a configuration file download after the "download" button is
 * clicked, and that watch isPageLoaded() to offer opening or saving a report page.
 * 
 */
public class MLCraftHtmlViewer extends HtmlViewer {

    /**
     * Kept so that a later location change can interrupt the poller; each new poller replaces the
     * reference.
     */
    private Thread loadConfigThread = null;
    private Thread saveReportThread = null;

    /**
     * Static, so shared by every viewer instance; set to 1 by the script check when a report URL
     * was found, which tells the report poller to stop.
     */
    private static int exitSaveReport = 0;
    /**
     * Static flag that is 0 while the queued script check is pending and 1 once it has finished;
     * the report poller waits on it.
     */
    private static int saveReportChecked = 0;

    public void jfxHandle(String message, int flagSwitch, String url) {
        final String MCO = "The configuration file will be downloaded";
        // A poller is started only when the message contains the notice and flagSwitch is 0; any
        // other call does nothing.
        if ((message.contains(MCO)) && (flagSwitch == 0)) {
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    try {
                        int status = 0;
                        while (true) {
                            Thread.sleep(2000);
                            // status counts elapsed seconds, 2 per 2 s sleep. It reaches 3600 on
                            // the 1800th pass, after about an hour, and from then on every pass
                            // also loads the error URL before reading the status.
                            status += 2;
                            if (status >= 3600) {
                                String url2 = url + "&errorDownload=1&pi=1";
                                loadURL(url2);
                            }

                            // Reading SNMP attribute and handle URL
                            Object obj = getSnmpResource().getAdapter().getAttribute("xfConfigStatus", null);
                            // The attribute value must be an Integer; it is widened to long and
                            // narrowed back to int for the switch.
                            long configStatus = ((Integer) obj).longValue();
                            // Example: status 4 loads nothing and the loop sleeps again; 5 loads
                            // url with the downloaded-view parameters; any other value loads url
                            // with the error parameters. For 5 and the others, the check below
                            // ends the loop after that single load.
                            switch ((int) configStatus) {
                            case 5:
                                String url2 = url + "&errorDownload=1&pi=1&pi=1&showView=downloaded";
                                loadURL(url2);
                                break;
                            case 4:
                                break;
                            default:
                                url2 = url + "&errorDownload=1&pi=1&errorDownload=1&pi=1";
                                loadURL(url2);
                                break;
                            }

                            // Stop once the download is no longer in progress
                            if (configStatus != 4) {
                                break;
                            }
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger().warn(ex);
                    }
                }
            };

            loadConfigThread = new Thread(run);
            loadConfigThread.start();
        }
    }

    public void jfxHandleLocationChange(String oldLocation, String newLocation) {
        // Both pollers are interrupted first, so a navigation stops tracking the previous page
        // before any new poller starts.
        if (loadConfigThread != null && loadConfigThread.isAlive()) {
            loadConfigThread.interrupt();
        }

        if (saveReportThread != null && saveReportThread.isAlive()) {
            saveReportThread.interrupt();
        }

        final String LAUNCH_VIEW_REPORT = "launchView=report";
        // Only report locations start the save-report poller; other locations just leave both
        // pollers interrupted.
        if (newLocation.contains(LAUNCH_VIEW_REPORT)) {
            Runnable run = new Runnable() { // Main Runnable
                @Override
                public void run() {
                    try {
                        // Reset so that a 1 left by an earlier poller does not end this one on its
                        // first pass.
                        exitSaveReport = 0;
                        while (true) {
                            Thread.sleep(1000 * 2);
                            // The frame lookup runs only once the page has a document; each pass
                            // schedules one script check and waits for its result.
                            if (isJfxPageLoaded()) {
                                // Cleared before the check is queued, so the wait below blocks
                                // until this pass's check has finished.
                                saveReportChecked = 0;
                                Runnable run2 = new Runnable() { // Runnable to check save report feature
                                    @Override
                                    public void run() {

                                        // The element lookup and the read of its src are separate
                                        // script calls. A null or "undefined" result from either
                                        // skips the download, and the poller tries again on its
                                        // next pass.
                                        Object src1 = jfxExecuteScript("window.frames['right'].document.getElementsByName('saveReport')[0]");
                                        if (src1 != null && !src1.equals("undefined")) {
                                            String url = (String) jfxExecuteScript("window.frames['right'].document.getElementsByName('saveReport')[0].src");
                                            if (url != null && !url.equals("undefined")) {
                                                // Set before the Swing tasks are queued, so the
                                                // poller leaves after this pass even though the
                                                // dialogs have not run yet.
                                                exitSaveReport = 1;
                                                // Update status bar
                                                SwingUtilities.invokeLater(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setStatusText("Saving Report...");
                                                    }
                                                });

                                                // Download save report
                                                SwingUtilities.invokeLater(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // The file name comes from sysName; for example,
                                                            // sysName "nodeA" gives "nodeA.htm". The
                                                            // xfDcnHostAddress value is shown only in the dialog
                                                            // text.
                                                            String nodeName = (String) getSnmpResource().getAdapter().getAttribute("sysName", null);
                                                            IPAddress ipAddr = (IPAddress) getSnmpResource().getAdapter().getAttribute(
                                                                    "xfDcnHostAddress", null);
                                                            String fileName = nodeName + ".htm";
                                                            URL myUrl = new URL(url);
                                                            // The stream opens before the user chooses, so the
                                                            // connection is made even when Cancel is picked; it
                                                            // is closed after the choice is handled.
                                                            InputStream in = myUrl.openStream();
                                                            ReadableByteChannel rbc = Channels.newChannel(in);
                                                            // The button index maps to the option constants:
                                                            // Open is YES_OPTION (0) and Save is NO_OPTION (1).
                                                            // Cancel, or closing the dialog, matches neither
                                                            // branch, so nothing is written.
                                                            int choice = JOptionPane.showOptionDialog(null, "Do you want to open or save this file?\nName: "
                                                                    + fileName + "\n Type: HTML Document" + "\n From: " + ipAddr.toString(), "File Download",
                                                                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[] { "Open", "Save", "Cancel" },
                                                                    null);
                                                            if (choice == JOptionPane.YES_OPTION) { // Open file without saving to download folder
                                                                // The file goes into the directory named by the TMP
                                                                // environment variable, and an existing file of that
                                                                // name is overwritten.
                                                                File file = new File(System.getenv("TMP") + "/" + fileName);
                                                                if (!file.exists()) {
                                                                    file.createNewFile();
                                                                }
                                                                FileOutputStream fos = new FileOutputStream(file);
                                                                // Copies from position 0 up to Long.MAX_VALUE bytes,
                                                                // which in practice means until the source stream
                                                                // ends.
                                                                fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
                                                                fos.close();
                                                                Desktop desktop = Desktop.getDesktop();
                                                                desktop.open(file);
                                                            } else if (choice == JOptionPane.NO_OPTION) {
                                                                JFileChooser fc = new JFileChooser();
                                                                fc.setDialogTitle("File Download");
                                                                fc.setFileFilter(new BasicFileFilter("HTML Document", "htm"));
                                                                // The node file name is offered as the default in
                                                                // the save dialog.
                                                                fc.setSelectedFile(new File(fileName));
                                                                int returnVal = fc.showSaveDialog(null);
                                                                if (returnVal == JFileChooser.APPROVE_OPTION) {
                                                                    File file = fc.getSelectedFile();
                                                                    // The ".htm" suffix is added before the overwrite
                                                                    // check, so the checked path is the one written.
                                                                    if (!file.getAbsolutePath().endsWith(".htm")) {
                                                                        file = new File(file.getAbsolutePath() + ".htm");
                                                                    }
                                                                    boolean isSave = true;
                                                                    if (file.exists()) {
                                                                        int choice2 = JOptionPane.showConfirmDialog(null, "File exists. Do you want to overwrite?",
                                                                                "File Download", JOptionPane.YES_NO_OPTION);
                                                                        // Any answer but Yes (0), including closing the
                                                                        // dialog, cancels the write.
                                                                        if (choice2 != 0) {
                                                                            isSave = false; // Overwrite = No
                                                                        }
                                                                    } else {
                                                                        file.createNewFile();
                                                                    }

                                                                    if (isSave == true) {
                                                                        String path = file.getAbsolutePath();
                                                                        FileOutputStream fos = new FileOutputStream(path);
                                                                        fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
                                                                        fos.close();
                                                                        // Open maps to YES_OPTION and opens the file, Open
                                                                        // folder maps to NO_OPTION and opens its parent
                                                                        // directory, and Close does nothing further.
                                                                        int opt = JOptionPane.showOptionDialog(null, "Download complete", // Download complete dialog
                                                                                "Download complete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                                                                new String[] { "Open", "Open folder", "Close" }, null);
                                                                        file = new File(path);
                                                                        if (opt == JOptionPane.YES_OPTION) { // Open File
                                                                            Desktop desktop = Desktop.getDesktop();
                                                                            desktop.open(file);
                                                                        } else if (opt == JOptionPane.NO_OPTION) { // Open folder
                                                                            Desktop desktop = Desktop.getDesktop();
                                                                            desktop.open(file.getParentFile());
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            in.close();
                                                            rbc.close();
                                                        } catch (MalformedURLException mue) {
                                                            Logger.getLogger().warn(mue);
                                                        } catch (FileNotFoundException fnfe) {
                                                            Logger.getLogger().warn(fnfe);
                                                        } catch (IOException ioe) {
                                                            Logger.getLogger().warn(ioe);
                                                        }

                                                        // Runs after every download attempt, including a
                                                        // cancelled one or a caught I/O error. Through this
                                                        // class's refresh, it interrupts the pollers and
                                                        // starts a new report poller if the current location
                                                        // is still a report page.
                                                        refresh();

                                                    }
                                                });

                                                SwingUtilities.invokeLater(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setStatusText("Done");
                                                    }
                                                });
                                            }
                                        }

                                        System.gc();
                                        // Set last, after the check and any queuing, which
                                        // releases the poller's wait.
                                        saveReportChecked = 1;
                                    }
                                };

                                // The poller checks saveReportChecked every second until the
                                // queued check sets it; an interrupt during this wait also ends
                                // the poller.
                                jfxRunLater(run2);
                                while (saveReportChecked == 0) {
                                    Thread.sleep(1000);
                                }
                                // The loop ends only when a report URL was found; otherwise the
                                // next pass, 2 s later, runs the check again.
                                if (exitSaveReport == 1) {
                                    break;
                                }
                            }
                        }
                    } catch (InterruptedException ex) {
                        Logger.getLogger().warn(ex);
                    }
                }

            };

            saveReportThread = new Thread(run);
            saveReportThread.start();
        }

    }

    /**
     * Looks up the MBean container on every call and returns the first SnmpResource found in the
     * collection's iteration order, or null when the collection is null or holds none.
     */
    private SnmpResource getSnmpResource() {
        MBeanContainer mbeanContainer = (MBeanContainer) ServiceLocator.getInstance().lookup("MBeanContainer", false);
        Collection<ManagedResource> resources = mbeanContainer.getMResources();

        if (resources != null) {
            Iterator<ManagedResource> it = resources.iterator();
            while (it.hasNext()) {
                ManagedResource res = it.next();
                if (res instanceof SnmpResource) {
                    return (SnmpResource) res;
                }
            }
        }
        return null;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The location handling is repeated after the base refresh, using the viewer's current
        // location and an empty old location, so the pollers restart for that page.
        jfxHandleLocationChange("", this.getNewLocation());
    }
}
