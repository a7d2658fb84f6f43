/*
 * Extends the card-based panels window with a tree on the left of a split pane. Selecting a tree
 * node stores it as the window's source and shows the panel registered for that node's class.
 * initUI rebuilds the layout and wires the View menu toggle, the optional back/forward and
 * location toolbars, and the tree selection listener. It must run before setConfig, getConfig or
 * the toggle methods, which use the split pane and menu item it creates. When the location
 * toolbars are enabled, each shown panel records an address for the selected node, and handling
 * such an address selects that node again.
 */
package no.dravivio.client.gui.template;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

import no.dravivio.client.gui.AxxLocationbar;
import no.dravivio.client.gui.AxxScrollPane;
import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.ClosePane;
import no.dravivio.client.gui.NavigationToolbar;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.client.gui.ToolbarConstraints;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.INavigational;
import no.dravivio.client.gui.addressing.TreeNodeAddress;
import no.dravivio.client.gui.template.cmd.BackAction;
import no.dravivio.client.gui.template.cmd.ForwardAction;
import no.dravivio.client.gui.template.cmd.StopAction;
import no.dravivio.client.gui.template.cmd.ToggleContentAction;
import no.dravivio.client.gui.tree.AxxTreeNode;
import no.dravivio.common.Env;

/**
 * Explorer-type main window, which shows a tree beside the main content panel.
 * <p>
 * <b>Uses commands:</b>
 * <li>{@link BackAction}.</li>
 * <li>{@link ForwardAction}.</li>
 * <li>{@link ToggleContentAction}. Shows or hides the tree pane.</li>
 *
 */
public class ExplorerWindow extends PanelsWindow
                            implements INavigational, IContentWindow
{
    /**
     * Key in the saved Env for whether the tree pane is visible; setConfig reads it with a default
     * of true.
     */
    private static final String   CONTENTS    = "Explorer.Toggle"; // $NON-NLS-N$

    /**
     * Key for the split pane divider position; setConfig falls back to 200 when it is absent.
     */
    private static final String   DIVIDER     = "Explorer.Divider"; // $NON-NLS-N$

    private AxxTree               tree        = new AxxTree();
    /**
     * Maps a tree node Class to its IPanel; lookups use the node's exact runtime class, so a
     * subclass of a registered class finds nothing and gets the default panel.
     */
    private HashMap               panels      = new HashMap();
    /**
     * Stays null when showLocation is false; showPanel only touches it under that same flag.
     */
    private AxxLocationbar        location    = null;
    protected NavigationToolbar   navToolbar;
    private boolean               showLocation;
    // UI
    protected SplitPane           splitPane;
    protected ClosePane           closePane;
    protected JCheckBoxMenuItem   contentItem;

    public ExplorerWindow()
    {
        // The location and navigation toolbars are shown by default.
        this(true);
    }

    public ExplorerWindow(boolean showLocation)
    {
        this.showLocation = showLocation;

        setLocation(100, 100);
        setSize(900, 600);
    }

    public void initUI(String[] switches)
    {
        super.initUI(switches);

        setTitle("Explorer"); // $NON-NLS-N$

        // Container
        Container c = getContainer();
        // PanelsWindow.initUI placed the card panel at the window's center; it is detached here so
        // it can be re-added as the right side of the split pane.
        c.getParent().remove(c);

        // Split pane
        closePane = new ClosePane("Folders", new AxxScrollPane(tree)); // $NON-NLS-N$
        splitPane = new SplitPane(SplitPane.HORIZONTAL_SPLIT, closePane, c);

        add(splitPane, BorderLayout.CENTER);

        // View menu
        Action toggleContent = appContext.getAction(ToggleContentAction.class);
        contentItem = new JCheckBoxMenuItem(toggleContent);
        // Inserts the toggle item and a separator at menu positions 2 and 3; any failure is
        // swallowed so the rest of the setup still runs.
        try
        {
            viewMenu.add(contentItem, 2);
            viewMenu.add(new JSeparator(), 3);
        }
        catch(Throwable t)
        {
        }

        if(showLocation)
        {
            // Navigation toolbar
            navToolbar = new NavigationToolbar(
                appContext.getAction(BackAction.class),
                appContext.getAction(ForwardAction.class));
            appContext.setActive(INavigationOperations.class, navToolbar);
            addToolbar(navToolbar);

            // Location toolbar
            location = new AxxLocationbar("Location", "Location ", true); // $NON-NLS-N$
            addToolbar(location);
            appContext.setActive(AxxLocationbar.class, location);

            location.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // Choosing an entry in the location bar navigates to it through setAddress.
                    setAddress((Address) location.getSelectedItem());
                }
            });
        }

        // Listeners
        closePane.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                toggleContents(false);
            }
        });

        tree.getSelectionModel().addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                // The selected node becomes the source before showPanel, because showPanel queues
                // a load that reads the source; with no selection the source is null and the
                // default panel is shown.
                TreeNode node = (TreeNode) tree.getSelectedNode();

                setSource(node);

                if(node != null)
                {
                    // Show corresponding panel for tree node, if any
                    IPanel p = getPanel(node.getClass());
                    if(p == null) p = getDefaultPanel();

                    showPanel(p);
                }
                else
                {
                    showPanel(getDefaultPanel());
                }
            }
        });

        // Stop is disabled initially
        Action stop = appContext.getAction(StopAction.class);
        // Stop starts disabled; the action may be absent from the context, hence the null check.
        if(stop != null) stop.setEnabled(false);

        appContext.setActive(AxxTree.class, tree);

        // Set toolbar constraint
        if(showLocation)
        {
            // The navigation toolbar comes first and the main toolbar is offset past it: with a
            // preferred width of 120 the main toolbar gets ToolbarConstraints(1, 140).
            navToolbar.setConstraints(new ToolbarConstraints(1, 5));
            int w = navToolbar.getPreferredSize().width;
            toolbar.setConstraints(new ToolbarConstraints(1, w + 20));
        }
    }

    public AxxTree getTree()
    {
        return tree;
    }

    public AxxLocationbar getLocationbar()
    {
        return location;
    }

    /**
     * Returns the panel for the given tree node class.
     */
    public IPanel getPanel(Class treeNodeClass)
    {
        // Returns null when no panel was registered for exactly that class.
        return (IPanel) panels.get(treeNodeClass);
    }

    public void setConfig(Env env)
    {
        super.setConfig(env);

        // Panel settings are restored by super first; then tree pane visibility (default shown)
        // and divider position (default 200) are applied.
        toggleContents(env.getBoolean(CONTENTS, true));
        splitPane.setDividerLocation(env.getInt(DIVIDER, 200)); // $NON-NLS-N$
    }

    public Env getConfig()
    {
        Env env = super.getConfig();

        // Saved from the menu item's state, which toggleContents keeps in step with the tree
        // pane's visibility.
        env.set(CONTENTS, new Boolean(contentItem.isSelected()));
        env.set(DIVIDER, new Integer(splitPane.getDividerLocation()));

        return env;
    }

    // Contents
    public void setContentTitle(String title)
    {
        closePane.setText(title);
    }

    public void setContentCloseButtonVisible(boolean b)
    {
        closePane.getCloseButton().setVisible(b);
    }

    public void toggleContents()
    {
        // The left component, the tree's ClosePane, is made visible exactly when the View menu
        // item is checked.
        splitPane.getLeftComponent().setVisible(contentItem.isSelected());
    }

    private void toggleContents(boolean isVisible)
    {
        // Updates the menu item first so the two stay in agreement, for example when the close
        // button hides the pane.
        contentItem.setSelected(isVisible);
        toggleContents();
    }

    // Navigation
    public void home()
    {
    }

    public void addPanel(Class treeNodeClass, IPanel p)
    {
        super.addPanel(p);
        // A second panel for the same class replaces the first in the map only; the earlier one
        // stays in the card layout but is no longer reached by tree selection.
        panels.put(treeNodeClass, p);
    }

    public void showPanel(IPanel p)
    {
        // Requires every selected tree node to be an AxxTreeNode; the cast fails otherwise.
        AxxTreeNode treeNode = (AxxTreeNode) tree.getSelectedNode();
        TreeNode path = treeNode != null ?
            (TreeNode) tree.getSelectionPath().getLastPathComponent() : null;

        // Navigation toolbar
        if(showLocation)
        {
            // Only with the location toolbars, and only for a selected node whose label is
            // non-null, is an address recorded in the location bar and navigation history before
            // the panel switches.
            if((treeNode != null) && (path != null) && (path.toString() != null))
            {
                // Retrieve tree node icon
                TreeCellRenderer tr = tree.getCellRenderer();
                // Renders the node as a non-selected, collapsed, non-leaf cell in row 0 without
                // focus, just to borrow its icon; a renderer that is not a JLabel gives no icon.
                Component c = tr.getTreeCellRendererComponent(
                    tree, treeNode, false, false, false, 0, false);

                Icon icon = c instanceof JLabel ? ((JLabel) c).getIcon() : null;

                Address address = new TreeNodeAddress(icon, treeNode);
                address.setSource(this);
                location.addItem(address);
                navToolbar.add(address);
            }
        }

        // Show panel
        super.showPanel(p);
    }

    public Address handleAddress(Address address)
    {
        // Accepts only a TreeNodeAddress; selecting its node can fire the selection listener from
        // initUI, which updates the source and shown panel, before the inherited handling runs.
        DefaultMutableTreeNode treeNode = ((TreeNodeAddress) address).getTreeNode();
        tree.setSelectedNode(treeNode);

        return super.handleAddress(address);
    }

}
