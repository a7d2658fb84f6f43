/*
 * A rectangle map shape that takes its corner rounding from the owning map's style. It can be
 * filled with a gradient that is rebuilt whenever its bounds or size change, and it can swap its
 * paint for blinking. setGradientPaint stores the preset, both colors and the cyclic flag so the
 * paint can be recomputed for a new size.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractRectangle;
import com.loox.jloox.LxAbstractView;
import com.loox.jloox.LxContainer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Rectangle with multiple behaviors
 */
public class MapRectangle extends LxAbstractRectangle implements Serializable, IGradientFill, IMapPrimitive {
    //
    // Variables caching data to make it possible to update gradient paint
    // when size of rectangle is changed
    //
    private Color color1, color2;
    private boolean cyclic;
    private int preset;

    /**
     * This is set to true by setGradientPaint and never reset in this class. It decides whether a
     * resize tries to rebuild the gradient.
     */
    private boolean gradientPaint = false;
    private double cornerStyle = 0;
    private Paint org;

    public MapRectangle() {
        this(null, null);
    }

    public MapRectangle(LxContainer container) {
        this(container, null);
    }

    public MapRectangle(Rectangle2D rect) {
        this(null, rect);
    }

    public MapRectangle(LxContainer container, Rectangle2D rect) {
        super(container, rect);
        // The corner style is read from the map style only when the graph at construction is an
        // AxxMap. Otherwise it stays 0, which means square corners.
        if (getGraph() instanceof AxxMap)
            setCornerStyle(((AxxMap)getGraph()).getStyle().getCornerStyle());
    }

    /** Set corner style (angle) */

    public void setCornerStyle(double style) {
        setArcWidth(style);
        setArcHeight(style);
        // A style of 8 gives arcs of 8 by 8 and turns rounding on, while 0 turns rounding off.
        setRounded(style != 0);
        cornerStyle = style;
    }

    /** Get corner style (angle) */
    
    public double getCornerStyle() {
        return cornerStyle;
    }

    /**
     * Set gradient paint
     */
     
    public void setGradientPaint(int preset, Color color1, Color color2, boolean cyclic) {
        gradientPaint = true;

        //
        // Store state
        //
        this.preset = preset;
        this.color1 = color1;
        this.color2 = color2;
        this.cyclic = cyclic;

        //
        // Set paint
        //
        setPaint(GraphUtil.getGradientPaint(preset, getSize(), color1, color2, cyclic));
    }

    /**
     * Refresh gradient paint. This will update paint to reflect size and position
     * of rectangle.
     */

    private void refreshGradientPaint() {
        // The gradient is rebuilt only while the current paint is still a GradientPaint. After
        // another paint has been set, the flag alone does not bring the gradient back.
        if (getPaint() instanceof GradientPaint)
            setGradientPaint(preset, color1, color2, cyclic);
    }

    public void setBounds(double x, double y, double w, double h) {
        // The new bounds are applied first so that the rebuilt gradient uses the new size from
        // getSize.
        super.setBounds(x, y, w, h);
        if (gradientPaint)
            refreshGradientPaint();
    }

    public void setSize(double width, double height) {
        super.setSize(width, height);
        if (gradientPaint)
            refreshGradientPaint();
    }

    public Color getColor1() {
        return color1;
    }

    public Color getColor2() {
        return color2;
    }

    public int getGradientPreset() {
        return preset;
    }

    public boolean getCyclic() {
        return cyclic;
    }

    public static void createInteractively(LxAbstractView view) {
        LxAbstractRectangle.createInteractively(MapRectangle.class, view);
    }
	
	/**
	 * Restore old foreground color
	 */
	 
	public void restoreForeground() {
		setPaint(org);
	}
	
	/**
	 * Change foreground color to blinking
	 */
	
	public void setForeground(Paint p) {
		// The first paint is kept while org is null, and restoreForeground does not clear it.
		if (org == null)
			org = getPaint();
		setPaint(p);
	}
}
