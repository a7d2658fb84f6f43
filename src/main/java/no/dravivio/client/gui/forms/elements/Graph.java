/*
 * Graph puts a map component, taken from the node's "graph" property, into a form and returns the
 * map's view. On the first call it turns on tooltips and listens for two map properties.
 * "hyperlink" sets the window's status text, and "attributesEdited" sets the node's edited flag.
 * An action on the view sends the window to an Address built from the action command. The map
 * field is reassigned on every call.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.client.util.MgtUtil;

public class Graph implements IFormElement {
	
	private AxxMap map;
	/**
	 * Listeners are attached once, to the first map, and they use the node from that first call.
	 * They look up the window through the current map field when an event arrives.
	 */
	private boolean initialize = true;

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getFormComponent(java.awt.Component, no.dravivio.client.gui.forms.AxxFormModel, no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
	 */
	public JComponent getFormComponent(Component container,
			AxxFormModel model, final AxxFormNode node, Object value) {
		 map = (AxxMap)node.getProperty("graph");
		 if (initialize) {		 	
			 initialize = false;
			 map.getView().setTooltipsEnabled(true);
			 map.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					DesktopWindow app = DesktopWindow.getDesktopWindow(map.getView());
					String name = e.getPropertyName();
					Object value = e.getNewValue();
					if (name.equals("hyperlink")) {									
						// A null hyperlink clears the status text, because an empty string is set
						// instead.
						app.setStatusText(value != null ? (String)value : "");
					}
					else if (name.equals("attributesEdited")) {
						// The new value must be a Boolean, since it is unboxed for setEdited.
						node.setEdited((Boolean)value);
					}									
				}
			 });			 
			 map.getView().addActionListener(new ActionListener() {				
				public void actionPerformed(ActionEvent e) {						
					DesktopWindow app = DesktopWindow.getDesktopWindow(map.getView());
					String cmd = e.getActionCommand();
					// The action command string is used directly as the address to open.
					app.setAddress(new Address(cmd));
				}			
			 });
		 }
		 MgtUtil.setComponentName(node, map.getView());
		 return map.getView();
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getConstraints(no.dravivio.client.gui.forms.AxxFormNode)
	 */
	public Object getConstraints(AxxFormNode node) {
		Rectangle r = FormUtil.getGrid(node);
		Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 1));
		// The defaults are north-west anchor, fill in both directions and weights of 1, and the
		// node may override each one.
		int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
		int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
		return new GridBagConstraints(r.x, r.y, r.width, r.height, 
									  w.x, w.y,
									  anchor,
									  fill,
									  FormUtil.getInsets(node, null),
									  0, 0);		
	}

}
