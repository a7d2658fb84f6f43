/*
 * A standalone checkbox form element that keeps one JCheckBox for its whole life and writes each
 * click straight back to the form node as Boolean.TRUE or Boolean.FALSE. The form calls
 * getFormComponent to bind the node and show its value, and getConstraints to place the box on the
 * grid.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.MgtUtil;

/**
 * A checkbox-renderer to be used as a form element.
 */
public class AttributeToggle implements IFormElement {

	private JCheckBox check;
	private AxxFormNode node;

	public AttributeToggle() {
		check = new JCheckBox();
		check.setOpaque(false);
		// Reads the node field, so getFormComponent must have bound a node before the first click.
		check.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				node.setValue(check.isSelected() ? Boolean.TRUE : Boolean.FALSE);
			}
		});
	}

	/**
	 * Uses the node's grid cell and span with zero weights and no fill, so the box keeps its
	 * natural size at the west side of its cell.
	 */
	public Object getConstraints(AxxFormNode node) {
		Rectangle r = FormUtil.getGrid(node);
		return new GridBagConstraints(
				r.x,
				r.y,
				r.width,
				r.height,
				0,
				0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				FormUtil.getInsets(node, new Insets(0, 0, 5, 5)),
				0,
				0);
	}

	/**
	 * Returns a simple appropriate check-box prepared for rendering the
	 * given value.
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
		this.node = node;
		// Only an exact Boolean changes the selection; a null or any other type leaves the
		// previous state as it is.
		if (value != null && value.getClass() == Boolean.class) {
			Boolean b = (Boolean) value;
			check.setSelected(b.booleanValue());
		}
		MgtUtil.setComponentName(node, check);
		return check;
	}
}
