/*
 * Transparent panel that stacks its child components in one column, top to bottom.
 */
package no.dravivio.client.appl.formwizard;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class AxxHyperlinkList extends JPanel
{

	public AxxHyperlinkList()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setOpaque(false);
	}

}
