/*
 * Opens a single validation window for the map, created on first use and reused afterwards. Its
 * position and size are kept in bounds. setBounds supplies them before the window exists, and
 * getBounds refreshes them from the live window.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import no.dravivio.client.appl.mapdesigner.validater.ValidateWindow;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;

public class ValidateAction extends AxxAction
{
    private ValidateWindow dlg;

    private Rectangle bounds;

    public ValidateAction()
    {
        super("Validate", "Validate...", "ValidateMap.gif", "Checks the map for possible incorrect configuration", "F7", 'V');        
    }

    public AxxResult execute(AxxParam p)
    {        
        if (dlg == null)
        {
            dlg = new ValidateWindow(appContext);
            // bounds must be set through setBounds before the first execute, because the new
            // window takes its location and size from it.
            dlg.setLocation(bounds.x, bounds.y);
            dlg.setSize(bounds.width, bounds.height);
        }
        
        dlg.setVisible(true);
        return OK;
    }

    public Rectangle getBounds()
    {
        if (dlg != null)
        {
            Point p = dlg.getLocation();
            Dimension d = dlg.getSize();
            bounds = new Rectangle(p.x, p.y, d.width, d.height);
        }
        return bounds;
    }

    public void setBounds(Rectangle bounds)
    { this.bounds = bounds;
    }    
}
