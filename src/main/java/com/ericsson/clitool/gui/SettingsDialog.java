/*
 * A modal settings dialog for the timeout, the script delay and the stop-on-error flag, backed by
 * the shared UIPropertiesUtil store. On construction and on every onLoad it reads the stored
 * values into the fields and snapshots the timeout and checkbox so that cancelling or closing can
 * detect edits and roll them back. OK validates both numeric fields before hiding the dialog and
 * writing the values back into the property store. Both text fields use an IntegerEditor document,
 * which filters keystrokes to short digit strings.
 */
package com.ericsson.clitool.gui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class SettingsDialog extends JDialog {

    private static final long serialVersionUID = 4529108931075072192L;
    // Text Field
    private JFormattedTextField timeoutTxt = new JFormattedTextField();

    private JFormattedTextField delayTxt = new JFormattedTextField();
    
    private JCheckBox stopOnErrorCbx = new JCheckBox();
    // button
    private JButton okBtn = new JButton("OK");

    private JButton cancelBtn = new JButton("Cancel");

    // other properties
    private JPanel mainPane = new JPanel();

    /**
     * Snapshot taken by loadData; index 0 holds the timeout text and index 1 holds the checkbox
     * state as "true" or "false".
     */
    private List<String> originalValues = new ArrayList<String>();

    public SettingsDialog(Window owner, String title,
            Dialog.ModalityType modalityType) {
        super(owner, title, modalityType);
        initUI();
    }

    /**
     * Lays out a three-row label/field grid plus a button row, then wires behaviour; components
     * are added before data is loaded so that the values land in the final widgets.
     */
    private void initUI() {
        this.setPreferredSize(new Dimension(240, 140));

        this.setResizable(false);
        mainPane.setLayout(new GridBagLayout());
        JLabel timeoutLbl = new RightLabel("Timeout[s]");
        mainPane.add(timeoutLbl, new GridBagConstraints(0, 0, 1, 1,
                0.02, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 18, 0, 0), 0, 0));
        
        JLabel delayLbl = new RightLabel("Script Delay[ms]");
        mainPane.add(delayLbl, new GridBagConstraints(0, 1, 1, 1,
                0.02, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 18, 0, 0), 0, 0));
        
        JLabel stopOnErrorLbl = new RightLabel("Stop On Error");
        mainPane.add(stopOnErrorLbl, new GridBagConstraints(0, 2, 1, 1,
                0.02, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 18, 0, 0), 0, 0));
        
        mainPane.add(timeoutTxt, new GridBagConstraints(1, 0, 1, 1,
                0.05, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 40), 0, 0));

        mainPane.add(delayTxt, new GridBagConstraints(1, 1, 1, 1,
                0.05, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 40), 0, 0));
        
        mainPane.add(stopOnErrorCbx, new GridBagConstraints(1, 2, 1, 1,
                0.05, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 1, 0, 0), 0, 0));
        
        mainPane.add(okBtn, new GridBagConstraints(0,
                3, 1, 1, 0.02, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(8, 11, -4, 5), 0, 0));

        mainPane.add(cancelBtn, new GridBagConstraints(1,3,
                1, 1, 0.02, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(8, 5, -4, 13), 0, 0));

        this.add(mainPane);
        // Installing the digit-filtering documents must come before loadData, because setDocument
        // replaces the field's content and would discard text set earlier.
        initComponentWithEditor();
        initListeners();
        loadData();
    }

    /**
     * Pulls the current values from the singleton; missing keys come back as the store's defaults
     * ("60", "200", enabled).
     */
    private void readProperties() {
        delayTxt.setText(UIPropertiesUtil.getInstance().getScriptDelay());
        timeoutTxt.setText(UIPropertiesUtil.getInstance().getTimeout());
        stopOnErrorCbx.setSelected(UIPropertiesUtil.getInstance()
                .enableStopOnError());
    }

    /**
     * Builds the change-detection snapshot in the fixed order that restoreOriginalData and
     * hasInputChanged index into.
     */
    private List<String> recordUIData() {
        List<String> currList = new ArrayList<String>();
        currList.add(timeoutTxt.getText());
        currList.add(Boolean.toString(stopOnErrorCbx.isSelected()));
        return currList;
    }
    /**
     * Updates only the in-memory properties; persisting to disk happens separately through
     * UIPropertiesUtil.store.
     */
    private void saveProperties() {
        UIPropertiesUtil.getInstance().setTimeout(timeoutTxt.getText());
        UIPropertiesUtil.getInstance().setScriptDelay(delayTxt.getText());
        UIPropertiesUtil.getInstance().setStopOnError(stopOnErrorCbx.isSelected());
    }

    /**
     * Re-reads stored values each time the dialog is shown, then packs and centres it on its owner
     * before showing it.
     */
    public void onLoad() {
        loadData();
        this.pack();
        this.setFocusable(true);
        this.setLocationRelativeTo(this.getOwner());
        this.setVisible(true);
    }

    private void loadData() {
        // load stored settings and remember them for change detection
        readProperties();
        // Snapshot right after reading, so any later difference in the widgets counts as an
        // unsaved edit.
        originalValues = recordUIData();
        timeoutTxt.requestFocusInWindow();
        timeoutTxt.selectAll();
    }

    private void initListeners() {
        okBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // On invalid input an error box is shown and the dialog stays open with the user's
                // text intact; only valid input reaches the hide-and-save steps.
                try {
                    validateInput();
                    
                } catch (InvalidDataException ex) {
                    JOptionPane.showMessageDialog(mainPane,
                            ex.getMessage(),
                            "Invalid input",
                            JOptionPane.ERROR_MESSAGE);
                    
                    return;
                }
                setVisible(false);
                saveProperties();
            }
        });

        
        cancelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Hides the dialog only when there are no edits or the user confirms discarding
                // them; answering No keeps it visible.
                setVisible(!isCloseWithoutSave());
            }
        });
    }
    
    /**
     * Returns true when it is fine to close: either nothing changed, or the user agreed and the
     * fields were reverted to the snapshot.
     */
    private boolean isCloseWithoutSave() {
        if(hasInputChanged()) {
            int choose = JOptionPane.showConfirmDialog(mainPane,
                    "Do you want to continue? All changes will be lost.",
                    "Cancel Warning", JOptionPane.YES_NO_OPTION);
            // OK_OPTION and YES_OPTION share the value 0, so this matches the Yes button of the
            // YES_NO dialog.
            if (choose == JOptionPane.OK_OPTION) { 
                // discard changes
                restoreOriginalData();
                return true;
            } 
            
            return false;
        }
        return true;
    }
    
    @Override
    protected void processWindowEvent(WindowEvent e){
       // The window's close button gets the same confirm-and-revert handling as Cancel, and
       // visibility is set here directly.
       if(e.getID() == WindowEvent.WINDOW_CLOSING) {
           setVisible(!isCloseWithoutSave());
       }
    }


    /**
     * Reverts only the two snapshotted widgets; the script delay field keeps whatever was typed.
     */
    private void restoreOriginalData() {
        timeoutTxt.setText(originalValues.get(0));
        stopOnErrorCbx.setSelected(Boolean.valueOf(originalValues.get(1)));
    }

    /**
     * A snapshot of the wrong size counts as changed, which also keeps the get(0) and get(1) calls
     * below within range.
     */
    private boolean hasInputChanged() {
        if (originalValues.size() != 2
                || !(originalValues.get(0).equals(timeoutTxt.getText()))
                || Boolean.valueOf(originalValues.get(1)) != stopOnErrorCbx.isSelected()) {
            return true;
        }
        return false;
    }

    /**
     * The timeout check is delegated to CLIUIValidator, while the delay is checked locally; the
     * first failing field decides the message.
     */
    void validateInput() throws InvalidDataException {
        if (!CLIUIValidator.validTimeout(timeoutTxt.getText())) {
            throw new InvalidDataException("'Timeout' contains invalid input. (0 ~ 99999)");
        }
        // Requires one to five digits, so an empty field fails, and "0" and "99999" pass.
        if (!delayTxt.getText().matches("[0-9]{1,5}")) {
            throw new InvalidDataException("'Script Delay' contains invalid input. (0 ~ 99999)");
        }
    }
    
    /**
     * Document filter for numeric fields: it beeps on text Integer.decode rejects, caps the length
     * at MAX_LENGTH, and avoids leading zeros.
     */
    class IntegerEditor extends PlainDocument {

        private static final long serialVersionUID = -270894846596723991L;

        private final int MAX_LENGTH = 5;

        @Override
        public void insertString(int offs, String text, AttributeSet attributes)
                throws BadLocationException {

            if (text == null) {
                return;
            }
            // reject input that is not a number
            try {
                // Used only as a parse check; the parsed value is discarded and the original text
                // is inserted.
                Integer.decode(text);
            } catch (NumberFormatException e) {
                Toolkit.getDefaultToolkit().beep();
                return;
            }
            String beforeInput = getText(0, getLength());
            int beforeIength = beforeInput.length();

            // Once five characters are present every further insert is ignored; a "0" typed in
            // front of existing digits is also refused, so "5" cannot become "05".
            if (beforeIength >= MAX_LENGTH || (beforeIength > 0 && "0".equals(text) && offs == 0)) {
                return;
            }
            // drop a leading zero
            if (beforeIength > 0 && "0".equals(beforeInput.substring(0, 1)) && offs != 0) {
                remove(0, 1);
                offs--;
            }
            super.insertString(offs, text, attributes);
        }
    }

    /**
     * Each field gets its own document instance, since a Swing document holds the text of the one
     * field it is attached to.
     */
    private void initComponentWithEditor() {
        timeoutTxt.setDocument(new IntegerEditor());
        delayTxt.setDocument(new IntegerEditor());
    }
}
