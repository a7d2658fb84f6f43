/*
 * Builds a wizard page that lists layer 1 connections, with a create-new entry followed by the
 * existing connections that a subclass supplies. pageInit builds the list once.
 * pageWillBecomeVisible then refills the existing entries on each visit and restores the last
 * selection. When an item is chosen, SelectedChanged stores it and publishes it under
 * "SelectedConnectionOverview". The page also acts as the list's prerequisite checker, joining a
 * common LAN check with errors from the subclass.
 */
package com.ericsson.client.appl.ETHLayer1Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractDataComponent;
import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;
import com.ericsson.client.appl.WizardComponents.Cake;
import com.ericsson.client.appl.WizardComponents.LanConnection;
import com.ericsson.client.appl.WizardComponents.Layer1Connection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.gui.WzConnectionList;
import com.ericsson.client.appl.gui.WzPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedList;
import java.util.List;

import no.dravivio.client.gui.AxxSpace;

/**
 * Task selection page for layer 1 connections: lets the user create a new
 * connection or pick an existing one.
 */
public abstract class AbstractTaskSelection extends
        OverviewWorkflowPage<Layer1Connection> implements
        WzConnectionList.PrereqChecker {

    /**
     * Created in pageInit and null before that, so pageInit must run before pageWillBecomeVisible,
     * which dereferences it.
     */
    WzConnectionList connectionList;
    /**
     * Last chosen list item, kept across visits so it can be reselected after the list is
     * refilled; null until the first selection.
     */
    AbstractOverviewComponent selected;

    /**
     * Constructor.
     *
     * @param id
     *            text describing id of page
     * @param name
     *            text describing name of page
     * @param description
     *            text describing description of page
     */
    public AbstractTaskSelection(String id, String name, String description) {
        // Passes fixed icon paths (the same ones AssignX1Page returns) and fixed extra arguments
        // to the overview page.
        super(id, name, description, "wizard/mapping.png", "16x16/Mapping.gif",
            "WIZ.L1.Configure", false, true);
    }

    @Override
    public void pageInit() {
        super.pageInit();

        /* New representation and list of connections */
        connectionList = createConnectionList();
        // The create-new entry gets a blank connection and this page, which implements
        // WzConnectionList.PrereqChecker.
        connectionList.addNew(new Layer1Connection(), this);
        connectionList.addItemListener(new SelectedChanged());
        WzPanel panel = new WzPanel();
        panel.add(connectionList, new GridBagConstraints(0, 1, 1, 1, 1.0, .0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        // The filler's weighty of 1.0 takes all spare vertical space, while the list row has
        // weighty 0, so the list stays at the top.
        panel.add(new AxxSpace(), new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        addCenter(panel);

    }

    @Override
    public void clearCake() {
        Cake.clearCake();
    }

    @Override
    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();

        // Existing entries are cleared and reloaded on every visit, so the list shows whatever
        // getExistingConnections returns at that moment.
        connectionList.clearExisting();
        connectionList.setExisting(getExistingConnections());

        // Restores the remembered choice after the reload; this is skipped when nothing has been
        // picked yet.
        if (selected != null) { // reset
            AbstractOverviewComponent toSet = selected;
            connectionList.setSelected(toSet);
        }
    }

    /**
     * Package-private and abstract, so only subclasses in this package can implement it.
     */
    abstract List<Layer1Connection> getExistingConnections();

    /** Remembers the selected connection and publishes it as the selected overview. */
    protected class SelectedChanged implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent e) {
            // Deselection events are ignored, so only the newly chosen item updates state.
            if (e.getStateChange() != ItemEvent.SELECTED) {
                return;
            }

            AbstractOverviewComponent oc = connectionList.getSelected();
            selected = oc;

            // Only a committed connection is published as itself; any other state publishes a
            // blank Layer1Connection instead.
            if (oc.getState() == AbstractDataComponent.ConfigState.COMMITED) {
                set("SelectedConnectionOverview", oc);
            } else {
                set("SelectedConnectionOverview", new Layer1Connection());
            }
        }

    }

    @Override
    public List<String> getPrereqErrors() {
        List<String> errors = new LinkedList<String>();

        // Adds the common error when no LAN connections remain after filtering; since size is
        // never negative, the check holds only for an empty result.
        if (WcUtilities
            .filterDisconnectedInterfaceConnections(LanConnection.getAll())
            .size() <= 0) {
            errors.add(tm.getString("$WIZARD.LANG_LAYER1_SELECTNE_LAN_ERROR"));
        }

        // Subclass errors come after the common one, and an empty returned list means no
        // prerequisite errors.
        errors.addAll(getTypeSpecificErrors());
        return errors;
    }

    abstract List<String> getTypeSpecificErrors();

    /**
     * Protected so a subclass can supply a different list; pageInit calls it once.
     */
    protected WzConnectionList createConnectionList() {
        return new WzConnectionList(
            tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_CREATENEW_BUTTONS_TITLE"),
            tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_AVAILABLE_BUTTONS_TITLE"),
            tm.getString("$WIZARD.LANG_LAYER1_TASKSEL_NO_EPL_TEXT"));
    }

}
