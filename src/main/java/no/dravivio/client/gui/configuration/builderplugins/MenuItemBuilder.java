/*
 * Turns a menuitem tag into an AxxMenuItem, or into null when the item is filtered out by system,
 * license or feature presence checks. A merge attribute produces a placeholder item registered
 * with MenuMerger; otherwise the item's action is either a new CommandAction built from an
 * expression or an existing command looked up by name. Visibility and enabled state then come from
 * the condition and enablecondition attributes, evaluated against the global Env or, for selection
 * placeholders, against the management tree panel's context.
 */
package no.dravivio.client.gui.configuration.builderplugins;

import no.dravivio.client.appl.mgttree.ManagementTree;
import no.dravivio.client.appl.mgttree.ManagementTreePanel;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxMenuItem;
import no.dravivio.client.gui.MenuMerger;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.CommandAction;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.configuration.ConfigUtils;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceBuilder;
import no.dravivio.common.resource.TagData;

public class MenuItemBuilder extends ResourceBuilder
{
    public MenuItemBuilder()
    {
        super("menuitem");
    }

    public Object build(TagData data)
    {
        Env atts = data.getAttributes();
        String systemList = atts.getString("system", null);
        // A system attribute restricts the item to the systems it lists; without one no system
        // check is made.
        if (systemList != null && !ConfigUtils.checkSystem(systemList))
        {
            return null;
        }

        // make sure that the feature declared in the menuitem is licensed. If it is not, skip it.
        String featureID = atts.getString("featureid");
        if (featureID != null && featureID.startsWith("!"))
        {
            if (!ConfigUtils.hasAnyLicense(featureID))
            {
                return null; //if feature not present - remove menu
            }
        }
        else
        {
            if (!ConfigUtils.hasAnyLicense(featureID))
            {
                return null; //if feature not present - remove menu
            }
        }

        // remove the menu if it is dependent upon a feature that isn't present
        String featurePresence = atts.getString("featurepresence");
        // Feature presence is a separate check from licensing: the item is dropped when
        // ConfigUtils reports that feature as not present.
        if (featurePresence != null && !ConfigUtils.isFeaturePresent(featurePresence))
        {
            return null;
        }

        String condition = atts.getString("condition", null);
        String enablecondition = atts.getString("enablecondition", null);

        TranslationManager trsmgr = TranslationManager.getInstance();

        AxxMenuItem mi = null;
        String id = atts.getString("id");
        String actionId = atts.getString("actionid");
        String name = trsmgr.getString(atts.getString("name"));
        String icon = atts.getString("icon");
        String desc = trsmgr.getString(atts.getString("description"));
        String action = atts.getString("action");
        String mnemonic = atts.getString("mnemonic");
        // The mnemonic is translated like name and description; only its first character is used
        // below.
        mnemonic = mnemonic != null ? trsmgr.getString(atts.getString("mnemonic")) : mnemonic;
        String shortcut = atts.getString("shortcut");
        boolean threaded = atts.getBoolean("threaded", false);
        if (action != null)
        {
            // replaceAll takes its first argument as a regular expression, so the dot in
            // %menuitem.id% matches any character; the item's own id is put into the action text.
            action = action.replaceAll("%menuitem.id%", id);
        }
        String merge = atts.getString("merge");
        if (merge != null)
        {
            // A merge item gets no action: it is labelled with the merge key in parentheses and
            // named MERGE, and is stored in MenuMerger's merge points under that key; e.g.
            // merge="tools" gives the label "(tools)".
            mi = new AxxMenuItem("(" + merge + ")");
            mi.setName("MERGE");
            MenuMerger.getInstance().getMergePoints().put(merge, mi);
        }
        else
        {
            // Char 0 stands for no mnemonic.
            char ch = 0;
            if (mnemonic != null)
            {
                ch = mnemonic.charAt(0);
            }
            AxxAction axxAction = null;
            // An action containing '%' or '(' is treated as an expression and wrapped in a new
            // CommandAction; any other string is looked up as a registered command. An item
            // without an action attribute gets no action.
            if (action != null && (action.indexOf('%') != -1 || action.indexOf('(') != -1))
            {
                CommandAction ca = new CommandAction(actionId != null ? actionId : id, name, icon, desc, shortcut, ch, action);
                axxAction = ca;
                ca.setContextProvider(ApplicationManager.getInstance().getContext());
                ca.setRunThreaded(threaded);
                // Actions that refer to %ENV.ACTIVE% start disabled.
                if (action.indexOf("%ENV.ACTIVE%") != -1)
                {
                    ca.setEnabled(false);
                }
                ca.setCondition(condition);
                ca.setEnableCondition(enablecondition);
            }
            else if (action != null)
            {
                // Plain action text is a command name; the cast expects the registered command to
                // be an AxxAction, and a name with no command leaves axxAction null, which logs a
                // warning and returns null.
                axxAction = (AxxAction)CommandManager.getInstance().getCommand(action);
            }
            if (axxAction != null)
            {
                // Translated name and description override the action's own values, including on a
                // command fetched from CommandManager.
                if (name != null)
                {
                    axxAction.setName(name);
                }
                if (desc != null)
                {
                    axxAction.setDescription(desc);
                }
                mi = new AxxMenuItem(axxAction);
                if (axxAction instanceof CommandAction)
                {
                    mi.setCommandAction((CommandAction)axxAction);
                }
                if (id != null)
                {
                    mi.setName(id);
                }
                // Stays true when there is no condition, so the feature dependency below applies
                // unless a condition evaluated to false.
                boolean conditionValue = true;
                if (condition != null || enablecondition != null)
                {
                    String[] SELECTEDMOIDs = { "%selected.moid%", "%selected.oid%", "%selected.rid%" };
                    String EQMOID = "%EQUIPMENT.MOID%";
                    boolean selected = false;
                    boolean con_res = false;
                    // Only the visibility condition is scanned for selection placeholders, and the
                    // first match is enough; the result also decides how enablecondition is
                    // evaluated.
                    for (String entry : SELECTEDMOIDs)
                    {
                        selected = condition != null && condition.contains(entry);
                        if (selected)
                        {
                            break;
                        }
                    }
                    ContextStore MTreePanelContext = null;
                    if (selected)
                    { // if we are in ManagementTree application
                        // Selection placeholders are resolved against the ManagementTree
                        // application's tree panel, whose context provider is used as a
                        // ContextStore.
                        ApplicationContext global = ApplicationManager.getInstance().getApplicationContext("ManagementTree");
                        ManagementTree view = (ManagementTree)global.get(ManagementTree.class);
                        ManagementTreePanel panel = view.getManagementTreePanel();
                        MTreePanelContext = (ContextStore)panel.getContextProvider();
                    }
                    if (condition != null)
                    {
                        con_res = evaluateCondition(condition, selected, EQMOID, MTreePanelContext);
                        conditionValue = con_res;
                        mi.setVisible(con_res);
                    }
                    con_res = false;
                    if (enablecondition != null)
                    {
                        con_res = evaluateCondition(enablecondition, selected, EQMOID, MTreePanelContext);
                        // The enable result is applied to both the action and the menu item.
                        axxAction.setEnabled(con_res);
                        mi.setEnabled(con_res);
                    }
                }
                if (featureID != null && conditionValue)
                {
                    axxAction.setFeatureDependency(featureID);
                    ConfigUtils.processFeature(axxAction);
                }
            }
            else
            {
                log.warn("Specified action instance does not exist: " + action);
            }
        }
        return mi;
    }

    /**
     * A condition that mentions %EQUIPMENT.MOID% is checked against the global Env, otherwise
     * against the panel context when selected is true, otherwise the result is false. A literal
     * true or false in any letter case overrides that result; e.g. "TRUE" yields true and an
     * unselected "%x% == 1" yields false.
     */
    private boolean evaluateCondition(String condition, boolean selected, String EQMOID, ContextStore context)
    {
        boolean con_res = false;
        if (condition.contains(EQMOID))
        {
            con_res = ConfigUtils.checkCondition(condition, Env.getInstance());
        }
        else if (selected)
        {
            con_res = ConfigUtils.checkCondition(condition, context);
        }
        condition = condition.toLowerCase();
        if (condition.equals("true"))
        {
            con_res = true;
        }
        else if (condition.equals("false"))
        {
            con_res = false;
        }
        return con_res;
    }
}
