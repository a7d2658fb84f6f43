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
import no.dravivio.common.lang.TranslationManager;

/**
 * Tabbed pane form element holding {@link Tab} pages. Lazy tabs fetch their values
 * when first clicked.
 */
public class Tabs extends JTabbedPane implements IFormElement, ICleanUp {

    private static final long serialVersionUID = 2961042136854877120L;
    private String selected;
    private boolean initialized;
    private ArrayList<Tab> tabs = new ArrayList<Tab>();
    private HashMap<Tab, String> hidden = new HashMap<Tab, String>();
    private javax.swing.Timer timer;
    private ApplicationContext appContext = Desktop.getInstance().getApplicationContext();
    
    
    public JComponent getFormComponent(Component container, AxxFormModel model, AxxFormNode node, Object value) {
        // The listener is added once, although getFormComponent may run on every form refresh.
        if (!initialized) {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent e) {
                    // Finds the form node of the clicked tab by matching its component against the
                    // children of this node.
                    AxxFormNode[] tabs = node.getChildren();
                    Component comp = getSelectedComponent();
                    AxxFormContainer form = FormUtil.getFormContainer(comp);
                    AxxFormNode tab = null;
                    for (int i = 0; i < tabs.length && tab == null; i++) {
                        Component tabComponent = form.getComponent(tabs[i]);
                        if (tabComponent == comp) {
                            tab = tabs[i];
                        }
                    }
                    if (tab != null && FormUtil.getBoolean(tab.getProperty("lazy"))) { //$NON-NLS-1$
                        ApplicationContext appContext =
                            DesktopWindow.getDesktopWindow(container).getApplicationContext();
                        // The form stays disabled until the lazy fetch has finished, and it is
                        // re-enabled on the event thread.
                        form.setEnabled(false);
                        // The lazy flag is cleared before the fetch, so later clicks do not queue
                        // another one.
                        tab.setProperty("lazy", Boolean.FALSE.toString()); //$NON-NLS-1$
                        final AxxFormNode lazyTab = tab;
                        appContext.addOp(new AppOperation() {
                            public Object execute() {
                                boolean fetched = false;
                                try {
                                    model.fetchValues(this.appContext, lazyTab);
                                    fetched = true;
                                } finally {
                                    final boolean done = fetched;
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            if (!done) {
                                                lazyTab.setProperty("lazy", Boolean.TRUE.toString()); //$NON-NLS-1$
                                            }
                                            form.setEnabled(true);
                                        }
                                    });
                                }
                                return null;
                            }
                        });
                    }
                }
            });
            initialized = true;
        }

        // The translated "selected" title is compared in add() with the title of each tab as it
        // arrives.
        selected = (String) node.getProperty("selected");    //$NON-NLS-1$
        selected = TranslationManager.getInstance().getString(selected);

        MgtUtil.setComponentName(node, this);
        return this;
    }

    
    public Object getConstraints(final AxxFormNode node) {
        Rectangle r = FormUtil.getGrid(node);
        java.awt.geom.Point2D.Double w = FormUtil.getWeights(node, new Point2D.Double(1, 0));
        int anchor = FormUtil.getAnchor(node, GridBagConstraints.NORTHWEST);
        // The defaults let the tabs take horizontal weight and fill both directions, unlike the
        // plain proxy elements.
        int fill = FormUtil.getFill(node, GridBagConstraints.BOTH);
        return new GridBagConstraints(r.x, r.y, r.width, r.height, w.x, w.y, anchor, fill,
                                      FormUtil.getInsets(node, null), 0, 0);
    }

    
    /**
     * Overrides JTabbedPane.add() to select the tab whose title matches the "selected" property
     * and to set the icon for each tab.
     * 
     * {@inheritDoc}
     */
    public void add(final Component component, final Object constraints) {

        super.add(component, constraints);

        // If the component is a Tab, get it's icon path and do a setIconAt() on the Tabs to
        // show the icon on the tab.
        if (component instanceof Tab) {
            // The tab that was just added is the last one, so its index is the count minus one.
            setIconAt(getTabCount() - 1, ((Tab) component).getIcon());
        }

        // select the tab named by the "selected" property
        if (constraints instanceof String && constraints.equals(selected) &&
            component.getParent() instanceof Tabs) {
            ((Tabs) component.getParent()).setSelectedComponent(component);
        }

        // Every added component is cast to Tab, so only Tab pages may be added. The list keeps the
        // original order, which setVisible uses to reinsert tabs.
        tabs.add((Tab) component);
        // set the last (or visible) tabs to front
        setLastTabsIdx();

    }

    
    /**
     * Reselects the tab recorded in the shared selection history once that many tabs exist. For
     * example, a history of 2 is applied when the third tab is added.
     */
    private void setLastTabsIdx() {
        int lastTabsIdx = 0;

        if (appContext != null) {
            // check the $TAB_SELECTION_HISTORY_LIST if the last selected tabs index was set / exist.
            IHistoryList tabSelList =
                (IHistoryList) appContext.get("$TAB_SELECTION_HISTORY_LIST"); //$NON-NLS-1$
            if (tabSelList != null) {
                // Unboxing fails if the current history item is null.
                lastTabsIdx = (Integer) tabSelList.getCurrentHistoryItem();
            }
        }

        // if lastTabs index equals to current tab count, set it to front
        // else - not yet created tabs - do not set the index to front
        if (lastTabsIdx == tabs.size() - 1) {
            Tab lastTab = tabs.get(lastTabsIdx);
            if (FormUtil.getBoolean(lastTab.node.getProperty("lazy"))) {
                // That tab is selected straight away, so its lazy fetch is skipped by clearing the
                // flag.
                lastTab.node.setProperty("lazy", Boolean.FALSE.toString());
            }
            setSelectedIndex(lastTabsIdx);
        }
    }

    
    public void setVisible(final Tab tab, final boolean visible) {
        if (!visible) {
            int index = indexOfComponent(tab);
            if (index != -1) {
                // Keeps the title so the tab can be reinserted later; hiding an already-removed
                // tab does nothing.
                hidden.put(tab, getTitleAt(index));
                remove(tab);
            }
        } else {
            // reinsert at the original position, skipping tabs that are hidden
            Component[] children = getComponents();
            int orgPos = tabs.indexOf(tab);
            int pos = orgPos;
            // Each earlier tab that is currently detached lowers the insertion index by one. For
            // example, original position 3 with one earlier tab hidden gives 2.
            for (int i = 0; i < orgPos; i++) {
                if (tabs.get(i).getParent() == null) {
                    pos--;
                }
            }
            // The position is clamped to the range of valid insert positions.
            pos = Math.min(Math.max(0, pos), children.length);
            // Only a tab hidden through this method can be shown again; showing a tab that is
            // already visible does nothing.
            if (hidden.get(tab) != null) {
                insertTab(hidden.get(tab), null, tab, null, pos);
                hidden.remove(tab);
            }
        }
    }

    
    /**
     * Overrides JTabbedPane.setSelectedIndex to set the current <code>tabSelectionHistoryList</code>.
     * It also calls the IDynamicFormUI visibility methods to inform about selected tabs.
     * 
     * {@inheritDoc}
     */
    public void setSelectedIndex(final int index) {
        AxxFormContainer form = FormUtil.getFormContainer(this);
        // Before the tabs are placed in a form container, the visibility handlers cannot be found,
        // so notification is deferred.
        if (form != null) {
            setSelectedIdxOnExistForm(form, index);
        } else {
            setSelectedIdxOnNewForm(index);
        }
    }

    
    /**
     * Notifies the handlers of the currently selected tab that it becomes invisible, then selects
     * the new tab, records the index in the tab selection history and notifies the handlers of the
     * newly selected tab that it becomes visible.
     * 
     * @param form <code>AxxFormContainer</code> on which context the visibility changes have to been
     *            done
     * @param index to which tab selection the method will fire the visibility notifications
     */
    private void setSelectedIdxOnExistForm(final AxxFormContainer form, final int index) {
        DynamicFormUIEvent e = new DynamicFormUIEvent(this);
        IDynamicFormUI[] handler = getTabsHandlersOnForm(form);

        for (int i = 0; i < handler.length; i++) {
            handler[i].elementWillBecomeInvisible(e);
        }

        // Handlers of the old tab are notified before the switch and handlers of the new tab after
        // it; this order matters.
        super.setSelectedIndex(index);
        IHistoryList tabSelList = (IHistoryList) appContext.get("$TAB_SELECTION_HISTORY_LIST"); //$NON-NLS-1$
        // Assumes the history list exists in the context; if it does not, this throws.
        tabSelList.setCurrentHistoryItemValue(index);

        handler = getTabsHandlersOnForm(form);
        for (int i = 0; i < handler.length; i++) {
            handler[i].elementWillBecomeVisible(e);
        }
    }

    
    private IDynamicFormUI[] getTabsHandlersOnForm(final AxxFormContainer form) {
        Component tab = getSelectedComponent();
        return FormUtil.getVisibilityHandlers(form, tab);
    }

    
    /**
     * No form exists yet. Polls with a small delay until a form container exists and then
     * notifies the visibility handlers of the selected tab.
     * 
     * @param index the tab index to select
     */
    private void setSelectedIdxOnNewForm(final int index) {
        super.setSelectedIndex(index);

        // A single 200 ms polling timer is shared. Repeated selections restart it, and only the
        // final selection is reported once the form exists.
        if (timer == null) {
            timer = new javax.swing.Timer(200, new ActionListener() {
                public void actionPerformed(final ActionEvent e) {
                    AxxFormContainer form = FormUtil.getFormContainer(Tabs.this);
                    DynamicFormUIEvent event = new DynamicFormUIEvent(Tabs.this);
                    if (form != null) {
                        Component tab = getSelectedComponent();
                        IDynamicFormUI[] handler = FormUtil.getVisibilityHandlers(form, tab);
                        for (int i = 0; i < handler.length; i++) {
                            handler[i].elementWillBecomeVisible(event);
                        }
                        // The timer stops itself after the first successful notification.
                        timer.stop();
                        timer = null;
                    }
                }
            });
        }
        timer.stop();
        timer.start();
    }

    
    /**
     * {@inheritDoc}
     */
    public void cleanUp() {
        // On cleanup the visibility handlers are told the tabs become invisible, if a form still
        // exists.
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
