/*
 * Builds Tahoma fonts whose point size grows with the screen width, read once when the class
 * loads.
 */
package no.dravivio.client.gui.text;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

/**
 * A class to hold font resolution values.
 */
public class FontSetting
{
	private static Dimension	screenRes	= Toolkit.getDefaultToolkit().getScreenSize();
	private static int			adjustValue		= 0;
	private static int			baseSize		= 11;

	public static Font getAttTitleFont(int moreAdjust)
	{
		// The size is adjustValue plus 11 plus the caller's extra, so a 1600-pixel-wide screen
		// with moreAdjust 2 gives a 14-point bold font.
		return new Font("Tahoma", Font.BOLD, adjustValue + baseSize + moreAdjust);
	}

	public static Font getAttValueFont(int moreAdjust)
	{
		return new Font("Tahoma", Font.PLAIN, adjustValue + baseSize + moreAdjust);
	}

	static
	{
		// Widths up to 1280 get step 0, up to 1680 step 1, up to 1920 step 2, and wider screens
		// step 3.
		if (screenRes.width <= 1280)
		{
			adjustValue = 0;
		}
		else if (screenRes.width > 1280 && screenRes.width <= 1680)
		{
			adjustValue = 1;
		}
		else if (screenRes.width > 1680 && screenRes.width <= 1920)
		{
			adjustValue = 2;
		}
		else if (screenRes.width > 1920)
		{
			adjustValue = 3;
		}
	}
}
