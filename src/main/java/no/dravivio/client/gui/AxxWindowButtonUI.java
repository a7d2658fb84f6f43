package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.SystemColor;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Look of the buttons of the logon and import dialogs: rounded, with a
 * light gradient that is brighter under the mouse and darker when pressed.
 */
public class AxxWindowButtonUI extends BasicButtonUI
{
	/** Radius of the corners. */
	private static final int ARC = 8;

	/**
	 * Creates the UI (a new one for each call, so that buttons can share it).
	 * @return the UI
	 */
	public static AxxWindowButtonUI createUI()
	{
		return new AxxWindowButtonUI();
	}

	/**
	 * Makes the button flat, with room for the rounded frame.
	 */
	protected void installDefaults(AbstractButton b)
	{
		super.installDefaults(b);
		b.setOpaque(false);
		b.setRolloverEnabled(true);
		b.setContentAreaFilled(false);
		// Room for the rounded frame: 2 pixels above and below, 8 on the sides.
		b.setBorder(new EmptyBorder(2, 8, 2, 8));
	}

	/**
	 * Paints the rounded frame and then the text and icon.
	 */
	public void paint(Graphics g, JComponent c)
	{
		AbstractButton b = (AbstractButton) c;
		ButtonModel model = b.getModel();
		// Paints on a copy so the antialiasing hint and gradient do not carry over to the text
		// painted by super.paint on g.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// One less than the size, so the right and bottom edges of the outline fall inside the
			// button.
			int w = c.getWidth() - 1;
			int h = c.getHeight() - 1;
			Color top = Color.white;
			Color bottom = SystemColor.control;
			if (!model.isEnabled())
			{
				top = SystemColor.control;
			}
			else if (model.isPressed() && model.isArmed())
			{
				top = SystemColor.controlShadow;
				bottom = SystemColor.control;
			}
			else if (model.isRollover())
			{
				bottom = SystemColor.controlHighlight;
			}
			g2.setPaint(new GradientPaint(0, 0, top, 0, h, bottom));
			g2.fillRoundRect(0, 0, w, h, ARC, ARC);
			g2.setColor(model.isEnabled() ? SystemColor.controlDkShadow : SystemColor.controlShadow);
			g2.drawRoundRect(0, 0, w, h, ARC, ARC);
		}
		finally
		{
			g2.dispose();
		}
		super.paint(g, c);
	}
}
