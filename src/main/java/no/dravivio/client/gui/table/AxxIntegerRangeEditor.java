/*
 * Edits an integer range both as a JTable cell and as a form field, through one editable combo box
 * whose text field shows the range as text and whose popup holds a scrollable checkbox panel.
 * Typing in the field is parsed into the panel, and checkbox clicks make the panel fire an action
 * that writes the range back to the text, the form node and focus. The panel's range is the
 * editor's value. The table and node fields are null until the matching host asks for the
 * component, and the listeners use that to pick the table or the form path.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.PopupMenuAdapter;
import no.dravivio.client.gui.combo.AbstractPopupComboBox;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.common.OSUtil;
import no.dravivio.common.val.AxxIntegerRange;

/**
 * Cell editor for integer range types. This is implemented as a form editor as well, for
 * use in the ordinary forms.
 * <p>
 * The component has these child components:
 * <ul>
 * <li>popup: the popup menu</li>
 * <li>panel: the panel containing check boxes for the integer range.</li>
 * </ul>
 */
public class AxxIntegerRangeEditor extends DefaultCellEditor implements IFormEditor {

    /** the popup with the panel containing the integer ranges. */
    private AxxPopupMenu popup = new AxxPopupMenu();

    /** the panel containing a gui representation of the range (checkboxes). */
    private AxxIntegerRangePanel panel = new AxxIntegerRangePanel();

    /**
     * Read only when the table asks for the component; while true the combo drops its border and
     * takes the table's selection colors.
     */
    private boolean installTableLF = true;

    /**
     * Set only by getFormComponent and never cleared, so once set, later edits keep being pushed
     * into this node.
     */
    private AxxFormNode editNode;
    private JTable table;
    private Combo combo;

    /**
     * Passed to super and read back through getComponent(), since a field cannot be assigned
     * before the super call returns.
     */
    private static class Combo extends AbstractPopupComboBox {
    }

    private AxxIntegerRangeComboBoxEditor comboBoxEditor = new AxxIntegerRangeComboBoxEditor();

    /**
     * Runs when the panel fires after a checkbox click: the new range goes into the combo's item,
     * then into the node and text in form mode; table mode returns focus to the table and enables
     * Save, otherwise focus goes back to the combo.
     */
    private ActionListener actionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            AxxIntegerRange integerRange = panel.getIntegerRange();
            comboBoxEditor.setItem(integerRange);
            if (editNode != null) {
                editNode.setValue(integerRange);
                editNode.setEdited(true);
                comboBoxEditor.getEditor().setText(integerRange.toString());
            }
            if (table != null) {
                table.grabFocus();
                setActionStatus("Save", true);
            } else {
                combo.requestFocus();
            }
            combo.repaint();

        }
    };

    /**
     * Before the popup shows, text typed since the last sync is parsed into the panel so the
     * checkboxes match it. The popup is then moved above the combo if it would cross the usable
     * screen bottom.
     */
    PopupMenuAdapter popUpListener = new PopupMenuAdapter() {

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            String inputStr = comboBoxEditor.getEditor().getText();
            AxxIntegerRange integerRange = panel.getIntegerRange();
            if (!inputStr.equals(integerRange.toString())) {
                panel.setIntegerRange(inputStr);
                if (editNode != null) {
                    editNode.setValue(panel.getIntegerRange());
                    editNode.setEdited(true);

                }
            }

            // Subtracting the bottom inset keeps the popup clear of a bottom taskbar.
            Insets scrInsets = Toolkit.getDefaultToolkit().getScreenInsets(
                    GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
            int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height - scrInsets.bottom;

            int comboY = (int) combo.getLocationOnScreen().getY();
            int comboHeight = combo.getSize().height;
            int popupHeight = (int) popup.getPreferredSize().getHeight();

            // Example: usable height 1080-40=1040, combo at y 900 and 20 high gives popupY 930; a
            // 150 high popup ends at 1080 > 1040, so it is placed at y 900-150=750.
            int popupY = comboY + comboHeight + 10;
            if ((popupY + popupHeight) > screenHeight) {
                popup.setLocation((int) combo.getLocationOnScreen().getX(), comboY - popupHeight);
            }
        }
    };

    private AxxScrollPane scrollPanel;

    /**
     * Construct a new editor.
     */
    public AxxIntegerRangeEditor() {

        super(new Combo());

        combo = (Combo) getComponent();
        // Off Windows the combo gets a border in the panel background color and the panel is
        // transparent.
        if (!OSUtil.isWindows()) {
            combo.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Panel.background")));
            panel.setOpaque(false);
        }

        scrollPanel = new AxxScrollPane(panel, AxxScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                AxxScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPanel.setBorder(null);
        scrollPanel.setOpaque(false);
        // The panel needs the scroll pane and popup before its first range is set, because
        // building the checkboxes sets their preferred heights.
        panel.setScrollPanel(scrollPanel);
        panel.setPopup(popup);
        popup.add(scrollPanel);

        combo.setPopupMenu(popup);
        combo.setAdjustWidth(true);
        // Editable with the custom editor so typed text reaches the key listener in
        // AxxIntegerRangeComboBoxEditor.
        combo.setEditable(true);
        combo.setEditor(comboBoxEditor);
        combo.getPopupMenu().addPopupMenuListener(popUpListener);

        AxxIntegerRangeRenderer renderer = new AxxIntegerRangeRenderer();
        renderer.setBackground(Color.BLACK);
        combo.setRenderer(renderer);

        panel.addActionListener(actionListener);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean,
     * int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int column) {
        table = tbl;
        // With this false, JTable keeps the edit open when focus moves into the popup's
        // checkboxes.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);
        if (installTableLF) {
            combo.setBorder(null);
            combo.setBackground(UIManager.getColor("Table.selectionBackground"));
            combo.setForeground(UIManager.getColor("Table.selectionForeground"));
        }
        setValue(value);

        return combo;
    }

    /**
     * Values that are not AxxIntegerRange, including null, empty the panel and text.
     */
    private void setValue(Object value) {
        // The panel rebuilds its checkboxes only when the set of ids differs from its current
        // range; otherwise it just updates their selection.
        if (value instanceof AxxIntegerRange) {
            AxxIntegerRange integerRange = (AxxIntegerRange) value;
            panel.setIntegerRange(integerRange);
            comboBoxEditor.getEditor().setText(integerRange.toString());
        } else {
            panel.setIntegerRange(new AxxIntegerRange());
            comboBoxEditor.getEditor().setText("");
        }
    }

    /**
     * Looks up the named action in the "MLCraftFormViewer" context and sets its enabled state.
     */
    private void setActionStatus(String name, boolean status) {
        ApplicationManager.getInstance().getApplicationContext("MLCraftFormViewer").getAction(name).setEnabled(status);
    }

    /**
     * Form path: storing the node makes typing and checkbox clicks write into it; the same combo
     * is returned as for tables.
     */
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        editNode = node;
        setValue(value);
        return combo;
    }

    /**
     * Returns the panel's range, not the raw text; each key release parses the text into the
     * panel, so both agree once that deferred parse has run.
     */
    public Object getCellEditorValue() {
        return panel.getIntegerRange();
    }

    /*
     * (non-Javadoc)
     *
     * @see no.dravivio.client.gui.forms.IFormEditor#addActionListener(java.awt.event.ActionListener)
     */
    public void addActionListener(ActionListener l) {
        // Registered on the panel, so these listeners hear checkbox clicks only, not typing.
        panel.addActionListener(l);
    }

    /*
     * (non-Javadoc)
     *
     * @see no.dravivio.client.gui.forms.IFormEditor#removeActionListener(java.awt.event.ActionListener)
     */
    public void removeActionListener(ActionListener l) {
        panel.removeActionListener(l);
    }

    /**
     * Text-field editor for the combo. Each key release either ends the table edit (Enter) or
     * reparses the text into the panel. While it has focus, Save is disabled and restored only if
     * the text is unchanged.
     */
    class AxxIntegerRangeComboBoxEditor implements ComboBoxEditor {

        private static final String ML_CRAFT_FORM_VIEWER = "MLCraftFormViewer";

        public AxxTextField editor;
        boolean inProgress = false;
        private String textWhenFocusGained = "";
        private boolean isSaveBtnEnabled = false;

        public AxxTextField getEditor() {
            return editor;
        }

        public void setEditor(AxxTextField editor) {
            this.editor = editor;
        }

        public AxxIntegerRangeComboBoxEditor() {
            editor = new AxxTextField();
            editor.setBorder(null);
            editor.addKeyListener(new KeyAdapter() {
                /*
                 * (non-Javadoc)
                 *
                 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
                 */
                @Override
                public void keyReleased(final KeyEvent e) {
                    // Deferred to run after the current event has been handled.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                                if (table != null) {
                                    // Stopping the edit makes the table take getCellEditorValue(),
                                    // the panel's range.
                                    table.editingStopped(null);
                                    table.requestFocus();
                                }
                            } else {
                                String text = editor.getText();
                                inProgress = true;
                                panel.setIntegerRange(text);
                                AxxIntegerRange integerRange = panel.getIntegerRange();
                                // The node is given the range parsed from the typed text, and only
                                // while the popup is hidden.
                                if (!popup.isVisible() && editNode != null) {
                                    editNode.setValue(integerRange);
                                    editNode.setEdited(true);
                                }
                                inProgress = false;
                            }
                        }

                    });
                };
            });

            // Relies on the field already having at least three focus listeners; the one at index
            // 2 is replaced by the adapter below.
            editor.removeFocusListener(editor.getFocusListeners()[2]);
            editor.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent e) {
                    // Snapshot of text and Save state taken so focusLost can tell whether anything
                    // changed.
                    textWhenFocusGained = editor.getText();
                    isSaveBtnEnabled = ApplicationManager.getInstance().getApplicationContext(ML_CRAFT_FORM_VIEWER).getAction(
                            SaveAction.class).isEnabled();
                    if (isSaveBtnEnabled) {
                        ApplicationManager.getInstance().getApplicationContext(ML_CRAFT_FORM_VIEWER).setActionEnabled(
                                SaveAction.class, false);
                    }
                    // With the popup closed, focusing selects all text for overtyping; with it
                    // open, the caret moves to the end instead.
                    if (!popup.isVisible()) {

                        editor.selectAll();
                    } else {
                        editor.setCaretPosition(editor.getText().length());
                    }
                }

                @Override
                public void focusLost(FocusEvent e) {

                    // Save is re-enabled only when it was enabled before and the text is
                    // unchanged; after a change it stays disabled here, and in table mode the
                    // panel's action listener enables it.
                    if (textWhenFocusGained.equals(editor.getText()) && isSaveBtnEnabled) {

                        ApplicationManager.getInstance().getApplicationContext(ML_CRAFT_FORM_VIEWER).setActionEnabled(
                                SaveAction.class, true);
                    }

                }

            });

        }

        /**
         * JComboBox registers itself here when the editor is installed, so it hears Enter in the
         * field and checkbox clicks in the panel; the listener is also kept in the enclosing cell
         * editor's listenerList.
         */
        public void addActionListener(ActionListener l) {
            editor.addActionListener(l);
            listenerList.add(ActionListener.class, l);
            panel.addActionListener(l);
        }

        public void removeActionListener(ActionListener l) {
            editor.removeActionListener(l);
            listenerList.remove(ActionListener.class, l);
            panel.removeActionListener(l);

        }

        public Component getEditorComponent() {
            return editor;
        }

        public void selectAll() {

        }

        /**
         * A null item leaves the current text in place.
         */
        public void setItem(Object anObject) {
            if (anObject != null) {
                editor.setText(anObject.toString());
            }
        }

        /**
         * Returns the raw text; the parsed range is available from the panel.
         */
        public Object getItem() {
            return editor.getText();
        }
    }
}
