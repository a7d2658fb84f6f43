package no.dravivio.client.graphics.palette;

import java.awt.Color;
import java.awt.image.MemoryImageSource;

/**
 * Image producer for colour palettes in the HSB colour space; make an image
 * of it with {@code Toolkit.createImage(ImageProducer)}. A square palette
 * holds one component fixed and spreads the other two over x and y; a strip
 * holds two fixed and spreads the third over y. After changing the fixed
 * components call {@link #nextFrame()} to redraw images made from it.
 * Components are in the range 0..1 (the hue wraps).
 */
public class HSBImage extends MemoryImageSource
{
	/** Fixed hue; x: saturation 1..0, y: brightness 1..0. */
	public static final int HSQUARE = 0;
	/** Fixed saturation; x: hue 0..1, y: brightness 1..0. */
	public static final int SSQUARE = 1;
	/** Fixed brightness; x: hue 0..1, y: saturation 1..0. */
	public static final int BSQUARE = 2;
	/** Vertical strip; y: hue 0..1. */
	public static final int HSTRIP = 3;
	/** Vertical strip; y: saturation 1..0. */
	public static final int SSTRIP = 4;
	/** Vertical strip; y: brightness 1..0. */
	public static final int BSTRIP = 5;

	private final int type;
	private final int width;
	private final int height;
	private final int[] pixels;
	private float hue;
	private float saturation;
	private float brightness;

	/**
	 * @param type one of {@link #HSQUARE}, {@link #SSQUARE}, {@link #BSQUARE},
	 *        {@link #HSTRIP}, {@link #SSTRIP}, {@link #BSTRIP}
	 * @param width the width in pixels
	 * @param height the height in pixels
	 * @param hue the hue
	 * @param saturation the saturation
	 * @param brightness the brightness
	 */
	public HSBImage(int type, int width, int height, float hue, float saturation, float brightness)
	{
		// The array always has at least one element, so a zero-size palette still gets one; for
		// example, width 0 and height 10 give an array of 1, and fill then writes nothing.
		this(type, width, height, hue, saturation, brightness, new int[Math.max(1, width * height)]);
	}

	/**
	 * This constructor exists so the array made in the call above can be passed to super and also
	 * kept in a field.
	 */
	private HSBImage(int type, int width, int height, float hue, float saturation, float brightness, int[] pixels)
	{
		// Java requires the super call to come first, so an unknown type is rejected after it, but
		// still before any pixel is filled.
		super(width, height, pixels, 0, width);
		if (type < HSQUARE || type > BSTRIP)
		{
			throw new IllegalArgumentException("Unknown palette type " + type);
		}
		this.type = type;
		this.width = width;
		this.height = height;
		this.pixels = pixels;
		this.hue = hue;
		this.saturation = saturation;
		this.brightness = brightness;
		fill();
		// Without animation, newPixels in nextFrame would not reach images already made from this
		// producer, and they would keep the first frame.
		setAnimated(true);
	}

	public int getType()
	{
		return type;
	}

	public float getHue()
	{
		return hue;
	}

	/**
	 * The setters only store the value; the pixels change at the next nextFrame call.
	 */
	public void setHue(float hue)
	{
		this.hue = hue;
	}

	public float getSaturation()
	{
		return saturation;
	}

	public void setSaturation(float saturation)
	{
		this.saturation = saturation;
	}

	public float getBrightness()
	{
		return brightness;
	}

	public void setBrightness(float brightness)
	{
		this.brightness = brightness;
	}

	/**
	 * Sets all three components.
	 */
	public void setValues(float hue, float saturation, float brightness)
	{
		this.hue = hue;
		this.saturation = saturation;
		this.brightness = brightness;
	}

	/**
	 * Recomputes the pixels from the current components and sends them to the images made from
	 * this producer.
	 */
	public void nextFrame()
	{
		fill();
		newPixels();
	}

	/**
	 * Gets the colour at a location of the palette, in HSB.
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @param hsb array of at least 3 receiving hue, saturation and brightness
	 */
	public void getHSBForLocation(int x, int y, float[] hsb)
	{
		// Maps 0..width-1 onto 0..1; for example, width 101 and x 25 give 0.25. A one-pixel side
		// maps to 0, so there is no division by zero.
		float fx = width > 1 ? (float) x / (width - 1) : 0f;
		float fy = height > 1 ? (float) y / (height - 1) : 0f;
		// Clamping allows positions outside the palette, such as a mouse dragged past its edge.
		fx = clamp(fx);
		fy = clamp(fy);
		float h = hue, s = saturation, b = brightness;
		switch (type)
		{
			case HSQUARE:
				// Saturation and brightness fall from 1 at the top left, so the strongest colour
				// is at the origin.
				s = 1f - fx;
				b = 1f - fy;
				break;
			case SSQUARE:
				h = fx;
				b = 1f - fy;
				break;
			case BSQUARE:
				h = fx;
				s = 1f - fy;
				break;
			case HSTRIP:
				// Hue is the one component that is not inverted: it runs from 0 at the top to 1 at
				// the bottom.
				h = fy;
				break;
			case SSTRIP:
				s = 1f - fy;
				break;
			case BSTRIP:
				b = 1f - fy;
				break;
		}
		hsb[0] = h;
		hsb[1] = s;
		hsb[2] = b;
	}

	/**
	 * Gets the colour at a location of the palette.
	 */
	public Color getColorForLocation(int x, int y)
	{
		float[] hsb = new float[3];
		getHSBForLocation(x, y, hsb);
		return Color.getHSBColor(hsb[0], hsb[1], hsb[2]);
	}

	private static float clamp(float f)
	{
		return f < 0f ? 0f : (f > 1f ? 1f : f);
	}

	private void fill()
	{
		float[] hsb = new float[3];
		for (int y = 0; y < height; y++)
		{
			// Row-major order matches the scan size of width given to super.
			int row = y * width;
			for (int x = 0; x < width; x++)
			{
				getHSBForLocation(x, y, hsb);
				pixels[row + x] = Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]);
			}
		}
	}
}
