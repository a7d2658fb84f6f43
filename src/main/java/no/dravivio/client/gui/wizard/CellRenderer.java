/*
 * Renders each list row as a label whose icon is a per-row status tick; rows start blank and are
 * marked ok or error in order, one row per tick call.
 */
package no.dravivio.client.gui.wizard;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import no.dravivio.common.resource.ResourceService;

/*package*/ class CellRenderer extends JLabel implements ListCellRenderer
{
	private ImageIcon[] ticks;
	private ImageIcon ok, error, blank;
	private int ticked = 0;
	
	public CellRenderer()
	{
		ResourceService svc = ResourceService.getInstance();
		
		blank = svc.getImage("tiny/Blank.gif");
		ok = svc.getImage("tiny/Acked.gif");
		error = svc.getImage("tiny/Delete.gif");
	}		
	
	public void clearTicks(int num)
	{
		// Restarts the sequence at row 0; num should be at least the list size, since rendering
		// looks up ticks by row index.
		ticked = 0;
		ticks = new ImageIcon[num];
		for (int i = 0; i < num; ++i)
		{
			ticks[i] = blank;
		}
	}

	public void tick(int value)
	{
		if (ticked < ticks.length)
		{
			// Value 1 marks the row ok and any other value marks it as an error; calls beyond the
			// array length are ignored.
			ticks[ticked++] = value == 1 ? ok : error;
		}
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index,
		boolean isSelected, boolean hasFocus)
	{
		setIcon(ticks[index]);
		setText((String) value);
		return this;
	}
}
