/*
 * Registers two actions that each write the value 1 to one attribute of the managed object whose
 * id arrives as the "moid" entry of the parameter's variable map. Both actions share a base that
 * runs the specific write and turns its outcome into a result: a normal return becomes a "$OK"
 * result, and any exception is logged and reported as ERROR.
 */
package no.dravivio.client.appl.ethernet;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class ERPConfigContext extends ApplicationContext {

    /**
     * Value written to ClearCounters; writing 1 is what requests the clear.
     */
    private static final int ERP_PM_CLEAR_COUNTER_VALUE = 1;

    private static final int CLEAR_RING_VALUE = 1;

    public ERPConfigContext() {
        super("ERPConfig", null);
    }

    /**
     * The two actions become available only after this runs, not at construction.
     */
    public void initialize() {
        add(new ClearPMCounterAction());
        add(new ClearRingAction());
    }

    private class ClearPMCounterAction extends ERPCommonActions {

        public ClearPMCounterAction() {
            super("ClearPMCounter", "", "");
        }

        protected Object executeAction(AxxParam p) throws Exception {
            // The variable map must hold the object id as a String under "moid", or the cast or
            // MOID parsing fails into the base class's error path.
            String str = (String) p.getVariableMap().get("moid");
            MOID moid = new MOID(str);
            MgtUtil.getInstance().setAttribute(moid, "ClearCounters", ERP_PM_CLEAR_COUNTER_VALUE);
            return OK;
        }
    }

    private class ClearRingAction extends ERPCommonActions {

        public ClearRingAction() {
            super("ClearRing", "", "");
        }

        protected Object executeAction(AxxParam p) throws Exception {
            String str = (String) p.getVariableMap().get("moid");
            MOID moid = new MOID(str);
            MgtUtil.getInstance().setAttribute(moid, "ClearRing", CLEAR_RING_VALUE);
            return OK;
        }
    }

    private abstract class ERPCommonActions extends AxxAction {

        public ERPCommonActions(String id, String name, String description) {
            super(id, name, description);
        }

        /**
         * Wraps the subclass's returned OK inside a "$OK" result, so callers never see a raw
         * exception from these actions.
         */
        public AxxResult execute(AxxParam p) {
            try {
                Object result = executeAction(p);
                return new AxxResult("$OK", result);
            } catch (Exception e) {
                Logger.getLogger().error(e);
                return ERROR;
            }
        }

        public AxxParam getParamData() {
            return p;
        }

        private AxxParam p = new AxxParam();

        protected abstract Object executeAction(AxxParam p) throws Exception;
    }
}
