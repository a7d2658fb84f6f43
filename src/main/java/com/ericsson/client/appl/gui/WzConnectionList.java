package com.ericsson.client.appl.gui;

import com.ericsson.client.appl.WizardComponents.AbstractOverviewComponent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Radio button list of a task selection page: a button for creating a new connection, disabled
 * with the reasons shown under it while its prerequisites are missing, and a button for each
 * existing connection (or a text saying there are none).
 */
public class WzConnectionList extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Tells what is missing before a new connection can be made.
     */
    public interface PrereqChecker {

        /**
         * @return the error texts, empty if a new connection can be made
         */
        List<String> getPrereqErrors();
    }

    /**
     * One group for both sections, so at most one of the new and existing buttons is selected.
     */
    private ButtonGroup group = new ButtonGroup();

    private JPanel newPanel = new JPanel(new GridBagLayout());

    private JPanel existingPanel = new JPanel(new GridBagLayout());

    private WzLabel noExisting;

    /**
     * The connection of each button, new ones first.
     */
    private Map<JRadioButton, AbstractOverviewComponent> buttons = new LinkedHashMap<JRadioButton, AbstractOverviewComponent>();

    private List<JRadioButton> existingButtons = new ArrayList<JRadioButton>();

    private List<ItemListener> listeners = new ArrayList<ItemListener>();

    /**
     * @param newTitle title over the button for a new connection
     * @param existingTitle title over the buttons of the existing connections
     * @param noExistingText text shown when there are no existing connections
     */
    public WzConnectionList(String newTitle, String existingTitle, String noExistingText) {
        super(new GridBagLayout());
        setOpaque(false);
        newPanel.setOpaque(false);
        existingPanel.setOpaque(false);
        noExisting = new WzLabel(noExistingText, WzLabel.WzLabelType.NONE);

        add(new WzLabel(newTitle, WzLabel.WzLabelType.SUB_HEADER), constraints(0, 0));
        // The top insets put 5 pixels under each title and 15 above the second title.
        add(newPanel, constraints(1, 5));
        add(new WzLabel(existingTitle, WzLabel.WzLabelType.SUB_HEADER), constraints(2, 15));
        add(existingPanel, constraints(3, 5));
        // The list starts with the no-connections text shown.
        clearExisting();
    }

    private static GridBagConstraints constraints(int y, int top) {
        return new GridBagConstraints(0, y, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(top, 0, 0, 0), 0, 0);
    }

    /**
     * Adds the button for creating a new connection. If the checker reports errors the button is
     * disabled and the errors are listed under it.
     *
     * @param component the new, empty connection selected by the button
     * @param checker tells what is missing
     */
    public void addNew(AbstractOverviewComponent component, PrereqChecker checker) {
        JRadioButton button = createButton("Create new", component);
        // Rows continue after what the panel already holds, so a second call adds another button,
        // with its errors, below the first.
        int y = newPanel.getComponentCount();
        newPanel.add(button, constraints(y++, 0));
        // A null checker or a null list leaves the button enabled.
        List<String> errors = checker == null ? null : checker.getPrereqErrors();
        if (errors != null && !errors.isEmpty()) {
            // A disabled button is also skipped by setSelected.
            button.setEnabled(false);
            for (String error : errors) {
                newPanel.add(new WzLabel(error, WzLabel.WzLabelType.ERROR), constraints(y++, 0));
            }
        }
        revalidate();
    }

    /**
     * Removes the buttons of the existing connections.
     */
    public void clearExisting() {
        // Taken out of the group and the map, so getSelected and setSelected no longer see them.
        // If the removed button was selected, the group is left with no selection.
        for (JRadioButton button : existingButtons) {
            group.remove(button);
            buttons.remove(button);
        }
        existingButtons.clear();
        existingPanel.removeAll();
        existingPanel.add(noExisting, constraints(0, 0));
        revalidate();
        repaint();
    }

    /**
     * Adds a button for each of the connections.
     */
    public void setExisting(List<? extends AbstractOverviewComponent> connections) {
        // Null or empty changes nothing: the list is not cleared, and the no-connections text
        // stays only if nothing was listed before.
        if (connections == null || connections.isEmpty()) {
            return;
        }
        // Harmless when an earlier call already removed the text, since calls without
        // clearExisting append.
        existingPanel.remove(noExisting);
        for (AbstractOverviewComponent c : connections) {
            JRadioButton button = createButton(c.getText(), c);
            existingButtons.add(button);
            // The row is the count of components, which starts at 0 once the text is removed and
            // continues when appending.
            existingPanel.add(button, constraints(existingPanel.getComponentCount(), 0));
        }
        revalidate();
        repaint();
    }

    private JRadioButton createButton(String text, AbstractOverviewComponent component) {
        JRadioButton button = new JRadioButton(text);
        button.setOpaque(false);
        group.add(button);
        buttons.put(button, component);
        // Listeners added before the button existed are attached here, so every listener hears
        // every button whatever the order of calls.
        for (ItemListener l : listeners) {
            button.addItemListener(l);
        }
        return button;
    }

    /**
     * The listener is told when a button is selected or deselected.
     */
    public void addItemListener(ItemListener l) {
        listeners.add(l);
        for (JRadioButton button : buttons.keySet()) {
            button.addItemListener(l);
        }
    }

    /**
     * @return the connection of the selected button, or null
     */
    public AbstractOverviewComponent getSelected() {
        for (Map.Entry<JRadioButton, AbstractOverviewComponent> e : buttons.entrySet()) {
            if (e.getKey().isSelected()) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * Selects the button of the connection, if it is listed and enabled.
     */
    public void setSelected(AbstractOverviewComponent component) {
        for (Map.Entry<JRadioButton, AbstractOverviewComponent> e : buttons.entrySet()) {
            // Matches by identity or equals; null finds a button whose connection is null. A
            // matching but disabled button ends the search without changing the selection.
            if (e.getValue() == component || (e.getValue() != null && e.getValue().equals(component))) {
                if (e.getKey().isEnabled()) {
                    e.getKey().setSelected(true);
                }
                return;
            }
        }
    }
}
