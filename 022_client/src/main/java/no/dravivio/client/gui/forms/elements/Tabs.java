/*
 * Tabbed pane that serves as a form element: it turns form nodes into tabs, loads a tab's data on
 * first click when its node is marked lazy, and restores and records the selected index through a
 * history list kept in the application context. getFormComponent installs the mouse hook and reads
 * which tab title to select. Each add then registers the tab, selects it on a title match and
 * re-applies the remembered index. Selection goes through setSelectedIndex, which tells the form's
 * visibility handlers which tab leaves and which appears. Hidden tabs stay in the tab list so
 * setVisible can put them back in place.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.DynamicFormUIEvent;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.IDynamicFormUI;
import no.dravivio.client.gui.forms.IFormElement;
import no.dravivio.client.util.IHistoryList;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;

public class Tabs extends JTabbedPane implements IFormElement, ICleanUp {

    private static final long serialVersionUID = 2961042136854877120L;

    /**
     * Translated title of the tab to select; add compares each string constraint against it.
     */
    private String selected;

    /**
     * Guards the mouse listener so repeated getFormComponent calls install it only once.
     */
    private boolean initialized;

    /**
     * Every tab in the order it was added, hidden ones included; its indexes are what the
     * selection history stores and what setVisible uses to find a tab's old position.
     */
    private ArrayList<Tab> tabs = new ArrayList<Tab>();

    /**
     * Title of each hidden tab; a key being present is what marks a tab as hidden to removeTabAt
     * and setVisible.
     */
    private HashMap<Tab, String> hidden = new HashMap<Tab, String>();

    /**
     * Created only while the pane has no form container, and dropped again once one is found.
     */
    private javax.swing.Timer timer;

    private ApplicationContext appContext = Desktop.getInstance().getApplicationContext();

    /**
     * True for the span of add, so a selection made while adding a tab is not written to the
     * history list.
     */
    private boolean addingTab = false;

    public JComponent getFormComponent(final Component container, final AxxFormModel model, final AxxFormNode node,
            final Object value) {
        if (!initialized) {
            // Both click and release call the fetch, but fetchValues clears the lazy flag before
            // queuing its load, so the second call returns early and a tab is loaded once per
            // click.
            addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    fetchValuesOfSelectedTab(container, model, node);
                }

                public void mouseReleased(MouseEvent e) {
                    fetchValuesOfSelectedTab(container, model, node);
                }
            });
            initialized = true;
        }
        // Read on each call, so the last node passed in decides which tab add will select.
        selected = (String) node.getProperty("selected");
        selected = TranslationManager.getInstance().getString(selected);

        MgtUtil.setComponentName(node, this);
        return this;
    }

    /**
     * Maps the selected component back to its form node by asking the form for each child's
     * component and stopping at the first identical one; returns null when no child matches.
     */
    private AxxFormNode getSelectedTab(AxxFormNode tabContainer) {
        AxxFormNode[] tabArray = tabContainer.getChildren();
        Component comp = getSelectedComponent();
        AxxFormContainer form = FormUtil.getFormContainer(comp);
        AxxFormNode selectedTab = null;
        for (int i = 0; (i < tabArray.length) && (selectedTab == null); i++) {
            Component tmp = form.getComponent(tabArray[i]);
            if (tmp == comp) {
                selectedTab = tabArray[i];
            }
        }
        return selectedTab;
    }

    private void fetchValues(final Component container, final AxxFormModel model, AxxFormNode node) {
        // Tabs whose node is not marked lazy already hold their values, so nothing is fetched.
        boolean isNodeLazyLoad = FormUtil.getBoolean(node.getProperty("lazy"));
        if (!isNodeLazyLoad) {
            return;
        }
        // This local context comes from the window holding the container and shadows the field
        // taken from the desktop.
        ApplicationContext appContext = DesktopWindow.getDesktopWindow(container).getApplicationContext();
        final Component compTab = getSelectedComponent();
        final AxxFormContainer form = FormUtil.getFormContainer(compTab);
        // The tab's form stays disabled until the queued load has finished, whether it succeeded
        // or not.
        form.setEnabled(false);
        // Cleared before the operation is queued so further clicks during the load don't queue it
        // again.
        node.setProperty("lazy", Boolean.FALSE.toString());
        final AxxFormNode tmp = node;
        appContext.addOp(new AppOperation() {
            public Object execute() {
                boolean fetched = false;
                try {
                    // Uses the context held by the operation itself, not either context in this
                    // class.
                    model.fetchValues(this.appContext, tmp);
                    fetched = true;
                } finally {
                    final boolean done = fetched;
                    // Runs on the Swing event thread; when fetchValues threw, the lazy flag is
                    // restored so the next click tries again, and the exception still leaves
                    // execute.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            if (!done) {
                                tmp.setProperty("lazy", Boolean.TRUE.toString());
                            }
                            form.setEnabled(true);
                        }
                    });
                }
                return null;
            }
        });
    }

    private void fetchValuesOfSelectedTab(Component container, AxxFormModel model, AxxFormNode node) {
        AxxFormNode selectedTab = getSelectedTab(node);
        if (null == selectedTab) {
            return;
        }
        fetchValues(container, model, selectedTab);
    }

    /**
     * Defaults used when the node gives none: horizontal weight 1 and vertical 0, anchored
     * north-west, filling both ways, no internal padding.
     */
    public Object getConstraints(AxxFormNode node) {
        Rectangle r = FormUtil.getGrid(node);
        Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
        int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
        int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
        return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill,
                FormUtil.getInsets(node, null), 0, 0);
    }

    public void add(Component component, Object constraints) {
        addingTab = true;
        super.add(component, constraints);
        if (component instanceof Tab) {
            // The new tab is the last one, so its icon is set at index getTabCount() - 1.
            setIconAt(getTabCount() - 1, ((Tab) component).getIcon());
        }

        if (constraints instanceof String) {
            // The constraint string is the tab's title; a tab whose title equals the translated
            // "selected" property is selected as it is added.
            if (constraints.equals(selected) && component.getParent() instanceof Tabs) {
                ((Tabs) component.getParent()).setSelectedComponent(component);
            }
        }
        tabs.add((Tab) component);
        // Re-applying the remembered index here selects a tab once enough tabs exist for that
        // index to be the last one.
        setLastTabsIdx();
        addingTab = false;
    }

    /**
     * An index with no tab is logged and leaves both the pane and the tab list unchanged.
     */
    public void removeTabAt(int index) {
        Component tab;
        try {
            tab = getComponentAt(index);
            super.removeTabAt(index);
        } catch (IndexOutOfBoundsException e) {
            Logger.getLogger().info("Tab could not be removed", e);
            return;
        }

        // The tab list is kept in step with the pane only when the pane removal succeeded. A tab
        // hidden by setVisible keeps its place in the list, so it can be shown there again.
        if (!hidden.containsKey(tab)) {
            tabs.remove(tab);
            setLastTabsIdx();
        }
    }

    /**
     * Selects the tab stored in the history only when it is exactly the newest one: with history
     * index 2, nothing happens after the first two tabs and the third tab is selected as it is
     * added. Without a context or history list the index is 0, so the first tab is selected when
     * added.
     */
    private void setLastTabsIdx() {
        int lastTabsIdx = 0;
        if (appContext != null) {
            IHistoryList tabSelList = (IHistoryList) appContext
                    .get("$TAB_SELECTION_HISTORY_LIST");
            if (tabSelList != null) {
                lastTabsIdx = (Integer) tabSelList.getCurrentHistoryItem();
            }
        }
        if (lastTabsIdx == tabs.size() - 1) {
            Tab lastTab = tabs.get(lastTabsIdx);
            // The tab's lazy flag is cleared, so a later click on it will not fetch its values.
            if (FormUtil.getBoolean(lastTab.node.getProperty("lazy"))) {
                lastTab.node.setProperty("lazy", Boolean.FALSE.toString());
            }
            setSelectedIndex(lastTabsIdx);
        }
    }

    public void setVisible(Tab tab, boolean visible) {
        if (!visible) {
            int index = indexOfComponent(tab);
            if (index != -1) {
                // The title must be stored first: remove goes through JTabbedPane's removeTabAt,
                // and the override above keeps the tab in the list only when it finds it in this
                // map.
                hidden.put(tab, getTitleAt(index));
                remove(tab);
            }
        } else {
            Component[] children = getComponents();
            int orgPos = tabs.indexOf(tab);
            int pos = orgPos;
            // Each earlier tab with no parent is out of the pane, so the insert position drops by
            // one: with tabs A, B, C, D and B hidden, showing D gives 3 - 1 = 2, right after C.
            for (int i = 0; i < orgPos; i++) {
                if (tabs.get(i).getParent() == null) {
                    pos--;
                }
            }
            // Clamped so insertTab always gets an index between 0 and the current child count.
            pos = Math.min(Math.max(0, pos), children.length);
            // A tab with no stored title is not hidden, so showing it does nothing.
            if (hidden.get(tab) != null) {
                insertTab(hidden.get(tab), null, tab, null, pos);
                hidden.remove(tab);
            }
        }
    }

    /**
     * Inside a form, handlers are told at once; outside one, they are told later by a timer.
     */
    public void setSelectedIndex(final int index) {
        AxxFormContainer form = FormUtil.getFormContainer(this);
        if (form != null) {
            setSelectedIdxOnExistForm(form, index);
        } else {
            setSelectedIdxOnNewForm(index);
        }
    }

    private void setSelectedIdxOnExistForm(AxxFormContainer form, int index) {
        DynamicFormUIEvent e = new DynamicFormUIEvent(this);
        // Taken while the old tab is still selected, so these handlers belong to the tab being
        // left.
        IDynamicFormUI[] handler = getTabsHandlersOnForm(form);
        for (int i = 0; i < handler.length; i++) {
            handler[i].elementWillBecomeInvisible(e);
        }
        try {
            // An index with no tab throws here, after the old tab's handlers have already been
            // told it is leaving.
            super.setSelectedIndex(index);
            Boolean saveHistory = (Boolean) (((Tab) getComponentAt(index)).getNode().getProperty("saveSelectionToHistory"));
            // A missing saveSelectionToHistory property counts as true; only an explicit false, or
            // a selection made inside add, keeps the index out of the history.
            if (!addingTab && (saveHistory == null || (saveHistory != null && saveHistory))) {
                IHistoryList tabSelList = appContext == null ? null : (IHistoryList) appContext
                        .get("$TAB_SELECTION_HISTORY_LIST");
                if (tabSelList != null) {
                    tabSelList.setCurrentHistoryItemValue(index);
                }
            }
            // Fetched again after the change, so this time the handlers belong to the newly
            // selected tab.
            handler = getTabsHandlersOnForm(form);
            for (int i = 0; i < handler.length; i++) {
                handler[i].elementWillBecomeVisible(e);
            }
        } catch (IndexOutOfBoundsException ie) {
            // The index has no matching tab; the selection is left as it is
        }

    }

    private IDynamicFormUI[] getTabsHandlersOnForm(AxxFormContainer form) {
        Component tab = getSelectedComponent();
        return FormUtil.getVisibilityHandlers(form, tab);
    }

    /**
     * Selects at once but tells the new tab's handlers only once a form container can be found,
     * checking every 200 ms.
     */
    private void setSelectedIdxOnNewForm(final int index) {

        super.setSelectedIndex(index);

        if (timer == null) {
            timer = new javax.swing.Timer(200, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    AxxFormContainer form = FormUtil.getFormContainer(Tabs.this);
                    DynamicFormUIEvent event = new DynamicFormUIEvent(Tabs.this);
                    if (form != null) {
                        Component tab = Tabs.this.getSelectedComponent();
                        IDynamicFormUI[] handler = FormUtil.getVisibilityHandlers(form, tab);

                        for (int i = 0; i < handler.length; i++) {
                            handler[i].elementWillBecomeVisible(event);
                        }

                        Tabs.this.timer.stop();
                        Tabs.this.timer = null;
                    }

                }
            });
        }

        // Restarting on each call means several selections within 200 ms lead to one check; the
        // timer repeats until a form appears, then stops itself and is cleared.
        timer.stop();
        timer.start();

    }

    /**
     * Tells every visibility handler registered for this pane that it is becoming invisible;
     * without a form there is no one to tell.
     */
    public void cleanUp() {
        AxxFormContainer form = FormUtil.getFormContainer(this);
        if (form != null) {
            DynamicFormUIEvent event = new DynamicFormUIEvent(this);
            IDynamicFormUI[] handler = FormUtil.getVisibilityHandlers(form, this);
            for (int i = 0; i < handler.length; i++) {
                handler[i].elementWillBecomeInvisible(event);
            }
        }
    }

}
