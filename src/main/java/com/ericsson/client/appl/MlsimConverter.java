/*
 * Converts a tab-separated MLSIM text file into an XML Agent Snapshot file and reports the outcome
 * in two labels of a small window. open only records the chosen path and enables Save. save runs
 * convertFile on the path it is given, shows success or failure, and disables Save again, so each
 * conversion needs a fresh Open. convertFile parses each data row into a simulatorObject, then
 * writes a fixed header, one object element per row and the closing tags to a file with the .asfx
 * extension.
 */
package com.ericsson.client.appl;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;

import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.ICustomUI;
import no.dravivio.client.gui.template.CommonWindow;
import no.dravivio.client.gui.template.IFileOperations;
import no.dravivio.common.Logger;
import no.dravivio.il.cyberons.DictionaryEntry;
import no.dravivio.il.cyberons.MIBContainer;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class MlsimConverter extends CommonWindow implements ICustomUI, IFileOperations {

    public static String[] MLSIMCONVERTER_ACTIONS = new String[] { "Open", "Save" };

    /**
     * Shared MIB dictionary used to turn each row's OID into an object name.
     */
    private static MIBContainer mibs = MIBContainer.getInstance();

    private String openedMlsimFile = "";
    /**
     * Path of the last written snapshot, set by convertFile and shown by save.
     */
    private String savedSnapshotFile = "";

    private AxxLabel mlsimLabel = new AxxLabel("");
    private AxxLabel snapshotLabel = new AxxLabel("");

    /**
     * Instantiates a new MLSIM converter.
     */
    public MlsimConverter() {
        super();
    }

    @Override
    public String getTitle() {
        return "MLSIM file to Agent Snapshot file converter";
    }

    protected boolean isShowFilter() {
        return false;
    }

    protected boolean isShowProtection() {
        return false;
    }

    @Override
    public void initUI() {
        super.initUI(MLSIMCONVERTER_ACTIONS);
        setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        setTitle(getTitle());
        // The menus are hidden; the window's content is just the two status labels added below.
        viewMenu.setVisible(false);
        helpMenu.setVisible(false);
        fileMenu.setVisible(false);

        this.add(mlsimLabel);
        this.add(snapshotLabel);
    }

    @Override
    public void pageWillBecomeInvisible() {
        // Nothing to do.
        // Method needs to implemented for interface override
    }

    @Override
    public void open(final String location) throws IOException {
        // An empty location is ignored, leaving the previous file, labels and Save state
        // unchanged; otherwise the old result label is cleared.
        if (!location.isEmpty()) {
            openedMlsimFile = location;
            appContext.getAction("Save").setEnabled(true);
            mlsimLabel.setText(" Selected MLSIM file: " + openedMlsimFile);
            snapshotLabel.setText("");
        }

    }

    @Override
    public void save(final String location) throws IOException {

        try {
            // The default cursor is restored on both the normal and the exception path; an
            // exception is only logged, and the result label is left as it was.
            appContext.getDesktopWindow().setCursor(Cursor.WAIT_CURSOR);
            if (convertFile(location)) {
                snapshotLabel.setText(" Converted and saved as Agent Snaphot file: " + savedSnapshotFile);
            }
            else {
                snapshotLabel.setText(" Conversion failed. Check content/syntax of selected MLSIM file");
            }
            appContext.getDesktopWindow().setCursor(Cursor.getDefaultCursor());
        } catch (Exception e) {
            appContext.getDesktopWindow().setCursor(Cursor.getDefaultCursor());
            Logger.getLogger().warn(e);
        }

        // Save is disabled whatever the outcome, so converting again requires another Open.
        appContext.getAction("Save").setEnabled(false);
    }

    /**
     * Reads the file at filename line by line, builds one simulatorObject per data row, then
     * writes the snapshot. Returns false if the file is missing or unreadable, or if a line equals
     * the plain mlsim marker; errors while writing the output propagate as exceptions.
     */
    public boolean convertFile(final String filename) throws Exception {

        String mlsimFile = filename;
        List<simulatorObject> simObjectList = new LinkedList<simulatorObject>();

        BufferedReader input = null;
        try {
            input = new BufferedReader(new FileReader(mlsimFile));
        } catch (FileNotFoundException e) {
            System.err.println("MLSIM file not found: " + e.getMessage());
            return false;
        }

        try {
            String line = null;
            // One-based running index written as idx; it advances only for accepted data rows, so
            // a skipped mlsimV2 line does not use up a number.
            int nbrOfObjects = 1;

            while ((line = input.readLine()) != null) {
                // A line that is exactly mlsim marks the other simulator format, which is not
                // converted; the finally block still closes the reader.
                if (line.contentEquals("mlsim")) {
                    //ml_craft simulator file
                    return false;
                }
                else if(line.contentEquals("mlsimV2")) {
                    // Skip first line we currently support this intermediate MLSIM format
                    continue;
                }
                // Each data row is an OID, a bracketed type tag and an optional value, separated
                // by tabs, for example 1.3.6.1.2.1.1.5.0, (octet string), node1.
                String[] cols = line.toString().split("\t");

                String idx = "";
                String name = "";
                String value = "";
                String oid = "";
                String syntax = "";
                String vformat = "";
                String vsize = "";

                // A row with fewer than two or more than three columns stops reading; rows already
                // parsed are still written and the method returns true.
                if (cols.length < 2 || cols.length > 3) {
                    System.err.println("MLSIM file corrupted.\nPlease check file.");
                    break;
                }

                // A row without a value column converts with an empty value.
                if (cols.length == 2) {
                    // Padding to three columns lets every branch below read cols[2] without a
                    // bounds check.
                    cols = new String[] {cols[0], cols[1], ""};
                }

                idx = Integer.toString(nbrOfObjects);

                oid = cols[0];
                // The OID is looked up in the MLTN dictionary; when no entry is found the name
                // stays empty.
                DictionaryEntry entry = mibs.lookupOID("MLTN", cols[0]);
                if (entry != null) {
                    name = entry.getName();
                }

                // Each type tag maps to a snapshot syntax name; octet strings also get a value
                // format and a byte size, and unmatched tags become unknown with the value copied
                // as is.
                if (cols[1].contentEquals("(timeticks)")) {
                    syntax = "timeticks";
                    value = cols[2];
                }
                else if (cols[1].contentEquals("(octet string)")) {
                    syntax = "octets";
                    vformat = "asc";
                    if (cols.length == 3) {
                        // vsize counts characters of the raw text before escaping, so an ampersand
                        // counts as one even though it is written as five characters.
                        vsize = Integer.toString(cols[2].length());
                        // The value is XML-escaped here because it goes into XML text and an
                        // attribute.
                        value = StringEscapeUtils.escapeXml(cols[2]);
                    }
                    else {
                        vsize = "0";
                    }
                }
                else if (cols[1].contentEquals("(octet string hex)")) {
                    syntax = "octets";
                    vformat = "hex";
                    // Hex values are colon-separated byte pairs: 0a:1b:2c has two colons, so vsize
                    // is 3, and the value is stored as 0a.1b.2c. A two-character value is taken as
                    // a single byte.
                    if (cols[2].length() == 2) { // we have only one byte in hex
                        vsize = "1";
                    }
                    else {
                        vsize = Integer.toString(StringUtils.countMatches(cols[2], ":") + 1);
                    }
                    value = cols[2].replace(":", ".");
                }
                else if (cols[1].contentEquals("(object identifier)")) {
                    syntax = "oid";
                    value = cols[2];
                }
                else if (cols[1].contentEquals("(gauge)")) {
                    syntax = "gauge32";
                    value = cols[2];
                }
                else if (cols[1].contentEquals("(integer)")) {
                    syntax = "int32";
                    value = cols[2];
                }
                else if (cols[1].contentEquals("(opaque)")) {
                    syntax = "opaque";
                    value = cols[2];
                }
                else if (cols[1].contentEquals("(ipaddress)")) {
                    syntax = "ipaddr";
                    value = cols[2];
                }
                else if (cols[1].contentEquals("(counter32)")) {
                    syntax = "cntr32";
                    value = cols[2];
                }
                else if (cols[1].contentEquals("(counter64)")) {
                    syntax = "cntr64";
                    value = cols[2];
                }
                else {
                    syntax = "unknown";
                    value = cols[2];
                }

                simObjectList.add(new simulatorObject(idx, name, value, oid, syntax, vformat, vsize));

                nbrOfObjects++;
            }
        } catch (IOException e) {
            System.err.println("Couldn't read from MLSIM file." + e.getMessage());
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    System.err.println("File input stream closing error." + e.getMessage());
                }
            }
        }

        // write Agent Snapshot file
        savedSnapshotFile = filename.replace(".mlsim", ".asfx");
        File snapshotFile = new File(filename.replace(".mlsim", ".asfx"));
        // createNewFile does nothing if the file exists; the FileOutputStream then truncates and
        // overwrites it.
        snapshotFile.createNewFile();
        OutputStream output = new FileOutputStream(snapshotFile);

        // The general section holds fixed values; only number_of_objects comes from the parsed
        // rows.
        String header = new StringBuilder()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>")
                .append("<ml_craft_agent_snapshot version=\"1.0\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">\n\n")
                .append("  <!-- General -->\n\n")
                .append("  <general>\n")
                .append("    <agent_address>1.2.3.4</agent_address>\n")
                .append("    <start_time>25-3-14 08:47:43</start_time>\n")
                .append("    <end_time>25-3-14 08:49:48</end_time>\n")
                .append("    <start_time_unix>1395733663</start_time_unix>\n")
                .append("    <end_time_unix>1395733788</end_time_unix>\n")
                .append("    <number_of_objects>").append(simObjectList.size()).append("</number_of_objects>\n")
                .append("  </general>\n\n").append("  <!-- Objects -->\n\n").append("  <objects>\n").toString();
        output.write(header.getBytes());

        Iterator<simulatorObject> iterator = simObjectList.listIterator();

        // create object strings
        while (iterator.hasNext()) {
            String obj = "";
            obj += iterator.next().getSimulatorObject() + "\n";
            output.write(obj.getBytes());
        }

        String end = "  </objects>\n" + "</ml_craft_agent_snapshot>";
        output.write(end.getBytes());

        // Closing flushes the file before success is reported.
        output.close();

        return true;
    }

    /**
     * Holds one parsed row as strings; vformat and vsize are empty except for octets rows.
     */
    public class simulatorObject {

        public String idx;
        public String name;
        public String value;
        public String oid;
        public String syntax;
        public String vformat;
        public String vsize;

        /**
         * Leaves every field as an empty string rather than null.
         */
        public simulatorObject() {
            idx = "";
            name = "";
            value = "";
            oid = "";
            syntax = "";
            vformat = "";
            vsize = "";
        }

        public simulatorObject(String inIdx, String inName, String inValue, String inOid, String inSyntax,
                String inVformat, String inVsize) {

            idx = inIdx;
            name = inName;
            value = inValue;
            oid = inOid;
            syntax = inSyntax;
            vformat = inVformat;
            vsize = inVsize;
        }

        /**
         * Renders one object element. Names and non-octets values are XML-escaped here; ascii
         * octets values are already escaped by convertFile.
         */
        public String getSimulatorObject() {

            String object = "";

            object += "    <object ";
            object += "idx=\"" + idx + "\" ";
            object += "name=\"" + StringEscapeUtils.escapeXml(name) + "\" ";

            // Octets rows also write vformat and vsize on the vb element; other syntaxes write
            // only oid and syntax.
            if (syntax.contentEquals("octets")) {
                if (vformat.contentEquals("asc")) {
                    object += "value=\"" + value + "\">\n      ";
                    object += "<vb oid=\"" + oid + "\" ";
                    object += "syntax=\"" + syntax + "\" ";
                    object += "vformat=\"" + vformat + "\" ";
                    object += "vsize=\"" + vsize + "\"";
                    object += ">" + value + "</vb>\n";
                    object += "    </object>";
                }
                // For hex, a stored 0a.1b.2c appears as 0A.1B.2C (hex) in the value attribute and
                // as 0x0A 0x1B 0x2C inside vb.
                if (vformat.contentEquals("hex")) {
                    object += "value=\"" + value.toUpperCase() + " (hex)\">\n      ";
                    object += "<vb oid=\"" + oid + "\" ";
                    object += "syntax=\"" + syntax + "\" ";
                    object += "vformat=\"" + vformat + "\" ";
                    object += "vsize=\"" + vsize + "\"";
                    object += ">" + String.format("0x%s", value.toUpperCase().replace(".", " 0x")) + "</vb>\n";
                    object += "    </object>";
                }
            }
            else {

                // The escaped value is used both in the value attribute and as the vb text.
                String escapedValue = StringEscapeUtils.escapeXml(value);
                object += "value=\"" + escapedValue + "\">\n      ";
                object += "<vb oid=\"" + oid + "\" ";
                object += "syntax=\"" + syntax + "\"";
                object += ">" + escapedValue + "</vb>\n";
                object += "    </object>";
            }

            return object;
        }
    }
}
