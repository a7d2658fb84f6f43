/*
 * Pairs a background color with the foreground color drawn on it as one immutable, serializable
 * value, which is compared, hashed and printed by both colors, and either color may be null.
 */
package no.dravivio.mgt.funcfac;

import java.awt.Color;
import java.io.Serializable;

/**
 * A background color together with the foreground color to draw on it.
 */
public class CompositeColor implements Serializable {

    private static final long serialVersionUID = 4179236250367384961L;

    private final Color backgroundColor;

    private final Color foregroundColor;

    public CompositeColor(Color backgroundColor, Color foregroundColor) {
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CompositeColor)) {
            return false;
        }
        CompositeColor other = (CompositeColor) o;
        // Two null colors count as equal, so a pair with no background matches only another pair
        // with no background and the same foreground.
        return (backgroundColor == null ? other.backgroundColor == null : backgroundColor.equals(other.backgroundColor))
            && (foregroundColor == null ? other.foregroundColor == null : foregroundColor.equals(other.foregroundColor));
    }

    public int hashCode() {
        // Null counts as 0, which keeps this consistent with equals; two null colors hash to 0,
        // and a null background gives just the foreground hash.
        return (backgroundColor == null ? 0 : backgroundColor.hashCode()) * 31
            + (foregroundColor == null ? 0 : foregroundColor.hashCode());
    }

    public String toString() {
        return "CompositeColor[background=" + backgroundColor + ",foreground=" + foregroundColor + "]";
    }
}
