/*
 * A Swing border that paints a title separator label along its top. Once setBorderEnabled has been
 * called, it also draws a frame around the content. The top inset equals the label's preferred
 * height, and the other insets stay zero until setBorderEnabled sets them.
 */
package no.dravivio.client.gui.forms.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.border.EmptyBorder;

import no.dravivio.client.gui.AxxLabelSeparator;

public class AxxFormGroupBorder extends EmptyBorder {
	
	private AxxLabelSeparator label;
	private boolean line;
	
	public AxxFormGroupBorder(String title) {
		super(0, 0, 0, 0);
		this.label = new AxxLabelSeparator(title);
		top = label.getPreferredSize().height;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {

		if(line) {
			// The frame starts halfway down the label, so its sides meet the title at mid-height.
			// The left edge fades from dark to light, the bottom and right edges are plain light,
			// and a 7-pixel stub marks the top-left corner.
			y = label.getHeight()/2;
			int h = height - y;
			
			Graphics2D g2 = (Graphics2D) g;
			g2.setPaint(new GradientPaint(new Point(0, 0), 
						label.getDarkColor(), new Point(0, h), label.getLightColor(), false));

			g.drawLine(0, y, 0, h);			
			g.setColor(label.getLightColor());			
			g.drawLine(0, h, width-1, h);										
			g.drawLine(width - 1, h, width - 1, y);
			
			g.setColor(AxxLabelSeparator.BORDER_COLOR);
			g.drawLine(0, y, 7, y);
		}
		
		// The label is painted directly rather than laid out, so it is resized on every paint to
		// the full width and the top inset.
		label.setSize(width, top);
		
		// Shifting by the left inset lines the title up with the content when the frame is on. The
		// reverse translate keeps later painting unshifted.
		g.translate(left, 0);
		
		label.paintComponent(g);
		
		g.translate(-left, 0);
	}
	
	public void setColors(Color dark, Color light) {
		label.setColors(dark, light);
	}
	
	public void setGradientEnabled(boolean gradient) {		
		label.setGradientEnabled(gradient);
	}
	
	public void setBorderEnabled(boolean enabled) {
		this.line = enabled;
		
		// The insets become 10 whether the frame is enabled or disabled, and the colors replace
		// any set through setColors.
		this.right = 10;
		this.bottom = 10;
		this.left = 10;		
		
		label.setColors(AxxLabelSeparator.BORDER_COLOR, new Color(0xEE,0xEE,0xEE));
	}
	
	public AxxLabelSeparator getLabel() {
		return label;
	}
}
