package no.dravivio.client.gui.forms.elements;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import no.dravivio.client.gui.AxxPopupMenu;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IFormEditor;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.gui.forms.IFormRenderer;
import no.dravivio.client.gui.table.AxxTableRendererEditor;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.client.util.RendererEditorUtil;
import no.dravivio.client.util.StringUtil;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.common.val.AxxValue;

/**
 * Attribute holds a super component for the renderer to be applied on some data
 * depending on its runtime type. It offers functionality both as a renderer and
 * an editor.
 * 
 * All form-elements are dependent on their associated IFormRenderer - be it only
 * a Swing component, or an autonomus object rendering the values itself.
 */
public class Attribute extends JPanel implements IFormElement, IFormEditor, ICleanUp {

	/**
	 * Lookup tables keyed by property type name; each entry carries the class to instantiate and
	 * an optional config passed on to table renderer/editors.
	 */
	private static Map renderers = RendererEditorUtil.getMapping("renderers", IFormRenderer.class, false);
	private static Map editors = RendererEditorUtil.getMapping("editors", IFormEditor.class, false);

	/**
	 * A label that remembers its form node, so the shared static mouse listener can recover which
	 * node was clicked from the event source alone.
	 */
	private class AttributeLabel extends JLabel {

		private AxxFormNode node;

		public AttributeLabel(String name, AxxFormNode node) {
			super(name);
			this.node = node;
		}

		private AxxFormNode getNode() {
			return node;
		}
	}

	private AttributeLabel label;
	protected IFormRenderer renderer;
	private JComponent comp;
	protected boolean initialized;
	/**
	 * Shared by every attribute and built on first use; its copy item reads the node last stored
	 * by the mouse listener, not the node of the label it was built for.
	 */
	private static AxxPopupMenu menu;
	protected AxxFormNode node;

	/**
	 * Commits the editor value to the node when focus leaves; a null editor value or one equal to
	 * the current value changes nothing and notifies no targets.
	 */
	private FocusListener focusListener = new FocusAdapter() {

		public void focusLost(FocusEvent e) {
			Object value = ((IFormEditor) renderer).getCellEditorValue();
			Object oldValue = node.getValue();
			if (oldValue != value && value != null && !value.equals(oldValue)) {
				node.setValue(value);
				if (isTracked()) {
					node.setEdited(true);
				}
				FormUtil.invokeTargets(FormUtil.getFormContainer(Attribute.this), node, value);
			}
		}
	};

	/**
	 * Same commit rule as the focus listener, triggered by the editor's own action events such as
	 * Enter or a selection.
	 */
	private ActionListener actionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			Object value = ((IFormEditor) renderer).getCellEditorValue();
			Object oldValue = node.getValue();
			if (oldValue != value && value != null && !value.equals(oldValue)) {
				node.setValue(value);
				if (isTracked()) {
					node.setEdited(true);
				}
				FormUtil.invokeTargets(FormUtil.getFormContainer(Attribute.this), node, value);
			}
		}
	};

	/**
	 * Static and shared across all labels, so the node is taken from each event rather than held
	 * per instance; the last clicked node is what the copy action puts on the clipboard.
	 */
	private static MouseListener mouseListener = new MouseAdapter() {

		private AxxFormNode node;

		public void mouseReleased(MouseEvent e) {
			node = ((AttributeLabel) e.getSource()).getNode();
			if (e.isControlDown()) {
				if (menu == null) {
					menu = new AxxPopupMenu(false);
					JMenuItem item = new JMenuItem(TranslationManager.getInstance().getString("$COPY"));
					item.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {
							StringSelection stringSelection = new StringSelection(node.getId());
							Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
							clipboard.setContents(stringSelection, stringSelection);
						}
					});
					menu.add(item);
				}
				// Ctrl is already known to be down here, so this test always passes once the menu
				// exists.
				if (menu != null && (e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) != 0) {
					menu.show((Component) e.getSource(), e.getX(), e.getY());
				}
			}
		}
	};

	/**
	 * Set once createEditorFor runs; setEnabled then honours the constraint's editability even
	 * when enabling is requested.
	 */
	private boolean editor = false;

	/**
	 * Constructs an uninitialized attribute.
	 */
	public Attribute() {
		super(new BorderLayout());
		setOpaque(false);
	}

	/**
	 * Creates the core components of this form element based on the two main
	 * parameters; the value to dispatch and the associated renderer.
	 * 
	 * @param parent
	 *            A container facilitating this component.
	 * @param model
	 *            Form model containing data and environment.
	 * @param node
	 *            The node contains the value and attributes for this element.
	 * @return This element.
	 */
	protected JComponent create(Container parent, AxxFormModel model, AxxFormNode node) {
		// Any failure while building falls back to an UnknownElement, so comp and renderer are
		// never left null for the code after the try block.
		try {
			String id = node.getId();
			PropertyConstraint pc = node.getPropertyConstraint();
			this.label = new AttributeLabel(id, node);

			// First check if the label is explicit.
			String userLabel;

			// Label column is one less than the node's x, since the value takes column x in
			// getConstraints; x = 1 puts the label in column 0.
			int x = FormUtil.getInt((String) node.getProperty("x"), 1) - 1;
			GridBagConstraints c = new GridBagConstraints(x, -1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0);
			int dot = id.lastIndexOf('.');
			userLabel = (String) node.getProperty("title");
			String icon = (String) node.getProperty("icon");
			int y;
			// Add as normal control.
			if (x == 0) {
				x = 1;
			}
			// -2 marks "no y given"; the constraint then keeps gridy -1 (RELATIVE), placing the
			// label on the next row.
			y = FormUtil.getInt((String) node.getProperty("y"), -2);
			if (y != -2) {
				c.gridy = y;
			}
			parent.add(label, c);
			label.addMouseListener(mouseListener);

			if (userLabel != null) {
				// Titles containing '%' are resolved against the desktop window when there is one,
				// otherwise against the form model.
				if (userLabel.indexOf('%') != -1) {
					DesktopWindow app = DesktopWindow.getDesktopWindow(parent);
					userLabel = CommandManager.resolveContext(userLabel, (IContextProvider)((app != null) ? app : model));
				}
				label.setText(TranslationManager.getInstance().getString(userLabel));
			}

			if (icon != null) {
				label.setIcon(ResourceService.getInstance().getImage(icon));
			}

			// Get property bean
			if (pc != null) {

				// Check if the node wishes to define its own <editability>
				boolean editable = pc.isEditable();
				// An explicit "editable" property overrides the constraint and is written back
				// into it, so later setEnabled calls see the same choice.
				Object editableProperty = node.getProperty("editable");
				if (editableProperty != null) {
					editable = FormUtil.getBoolean(editableProperty);
					pc.setEditable(editable);
				}

				// Bold marks editable fields; XOR clears the bold bit only after checking it is
				// set, leaving other style bits intact.
				Font f = label.getFont();
				if (pc.isEditable()) {
					label.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
				} else if ((f.getStyle() & Font.BOLD) > 0) {
					label.setFont(f.deriveFont(f.getStyle() ^ Font.BOLD));
				}

				if (userLabel == null) {
					userLabel = pc.getUserLabel();
					if (userLabel != null) {
						label.setText(userLabel);
					}
				}

				// No; look for field name or use complete id string.
				if (userLabel == null) {
					if (dot != -1) {
						label.setText(id.substring(dot + 1));
					}
				}

				// Create renderer/editor.
				if (editable) {
					comp = createEditorFor(model, node, pc);
				} else {
					comp = createRendererFor(model, node, pc);
				}
			}

			// Use simle string renderer - not properly initiated.
			else {
				// Without a property constraint the value cannot be typed, so a blank string
				// renderer stands in.
				comp = new StringRenderer("");
				renderer = (IFormRenderer) comp;
			}
		} catch (Throwable t) {
			comp = new UnknownElement();
			renderer = (IFormRenderer) comp;
		}

		// Adding tooltip
		String tip = (String) node.getProperty("tooltip");
		if (tip != null) {
			String formatedTip = TranslationManager.getInstance().getString(CommandManager.resolveContext(tip, model));
			comp.setToolTipText(StringUtil.getFormatedToolTip(formatedTip, null));
		}

		// Add component to panel, set name and return.
		MgtUtil.setComponentName(node, comp, label);
		add(comp, BorderLayout.NORTH);
		return this;
	}

	/**
	 * Places the value one column right of its label (default x 1) and lets it fill horizontally;
	 * y -2 is passed straight through as in create.
	 */
	public Object getConstraints(AxxFormNode node) {
		int x = FormUtil.getInt((String) node.getProperty("x"), 1);
		int y = FormUtil.getInt((String) node.getProperty("y"), -2);
		return new GridBagConstraints(x, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0);
	}

	/**
	 * Creates a renderer for the given value.
	 * 
	 * @param model
	 *            A value provider.
	 * @param node
	 *            The node to which this element belongs.
	 * @param pc
	 *            The property bean describing the value to apply.
	 * @return The formed component; now usually available at <code>getComponent</code>.
	 */
	protected JComponent createRendererFor(AxxFormModel model, AxxFormNode node, PropertyConstraint pc) throws Exception {
		// Unknown types fall back to StringRenderer, which is itself the component; known ones
		// build their component through getFormComponent.
		RendererEditorUtil.Item item = (RendererEditorUtil.Item) renderers.get(pc.getType());
		if (item != null) {
			this.renderer = (IFormRenderer) item.cls.newInstance();
		} else {
			this.renderer = new StringRenderer();
		}
		if (renderer instanceof AxxTableRendererEditor) {
			((AxxTableRendererEditor) renderer).setRendererConstraints(pc);
			((AxxTableRendererEditor) renderer).setConfig(item.env);
		} else if (renderer instanceof StringRenderer) {
			((StringRenderer) renderer).setRendererConstraints(pc);
		}
		if (item != null) {
			return this.renderer.getFormComponent(this, model, node, null);
		} else {
			return (JComponent) this.renderer;
		}
	}

	/**
	 * Creates an editor for the given value.
	 * 
	 * @param model
	 *            A value provider.
	 * @param node
	 *            The node imposing this element.
	 * @param pc
	 *            The property bean describing the value to apply.
	 * @return The formed component; now usually available at <code>getComponent</code>.
	 */
	protected JComponent createEditorFor(AxxFormModel model, AxxFormNode node, PropertyConstraint pc) throws Exception {
		// Resolution order: registered editor; else a hyperlink for complex or table types; else a
		// registered renderer; else a plain string renderer.
		RendererEditorUtil.Item item = (RendererEditorUtil.Item) editors.get(pc.getType());

		// NOTE: For real complex types null edior means the type is not known.
		editor = true;
		if (item == null) {
			if (pc.isComplex() || pc.isTable()) {
				Hyperlink hyperlink = new Hyperlink();
				String className = pc.getType();
				// Shows the simple class name; lastIndexOf returning -1 yields the whole type
				// name.
				hyperlink.setText(className.substring(className.lastIndexOf('.') + 1));
				hyperlink.setIcon(pc.isTable() ? ResourceService.getInstance().getImage("sw/TableLink.gif")
						: ResourceService.getInstance().getImage("sw/ComplexLink.gif"));
				renderer = (IFormRenderer) hyperlink;
				return hyperlink;
			} else {
				item = (RendererEditorUtil.Item) renderers.get(pc.getType());
				if (item == null) {
					StringRenderer r = new StringRenderer();
					return (JComponent) (renderer = r);
				}
			}
		}

		renderer = (IFormRenderer) item.cls.newInstance();
		if (renderer instanceof AxxTableRendererEditor) {
			((AxxTableRendererEditor) renderer).setEditorConstraints(pc);
			((AxxTableRendererEditor) renderer).setConfig(item.env);
		}

		// Only real editors get the commit listeners; a renderer found through the fallback is
		// shown read-only.
		if (renderer instanceof IFormEditor) {
			JComponent c = renderer.getFormComponent(this, model, node, null);
			((IFormEditor) renderer).addActionListener(actionListener);
			c.addFocusListener(focusListener);
			// A text area also gets the listener on its inner area, as focus leaves that component
			// rather than the outer one.
			if (renderer instanceof TextArea) {
				((TextArea) renderer).setAreaFocusListener(focusListener);
			}
			return c;
		} else {
			return renderer.getFormComponent(this, model, node, null);
		}
	}

	/**
	 * Initiates the renderer before displaying.
	 * 
	 * @param parent
	 *            A container facilitating this component.
	 * @param model
	 *            Form model containing data and environment.
	 * @param node
	 *            The node contains the value and attributes for this element.
	 * @param value
	 *            The value to apply to the renderer.
	 * @return The formed component; now usually available at <code>getComponent</code>.
	 */
	public JComponent getFormComponent(final Component parent, AxxFormModel model, final AxxFormNode node, final Object value) {
		// Builds the components only on the first call; later calls just push the new value into
		// the existing renderer.
		this.node = node;
		if (!initialized) {
			create((Container) parent, model, node);
			initialized = true;
		}
		if (renderer instanceof IFormEditor) {
			Object oldValue = ((IFormEditor) renderer).getCellEditorValue();
			// Re-renders when the value differs or is null, so clearing a value always reaches the
			// editor.
			if (oldValue != value && (((value != null) && !value.equals(oldValue)) || (value == null))) {
				renderer.getFormComponent(parent, model, node, value);
			}
			// Render again when the value's constraint has changed
			if (value instanceof AxxValue && oldValue instanceof AxxValue && (((AxxValue) value).getConstraint() != null)) {
				if (!((AxxValue) value).getConstraint().equals(((AxxValue) oldValue).getConstraint())) {
					renderer.getFormComponent(parent, model, node, value);
				}
			}
			// Targets are told after the current event finishes, once the form container can be
			// found from the parent.
			if (oldValue != value && value != null) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						AxxFormContainer form = FormUtil.getFormContainer(parent);
						if (form != null) {
							FormUtil.invokeTargets(form, node, value);
						}
					}
				});
			}
		} else {
			renderer.getFormComponent(parent, model, node, value);
		}

		if (node.isEdited()) {
			setForeground(GUIConstants.EDIT_COLOR);
		} else {
			setForeground(UIManager.getColor("TextField.foreground"));
		}
		MgtUtil.setComponentName(node, this);
		return this;
	}

	/**
	 * May register to listen the renderers events.
	 */
	public void addActionListener(ActionListener l) {

	}

	/**
	 * May un-register the given listener.
	 */
	public void removeActionListener(ActionListener l) {

	}

	/**
	 * May be used to obtain the latest object rendered by this attribute.
	 */
	public Object getCellEditorValue() {
		if (renderer instanceof IFormEditor) {
			return ((IFormEditor) renderer).getCellEditorValue();
		} else {
			return null;
		}
	}

	/**
	 * Sets both the label(if present) and this component visible.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (label != null) {
			label.setVisible(visible);
		}
		// Lazy nodes fetch their values the first time they become visible; the flag is cleared
		// first so later visibility changes do not fetch again.
		if (visible && initialized && FormUtil.getBoolean(node.getProperty("lazy"))) {
			node.setProperty("lazy", Boolean.FALSE.toString());
			node.getModel().fetchValues(FormUtil.getFormContainer(this).getApplicationContext(), node);
		}
	}

	public void setEnabled(boolean enabled) {

		// Check whether the editable property is set.
		try {
			if (editor && !node.getPropertyConstraint().isEditable()) {
				enabled = false;
			}
		} catch (Exception e) {
		}
		super.setEnabled(enabled);
		if (label != null) {
			label.setEnabled(enabled);
			// Html labels get explicit colors for the enabled and disabled state.
			String wholeLabel = label.getText().toLowerCase();
			if (wholeLabel.startsWith("<html>")) {
				if (enabled) {
					label.setForeground(SystemColor.textText);
				} else {
					label.setForeground(SystemColor.textInactiveText);
				}
			}
		}
		comp.setEnabled(enabled);
	}

	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (comp != null) {
			comp.setForeground(fg);
		}
		if (label != null) {
			label.setForeground(fg);
		}
	}

	public void requestFocus() {
		if (comp != null) {
			comp.requestFocus();
		}
	}

	/**
	 * Will propagate all resource-cleaning upon then contained
	 * renderer component.
	 */
	public void cleanUp() {
		if (renderer instanceof ICleanUp) {
			((ICleanUp) renderer).cleanUp();
		}
	}

	public JComponent getComponent() {
		return comp;
	}

	protected JLabel getLabel() {
		return label;
	}

	/**
	 * Edits are tracked unless "track" is present and false; a missing property means tracked.
	 */
	private boolean isTracked() {
		String track = (String) node.getProperty("track");
		if (track != null && !FormUtil.getBoolean(track)) {
			return false;
		}
		return true;
	}
}
