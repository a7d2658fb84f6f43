/*
 * Shows or hides the map's rulers, which are the column and row headers of the scroll pane around
 * the map view. Ticking or clearing the menu check box builds a RulerParam holding "ON" or "OFF"
 * and passes it to execute. execute fetches the map from the application context, climbs from the
 * view to the scroll pane and sets both headers to the same visibility.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JScrollPane;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.common.val.AxxString;

public class RulerAction extends AxxToggleAction
{    
    public RulerAction()
    {
        super("Ruler", "Ruler", "", "Toggles the ruler visibility", null, 'R');
    }
    
    public void actionPerformed(ActionEvent e)
    {
        JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
        
        final RulerParam p = new RulerParam();
        p.grid = new AxxString(item.isSelected() ? "ON" : "OFF");
        execute(p);        
    }

    public AxxResult execute(AxxParam p)
    {        
        AxxMap map = (AxxMap) appContext.get(AxxMap.class);
        // Only the exact string "ON" counts as visible; "OFF" or any other value hides both
        // headers.
        boolean visible = ((RulerParam) p).grid.getValue().equals("ON");
        
        // an axxess control component (MapView, RegionMap, NodeMap) consists of 
        // a JScrollpane containing a JViewport containing the map component
        final JScrollPane scrollPane = (JScrollPane) map.getView().getParent().getParent().getParent();
        scrollPane.getColumnHeader().setVisible(visible);
        scrollPane.getRowHeader().setVisible(visible);

        return null;
    }

    /**
     * The grid value defaults to "ON", so a RulerParam passed in unchanged shows the rulers.
     */
    public static class RulerParam extends AxxParam
    { public AxxString grid = AxxString.create("ON", null, "ON or OFF");
    }
}
