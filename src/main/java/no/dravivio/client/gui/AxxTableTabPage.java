package no.dravivio.client.gui;

import javax.swing.Icon;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableModel;

/**
 * Page of an {@link AxxTabScrollBar} that shows its own table model in a
 * table shared by all pages. The page keeps the column layout (order and
 * widths) it had while another page is shown.
 */
public class AxxTableTabPage extends AxxSimpleTabPage
{
	/** Name of the table settings of the page (the name given by its window). */
	private String configName;
	/** Column identifiers in view order, null until stored. */
	private Object[] columns;
	/** Column widths, by view order. */
	private int[] widths;

	/**
	 * Creates a page.
	 * @param icon the icon of the tab, may be null
	 * @param name the name of the tab
	 * @param configName the name of the table settings of the page
	 * @param model the table model of the page, its user data
	 */
	public AxxTableTabPage(Icon icon, String name, String configName, AxxTableModel model)
	{
		super(icon, name, model);
		this.configName = configName;
	}

	/**
	 * Stores the column layout the table shows for this page.
	 * @param table the shared table
	 */
	public void storeColumns(AxxTable table)
	{
		TableColumnModel cm = table.getColumnModel();
		int n = cm.getColumnCount();
		columns = new Object[n];
		widths = new int[n];
		for (int i = 0; i < n; i++)
		{
			TableColumn c = cm.getColumn(i);
			columns[i] = c.getIdentifier();
			widths[i] = c.getWidth();
		}
	}

	/**
	 * Shows the page in the table: its model, in the column layout stored.
	 * @param table the shared table
	 */
	public void updateTable(AxxTable table)
	{
		// The model is set only when another one is shown, so showing the page again keeps the
		// table's current columns.
		if (getUserData() instanceof AxxTableModel && table.getModel() != getUserData())
		{
			table.setModel((AxxTableModel) getUserData());
		}
		// Nothing stored yet: the table keeps whatever layout it has.
		if (columns == null)
		{
			return;
		}
		TableColumnModel cm = table.getColumnModel();
		for (int target = 0; target < columns.length; target++)
		{
			// The search starts at target because the columns before it are already placed. For
			// example, stored [B, A] over shown [A, B] moves B from 1 to 0. Identifiers missing
			// from the table are skipped.
			for (int i = target; i < cm.getColumnCount(); i++)
			{
				TableColumn c = cm.getColumn(i);
				if (c.getIdentifier() != null && c.getIdentifier().equals(columns[target]))
				{
					if (i != target)
					{
						cm.moveColumn(i, target);
					}
					// The preferred width survives a later layout; setWidth shows the width at
					// once.
					c.setPreferredWidth(widths[target]);
					c.setWidth(widths[target]);
					break;
				}
			}
		}
	}
}
