/*
 * Sets a map object's transparency from monitored values. setTemplate looks up a mapper function
 * from the function factory, and handleChange maps each value to a Double, narrows it to float and
 * applies it to an element or a MapGroup.
 */
package no.dravivio.client.gui.map;

import com.loox.jloox.LxComponent;
import com.loox.jloox.LxElement;

import no.dravivio.bs.BSLookup;
import no.dravivio.common.Logger;
import no.dravivio.mgt.funcfac.Function;
import no.dravivio.mgt.funcfac.FunctionException;
import no.dravivio.mgt.funcfac.FunctionFactoryMBean;

public class TransparencyBehavior extends Behavior {

    protected FunctionFactoryMBean ffm = (FunctionFactoryMBean) BSLookup.getFunctionFactoryMBean();
    protected Function func;

    public TransparencyBehavior()
    {
        super("Transparency", null);
    }

    public void setTemplate(String template)
    {
        super.setTemplate(template);
        try {
            // On failure the error is logged and func keeps its previous value.
            func = ffm.getFunction(template);
        }
        catch (FunctionException e) {
            Logger.getLogger().error("No mapper function found for " + template, e);
        }
    }

    public void handleChange(DynamicMapEvent event)
    {
        try {
            LxComponent comp = event.getObject().getComponent();
            Object value = event.getEvent().getValue();
            // A result that is not a Double, or a func that was never set, throws here and is
            // logged by the catch below.
            float trans = ((Double) func.transform(value)).floatValue();

            if (comp instanceof LxElement) {
                ((LxElement) comp).setTransparency(trans);
            }
            else if (comp instanceof MapGroup) {
                ((MapGroup) comp).setTransparency(trans);
            }
            else {
                // Other component types are left unchanged.
                Logger.getLogger().error("Object does not support transparency");
            }
        }
        catch (Throwable t) {
            Logger.getLogger().error("Unable to set transparency of object", t);
        }
    }


}
