package no.dravivio.client.gui.table;

import java.awt.Component;

import javax.swing.JTable;

import no.dravivio.client.appl.tedit.TextEditor;
import no.dravivio.client.gui.DesktopWindow;

/**
 * Cell editor for message columns. Doesn't use a component in the table,
 * but rather opens the
 * {@link no.dravivio.client.appl.tedit.TextEditor application TextEditor} form
 * for full functionality.
 */
public class AxxMessageCellEditor extends AxxTableRendererEditor
{
	/**
	 * One editor frame is created lazily and reused; closing it only hides it.
	 */
	private TextEditor app = null;

	/**
	 * Displays the {@link TextEditor application TextEditor}.
	 * @param table
	 * @param value this must be a java.lang.String or nothing will be editable
	 * @param isSelected
	 * @param row
	 * @param column
	 * @return null; the "component" is actually a separate frame
	 */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Non-string values open nothing; this editor always returns null as its component and as
        // its value, so the cell itself is never changed through it.
        if (value instanceof String) {
            if (app == null) {
                app = new TextEditor();
                app.setId("MessageCellEditor");
                app.run(DesktopWindow.getDesktopWindow(table));
                app.setDefaultCloseOperation(DesktopWindow.HIDE_ON_CLOSE);
            }
            app.setText((String)value);
            app.setVisible(true);
        }
        return null;
    }

    public Object getCellEditorValue() {
        return null;
    }
}
