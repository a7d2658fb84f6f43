/*
 * Places an AxxSpace filler in a form grid. By default it takes weight 1 in both directions and
 * fills its whole cell, so it absorbs leftover space. getFormComponent only names the component
 * after the node and returns it.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.MgtUtil;

/**
 * Wraps a AxxSpace component
 */
public class Space extends AxxSpace implements IFormElement
{
	/**
	 * Use normal object layout
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value)
	{
		MgtUtil.setComponentName(node, this);
		return this;
	}

	/**
	 * Use normal grid layout
	 */
	public Object getConstraints( AxxFormNode node )
	{
		Rectangle r = FormUtil.getGrid(node);
		// The defaults are weights 1 and 1 with fill BOTH, and the insets are fixed at zero
		// instead of being read from the node.
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 1));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);

		return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill, new Insets(0,0,0,0), 0, 0);
	}
}
