package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import no.dravivio.common.resource.ResourceService;

/**
 * Label that shows an image file as icon, scaled to the height of the
 * label; without an image it shows its text.
 */
public class AxxScalableIconLabel extends AxxLabel
{
	private static final long serialVersionUID = 3154201470263000961L;

	/** Text shown without an image. */
	private String caption;

	/**
	 * Creates a label showing a text until an image is set.
	 * @param text the text or translation key
	 */
	public AxxScalableIconLabel(String text)
	{
		super(text);
		// Keeps the text as the label holds it after construction, to show again when the image is
		// dropped.
		caption = getText();
	}

	/**
	 * Shows an image file, or the text when the name is empty.
	 * @param file the image file name of the resources, may be null
	 */
	public void setIcon(String file)
	{
		ImageIcon image = file != null && file.length() > 0 ? ResourceService.getInstance().getImage(file) : null;
		// An image with no width counts as none.
		if (image == null || image.getIconWidth() <= 0)
		{
			setIcon((Icon) null);
			setText(caption);
			return;
		}
		final Image img = image.getImage();
		final int w = image.getIconWidth();
		final int h = image.getIconHeight();
		setText(null);
		setIcon(new Icon()
		{
			private int height()
			{
				int avail = getHeight() - getInsets().top - getInsets().bottom;
				// Before layout the height is 0, so the image's own height is used.
				return avail > 0 ? avail : h;
			}

			public void paintIcon(Component c, Graphics g, int x, int y)
			{
				g.drawImage(img, x, y, getIconWidth(), getIconHeight(), c);
			}

			public int getIconWidth()
			{
				// Keeps the aspect ratio: a 64x32 image in a 20-pixel-high label is 64*20/32 = 40
				// wide. Integer division truncates.
				return w * height() / h;
			}

			public int getIconHeight()
			{
				return height();
			}
		});
	}
}
