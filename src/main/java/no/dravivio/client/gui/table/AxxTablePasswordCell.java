/*
 * Edits and shows PasswordString values in a table through a lazily created password field. The
 * editor loads the value's text into the field, the renderer shows only echo characters, and
 * action listeners also fire on each typed key.
 */
package no.dravivio.client.gui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import no.dravivio.client.gui.AxxPasswordField;
import no.dravivio.client.gui.LineBorderInset;
import no.dravivio.common.val.PasswordString;

public class AxxTablePasswordCell extends AbstractAxxTableStringCell {

    private static final long serialVersionUID = 3201950556055958169L;

    private AxxPasswordField passwordField;

    @Override
    public void addActionListener(ActionListener l) {
        ((AxxPasswordField) textField).addActionListener(l);
        // The key listener is created once and shared by all action listeners. invokeLater lets
        // the typed character reach the field before the action fires.
        if (keyListener == null) {
            keyListener = new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ((AxxPasswordField)textField).fireActionPerformed();
                        }
                    });
                }
            };
            textField.addKeyListener(keyListener);
        }
    }

    public Object getCellEditorValue() {

        return new PasswordString(String.valueOf(passwordField.getPassword()));
    }

    @Override
    public JTextComponent getTextComponent() {
        if (passwordField == null) {
            passwordField = new AxxPasswordField();
        }
        return passwordField;
    }

    @Override
    public void removeActionListener(ActionListener l) {
        ((AxxPasswordField) textField).removeActionListener(l);
        textField.removeKeyListener(keyListener);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        PasswordString ps = (PasswordString) value;

        AxxTableModel tableModel = (AxxTableModel) ((AxxTable) table).getModel();
        table.getValueAt(row, column);
        tableModel.getValueAt(row, column);
        String str = (ps == null || ps.getValue() == null ? "" : ps.getValue().toString());

        // The echo character comes from passwordField, so getTextComponent must have created it
        // before any cell is rendered.
        char echoChar = passwordField.getEchoChar();

        char[] chars = new char[5];
        Arrays.fill(chars, echoChar);

        // Row and column are converted to model indices because the view may order them
        // differently. An empty value that is neither edited nor in an added row shows a fixed
        // mask of five echo characters. Otherwise each character is replaced, so "abc" becomes
        // three echo characters.
        if (str.equals("") &&
                !tableModel.isCellEdited(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column)) &&
                !tableModel.isRowAdded(table.convertRowIndexToModel(row))) {

            l.setText(String.valueOf(chars));
        } else {
            l.setText(str.replaceAll(".", echoChar + ""));
        }
        return l;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The table border is set only on the first editor call after the flag is raised, and the
        // flag is then cleared.
        if (installTableBorders) {
            passwordField.setBorder(new LineBorderInset(Color.black, new Insets(1, 6, 1, 1)));
            installTableBorders = false;
        }

        Object text = null;
        if (value instanceof PasswordString) {
            text = ((PasswordString) value).getValue();
        }

        if (text == null) {
            passwordField.setText("");
        } else {
            passwordField.setText(text.toString());
        }

        return passwordField;
    }

}
