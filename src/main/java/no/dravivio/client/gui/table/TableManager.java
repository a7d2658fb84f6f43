package no.dravivio.client.gui.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dravivio.client.util.UserMgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Globals;
import no.dravivio.common.ICleanUp;

/**
 * Keeps the column settings (see TableHelper) of the tables of the client by table
 * id, so that a table is shown as the user left it. The defaults come from the
 * configuration folder, the user's own settings from the user's configuration.
 * Tooltips may be set temporarily for a table, e.g. by a form handler, until
 * clearTempTooltips.
 */
public class TableManager implements ICleanUp {

    /**
     * The name of the configuration holding the table settings.
     */
    private static final String CONFIG_NAME = "tables.xml";

    private static TableManager instance;

    private Env config = new Env();
    private Map<String, Map> tempTooltips = new HashMap<String, Map>();

    /**
     * Create the table manager of the client.
     */
    public static void create() {
        // Replaces any instance made before, with empty settings.
        instance = new TableManager();
    }

    /**
     * @return the table manager (created if needed)
     */
    public static synchronized TableManager getInstance() {
        if (instance == null) {
            create();
        }
        return instance;
    }

    /**
     * Read the table settings: the defaults from the configuration folder with the
     * user's own settings on top.
     */
    public void readConfig() {
        Env env = new Env();
        // Defaults first, then the user's settings read into the same Env, so the user's values
        // win where both are given.
        env.load(Globals.configRoot + CONFIG_NAME);
        UserMgtUtil.getInstance().getUserConfig(CONFIG_NAME, env);
        // Replaced only after both reads; settings given to setConfig but not saved are lost.
        config = env;
    }

    /**
     * @param tableId the table
     * @return the settings of the table, null if none
     */
    public Env getConfig(String tableId) {
        return config.getEnv(key(tableId));
    }

    /**
     * @param tableId the table
     * @param settings the settings of the table
     */
    public void setConfig(String tableId, Env settings) {
        // Kept in memory only until storeTableSettings with save, or cleanUp, writes them.
        config.setObject(key(tableId), settings);
    }

    /**
     * Show a table as its settings say; with no settings, show the given columns
     * in the given order.
     *
     * @param tableId the table
     * @param columns the columns to show when no settings are stored (may be null)
     * @param table the table
     * @param hideOthers true to hide the columns that the settings or the list do not show
     */
    public void readTableSettings(String tableId, List columns, AxxTable table, boolean hideOthers) {
        Env settings = getConfig(tableId);
        // Built settings name the columns only: the width stays as it is, each column is shown,
        // and the order is that of the list.
        if (settings == null && columns != null) {
            settings = new Env();
            ArrayList<Env> list = new ArrayList<Env>();
            for (Iterator i = columns.iterator(); i.hasNext();) {
                Env info = new Env();
                info.setObject("name", String.valueOf(i.next()));
                list.add(info);
            }
            settings.setObject("columnInfo", list);
        }
        if (settings != null) {
            // Done before the settings are applied, so only the named columns are left to be shown
            // and ordered.
            if (hideOthers) {
                hideColumnsNotIn(table, settings);
            }
            TableHelper.setTableSettings(table, settings);
        }
        // Temporary tooltips are applied last and replace those from the settings.
        Map tooltips = tempTooltips.get(tableId);
        if (tooltips != null) {
            TableColumnModel cm = table.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                Object tooltip = tooltips.get(String.valueOf(column.getIdentifier()));
                if (tooltip != null && column instanceof TooltipTableColumn) {
                    ((TooltipTableColumn) column).setTooltip(tooltip.toString());
                }
            }
        }
    }

    /**
     * Keep the settings of a table as it is shown now.
     *
     * @param tableId the table
     * @param table the table
     * @param save true to write the settings to the user's configuration at once
     */
    public void storeTableSettings(String tableId, AxxTable table, boolean save) {
        setConfig(tableId, TableHelper.getTableSettings(table));
        if (save) {
            save();
        }
    }

    /**
     * Set tooltips of the columns of a table, applied when its settings are read,
     * until clearTempTooltips.
     *
     * @param tableId the table
     * @param tooltips the tooltips (may be translatable strings) by column id
     */
    public void setTempTooltips(String tableId, Map tooltips) {
        // Replaces any tooltips set before for the same table.
        tempTooltips.put(tableId, tooltips);
    }

    /**
     * Remove all temporary tooltips.
     */
    public void clearTempTooltips() {
        tempTooltips.clear();
    }

    /**
     * Write the settings to the user's configuration.
     */
    public void cleanUp() {
        save();
        // Temporary tooltips are never written to the configuration.
        tempTooltips.clear();
    }

    private void save() {
        UserMgtUtil.getInstance().setUserConfig(CONFIG_NAME, config);
    }

    private void hideColumnsNotIn(AxxTable table, Env settings) {
        if (!(table.getColumnModel() instanceof AxxTableColumnModel)) {
            return;
        }
        AxxTableColumnModel cm = (AxxTableColumnModel) table.getColumnModel();
        List<String> named = new ArrayList<String>();
        List<Env> list = settings.getEnvList("columnInfo");
        for (int i = 0; list != null && i < list.size(); i++) {
            named.add(list.get(i).getString("name"));
        }
        Object[] infos = cm.getColumnInfo();
        for (int i = 0; i < infos.length; i++) {
            String name = ((AxxTableColumnModel.ColumnInfo) infos[i]).name;
            if (!named.contains(name)) {
                // Only columns known to the column model's info can be hidden here.
                cm.setVisible(name, false, false);
            }
        }
    }

    /**
     * Table ids may hold dots (class names), which the Env reads as paths.
     */
    private static String key(String tableId) {
        // For example "a.b Table&X" becomes "a_b_Table_X"; ids that differ only in these
        // characters share one entry.
        return tableId.replace('.', '_').replace(' ', '_').replace('&', '_');
    }
}
