package no.dravivio.client.gui.template;

import java.awt.Component;

import javax.swing.Icon;

import no.dravivio.client.gui.ApplicationContext;

/**
 * A panel of a {@link ContextWindow}, chosen by a link in the context bar.
 */
public interface IContextPanel
{
    /**
     * @return The title of the panel, used for its link and its title bar.
     */
    String getShortTitle();

    /**
     * @return The icon of the panel, may be null.
     */
    Icon getSmallIcon();

    /**
     * @return The component shown for the panel.
     */
    Component getComponent();

    /**
     * Gives the panel the context of its window; called before the panel is shown.
     * @param appContext The application context.
     */
    void setApplicationContext(ApplicationContext appContext);

    /**
     * Called before the panel is shown.
     */
    void pageWillBecomeVisible();

    /**
     * Called before another panel is shown in place of this one.
     */
    void pageWillBecomeInvisible();
}
