package no.dravivio.client.gui.forms;

import java.awt.Color;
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
import javax.swing.border.Border;
import javax.swing.plaf.PanelUI;

import no.dravivio.client.appl.formviewer.FormViewerConstants;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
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

/**
 * This class represents a custom container specifically made to display vertical forms of GUI components. The
 * component is made of a content pane and a grid bag layout manager which which formats the different data and label
 * compontents into a two column form.
 */
public class AxxFormContainer extends JPanel implements FormViewerConstants {

    /**
     * Map of all swing elements key'ed by element tag name
     */
    private static Map ELEMENTS;
    /**
     * Constraints used to place the content pane (the form) on this container
     */
    private GridBagConstraints CENTER_CONSTRAINTS = new GridBagConstraints(1, 2, 4, 1, 1.0D, 1.0D,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
    /**
     * The form model
     */
    private AxxFormModel model;
    protected JComponent center;
    /**
     * All elements mapped by their respective nodes
     */
    private HashMapper elements = new HashMapper();
    /**
     * All components mapped by their respective nodes
     */
    private HashMap<AxxFormNode, JComponent> comps = new HashMap<AxxFormNode, JComponent>();
    /**
     * All components mapped to their respective elements
     */
    private HashMap<JComponent, IFormElement> compElements = new HashMap<JComponent, IFormElement>();
    private BusyPanel busyPanel;
    private IFormHandler handler;
    private ApplicationContext appContext;
    private int disabledCount;
    private PanelUI panelUI = null;

    /**
     * The model listener responsible for updating GUI when its model changes (which shouldn't really happen)
     */
    private AxxFormModelListener modelListener = new AxxFormModelAdapter() {
        public void nodePropertyChanged(final PropertyChangeEvent e) {
            // Node property events can arrive on any thread, so all Swing updates are deferred to
            // the event dispatch thread. This also means the node may have changed again before
            // the update runs.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    try {
                        AxxFormNode node = (AxxFormNode) e.getSource();
                        IFormElement element = getElement(node);
                        Object value = node.getValue();
                        String name = e.getPropertyName();
                        if (element != null) {
                            // Enabled and authorized both map onto the component's enabled
                            // state; an enabled change cannot override a missing authorization.
                            if (name.equals("enabled") || name.equals("authorized")) {
                                boolean enabled = FormUtil.getBoolean(e.getNewValue());
                                Object authorized = node.getProperty("authorized");
                                if (name.equals("enabled") && authorized != null && !FormUtil.getBoolean(authorized)) {
                                    enabled = false;
                                }
                                getComponent(node).setEnabled(enabled);
                            } else if (name.equals("visible")) {
                                getComponent(node).setVisible(FormUtil.getBoolean(e.getNewValue()));
                            } else if (name.equals("N/A")) {
                                // N/A is inverted: a true "N/A" value disables the component and
                                // false enables it again.
                                boolean enabled = !FormUtil.getBoolean(e.getNewValue());
                                getComponent(node).setEnabled(enabled);
                            } else if (name.equals("valid")) {
                                Boolean valid = (Boolean) node.getProperty("valid");
                                if (valid != null) {
                                    // An invalid value gets a red line border; a valid one gets an
                                    // empty border, which replaces the red outline.
                                    Border border = (valid.booleanValue() ? null : BorderFactory.createLineBorder(Color.red));
                                    if (border == null) {
                                        border = BorderFactory.createEmptyBorder();
                                    }
                                    ((JComponent) getComponent(node)).setBorder(border);
                                }
                            } else {
                                // Any other property, including "value", makes the element rebuild
                                // its component from the node's current value. Rules are then
                                // re-evaluated only for nodes marked as edited.
                                element.getFormComponent(AxxFormContainer.this, model, node, value);
                                if (node.isEdited()) {
                                    model.evaluateRules();
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.getLogger().error("Failed handling property change event", e);
                    }
                }
            });
        }
    };
    /**
     * The listener responsible for notifying show status for the form viewer
     */
    private PropertyChangeListener ruleListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent e) {
            Object context = e.getSource();
            String id = e.getPropertyName();
            Object value = e.getNewValue();
            AxxFormNode[] nodes = null;
            // A String source looks up nodes by name; any other source is cast to MOID. A source
            // of another type therefore fails with a ClassCastException.
            if (context instanceof String) {
                nodes = model.getNodes((String) context, id);
            } else {
                nodes = model.getNodes((MOID) context, id);
            }
            if ((Object) e instanceof AttributeVisibilityChangeEvent) {
                boolean visible = ((Boolean) value).booleanValue();
                for (int i = 0; i < nodes.length; i++) {
                    Component comp = getComponent(nodes[i]);
                    // A component that handles its own visibility is told directly. Otherwise the
                    // node's "visible" property is set, which reaches the component through the
                    // model listener.
                    if (comp instanceof IFormElementVisibilityChange) {
                        ((IFormElementVisibilityChange) comp).setVisible(comp, visible);
                    }
                    else {
                        nodes[i].setProperty("visible", value);
                    }
                }
            } else if ((Object) e instanceof AttributeStateChangeEvent) {
                boolean enable = ((Boolean) value).booleanValue();
                for (int i = 0; i < nodes.length; i++) {
                    nodes[i].setProperty("enabled", enable);
                }
            } else if ((Object) e instanceof AccessibilityStateChangeEvent) {
                int iVal = ((Integer) value).intValue();
                // Accessibility value 0 hides the nodes. Any other value shows them, and bit 2
                // decides enablement: 3 gives visible and enabled, 1 gives visible but disabled.
                if (iVal == 0) {
                    for (int i = 0; i < nodes.length; i++) {
                        nodes[i].setProperty("visible", false);
                    }
                } else {
                    boolean enable = true;
                    if ((iVal & 2) == 0) {
                        enable = false;
                    }
                    for (int i = 0; i < nodes.length; i++) {
                        nodes[i].setProperty("visible", true);
                        nodes[i].setProperty("enabled", enable);
                    }
                }
            } else if ((Object) e instanceof AttributeEditedStateChangeEvent) {
                // The edited flag is set on the node. A node that is edited at the time of a later
                // property change triggers rule re-evaluation in the model listener.
                boolean edited = ((Boolean) value).booleanValue();
                for (int i = 0; i < nodes.length; i++) {
                    nodes[i].setEdited(edited);
                }
            }
        }
    };

    /**
     * Constructs a new form container
     */
    public AxxFormContainer() {
        super(new GridBagLayout());
        setOpaque(false);
        // Setting the UI here also records it in panelUI, so updateUI keeps this UI across
        // look-and-feel changes.
        setUI(new BasicFormUI());
        setFocusable(true);
    }

    /**
     * Sets the model for this form
     *
     * @param model the model
     */
    public void setModel(AxxFormModel model) {
        setModel(model, true);
    }

    /**
     * The old model's listener is removed before switching. The business rule listener is added to
     * the new model but never removed from the old one, so a model that is set again gets it added
     * a second time.
     */
    public void setModel(AxxFormModel model, boolean createUI) {
        if (this.model != null) {
            this.model.removeModelListener(modelListener);
        }
        this.model = model;
        model.addModelListener(modelListener);
        // With createUI false, the existing components and element maps stay in place and are not
        // matched to the new model.
        if (createUI) {
            removeForm();
            setFormComponent(createForm());
        }
        model.addBusinessRuleListener(ruleListener);
    }

    /**
     * Returns the model used by this form container
     *
     * @return the form model
     */
    public AxxFormModel getModel() {
        return model;
    }


    /**
     * Removes all nodes and their associated elements from the container
     */
    public void removeForm() {
        // This clears any pending disable requests and removes the busy panel if it is shown.
        if (disabledCount > 0) {
            remove(busyPanel);
        }
        disabledCount = 0;
        // The handler is uninstalled before the elements are cleaned up and the maps cleared, so
        // the handler can still reach the form's components.
        removeHandler();
        for (Iterator iter = elements.values().iterator(); iter.hasNext(); ) {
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

    public JComponent createForm() {
        AxxFormNode root = model.getRoot();
        JComponent comp = createComponent(root);
        updateGUIEnabledState(root);
        return comp;
    }

    /**
     * Despite the parameter, this walks model.getNodes(node) rather than node's children, and
     * applies each node's "enabled" property.
     */
    public void updateGUIEnabledState(AxxFormNode node) {
        AxxFormNode[] nodes = model.getNodes(node);
        for (int i = 0; i < nodes.length; i++) {
            Component child = getComponent(nodes[i]);
            Object enabledProperty = nodes[i].getProperty("enabled");
            if (enabledProperty instanceof String) {
                String str = (String) enabledProperty;
                // An enabled string containing '(' is run as a script call. The result must be a
                // Boolean, otherwise the state is left unchanged and an error is logged.
                if (str.indexOf('(') != -1) {
                    AxxMacro macro = model.getScript();
                    macro.setApplicationContext(appContext);
                    Object result = macro.call(str);
                    if (result instanceof Boolean) {
                        child.setEnabled(((Boolean) result).booleanValue());
                    } else {
                        // Any other String is converted by FormUtil.getBoolean. Properties of
                        // other types leave the component's state untouched.
                        Logger.getLogger().error("Unable to change enabled state for form element '" + nodes[i].getTag() + "': script return type was not of boolean type");
                    }
                } else {
                    child.setEnabled(FormUtil.getBoolean(enabledProperty));
                }
            } else if (enabledProperty instanceof Boolean) {
                child.setEnabled(FormUtil.getBoolean(enabledProperty));
            }
        }
    }

    /**
     * Sets the center (form) component for the container and installs the form handler on that component
     *
     * @param form
     */
    public void setFormComponent(JComponent form) {
        // The form is added with the same constraints as the busy panel. Components added later at
        // index 0 paint above it.
        center = form;
        add(form, CENTER_CONSTRAINTS);
        invalidate();
        repaint();
        // The handler is installed only after the form is added, so it can find the window through
        // DesktopWindow.getDesktopWindow(this).
        installHandler();
    }

    public JComponent createComponent(AxxFormNode node) {
        JComponent comp = _createComponent(node);
        updateGUIEnabledState(node);
        return comp;
    }

    private JComponent _createComponent(AxxFormNode node) {
        JComponent comp = null;
        // The tag-to-class table is loaded lazily and shared by all containers.
        if (ELEMENTS == null) {
            ELEMENTS = FormUtil.getComponents();
        }
        String tag = node.getTag();
        String element = (String) ELEMENTS.get(tag);
        Object c = null;
        AxxFormNode parent = node.getParent();
        // Tags starting with "swing." that are not in the table fall back to SwingProxy.
        if (element == null && tag.startsWith("swing.")) {
            element = SwingProxy.class.getName();
        }
        if (element != null) {
            try {
                IFormElement e = (IFormElement) Class.forName(element).newInstance();
                // The parent's component must already exist. This holds because parents are
                // created before their children during recursion; for the root it is looked up
                // with a null key.
                Container container = (Container) getComponent(parent);
                comp = e.getFormComponent(container, model, node, node.getValue());
                compElements.put(comp, e);

                Object visibleProperty = node.getProperty("visible");
                if (visibleProperty != null && FormUtil.getBoolean(visibleProperty) == false) {
                    comp.setVisible(false);
                }
                c = e.getConstraints(node);
                elements.put(node, e);
            } catch (Throwable t) {
                throw new ApplicationException("Unable to create form element: " + element, t);
            }
        } else {
            // An unknown tag gets a placeholder at its declared grid cell, so the layout keeps its
            // shape.
            Rectangle r = FormUtil.getGrid(node);
            UnknownElement label = new UnknownElement();
            c = new GridBagConstraints(r.x, r.y, r.width, r.height, 1.0D, 1.0D,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    FormUtil.getInsets(node, null), 0, 0);
            comp = label;
        }
        // The component is registered before its children are built, because they look up their
        // parent's component here.
        comps.put(node, comp);
        if (node.hasChildren()) {
            int num = node.getChildrenCount();
            for (int i = 0; i < num; i++) {
                _createComponent(node.getChild(i));
            }
        }
        // Children are attached to their parent only after their own subtree is built. A scroll
        // pane takes its child as the viewport view instead of through add.
        if (parent != null && comp != null) {
            Container container = (Container) getComponent(parent);
            if (container instanceof JScrollPane) {
                ((JScrollPane) container).setViewportView(comp);
            } else {
                container.add(comp, c);
            }
        }
        return comp;
    }

    /**
     * Returns the element for the given node
     *
     * @param node the node
     * @return the element
     */
    public IFormElement getElement(AxxFormNode node) {
        return (IFormElement) elements.get(node);
    }

    /**
     * Returns the node for the given element
     *
     * @param element the element
     * @return the node
     */
    public AxxFormNode getNode(IFormElement element) {
        return (AxxFormNode) elements.getKey(element);
    }

    /**
     * Returns the element for the given component
     *
     * @param comp the component
     * @return the element
     */
    public IFormElement getElement(Component comp) {
        return compElements.get(comp);
    }

    /**
     * Returns the component for the given node
     *
     * @param node the node
     * @return the component
     */
    public Component getComponent(AxxFormNode node) {
        return (Component) comps.get(node);
    }

    public Collection<JComponent> getFormComponents() {
        return comps.values();
    }

    // ------------------------------------------------------------ scrollable implementation

    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // TODO: Switch on orientation and handle appropriately and correctly
        return 10;
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // TODO: Switch on orientation and handle appropriately and correctly
        return 10;
    }

    // ------------------------------------------------------------

    /**
     * Overridden to return false while any disable request is pending (tracked through 'disabledCount'); otherwise
     * the container's own enabled state is returned.
     *
     * @return
     */
    public boolean isEnabled() {
        // A pending disable request overrides the superclass's enabled state.
        if (disabledCount == 0) {
            return super.isEnabled();
        }
        return false;
    }

    /**
     * Returns the number of pending disable requests
     *
     * @return
     */
    public int getDisabledCount() {
        return disabledCount;
    }

    /**
     * Overridden to count nested disable requests. While disabled, a busy panel covers the form.
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        // Disable and enable calls must be balanced. The busy panel is added on the first disable
        // and removed when the count returns to 0. An enable call with no pending disable request
        // leaves the count at 0.
        if (!enabled) {
            if (disabledCount == 0) {
                if (busyPanel == null) {
                    busyPanel = new BusyPanel();
                }
                // Index 0 places the busy panel above the form so it receives mouse input first.
                add(busyPanel, CENTER_CONSTRAINTS, 0);
                repaint();
            }
            disabledCount++;
        } else {
            if (disabledCount > 0) {
                disabledCount--;
                if (disabledCount == 0) {
                    remove(busyPanel);
                }
            }
        }
        super.setEnabled(enabled);
    }

    /**
     * The 'busy' indicator displayed when the form container is disabled. It sets a wait cursor and adds an empty
     * mouse listener so mouse events don't reach the form beneath.
     */
    private class BusyPanel extends JComponent {
        public BusyPanel() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Registering any mouse listener makes this component take mouse events, so they don't
            // reach the form beneath.
            addMouseListener(new MouseAdapter() {
            });
        }
    }

    /**
     * Getting a handler for this form (if defined in the AxxCase file) and installs it on this component. A handler, if
     * present, is defined this way: <code>&lt;axxFormNode tag="address" properties="[window=100,100,500,800],accept=true,stow=false,handler=com.some.pkg.ClassName"&gt;</code>.
     * In this example, address node will have an instance of com.some.pkg.ClassName as its handler. This is so because
     * upon opening the document, the setModel is called which again calls this method.
     */
    private void installHandler() {
        // FIXME: very much hardcoded
        String hdl = (String) model.getRoot().getProperty("handler");
        DesktopWindow dw = DesktopWindow.getDesktopWindow(this);
        ApplicationContext appContext = (dw != null) ? dw.getApplicationContext() : null;

        if (hdl != null) {
            try {
                // The window's application context wins; the context set through
                // setApplicationContext is only a fallback.
                if (appContext == null) {
                    appContext = this.appContext;
                }
                handler = (IFormHandler) Class.forName(hdl).newInstance();
                handler.installHandler(appContext, this);
            } catch (Throwable t) {
                // A handler that fails to install is reported and logged; the form stays usable
                // without it.
                String msg = TranslationManager.getInstance().getFormattedString("$FormViewer.INSTALL_HANDLER_FAILED", new Object[]{hdl});
                if (appContext != null) {
                    appContext.showExceptionDialog(msg, t);
                }
                Logger.getLogger().error(msg, t);
            }
        }
    }

    /**
     * Removing the handler from this form component - ie. on removal of the form, if there was a handler present
     */
    private void removeHandler() {
        DesktopWindow dw = DesktopWindow.getDesktopWindow(this);
        ApplicationContext appContext = (dw != null) ? dw.getApplicationContext() : null;
        try {
            if (appContext == null) {
                appContext = this.appContext;
            }
            if (handler != null) {
                handler.uninstallHandler(appContext, this);
            }
            handler = null;
        } catch (Throwable t) {
            String msg = TranslationManager.getInstance().getFormattedString("$FormViewer.UNINSTALL_HANDLER_FAILED",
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
     * Setting the application context
     *
     * @param appContext The desktop that holds the current application context
     */
    public void setApplicationContext(ApplicationContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Fired by elements when they remove all their child elements.
     *
     * @param element
     */
    public void removeAll(IFormElement element) {
        // The element must have been registered; otherwise the node is null and the later lookups
        // fail.
        AxxFormNode node = (AxxFormNode) elements.getKey(element);
        Container comp = comps.get(node);
        // Only the child elements are deregistered. The element's own entries stay, and
        // compElements is not pruned here.
        cleanUpElements(node);
        comp.removeAll();
        comp.repaint();
    }

    /**
     * Cleaning up all nodes that are children of the parent node
     *
     * @param parent Parent node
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

    /**
     * Returns the content pane (the form component) of this container.
     *
     * @return the <code>Container</code> which is this component's content pane
     */
    public Container getContentPane() {
        return center;
    }

    /**
     * Overriden to update the UI on this container with its container delegeate
     *
     * @see javax.swing.JComponent#updateUI()
     */
    public void updateUI() {
        // This re-applies the UI last passed to setUI, so a look-and-feel change keeps
        // BasicFormUI.
        if (panelUI != null) {
            setUI(panelUI);
        } else {
            super.updateUI();
        }
    }

    public void setUI(PanelUI ui) {
        panelUI = ui;
        super.setUI(ui);
    }
}
