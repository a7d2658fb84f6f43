package no.dravivio.client.gui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Label whose text is drawn anti-aliased, for titles in large fonts.
 */
public class AliasedLabel extends JLabel
{
	private static final long serialVersionUID = -2097219014434587418L;

	/**
	 * Creates an empty label.
	 */
	public AliasedLabel()
	{
		super();
	}

	/**
	 * Paints the label with anti-aliased text.
	 */
	protected void paintComponent(Graphics g)
	{
		// The hints are set on a copy, so the Graphics passed in keeps its settings for what is
		// painted after; dispose releases only the copy.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			super.paintComponent(g2);
		}
		finally
		{
			g2.dispose();
		}
	}
}
