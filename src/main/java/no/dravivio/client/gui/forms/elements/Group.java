/*
 * Group is a titled panel of form controls, and building and layout of its content are left to
 * AbstractFormPanel. getFormComponent sets label alignment from "alignLabels" on every call. On
 * the first call only, it resolves and translates the title and sets a titled border. setVisible
 * fetches data again each time the group is shown, if the node is marked "lazy". When labels are
 * aligned, layout is deferred to a later turn of the event dispatch thread.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.Container;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.lang.TranslationManager;

/**
 * Swing rendering of a grouping of form controls
 */
public class Group extends AbstractFormPanel {
	
	private boolean initialized = false; // lazy load internationalized labels
	/**
	 * The container is kept so that lazy fetches in setVisible can pass it on.
	 */
	private Component container;
	private boolean align;

	/**
	 * Returns the groups that hold the component, innermost first, up to the first container of the
	 * class named stopClassName.
	 */
	public Set<Component> getGroupParents(JComponent comp, String stopClassName) {
		Set<Component> parents = new LinkedHashSet<Component>();
		// The walk stops at the root, or at the first ancestor whose exact class name equals
		// stopClassName. Subclasses do not match. If the nesting is Group in Group in a stop
		// container, the result is the inner group, then the outer group.
		for (Container c = comp.getParent(); c != null && !c.getClass().getName().equals(stopClassName); c = c.getParent()) {
			if (c instanceof Group) {
				parents.add(c);
			}
		}
		return parents;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.forms.IFormElement#getFormComponent(java.awt.Component, no.dravivio.client.gui.forms.AxxFormModel, no.dravivio.client.gui.forms.AxxFormNode, java.lang.Object)
	 */
	public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {		
		align = FormUtil.getBoolean(node.getProperty("alignLabels"));
		this.container = container;
		setAlignLabels(align);		
				
		if (!initialized) {
			String userLabel = (String)node.getProperty("title");
			if (userLabel != null) {
				// A '%' marks context placeholders. They are resolved against the window if one is
				// found, and otherwise against the model, which must then implement
				// IContextProvider.
				if (userLabel.indexOf('%') != -1) {
					DesktopWindow app = DesktopWindow.getDesktopWindow(container);
					userLabel = CommandManager.resolveContext(userLabel, (IContextProvider)(app != null ? app : model));
				}
				// The translated title is written back into the node, so later reads of "title"
				// return the translated text.
				node.setProperty("title", TranslationManager.getInstance().getString(userLabel));
				setBorder(BorderFactory.createTitledBorder((String) node.getProperty("title")));
			}
			initialized = true;
		}
		return super.getFormComponent(container, model, node, value);
	}

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The fetch runs on every show after the first getFormComponent call, not just the first
		// show. node is the field inherited from the parent class.
		if (visible && initialized) {
			if (FormUtil.getBoolean(node.getProperty("lazy"))) {
				fetchData(node, container);				
			}
		}
	}
	
	public void doLayout() {
		if (align) {
			// Each doLayout call queues its own deferred layout. This lets the layout run after
			// the current event has been fully processed.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					Group.super.doLayout();					
				}
				
			});			
		}
		else {
			super.doLayout();
		}
	}

}
