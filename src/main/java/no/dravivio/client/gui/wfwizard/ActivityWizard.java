package no.dravivio.client.gui.wfwizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import no.dravivio.client.gui.AxxContextBar;
import no.dravivio.client.gui.AxxContextList;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.wfwizard.cmd.CancelAction;
import no.dravivio.client.gui.wfwizard.cmd.NextAction;
import no.dravivio.client.gui.wfwizard.cmd.PreviousAction;
import no.dravivio.client.gui.wfwizard.cmd.RefreshAction;
import no.dravivio.client.gui.wfwizard.cmd.RestartAction;
import no.dravivio.client.gui.wfwizard.cmd.SaveAction;
import no.dravivio.client.gui.wfwizard.cmd.StopAction;
import no.dravivio.client.gui.wizard.AbstractWizard;
import no.dravivio.client.gui.wizard.IWizardOperations;

/**
 * Wizard window whose steps are the activities of a {@link WizardModel}: the list of steps at
 * the left, the page of the current step at the right, and the buttons Back, Next, Finish and
 * Cancel (and Help, Restart, Refresh and Stop, when the context has those commands) below.
 * <p>
 * The wizard is the IWizardOperations, ActivityWizard and AbstractWizard of its context, which
 * the wizard commands act on.
 */
public abstract class ActivityWizard extends AbstractWizard
{
    private static final int MARGIN = 5;
    /** Margin of the page header (VerticalPanel) and gap after its icon. */
    private static final int HEADER_MARGIN = 10;

    /** The bar at the left, holding the list of steps. */
    protected AxxContextBar contextBar;

    protected JButton previous;
    protected JButton next;
    protected JButton finish;
    protected JButton close;
    protected JButton refresh;
    protected JButton stop;
    protected JButton restart;
    protected JButton help;

    private AxxContextList steps;
    private JScrollPane pageScroll;
    private Map<String, ActivityHyperlink> links = new HashMap<String, ActivityHyperlink>();
    private ActivityHyperlink currentLink;

    /**
     * Makes the clicked step the current one.
     */
    private ActionListener linkListener = new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            ActivityHyperlink link = (ActivityHyperlink) e.getSource();
            // A click on the step already current does nothing, and without a model there is
            // nothing to select.
            if (link != currentLink && getModel() != null)
            {
                getModel().setCurrentActivity(link.getItem());
            }
        }
    };

    public ActivityWizard()
    {
        // Default window size in pixels, before any layout or user resizing.
        setSize(760, 540);
    }

    public void initUI(String[] switches)
    {
        super.initUI(switches);

        // The wizard commands find this window under each of these three classes, so all three
        // must be registered.
        appContext.setActive(IWizardOperations.class, this);
        appContext.setActive(ActivityWizard.class, this);
        appContext.setActive(AbstractWizard.class, this);

        // Steps
        contextBar = new AxxContextBar();
        contextBar.setBackground(ActivityPage.BACKGROUND);
        contextBar.setOpaque(true);
        steps = new AxxContextList("Steps");
        steps.setBackground(Color.white);
        steps.setOpaque(true);
        contextBar.addContext(steps);
        JScrollPane stepScroll = new JScrollPane();
        // The step list is as wide as the left pane and only scrolls vertically.
        stepScroll.setViewport(new VerticalViewport());
        stepScroll.setViewportView(contextBar);
        stepScroll.setBorder(null);

        // Page
        pageScroll = new JScrollPane();
        pageScroll.setViewport(new VerticalViewport());
        pageScroll.getViewport().setBackground(ActivityPage.BACKGROUND);
        pageScroll.setBorder(null);

        // Buttons
        help = createButton(appContext.getAction(ContextSensitiveHelp.class));
        restart = createButton(appContext.getAction(RestartAction.class));
        refresh = createButton(appContext.getAction(RefreshAction.class));
        stop = createButton(appContext.getAction(StopAction.class));
        previous = createButton(appContext.getAction(PreviousAction.class));
        next = createButton(appContext.getAction(NextAction.class));
        finish = createButton(appContext.getAction(SaveAction.class));
        close = createButton(appContext.getAction(CancelAction.class));

        JPanel buttons = new JPanel(new GridBagLayout());
        buttons.setBackground(ActivityPage.BACKGROUND);
        // The grid column is the array index. The null entry becomes a spacer that takes all spare
        // width, pushing Help and Restart to the left and the other buttons to the right.
        JButton[] order = {help, restart, null, refresh, stop, previous, next, finish, close};
        for (int i = 0; i < order.length; i++)
        {
            if (order[i] == null)
            {
                JPanel space = new JPanel();
                space.setOpaque(false);
                buttons.add(space, new GridBagConstraints(i, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            }
            else
            {
                // Weight 0 and no fill keep each button at its preferred size, with MARGIN above,
                // below and to its right.
                buttons.add(order[i], new GridBagConstraints(i, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(MARGIN, 0, MARGIN, MARGIN), 0, 0));
            }
        }

        JPanel right = new JPanel(new BorderLayout());
        right.add(pageScroll, BorderLayout.CENTER);
        right.add(buttons, BorderLayout.SOUTH);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, stepScroll, right);
        // Width of the step list in pixels until the user moves the divider.
        split.setDividerLocation(180);
        split.setBorder(null);
        add(split, BorderLayout.CENTER);

        // Sets the initial enabled state of the actions; this does nothing while there is no
        // model.
        updateButtons();
    }

    /**
     * A button of the action; a button without an action is hidden.
     */
    private JButton createButton(Action action)
    {
        JButton button = new JButton(action);
        if (action == null)
        {
            button.setVisible(false);
        }
        return button;
    }

    /**
     * @param visible true to show the Help button.
     */
    public void setHelpVisible(boolean visible)
    {
        help.setVisible(visible);
    }

    /**
     * Shows the steps of the model.
     */
    public void setModel(WizardModel model)
    {
        super.setModel(model);
        // Before initUI there is no list to fill, so only the model is kept.
        if (steps != null)
        {
            steps.removeAll();
            links.clear();
            // The old links are gone; a link is marked current again at the next currentChanged.
            currentLink = null;
            // Once the UI is built, the model must not be null here.
            ActivityItem[] items = model.getActivities();
            for (int i = 0; i < items.length; i++)
            {
                addLink(items[i], i);
            }
            steps.revalidate();
            steps.repaint();
        }
        updateButtons();
    }

    private void addLink(ActivityItem item, int index)
    {
        ActivityHyperlink link = new ActivityHyperlink(item);
        link.addActionListener(linkListener);
        links.put(item.getId(), link);
        // links.size() already counts this link, so it is the number of links that can precede it.
        // With 3 links after the put, index 5 becomes 2, the end of the list, instead of a
        // position past the end.
        steps.add(link, Math.min(index, links.size() - 1)); // the links shown before this one
    }

    protected void activityInserted(ActivityItem activity, ActivityItem insertAfter)
    {
        if (steps != null)
        {
            // A re-inserted activity replaces its old link, so each id is listed once.
            ActivityHyperlink old = links.remove(activity.getId());
            if (old != null)
            {
                steps.remove(old);
            }
            // A negative index from the model puts the link first.
            addLink(activity, Math.max(0, getModel().getActivityIndex(activity.getId())));
            steps.revalidate();
            steps.repaint();
        }
        updateButtons();
    }

    protected void activityRemoved(ActivityItem activity)
    {
        // The link leaves the map even before the UI is built.
        ActivityHyperlink link = links.remove(activity.getId());
        if (link != null && steps != null)
        {
            steps.remove(link);
            steps.revalidate();
            steps.repaint();
        }
        updateButtons();
    }

    protected void activityChanged(ActivityItem activity)
    {
        ActivityHyperlink link = links.get(activity.getId());
        if (link != null)
        {
            link.setState(activity.getState());
        }
        updateButtons();
    }

    /**
     * Shows the page of the new current step.
     */
    protected void currentChanged()
    {
        // Without a current step the old page stays shown and the buttons are not updated.
        ActivityItem current = getModel().getCurrent();
        if (current == null)
        {
            return;
        }
        IActivityPage page = current.getPage();
        // An ActivityPage gets the wizard so it can set the status text and update the buttons.
        if (page instanceof ActivityPage)
        {
            ((ActivityPage) page).setWizard(this);
        }
        if (pageScroll != null)
        {
            pageScroll.setViewportView(page.getComponent());
            // Each new page is shown from the top, not at the previous page's scroll position.
            pageScroll.getVerticalScrollBar().setValue(0);
        }
        super.currentChanged();

        // At most one link is marked current. A step with no link leaves none marked.
        if (currentLink != null)
        {
            currentLink.setCurrent(false);
        }
        currentLink = links.get(current.getId());
        if (currentLink != null)
        {
            currentLink.setCurrent(true);
        }
        updateButtons();
    }

    /**
     * Enables Back, Next, Finish and Refresh as the model and the current page allow: Next and
     * Finish are disabled while the page has errors, and Finish is enabled on the last step only.
     */
    protected void updateButtons()
    {
        WizardModel model = getModel();
        // Called from setModel and from model events, possibly before the context exists; with
        // nothing to enable it returns.
        if (model == null || appContext == null)
        {
            return;
        }
        ActivityItem current = model.getCurrent();
        IActivityPage page = current != null ? current.getPage() : null;
        // Only an EnhancedWorkflowPage keeps errors; other pages never block Next or Finish.
        boolean errors = page instanceof EnhancedWorkflowPage && ((EnhancedWorkflowPage) page).hasErrors();
        // With 4 activities, Finish is enabled only on step index 3.
        boolean last = model.getCurrentStep() == model.getActivityCount() - 1;
        appContext.setActionEnabled(NextAction.class, model.isNextEnabled() && !errors);
        appContext.setActionEnabled(PreviousAction.class, model.isPreviousEnabled());
        appContext.setActionEnabled(SaveAction.class, last && !errors);
        appContext.setActionEnabled(RefreshAction.class, current != null);
    }

    /**
     * Commits again from the current position, after a commit failed.
     */
    public void retry()
    {
        finish();
    }

    /**
     * Ignores the errors of the current step, after a commit failed: the step is marked as done,
     * so that the user can go on.
     */
    public void continueOperation()
    {
        ActivityItem current = getModel().getCurrent();
        // Only a step in ERROR changes; other states are left as they are.
        if (current != null && "ERROR".equals(current.getState()))
        {
            getModel().setActivityState(current, "OK");
        }
        updateButtons();
    }

    /**
     * Stops a commit in progress and takes the wizard back to where it was before the commit:
     * steps in error or committed are marked as done but not committed, and the first step
     * becomes the current one.
     */
    public void rollback()
    {
        // The commit is stopped before any state is reset.
        stop();
        ActivityItem[] items = getModel().getActivities();
        for (int i = 0; i < items.length; i++)
        {
            String state = items[i].getState();
            if ("ERROR".equals(state) || "OK_COMMITTED".equals(state))
            {
                getModel().setActivityState(items[i], "OK");
            }
        }
        // With no activities, the current step is left unchanged.
        if (items.length > 0)
        {
            getModel().setCurrentActivity(items[0]);
        }
    }

    /**
     * Changes the description in the header of the current page, e.g. to tell how a commit
     * ended. Pages that keep their own description ({@link EnhancedWorkflowPage}) keep the new
     * one when shown again.
     * @param description The new description; null for none.
     */
    public void setDescription(String description)
    {
        // Without a model or a current page nothing changes.
        ActivityItem current = getModel() != null ? getModel().getCurrent() : null;
        IActivityPage page = current != null ? current.getPage() : null;
        if (page == null)
        {
            return;
        }
        if (page instanceof EnhancedWorkflowPage)
        {
            ((EnhancedWorkflowPage) page).setDescription(description);
        }
        Component c = page.getComponent();
        if (c instanceof VerticalPanel)
        {
            String title = page instanceof ActivityPage ? ((ActivityPage) page).getTitle() : page.getName();
            ((VerticalPanel) c).setText(page.getIcon(), title, description != null ? description : "");
            c.revalidate();
            c.repaint();
        }
    }

    /**
     * @return The distance in pixels from the left edge of a page to where the title and
     *         description of its header start (after the margin and the page icon), so that
     *         pages can align their contents with the header text.
     */
    public int getAlignementMargin()
    {
        // With a 32-pixel icon the margin is 10 + 32 + 10 = 52. Without an icon, or with width 0,
        // it is 10.
        int margin = HEADER_MARGIN;
        ActivityItem current = getModel() != null ? getModel().getCurrent() : null;
        IActivityPage page = current != null ? current.getPage() : null;
        Icon icon = page != null ? page.getIcon() : null;
        if (icon != null && icon.getIconWidth() > 0)
        {
            margin += icon.getIconWidth() + HEADER_MARGIN;
        }
        return margin;
    }
}
