/*
 * Contract for items drawn in the overview tree: relations for each side, including weak ones,
 * plus display text, colors, icon and size. It also registers listeners, which OverviewComponent
 * uses to redraw when children change.
 */
package com.ericsson.client.appl.WizardComponents;

import java.awt.Color;

import javax.swing.ImageIcon;

public interface Overviewable
{
	public Overviewable[] getChildren();

	public Overviewable[] getChildrenSecondary();

	public Overviewable[] getWeakChildren();

	public Overviewable[] getWeakChildrenSecondary();

	public Overviewable getParent();

	// If the drawn box should be bigger
	public boolean isDoubleSize();

	public String getText();

	public Color getForeColor();

	public Color getBackColor();

	public ImageIcon getIcon();

	public void addChildrenListener(ChildrenListener listener);

	public void removeChildrenListener(ChildrenListener listener);
}
