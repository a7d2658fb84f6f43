/*
 * Loads a submap over a map object when a monitored value changes. setTemplate looks up a mapper
 * function from the function factory, and handleChange turns each new value into a submap location
 * with it, works out the object's position through any enclosing groups, and asks the event's
 * source to load the submap in that rectangle.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxAbstractGroup;
import com.loox.jloox.LxComponent;
import com.loox.jloox.LxContainer;

import java.awt.geom.Rectangle2D;

import no.dravivio.bs.BSLookup;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionException;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;

public class SubMapBehavior extends Behavior {

    private static final String UNABLE_TO_LOAD_SUBMAP = "Unable to load submap: ";
    protected static final String CHANGE_MAP = "Change map";
    protected static final String ops[] = {
        CHANGE_MAP
    };
    protected String command;
    /**
     * The function factory is looked up when the behavior is constructed.
     */
    protected FunctionFactoryMBean ffm = (FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean();
    protected Function func;
    
    public SubMapBehavior()
    {
        super(CHANGE_MAP, ops);
    }

    public void setTemplate(String template)
    {
        super.setTemplate(template);
        try {
            // A failed lookup is ignored and func keeps its previous value.
            func = ffm.getFunction(template);
        }
        catch (FunctionException e) {
            // ignore
        }
    }

    public void handleChange(DynamicMapEvent event)
    {
        Object value = event.getEvent().getValue();
        MOID moid = event.getEvent().getMoid();
        LxComponent comp = event.getObject().getComponent();
        String map = "<unmapped>";
        // An error value is logged and no submap is loaded; the log shows "<unmapped>" because no
        // location has been computed yet.
        if (value instanceof Throwable) {
            Logger.getLogger().error(UNABLE_TO_LOAD_SUBMAP + map, (Throwable) value);
            return;
        }
        try {
            String location = (String) func.transform(value);
            Address address = null;
            if (location != null) {
                address = new Address(location);
                double x = comp.getX();
                double y = comp.getY();
                LxContainer parent = comp.getParent();
                map = address.toString();
                // Adds each enclosing group's x and y, so the rectangle passed on is in the
                // coordinates of the outermost non-group container.
                while (parent instanceof LxAbstractGroup) {
                    LxAbstractGroup group = (LxAbstractGroup) parent;
                    x += group.getX();
                    y += group.getY();
                    parent = group.getParent();
                }
                event.getSource().loadSubmapinThread(address, moid, event.getObject(),
                    new Rectangle2D.Double(x, y, comp.getWidth(), comp.getHeight()));
            }
            else {
                // A function result of null is logged and nothing is loaded.
                Logger.getLogger().error(UNABLE_TO_LOAD_SUBMAP + map);
            }
        }
        catch (Throwable t) {
            Logger.getLogger().error(UNABLE_TO_LOAD_SUBMAP + map, t);
        }

    }


}
