/*
 * Contributes client log data to a bug report as two entries: an XML dump of log messages and a
 * byte copy of the application log file from the user log directory. save picks the branch by file
 * name. For the XML entry it first builds a fresh table model and tab, subscribes add to the
 * message service so each incoming Msg becomes a row, then serialises the model under the "log" id
 * into a new DOM document. add and findRowWithLowestTimestamp reach the model through activeTab,
 * which getClientLog sets before it registers the listener. Only client mode gathers data for or
 * supports this module.
 */
package no.dravivio.client.appl.bugreport.modules;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import no.dravivio.client.appl.bugreport.BugAdapter;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.gui.AxxTableTabPage;
import no.dravivio.client.gui.MessageService;
import no.dravivio.client.gui.table.AxxMessageCell;
import no.dravivio.client.gui.table.AxxSeverityRenderer;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.gui.renderers.DateTimeRenderer;
import no.dravivio.client.gui.table.IconRenderer;
import no.dravivio.client.gui.table.TableHelper;
import no.dravivio.client.gui.table.TableManager;
import no.dravivio.common.Env;
import no.dravivio.common.OrderedMap;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.Msg;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.xml.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Module that saves a copy of the contents in the Client Log.
 *
 */

public class ClientLogModule extends BugAdapter {

    String text = "";

    /**
     * Replaced by a new instance on each getClientLog call; load reads into whichever instance is
     * current at the time.
     */
    AxxTableModel model;

    /**
     * Built when the module is constructed, before model is assigned; getClientLog later hands it
     * to the active tab's updateTable.
     */
    AxxTable table = new AxxTable(model);

    /**
     * The same element id is used when reading XML in load and when building the DOM in save, so
     * both sides agree on the name.
     */
    String[] modelIds = { "log" };

    AxxTableTabPage activeTab;

    /**
     * Row cap: once add pushes the row count above this, the row with the oldest Time value is
     * dropped. Example: the 10001st message triggers one removal, leaving 10000 rows.
     */
    int maxInTable = 10000;

    /**
     * Registers the column renderers and the Message editor on the shared table, but returns only
     * a read-only text area that describes the module. The renderers are added again on every
     * call.
     */
    public JComponent getUI() {

        table.addRenderer("Time", new DateTimeRenderer());

        table.addRenderer("Severity", new AxxSeverityRenderer());

        AxxMessageCell editor = new AxxMessageCell();
        table.addRenderer("Message", editor);
        table.addEditor("Message", editor);
        
        IconRenderer rend = new IconRenderer();

        rend.add("Server", null, "Server");
        rend.add("Local", null, "Client");

        table.addRenderer("Source", rend);

        // The table is configured, but only a short text is shown in the UI
        JTextArea taph = new JTextArea();
        taph.setFont(new Font("Courier", Font.PLAIN, 12)); // NOI18N
        taph.setEditable(false);

        taph.setText("Collects Log data");

        return taph;

    }

    /**
     * Builds the model and tab that add writes into, then hooks add to the message service. Stored
     * table settings from the LogViewer config are applied last, when they exist.
     */
    private void getClientLog() {

        model = new AxxTableModel();

        activeTab = new AxxTableTabPage(null, "$LogViewer.CURRENT", "LogViewer-Current", model);

        // Every Msg delivered by the message service is routed to add; the callback method does
        // nothing.
        MessageService.getInstance().addListener(new CallbackObject() {

            public void msg(Msg msg) {
                add(msg);
            }

            public void callback(Object obj) {
            }
        });

        activeTab.updateTable(table);

        // Without a stored LogViewer config the table keeps the renderers from getUI and its own
        // defaults.
        Env env = TableManager.getInstance().getConfig("LogViewer");

        if (env != null)
            TableHelper.setTableSettings(table, env);

    }

    /**
     * Order value 40; the other modules in this package return 10, 20 and 30.
     */
    public int getOrder() {
        return 40;
    }

    /**
     * Reads previously saved log XML into the current model under the "log" id. Any failure is
     * reported to the application context and is not rethrown.
     */
    public void load(InputStream in) {

        try {

            model.readXML(modelIds[0], in);

        } catch (Exception e) {
            applicationContext.error(e);
        }

    }

    /**
     * The log file name copies the file byte for byte; any other name, such as the .xml entry,
     * builds the model and writes it as XML. Both branches report the error and rethrow it as
     * BugReportModuleException.
     */
    public void save(OutputStream out, String filename) throws BugReportModuleException {

        if (filename.equals("MINI-LINK_Craft.log")) {//log file
            try {
                copyLogFile(out);
            } catch (IOException e) {
                applicationContext.error(e);
                throw new BugReportModuleException("Failed to save MLCraft log to " + filename + ".", e);
            }
        } else {//xml
            getClientLog();
            try {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                DocumentBuilder builder = factory.newDocumentBuilder();

                Document doc = builder.newDocument();

                // The new document itself is the parent, so the model's element becomes the
                // document root.
                Node n = doc;

                n.appendChild(model.getDOM(doc, modelIds[0]));

                XmlUtil.saveXml(out, doc);
            } catch (Throwable ex) {
                applicationContext.error(ex);
                throw new BugReportModuleException("Failed to save client logs to " + filename + ".", ex);
            }
        }

    }

    /**
     * Streams the file at product.userlog.dir plus the fixed log name to out in 1024-byte chunks
     * until read returns -1. out is flushed but left open for the caller.
     */
    private void copyLogFile(OutputStream out) throws IOException {

        File clientLog = new File(System.getProperty("product.userlog.dir") + "/MINI-LINK_Craft.log");

        FileInputStream fis = new FileInputStream(clientLog);
        int bufSize = 1024;
        byte[] buf = new byte[bufSize];
        int len;

        len = fis.read(buf);

        while (len != -1) {
            out.write(buf, 0, len);
            len = fis.read(buf);
        }

        out.flush();
        fis.close();
    }

    public String[] getFilename() {
        // Two entries: ClientLog.xml, derived from getPluginId, and the log file name that save
        // tests for.
        String[] names = { getPluginId() + ".xml", "MINI-LINK_Craft.log" };
        return names;
    }

    public String getPluginCaption() {
        return "MINI-LINK Craft Log";
    }

    public String getPluginId() {
        return "ClientLog";
    }

    public void setPluginId(String pluginId) {
    }

    public String getPluginVersion() {
        return "1.0";
    }

    public Class[] getPluginBindings() {
        return null;
    }

    public boolean gatherData() {
        if (isMode(MODULE_CLIENT)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSupported() {

        return isMode(MODULE_CLIENT);

    }

    /**
     * Turns one Msg into a row. Category holds the translated category name, then each attribute
     * with a non-null key and value is copied under its key's string form, with Message wrapped in
     * a LongMessage. A null msg adds nothing. The model is taken from activeTab, not from the
     * field.
     */
    public void add(Msg msg) {

        final AxxTableModel model = (AxxTableModel)activeTab.getUserData();

        if (msg != null) {

            OrderedMap mp = new OrderedMap();

            mp.put("Category", getCategory(msg.getCategory()));

            Map attribs = msg.getAttributes();

            Iterator iter = attribs.keySet().iterator();

            while (iter.hasNext()) {

                Object key = iter.next();
                Object value = attribs.get(key);

                if (key != null && value != null) {
                    if (key.equals("Message")) {
                        value = new AxxMessageCell.LongMessage(value.toString());
                    }
                    mp.put(key.toString(), value);
                }
            }

            model.add(mp);

            // Only one row is removed per added row. Example: at 10001 rows the oldest is removed,
            // leaving 10000.
            if (model.getRowCount() > maxInTable) {

                int row = findRowWithLowestTimestamp();

                if (row != -1) {
                    model.removeRow(row);
                }
            }
        }
    }

    /**
     * Linear scan of the Time column, read as Long values. It returns the index of the smallest
     * timestamp, keeping the first row on ties. It returns -1 when the model has no Time column or
     * no rows. A lowest value of -1 marks that no row has been seen yet.
     */
    private int findRowWithLowestTimestamp() {

        AxxTableModel model = (AxxTableModel)activeTab.getUserData();

        int row = -1;
        int col = model.getColumnIndex("Time");

        if (col > -1) {

            int cnt = model.getRowCount();

            long lowest = -1;

            for (int i = 0; i < cnt; i++) {

                Long date = (Long)model.getValueAt(i, col);

                if (lowest == -1 || lowest > date) {
                    lowest = date;
                    row = i;
                }
            }

        }

        return row;
    }

    /**
     * Maps category codes 0 to 4 to the translated PROGRAM, CONFIG, RUN, SYSTEM and USER labels.
     * Any other code returns the untranslated key "$LogViewer.UNKNOWN". Example: 2 gives the RUN
     * translation and 7 gives the raw key. All five strings are looked up on every call.
     */
    private String getCategory(int cat) {

        TranslationManager tm = TranslationManager.getInstance();
        String[] array = { tm.getString("$LogViewer.PROGRAM"), tm.getString("$LogViewer.CONFIG"), tm.getString("$LogViewer.RUN"), tm
                .getString("$LogViewer.SYSTEM"), tm.getString("$LogViewer.USER") };

        if (cat >= 0 && cat < array.length) {
            return array[cat];
        }

        return "$LogViewer.UNKNOWN";

    }

    @Override
    public void getBugReportData(String[] bugReportInfo) throws BugReportModuleException {
    }

    @Override
    public void cancelModule() {
    }

    @Override
    public void resetCancelStatus() {
    }

}
