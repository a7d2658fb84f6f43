/*
 * Image filter that swaps every pixel exactly matching the constructor's ARGB color, alpha
 * included, for the color given to setColor.
 */
package no.dravivio.common;

import java.awt.Color;
import java.awt.image.RGBImageFilter;


public class ColorReplaceFilter extends RGBImageFilter
{
    private int matchRGB;
    private int rgb;

    public ColorReplaceFilter(Color color)
    {
	matchRGB = color.getRGB();
    }

    public void setColor (Color color) {
    	rgb = color.getRGB();
    }
    
    public int filterRGB(int x, int y, int rgb)
    {
	if(rgb==matchRGB)
	    return this.rgb;
	else
	    return rgb;
    }
}
