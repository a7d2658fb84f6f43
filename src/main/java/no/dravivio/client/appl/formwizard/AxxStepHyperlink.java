/*
 * Word-wrapping hyperlink recoloured to white text with pale cyan links. While selected, it draws
 * a translucent white rounded highlight behind its text.
 */
package no.dravivio.client.appl.formwizard;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import no.dravivio.client.gui.text.AxxWordwrapHyperlink;

public class AxxStepHyperlink extends AxxWordwrapHyperlink
{

	private boolean selected;

	@Override
	protected void addStyles()
	{
		super.addStyles();
		StyledDocument doc = getStyledDocument();
		Style style = doc.getStyle("hyperlink");
		StyleConstants.setForeground(style, new Color(217, 243, 243));
		style = doc.getStyle("normal");
		StyleConstants.setForeground(style, Color.white);
		setForeground(Color.white);
	}

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if(selected)
		{
			// The highlight is more opaque (alpha 80 of 255) when isActive() is true and fainter
			// (50) otherwise.
			int alpha = isActive() ? 80 : 50;
			g2.setPaint(new Color(255, 255, 255, alpha));
			// The fill is one pixel wider and taller than the outline, so the outline fits within
			// the same box; both start 5 px from the left edge.
			g2.fillRoundRect(5, 0, getWidth() - 11, getHeight() - 1, 10, 10);
			g2.drawRoundRect(5, 0, getWidth() - 12, getHeight()-2, 10, 10);
		}
		// Painting the highlight before the superclass keeps the text drawn on top of it.
		super.paintComponent(g);
	}
	

}
