/*
 * Chooses cell editors. It reuses the editor maps and constraints of an existing CustomEditor, and
 * it treats the "B" and "InternalTp" columns specially. Those two columns get an editor only while
 * the row has no user data; other columns defer to the base class.
 */
package no.dravivio.client.appl.xc.wan;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.CustomEditor;

public class WANCustomEditor extends CustomEditor
{
    public WANCustomEditor(AxxTable table, CustomEditor editor)
    {
		super(table);
		classEditors = (HashMap)editor.getClassEditors();
		idEditors = (HashMap)editor.getIdEditors();
		constraints = editor.getConstraints();
    }

	public TableCellEditor getEditor(JTable table, Object value, int row, int column) 
	{
		XcTableModel model = (XcTableModel)table.getModel();
		Map data = model.getRow(row);
		String id = table.getColumnName(column);
		if (id.equals("B") || id.equals("InternalTp")) {
			if (model.getUserData(data)==null) {
				// Looks up the editor by the runtime class of the cell value, so the value must be
				// non-null here. Rows that have user data get null instead, so they get no editor.
				return classEditors.get(value.getClass());
			}
			return null;
		} 
        return super.getEditor(table, value, row, column);
	}
}
