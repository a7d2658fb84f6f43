/*
 * Writes a snapshot of the host and build environment as System.env.xml. save fills an Env with
 * values read from the application manager's context (release and build details, OS, Java version
 * and memory figures), plus the originating application and the report time, and then lets Env
 * write itself to the stream. gatherData only sets the description text that getUI shows, and only
 * in client mode.
 */
package no.dravivio.client.appl.bugreport.modules;

import java.awt.Font;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.JTextArea;

import no.dravivio.client.appl.bugreport.BugAdapter;
import no.dravivio.client.appl.bugreport.BugReportModuleException;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.common.Env;

/**
 * Module that saves information from the host system: OS, Java, Client Version,
 * etc.
 *
 */

public class SystemModule extends BugAdapter {

    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    String reportTime;

    String clientUptime;

    /**
     * Stays null until gatherData runs in client mode, so an earlier getUI call shows an empty
     * area.
     */
    String text;

    public JComponent getUI() {

        JTextArea taph = new JTextArea();
        taph.setFont(new Font("Courier", Font.PLAIN, 12)); // NOI18N
        taph.setEditable(false);
        taph.setText(text);

        return taph;
    }

    public void load(InputStream in) {
    }

    /**
     * Keys in the output differ from the context keys. For example, context "property.os.name" is
     * written as "os.name" and "system.memorymb" as "memory.heap".
     */
    public void save(OutputStream out, String filename) throws BugReportModuleException {
        Env env = new Env();
        ApplicationManager appMgt = ApplicationManager.getInstance();

        env.set("reportTime", reportTime);
        env.set("application", applicationContext.get("FromApp"));
        env.set("release.productName", appMgt.getContext("release.productName"));
        env.set("release.productNumber", appMgt.getContext("release.productNumber"));
        env.set("release.release", appMgt.getContext("release.release"));
        env.set("release.ics", appMgt.getContext("release.ics"));
        env.set("build.id", appMgt.getContext("build.id"));
        env.set("build.description", appMgt.getContext("build.description"));
        env.set("build.date", appMgt.getContext("build.date"));

        env.set("os.name", appMgt.getContext("property.os.name"));
        env.set("os.arch", appMgt.getContext("property.os.arch"));
        env.set("java.version", appMgt.getContext("property.java.version"));
        env.set("memory.heap", appMgt.getContext("system.memorymb"));
        env.set("memory.used", appMgt.getContext("system.memusedmb"));
        env.set("memory.max", appMgt.getContext("system.maxmb"));
        env.save(out);
    }

    public String getPluginCaption() {
        return "MINI-LINK Craft environment";
    }

    public String getPluginId() {
        return "System";
    }

    public void setPluginId(String pluginId) {
    }

    public String getPluginVersion() {
        return "1.0";
    }

    public Class<?>[] getPluginBindings() {
        return null;
    }

    public int getOrder() {
        return 20;
    }

    public String[] getFilename() {
        String[] names = { getPluginId() + ".env.xml" };
        return names;
    }

    /**
     * Returns true in every mode; only the description text depends on the mode.
     */
    public boolean gatherData() {

        if (isMode(MODULE_CLIENT)) {
            text = "Collects information about the environment MINI-LINK Craft is running on.";
        }

        return true;

    }

    /**
     * Any mode other than client reports the module as unsupported.
     */
    public boolean isSupported() {

        return isMode(MODULE_CLIENT);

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
