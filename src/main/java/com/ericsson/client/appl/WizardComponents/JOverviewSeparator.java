package com.ericsson.client.appl.WizardComponents;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import no.dravivio.common.resource.ResourceService;

/**
 * The overview separator.
 * A nicer separator for the WizardOverviewPanel
 */
public class JOverviewSeparator extends JLabel {

    private static final long serialVersionUID = 8422588402492859570L;
    protected static final ImageIcon solid = ResourceService.getInstance().getImage("16x16/line.png");
    protected static final ImageIcon dottedIcon = ResourceService.getInstance().getImage("wizard/dotted_line.png");

    /**
     *  Full size separator (solid line).
     */
    public JOverviewSeparator() {
	this(null);
    }
    
    /**
     * @param isWeak true if the separator is weak (dotted line), else false.
     */
    public JOverviewSeparator(boolean isWeak) {
	// A weak separator uses the dotted icon. A null icon falls back to the solid line in the Icon
	// constructor.
	this(isWeak ? dottedIcon : null);
    }
    
    /**
     * Creates new separator with the given icon.
     * @param icon the icon to use.
     */
    public JOverviewSeparator(Icon icon) {
	super(icon);
	// The background is fully transparent and the label is not opaque, so only the line icon is
	// painted.
	setBackground(new Color(0, 0, 0, 0));
	setOpaque(false);
	if(icon == null) {
	    setIcon(solid);
	}
    }
}
