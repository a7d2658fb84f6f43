/*
 * Shows the XPIGroup attributes when the terminal of the context has XPIC and hides them
 * otherwise, and is evaluated when IsRFPerformanceCountersSupported is delivered. The capability
 * is resolved through the RF_Near_End object, its parent MMU and that MMU's terminal, and the
 * answer is cached in the instance.
 */
package com.ericsson.mlcraft.im.app.rl.common.perf.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.app.rl.common.perf.RFPerfConstants;
import com.ericsson.mlne.im.app.rl.common.TerminalCapabilityManager;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XPIEnabledRule extends EnhancedAbstractDefaultRule implements RFPerfConstants {
    // Set once the XPIC capability has been looked up; the result is then reused
    boolean semaphore = false;

    /**
     * Cached XPIC result; it stays false until the first lookup with a non-null MOID completes.
     */
    boolean xpicEnabled = false;

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider contextProvider,
            Object applicationData) {
        MOID contextMoid = null != sourceContext ? (MOID) sourceContext : null;
        if (!isXPICEnabled(contextMoid)) {
            hideAttributes(sourceContext, "XPIGroup");
        } else {
            showAttributes(sourceContext, "XPIGroup");
        }
        return null;
    }

    private boolean isXPICEnabled(MOID moid) {
        // Once semaphore is set, every later call returns the first answer without querying, even
        // for a different context MOID; a null MOID before that returns false.
        if (null != moid && !semaphore) {
            MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End",
                    moid.getObjectId().getId(), moid.getResourceId());
            MOIDList ml = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
            MOID lsRFMoid = ml.get(0);
            MOID mmu = RelationSearchUtil.getParent(lsRFMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
            MOID teminalMoid = RelationSearchUtil.getTerminal(mmu);
            xpicEnabled = TerminalCapabilityManager.getTerminalCapabilityManager().getXPIC(teminalMoid);
            // Set only after getXPIC returns, so a lookup that throws leaves the cache unset and
            // the next call retries.
            semaphore = true;
        }

        return xpicEnabled;
    }

    @Override
    public String getDestinationAttributeName() {
        return "";
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "IsRFPerformanceCountersSupported" };
    }
}
