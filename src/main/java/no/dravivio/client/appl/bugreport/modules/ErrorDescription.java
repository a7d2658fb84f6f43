/*
 * Captures the user's free-text problem description and writes it as Description.txt. In GUI mode
 * the text comes from the text area built by getUI. In headless server mode gatherData reads up to
 * 100 bytes from standard input, and save writes exactly those bytes. In GUI mode getUI must run
 * before save, setEnable, anyDecription or openDecription, because they use the text area it
 * creates.
 */
package no.dravivio.client.appl.bugreport.modules;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import no.dravivio.client.appl.bugreport.BugAdapter;
import no.dravivio.client.appl.bugreport.BugReportModuleException;

/**
 * Module that allows user to filling in a description about the error and what
 * was done wrong.
 *
 */

public class ErrorDescription extends BugAdapter {

    private JTextArea textArea;

    /**
     * Holds console input in headless server mode; length counts the valid bytes in it, as set by
     * gatherData.
     */
    private byte[] consoleDescription = new byte[100];

    private int length;

    public JComponent getUI() {
        JPanel root = new JPanel(new BorderLayout());
        textArea = new JTextArea();
        JScrollPane scrl = new JScrollPane(textArea);
        root.add(scrl, BorderLayout.CENTER);
        textArea.setFont(new Font("Courier", Font.PLAIN, 12)); // NOI18N

        root.setPreferredSize(new Dimension(150, 80));
        return root;
    }

    public void load(InputStream in) {
    }

    /**
     * In GUI mode the text area content is converted with the platform default charset through
     * getBytes().
     */
    public void save(OutputStream out, String filename) throws BugReportModuleException {

        try {

            if (isMode(MODULE_SERVER_NOGUI)) {

                // Writes only the first length bytes, the count set by the last successful read in
                // gatherData.
                out.write(consoleDescription, 0, length);

            } else {

                out.write(textArea.getText().getBytes());

            }

        } catch (Exception e) {
            applicationContext.error(e);
            throw new BugReportModuleException("Failed to save error description to " + filename + ".", e);
        }

    }

    public void setEnable(boolean id) {

        textArea.setEnabled(id);

    }

    public String getPluginCaption() {
        return "Problem description";
    }

    public String getPluginId() {
        return "Description";
    }

    public void setPluginId(String pluginId) {
    }

    public String getPluginVersion() {
        return "1.0";
    }

    public Class[] getPluginBindings() {
        return null;
    }

    public int getOrder() {
        return 10;
    }

    public String[] getFilename() {
        String[] names = { getPluginId() + ".txt" };
        return names;
    }

    public boolean gatherData() {

        if (isMode(MODULE_SERVER_NOGUI)) {

            try {

                consoleDescription = new byte[100];

                // A single read call fills at most 100 bytes, so longer input is cut. Math.max
                // turns the -1 end-of-stream result into 0. Exceptions are ignored and leave
                // length unchanged.
                length = Math.max(0, System.in.read(consoleDescription));

            } catch (Exception ee) {
            }

        }

        return true;
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * True when the text area holds at least one character, measured as encoded bytes.
     */
    public boolean anyDecription() {

        if (textArea.getText().getBytes().length == 0) {

            return false;

        } else {

            return true;
        }

    }

    public void openDecription() {
        textArea.show();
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
