/*
 * Search form for choosing a network element, a cross-connect type and a port, with the search
 * enabled only while a port is selected. Choosing an element reloads the types (or the ports when
 * the type combo is hidden), choosing a type reloads the ports, and choosing a port enables the
 * search button. Port loading and reselection run as AppOperations queued on the
 * ApplicationContext, while status text and cursor updates are posted to the event thread around
 * the queued work. In craft mode the element combo is not added, and the element comes from the
 * Env entry "EQUIPMENT.MOID". The element and port used for the last search are cached in lastNE
 * and lastPort.
 */
package no.dravivio.client.appl.xc;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.AxxLabel;
import no.dravivio.client.gui.AxxSearchPanel;
import no.dravivio.client.gui.table.Comparators;
import no.dravivio.client.lang.CommonConstants;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.im.IMLookup;
import no.dravivio.im.common.xc.PortInfo;
import no.dravivio.im.common.xc.XCFabricMBean;
import no.dravivio.mgt.MOID;

public class XcSearchPanel extends AxxSearchPanel implements XcClientConstants, CommonConstants {
    private static final long serialVersionUID = -8742466821274564285L;

    public final static String XC_TYPE = "xctype";
    private AxxNeComboBox neCombo;
    private JComboBox typeCombo;
    private JComboBox portCombo;
    /**
     * Backing list for the port combo, refilled by _getPorts and scanned by selectPort.
     */
    private DefaultComboBoxModel model = new DefaultComboBoxModel();
    private ApplicationContext appContext;
    /**
     * Port id remembered by refresh so it can be selected again after the reload.
     */
    private MOID selectPort;
    /**
     * Element and port captured when a search is fired; the getters return them until the next
     * search replaces them.
     */
    private MOID lastNE;
    private PortInfo lastPort;
    private AxxLabel typeLabel;

    public XcSearchPanel(String title, String description, String feature, ApplicationContext appContext) {
        super(title, description);
        this.appContext = appContext;
        this.appContext.setMaximumOperations(5);
        neCombo = new AxxNeComboBox(feature);
        typeLabel = new AxxLabel("$TYPE");
        typeCombo = new JComboBox();
        portCombo = new JComboBox(model);
        typeCombo.setRenderer(new TypeRenderer());
        setBackground(UIManager.getColor("Tree.background"));
        // The element combo is added only outside craft mode, and there it starts with nothing
        // selected.
        if (!MgtUtil.isCraft()) {
            add("$NETWORK_ELEMENT", neCombo);
        }
        add("$TYPE", typeCombo);
        add("$PORT", portCombo);
        if (!MgtUtil.isCraft())
            neCombo.setSelectedItem(null);
        neCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                if (typeCombo.isVisible() )
                    getTypes();
                else
                    getPorts();
            }
        });

        typeCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getPorts();
            }
        });

        portCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = portCombo.getSelectedIndex();
                setSearchEnabled(index != -1);
            }
        });

        portCombo.setRenderer(new PortInfoRenderer());
        portCombo.setMaximumRowCount(20);
        setSearchEnabled(false);

        // In craft mode the element is fixed, so the types are loaded immediately instead of
        // waiting for an element selection.
        if ( MgtUtil.isCraft() )
            getTypes();

    }

    /**
     * Posts a loading status and a wait cursor to the event thread, queues the port reload as an
     * operation with the loading indicator shown around it, then posts the ready status, normal
     * cursor and full progress.
     */
    private void getPorts() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                appContext.setStatusText("$LOADING_PORTS_MSG", 1);

                appContext.getDesktopWindow().setCursor(java.awt.Cursor.WAIT_CURSOR);
                appContext.setStatusProgress(-2);

            }
        });
        appContext.addOp(new AppOperation() {
            public Object execute() {
                setLoadingVisible(true);
                _getPorts();
                setLoadingVisible(false);
                return null;
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                appContext.setStatusText("$READY", 2);
                appContext.getDesktopWindow().setCursor(null);
                appContext.setStatusProgress(100);
            }
        });
    }

    /**
     * Queries the fabric with a code of type + 100 (type 3 queries 103) and reads the results 20
     * at a time into a TreeSet. The set sorts them with the generic lexical comparator and keeps
     * one entry for items it compares as equal. The list is cleared and refilled only when a
     * fabric exists and a type is selected; otherwise the previous ports stay.
     */
    private void _getPorts() {
        XCFabricMBean fabric = getFabric();
        int type = getType();

        if (fabric != null && type != -1) {
            model.removeAllElements();
            AxxIterator iter = fabric.query(type + 100, null, null);
            TreeSet set = new TreeSet(new Comparators().genericLexStringComparator);
            while (iter.hasNext()) {
                Object data[] = iter.next_n(20);
                for (int i = 0; i < data.length; i++) {
                    set.add(data[i]);
                }

            }
            iter.close();
            Iterator iter2 = set.iterator();
            while (iter2.hasNext())
                model.addElement(iter2.next());

        }
    }

    /**
     * Listeners are kept in the Swing listenerList under the ActionListener key.
     */
    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * In craft mode this always reads the Env element and caches it. Otherwise it returns the
     * cached element and reads the combo only while the cache is empty, so a new combo selection
     * is seen after fireSearchPressed refreshes the cache.
     */
    public MOID getNe() {
        if (MgtUtil.isCraft()) {
            return lastNE = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        } else {
            if (lastNE == null)
                lastNE = neCombo.getSelectedNE();
            return lastNE;
        }
    }

    public void setNe(MOID ne) {
        neCombo.setSelectedNe(ne);
    }

    /**
     * Same caching as getNe: the combo is read only while lastPort is null.
     */
    public PortInfo getPort() {
        if (lastPort == null)
            lastPort = (PortInfo) portCombo.getSelectedItem();
        return lastPort;
    }

    public void setPort(MOID port) {
        selectPort(port);
    }

    /**
     * Selects the index of the first TypeRenderer.NAMES entry equal to the given name. If no name
     * matches, a null selection is set and the type combo is cleared.
     */
    public void setType(String type) {
        Integer index = null;

        for (int i = 0; i < TypeRenderer.NAMES.length && index == null; i++) {
            if (type.equals(TypeRenderer.NAMES[i]))
                index = new Integer(i);
        }

        typeCombo.setSelectedItem(index);
    }

    /**
     * Queues a scan of the port list for the first entry whose port id equals the given id,
     * selects it and fires a search, then stops. A failure while selecting is logged and the scan
     * goes on to the remaining entries.
     */
    private void selectPort(final MOID port) {
        appContext.addOp(new AppOperation() {
            public Object execute() {
                int num = model.getSize();
                for (int i = 0; i < num; i++) {
                    PortInfo info = (PortInfo) model.getElementAt(i);
                    if (info != null) {
                        MOID portId = info.getPortId();
                        if (portId != null && portId.equals(port)) {
                            try {
                                portCombo.setSelectedItem(info);
                                fireSearchPressed(null);
                                return null;
                            } catch (Throwable t) {
                                String msg = "Tries selecting an item that is missing in the combobox";
                                Logger.getLogger().error(msg, new ApplicationException(msg, t));
                            }

                        }
                    }
                }
                return null;
            }
        });
    }

    /**
     * The fabric is looked up for the Env element in craft mode and for the combo's selected
     * element otherwise.
     */
    public XCFabricMBean getFabric() {
        MOID ne = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
        if (!MgtUtil.isCraft())
            ne = neCombo.getSelectedNE();
        return (XCFabricMBean) IMLookup.getXcFabric(ne);
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Only the width is forced, to 30; the height comes from the superclass layout.
        size.width = 30;
        return size;
    }

    /**
     * Remembers the current port's id, reloads the ports, and then queues a reselection of that id
     * after the reload, which also re-runs the search when it is found.
     */
    public void refresh() {
        PortInfo port = getPort();
        selectPort = port != null ? port.getPortId() : null;
        getPorts();
        if (selectPort != null)
            selectPort(selectPort);

    }

    /**
     * Updates the cached element and port before notifying listeners, so their getters return the
     * values the search was started with.
     */
    protected void fireSearchPressed(ActionEvent ev) {
        lastNE = neCombo.getSelectedNE();
        lastPort = (PortInfo) portCombo.getSelectedItem();
        super.fireSearchPressed(ev);
    }

    public void setTypeComboVisible(boolean visible) {
        typeLabel.setVisible(visible);
        typeCombo.setVisible(visible);
    }

    /**
     * Returns -1 when no item is selected or when the selected item is not an Integer; _getPorts
     * treats -1 as meaning there is nothing to load.
     */
    public int getType() {
        Object value = typeCombo.getSelectedItem();
        if (value instanceof Integer)
            return ((Integer) typeCombo.getSelectedItem()).intValue();
        else
            return -1;
    }

    /**
     * Refills the type combo from a fabric query with code 20000 for the "XcType" attribute, read
     * 10 at a time. With no fabric the combo is left empty. Adding the first item to the empty
     * combo selects it, which fires the type listener and so starts a port load.
     */
    private void getTypes() {
        typeCombo.removeAllItems();
        XCFabricMBean fabric = getFabric();
        if (fabric == null)
            return;
        AxxIterator iter = fabric.query(20000, new String[]{"XcType"}, null);
        while (iter.hasNext()) {
            Object data[] = iter.next_n(10);
            for (int i = 0; i < data.length; i++) {
                typeCombo.addItem(data[i]);
            }
        }
        // a leading type 0 is moved to the end of the list
        Object first = typeCombo.getItemAt(0);
        if (first instanceof Integer && ((Integer) first).intValue() == 0) {
            typeCombo.removeItemAt(0);
            typeCombo.addItem(first);
        }
        iter.close();
    }

    /**
     * The null checks cover calls made before the constructor has created the combos.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (neCombo != null)
            neCombo.setEnabled(enabled);
        if (typeCombo != null)
            typeCombo.setEnabled(enabled);
        if (portCombo != null)
            portCombo.setEnabled(enabled);
    }
}
