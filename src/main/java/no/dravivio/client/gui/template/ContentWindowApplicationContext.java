package no.dravivio.client.gui.template;

import no.dravivio.client.gui.template.cmd.ToggleContentAction;

/**
 * Application context of the windows built on {@link ContentWindow}: the common commands and
 * the command that shows and hides the contents pane.
 */
public class ContentWindowApplicationContext extends CommonWindowApplicationContext
{
    /**
     * @param id Id of the application.
     * @param cls Class of the application window.
     */
    public ContentWindowApplicationContext(String id, Class cls)
    {
        super(id, cls);
    }

    /**
     * Adds the common commands and {@link ToggleContentAction}.
     */
    public void initialize()
    {
        // The common commands are added first, so Close is always present as well.
        super.initialize();
        // This command is added directly rather than by name, because it works only in content
        // windows.
        add(new ToggleContentAction());
    }
}
