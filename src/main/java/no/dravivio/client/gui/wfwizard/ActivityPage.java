package no.dravivio.client.gui.wfwizard;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.UIManager;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;

/**
 * Base of the pages of an activity wizard. The component of the page is a {@link VerticalPanel}
 * with the icon, title and description of the page at the top and the contents, given by the
 * subclass with {@link #addCenter}, below.
 * <p>
 * A page whose {@link #getComponent} builds the contents calls this class' getComponent first
 * and returns {@link #panel}.
 */
public abstract class ActivityPage implements IActivityPage
{
    /**
     * Background of the pages.
     */
    public static final Color BACKGROUND = UIManager.getColor("Table.background") != null
        ? UIManager.getColor("Table.background") : Color.white;

    private static final String CENTER = "center";

    /**
     * The component of the page, null until getComponent is first called.
     */
    protected JPanel panel;

    private Component center;
    private boolean cached = false;
    private ActivityWizard wizard;

    /**
     * Makes the panel with the header of the page the first time it is called.
     */
    public Component getComponent()
    {
        return makePanel();
    }

    /**
     * The panel with the header, made on first use; not overridden, so that addCenter, called
     * from a subclass's getComponent, does not call that back.
     */
    private Component makePanel()
    {
        if (panel == null)
        {
            VerticalPanel vertical = new VerticalPanel(new CardLayout());
            vertical.setBackground(BACKGROUND);
            vertical.setHelpVisible(false);
            String description = getDescription();
            vertical.setText(getIcon(), getTitle(), description != null ? description : "");
            panel = vertical;
        }
        return panel;
    }

    /**
     * Shows the contents of the page under its header.
     * @param comp The contents.
     */
    protected void addCenter(Component comp)
    {
        makePanel();
        if (center != null)
        {
            panel.remove(center);
        }
        center = comp;
        if (!(panel instanceof VerticalPanel))
        {
            // A page that made its own panel (OverviewWorkflowPage: a BorderLayout) has the contents in its
            // center and its header (icon, title and description) above them
            VerticalPanel header = new VerticalPanel(new CardLayout());
            header.setOpaque(false);
            header.setHelpVisible(false);
            String description = getDescription();
            header.setText(getIcon(), getTitle(), description != null ? description : "");
            panel.add(header, java.awt.BorderLayout.NORTH);
            panel.add(comp, java.awt.BorderLayout.CENTER);
            panel.revalidate();
            return;
        }
        ((VerticalPanel) panel).set(comp, CENTER);
        ((VerticalPanel) panel).update(CENTER);
    }

    /**
     * @return The contents of the page, given with addCenter; null when none was given.
     */
    protected Component getCenter()
    {
        return center;
    }

    /**
     * @return The title shown at the top of the page; the name of the step by default.
     */
    public String getTitle()
    {
        return getName();
    }

    /**
     * @return true when the page has read what it shows and need not read it again.
     */
    public boolean isCached()
    {
        return cached;
    }

    public void setCached(boolean cached)
    {
        this.cached = cached;
    }

    /**
     * Forgets what the page has read, so that it is read again the next time it is shown.
     */
    public void refresh()
    {
        setCached(false);
    }

    /**
     * Called before the page is shown; the header is brought up to date.
     */
    public void pageWillBecomeVisible()
    {
        if (panel instanceof VerticalPanel)
        {
            String description = getDescription();
            ((VerticalPanel) panel).setText(getIcon(), getTitle(), description != null ? description : "");
        }
        ApplicationContext ac = getApplicationContext();
        if (ac != null)
        {
            pageIsVisible(ac);
        }
    }

    /**
     * Called each time the page is about to be shown, with the context of the wizard, for
     * example to set the help topic of the page.
     * @param ac The context of the wizard.
     */
    public void pageIsVisible(ApplicationContext ac)
    {
    }

    /**
     * Called before another page is shown in place of this one.
     */
    public void pageWillBecomeInvisible()
    {
    }

    /**
     * Called by the wizard when it shows the page.
     */
    void setWizard(ActivityWizard wizard)
    {
        this.wizard = wizard;
    }

    /**
     * @return The wizard showing the page, or null before it was shown.
     */
    public ActivityWizard getWizard()
    {
        if (wizard == null && panel != null)
        {
            DesktopWindow window = DesktopWindow.getDesktopWindow(panel);
            if (window instanceof ActivityWizard)
            {
                wizard = (ActivityWizard) window;
            }
        }
        return wizard;
    }

    /**
     * @return The context of the wizard showing the page, or null before it was shown.
     */
    public ApplicationContext getApplicationContext()
    {
        ActivityWizard w = getWizard();
        return w != null ? w.getApplicationContext() : null;
    }

    // Plugin

    /**
     * @return The id of the activity the page belongs to.
     */
    public String getPluginId()
    {
        return getId();
    }

    public String getPluginVersion()
    {
        return "1.0";
    }

    /**
     * Returns null; a page is bound to no class.
     */
    public Class[] getPluginBindings()
    {
        return null;
    }

    public void initPlugin()
    {
    }
}
