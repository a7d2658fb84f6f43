package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with a title bar above its content, for the side of a view. The
 * component added to it is its content.
 */
public class SideBarPanel extends JPanel
{
	private static final long serialVersionUID = -2000712937853211062L;

	private JLabel title = new JLabel();
	private JPanel content = new JPanel(new BorderLayout());

	/**
	 * Creates an empty panel.
	 */
	public SideBarPanel()
	{
		super(new BorderLayout());
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		title.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
		title.setOpaque(true);
		title.setBackground(java.awt.SystemColor.control);
		content.setOpaque(false);
		// The title and content go in through super.addImpl, because this class's own addImpl puts
		// every component into the content panel; going through add would nest the title inside
		// the content.
		super.addImpl(title, BorderLayout.NORTH, -1);
		super.addImpl(content, BorderLayout.CENTER, -1);
	}

	/**
	 * Sets the title.
	 * @param text the title
	 */
	public void setTitle(String text)
	{
		title.setText(text);
	}

	/**
	 * Puts components into the content of the panel.
	 */
	protected void addImpl(Component comp, Object constraints, int index)
	{
		// Null constraints become CENTER, so a plain add(comp) fills the content area.
		content.add(comp, constraints != null ? constraints : BorderLayout.CENTER, index);
	}
}
