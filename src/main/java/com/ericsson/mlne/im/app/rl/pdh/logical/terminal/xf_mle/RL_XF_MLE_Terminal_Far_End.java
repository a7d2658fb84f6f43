/*
 * Far-end radio link terminal bean that derives a combined capacity-modulation value from the
 * capacity attribute. It also reports whether any related RAU interface has its RX loop enabled.
 * The relation service is fetched once in the constructor and reused by the loop check.
 */
package com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class RL_XF_MLE_Terminal_Far_End extends Radio_Link_Terminal_Far_End implements IMC, MLCraftConstants {

    private static final long serialVersionUID = -2939288125120316156L;

    // Relation service
    private RelationService relationService = null;

    /**
     * Creates a new instance of RL_XF_MLE_Terminal_Far_End
     */
    public RL_XF_MLE_Terminal_Far_End(MBeanInfo info) {
        super(info);
        enableAVC();
        relationService = MgtUtil.getInstance().getRelationService();
    }

    /**
     * Only capacity is read from the device. Modulation and frame format are both fixed at 2
     * before the inherited merge, and the result is wrapped as a CAPACITY_MODULATION enum.
     */
    public AxxEnum getCapacityModulation() {
        final int FRAME_FORMAT_NONE = 2;
        Integer actCapacity = (Integer) resourceGetAttribute(moid, "Capacity");
        Integer actModulation = new Integer(FRAME_FORMAT_NONE);
        Integer actFrameFormat = new Integer(FRAME_FORMAT_NONE);
        int capMod = mergeCapacityModulationValue(actCapacity, actModulation, actFrameFormat);
        AxxEnum eCapMod = new AxxEnum(capMod, "CAPACITY_MODULATION");
        return eCapMod;
    }

    /**
     * Starts from DISABLED (3) and replaces it with the RxLoop value of any related RAU_IF whose
     * RxLoop is 2, so one enabled loop is enough. Relation or MBean errors are logged, and the
     * result reached so far is returned.
     */
    public AxxEnum getActiveLoops() {

        AxxEnum retVal = new AxxEnum(3, "EXT_ENABLE_STATUS"); // DISABLED

        try {
            String[] toClass = { "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF" };
            RelationResult[] result = relationService.getReferencedMBeans("*", "parent", this.moid, "child", toClass, 5);

            // go through the interfaces to ensure if any loop is active
            for (int i = 0; i < result.length; i++) {
                AxxEnum val = (AxxEnum) context.getManagementServer().getAttribute(result[i].getMOID(), "RxLoop");
                if (val.value() == 2) // test enabled
                {
                    retVal = val;
                }
            }

        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        } catch (RelationNotFoundException e) {
            Logger.getLogger().error(e);
        }

        return retVal;
    }

}
