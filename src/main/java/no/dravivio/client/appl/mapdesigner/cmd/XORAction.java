/*
 * Combines the selected shapes by exclusive or: each further shape's area is XORed into the
 * running area. The showEmpty step reports that the shapes do not overlap.
 */
package no.dravivio.client.appl.mapdesigner.cmd;

import com.loox.jloox.LxComponent;

import java.awt.geom.Area;

public class XORAction extends CombineAction
{    
    public XORAction()
    { super("XOR", "XOR Shapes", "XORs the selected shapes", 'X');
    }
    
    protected void combine(Area area, LxComponent comp)
    {
        area.exclusiveOr(new Area(getShape(comp)));
    }
    
    protected void showEmpty()
    {
        appContext.getDesktopWindow().showErrorDialog("The selected objects do not overlap.\nExclusive OR could not be performed");
    }    
}
