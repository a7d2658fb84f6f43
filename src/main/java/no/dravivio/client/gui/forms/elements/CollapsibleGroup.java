/*
 * Wraps a form Group in a collapsible header and keeps its expansion state in step with the node,
 * an optional stored setting and the form's visibility handlers. The first getFormComponent call
 * reads the expanded, stateKey and lazy properties, installs listeners and sets the initial state.
 * Later calls only refresh the title and label alignment. With a stateKey, expansion changes are
 * stored in Env so they can be restored, and with lazy the group fetches its data when the header
 * is used. Visibility handlers are notified on toggle, on first display and on cleanUp.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AxxCollapsibleGroup;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.DynamicFormUIEvent;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IDynamicFormUI;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.ITargetable;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;

public class CollapsibleGroup extends AxxCollapsibleGroup implements IFormElement, ITargetable {
	/**
	 * Field initializers run after the super constructor, so this picks up the Group passed to
	 * super.
	 */
	private Group group = (Group)getComponent();
	private boolean initialized;
	private javax.swing.Timer timer;
	private boolean align;
	/**
	 * Env key for the stored expansion state, or null when the node has no stateKey.
	 */
	private String regKey;
	
	public CollapsibleGroup() {
		super(new Group());
	}
	
	/**
	 * Get gridbaglayout constraints for this component
	 * @return constriants object
	 */
	public Object getConstraints(AxxFormNode node) {
		return group.getConstraints(node);
	}
	
	/**
	 * Get a GUI component for use with a form. The component returned will be
	 * added to the form, and with a potential layout. The form component may be
	 * internally cached and reused between different falues.
	 * 
	 * @param model 'owning' form model
	 * @param node form model node
	 * @param value
	 * @return a JComponent
	 */
	public JComponent getFormComponent(final Component container, final AxxFormModel model, final AxxFormNode node, Object value) {
		final String title = (String)node.getProperty("title");
		align = FormUtil.getBoolean(node.getProperty("alignLabels"));
		group.setAlignLabels(align);
		// Listeners are added only once, because this method runs again whenever the form is
		// refreshed.
		if (!initialized) {
			String exp = (String)node.getProperty("expanded");
			String state = (String)node.getProperty("stateKey");
			boolean lazy = FormUtil.getBoolean(node.getProperty("lazy"));
			if (state != null) {
				// For a stateKey of "open", the key is the form address path followed by ".open".
				regKey = model.getAddress().getPath()+"."+state;
			}
			node.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					if (e.getPropertyName().equals("value")) {
						// set expansion
						try {
							Boolean value = (Boolean)e.getNewValue();
							// Data is fetched only when the requested state differs from the
							// current one.
							if (header.isExpanded() != value.booleanValue()) {
								group.fetchData(node, container);
							}
							setExpanded(value);
						} catch (ClassCastException ex) {
							Logger.getLogger().error("Unable to set expansion state", ex);
						}
					}
				}
			});
			if (regKey != null) {
				// A stored state takes precedence over the expanded property.
				Object v = Env.getInstance().getObject(regKey);
				if (v != null) exp = v.toString();
				// Both the header action and a mouse click store the resulting state, and the
				// mouse listener also shows a label border while the pointer is over the header.
				header.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						boolean expanded = header.isExpanded();
						Env.getInstance().set(regKey, new Boolean(expanded));
					}
				});
				header.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						boolean expanded = header.isExpanded();
						Env.getInstance().set(regKey, new Boolean(expanded));
					}
					public void mouseEntered(MouseEvent e) {
						header.setLabelBorder();
					}
					public void mouseExited(MouseEvent e) {
						header.removeLabelBorder();
					}
					public void mousePressed(MouseEvent e) {}
					public void mouseReleased(MouseEvent e) {}
				});
				
			}
			if (exp != null) {
				// setExpanded also writes this state back to Env when a key is set.
				boolean expanded = FormUtil.getBoolean(exp);;
				setExpanded(expanded);
				if (expanded) fireElementWillBecomeVisible();
			} else {
				// With no expanded setting, the visible notification is sent unconditionally.
				fireElementWillBecomeVisible();
			}

			if (lazy) {
				// Lazy groups fetch data on every header action or click.
				header.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						group.fetchData(node, container);
					}
				});
				header.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						group.fetchData(node, container);
					}
					public void mouseEntered(MouseEvent e) {
						header.setLabelBorder();
					}
					public void mouseExited(MouseEvent e) {
						header.removeLabelBorder();
					}
					public void mousePressed(MouseEvent e) {}
					public void mouseReleased(MouseEvent e) {}
				});
			}
			initialized = true;
		}

		header.setText(title);
		MgtUtil.setComponentName(node, this);
		return this;
	}

	public void handleEvent(AxxFormNode source, Object event) {
		group.handleEvent(source, event);
	}
	
	public Container getCenter() {
		return group;
	}

	protected void toggleExpansion() {
		super.toggleExpansion();
		// fire component visibility events
		AxxFormContainer form = FormUtil.getFormContainer(this);
		IDynamicFormUI[] handler = FormUtil.getVisibilityHandlers(form, this);
		DynamicFormUIEvent e = new DynamicFormUIEvent(this);
		// super has already toggled the expansion, so isExpanded gives the new state.
		if (isExpanded()) {
			for (int i = 0; i < handler.length; i++) {
				handler[i].elementWillBecomeVisible(e);
			}
		} else {
			for (int i = 0; i < handler.length; i++) {
				handler[i].elementWillBecomeInvisible(e);
			}
		}
	}
	
	private void fireElementWillBecomeVisible() {
		// The group is usually not yet inside a form when first built, so a repeating 200 ms Swing
		// timer polls until the form container exists, notifies the handlers once, then stops and
		// discards itself.
		if (timer == null) {
			timer = new javax.swing.Timer(200, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// fire component visibility events; retried until the form is available
					AxxFormContainer form = FormUtil.getFormContainer(CollapsibleGroup.this);
					DynamicFormUIEvent event = new DynamicFormUIEvent(CollapsibleGroup.this);
					if (form != null) {
						IDynamicFormUI[] handler = FormUtil.getVisibilityHandlers(form, CollapsibleGroup.this);
						for (int i = 0; i < handler.length; i++) {
							handler[i].elementWillBecomeVisible(event);
						}
						timer.stop();
						timer = null;
					}
				}
			});
		}
		// Restarting resets the delay, so several calls in quick succession produce a single
		// notification.
		timer.stop();
		timer.start();
	}
	
	public void doLayout() {
		if (align) {
			// defer layout while labels are aligned
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// CollapsibleGroup.super calls the superclass doLayout rather than this
					// override, so the deferred run does not queue yet another one.
					CollapsibleGroup.super.doLayout();		
				}
			});
		} else {
			super.doLayout();
		}
	}
	
	public void cleanUp() {
		AxxFormContainer form = FormUtil.getFormContainer(this);
		if (form != null) {
			DynamicFormUIEvent event = new DynamicFormUIEvent(this);
			IDynamicFormUI[] handler = FormUtil.getVisibilityHandlers(form, this);
			for (int i = 0; i < handler.length; i++) {
				handler[i].elementWillBecomeInvisible(event);
			}
		}
		group.cleanUp();
	}
	
	public void setExpanded(boolean expanded) {
		// The state is stored before the superclass applies it.
		if (regKey != null) Env.getInstance().set(regKey, new Boolean(expanded));
		super.setExpanded(expanded);
	}
}
