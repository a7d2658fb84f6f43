package no.dravivio.client.gui.wfwizard;

import java.awt.Component;

import javax.swing.Icon;

import no.dravivio.common.IPlugin;

/**
 * The page of an activity (step) of an activity wizard. Pages are plugins; the plugin id is the
 * id of the activity the page belongs to.
 * @see ActivityPage
 */
public interface IActivityPage extends IPlugin
{
    /**
     * @return The id of the activity the page belongs to.
     */
    String getId();

    /**
     * @return The name of the step, shown in the list of steps.
     */
    String getName();

    /**
     * @return The description shown at the top of the page.
     */
    String getDescription();

    /**
     * @return The large icon shown at the top of the page.
     */
    Icon getIcon();

    /**
     * @return The small icon shown in the list of steps.
     */
    Icon getSmallIcon();

    /**
     * @return The component of the page; made the first time it is asked for.
     */
    Component getComponent();

    /**
     * Called before the page is shown.
     */
    void pageWillBecomeVisible();

    /**
     * Called before another page is shown in place of this one.
     */
    void pageWillBecomeInvisible();

    /**
     * Forgets what the page has read, so that it is read again.
     */
    void refresh();

    /**
     * @param cached true when the page has read what it shows and need not read it again.
     */
    void setCached(boolean cached);
}
