/*
 * Shows an enum value as a label in table cells and forms, and edits it through a combo box whose
 * model lists the enum's labels. setValue loads an enum into the model while userAction is false,
 * so the combo fires no action events during loading. The EnumCombo subclass drops action events
 * whenever userAction is false. In a table, the key and action listeners call commit, which stops
 * editing on the table remembered from the last renderer or editor call. getCellEditorValue then
 * turns the selected label into a cloned enum. Listeners are added on the first table-editor or
 * form call, guarded by one shared initialize flag.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import no.dravivio.client.gui.AxxEnumComboBoxModel;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;

/**
 * AxxComboTableCell is an AxxTableCell with an editor that shows a combo-box consisting of enum values.
 */
public class AxxComboTableCell extends AxxTableRendererEditor implements IFormEditor {

    /**
     * Its action events pass only while userAction is true; the enum model is installed in the
     * constructor.
     */
    protected JComboBox combo = new EnumCombo();

    /**
     * Enum last given to setValue and shown by the model; the item renderer and getCellEditorValue
     * read its constraint and label.
     */
    private AxxEnum aEnum;

    /**
     * Set by the renderer and editor calls; commit stops editing on it, so commit works only after
     * one of those calls.
     */
    private JTable table;

    /**
     * False while setValue loads the model and while a key is held in the table editor; true after
     * a load or a key release.
     */
    protected boolean userAction = false;

    protected AxxEnumComboBoxModel model = new AxxEnumComboBoxModel(false);

    /**
     * True until the first table-editor or form call registers its listeners; because both paths
     * share it, only the path that runs first adds listeners.
     */
    private boolean initialize = true;

    /**
     * Raised when the form gets a value that is not the same object as the current selection, and
     * cleared once targets are invoked, so invokeTargets runs once per such change.
     */
    private boolean trigger = true;

    /**
     * Set in form mode when the combo has no tooltip yet; the tooltip then tracks the state
     * message of the chosen value.
     */
    private boolean overrideInitialTooltip = false;

    /**
     * Renderer for individual combobox items.
     */
    public class ItemRenderer extends AxxBaseRendererLabel implements ListCellRenderer {

        /**
         * These colours are read from UIManager each time a renderer is built.
         */
        public final Color BACKGROUND = UIManager.getColor("List.background");

        public final Color FOREGROUND = UIManager.getColor("List.foreground");

        public final Color SELECTION_BACKGROUND = UIManager.getColor("List.selectionBackground");

        public final Color SELECTION_FOREGROUND = UIManager.getColor("List.selectionForeground");

        /**
         * Fixed insets chosen at construction; getInsets returns them whatever argument it gets.
         */
        private Insets INSETS;

        public ItemRenderer() {
            this(GUIConstants.INSETS);
        }

        public ItemRenderer(Insets insets) {
            setBorder(GUIConstants.NO_CELL_BORDER);
            setHorizontalTextPosition(SwingConstants.LEFT);
            INSETS = insets;
        }

        public Insets getInsets(Insets insets) {
            return INSETS;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // On skinned Vista-or-later look and feels the item is opaque only when selected and
            // index >= 0, so the combo's own display area (index -1) stays transparent.
            setOpaque((GUIUtil.IS_VISTA_OR_LATER && GUIUtil.IS_UI_SKINNED) ? (isSelected && index >= 0) : isSelected);
            setBackground(isSelected ? SELECTION_BACKGROUND : BACKGROUND);
            setForeground(isSelected ? SELECTION_FOREGROUND : FOREGROUND);
            setText((value != null) ? value.toString() : "");
            if (aEnum != null) {
                AxxEnumConstraint c = (AxxEnumConstraint) aEnum.getConstraint();
                if (c != null && value != null) {
                    // The label is mapped back to its int value through the constraint so validity
                    // and warning can be checked per item.
                    int enumValue = c.getValue(value.toString());
                    setValid(c.isValid(enumValue));
                    if (c.isWarning(enumValue))
                        setIcon(ResourceService.getInstance().getImage("tiny/Warning10x10.gif"));
                    else
                        setIcon(null);
                }
            }
            return this;
        }
    }

    private class EnumCombo extends JComboBox {

        /**
         * Fires action events only while a user action is in progress.
         */
        public void fireActionEvent() {
            // This gate is what keeps model loading in setValue from committing an edit.
            if (userAction == true) {
                super.fireActionEvent();
            }
        }

    }

    /**
     * The model is installed before any value is set, and at most 25 rows show in the popup.
     */
    public AxxComboTableCell() {
        combo.setModel(model);
        combo.setMaximumRowCount(25);
        label.setHorizontalTextPosition(SwingConstants.LEFT);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        this.table = table;
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Null and any non-AxxEnum value show a placeholder text instead of a label.
        if (value instanceof AxxEnum) {
            String item = ((AxxEnum) value).getLabel();
            label.setText(item);
            setState(value);
        } else {
            label.setText("<unmapped aEnum>");
        }

        return label;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.table = table;

        if (initialize) {
            combo.setBorder(new LineBorder(Color.black));

            combo.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent e) {
                    int keyCode = e.getKeyCode();
                    // Enter and Escape both commit, so Escape does not discard the choice; other
                    // keys clear userAction so an action fired while the key is down does not
                    // commit.
                    if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ESCAPE) {
                        commit();
                    } else {
                        userAction = false;
                    }
                }

                public void keyReleased(KeyEvent e) {
                    // Re-arms commits once the key is released.
                    userAction = true;
                }

            });

            combo.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // With userAction true, as after a mouse pick in the popup, a choice commits
                    // at once.
                    if (userAction) {
                        commit();
                    }
                }

            });

            initialize = false;
            combo.setRenderer(new ItemRenderer());
        }
        // The tooltip carries the constraint's problem description for the incoming value; null
        // clears it.
        combo.setToolTipText(getStateMessage(value));

        // The combo edits a copy (choosing a label sets the value of the enum it shows), so the
        // table gets the chosen value as a new value of the cell, and tells its listeners.
        setValue(value instanceof AxxEnum ? ((AxxEnum) value).clone() : value);
        return combo;
    }

    private String getStateMessage(Object value) {
        if (value == null || !(value instanceof AxxEnum))
            return null;
        AxxEnum aEnum = (AxxEnum) value;
        AxxEnumConstraint c = (AxxEnumConstraint) aEnum.getConstraint();
        if (c != null) {
            // The enum's value is taken as an Integer.
            int enumValue = ((Integer) aEnum.getValue()).intValue();
            return c.getProblemDescription(enumValue);
        } else {
            return null;
        }
    }

    public Object getCellEditorValue() {
        // The model holds labels as strings and sets a chosen label's value on the enum it shows,
        // so a label equal to the current one returns a copy of that enum: the node or cell never
        // holds the enum the combo goes on changing.
        String value = (String) combo.getSelectedItem();

        if (value == null || value.equals(aEnum.getLabel())) {
            return aEnum != null ? aEnum.clone() : null;
        }

        // A different label is set on a clone, so the enum held by the model stays as loaded.
        AxxEnum newEnum = (AxxEnum) aEnum.clone();
        newEnum.setValue(value);
        return newEnum;
    }

    private void commit() {
        // JTable.editingStopped reads getCellEditorValue, stores it in the cell and removes the
        // editor.
        table.editingStopped(null);
    }

    public void addActionListener(ActionListener l) {
        // Listeners go on the combo itself, so they are gated by userAction like the internal
        // ones.
        combo.addActionListener(l);
    }

    public void removeActionListener(ActionListener l) {
        combo.removeActionListener(l);
    }

    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        Object oldValue = combo.getSelectedItem();

        if (oldValue != null & oldValue != value) {
            trigger = true;
        }

        // The node's property constraint decides between the editable combo and the read-only
        // label.
        PropertyConstraint pc = node.getPropertyConstraint();

        if (initialize) {
            combo.setRenderer(new ItemRenderer(GUIConstants.FORM_COMBO_INSETS));
            combo.addKeyListener(new KeyAdapter() {

                public void keyPressed(KeyEvent e) {
                    int keyCode = e.getKeyCode();
                    // In forms, Enter, Escape and navigation keys fire an action event with
                    // userAction forced true and then restored, so browsing with the keys reaches
                    // action listeners.
                    if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ESCAPE || keyCode == KeyEvent.VK_UP
                            || keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_PAGE_UP
                            || keyCode == KeyEvent.VK_PAGE_DOWN) {
                        // Deferred so the event fires after the combo has handled the key and
                        // updated its selection.
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                boolean previous = userAction;
                                userAction = true;
                                ((EnumCombo) combo).fireActionEvent();
                                userAction = previous;
                            }

                        });
                    }
                }

            });
            initialize = false;
        }

        if (pc != null && pc.isEditable()) {
            // As in the table: the combo edits a copy, so that the node's value is not changed
            // under it and a choice reaches the node as a new, edited value.
            setValue(value instanceof AxxEnum ? ((AxxEnum) value).clone() : value);

            if (combo.getToolTipText() == null) {
                overrideInitialTooltip = true;
            } else {
                overrideInitialTooltip = false;
            }

            if (overrideInitialTooltip) {
                combo.setToolTipText(getStateMessage(value));
                // The listener refreshes the tooltip from the newly chosen value and returns focus
                // to the combo.
                combo.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        combo.setToolTipText(getStateMessage(getCellEditorValue()));
                        combo.requestFocus();
                    }

                });
            }

            // Without a "lazy" property, a new value is pushed to the node's targets in the form
            // container; clearing trigger stops repeats for the same value.
            if (trigger && value != null && node.getProperty("lazy") == null) {
                FormUtil.invokeTargets(FormUtil.getFormContainer(combo), node, value);
                trigger = false;
            }

            return combo;
        } else {
            if (trigger && value != null && node.getProperty("lazy") == null) {
                FormUtil.invokeTargets(FormUtil.getFormContainer(label), node, value);
                trigger = false;
            }

            if (value instanceof AxxEnum) {
                String item = ((AxxEnum) value).getLabel();
                label.setText(item);
                setState(value);
            } else {
                // A non-enum value shows a run of spaces.
                label.setText("           ");
            }

            return label;
        }
    }

    protected void setValue(Object value) {
        // Null is ignored, keeping the previous enum. For a non-null value, userAction ends up
        // true after the load whatever it was before.
        if (value != null) {
            userAction = false;
            model.setEnum(aEnum = (AxxEnum) value);
            userAction = true;
        }
    }

    /**
     * A missing constraint counts as valid; otherwise the enum's Integer value is checked against
     * the constraint.
     */
    protected boolean isValid(Object value) {
        boolean valid = true;
        AxxEnum e = (AxxEnum) value;
        AxxEnumConstraint c = (AxxEnumConstraint) e.getConstraint();
        if (c != null) {
            int enumValue = ((Integer) e.getValue()).intValue();
            valid = c.isValid(enumValue);
        }
        return valid;
    }

    protected boolean isWarning(Object value) {
        boolean warning = false;
        AxxEnum e = (AxxEnum) value;
        AxxEnumConstraint c = (AxxEnumConstraint) e.getConstraint();
        if (c != null) {
            int enumValue = ((Integer) e.getValue()).intValue();
            warning = c.isWarning(enumValue);
        }
        return warning;
    }

    /**
     * Set the state of this cell; determine if its validity is OK or if it should be treated as a
     * warning.
     */
    private void setState(Object value) {
        // A null value leaves the label's validity and icon as they were.
        if (value != null) {
            label.setValid(isValid(value));
            if (isWarning(value))
                label.setIcon(ResourceService.getInstance().getImage("tiny/Warning10x10.gif"));
            else
                label.setIcon(null);
        }
    }

}
