/*
 * Controls the editability of an XPIC pair's AdminStatus and Recovery attributes. Each evaluate
 * call takes the pair MOID from the source context and looks up the radio link terminal numbered
 * by the first segment of the MOID index. On the first call per instance only, it passes
 * AdminStatus to the inherited enableAttributes when the terminal's RltMode and assigned CT count
 * form one of the listed pairs. Every call then copies the AdminStatus form node's value into
 * Recovery's state while that node is enabled.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.ArrayList;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class XpicPairAdminStatusRule extends EnhancedAbstractDefaultRule implements IMC {

    private static final String RLT_MODE = "RltMode";
    private static final int RLT_MODE_ONE_PLUS_OTHER = 1;

    private final static Logger log = Logger.getLogger();

    /**
     * Set by each evaluate call and read by both editability steps; it is null until the first
     * evaluation.
     */
    private MOID xpicPairMoid = null;
    /**
     * Once-only flag: the RltMode check runs on the first evaluation of this instance and is
     * skipped afterwards, while the Recovery step runs every time.
     */
    private boolean isXpicEditeStateExecuted = false;

    public AttributeList evaluate(Object sourceContext, AttributeList attributes, IContextProvider callback,
            Object userData) {
        xpicPairMoid = (MOID) sourceContext;
        String xpicPairOID = MOIDUtil.getIndexPart(xpicPairMoid);
        // Example: an index part of "3.2" yields RLT number 3; a non-numeric first segment makes
        // parseInt throw.
        String rltOID = xpicPairOID.split("\\.")[0];
        IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.parseInt(rltOID));
        if (!isXpicEditeStateExecuted) {
            controlXpicEditability(rlt);
            isXpicEditeStateExecuted = true;
        }
        controlRecoveryEditability();
        return null;
    }

    private void controlXpicEditability(IRadioLinkTermNode rlt) {
        // A missing terminal or an unreadable mode falls back to mode 1, and a missing terminal
        // also counts 0 CTs, so neither case matches a listed pair. Example: mode 4 with 2 CTs
        // enables AdminStatus, while mode 4 with 1 CT leaves it as it is.
        int rltMode = getRltModeIntVal(rlt);
        int assignedCtNumber = getAssignedCTNumber(rlt);
        // Enable only for the RLT modes whose expected number of CTs is assigned
        if ((rltMode == 2 && assignedCtNumber == 1) ||

                (rltMode == 4 && assignedCtNumber == 2) ||

                (rltMode == 3 && assignedCtNumber == 2) ||

                (rltMode == 6 && assignedCtNumber == 2) ||

                (rltMode == 5 && assignedCtNumber == 2)) {
            enableAttributes(xpicPairMoid, getDestinationAttributeName());
        }
    }

    /**
     * Returns the terminal's RltMode enum value, or 1 when the terminal is null, the attribute is
     * absent, or reading it throws; the exception is logged.
     */
    private int getRltModeIntVal(IRadioLinkTermNode rlt) {
        try {
            if (rlt == null) {
                return RLT_MODE_ONE_PLUS_OTHER;
            }
            final AxxEnum rltMode = (AxxEnum) MgtUtil.getInstance().getAttribute(rlt.getMOID(), RLT_MODE);
            if (rltMode == null) {
                return RLT_MODE_ONE_PLUS_OTHER;
            } else {
                return rltMode.value();
            }
        } catch (Exception e) {
            log.error("Exception occurs during get RLT MODE in XpicPairAdminStatusRule.", e);
            return RLT_MODE_ONE_PLUS_OTHER;
        }
    }

    private int getAssignedCTNumber(IRadioLinkTermNode rlt) {
        // Casts the assigned CT collection to ArrayList and counts its elements; a null terminal
        // counts as zero.
        return rlt != null ? ((ArrayList<?>) rlt.getAssignedCTs()).size() : 0;
    }

    private void controlRecoveryEditability() {
        // Looks up the form node by the source attribute name and acts only when its "enabled"
        // property is Boolean true; null or any other value leaves Recovery untouched.
        AxxFormNode adminStatus = UIUtils.getFormNodeByName(getSourceAttributeNames()[0]);
        Object isActiviate = adminStatus.getProperty("enabled");
        if ((isActiviate instanceof Boolean) && ((Boolean) isActiviate).booleanValue()) {
            changeAttributesState(xpicPairMoid, (Boolean) adminStatus.getValue(),
                    "Recovery");
        }
    }

    @Override
    public boolean isMandatoryAttributesAvailable(AttributeList list) {
        // Evaluation needs only a non-null AdminStatus value; no MMU status check is made here.
        Attribute adminStatusAttr = list.getAttribute(getSourceAttributeNames()[0]);

        final boolean isRequiredAttrIncluded = adminStatusAttr != null && adminStatusAttr.getValue() != null;
        return isRequiredAttrIncluded;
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
