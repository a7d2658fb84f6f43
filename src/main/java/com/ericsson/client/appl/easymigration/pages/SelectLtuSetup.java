/*
 * Wizard page where the user picks one card setup from a combo box filled from the controller.
 * Each showing reloads the list and preselects the setup that contains the MOID stored as
 * "StartedFromLtu", if there is one. chooseSetup stores the choice as the shared setup and turns
 * its invalid reasons into page errors and an on-screen message. A selection listener calls
 * chooseSetup when the user picks another entry, and a custom renderer marks invalid setups.
 */
package com.ericsson.client.appl.easymigration.pages;

import com.ericsson.client.appl.easymigration.model.CardSetup;
import com.ericsson.client.appl.gui.WzBagConstraints;
import com.ericsson.client.appl.gui.WzLabel;
import com.ericsson.client.appl.gui.WzPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import no.dravivio.client.gui.AxxMultilineLabel2;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.table.AxxBaseRendererLabel;
import no.dravivio.common.annotations.PluginData;
import no.dravivio.mgt.MOID;

@PluginData(id = "emChooseSetup")
public class SelectLtuSetup extends EasyMigrationWizardPage
{
    JComboBox<CardSetup> setups;
    AxxMultilineLabel2 errorLabel;

    public SelectLtuSetup()
    {
        super("emChooseSetup", "64x64/NeConfig.gif", "16x16/NeConfig.gif");
    }

    @Override
    protected void initGui(JPanel panel)
    {
        WzLabel sl = new WzLabel(WzLabel.WzLabelType.SETABLE);
        sl.setText(getLanguage("ChooseLtuSetup"));

        setups = new JComboBox<CardSetup>();
        setups.addItemListener(new LtuSelectionListener());
        setups.setRenderer(new LtuValidRenderer());

        // Rows 0 to 3 hold a spacer, the label, the combo box and the error panel, with the spacer
        // and error panel taking the vertical weight.
        panel.add(new AxxSpace(), new WzBagConstraints(0, 0, 0.0, 1.0, 3));
        panel.add(sl, new WzBagConstraints(0, 1, 0.0, 0.0, 3));
        // Plain GridBagConstraints with NONE fill and ipadx 10 keep the combo box at its preferred
        // width plus 10 pixels, anchored west.
        panel.add(setups, new GridBagConstraints(0,
                                                 2,
                                                 1,
                                                 1,
                                                 0.0,
                                                 0.0,
                                                 GridBagConstraints.WEST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0),
                                                 10,
                                                 0));

        WzPanel errorPanel = new WzPanel();
        panel.add(errorPanel, new WzBagConstraints(0, 3, 0.0, 1.0, 3));
        errorLabel = new AxxMultilineLabel2();
        errorPanel.add(errorLabel, new WzBagConstraints(0, 0, 1.0, 1.0, 1));
    }

    @Override
    protected void loadData()
    {
        List<CardSetup> s = controller.getCardSetups();
        // A temporary JComboBox only builds the model from the array. Its first item starts out
        // selected, or nothing is selected when the list is empty.
        setups.setModel(new JComboBox<CardSetup>(s.toArray(new CardSetup[0])).getModel());
        selectStartingLtu();
    }

    private void selectStartingLtu()
    {
        MOID m = (MOID)get("StartedFromLtu");
        // The fallback is the model's current selection: the first setup, or null for an empty
        // list.
        CardSetup s = (CardSetup)setups.getSelectedItem();

        if (m != null) {
            // The first setup that contains the stored MOID wins, and without a match the fallback
            // stays.
            for (int i = 0; i < setups.getItemCount(); i++) {
                CardSetup c = setups.getItemAt(i);
                if (c.isContaining(m)) {
                    s = c;
                    break;
                }
            }
        }

        setups.getModel().setSelectedItem(s);
        // Called directly because selecting the item that is already selected fires no item event,
        // so the shared setup and errors would otherwise not be refreshed.
        chooseSetup(s);
    }

    /**
     * Choose a LTU
     * @param s Choose this ltu.
     */
    protected void chooseSetup(CardSetup s)
    {
        // The shared setup is replaced and the page's error set emptied before new errors are
        // added, so only the current choice's errors remain.
        clearState();
        setLtuSetup(s);
        clearErrors();

        // A null choice, from an empty list, leaves an error in place, so the page's error set is
        // not empty.
        if (s == null) {
            // Can not proceed.
            String error = getLanguage("NoLtusAvailable");
            errorLabel.setText(error);
            addError(error);
        }
        else if (s.getInvalidReasons().size() > 0) {
            // Fault(s) found, add them to errors and display.
            String faults = join(s.getInvalidReasons(), "\r\n");
            setups.setToolTipText(faults);
            errorLabel.setText(faults);
            addError(faults);
        }
        else {
            // All valid!
            setups.setToolTipText("");
            errorLabel.setText("");
        }
    }

    private void clearState()
    {
        // Adds a null element to the page's error set and republishes the map.
        addError(null);
    }

    /**
     * Join strings with a delimiter between them.
     */
    protected static String join(Iterable<String> strings, String delimiter)
    {
        // Null or empty input gives "". For ["x"] the result is "x" with no delimiter, and for
        // ["x", "y"] with "; " it is "x; y".
        if (strings != null && strings.iterator().hasNext()) {
            Iterator<String> i = strings.iterator();
            StringBuilder sb = new StringBuilder(i.next());
            while (i.hasNext()) {
                sb.append(delimiter).append(i.next());
            }
            return sb.toString();
        }

        return "";
    }

    private class LtuSelectionListener implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
            // A selection change fires DESELECTED for the old item and SELECTED for the new one,
            // and only the new one is handled.
            if (e.getStateChange() != ItemEvent.SELECTED)
                return;
            CardSetup s = (CardSetup)e.getItem();
            chooseSetup(s);
        }
    }

    /**
     * Shows each setup by name, marks invalid ones and lists the reasons in the tooltip.
     */
    private class LtuValidRenderer extends AxxBaseRendererLabel implements ListCellRenderer<Object>
    {
        private static final long serialVersionUID = -2795732483249559785L;

        public LtuValidRenderer()
        {
            setOpaque(true);
        }

        @Override
        public Component getListCellRendererComponent(
            JList<?> list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            CardSetup s = (CardSetup)value;

            // value is null when the combo box has no selection, and the prompt text is shown
            // then.
            if (value != null) {
                setText(s.toString());
                setValid(s.isValid());
                setToolTipText(join(s.getInvalidReasons(), "\r\n"));
            }
            else {
                setText("Choose a LTU");
            }

            // The colours are set on every call because this single label is reused for every
            // cell.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            return this;
        }
    }
}
