/*
 * Implements every IPanel method as a no-op or a null return, so a panel class can extend it and
 * override only the callbacks it needs, such as load or pageWillBecomeVisible.
 */
package no.dravivio.client.gui.template;

import java.awt.Component;

import no.dravivio.client.gui.Toolbar;
import no.dravivio.common.Env;

public class PanelAdapter implements IPanel
{
    public Toolbar getToolbar()
    {
        return null;
    }

    public Component getComponent()
    {
        return null;
    }

    public void pageWillBecomeVisible(Object source)
    {
    }
    
    public void pageWillBecomeInvisible()
    {
    }

    public Env getConfig()
    {
        return null;
    }

    public void setConfig(Env cfg)
    {
    }

    public void load(Object source)
    {
    }
}
