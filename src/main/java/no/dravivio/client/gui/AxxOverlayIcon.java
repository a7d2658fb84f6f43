package no.dravivio.client.gui;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * Icon made of a base image with small images laid over its corners, as a
 * state over the icon of an object. The corners are the positions 0 (top
 * left), 1 (top right), 2 (bottom left) and 3 (bottom right).
 */
public class AxxOverlayIcon extends ImageIcon
{
	private static final long serialVersionUID = 2950624727082474924L;

	/** Top left corner. */
	private static final int TOP_LEFT = 0;
	/** Top right corner. */
	private static final int TOP_RIGHT = 1;
	/** Bottom left corner. */
	private static final int BOTTOM_LEFT = 2;
	/** Bottom right corner. */
	private static final int BOTTOM_RIGHT = 3;

	private Image base;
	private Image[] overlays = new Image[4];
	/** Size of the icon, or -1 for the size of the base image. */
	private int size;

	/**
	 * Creates an icon of the size of its base image.
	 * @param base the base image
	 * @param overlay the image laid over a corner, may be null
	 * @param position the corner, 0 to 3
	 */
	public AxxOverlayIcon(Image base, Image overlay, int position)
	{
		this(base, overlay, position, -1);
	}

	/**
	 * Creates a square icon of a given size, the base image at its top left.
	 * @param base the base image
	 * @param overlay the image laid over a corner, may be null
	 * @param position the corner, 0 to 3
	 * @param size the width and height of the icon
	 */
	public AxxOverlayIcon(Image base, Image overlay, int position, int size)
	{
		super();
		// base and size must be set before setOverlayImage, since it composes the image from them.
		this.base = load(base);
		this.size = size;
		setOverlayImage(overlay, position);
	}

	/**
	 * Loads an image fully, so that it can be drawn at once.
	 */
	private static Image load(Image image)
	{
		// ImageIcon waits until the image is loaded, so getWidth and getHeight give real sizes
		// when composing instead of -1.
		return image != null ? new ImageIcon(image).getImage() : null;
	}

	/**
	 * Replaces the base image.
	 * @param image the base image
	 */
	public void setBaseImage(Image image)
	{
		base = load(image);
		compose();
	}

	/**
	 * Gets the base image as an icon.
	 * @return the icon of the base image, or null
	 */
	public ImageIcon getBaseIcon()
	{
		return base != null ? new ImageIcon(base) : null;
	}

	/**
	 * Lays an image over a corner, or takes it away.
	 * @param overlay the image, null to take the one of the corner away
	 * @param position the corner, 0 to 3
	 */
	public void setOverlayImage(Image overlay, int position)
	{
		// A position outside 0 to 3 is ignored, but the image is still composed again.
		if (position >= 0 && position < overlays.length)
		{
			overlays[position] = load(overlay);
		}
		compose();
	}

	/**
	 * Draws the base image and the overlays into the image of the icon.
	 */
	private void compose()
	{
		// With neither size nor base the icon is 16 by 16. Math.max keeps the image at least 1
		// pixel, since BufferedImage needs positive sizes.
		int w = size > 0 ? size : (base != null ? Math.max(1, base.getWidth(null)) : 16);
		int h = size > 0 ? size : (base != null ? Math.max(1, base.getHeight(null)) : 16);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try
		{
			if (base != null)
			{
				// The base is drawn unscaled; a part beyond a given size is cut off.
				g.drawImage(base, 0, 0, null);
			}
			for (int i = 0; i < overlays.length; i++)
			{
				Image o = overlays[i];
				if (o == null)
				{
					continue;
				}
				int ow = o.getWidth(null);
				int oh = o.getHeight(null);
				// For example, an 8 pixel overlay at the top right of a 16 pixel icon starts at x
				// = 8. Overlays are drawn after the base and in corner order, so a later corner
				// covers an earlier one where they overlap.
				int x = (i == TOP_RIGHT || i == BOTTOM_RIGHT) ? w - ow : 0;
				int y = (i == BOTTOM_LEFT || i == BOTTOM_RIGHT) ? h - oh : 0;
				g.drawImage(o, x, y, null);
			}
		}
		finally
		{
			g.dispose();
		}
		setImage(image);
	}
}
