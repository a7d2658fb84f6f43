/*
 * Behavior panel for the Colors function group whose table draws and edits colors, composite ones
 * included, through one shared renderer, starting on Standard Alarm Coloring.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import java.awt.Color;

import no.dravivio.client.gui.renderers.ColorRendererEditor;
import no.dravivio.mgt.funcfac.CompositeColor;

public class ColoringPanel extends BehaviorPanel
{
	public ColoringPanel()
	{
		super("Value", "Color", "Colors");
		ColorRendererEditor renderer = new ColorRendererEditor();
		getTable().addRenderer(Color.class, renderer);
		getTable().addRenderer(CompositeColor.class, renderer);
		setSelectedItem("Standard Alarm Coloring");
	}
}
