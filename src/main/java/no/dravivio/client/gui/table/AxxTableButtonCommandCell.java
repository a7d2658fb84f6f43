/*
 * Shows a ButtonCommand as a button in a table cell. One lazily created button draws every cell
 * and a second serves as the editor. The editor hangs the command's Action on that button together
 * with the cell's position, so a click runs the action for the edited cell.
 */
package no.dravivio.client.gui.table;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTable;

import no.dravivio.common.val.ButtonCommand;

/**
 * Celleeditor and renderer  som skal brukes
 * når man skal ha en knapp i en tabell.
 */
public class AxxTableButtonCommandCell  extends AxxTableRendererEditor {

    private JButton rendererButton;
    private ButtonCommand editorValue;
    private JButton editorButton;

    private static final long serialVersionUID = -123180415646243957L;

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (editorButton == null) {
            editorButton = new JButton();
        }
        ButtonCommand buttonValue = (ButtonCommand)value;
        editorValue = buttonValue;
        String text = buttonValue.getText();
        editorButton.setText(text);
        Action action = buttonValue.getAction();
        // The table, row and column go onto the Action itself so it can tell which cell was
        // clicked; row and column are the view indices passed in.
        action.putValue("table",table);
        action.putValue("row",row);
        action.putValue("column",column);
        // The editor button is reused across rows, so every earlier listener is removed; otherwise
        // a click would also run actions of cells edited before.
        ActionListener[] listeners = editorButton.getActionListeners();
        for (ActionListener lis : listeners) {
            editorButton.removeActionListener(lis);
        }
        editorButton.addActionListener(action);
        return editorButton;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (rendererButton == null) {
            rendererButton = new JButton();
        }
        ButtonCommand buttonValue = (ButtonCommand)value;
        String text = buttonValue.getText();
        rendererButton.setText(text);
        rendererButton.setEnabled(table.isCellEditable(row, column));
        ((AxxTable) table).setRendererColors(rendererButton,row,isSelected);
        return rendererButton;
    }

    @Override
    public Object getCellEditorValue() {
        // Relies on editorValue from the last getTableCellEditorComponent call, so an edit must
        // have started before this is called.
        editorValue.setText(editorButton.getText());
        return editorValue;
    }



}
