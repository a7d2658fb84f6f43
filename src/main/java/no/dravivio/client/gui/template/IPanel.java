package no.dravivio.client.gui.template;

import java.awt.Component;

import no.dravivio.client.gui.Toolbar;
import no.dravivio.common.Env;

/**
 * A panel shown in a {@link PanelsWindow}, one at a time.
 * @see PanelAdapter
 */
public interface IPanel
{
    /**
     * @return The toolbar of the panel, or null.
     */
    Toolbar getToolbar();

    /**
     * @return The component shown for the panel.
     */
    Component getComponent();

    /**
     * Called before the panel is shown.
     * @param source The object the panel will show.
     */
    void pageWillBecomeVisible(Object source);

    /**
     * Called before another panel is shown in place of this one.
     */
    void pageWillBecomeInvisible();

    /**
     * @return The settings of the panel to store, or null.
     */
    Env getConfig();

    /**
     * Gives the panel its stored settings.
     * @param cfg The settings, empty when none were stored.
     */
    void setConfig(Env cfg);

    /**
     * Loads the data of the source; called on the window's operation thread.
     * @param source The object to show.
     */
    void load(Object source);
}
