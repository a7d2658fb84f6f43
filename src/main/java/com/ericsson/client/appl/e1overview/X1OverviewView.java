package com.ericsson.client.appl.e1overview;

import com.ericsson.client.appl.TitledAppWindow;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.template.IRefreshOperations;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MOID;

/**
 * Window of the X1 overview: for the X1 interface it is opened on, the tree table of its
 * interfaces on side A and side B. The menu of the table opens the configuration views of the
 * network element that the X1 interfaces can be used in (G.804, IMA group, ATM, Ethernet bridge,
 * PDH-IME, NPU). The view only shows data, so there is nothing to save.
 */
public class X1OverviewView extends TitledAppWindow {
    private static final long serialVersionUID = 8061356305125932624L;

    /**
     * Action ids of the X1 overview application and their menu texts.
     */
    private static final String[][] MENU_ACTIONS = {
        { "OpenCreateG804View", "Create G.804..." },
        { "OpenConfigureG804View", "Configure G.804..." },
        { "OpenCreateIMAGroupView", "Create IMA Group..." },
        { "OpenConfigIMAGroupView", "Configure IMA Group..." },
        { "OpenATMConfig", "Configure ATM..." },
        { "Add2EthernetBridge", "Add to Ethernet Bridge..." },
        { "Add2PdhIme", "Add to PDH-IME..." },
        { "OpenNPUConfigureGeneral", "Configure NPU..." } };

    /**
     * The MOID of an X1 overview has this class; any other MOID given is looked up through its
     * X1_Overview attribute.
     */
    private static final String X1_OVERVIEW_CLASSNAME = "com.ericsson.mlne.im.fa.traffic_routing.X1_Overview";

    private X1viewPanel x1Panel;
    private MOID overviewMoid;

    public X1OverviewView() {
        super();
    }

    /**
     * called from ApplicationWindow, init ui components
     */
    public void initUI() {
        // Creates the panel and heading, so it must run before x1Panel is added.
        initTitledPanel();

        x1Panel = new X1viewPanel();
        x1Panel.getX1TreeTable().setComponentPopupMenu(createMenu());

        panel.add(x1Panel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(MARGIN / 2, MARGIN / 2, MARGIN, 0), 0, 0));

        initScollPanel();

        getApplicationContext().setActive(IRefreshOperations.class, this);
        // The view never edits anything, so Save stays disabled.
        appContext.getAction(SaveAction.class).setEnabled(false);
        appContext.setContextSensitiveHelp(null, null, null, appContext.getBaseContextId());
    }

    private JPopupMenu createMenu() {
        JPopupMenu menu = new JPopupMenu();
        // The loop variable is final, so each item keeps its own action.
        for (final String[] action : MENU_ACTIONS) {
            JMenuItem item = new JMenuItem(action[1]);
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    runAction(action[0]);
                }
            });
            menu.add(item);
        }
        return menu;
    }

    /**
     * Runs an action of this application for the X1 interface shown.
     */
    private void runAction(String actionId) {
        // Until an overview is known, the menu items do nothing.
        if (overviewMoid == null) {
            return;
        }
        // The command has the form "<context name>.OpenATMConfig(moid:'<overview MOID>')".
        String cmd = appContext.getName() + "." + actionId + "(moid:'" + overviewMoid + "')";
        CommandManager.getInstance().execute(cmd, this);
    }

    /**
     * called from ApplicationWindow
     */
    public void setParams(Env env) {
    }

    /**
     * called from ApplicationWindow
     */
    public Env getParams(Env env) {
        return null;
    }

    /**
     * called from ApplicationWindow
     */
    public void pageWillBecomeInvisible() {
    }

    /**
     * The overview is read-only.
     */
    protected boolean isEdited() {
        return false;
    }

    /**
     * The overview is read-only.
     */
    protected void save() {
    }

    protected void appRefresh() {
        loadData();
    }

    /**
     * The links of the X1 forms (X1SingleConfTaskLinkGroup) name the X1 interface: its overview is
     * the interface's X1_Overview.
     */
    protected void appHandleAddress(Address address) {
        overviewMoid = address.getMOID();
        // If the lookup fails, the MOID from the address is kept and loaded as it is.
        if (overviewMoid != null && !X1_OVERVIEW_CLASSNAME.equals(overviewMoid.getClassname())) {
            try {
                overviewMoid = ((AttRef) MgtUtil.getInstance().getAttribute(overviewMoid, "X1_Overview")).getMoid();
            } catch (Exception e) {
                log.warn(e);
            }
        }
        loadData();
    }

    /**
     * Reads the interfaces of both sides; when they cannot be read the table is left empty.
     */
    private void loadData() {
        if (overviewMoid == null) {
            log.error("X1 overview: MOID unknown");
            return;
        }
        // If MocMoi cannot be read, the heading is just "Overview"; otherwise it is "<MocMoi> -
        // Overview".
        String mocMoi = null;
        try {
            mocMoi = (String) MgtUtil.getInstance().getAttribute(overviewMoid, "MocMoi");
        } catch (Exception e) {
            log.warn(e);
        }
        final String heading = (mocMoi == null ? "" : mocMoi + " - ") + "Overview";

        // Read on the calling thread; a null root gives an empty model.
        X1TreeTableRow root = X1OverviewTableModel.retriveTreeTableModel(overviewMoid);
        final X1OverviewTableModel model = root == null ? new X1OverviewTableModel() : new X1OverviewTableModel(root);

        // Only the Swing updates run on the event dispatch thread; the data is read before this.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                title.setText(heading);
                x1Panel.setModel(model);
            }
        });
    }
}
