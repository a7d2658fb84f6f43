/*
 * Form is a nested subform panel that rebuilds its children when its node reports a new value.
 * Node events reach handlePropertyChange on the event dispatch thread and are routed by property
 * name. "Subform.askSaveChanges" prompts the enclosing form viewer when a child is edited.
 * "Subform.cleanUp" tells visibility handlers the panel is leaving, then removes it from its
 * container. "value" creates the child components, then fetches their values in an application
 * operation while the container stays disabled. The node field is shared by these handlers and is
 * replaced on every getFormComponent call.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import no.dravivio.client.appl.formviewer.FormViewer;
import no.dravivio.client.appl.viewer.Viewer;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.DynamicFormUIEvent;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IDynamicFormUI;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class Form extends JPanel implements IFormElement {
	
	/**
	 * Guards listener registration, so the listener is added once per instance, on the first node
	 * passed in, while the node field follows each later call.
	 */
	private boolean initialize = true;
	private AxxFormNode node;
	
	public Form() {
		super(new GridBagLayout());
		setOpaque(false);
	}
	
	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getFormComponent(java.awt.Component, no.dravivio.client.gui.forms.AxxFormModel, no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model, final AxxFormNode node, Object value) {
		this.node = node;
		if (initialize) {
			node.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(final PropertyChangeEvent e) {
					try {
						// Events fired off the event dispatch thread wait here until the handler
						// has run on that thread. invokeAndWait cannot be called from the dispatch
						// thread itself, which is why that case calls the handler directly.
						if (!SwingUtilities.isEventDispatchThread()) {
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									handlePropertyChange(e);
								}
							});
						}
						else {
							handlePropertyChange(e);
						}
					}
					catch (Exception ex) {
						// Interruption, failures inside the handler and any other exception are
						// logged here and are not passed back to the code that fired the event.
						Logger.getLogger().error("Unable to create form in form", ex);
					}
				}
			});				
			initialize = false;
		}
		MgtUtil.setComponentName(node, this);
		return this;
	}

	private void handlePropertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		if (name.equals("Subform.askSaveChanges")) {
			DesktopWindow app = DesktopWindow.getDesktopWindow(this);					
			AxxFormModel model = node.getModel();
			AxxFormNode[] children = model.getNodes(node);
			// A Viewer wraps other windows, so the window it currently shows is the one checked
			// for FormViewer.
			if (app instanceof Viewer) {							
				app = ((Viewer)app).getCurrent();
			}
			if (app instanceof FormViewer) {
				// Only the first edited child triggers the prompt, and the loop stops after one
				// prompt whatever the answer. When askSaveChanges returns false the node is
				// cancelled. Windows that are not a FormViewer get no prompt at all.
				for (int i = 0; i < children.length; i++) {
					if (children[i].isEdited()) {
						if (!((FormViewer)app).askSaveChanges()) {
							((no.dravivio.client.gui.forms.nodes.Form)node).cancel();
						}
						break;
					}
				}							
			}
		}
		else if (name.equals("Subform.cleanUp")) {
			removeForm();
		}
		else if (name.equals("value")) {
			createForm();
		}
	}

	private void removeForm() {
		AxxFormContainer form = FormUtil.getFormContainer(this);
		IDynamicFormUI[] handlers = FormUtil.getVisibilityHandlers(form, this);
		// Handlers are told before removal, while this panel is still inside the container.
		DynamicFormUIEvent e = new DynamicFormUIEvent(this);
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].elementWillBecomeInvisible(e);
		}
		form.removeAll(this);
	}

	private void createForm() {
		final DesktopWindow app = DesktopWindow.getDesktopWindow(this);
		final AxxFormContainer form = FormUtil.getFormContainer(this);
		MOID moid = node.getMOID();
		// The wait cursor stays on until the callback queued after the fetch resets it.
		app.setCursor(Frame.WAIT_CURSOR);
		// The model gets the node's MOID before any child is built or fetched.
		if (moid != null) {
			node.getModel().setMOID(node, moid);
		}
		int num = node.getChildrenCount();
		// Each new child copies this panel's enabled state.
		boolean enabled = isEnabled();
		for (int i = 0; i < num; i++) {
			AxxFormNode child = node.getChild(i);
			Component comp = form.createComponent(child);
			comp.setEnabled(enabled);
			app.addAppFocus(comp, true);
		}
		form.updateGUIEnabledState(node);
		revalidate();
		form.setEnabled(false); // show disabled during async load
		// The enable and cursor reset are queued with invokeLater, so they run on the event
		// dispatch thread whichever thread runs execute.
		app.getApplicationContext().addOp(new AppOperation() {
							
			public Object execute() {
				try {
					node.getModel().fetchValues(appContext, node);
				} finally {
					// Once the fetch is done, the enable and cursor reset go back to the event
					// dispatch thread; both happen even if fetchValues throws.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// Visibility handlers hear that the panel is becoming visible only
							// after the fetch has finished.
							IDynamicFormUI[] handlers = FormUtil.getVisibilityHandlers(form, Form.this);
							DynamicFormUIEvent e = new DynamicFormUIEvent(Form.this);
							for (int i = 0; i < handlers.length; i++) {
								handlers[i].elementWillBecomeVisible(e);
							}
							form.setEnabled(true); // end of async load
							app.setCursor(null);							
						}							
					});
				}
				return null;
			}							
		});									
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getConstraints(no.dravivio.client.gui.forms.AxxFormNode)
	 */
	public Object getConstraints(AxxFormNode item) {
		// Weights default to 1 in both directions, so the subform takes spare space both ways
		// unless the node sets its own. Anchor and fill are fixed, and insets default to zero.
		Rectangle r = FormUtil.getGrid(item);
		Point2D.Double w = FormUtil.getWeights(item, new Point2D.Double(1, 1));			
		return new GridBagConstraints(r.x, r.y, r.width, r.height, 
									  w.x, w.y,
									  GridBagConstraints.NORTHWEST,
									  GridBagConstraints.BOTH,
									  FormUtil.getInsets(item, new Insets(0,0,0,0)),
									  0, 0);		
	}

}
