/*
 * Runs a Swing desktop window that steps the user through a series of forms described by a
 * workflow document. setParams clears the per-document state and schedules handleAddress.
 * handleAddress then builds a FormWizardModel on an application operation and loads the document.
 * The model reports added and removed steps and current-step changes through modelListener. Each
 * step gets a sidebar hyperlink and, on first visit, an AxxFormContainer kept in pages. Saving
 * commits either only the shown step or every edited step, depending on the model's always_save
 * property, while a translucent glass pane blocks input.
 */
package no.dravivio.client.appl.formwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import no.dravivio.client.appl.formwizard.cmd.CancelAction;
import no.dravivio.client.appl.formwizard.cmd.FinishAction;
import no.dravivio.client.appl.formwizard.cmd.NextAction;
import no.dravivio.client.appl.formwizard.cmd.PreviousAction;
import no.dravivio.client.appl.formwizard.cmd.RefreshAction;
import no.dravivio.client.gui.AppOperation;
import no.dravivio.client.gui.AppThread;
import no.dravivio.client.gui.AxxContextBar;
import no.dravivio.client.gui.AxxContextList;
import no.dravivio.client.gui.AxxSpace;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.EntryBorder;
import no.dravivio.client.gui.IFrame;
import no.dravivio.client.gui.JFrameWrapper;
import no.dravivio.client.gui.SplitPane;
import no.dravivio.client.gui.action.ContextChangeEvent;
import no.dravivio.client.gui.action.IContextChangeListener;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.plaf.form.AxxFormWizardUI;
import no.dravivio.client.gui.wfwizard.ActivityHyperlink;
import no.dravivio.client.gui.wfwizard.VerticalViewport;
import no.dravivio.client.util.GUIUtil;
import no.dravivio.common.Env;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.Logger;
import no.dravivio.common.OSUtil;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

/**
 * <p>Title: FormWizard</p>
 * <p>Description: A 2 surface displaying process steps</p>
 */
public class FormWizard extends DesktopWindow implements IEnvParam {
    /**
     * Env key under which getConfig stores the split pane divider location and setConfig reads it
     * back.
     */
    private static final String DIVIDER = "FormWizard.Divider";
    /**
     * Pixel inset used around the buttons in the bottom button row.
     */
    private static final int MARGIN = 10;

    /**
     * Maps each step's AxxFormModel to its AxxFormContainer; createPage fills it the first time a
     * step becomes current, so a revisited step reuses its built form.
     */
    private HashMap pages = new HashMap();
    /**
     * Splits the step sidebar on the left from the form area and button row on the right.
     */
    private SplitPane splitPane;
    private JButton next, previous, refresh, finish, cancel;
    private FormWizardModel model;
    private AxxContextBar sidebar;
    /**
     * Step currently shown; null until the first currentChanged callback and again after
     * setParams.
     */
    private AxxFormModel current;
    private AxxContextList list;
    /**
     * Stays null until setEnabled is first called with false; while it is null, each setEnabled
     * call installs a new translucent glass pane on the frame.
     */
    private MouseListener glassPaneMouseListener;
    private JScrollPane scrollPane;
    private VerticalViewport viewport;
    /**
     * Sidebar hyperlink currently marked as current; handleCurrentChanged unmarks it before
     * switching steps.
     */
    private ActivityHyperlink prev;
    /**
     * Maps each step to its sidebar hyperlink; stepAdded fills it and handleCurrentChanged and
     * stepRemoved look links up here.
     */
    private HashMap links = new HashMap();
    /**
     * Form container of the shown step, which askSaveChanges scans for tables still being edited.
     */
    private AxxFormContainer currentForm;

    /**
     * Builds the layout: the step list in a scrolled sidebar on the left, the form scroll pane
     * above the button row on the right; the navigation actions start disabled until a document
     * supplies steps.
     */
    public void initUI() {
        JPanel right = new JPanel(new BorderLayout());
        list = new AxxContextList(null, 0);
        list.setSimple();

        sidebar = new AxxContextBar();
        sidebar.addContext(list);

        JScrollPane sideBarScroll = new JScrollPane();
        viewport = new VerticalViewport();
        sideBarScroll.setViewport(viewport);
        sideBarScroll.setViewportView(sidebar);
        sideBarScroll.setBorder(null);

        splitPane = new SplitPane(SplitPane.HORIZONTAL_SPLIT, sideBarScroll, right);
        this.setLayout(new BorderLayout());
        this.add(splitPane, BorderLayout.CENTER);
        JPanel panel = new JPanel(new GridBagLayout());
        next = new JButton(appContext.getAction(NextAction.class));
        previous = new JButton(appContext.getAction(PreviousAction.class));
        refresh = new JButton(appContext.getAction(RefreshAction.class));
        finish = new JButton(appContext.getAction(FinishAction.class));
        cancel = new JButton(appContext.getAction(CancelAction.class));

        // Refresh sits alone at column 0, and the AxxSpace in column 1 is the only cell with
        // weightx 1.0, so it absorbs extra width and pushes Previous, Next, Finish and Cancel
        // (columns 2 to 5) to the right edge.
        panel.add(refresh, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(MARGIN, MARGIN, MARGIN, MARGIN), 0, 0));
        panel.add(new AxxSpace(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(previous, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(MARGIN, MARGIN, MARGIN, 0), 0, 0));
        panel.add(next, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(MARGIN, 0, MARGIN, 0), 0, 0));
        panel.add(finish, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(MARGIN, 0, MARGIN, MARGIN), 0, 0));
        panel.add(cancel, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(MARGIN, 0, MARGIN, MARGIN), 0, 0));

        Color bg = UIManager.getColor("Table.background");
        panel.setBackground(bg);
        splitPane.setBackground(bg);

        scrollPane = new JScrollPane();
        // On Linux, HP-UX, or Windows with the Metal look and feel the split pane gets an
        // EntryBorder; otherwise it takes the default scroll pane border. The inner scroll pane's
        // border is then emptied so only one frame is drawn.
        if (OSUtil.isLinux() || OSUtil.isHPUX() ||
                (OSUtil.isWindows() && UIManager.getLookAndFeel().getClass().getName().equals("javax.swing.plaf.metal.MetalLookAndFeel"))) {
            splitPane.setBorder(new EntryBorder());
        } else {
            splitPane.setBorder(scrollPane.getBorder());
        }
        scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        // The viewport field is reassigned here, so from now on it refers to the form scroll
        // pane's viewport rather than the sidebar's.
        viewport = new VerticalViewport();
        scrollPane.setViewport(viewport);

        viewport.setBackground(bg);
        scrollPane.setBackground(bg);

        right.add(scrollPane, BorderLayout.CENTER);
        right.add(panel, BorderLayout.SOUTH);

        GUIUtil.adjustWidest(new JComponent[]{next, previous, refresh, finish,
                cancel}, 0);

        // Cancel is left enabled; the others are switched on by updateGUI and handleCurrentChanged
        // once steps and a current step exist.
        appContext.setActionEnabled(new Class[]{NextAction.class,
                PreviousAction.class, FinishAction.class, RefreshAction.class}, false);

        appContext.addContextChangeListener(contextListener, new Object[]{MOID.class});
    }

    /**
     * Sets the wait cursor and queues an AppOperation that makes the address's MOID the active
     * context, creates a fresh model and parses the document; the address is returned unchanged.
     */
    public Address handleAddress(final Address address) {
        super.handleAddress(address);

        setCursor(Cursor.WAIT_CURSOR);
        appContext.addOp(new AppOperation() {
            public Object execute() {
                try {
                    appContext.setActive(MOID.class, address.getMOID());
                    model = new FormWizardModel();
                    // The listener is attached before load so that steps and the current step
                    // reported while parsing reach the sidebar and the form area.
                    model.addModelListener(modelListener);
                    model.load(address);

                    // Frame icon and Cancel visibility come from document properties and are
                    // applied on the event thread; each is left untouched when its property is
                    // absent.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            String icon = (String) model.getProperty("icon");
                            if (icon != null) {
                                getFrame().setIcon(ResourceService.getInstance().getImage(icon));
                            }

                            String cancelProperty = (String) model.getProperty("cancel");
                            if (cancelProperty != null) {
                                cancel.setVisible(FormUtil.getBoolean(cancelProperty));
                            }
                        }
                    });
                    setCursor(null);
                    return null;
                } catch (Exception e) {
                    setCursor(null);
                    throw new ApplicationException("Unable to load document\n'" + address.toString() + "'", e);
                }
            }
        });
        return address;
    }

    public Env getConfig() {
        Env env = super.getConfig();
        // Saves the current divider position so setConfig can restore it.
        env.set(DIVIDER, new Integer(splitPane.getDividerLocation()));
        return env;
    }

    public void setConfig(Env env) {
        super.setConfig(env);
        // Falls back to a 210 pixel divider when the configuration holds no stored value.
        splitPane.setDividerLocation(env.getInt(DIVIDER, 210));
    }

    public Env getParams(Env params) {
        return null;
    }

    /**
     * Resets every piece of per-document state (current step, marked link, pages, links, sidebar
     * entries, shown form) before scheduling the new load on the event thread.
     */
    public void setParams(Env env) {
        String addressText = env.getString("address");
        current = null;
        prev = null;
        pages.clear();
        links.clear();
        list.removeAll();

        Component center = scrollPane.getViewport().getView();
        if (center != null) {
            scrollPane.getViewport().remove(center);
        }

        Address address;
        if (addressText == null || addressText.contains("://")) {
            address = new Address(addressText);
        } else {
            address = new Address("file://" + addressText);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (address != null) {
                    handleAddress(address);
                } else {
                    throw new ApplicationException("No workflow document specified");
                }
            }
        });
    }

    /**
     * The model answers through modelListener.currentChanged, which switches the shown page.
     */
    public void next() {
        model.next();
    }

    public void previous() {
        model.previous();
    }

    /**
     * Runs as an AppOperation and disposes the window only if saving succeeded. Without
     * always_save it commits every edited step itself; the first failing commit stops the loop, is
     * logged and shown, and the window stays open and is re-enabled. With always_save, earlier
     * steps were already saved by handleCurrentChanged when they were left, so only the current
     * step is saved through save().
     */
    public void finish() {
        appContext.addOp(new AppOperation() {
            public Object execute() {
                boolean closeWindow = true;
                if (!model.isAlwaysSave()) {
                    // Save all changes regardless of how they may look
                    AxxFormModel[] models = (AxxFormModel[]) model.toArray(new AxxFormModel[0]);
                    try {
                        FormWizard.this.setEnabled(false);
                        for (int i = 0; i < models.length; i++) {
                            if (models[i].isEdited()) {
                                models[i].commit(appContext);
                            }
                        }
                    } catch (Exception e) {
                        closeWindow = false;
                        Logger.getLogger().error("Unable to save changes", e);
                        appContext.showExceptionDialog(null, e);
                        FormWizard.this.setEnabled(true);
                    }
                } else {
                    closeWindow = save();
                }
                if (closeWindow) {
                    FormWizard.this.dispose();
                }
                return null;
            }
        });
    }

    /**
     * Fetches the current step's values on an AppOperation. Next is disabled during the fetch and
     * re-enabled only if the model has a following step. A failed fetch is logged and shown, and
     * the cursor is still reset.
     */
    private void load() {
        setCursor(Cursor.WAIT_CURSOR);
        appContext.addOp(new AppOperation() {
            public Object execute() {
                try {
                    appContext.getAction(NextAction.class).setEnabled(false);
                    current.fetch(appContext);
                } catch (Exception e) {
                    String msg = "Unable to load form values";
                    Logger.getLogger().error(msg, e);
                    appContext.showExceptionDialog(msg, e);
                }
                if (model.hasNext()) {
                    appContext.getAction(NextAction.class).setEnabled(true);
                }
                setCursor(null);
                return null;
            }
        });
    }

    /**
     * Commits only the current step, and only when it is edited; returns false if the commit
     * throws. The glass pane is lifted afterwards in both cases.
     */
    public boolean save() {
        boolean ok = true;
        try {
            FormWizard.this.setEnabled(false);
            if (current != null && current.isEdited()) {
                current.commit(appContext);
            }
        } catch (Exception e) {
            ok = false;
            Logger.getLogger().error("Unable to save changes", e);
            appContext.showExceptionDialog(null, e);
        }
        setEnabled(true);
        return ok;
    }

    /**
     * Same as save but commits every edited step; a failure stops at that step, so steps after it
     * stay uncommitted.
     */
    private boolean saveAll() {
        boolean ok = true;
        try {
            FormWizard.this.setEnabled(false);
            AxxFormModel[] models = (AxxFormModel[]) model.toArray(new AxxFormModel[0]);
            for (int i = 0; i < models.length; i++) {
                if (models[i].isEdited()) {
                    models[i].commit(appContext);
                }
            }
        } catch (Exception e) {
            ok = false;
            Logger.getLogger().error("Unable to save changes", e);
            appContext.showExceptionDialog(null, e);
        }
        setEnabled(true);
        return ok;
    }

    /**
     * After the save prompt, drops the edited flags on all steps and re-enters
     * handleCurrentChanged with the same step. Because its page already exists, values are fetched
     * again only when always_load is set.
     */
    public void refresh() {
        if (askSaveChanges()) {
            model.clearUserChanges();
            handleCurrentChanged(current);
        }
    }

    /**
     * Finish is enabled exactly when there is no next step. The title counts from one: a current
     * step at index 2 of 5 steps gives "Step 3 of 5".
     */
    private void updateGUI() {
        boolean hasNext = model.hasNext();
        appContext.setActionEnabled(PreviousAction.class, model.hasPrevious());
        appContext.setActionEnabled(NextAction.class, hasNext);
        appContext.setActionEnabled(FinishAction.class, !hasNext);
        setTitle("Step " + (model.indexOf(current) + 1) + " of " + model.size(), (String) model.getProperty("title"));
    }

    public void cleanUp() {
        super.cleanUp();
        model.cleanUp();
    }

    /**
     * Returns whether the caller may go on: Yes saves (only the current step under always_save,
     * otherwise all steps), No continues without saving, and only CANCEL_OPTION returns false.
     */
    private boolean askSaveChanges() {
        // end editing
        Collection comps = currentForm != null ? currentForm.getFormComponents() : Collections.EMPTY_LIST;
        Iterator iter = comps.iterator();
        // Stops any table cell editor still open so the typed value reaches the model before the
        // edited flags are checked.
        while (iter.hasNext()) {
            Object comp = iter.next();
            if (comp instanceof Table) {
                Table tab = (Table) comp;
                if (tab.getTable().isEditing()) {
                    tab.getTable().editingStopped(null);
                }
            }
        }
        // The prompt appears only when the step being shown is itself edited, not merely some
        // other step.
        if (model.isEdited() && current != null && current.isEdited()) {
            String msg = "The document has changed.\nDo you want to save the changes?";
            if (!model.isAlwaysSave()) {
                msg = "One of the documents have changed.\nDo you want to save all the changes you have done up until now?";
            }
            int result = appContext.showWarningDialog(msg, JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                if (model.isAlwaysSave()) {
                    save();
                } else {
                    saveAll();
                }
            } else if (result == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    private IContextChangeListener contextListener = new IContextChangeListener() {
        public void contextChanged(ContextChangeEvent e) {

        }
    };

    /**
     * Under always_save, the step being left is saved first. If that save fails, the view stays on
     * the old step, though the old link has already been unmarked.
     */
    private void handleCurrentChanged(Object step) {
        boolean doit = true;
        boolean loaded = false;
        if (prev != null) {
            prev.setCurrent(false);
        }

        if (model.isAlwaysSave()) {
            doit = save();
        }

        if (doit) {
            current = (AxxFormModel) step;
            AxxFormContainer form = (AxxFormContainer) pages.get(current);
            // On a first visit the page is built and its values fetched, and loaded records this.
            // Later visits only tell the model the current step with a false flag and reuse the
            // stored form.
            if (form == null) {
                createPage(current);
                load();
                loaded = true;
            } else {
                model.setCurrent(current, false);
            }
            form = (AxxFormContainer) pages.get(current);
            currentForm = form;
            scrollPane.setViewportView(form);

            // Marks the new step's sidebar link as current with state "OK" and remembers it so the
            // next switch can unmark it.
            ActivityHyperlink link = (ActivityHyperlink) links.get(step);
            link.setCurrent(true);
            link.setState("OK");
            prev = link;

            updateGUI();
            // always_load refetches values on revisits; loaded prevents a second fetch on the
            // first visit, where load has already run.
            if (!loaded && model.isAlwaysLoad()) {
                load();
            }
        }
        // Refresh becomes usable once a step is being shown.
        appContext.getAction(RefreshAction.class).setEnabled(current != null);
    }

    /**
     * Model callbacks can arrive off the event thread (for example during load on an
     * AppOperation), so sidebar changes are posted to the Swing event thread.
     */
    private WizardModelListener modelListener = new WizardModelListener() {
        public void stepAdded(final Object step) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    FormActivityItem activity = new FormActivityItem((AxxFormModel) step,
                            model.getIcon((AxxFormModel) step));
                    final ActivityHyperlink link = new ActivityHyperlink(activity);
                    links.put(step, link);
                    list.add(link);
                    // Clicking the link of a step that is not already current asks the model to
                    // switch, which comes back here through currentChanged.
                    link.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            ActivityHyperlink link = (ActivityHyperlink) e.getSource();
                            if (link != prev) {
                                model.setCurrent(step);
                                prev = link;
                            }
                        }
                    });
                    updateGUI();
                }
            });
        }

        public void stepRemoved(final Object step) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Only the sidebar link is removed; the step's entries in links and pages
                    // stay.
                    ActivityHyperlink link = (ActivityHyperlink) links.get(step);
                    list.remove(link);
                    updateGUI();
                }
            });
        }

        // Called from an AppThread, it waits for handleCurrentChanged to finish on the event
        // thread, so the switch completes before the model operation continues. Any failure is
        // logged rather than thrown. Other threads run it directly.
        public void currentChanged(final Object step) {
            if (Thread.currentThread() instanceof AppThread) {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            handleCurrentChanged(step);
                        }
                    });
                } catch (Throwable t) {
                    Logger.getLogger().error("Unable to set current step", t);
                }
            } else {
                handleCurrentChanged(step);
            }
        }
    };

    /**
     * The container is put in pages before the form is built, so handleCurrentChanged finds it
     * right after this call. The step is bound to the currently active MOID. The built component
     * is attached on the event thread, waiting for it when called from an AppThread.
     */
    private void createPage(AxxFormModel step) {
        AxxFormContainer form = new AxxFormContainer();
        // currentForm tracks the form of the shown step, which askSaveChanges uses to stop
        // table editing.
        currentForm = form;
        form.setApplicationContext(appContext);
        pages.put(step, form);

        form.setUI(new AxxFormWizardUI());
        step.setMOID((MOID) appContext.get(MOID.class));
        form.setModel(step, false);
        final JComponent comp = form.createForm();
        if (Thread.currentThread() instanceof AppThread) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        form.setFormComponent(comp);
                    }
                });
            } catch (Throwable t) {
                Logger.getLogger().error("Unable to create GUI", t);
            }
        } else {
            form.setFormComponent(comp);
        }
    }

    /**
     * Offers to save, removes every built form, then lets the superclass close the window; the
     * prompt's answer does not stop the close.
     */
    public void windowClosing() {
        askSaveChanges();
        Iterator iter = pages.values().iterator();
        while (iter.hasNext()) {
            AxxFormContainer form = (AxxFormContainer) iter.next();
            form.removeForm();
            currentForm = null;
        }
        super.windowClosing();
    }

    /**
     * Disabling shows a white glass pane at alpha 100 of 255 with a wait cursor; enabling hides it
     * and restores the default cursor. The change is posted with invokeLater, so it takes effect
     * after the event now being handled.
     */
    private void setEnabled(final boolean enabled) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (glassPaneMouseListener == null) {
                    ((JFrameWrapper) getFrame()).setGlassPane(new JComponent() {
                        protected void paintComponent(Graphics g) {
                            Graphics2D g2 = (Graphics2D) g;
                            g2.setColor(new Color(255, 255, 255, 100));
                            g2.fillRect(0, 0, getWidth(), getHeight());
                        }
                    });
                }
                IFrame frame = getFrame();
                Component glassPane = ((JFrameWrapper) frame).getGlassPane();
                glassPane.setVisible(!enabled);
                glassPane.setCursor(!enabled ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
                if (!enabled) {
                    // Empty listener so that the glass pane consumes mouse events
                    if (glassPaneMouseListener == null) {
                        glassPaneMouseListener = new MouseAdapter() {
                        };
                    }
                    ((JFrameWrapper) frame).getGlassPane().addMouseListener(glassPaneMouseListener);
                }
            }
        });
    }

    public AxxFormModel getCurrent() {
        return current;
    }
}
