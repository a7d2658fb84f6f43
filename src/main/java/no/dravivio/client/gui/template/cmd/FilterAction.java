/*
 * Filter command with no accelerator that fetches the filter handler from the application context
 * and asks it to filter.
 */
package no.dravivio.client.gui.template.cmd;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.template.IFilterOperations;
import no.dravivio.client.lang.CommonConstants;

public class FilterAction extends AxxAction implements CommonConstants {
    public FilterAction() {
        super("Filter", "$FILTER", "Filter.gif", "$FILTER_DESCR", null, "$FILTER_MNEMONIC");
    }

    public AxxResult execute(AxxParam p) {
        // Looked up on each run, so whichever filter handler the context holds at the time
        // receives the call.
        IFilterOperations c = (IFilterOperations) appContext.get(IFilterOperations.class);
        c.filter();
        return OK;
    }
}
