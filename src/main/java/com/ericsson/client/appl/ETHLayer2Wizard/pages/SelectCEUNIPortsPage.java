/*
 * Wizard page that lists candidate switch ports in a table with a checkbox column, so the user can
 * mark them as associated with the connection chosen earlier. pageInit must run first, since it
 * builds the table and model. pageWillBecomeVisible then reads "SelectedConnectionOverview" into
 * svlan and reloads the rows. Toggling a checkbox reaches AssociationChanged, which updates
 * svlan's associated port numbers and sets "IsCeUniAssociated". Through Layer2ConnectionPage.set,
 * that in turn recomputes "UniFlag".
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.AbstractInterfaceConnection;
import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.SwitchPort;
import com.ericsson.client.appl.WizardComponents.WcUtilities;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;
import com.ericsson.client.appl.gui.WzScrollPane;
import com.ericsson.client.appl.gui.WzTable;
import com.ericsson.client.appl.gui.WzTableModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import no.dravivio.common.annotations.PluginData;
import no.dravivio.common.val.AxxEnum;

@PluginData(id="SELECTCEUNIPORTS")
public class SelectCEUNIPortsPage extends Layer2ConnectionPage {

    public static final String PAGE_TITLE = "This page will be removed"; 
    public static final String PAGE_DESCR = "<html>The CE-UNI selection will "
                + "be moved to the previous page.</html>";
    public static final String SMALL_IMG_PATH = "hw/VLAN.gif";
    public static final String LARGE_IMG_PATH = "VLAN.gif";

    protected WzTable ceUniPortsTable;
    protected CeUniPortsModel ceUniPorts;
    protected Layer2Connection svlan;
    /**
     * Holds the same ports as the table rows, in the same order; getPort uses it to map a row back
     * to its SwitchPort by port number.
     */
    protected List<SwitchPort> ceuniPorts = new LinkedList<SwitchPort>();
    
    public SelectCEUNIPortsPage() {
        super("SELECTCEUNIPORTS", PAGE_TITLE, PAGE_DESCR, LARGE_IMG_PATH, SMALL_IMG_PATH, "WIZ.L2.ConfigureVLAN", true, true);
    }

    @Override
    public void pageInit() {
        WzPanel c = new WzPanel();
        ceUniPorts = new CeUniPortsModel();
        ceUniPortsTable = new WzTable();
        ceUniPortsTable.setModel(ceUniPorts);
        // The listener is added to the model, so programmatic row changes made by load reach it
        // too.
        ceUniPortsTable.getModel().addTableModelListener(new AssociationChanged());
        WzLabel ceUniPortsHeading = new WzLabel("CE-UNI associations", WzLabel.WzLabelType.NONE);
        ceUniPortsHeading.setBold(true);
        c.add(ceUniPortsHeading, new WzBagConstraints(1, 4, 1.0, 0.0, WzBagConstraints.HORIZONTAL));
        c.add(new WzScrollPane(ceUniPortsTable), new WzBagConstraints(1, 5, 1.0, 0.5, WzBagConstraints.BOTH));
        addCenter(c);
    }

    @Override
    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();
        // svlan must be assigned before load, because load subtracts svlan's ports from the unused
        // ports.
        svlan = (Layer2Connection) get("SelectedConnectionOverview");
        ceUniPorts.load();
    }

    protected class CeUniPortsModel extends WzTableModel {
        private static final long serialVersionUID = 2931685564509310154L;

        /**
         * Column indexes must match the addColumn order in the constructor and the array order
         * built in add.
         */
        private static final int SELECTED = 0;
        private static final int SWITCH_PORT = 1;

        protected CeUniPortsModel() {
            super(mgr, "TableCeUniAssociations", null);
            addColumn("Associated", true, Boolean.class);
            addColumn("Switch Port", false, Integer.class);
            addColumn("Port Role", false, AxxEnum.class);
            addColumn("Interface", false, String.class);
            addColumn("LAG Usage", false, String.class);
        }

        protected boolean isSelected(int row) {
            // The checkbox column must hold a non-null Boolean here, since it is cast and unboxed.
            return (Boolean) getValueAt(row, SELECTED);
        }
        
        /**
         * Linear search by the port number shown in the row; returns null if no listed port has
         * that number.
         */
        protected SwitchPort getPort(int row) {
            int pn = (Integer) getValueAt(row, SWITCH_PORT);
            for (SwitchPort sp : ceuniPorts) {
                if (sp.getPortNumber() == pn) {
                    return sp;
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        protected void load() {
            // Clears the rows and, just below, the port list, so repeated visits to the page do
            // not duplicate entries.
            super.removeAll();
            AbstractInterfaceConnection.getAll();
            ceuniPorts.clear();
            // only odd-numbered unused ports not already in the connection are offered
            for (SwitchPort sp : WcUtilities.getInThisButNotInThis(SwitchPort.getNotUsed(), svlan.getPorts())) {
                // For example, unused ports 1, 2, 3 and 4, none of them in svlan, yield rows for
                // ports 1 and 3.
                if (sp.getPortNumber() % 2 != 0) {
                    // The role is set on the SwitchPort object itself before its row is built, so
                    // the Port Role column shows it.
                    sp.setRole(new AxxEnum(4, "SWITCH_PORT_ROLE_PROVIDER_BRIDGE"));
                    // The checkbox starts ticked when configuredComponent already lists this port
                    // as associated.
                    add(sp, configuredComponent.getAssociated().contains(sp));
                    ceuniPorts.add(sp);
                }
            }
        }

        protected void add(SwitchPort sp, boolean isSelected) {
            String iface = sp.getInterfaceConnection() != null ? sp.getInterfaceConnection().toString() : "";
            // The first column starts from the isSelected argument, which is placed in
            // the row.
            Object[] data = {isSelected, sp.getPortNumber(), sp.getRole(), iface, sp.getLagUsage()};
            // The array order must match the columns: selection, port number, role, interface text
            // and LAG usage.
            super.add(data);
        }
    }

    protected class AssociationChanged implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            // Only UPDATE events are handled, so the row inserts and removal done by load do not
            // change any associations.
            switch (e.getType()) {
            case TableModelEvent.UPDATE :
                // Guards against update events that arrive while the table has no rows.
                if (ceUniPortsTable.getRowCount() > 0) {
                    // Only the first changed row is read; a checkbox edit changes a single cell.
                    int row = e.getFirstRow();
                    // After the add or remove, "IsCeUniAssociated" is set to 1 if svlan has any
                    // associated port left and 0 otherwise, which triggers the UniFlag
                    // recomputation in the base class.
                    if (ceUniPorts.isSelected(row)) {
                        svlan.addAssociated(ceUniPorts.getPort(row).getPortNumber());
                    } else {
                        svlan.removeAssociated(ceUniPorts.getPort(row).getPortNumber());
                    }
                    set("IsCeUniAssociated", svlan.getAssociated().size() > 0 ? 1 : 0);
                }
                break;
            }
        }
    }
}
