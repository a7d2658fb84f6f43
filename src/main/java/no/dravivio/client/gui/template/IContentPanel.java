package no.dravivio.client.gui.template;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.IContentObject;
import no.dravivio.client.gui.Toolbar;
import no.dravivio.common.Env;
import no.dravivio.common.IPlugin;

/**
 * A plugin panel of a {@link ContentWindow}; it is shown in the window's content panel, chosen
 * from the content bar or the view menu, and its plugin id names it in the settings.
 */
public interface IContentPanel extends IContentObject, IPlugin
{
    /**
     * @return The toolbar shown while the panel is shown, or null.
     */
    Toolbar getToolbar();

    /**
     * @return The settings of the panel to store, or null.
     */
    Env getConfig();

    /**
     * Gives the panel its stored settings.
     * @param env The settings, empty when none were stored.
     */
    void setConfig(Env env);

    /**
     * Gives the panel the context of its window.
     * @param context The application context.
     */
    void setApplicationContext(ApplicationContext context);
}
