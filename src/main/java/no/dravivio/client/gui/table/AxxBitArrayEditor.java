/*
 * Cell and form editor for AxxBitArray values, built on a popup combo box. Its text field takes a
 * comma list of bit positions and ranges, and its popup shows an AxxBitArrayPanel inside a scroll
 * pane. The value being edited lives in the shared bitArray field: setValue loads it into the
 * panel and the text, the panel's action listener copies clicks back into it, and typed text is
 * checked and parsed after each key. Before the popup opens, its listener reconciles the text with
 * the value. In form mode each accepted change is also written to the AxxFormNode with edited and
 * valid flags.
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
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.PopupMenuAdapter;
import no.dravivio.client.gui.combo.AbstractPopupComboBox;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.common.OSUtil;
import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxValueConstraint;

public class AxxBitArrayEditor extends DefaultCellEditor implements IFormEditor {
    private static class Combo extends AbstractPopupComboBox {

    }

    private AxxPopupMenu popup = new AxxPopupMenu();
    private AxxBitArrayPanel panel = new AxxBitArrayPanel();
    /**
     * Current value, read and replaced by setValue, the panel listener, the popup listener and the
     * key handler. When it is null, typing does nothing and the popup is cancelled.
     */
    private AxxBitArray bitArray;
    private boolean installTableLF = true;
    /**
     * Set only by getFormComponent; in table use it stays null and every write-back to a node is
     * skipped.
     */
    private AxxFormNode editNode;
    private JTable table;
    private Combo combo;
    private AxxBitArrayComboBoxEditor comboBoxEditor = new AxxBitArrayComboBoxEditor();

    /**
     * Runs when the panel fires an action and takes the panel's array as the new value; a null
     * result makes the combo read-only. In form mode the value is pushed to the node and the text
     * is rewritten from it. Focus then goes back to the table, or else to the combo, so editing
     * continues.
     */
    private ActionListener actionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {

            bitArray = panel.getBitArray();
            if (bitArray == null) {
                combo.setEditable(false);
                return;
            }
            if (editNode != null) {
                editNode.setValue(bitArray);
                editNode.setEdited(true);
                comboBoxEditor.setValid(true);
                editNode.setProperty("valid", Boolean.TRUE);
                comboBoxEditor.getEditor().setContentValid(true);
                bitArray.setValid(true);
                comboBoxEditor.getEditor().setText(bitArray.toString());
            }

            if (table != null) {
                table.grabFocus();
            } else {
                combo.requestFocus();
            }
            combo.repaint();
        }
    };

    @SuppressWarnings("serial")
    public AxxBitArrayEditor() {
        // A super call must come first, so the combo is built inline and then fetched back through
        // getComponent() as a typed reference.
        super(new Combo());
        combo = (Combo) getComponent();
        if (!OSUtil.isWindows()) {
            // Off Windows the combo gets a border in the panel background colour, and the panel is
            // made transparent so the popup background shows through.
            combo.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Panel.background")));
            panel.setOpaque(false);
        }

        // Popup content scrolls vertically only; the panel is given both its scroll pane and the
        // popup.
        AxxScrollPane scrollPanel = new AxxScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPanel.setBorder(null);
        scrollPanel.setOpaque(false);
        panel.setScrollPanel(scrollPanel);

        panel.setPopup(popup);
        popup.add(scrollPanel);
        combo.setPopupMenu(popup);
        combo.setAdjustWidth(true);

        // Editable with the custom editor, so the user types into that editor's text field and the
        // combo's getItem and setItem go through it.
        combo.setEditable(true);

        combo.setEditor(comboBoxEditor);

        combo.getPopupMenu().addPopupMenuListener(popUpListener);
        

        // The renderer ignores the item it is given and always draws the editor's current
        // bitArray, so the closed combo shows the value being edited.
        AxxBitArrayRenderer renderer = new AxxBitArrayRenderer() {
            @Override
            public void setValue(Object value) {
                super.setValue(bitArray);
            }
        };
        renderer.setBackground(Color.BLACK);
        combo.setRenderer(renderer);
        
        panel.addActionListener(actionListener);

    }

    PopupMenuAdapter popUpListener = new PopupMenuAdapter() {

        // This happens before popup is visible
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

            // With no value there is nothing to show, so the popup is cancelled.
            if (bitArray == null) {
                combo.getPopupMenu().show(false);
                return;
            }

            // Valid text wins over the panel: it is parsed and loaded with setValue, and it is
            // written to the node only when compareTo says it differs from the current value.
            if (comboBoxEditor.isValid()) {
                String inputStr = comboBoxEditor.getEditor().getText();
                AxxBitArray parsedBitArray = comboBoxEditor.convertString(inputStr);

                if (editNode != null && parsedBitArray.compareTo(bitArray) != 0) {
                    editNode.setValue(parsedBitArray);
                    editNode.setEdited(true);
                }
                parsedBitArray.setValid(true);
                setValue(parsedBitArray);
            } else {
                // Invalid text resets the panel to an all-zero array with the same byte length and
                // constraint, marked invalid. The typed text is then put back and kept flagged
                // invalid, because setValue rewrites the field whenever the zero array's string
                // passes the check.
                String inputStr = comboBoxEditor.getEditor().getText();
                AxxBitArray clearedBitArray = new AxxBitArray();
                clearedBitArray.setDynamicConstraint(bitArray.getConstraint());
                byte[] encodeByte = new byte[bitArray.byteValue().length];

                for (int i = 0; i < encodeByte.length; i++) {
                    encodeByte[i] = 0;
                }
                clearedBitArray.setValue(encodeByte);
                clearedBitArray.setValid(false);
                setValue(clearedBitArray);
                comboBoxEditor.getEditor().setText(inputStr);
                comboBoxEditor.setValid(false);
                comboBoxEditor.getEditor().setContentValid(false);
                
            }

            // Get the bottom of a screen

            Insets scrInsets = Toolkit.getDefaultToolkit().getScreenInsets(
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());

            // Get the height of a screen
            int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height - scrInsets.bottom;

            // y location of a combo box
            int comboY = (int) combo.getLocationOnScreen().getY();
            // height of a combo box
            int comboHeight = combo.getSize().height;

            // height of a popup menu
            int popupHeight = (int) popup.getPreferredSize().getHeight();
            // calculate where to place a popup menu
            int popupY = comboY + comboHeight + 10;
            // The popup normally opens 10 pixels below the combo; if its bottom would pass the
            // usable screen height, it is moved to sit right above the combo. For example, with a
            // usable height of 1040, a combo at y 900 that is 20 high and a popup 200 high: 930 +
            // 200 = 1130 > 1040, so it is placed at y 700.
            if (popupY + popupHeight > screenHeight) {
                // place popup above combo box
                popup.setLocation((int) combo.getLocationOnScreen().getX(), comboY - popupHeight);
            }

        };

    };

    /**
     * Override to specify the table specific look.
     */
    @Override
    public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int row, int column) {
        table = tbl;
        // Keeps JTable from ending the edit when focus moves into the popup or its panel.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);

        // installTableLF starts true, so table edits remove the border and take the table's
        // selection colours.
        if (installTableLF) {
            combo.setBorder(null);
            combo.setBackground(UIManager.getColor("Table.selectionBackground"));
            combo.setForeground(UIManager.getColor("Table.selectionForeground"));
        }

        setValue(value);

        return combo;
    }

    @Override
    public Object getCellEditorValue() {
        // Returns the shared value, not the text, and it may be null. Typed text reaches it only
        // through the key handler or the popup listener.
        return bitArray;
    }

    @Override
    public void addActionListener(ActionListener l) {
        // Listeners added to this editor go to the panel, so they fire on panel actions.
        panel.addActionListener(l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        panel.removeActionListener(l);
    }

    private void setValue(Object value) {
        if (value instanceof AxxBitArray) {
            AxxValueConstraint oldCons = null;
            AxxValueConstraint newCons = null;

            if (bitArray != null) {
                oldCons = bitArray.getDynamicConstraint();
                newCons = ((AxxBitArray) value).getDynamicConstraint();
            }

            // Narrowing the dynamic constraint, meaning a smaller numeric id, is handled on its
            // own path and never replaces the current value. Constraint ids must parse as decimal
            // ints.
            if (oldCons != null && newCons != null) {
                if (Integer.parseInt(newCons.getConstraintId()) < Integer.parseInt(oldCons.getConstraintId())) {
                    Integer newLargestE1 = Integer.parseInt(newCons.getConstraintId());
                    boolean flag = false;
                    // Looks for any set bit above the new limit, up to position 80. For example,
                    // with old id 64, new id 32 and bit 40 set, the array keeps bit 40, takes
                    // constraint 32 and is marked invalid with its text shown as invalid. With no
                    // such bit, the call returns and nothing changes.
                    for (int i = newLargestE1 + 1; i < 81; i++) {
                        if (bitArray.isBitposSet(i)) {
                            flag = true;
                            break;
                        }
                    }

                    if (flag) {
                        comboBoxEditor.getEditor().setText(bitArray.toString());
                        comboBoxEditor.getEditor().setContentValid(false);
                        comboBoxEditor.setValid(false);
                        bitArray.setDynamicConstraint(newCons);
                        bitArray.setValid(false);
                    }
                    return;
                }
            }

            // Normal path: the value becomes current and is loaded into the panel. Its text is
            // shown only when it passes checkValid; otherwise the editor is marked invalid and the
            // field text is left as it was.
            panel.setBitArray(bitArray = (AxxBitArray) value);
            comboBoxEditor.setValid(comboBoxEditor.checkValid(bitArray.toString()));
            if (comboBoxEditor.isValid()) {
                comboBoxEditor.getEditor().setContentValid(true);

                comboBoxEditor.getEditor().setText(((AxxBitArray) value).toString());

            }

        } else {
            // Any value that is not a bit array, null included, clears both the value and the
            // panel.
            panel.setBitArray(bitArray = null);
        }
    }

    @Override
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {

        // Remembering the node puts the editor into form mode, so later edits are written back to
        // it.
        editNode = node;
        setValue(value);
        return combo;
    }

    class AxxBitArrayComboBoxEditor implements ComboBoxEditor {

        public AxxTextField editor;
        private AxxBitArray axxBitArray = new AxxBitArray();
        /**
         * isValid holds the result of the latest check and gates setItem, the focus-lost space
         * stripping and the popup listener's choice; inProgress is raised only while a typed key
         * is processed.
         */
        boolean inProgress = false;
        boolean isValid = true;

        public AxxTextField getEditor() {
            return editor;
        }

        public void setEditor(AxxTextField editor) {
            this.editor = editor;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setValid(boolean isValid) {
            this.isValid = isValid;
        }

        @SuppressWarnings("serial")
        public AxxBitArrayComboBoxEditor() {
            editor = new AxxTextField();
            editor.setBorder(null);
            editor.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    // Deferred so that the field text already includes the typed character when
                    // read, since keyTyped fires before the document changes.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {      
                            if (bitArray == null) {
                                return;
                            }
                            String text = editor.getText();
                            inProgress = true;
                            isValid = checkValid(text);                    
                            editor.setContentValid(isValid);
                            
                            // Accepted text replaces the value right away only while the popup is
                            // closed; with it open, the popup listener reconciles them. The node's
                            // valid property follows the check either way.
                            if (isValid) {                              
                                AxxBitArray parsedBitArray = convertString(text);
                                if (!popup.isVisible()) {
                                    bitArray = parsedBitArray;
                                    bitArray.setValid(true);
                                    if (editNode != null) {
                                        editNode.setValue(bitArray);
                                        editNode.setEdited(true);
                                    }
                                }
                                if (editNode != null) {
                                    editNode.setProperty("valid", Boolean.TRUE);
                                }

                            } else {
                                // Rejected text marks the current value invalid but keeps its
                                // bits.
                                bitArray.setValid(false);
                                if (editNode != null) {
                                    editNode.setProperty("valid", Boolean.FALSE);
                                }
                              
                            }

                            // Hiding and reshowing fires popupMenuWillBecomeVisible again, which
                            // syncs the panel with the new text and recomputes the popup position.
                            if (popup.isVisible()) {
                                // Update location
                                popup.setVisible(false);
                                popup.setVisible(true);
                            }

                            inProgress = false;                            
                        }
                    });
                }
            });

            // Drops the field's focus listener at index 2, so the AxxTextField must already hold
            // at least three focus listeners or this throws ArrayIndexOutOfBoundsException.
            editor.removeFocusListener(editor.getFocusListeners()[2]);

            editor.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    // Entering the field normally selects all for replacement; while the popup is
                    // open the caret goes to the end instead so typing appends.
                    if (!popup.isVisible()) {

                        editor.selectAll();
                    } else {
                        // Put the caret at the end of the text
                        editor.setCaretPosition(editor.getText().length());
                    }
                }

                @Override
                public void focusLost(FocusEvent e) {
                    // Spaces are stripped only from text that passed the last check, so invalid
                    // input stays as typed.
                    if (isValid) {
                        // Spaces are removed from the field text.
                        editor.setText(getRidOfSpace(editor.getText()));
                    }
                }

            });

        }

        @Override
        public void addActionListener(ActionListener l) {
            // The listener is registered on the text field, on the outer editor's listener list
            // and on the panel. It therefore hears both Enter in the field and panel clicks.
            editor.addActionListener(l);
            listenerList.add(ActionListener.class, l);

            panel.addActionListener(l);

        }

        @Override
        public void removeActionListener(ActionListener l) {
            editor.removeActionListener(l);
            listenerList.remove(ActionListener.class, l);
            panel.removeActionListener(l);

        }

        @Override
        public Component getEditorComponent() {
            return editor;
        }

        @Override
        public void selectAll() {

        }

        @Override
        public Object getItem() {
            // Valid text yields a fresh parsed array marked valid. Any other text yields an array
            // marked invalid: all zero with the current constraint and byte length, or empty when
            // there is no value.
            String inputStr = editor.getText();
            if (checkValid(inputStr)) {
                AxxBitArray parsedBitArray = new AxxBitArray();
                parsedBitArray = convertString(inputStr);
                parsedBitArray.setValid(true);
                return parsedBitArray;
            } else {
                AxxBitArray clearedBitArray = new AxxBitArray();
                if(bitArray != null) {
                // Wipe out the bit array
                clearedBitArray.setDynamicConstraint(bitArray.getConstraint());
                byte[] encodeByte = new byte[bitArray.byteValue().length];

                for (int i = 0; i < encodeByte.length; i++) {
                    encodeByte[i] = 0;
                }
                clearedBitArray.setValue(encodeByte);
                }
                clearedBitArray.setValid(false);
                return clearedBitArray;
            }
        }

        @Override
        public void setItem(Object anObject) {
            // The text is replaced only while the last check passed, so invalid typing is not
            // overwritten by the combo. An item that is not an AxxBitArray throws
            // ClassCastException.
            if (anObject != null) {
                axxBitArray = (AxxBitArray) anObject;
                if (axxBitArray != null) {
                    if (isValid) {
                        editor.setText(axxBitArray.toString());
                    }
                }
            }
        }

        /**
         * Needs a non-null bitArray, since the result takes its byte length and constraint. Ranges
         * are expanded to every position from low to high. Each position p then sets bit p % 8 of
         * byte p / 8, and position 0 sets nothing. For example, "3,9-10" expands to 3,9,10 and
         * gives byte 0 = 0x08 and byte 1 = 0x06. A byte index past the array length throws
         * ArrayIndexOutOfBoundsException.
         */
        public AxxBitArray convertString(String inputStr) {
            // 10-7,4-1,6-8
            inputStr = getRidOfSpace(inputStr);
            String[] inputStrArray = inputStr.split(",");
            StringBuffer bf = new StringBuffer();

            for (int i = 0; i < inputStrArray.length; i++) {
                String s = inputStrArray[i];
                if (s.contains("-")) {
                    String[] sArray = s.split("-");
                    int firstNumber = Integer.parseInt(sArray[0].trim());
                    int secondNumber = Integer.parseInt(sArray[1].trim());

                    for (int m = firstNumber; m <= secondNumber; m++) {
                        if (bf.length() == 0) {
                            bf.append(m);
                        } else {
                            bf.append(",");
                            bf.append(m);
                        }
                    }
                } else {
                    if (bf.length() == 0) {
                        bf.append(s);
                    } else {
                        bf.append(",");
                        bf.append(s);
                    }
                }
            }

            String preString = bf.toString();

            String[] preStringArray = preString.split(",");
            ArrayList<ArrayList<Byte>> k = new ArrayList<ArrayList<Byte>>();

            for (int i = 0; i < preStringArray.length; i++) {
                ArrayList<Byte> byteArray = convertBitPosToByteArray(Integer.parseInt(preStringArray[i].trim()));
                k.add(byteArray);
            }

            AxxBitArray converted = new AxxBitArray();
            byte[] by = new byte[bitArray.getValue().length];

            for (int i = 0; i < by.length; i++) {
                by[i] = 0;
            }

            for (int i = 0; i < k.size(); i++) {
                ArrayList<Byte> byteArray = k.get(i);
                by[byteArray.size() - 1] = (byte) (by[byteArray.size() - 1] | byteArray.get(byteArray.size() - 1));
            }
            converted.setDynamicConstraint(bitArray.getConstraint());
            converted.setValue(by);
            return converted;
        }

        // Remember bit pos from 1
        private ArrayList<Byte> convertBitPosToByteArray(int bitPos) {
            // Builds p / 8 + 1 bytes, all zero except the last, which is 1 << (p % 8); for p = 10
            // that gives [0, 4], and position 0 gives [0].
            ArrayList<Byte> bitval = new ArrayList<Byte>();

            if (bitPos != 0) {
                int bytes = 1;
                int result = bitPos / 8;
                int remainder = bitPos % 8;

                bytes += result;

                for (int i = 0; i < bytes; i++) {
                    if (i != bytes - 1) {
                        bitval.add(new Byte((byte) 0));
                    } else {
                        bitval.add(new Byte((byte) (1 << (byte) remainder)));
                    }
                }
            } else {
                bitval.add(new Byte((byte) 0));
            }
            return bitval;
        }

        /**
         * Accepts a comma list of one- or two-digit positions and low-high ranges, ignoring
         * spaces. The first pattern rejects a two-character number with a leading zero, such as
         * "05".
         */
        public boolean checkValid(String inputStr) {

            inputStr = getRidOfSpace(inputStr);

            String regex = "(0\\d)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(inputStr);
            boolean b = m.matches();

            if (b) {
                return false;
            }

            regex = "(\\d{1,2}|\\d{1,2},\\d{1,2}|\\d{1,2}\\-\\d{1,2})((,(\\d{1,2}|\\d{1,2}\\-\\d{1,2}))*)";
            p = Pattern.compile(regex);
            m = p.matcher(inputStr);
            b = m.matches();

            if (!b) {
                return false;
            }

            // to make sure it is not 01
            if (inputStr.equals("01")) {
                return false;
            }

            // Up to 80 numbers are collected in order, and more throws
            // ArrayIndexOutOfBoundsException. Each range contributes both of its ends and needs
            // low < high. Only the first number may be 0, and the slots left at 0 mark where the
            // list ends.
            Integer[] numbers = new Integer[80];

            for (int k = 0; k < numbers.length; k++) {
                numbers[k] = 0;
            }

            int i = 0;
            String[] strArray = inputStr.split(",");

            for (String s : strArray) {

                if (s.contains("-")) {
                    String[] partArray = s.split("-");
                    if (Integer.parseInt(partArray[0]) >= Integer.parseInt(partArray[1])) {
                        return false;

                    }
                    for (String partS : partArray) {
                        if (i == 0) {
                            numbers[i] = Integer.parseInt(partS);
                            i++;
                        } else {
                            if (Integer.parseInt(partS) == 0) {
                                return false;
                            }
                            numbers[i] = Integer.parseInt(partS);
                            i++;
                        }

                    }
                } else {
                    if (i == 0) {
                        numbers[i] = Integer.parseInt(s);
                        i++;
                    } else {
                        if (Integer.parseInt(s) == 0) {
                            return false;
                        }
                        numbers[i] = Integer.parseInt(s);
                        i++;
                    }
                }
            }

            int largestNumber = getLargestNumberOfE1s();

            // Each collected number must not exceed the limit, and a 0 followed by another number
            // fails, so 0 passes only on its own. For example, with limit 32, "3,9-12" collects 3,
            // 9 and 12 and passes, while "40" fails, "0,5" fails and "0" passes.
            for (int k = 0; k < numbers.length - 1; k++) {

                if (numbers[k + 1] != 0) {
                    if (numbers[k] != 0) {
                        if (numbers[k] > largestNumber) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    if (numbers[k] > largestNumber) {
                        return false;
                    }
                    break;
                }
            }

            return true;

        }

        public String getRidOfSpace(String inputStr) {
            // Removes only ' ' characters; tabs and other whitespace stay.
            String[] splitStrArray = inputStr.split(" ");
            String result = new String();
            for (String s : splitStrArray) {
                result += s;
            }
            return result;

        }

        private int getLargestNumberOfE1s() {

            // The limit comes from the value's constraint id, else from its dynamic constraint's
            // id, else it is 80. Ids are parsed as decimal ints, and bitArray must be non-null.
            int largestNumber = 80;
            if (bitArray.getConstraintId() != null) {
                largestNumber = Integer.parseInt(bitArray.getConstraintId());
            } else if (bitArray.getDynamicConstraint() != null) {
                if (bitArray.getDynamicConstraint().getConstraintId() != null) {
                    largestNumber = Integer.parseInt(bitArray.getDynamicConstraint().getConstraintId());
                }

            }
            return largestNumber;
        }

    }

}
