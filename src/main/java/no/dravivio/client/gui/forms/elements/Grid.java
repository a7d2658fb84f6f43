/*
 * Grid is a transparent panel with a GridLayout built from the node's "rows", "columns" and "gap"
 * string properties. propertyChanged later changes the same layout object in place. getProperties
 * names those three properties. fetch and commit return null.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JPanel;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.MgtUtil;

public class Grid extends JPanel implements IFormElement {
	
	private GridLayout layout;

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getFormComponent(java.awt.Component, no.dravivio.client.gui.forms.AxxFormModel, no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
	 */
	public JComponent getFormComponent(Component container,
			AxxFormModel model, AxxFormNode node, Object value) {		
		String rows = (String) node.getProperty("rows");
		String cols = (String) node.getProperty("columns");
		String gap = (String) node.getProperty("gap");
		// An absent value falls back to 1. For example, rows "3" with no columns gives a 3×1 grid.
		// In GridLayout, a value of 0 in one dimension lets that dimension be sized from the
		// number of children.
		int r = FormUtil.getInt(rows, 1);
		int c = FormUtil.getInt(cols, 1);
		// gaps[0] is the horizontal gap and gaps[1] the vertical gap, and both default to 0.
		int[] gaps = FormUtil.getInts(gap, new int[] { 0, 0 });
		setOpaque(false);
		// The layout is kept so that propertyChanged can change it. That method therefore needs
		// getFormComponent to have run first.
		setLayout(layout = new GridLayout(r, c, gaps[0], gaps[1]));
		MgtUtil.setComponentName(node, this);
		return this;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getConstraints(no.dravivio.client.gui.forms.AxxFormNode)
	 */
	public Object getConstraints(AxxFormNode item) {
		Rectangle r = FormUtil.getGrid(item);
		// Weights default to 0, so the grid takes no spare space unless the node sets weights.
		Point2D.Double w = FormUtil.getWeights(item, new Point2D.Double(0, 0));			
		return new GridBagConstraints(r.x, r.y, r.width, r.height, 
									  w.x, w.y,
									  GridBagConstraints.NORTHWEST,
									  GridBagConstraints.BOTH,
									  FormUtil.getInsets(item, null),
									  0, 0);		
	}

	public String fetch(AxxFormNode item) throws Exception {
		return null;
	}

	public String commit(AxxFormNode item) throws Exception {
		return null;
	}

	public String[] getProperties() {
		return new String[] { "rows", "columns", "gap" };
	}

	/**
	 * Only the layout object changes here. The panel is not revalidated in this method.
	 */
	public void propertyChanged(String name, Object value) {
		 if (name.equals("rows")) {
		 	layout.setRows(FormUtil.getInt((String)value, 1));
		 }
		 else if (name.equals("columns")) {
		 	layout.setColumns(FormUtil.getInt((String)value, 1));
		 }
		 else if (name.equals("gap")) {
		 	// Here the gap falls back to {1, 1}, not to the {0, 0} used when the grid is created.
		 	int[] gap = FormUtil.getInts((String)value, new int[] { 1, 1 });
		 	layout.setHgap(gap[0]);
		 	layout.setVgap(gap[1]);
		 }
	}

}
