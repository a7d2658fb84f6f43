/*
 * Header is a label separator that shows the node's translated "title". By default it stretches
 * across its grid cell horizontally and leaves 10 pixels of space on its right.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

import no.dravivio.client.gui.AxxLabelSeparator;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;

public class Header extends AxxLabelSeparator implements IFormElement {

	/**
	 * Creates a header with empty text
	 */
	public Header() {
		// The text stays empty until getFormComponent sets the title.
		super("");
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getFormComponent(java.awt.Component, no.dravivio.client.gui.forms.AxxFormModel, no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		String name = (String) node.getProperty("title");
		// The title is translated again on every call, with no null check before translation.
		setText(TranslationManager.getInstance().getString(name));
		MgtUtil.setComponentName(node, this);
		return this;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getConstraints(no.dravivio.client.gui.forms.AxxFormNode)
	 */
	public Object getConstraints(AxxFormNode node) {
		Rectangle r = FormUtil.getGrid(node);
		// A horizontal weight of 1 and a vertical weight of 0 let the header widen but never grow
		// taller. With horizontal fill, it spans the full cell width.
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.HORIZONTAL);
		return new GridBagConstraints(r.x, r.y, r.width, r.height,
									  w.x, w.y,
									  anchor,
									  fill,
									  FormUtil.getInsets(node, new Insets(0,0,0,10)),
									  0, 0);
	}

}
