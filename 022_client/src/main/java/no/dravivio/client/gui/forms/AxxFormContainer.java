/*
 * Builds and hosts a Swing form from a tree of AxxFormNode objects held by an AxxFormModel. It
 * creates one IFormElement and component per node, and keeps maps between nodes, elements and
 * components. setModel registers two listeners: node property changes are replayed on the event
 * thread to update the matching component's enabled state, visibility, border, color and value,
 * and business-rule events are turned into node property writes. setEnabled counts nested disables
 * and lays a wait-cursor panel over the form while that count is above zero. A handler class named
 * by the root node's "handler" property is installed after the form is added and uninstalled
 * before it is torn down.
 */
package no.dravivio.client.gui.forms;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.PanelUI;

import no.dravivio.client.appl.formviewer.FormViewerConstants;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.forms.elements.Attribute;
import no.dravivio.client.gui.forms.elements.Group;
import no.dravivio.client.gui.forms.elements.ParagraphLink;
import no.dravivio.client.gui.forms.elements.RelatedTasks;
import no.dravivio.client.gui.forms.elements.SwingProxy;
import no.dravivio.client.gui.forms.elements.UnknownElement;
import no.dravivio.client.gui.plaf.basic.BasicFormUI;
import no.dravivio.client.macro.AxxMacro;
import no.dravivio.common.HashMapper;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;

public class AxxFormContainer extends JPanel implements FormViewerConstants {
	// Keep this private - outside classes should not modify this
	private GridBagConstraints CENTER_CONSTRAINTS = new GridBagConstraints(1, 2, 4, 1, 1, 1,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);

	/**
	 * Maps all available form element classes to their
	 * xml element names.
	 */
	private static Map ELEMENTS;

	private AxxFormModel model;
	protected JComponent center;
	/**
	 * Node to IFormElement, queried in both directions: getElement looks up by node, getNode and
	 * removeAll look up by element.
	 */
	private HashMapper elements = new HashMapper();
	/**
	 * Node to component, including UnknownElement placeholders; during the build a node's entry
	 * serves as the container for its children.
	 */
	private HashMap<AxxFormNode, JComponent> comps = new HashMap<AxxFormNode, JComponent>();
	private HashMap<JComponent, IFormElement> compElements = new HashMap<JComponent, IFormElement>();
	private BusyPanel busyPanel;
	private IFormHandler handler;
	private ApplicationContext appContext;
	/**
	 * Number of setEnabled(false) calls not yet matched by setEnabled(true); busyPanel is attached
	 * exactly while this is above zero.
	 */
	private int disabledCount;
	/**
	 * Last UI passed to setUI, reinstalled by updateUI so a look-and-feel refresh keeps the form
	 * UI instead of the default panel UI.
	 */
	private PanelUI panelUI = null;

	private AxxFormModelListener modelListener = new AxxFormModelAdapter() {
		/**
		 * Handles events from nodes that are part of the current
		 * form.
		 */
		public void nodePropertyChanged(final PropertyChangeEvent e) {
			// The work runs later on the event dispatch thread, so node.getValue() is read when
			// the task runs, not when the event fired.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						AxxFormNode node = (AxxFormNode) e.getSource();
						// Nodes without an element, such as unknown-tag placeholders, fall through
						// every branch and are ignored.
						IFormElement element = getElement(node);
						Object value = node.getValue();
						String name = e.getPropertyName();
						if (element != null) {
							if (name.equals("enabled") || name.equals("authorized")) {
								boolean enabled = FormUtil.getBoolean(e.getNewValue());
								Object authorized = node.getProperty("authorized");
								// An "authorized" of false overrides an incoming enabled=true,
								// e.g. enabled→true with authorized=false still gives
								// setEnabled(false); an "authorized" event itself uses only its
								// own new value.
								if (name.equals("enabled") && authorized != null && !FormUtil.getBoolean(authorized)) {
									enabled = false;
								}
								getComponent(node).setEnabled(enabled);
							}
							else if (name.equals("visible")) {
								getComponent(node).setVisible(FormUtil.getBoolean(e.getNewValue()));
							}
							else if (name.equals("N/A")) {
								// "N/A" is inverted: true disables the component, false enables
								// it.
								boolean enabled = !FormUtil.getBoolean(e.getNewValue());
								getComponent(node).setEnabled(enabled);
							}
							else if (name.equals("valid")) {
								handleValid(node, element);
							}
							else if ("edited".equals(name)) {
								handleEdit(node, element);
							}
							else if ("value".equals(name)) {
								// The new value goes back through the element's getFormComponent
								// with the return value unused; rules are re-evaluated only when
								// the node is marked edited.
								element.getFormComponent(AxxFormContainer.this, model, node, value);
								if (node.isEdited()) {
									model.evaluateRules();
								}
							}
							else if ("text".equals(name)) {
								element.getFormComponent(AxxFormContainer.this, model, node, value);
							}
						}
					} catch (Exception e) {
						Logger.getLogger().error("Failed handling property change event", e);
					}
				}
			});
		}

		// Edited attributes get the edit color, others the look-and-feel text field foreground;
		// non-Attribute elements are left unchanged.
		private void handleEdit(AxxFormNode node, IFormElement element) {
			if (element instanceof Attribute) {
				Attribute att = (Attribute) element;
				att.setForeground(node.isEdited() ? GUIConstants.EDIT_COLOR :
						UIManager.getColor("TextField.foreground"));
			}
		}

		// A missing "valid" property changes nothing. Invalid gives a line border and the invalid
		// color. Valid gives a 1-pixel empty border, matching the line border's inset so the
		// layout does not shift, and then restores the edit-state color.
		private void handleValid(AxxFormNode node, IFormElement element) {
			Boolean valid = (Boolean) node.getProperty("valid");
			if (valid != null) {
				Border border = !valid.booleanValue() ?
						BorderFactory.createLineBorder(GUIConstants.INVALID_VALUE_COLOR) :
						BorderFactory.createEmptyBorder(1, 1, 1, 1);
				((JComponent) getComponent(node)).setBorder(border);
				if (valid) {
					handleEdit(node, element);
				}
				else if (element instanceof Attribute) {
					Attribute att = (Attribute) element;
					att.setForeground(GUIConstants.INVALID_VALUE_COLOR);
				}
			}
		}
	};

	/**
	 * Listener for the business rule engine.
	 */
	private PropertyChangeListener ruleListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
			Object context = e.getSource();
			String id = e.getPropertyName();
			Object value = e.getNewValue();
			AxxFormNode[] nodes = null;
			// The event source identifies the nodes: a String context uses the string lookup,
			// anything else is cast to MOID.
			if (context instanceof String) {
				nodes = model.getNodes((String) context, id);
			}
			else {
				nodes = model.getNodes((MOID) context, id);
			}
			if ((Object) e instanceof AttributeVisibilityChangeEvent) {
				boolean visible = ((Boolean) value).booleanValue();
				// handle visibility
				for (int i = 0; i < nodes.length; i++) {
					Component comp = getComponent(nodes[i]);
					// Components implementing IFormElementVisibilityChange apply visibility
					// themselves; for the rest, the node's "visible" property is written instead.
					if (comp instanceof IFormElementVisibilityChange) {
						((IFormElementVisibilityChange) comp).setVisible(comp, visible);
					}
					else {
						nodes[i].setProperty("visible", value);
					}
				}
			}
			else if ((Object) e instanceof AttributeStateChangeEvent) {
				boolean enable = ((Boolean) value).booleanValue();
				// handle state (enable/disable)
				for (int i = 0; i < nodes.length; i++) {
					nodes[i].setProperty("enabled", enable);
				}
			}
			else if ((Object) e instanceof AccessibilityStateChangeEvent) {
				// Access is read as bit flags: 0 hides the nodes, any other value shows them, and
				// the bit with value 2 decides editing. For example, 1 gives visible but disabled,
				// and 3 gives visible and enabled.
				int iVal = ((Integer) value).intValue();
				// handle accessibility
				if (iVal == 0) {	// no access
					for (int i = 0; i < nodes.length; i++) {
						nodes[i].setProperty("visible", false);
					}
				}
				else { // At least read access.
					boolean enable = true;
					if ((iVal & 2) == 0) { // No write access, disable fields
						enable = false;
					}
					for (int i = 0; i < nodes.length; i++) {
						nodes[i].setProperty("visible", true);
						nodes[i].setProperty("enabled", enable);
					}
				}
			}
			else if ((Object) e instanceof AttributeEditedStateChangeEvent) {
				boolean edited = ((Boolean) value).booleanValue();
				// handle edit state
				for (int i = 0; i < nodes.length; i++) {
					nodes[i].setEdited(edited);
				}
			}
		}
	};

	/**
	 * GridBagLayout is required by CENTER_CONSTRAINTS; setUI also records BasicFormUI in panelUI
	 * for updateUI.
	 */
	public AxxFormContainer() {
		super(new GridBagLayout());
		setOpaque(false);
		setUI(new BasicFormUI());
		setFocusable(true);
	}

	public void setModel(AxxFormModel model) {
		setModel(model, true);
	}

	/**
	 * The model listener moves to the new model. With createUI the old form is removed before the
	 * new one is built and added; the rule listener is registered last.
	 */
	public void setModel(AxxFormModel model, boolean createUI) {
		if (this.model != null) {
			this.model.removeModelListener(modelListener);
		}
		this.model = model;
		model.addModelListener(modelListener);
		if (createUI) {
			removeForm();
			setFormComponent(createForm());
		}
		model.addBusinessRuleListener(ruleListener);
	}

	public AxxFormModel getModel() {
		return model;
	}

	/**
	 * Resets the disable count and removes any overlay, so pending disables from the old form do
	 * not carry over. The handler is uninstalled while the maps and center still hold the old
	 * form, then ICleanUp elements are cleaned before all maps are cleared.
	 */
	public void removeForm() {
		if (disabledCount > 0) {
			remove(busyPanel);
		}
		disabledCount = 0;
		removeHandler();
		Iterator iter = elements.values().iterator();
		while (iter.hasNext()) {
			Object element = iter.next();
			if (element instanceof ICleanUp) {
				((ICleanUp) element).cleanUp();
			}
		}
		comps.clear();
		elements.clear();
		compElements.clear();
		if (center != null) {
			remove(center);
		}
		center = null;
	}

	/**
	 * Builds the tree from the root but does not add it; setFormComponent does that.
	 */
	public JComponent createForm() {
		AxxFormNode root = model.getRoot();
		JComponent comp = createComponent(root);
		updateGUIEnabledState(root);
		return comp;
	}

	/**
	 * For each node from model.getNodes(node), applies its "enabled" property. A String containing
	 * '(' is run as a script through the model's macro with the application context and must
	 * return Boolean. Other strings and Booleans go through FormUtil.getBoolean. Null or other
	 * types leave the component unchanged.
	 */
	public void updateGUIEnabledState(AxxFormNode node) {
		AxxFormNode[] nodes = model.getNodes(node);
		for (int i = 0; i < nodes.length; i++) {
			Component child = getComponent(nodes[i]);
			Object tmp = nodes[i].getProperty("enabled");
			if (tmp instanceof String) {
				String str = (String) tmp;
				if (str.indexOf('(') != -1) {
					AxxMacro macro = model.getScript();
					macro.setApplicationContext(appContext);
					Object result = macro.call(str);
					if (result instanceof Boolean) {
						child.setEnabled(((Boolean) result).booleanValue());
					}
					else {
						Logger.getLogger().error("Unable to change enabled state for form element " +
								"'" + nodes[i].getTag() + "': script return type was not of boolean type");
					}
				}
				else {
					child.setEnabled(FormUtil.getBoolean(tmp));
				}
			}
			else if (tmp instanceof Boolean) {
				child.setEnabled(FormUtil.getBoolean(tmp));
			}
		}
	}

	/**
	 * The handler is installed only after the form has been added to this container.
	 */
	public void setFormComponent(JComponent form) {
		center = form;
		add(form, CENTER_CONSTRAINTS);
		invalidate();
		repaint();
		installHandler();
	}

	public JComponent createComponent(AxxFormNode node) {
		JComponent comp = _createComponent(node, false);
		updateGUIEnabledState(node);
		return comp;
	}

	/**
	 * Recursive, depth-first build. Each component is registered in comps before its children are
	 * built, so getComponent(parent) finds it as their container; the root's null parent yields a
	 * null container.
	 */
	private JComponent _createComponent(AxxFormNode node, boolean nodeInsideRelatedTasks) {
		JComponent comp = null;
		if (ELEMENTS == null) {
			ELEMENTS = FormUtil.getComponents();
		}
		String tag = node.getTag();
		String element = (String) ELEMENTS.get(tag);
		Object c = null;
		AxxFormNode parent = null;

		// If we've hit RelatedTasks, then we know that we need to process all childs
		// of this element differenty, regardless of how deep the child tree goes...
		if (tag.equals("relatedtasks")) {
			// Once set, the flag is passed down to every descendant of the related-tasks node.
			nodeInsideRelatedTasks = true;
		}
		// Are we working on a ParagraphLink within the <relatedtasks> structure?
		if (nodeInsideRelatedTasks && tag.equals("paragraphlink")) {
			// Paragraph links inside related tasks attach to their related-task parent when one
			// exists, otherwise to the ordinary parent.
			parent = node.getRelatedTaskParent();
			if (parent == null) {
				parent = node.getParent();
			}
		}
		else {
			parent = node.getParent();
		}

		// Tags missing from the element map but prefixed "swing." are built by SwingProxy.
		if (element == null && tag.startsWith("swing.")) {
			element = SwingProxy.class.getName();
		}
		if (element != null) {
			try {
				// The element class is instantiated through its no-argument constructor; any
				// failure, including a class that is not an IFormElement, becomes an
				// ApplicationException naming the class.
				IFormElement e = (IFormElement) Class.forName(element).newInstance();
				Container container = (Container) getComponent(parent);
				comp = e.getFormComponent(container, model, node, node.getValue());
				compElements.put(comp, e);
				Object tmp = node.getProperty("visible");
				// Only an explicit false hides the component; a missing property leaves it
				// visible.
				if (tmp != null && !FormUtil.getBoolean(tmp)) {
					comp.setVisible(false);
				}
				c = e.getConstraints(node);
				elements.put(node, e);
			} catch (Throwable t) {
				throw new ApplicationException("Unable to create form element: " + element, t);
			}
		}
		else {
			// Unknown tags become an UnknownElement placed in the node's grid cell; it is not put
			// in elements or compElements.
			Rectangle r = FormUtil.getGrid(node);
			UnknownElement label = new UnknownElement();
			c = new GridBagConstraints(r.x, r.y, r.width, r.height,
					1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
					FormUtil.getInsets(node, null), 0, 0);
			comp = label;
		}
		comps.put(node, comp);

		if (node.hasChildren()) {
			int num = node.getChildrenCount();
			for (int i = 0; i < num; i++) {
				_createComponent(node.getChild(i), nodeInsideRelatedTasks || tag.equals("relatedtasks"));
			}
		}
		// Components are attached after their children are built. A JScrollPane parent takes the
		// component as its viewport view instead of a child. Inside related tasks, paragraph links
		// go to RelatedTasks.addLink, nested RelatedTasks are added normally, Groups register with
		// their RelatedTasks ancestor, and other components are not attached here.
		if (parent != null && comp != null) {
			Container container = (Container) getComponent(parent);
			if (container instanceof JScrollPane) {
				((JScrollPane) container).setViewportView(comp);
			}
			// If we're dealing with a paragraph link, only add it directly to the parent
			// if it's outside a related tasks structure...
			if (nodeInsideRelatedTasks) {
				if (comp instanceof ParagraphLink) {
					// Visibility defaults to true when the node has no "visible" property.
					Boolean visible = null;
					if (node.getProperty("visible") != null) {
						visible = (Boolean) FormUtil.getBoolean(node.getProperty("visible"));
					}
					else {
						visible = true;
					}
					((RelatedTasks) container).addLink(comp, node, visible);
				}
				else if (comp instanceof RelatedTasks) {
					container.add(comp, c);
				}
				else if (comp instanceof Group) {
					// Need to keep track of available groups as well as the correct visibility
					// in order not to loose this when the sorting/grouping of paragraphlinks
					// occur afterwards.
					Boolean visible = null;	
					// The Group locates its own RelatedTasks ancestor to register with.
					RelatedTasks rt = (RelatedTasks)((Group)comp).getRelatedTaskParent(comp);
					if (node.getProperty("visible") != null) {
						visible = (Boolean) FormUtil.getBoolean(node.getProperty("visible"));
					}
					else {
						visible = true;
					}
					rt.addGroup(comp, node, visible);
				}
			}
			else if (!(container instanceof JScrollPane)) {
				container.add(comp, c);
			}
		}
		return comp;
	}

	/**
	 * Returns the <code>IFormElement</code> instance associated with
	 * the provided node.
	 *
	 * @return The <code>IFormElement</code> instance, or <code>null</code>
	 *         if none are associated with the provided node.
	 */
	public IFormElement getElement(AxxFormNode node) {
		return (IFormElement) elements.get(node);
	}

	/**
	 * Returns the node instance associated with
	 * the provided <code>IFormElement</code>.
	 *
	 * @return The <code>AxxFormNode</code> instance, or <code>null</code>
	 *         if none are associated with the provided <code>IFormElement</code>.
	 */
	public AxxFormNode getNode(IFormElement element) {
		return (AxxFormNode) elements.getKey(element);
	}

	/**
	 * Only components built from known or "swing." tags have an entry here.
	 */
	public IFormElement getElement(Component comp) {
		return compElements.get(comp);
	}

	/**
	 * Returns null for nodes not built by this container.
	 */
	public Component getComponent(AxxFormNode node) {
		return comps.get(node);
	}

	/**
	 * Returns a collection of <code>JComponent</code> instances for
	 * this container.
	 */
	public Collection<JComponent> getFormComponents() {
		// HashMap.values() is a view, so later builds and removals show up in the returned
		// collection.
		return comps.values();
	}

	public boolean getScrollableTracksViewportHeight() {
		return false;
	}

	public boolean getScrollableTracksViewportWidth() {
		return true;
	}

	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * Fixed 10-pixel step for block scrolling, whatever the orientation or direction.
	 */
	public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 10;
	}

	/**
	 * Same fixed 10-pixel step for unit scrolling.
	 */
	public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
		return 10;
	}

	public boolean isEnabled() {
		// Reports disabled while any disable is pending, even if the superclass state says
		// enabled.
		if (disabledCount == 0) {
			return super.isEnabled();
		}
		else {
			return false;
		}
	}

	public int getDisabledCount() {
		return disabledCount;
	}

	/**
	 * Disables nest. Only the first adds busyPanel at index 0, above the form in the same cell.
	 * Each enable undoes one disable and removes the panel at zero. For example, false, false,
	 * true leaves the count at 1 and the form still disabled.
	 */
	public void setEnabled(boolean enabled) {
		if (!enabled) {
			if (disabledCount == 0) {
				if (busyPanel == null) {
					busyPanel = new BusyPanel();
				}
				add(busyPanel, CENTER_CONSTRAINTS, 0);
				repaint();
			}
			disabledCount++;
		}
		else {
			// An enable with no pending disable leaves the count at 0.
			if (disabledCount > 0) {
				disabledCount--;
				if (disabledCount == 0) {
					remove(busyPanel);
				}
			}
		}
		// The superclass state follows the last call, while isEnabled also honours the count.
		super.setEnabled(enabled);
	}

	/**
	 * The empty mouse adapter makes the overlay take mouse events, so clicks do not reach the form
	 * beneath while the wait cursor shows.
	 */
	private class BusyPanel extends JComponent {
		public BusyPanel() {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			addMouseListener(new MouseAdapter() {
			});
		}
	}

	private void installHandler() {
		// The handler class name is read from the root node. The context comes from the enclosing
		// DesktopWindow, falling back to the one given to setApplicationContext.
		String hdl = (String) model.getRoot().getProperty("handler");
		DesktopWindow dw = DesktopWindow.getDesktopWindow(this);
		ApplicationContext appContext = dw != null ? dw.getApplicationContext() : null;
		if (hdl != null) {
			try {
				if (appContext == null) {
					appContext = this.appContext;
				}
				// The field is assigned before installHandler runs, so it stays set if that call
				// throws, and removeHandler will later uninstall it.
				handler = (IFormHandler) Class.forName(hdl).newInstance();
				handler.installHandler(appContext, this);
			} catch (Throwable t) {
				String msg = TranslationManager.getInstance().
						getFormattedString("$FormViewer.INSTALL_HANDLER_FAILED", new Object[]{hdl});
				if (appContext != null) {
					appContext.showExceptionDialog(msg, t);
				}
				Logger.getLogger().error(msg, t);
			}
		}
	}

	/**
	 * Uses the same context lookup as installHandler; the field is cleared only after a successful
	 * uninstall.
	 */
	private void removeHandler() {
		DesktopWindow dw = DesktopWindow.getDesktopWindow(this);
		ApplicationContext appContext = dw != null ? dw.getApplicationContext() : null;
		try {
			if (appContext == null) {
				appContext = this.appContext;
			}
			if (handler != null) {
				handler.uninstallHandler(appContext, this);
			}
			handler = null;
		} catch (Throwable t) {
			String msg = TranslationManager.getInstance().
					getFormattedString("$FormViewer.UNINSTALL_HANDLER_FAILED",
							new Object[]{handler.getClass().getName()});
			if (appContext != null) {
				appContext.showExceptionDialog(msg, t);
			}
			Logger.getLogger().error(msg, t);
		}
	}

	public ApplicationContext getApplicationContext() {
		return appContext;
	}

	/**
	 * Used when no DesktopWindow encloses this container, and passed to script macros in
	 * updateGUIEnabledState.
	 */
	public void setApplicationContext(ApplicationContext appContext) {
		this.appContext = appContext;
	}

	/**
	 * Removes all elements and compoents associated with the
	 * provided element within the model.
	 */
	public void removeAll(IFormElement element) {
		// Unregisters every descendant of the element's node and empties its container; the node
		// itself stays registered.
		AxxFormNode node = (AxxFormNode) elements.getKey(element);
		Container comp = comps.get(node);
		cleanUpElements(node);
		comp.removeAll();
		comp.repaint();
	}

	/**
	 * Depth-first: each child is cleaned and unregistered before its own children.
	 */
	private void cleanUpElements(AxxFormNode parent) {
		AxxFormNode[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			IFormElement element = getElement(children[i]);
			if (element instanceof ICleanUp) {
				((ICleanUp) element).cleanUp();
			}
			elements.remove(children[i]);
			comps.remove(children[i]);
			cleanUpElements(children[i]);
		}
	}

	public Container getContentPane() {
		// Null after removeForm until a new form is set.
		return center;
	}

	public void updateUI() {
		if (panelUI != null) {
			setUI(panelUI);
		}
		else {
			super.updateUI();
		}
	}

	public void setUI(PanelUI ui) {
		panelUI = ui;
		super.setUI(ui);
	}
}
