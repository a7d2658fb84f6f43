package no.dravivio.client.gui.table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.common.val.AxxIntegerRange;
import no.dravivio.common.val.AxxIntegerRange.IntegerRangeItem;

/**
 * Panel showing a integer range (in AxxIntegerRange) as checkboxes.
 * <p>
 * This uses a grid bag layout which places the checkboxes vertically.
 *
 * <p>
 * Listening to action events from the panel is fired when an action is performed.
 *
 */
public class AxxIntegerRangePanel extends JPanel implements ActionListener {

    /** The range object to be shown. */
    private AxxIntegerRange integerRange;

    /** Prevents cycling when the model is updated. */
    private boolean isAdjusting;

    /** The mapping of integers to checkboxes. */
    private Map<Integer, JCheckBox> comps = new HashMap<Integer, JCheckBox>();

    /**
     * @param popup_
     *            The popup panel that contains this panel.
     */
    public void setPopup(AxxPopupMenu popup_) {
        popup = popup_;
    }

    /**
     * @param scrollPanel_
     *            the pane that contains the popup.
     */
    public void setScrollPanel(AxxScrollPane scrollPanel_) {
        scrollPanel = scrollPanel_;
    }

    private AxxScrollPane scrollPanel = new AxxScrollPane();
    private AxxPopupMenu popup = new AxxPopupMenu();

    /**
     * Set when the next update must rebuild all checkboxes rather than just change their
     * selection.
     */
    private boolean resetUi = false;

    /**
     * Change the model of the panel from a text value.
     *
     * @param newValue
     *            the comma separated constraint ids that should be selected.
     */
    public void setIntegerRange(String newValue) {
        // isAdjusting suppresses fireActionPerformed while the model is being set from outside.
        isAdjusting = true;
        setNewValue(newValue);

        update();
        isAdjusting = false;
    }

    /**
     * Change the model of the panel using an integer range model.
     *
     * @param newValue
     *            the new value of the panel.
     */
    public void setIntegerRange(AxxIntegerRange newValue) {
        isAdjusting = true;
        // Checkboxes are rebuilt only on first use or when the set of ids changes; identical id
        // sets only update selection states.
        resetUi = comps.isEmpty() || integerRange == null
                || !integerRange.getRange().keySet().equals(newValue.getRange().keySet());

        integerRange = newValue;
        update();
        isAdjusting = false;

    }

    private void update() {
        if (resetUi) {
            initialUI();
            resetUi = false;
        } else {
            SortedMap<Integer, IntegerRangeItem> range = integerRange.getRange();
            for (Integer id : comps.keySet()) {

                // Assumes every id in comps is present in the range; a missing id raises a
                // NullPointerException.
                comps.get(id).setSelected(range.get(id).isSelected());
            }
        }
    }

    /**
     * Rebuilds one checkbox per id in ascending key order, each in its own grid row.
     */
    private void initialUI() {
        removeAll();
        comps.clear();
        SortedMap<Integer, IntegerRangeItem> entries = integerRange.getRange();
        setLayout(new GridBagLayout());

        JCheckBox cb = null;
        Dimension d = null;
        int mx = 0;
        int m = 0;
        for (Integer id : entries.keySet()) {
            IntegerRangeItem integerRangeItem = entries.get(id);
            cb = new JCheckBox(integerRangeItem.getDescription(), integerRangeItem.isSelected());
            cb.addActionListener(this);
            comps.put(id, cb);
            cb.setOpaque(false);
            add(cb, new GridBagConstraints(0, m, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 0, 0, 0), 0, 0));
            d = cb.getPreferredSize();
            if (d.width > mx) {
                mx = d.width;
            }
            m++;
        }

        // d stays null for an empty range, so no sizes are set then.
        if (d != null) {
            setPreferredSize(new Dimension(mx + 10, (d.height * entries.size()) + 4));
            // At most ten rows are shown before scrolling; example: row height 20 with 15 entries
            // gives a scroll pane height of 20 * 10 + 4 = 204.
            if (entries.size() > 10) {
                scrollPanel.setPreferredSize(new Dimension(200, d.height * 10 + 4));
                popup.setPreferredSize(new Dimension((int) popup.getPreferredSize().getWidth(),(d.height * 10) + 10));
            } else {
                scrollPanel.setPreferredSize(new Dimension(200, d.height * entries.size() + 4));
                popup.setPreferredSize(new Dimension((int) popup.getPreferredSize().getWidth(),(d.height * entries.size()) + 10));

            }
        }

    }

    /**
     * Get the integer range object.
     *
     * @return the range object behind the panel.
     */
    public AxxIntegerRange getIntegerRange() {
        return integerRange;
    }

    /**
     * Builds a comma-separated list of checked ids, e.g. "2,5"; the trailing comma is removed and
     * an empty selection yields "".
     */
    private String getSelectedComps() {
        StringBuilder sb = new StringBuilder();
        integerRange.getRange();
        // comps is a HashMap, so the order of ids in the result string is not guaranteed.
        for (Integer id : comps.keySet()) {
            if (comps.get(id).isSelected()) {
                sb.append(id + ",");
            }
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        return sb.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The model is replaced on every toggle; listeners are notified only for user clicks, not
        // during programmatic updates.
        setNewValue(getSelectedComps());
        if (!isAdjusting) {
            fireActionPerformed();
        }
    }

    /**
     * Creates a new AxxIntegerRange over the same range map and applies the selected ids, leaving
     * the previously returned object unchanged.
     */
    private void setNewValue(String newValue) {
        SortedMap<Integer, IntegerRangeItem> constriant = integerRange.getRange();
        integerRange = new AxxIntegerRange();
        integerRange.setRange(constriant);
        integerRange.setValue(newValue);
    }

    /**
     * Add new action listener.
     *
     * @param l
     *            the listener to add.
     */
    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * Remove an action listener.
     *
     * @param l
     *            the listener to remove.
     */
    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Notify that an action has happened.
     */
    protected void fireActionPerformed() {
        ActionEvent e = new ActionEvent(this, 0, "actionPerformed");
        EventListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ActionListener) listeners[i]).actionPerformed(e);
        }
    }
}
