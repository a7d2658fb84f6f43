/*
 * Disables AdminStatus and shows UnableToChangeWarning when the RAU linked to the context has
 * OperStatus value 3. A RAU_IF context is resolved through its parent MMU, either by matching
 * sub-slot numbers on a carrier MMU or through the MMU's terminal; any other context uses its
 * parent RAU_Near_End. Other OperStatus values leave the attributes unchanged.
 */
package com.ericsson.mlcraft.im.app.rl.common.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class RAUOutOfServiceRule extends EnhancedAbstractDefaultRule {

    private static final Logger log = Logger.getLogger();

    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider contextProvider,
            Object applicationData) {
        // The context is cast without a type check and resolved outside the try, so lookup errors
        // here are not caught.
        MOID contextMoid = (MOID) sourceContext;
        MOID rauMoid = fetchRAUMoid(contextMoid);

        try {
            // MOID.NULL is the no-match result of the carrier MMU search and means no action.
            if (null != rauMoid && !rauMoid.equals(MOID.NULL)) {
                Object operStatus = MgtUtil.getInstance().getAttribute(rauMoid, "OperStatus");
                // Only an AxxEnum status is compared; other value types are ignored.
                if (operStatus instanceof AxxEnum && ((AxxEnum) operStatus).value() == 3) {
                    disableAttributes(contextMoid, getSourceAttributeNames());
                    showAttributes(contextMoid, "UnableToChangeWarning");
                }
            }
        } catch (Exception e) {
            log.error(e);
        }

        return null;
    }

    private ManagementServer getMgtService() {
        return MgtUtil.getInstance().getMgtService();
    }

    private MOID fetchRAUMoid(MOID contextMoid) {
        MOID rauMoid;

        if (getMgtService().isInstanceOf(contextMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF")) {
            rauMoid = getRAUFromRAU_IF(contextMoid);
        } else {
            rauMoid = RelationSearchUtil.getParent(contextMoid,
                    "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End");
        }
        return rauMoid;
    }

    private MOID getRAUFromRAU_IF(MOID rauIfMoid) {

        MOID mmuMoid = RelationSearchUtil.getParent(rauIfMoid, "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU");
        MOID rauMoid;
        if (RelationSearchUtil.isCarrierMMU(mmuMoid)) {
            rauMoid = getRauMoidForCarrierMMU(rauIfMoid, mmuMoid);
        } else {
            // For other MMUs the RAU comes from the MMU's terminal via RLMoidHelper.
            rauMoid = RLMoidHelper.getRAUMoid(RelationSearchUtil.getTerminal(mmuMoid), false, false);
        }
        return rauMoid;
    }

    private static MOID getRauMoidForCarrierMMU(MOID rauIfMoid, MOID mmuMoid) {
        // Converts the numeric index part of the RAU_IF MOID to its interface number; a
        // non-numeric index makes parseLong throw NumberFormatException.
        long rauIfNo = StaticSnmpIdxHelper.instance().getIfNr(Long.parseLong(MOIDUtil.getIndexPart(rauIfMoid)));
        MOIDList moidList = null;
        moidList = RelationSearchUtil.getChildren(mmuMoid,
                "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU_Near_End", 3);
        // Returns the first RAU_Near_End child whose sub-slot number equals that interface number;
        // for example interface number 2 matches the RAU in sub-slot 2.
        for (MOID rauMoid : moidList) {
            if (rauIfNo == StaticSnmpIdxHelper.instance()
                    .getSubSlotNo(Long.parseLong(MOIDUtil.getIndexPart(rauMoid)))) {
                return rauMoid;
            }
        }
        return MOID.NULL;
    }

    @Override
    public String[] getSourceAttributeNames() {
        return new String[] { "AdminStatus" };
    }

    @Override
    public String getDestinationAttributeName() {
        return "AdminStatus";
    }

}
