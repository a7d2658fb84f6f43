/*
 * Renders cells the way the base CustomRenderer does, taking its table, renderer maps and
 * constraints at construction. It then greys out unmapped rows: an unselected row that is not
 * among the model's edited rows and whose "B" container id is empty gets UNMAPPED_COLOR as the
 * foreground in a fixed set of columns.
 */
package no.dravivio.client.appl.xc.wan;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import no.dravivio.client.appl.xc.AbstractXcClient;
import no.dravivio.client.appl.xc.XcTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.CustomRenderer;
import no.dravivio.im.common.SPContainerId;

public class WANCustomRenderer extends CustomRenderer
{
    public WANCustomRenderer(CustomRenderer renderer)
    {
		super((AxxTable)renderer.getTable());
		classRenderers = (HashMap)renderer.getClassRenderers();
		idRenderers = (HashMap)renderer.getIdRenderers();
		constraints = renderer.getConstraints();
    }

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// The base renderer sets the normal colours first, so this method only overrides the
		// foreground afterwards.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// check for unmapped columns
		if (!isSelected) {
            XcTableModel model = (XcTableModel)table.getModel();
            Map data = model.getRow(row);
			String id = table.getColumnName(column);		
			// ID's to check for if map is unmapped
			if (model.getEditedRows().get(data)==null && 
				((SPContainerId)data.get("B")).isEmpty() && 
				(id.equals("B") ||
				id.equals("Protection") || 
				id.equals("Description") || 
				id.equals("ProtectedTp") || 
				id.equals("AdminStatus") ||
				id.equals("OperStatus") ||
				id.equals("InternalTp") ||
				id.equals("LcasChannelStatus"))) {
				// The test above expects the row's "B" value to be a non-null SPContainerId; an
				// edited row is left in normal colours even if "B" is still empty.
				comp.setForeground(AbstractXcClient.UNMAPPED_COLOR);
			}
		}
		return comp;
	}
}
