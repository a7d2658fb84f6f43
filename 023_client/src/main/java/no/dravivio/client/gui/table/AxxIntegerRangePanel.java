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

/**
 * This class is used in conjunction with {@link AxxIntegerRange} to display
 * a set of integers (as a set of check boxes). The range of values is sent in
 * via {@link #setIntegerRange(AxxIntegerRange)}; its range holds all
 * value/description pairs. Each value is represented by a check box.
 */
public class AxxIntegerRangePanel extends JPanel implements ActionListener {

	/**
	 * The map of values -> descriptions the component represents
	 */
	private AxxIntegerRange integerRange;

	/**
	 * Flag to indicate whether we're changing value internally
	 */
	private boolean isAdjusting;

    /**
     * The components
     */
    private Map<Integer,JCheckBox> comps = new HashMap<Integer,JCheckBox>();

    /**
     * A scroll pane to use
     */
    private AxxScrollPane scrollPanel = new AxxScrollPane();

    /**
     * The popup menu that the panel is to be displayed on
     */
    private AxxPopupMenu popup = new AxxPopupMenu();

    /**
     * Sets the popup menu whose preferred size is adjusted to the panel
     * @param popup
     */
    public void setPopup(AxxPopupMenu popup) {
        this.popup = popup;
    }

    /**
     * Sets the scroll pane whose preferred size is adjusted to the panel
     * @param scrollPanel
     */
    public void setScrollPanel(AxxScrollPane scrollPanel) {
        this.scrollPanel = scrollPanel;
    }

    /**
     * Sets a new int range to be represented - arg. must match format defined by
     * {@link AxxIntegerRange}
     * @param newValue The int range in text format
     */
    public void setIntegerRange(String newValue) {
		// The flag stays set while the check boxes are updated, so any action events raised
		// meanwhile rebuild the value but do not reach outside listeners.
		isAdjusting = true;
		// This needs an existing range, since the value is parsed against the current range's item
		// map; a call before any range object is set cannot work.
		setNewValue(newValue);
		update();
		isAdjusting = false;
	}


    /**
     * Sets a range of values for this component
     * @param newValue The {@link AxxIntegerRange} object
     */
    public void setIntegerRange(AxxIntegerRange newValue) {
         isAdjusting = true;
        integerRange = newValue;
        update();
        isAdjusting = false;
    }

    /**
     * Updates the display
     */
    private void update() {
        // The check boxes are built only once, from the first range. Later ranges only change
        // selection, so they must hold every key of the first one, or range.get(id) returns null.
        if (comps.isEmpty()) {
            initialUI();
        } else {
            SortedMap<Integer, AxxIntegerRange.IntegerRangeItem> range = integerRange.getRange();
            for (Integer id: comps.keySet()) {
                // Only keys that already have a check box are updated; items added by a later
                // range get no box.
                comps.get(id).setSelected(range.get(id).isSelected());
            }
        }

    }

    /**
     * Initializes the user interface for this component (a check box for
     * each integer value in the range)
     */
    private void initialUI() {
        final SortedMap<Integer,AxxIntegerRange.IntegerRangeItem> entries = integerRange.getRange();
        setLayout(new GridBagLayout());
        JCheckBox cb = null;
        Dimension d = null;
        // mx holds the widest check box seen so far and m is the grid row of the next one.
        int mx = 0, m = 0;
        for (Integer id: entries.keySet()) {
            AxxIntegerRange.IntegerRangeItem integerRangeItem = entries.get(id);
            cb = new JCheckBox(integerRangeItem.getDescription(), integerRangeItem.isSelected());
            cb.addActionListener(this);
            comps.put(id, cb);
            cb.setOpaque(false);
            add(cb, new GridBagConstraints(0, m, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0,0 ));

            d = cb.getPreferredSize();
            if (d.width > mx) {
                mx = d.width;
            }
            m++;
        }
        // d stays null only when the range is empty; then no preferred sizes are set.
        if (d != null) {
            // The width is the widest box plus 10. The height assumes every box is as tall as the
            // last one, e.g. 12 rows of 20 px give 244.
            setPreferredSize( new Dimension(mx + 10, d.height * entries.size() + 4));

            // At most 10 rows are shown at once, so with more entries the scroll pane and popup
            // are sized for 10 rows and the rest scrolls.
            if (entries.size() > 10) {
                scrollPanel.setPreferredSize(new Dimension(200, d.height * 10 + 4));
                popup.setPreferredSize(new Dimension((int) popup.getPreferredSize().getWidth(), d.height * 10 + 10));
            } else {
                scrollPanel.setPreferredSize(new Dimension(200, d.height * entries.size() + 4));
                popup.setPreferredSize(new Dimension((int) popup.getPreferredSize().getWidth(), d.height * entries.size() + 10));
            }
        }

    }

    /**
     * Returns the component's int range object
     *
     * @return The AxxIntegerRange
     */
    public AxxIntegerRange getIntegerRange() {
        return integerRange;
    }

    /**
     * Returns a list of the selected items (separated by comma)
     *
     * @return The list of selected items in text format
     */
    private String getSelectedComps() {
        StringBuilder sb = new StringBuilder();
        integerRange.getRange();
        // The ids come from a HashMap, so the order of the ids in the text is not guaranteed to be
        // sorted.
        for (Integer id: comps.keySet()) {
            if (comps.get(id).isSelected()) {
                sb.append(id + ",");
            }
        }
        // This drops the trailing comma, e.g. "1,3," becomes "1,3". If nothing is selected the
        // result is an empty string.
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.lastIndexOf(","));
        }
        return sb.toString();
    }

    /**
     * This method is invoked when the user toggles a check box
     * @param e The action event
     */
    public void actionPerformed(ActionEvent e) {
        // The value is rebuilt from every check box, not just the one that was toggled.
        setNewValue(getSelectedComps());
        if (!isAdjusting) {
             fireActionPerformed();
         }
    }

    /**
     * Sets the int range value
     *
     * @param newValue The new value in text format
     */
    private void setNewValue(String newValue) {
        final SortedMap<Integer, AxxIntegerRange.IntegerRangeItem> constriant = integerRange.getRange();
        // A new range object is made each time rather than changing the old one, so an object got
        // earlier from getIntegerRange keeps its old value.
        integerRange = new AxxIntegerRange();
		integerRange.setRange(constriant);
		integerRange.setValue(newValue);

    }

    /**
     * Adds a listener
     * @param l The listener to add
     */
    public void addActionListener(ActionListener l) {
        listenerList.add(ActionListener.class, l);
    }

    /**
     * Removes a listener
     * @param l The listener to remove
     */
    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /**
     * Fires an action performed event
     */
    protected void fireActionPerformed() {
        // The event id is 0, and every listener receives the same event object.
        ActionEvent e = new ActionEvent(this, 0, "actionPerformed");
        EventListener[] listeners = listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
           ((ActionListener)listeners[i]).actionPerformed(e);
        }
     }
}
