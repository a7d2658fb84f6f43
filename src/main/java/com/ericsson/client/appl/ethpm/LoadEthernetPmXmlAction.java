package com.ericsson.client.appl.ethpm;

import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.CacheReadyEvent;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmData;
import com.ericsson.mlne.im.fa.ethernet.ethpm.cache.PmDataStore;
import com.ericsson.mlne.im.fa.ethernet.ethpm.file.namepattern.InvalidaNamePatternException;
import com.ericsson.mlne.im.fa.ethernet.ethpm.file.namepattern.NamePattern;
import com.ericsson.mlne.im.fa.ethernet.ethpm.utils.EpmMOIDUtils;
import com.ericsson.mlne.im.fa.ethernet.ethpm.xml.DataObjectsAssembler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import no.dravivio.client.appl.mgt.cmd.SetAttributesAction;
import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

import org.eclipse.jetty.util.ajax.JSON;

/**
 * Loads the Ethernet PM data of a LAN or WAN interface from the 3GPP PM file (gzipped XML) the
 * node has uploaded to this client's FTP server, into the PM data cache, and tells the PM
 * tables named in the parameters to show it.
 * <p>
 * Attributes given to the action (as for SetAttributesAction) are first written to the
 * interface; when there are any, the action waits for the node to upload a new file. The
 * "params" parameter is the list of tables to refresh, in the form made by ParameterSerializer:
 * JSON objects with "className" and "intervals" ("96-0" for the last 96 intervals). When no
 * file of the node is found, the user may choose one.
 */
public class LoadEthernetPmXmlAction extends SetAttributesAction
{
    private static final long serialVersionUID = -2373409446812155271L;

    private static final Logger LOG = Logger.getLogger(LoadEthernetPmXmlAction.class);

    /**
     * How long to wait for the node's upload, in milliseconds.
     */
    private static final long UPLOAD_TIMEOUT = 120000L;

    private static final String TITLE = "Load Ethernet PM Data";

    /**
     * Guarded by the lock on this action, so only one load runs per action instance at a time.
     */
    private boolean inProcess = false;

    /**
     * Parameters: the interface, the tables to refresh, and an optional warning.
     */
    public static class LoadEthernetPmXmlParam extends SetAttributesParam
    {
        public AxxString params = AxxString.create(null, null, "params");
    }

    public LoadEthernetPmXmlAction()
    {
        super();
        super.setId("LoadEthernetPmXmlAction");
        super.setDescription("Load the Ethernet PM data uploaded by the node.");
        super.setName("Load PM Data");
    }

    @Override
    public AxxParam getParamData()
    {
        return new LoadEthernetPmXmlParam();
    }

    @Override
    public AxxResult execute(final AxxParam param)
    {
        final LoadEthernetPmXmlParam p = (LoadEthernetPmXmlParam) param;
        // This is checked before the flag is taken, so this early return never leaves inProcess
        // set.
        if (p.moid.value() == null)
        {
            return ERROR;
        }
        // The test and the set happen under one lock, so two quick calls cannot both start a load.
        synchronized (this)
        {
            if (inProcess)
            {
                showError("Ethernet PM data is being loaded already.");
                return CANCEL;
            }
            inProcess = true;
        }

        final MOID moid = MOID.createMOID(p.moid.value());
        final List<Map<?, ?>> tables = decodeTables(p.params.value());
        // the node is asked for a new file only when the form gives attributes to write
        final boolean triggered = hasAttributes(param.getEnv());
        // The time is taken before the attributes are written, so a file uploaded in answer to
        // them, however quickly, is not older than since.
        final long since = System.currentTimeMillis();
        if (triggered)
        {
            super.execute(param);
        }

        new Thread("LoadEthernetPm")
        {
            @Override
            public void run()
            {
                try
                {
                    // Passing 0 accepts any file of the node and does not wait for an upload.
                    load(moid, tables, triggered ? since : 0);
                }
                catch (Exception e)
                {
                    LOG.error("Loading Ethernet PM data failed", e);
                    showError("Loading Ethernet PM data failed: " + e.getMessage());
                }
                finally
                {
                    // Cleared in finally so that a failed, cancelled or empty load frees the
                    // action for the next call.
                    synchronized (LoadEthernetPmXmlAction.this)
                    {
                        inProcess = false;
                    }
                }
            }
        }.start();
        // OK is returned as soon as the thread starts. Failures of the load itself are shown in
        // dialogs, not returned.
        return OK;
    }

    /**
     * Finds, parses and caches the file, then notifies the tables.
     * 
     * @param since when above 0, only a file written after this time is taken
     */
    private void load(MOID moid, List<Map<?, ?>> tables, long since) throws Exception
    {
        Progress progress = new Progress();
        progress.onProgressChange("Looking for the PM file of the node...", 10);

        String nodeIp = getNodeIp(moid);
        File file = findFile(nodeIp, since, progress);
        if (file == null)
        {
            // The progress monitor is closed before the chooser dialog opens and a new one is made
            // afterwards.
            progress.close();
            file = chooseFile();
            if (file == null)
            {
                return;
            }
            progress = new Progress();
        }

        progress.onProgressChange("Reading " + file.getName(), 60);
        PmData data = parse(file);
        if (data == null || data.isEmpty())
        {
            progress.close();
            showError("The file " + file.getName() + " holds no PM data.");
            return;
        }

        progress.onProgressChange("Updating the tables...", 90);
        // the cache takes the file once, over the widest range of intervals asked for
        int start = tables.isEmpty() ? 96 : 0;
        int end = tables.isEmpty() ? 0 : Integer.MAX_VALUE;
        for (Map<?, ?> table : tables)
        {
            int[] intervals = parseIntervals(table.get("intervals"));
            start = Math.max(start, intervals[0]);
            end = Math.min(end, intervals[1]);
        }
        PmDataStore.getInstance().update(data, start, end);

        for (Map<?, ?> table : tables)
        {
            Object className = table.get("className");
            // An entry without a class name is not notified, but its intervals still count for the
            // cache range above.
            if (className == null)
            {
                continue;
            }
            int[] intervals = parseIntervals(table.get("intervals"));
            Map<String, Object> values = new HashMap<String, Object>();
            // Each table gets its own interval range, not the combined one given to the cache.
            values.put("FileStartInterval", Integer.valueOf(intervals[0]));
            values.put("FileEndInterval", Integer.valueOf(intervals[1]));
            MOID rowMoid = EpmMOIDUtils.translate(moid, className.toString());
            PmDataStore.getInstance().fireCacheEvent(new CacheReadyEvent(rowMoid, values));
        }
        progress.onProgressChange("Done", 100);
        progress.close();
    }

    /**
     * Newest PM file (by the 3GPP name pattern) of the node in the FTP root; when since is above
     * 0, waits for one written after it.
     */
    private File findFile(String nodeIp, long since, IProgressListener progress) throws InterruptedException
    {
        File root = getFtpRoot();
        if (root == null || !root.isDirectory())
        {
            return null;
        }
        // The deadline runs from the first search. The folder is searched again every 2 seconds
        // for up to 120 seconds.
        long deadline = System.currentTimeMillis() + UPLOAD_TIMEOUT;
        while (true)
        {
            File newest = null;
            for (File f : listFiles(root))
            {
                // When two files have the same time, the one found first is kept.
                if (isFileOfNode(f.getName(), nodeIp) && f.lastModified() >= since
                    && (newest == null || f.lastModified() > newest.lastModified()))
                {
                    newest = f;
                }
            }
            // Without since, the result of the first search is returned even when it is null.
            // After the deadline, null means no upload arrived in time.
            if (newest != null || since <= 0 || System.currentTimeMillis() > deadline)
            {
                return newest;
            }
            progress.onProgressChange("Waiting for the node to upload the PM file...", 30);
            Thread.sleep(2000);
        }
    }

    /**
     * The FTP root and its subfolders.
     */
    private List<File> listFiles(File dir)
    {
        List<File> result = new ArrayList<File>();
        // listFiles returns null for a folder that cannot be read, and that folder is skipped.
        File[] files = dir.listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                if (f.isDirectory())
                {
                    result.addAll(listFiles(f));
                }
                else
                {
                    result.add(f);
                }
            }
        }
        return result;
    }

    /**
     * A file of the node has a valid 3GPP name whose unique id holds the node's address with
     * dashes, for example "...MLTN-10-0-0-1.xml.gz" for 10.0.0.1.
     */
    private boolean isFileOfNode(String name, String nodeIp)
    {
        try
        {
            NamePattern pattern = NamePattern.fromString(name);
            String uniqueId = pattern.getUniqueId();
            return nodeIp == null || (uniqueId != null && uniqueId.contains(nodeIp.replace('.', '-')));
        }
        catch (InvalidaNamePatternException e)
        {
            return false;
        }
    }

    private PmData parse(File file) throws Exception
    {
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try
        {
            // Only names ending in ".gz" are unzipped. Any other file is read as plain XML.
            if (file.getName().toLowerCase().endsWith(".gz"))
            {
                in = new GZIPInputStream(in);
            }
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The parser refuses any file with a DOCTYPE declaration, so no DTD or external entity
            // is read.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            SAXParser parser = factory.newSAXParser();
            DataObjectsAssembler assembler = new DataObjectsAssembler();
            parser.parse(in, assembler);
            assembler.reinitData();
            return assembler.getPmdata();
        }
        finally
        {
            // If GZIPInputStream fails on a bad header, in still refers to the buffered file
            // stream, which is closed here.
            in.close();
        }
    }

    /**
     * Reads the table list made by ParameterSerializer.encode (URL encoded with '*' for '%'); plain
     * JSON is read as well. Unreadable text gives an empty list.
     */
    private List<Map<?, ?>> decodeTables(String params)
    {
        List<Map<?, ?>> tables = new ArrayList<Map<?, ?>>();
        if (params == null || params.trim().length() == 0)
        {
            return tables;
        }
        try
        {
            String json = params.trim();
            // Encoded text never starts with '[', since '[' becomes "%5B" and is written as "*5B".
            // The '*' is turned back into '%' before decoding.
            if (!json.startsWith("["))
            {
                json = URLDecoder.decode(json.replaceAll("\\*", "%"), "UTF-8");
            }
            Object parsed = JSON.parse(json);
            // A JSON array may come back as Object[] or as a List. A single object or a plain
            // value gives an empty list.
            List<?> entries = parsed instanceof Object[] ? Arrays.asList((Object[]) parsed)
                : parsed instanceof List ? (List<?>) parsed : new ArrayList<Object>();
            for (Object entry : entries)
            {
                if (entry instanceof Map)
                {
                    tables.add((Map<?, ?>) entry);
                }
            }
        }
        catch (Exception e)
        {
            LOG.warn("Unable to read the PM table parameters: " + params, e);
        }
        return tables;
    }

    /**
     * "96-0" gives {96, 0}; anything unreadable gives the whole day {96, 0}.
     */
    private int[] parseIntervals(Object intervals)
    {
        try
        {
            // Input that is null, has no '-' or is not a number throws here and falls back to 96
            // and 0.
            String[] parts = intervals.toString().split("-");
            return new int[] { Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) };
        }
        catch (Exception e)
        {
            return new int[] { 96, 0 };
        }
    }

    private boolean hasAttributes(Env env)
    {
        if (env == null)
        {
            return false;
        }
        for (Iterator<String> i = env.keyIterator(); i.hasNext();)
        {
            String key = i.next();
            // moid, warning and params are the action's own parameters. Any other key is an
            // attribute to write to the interface.
            if (!"moid".equals(key) && !"warning".equals(key) && !"params".equals(key))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The address of the node of the interface, or its resource id when that cannot be read.
     */
    private String getNodeIp(MOID moid)
    {
        try
        {
            MOID ne = MgtUtil.getInstance().getNe(moid);
            return MgtUtil.getInstance().getAttribute(ne, "IPAddress").toString();
        }
        catch (Exception e)
        {
            // The resource id is then matched against the file names the same way an address would
            // be.
            return moid.getResourceId().toString();
        }
    }

    /**
     * Root folder of the client's FTP server, or null when it is not known.
     */
    private File getFtpRoot()
    {
        try
        {
            MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
            MOID ftpMoid = new MOID("com.ericsson.mlcraft.im.common.ftp.FtpUiProxy", "ftpUiProxy", ne.getResourceId());
            String root = (String) MgtUtil.getInstance().getAttribute(ftpMoid, "Root");
            if (root == null)
            {
                return null;
            }
            // A relative root is taken from the client's home folder.
            return FileUtil.isRelativePath(root) ? new File(Globals.getHomeDir(), root) : new File(root);
        }
        catch (Exception e)
        {
            LOG.warn("Unable to get the FTP root", e);
            return null;
        }
    }

    /**
     * Lets the user pick a PM file; null when cancelled.
     */
    private File chooseFile() throws Exception
    {
        final File[] chosen = new File[1];
        // This blocks the loading thread until the dialogs close. invokeAndWait must not be called
        // from the event thread, which load never runs on.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                AxxJOptionPane.showMessageDialog(null, "No PM file of the node was found. Please choose the PM file to load.",
                    TITLE, JOptionPane.INFORMATION_MESSAGE);
                // With a null root, the chooser opens in the user's default folder.
                JFileChooser chooser = new JFileChooser(getFtpRoot());
                if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
                {
                    chosen[0] = chooser.getSelectedFile();
                }
            }
        });
        return chosen[0];
    }

    private void showError(final String message)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                AxxJOptionPane.showMessageDialog(null, message, TITLE, JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * The action is hidden from users whenever the guest user feature is enabled.
     */
    @Override
    public boolean isAuthorized(AxxParam param)
    {
        final String viewUserFeature = TranslationManager.getInstance().getString("$GUEST_USER_FEATURE");
        return !MgtUtil.getInstance().isFeatureEnabled(viewUserFeature);
    }

    /**
     * Shows the progress of a load in a progress monitor.
     */
    private static class Progress implements IProgressListener
    {
        private ProgressMonitor monitor;

        Progress()
        {
            monitor = new ProgressMonitor(null, TITLE, " ", 0, 100);
            // The monitor shows at once instead of waiting to judge how long the work takes.
            monitor.setMillisToDecideToPopup(0);
            monitor.setMillisToPopup(0);
        }

        public void onProgressChange(final String aProgressStr, final int aProgress)
        {
            // Progress is reported from the loading thread, so the monitor is only touched on the
            // event thread.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    monitor.setNote(aProgressStr);
                    monitor.setProgress(aProgress);
                }
            });
        }

        void close()
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    monitor.close();
                }
            });
        }
    }
}
