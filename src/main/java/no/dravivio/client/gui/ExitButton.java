package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Flat button closing a window, showing an X. The border switches to a
 * raised bevel while hovered and enabled, and the X turns black on rollover.
 */
public class ExitButton extends JButton
{
	private static final long serialVersionUID = 4393624590213512863L;

	private Border normalBorder;
	private Border hoverBorder;

	/**
	 * Creates the button.
	 * @param normal the colour of the X and of the border
	 * @param hover the shadow colour of the border while hovered
	 */
	public ExitButton(Color normal, Color hover)
	{
		setIcon(getFlatCloseIcon(normal, 2));
		setRolloverIcon(getFlatCloseIcon(Color.BLACK, 2));
		setContentAreaFilled(false);
		setFocusPainted(false);
		setBorderPainted(true);
		setPreferredSize(new Dimension(20, 20));
		normalBorder = new LineBorder(normal);
		setBorder(normalBorder);
		// Raised bevel with a light highlight and the given shadow colour.
		hoverBorder = new BevelBorder(BevelBorder.RAISED, Color.decode("#eeeeee"), hover);

		addMouseListener(new MouseAdapter()
		{
			public void mouseEntered(MouseEvent e)
			{
				// A disabled button gets no hover border. mouseExited always restores the normal
				// one, so a button disabled while hovered goes back too.
				if (isEnabled())
				{
					setBorder(hoverBorder);
				}
			}

			public void mouseExited(MouseEvent e)
			{
				setBorder(normalBorder);
			}
		});
	}

	/**
	 * Draws an X on a 10x10 transparent image, thickened by repeating each
	 * diagonal shifted right by one pixel.
	 */
	static ImageIcon getFlatCloseIcon(Color color, int width)
	{
		// ARGB keeps the pixels off the X transparent.
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		for (int i = 0; i < width; i++)
		{
			// Each stroke is repeated shifted right by i. With width 2, the second stroke reaches
			// column 9, the image's last, so a larger width is cut off at the right edge.
			g.drawLine(1 + i, 1, 8 + i, 8);
			g.drawLine(1 + i, 8, 8 + i, 1);
		}
		g.dispose();
		return new ImageIcon(image);
	}
}
