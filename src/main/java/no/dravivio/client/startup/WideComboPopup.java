/*
 * Combo box popup whose list scrolls both ways and opens at double the scroller's maximum width. A
 * mouse release on the list selects all editor text.
 */
package no.dravivio.client.startup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboPopup;

class WideComboPopup extends BasicComboPopup
{
	public WideComboPopup(JComboBox combo)
	{
		super(combo);
		list.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				comboBox.getEditor().selectAll();
			}
		});
	}
  	protected JScrollPane createScroller()
	{
		return new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}
	public void show(Component invoker, int x, int y)
	{
		// Width is doubled and height is kept, and the result is set as maximum, preferred and
		// minimum size before super.show lays out the popup.
		Dimension d = scroller.getMaximumSize();
		d.setSize(d.getWidth() * 2, d.getHeight());
		scroller.setMaximumSize(d);
		scroller.setPreferredSize(d);
		scroller.setMinimumSize(d);
		super.show(invoker, x, y);
	}
}
