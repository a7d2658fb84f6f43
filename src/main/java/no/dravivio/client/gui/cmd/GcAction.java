/*
 * Requests a garbage collection and, when the info parameter is true, logs heap use before and
 * after it.
 */
package no.dravivio.client.gui.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxEnum;

/**
 * Action for running garbage collector
 *
 */
public class GcAction extends AxxAction
{
    public GcAction()
    {
        super("GC", "GC",  "Run garbage collector");
    }

    /*
     * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client.gui.action.AxxParam)
     */
    public AxxResult execute(AxxParam params)
    {
        // Parameters must be a GcParam: another type throws ClassCastException here, and null
        // throws NullPointerException on the next line.
        GcParam p = (GcParam)params;

        boolean info = (p.info.value() == 1);

        long membefore = 0;

        if (info)
        {
            // Used heap is total minus free memory; for example, 256 MB total with 64 MB free
            // gives 192 MB.
            membefore = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        }

        // This is only a request; the JVM may do little or nothing, so the logged figures can stay
        // close.
        System.gc();

        if (info)
        {
            long memafter = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            appContext.info("GC run - Memory Before: " + membefore + " - After: " + memafter);
        }
        
        return null;
    }
    
    /**
     * Params for the garbage collector action
     *    
     */
    public static class GcParam extends AxxParam
    {
        public AxxEnum info = AxxEnum.create(0, "false(0)|true(1)",
            "If info about GC should be shown in log");
    }
}
