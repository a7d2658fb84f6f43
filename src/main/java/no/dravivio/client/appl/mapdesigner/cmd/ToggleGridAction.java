/*
 * Turns the map view's magnetic grid on or off. The menu check box state becomes a GridParam
 * holding "ON" or "OFF". execute turns the grid on only for the exact string "ON".
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.AxxToggleAction;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.common.val.AxxString;

public class ToggleGridAction extends AxxToggleAction
{
    public ToggleGridAction()
    {
        super("ToggleGrid", "Grid", "", "Toggles the magnetic grid", null, 'G');
    }    
    
    public void actionPerformed(ActionEvent e)
    {
        JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
        
        final GridParam p = new GridParam();
        p.grid = new AxxString(item.isSelected() ? "ON" : "OFF");
        execute(p);
    }
        
    public AxxResult execute(AxxParam params)
    {
        final AxxMap map = (AxxMap) appContext.get(AxxMap.class);
        map.getView().setGrid(((GridParam) params).grid.getValue().equals("ON"));        
        return OK;
    }
    
    public static class GridParam extends AxxParam
    { public AxxString grid = AxxString.create("", null, "Grid visibility ON or OFF");
    }    
}
