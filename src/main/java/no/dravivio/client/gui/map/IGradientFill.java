package no.dravivio.client.gui.map;

/**
 * Marks a map element that can be filled with a gradient that follows its size.
 * @see MapRectangle#setGradientPaint
 */
public interface IGradientFill {
}
