/*
 * Specializes the inherited RX-frequency rule for a carrier terminal tab, declaring TxFrequency as
 * its source attribute and RxFrequency as its destination. It supplies the low-side TX, RX and
 * duplex attribute names, and leaves every high-side name empty. Evaluation stops early when
 * CtTabRuleHelper says it can be skipped; otherwise the inherited evaluate runs with the overrides
 * here. The RF unit is found from the MOID index at RAU_IF_INDEX_POS, and its base TX and RX
 * frequencies feed the RX calculation. Near and far end are told apart by "farEnd:" or "nearEnd:"
 * in object ids, and far-end service state comes from the parent radio link termination's
 * FarEndInContact attribute.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.CtTabRuleHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules.UpdateRxFreqRule;
import com.ericsson.mlne.im.app.rl.common.interfaces.RFUtils;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class UpdateCarrierTerminalRxFreqRule extends UpdateRxFreqRule {
    
    private static final String TX_FREQUENCY = "TxFrequency";
    private static final String RX_FREQUENCY = "RxFrequency";
    
    /**
     * MOID index position of the RAU interface index, shared by the RX capability check, the
     * frequency update and the near-end service check.
     */
    private static final int RAU_IF_INDEX_POS = 2;
    
    @Override
    public AttributeList evaluate(Object source, AttributeList list, IContextProvider callback,
                                  Object userData) {
        CtTabRuleHelper ctTabRuleHelper = new CtTabRuleHelper(callback, source, list);
        // Returning null here bypasses the inherited evaluate entirely, so none of its work runs
        // for this source.
        if (ctTabRuleHelper.canSkipEvaulation()) {
            return null;
        }
        return super.evaluate(source, list, callback, userData);
    }
    
    @Override
    public String[] getSourceAttributeNames() {
        return new String[] {TX_FREQUENCY};
    }

    @Override
    protected boolean isRAURxCapabilitySupport(SLOT_POS pos) {
        String rauIfIndex = MOIDUtil.getIndexAt(moid, RAU_IF_INDEX_POS);  // element index 2 is rauIfIndex
        // A null or empty index means no RF unit can be resolved, so RX configuration is reported
        // as unsupported.
        if (rauIfIndex != null && !rauIfIndex.isEmpty()) {
            return RFUtils.isRxConfigurationSupported(RFUtils.getRfMoid(rauIfIndex));
        }
        return false;
    }

    @Override
    public String getDestinationAttributeName() {
        return RX_FREQUENCY;
    }

    @Override
    protected boolean isFarEnd() {
        // Looks for "farEnd:" anywhere in the id of this rule's own moid, unlike the private
        // overload below, which requires it as a prefix of the object id's string form.
        return moid.getObjectId().getId().indexOf("farEnd:") >= 0;
    }

    private boolean isFarEnd(MOID moid) {
        return moid.getObjectId().toString().startsWith("farEnd:");
    }

    @Override
    protected void setRxFrequency(AttributeList list, SLOT_POS pos) {
        String rauIfIndex = MOIDUtil.getIndexAt(moid, RAU_IF_INDEX_POS);  // element index 2 is rauIfIndex
        // Without an RAU index this method writes nothing and leaves the list unchanged.
        if (rauIfIndex != null && !rauIfIndex.isEmpty()) {
            MOID rfMoid = RFUtils.getRfMoid(rauIfIndex);
            // Hands the current TX and RX attributes and the RF unit's base TX and RX frequencies
            // to the inherited overload, targeting the attribute named by
            // getDestinationAttributeName, which is RxFrequency.
            setRxFrequency(list.getAttribute(TX_FREQUENCY), list.getAttribute(RX_FREQUENCY),
                RFUtils.getTxBaseFreqency(rfMoid),
                RFUtils.getRxBaseFreqency(rfMoid),
                    getDestinationAttributeName());
        }
    }

    @Override
    protected int getEndTerminalProtMode(AttributeList list) {
        // This tab reports no protection mode, so 0 is returned for every list.
        return 0;
    }

    @Override
    protected String getPrefixString() {
        return "";
    }

    @Override
    protected boolean getHSRAURxCapabilitySupport() {
        return false;
    }

    @Override
    protected String getLSDuplexFreqName() {
        return "DuplexFreq";
    }

    @Override
    protected String getLSDuplexCheckboxName() {
        return "DuplexEnabled";
    }

    @Override
    protected String getHSDuplexFreqName() {
        // This rule names only low-side attributes, so each high-side getter returns an empty
        // string.
        return "";
    }

    @Override
    protected String getHSDuplexCheckboxName() {
        return "";
    }

    @Override
    protected String getLSTXFreqName() {
        return TX_FREQUENCY;
    }

    @Override
    protected String getLSRXFreqName() {
        return RX_FREQUENCY;
    }

    @Override
    protected String getHSTXFreqName() {
        return "";
    }

    @Override
    protected String getHSRXFreqName() {
        return "";
    }

    @Override
    protected boolean isMmuAndRauInService(MOID childMoid) {
        if (isFarEnd(childMoid)) {
            // Starts as false so that an exception anywhere in the lookup chain leaves the result
            // as not in service.
            Boolean isFarEndInContact = false;
            try {
                RadioLinkModelStructure rlModelStruct = RadioLinkModelStructure.getInstance();
                String ctIdx = MOIDUtil.getIndexAt(childMoid, 1);  //ct idx
                ICarrierTermNode ctNode = rlModelStruct.getCT(Integer.valueOf(ctIdx));
                // Walks from the CT node to its far end and up to the owning radio link
                // termination, whose MOID carries FarEndInContact.
                IRadioLinkTermNode rlt = ctNode.getFarEnd().getFatherRLT();
                // A null FarEndInContact value is reported as not in service.
                isFarEndInContact = (Boolean) MgtUtil.getInstance().getAttribute(rlt.getMOID(), 
                        "FarEndInContact");
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
            return Boolean.TRUE.equals(isFarEndInContact);
        } else {
            // For the near end, the unit counts as in service unless the MMU or the RF unit found
            // from the RAU index is out of service.
            return !MMUUtil.isMMUOrRauOoS(RFUtils.getRfMoid(MOIDUtil.getIndexAt(childMoid, RAU_IF_INDEX_POS)));
        }
    }

    @Override
    protected AxxFormNode getFormNodeBy(String attributeName, MOID moid) {
        // Returns the first node for the attribute whose object id equals the given MOID's id.
        // Only far-end nodes are searched when the inherited isFarEnd field is set, and only
        // near-end nodes otherwise. For example, a far-end rule skips a "nearEnd:" node even if
        // its id matches. Null is returned when nothing matches.
        AxxFormNode[] nodes = formModel.getNodes(attributeName);
        
        for (AxxFormNode node : nodes) {
            if (isFarEnd && node.getMOID().getObjectId().getId().indexOf("farEnd:") >= 0) {
                if (node.getMOID().getObjectId().getId().equals(moid.getObjectId().getId())) {
                    return node;
                }
            } else if (!isFarEnd && node.getMOID().getObjectId().getId().indexOf("nearEnd:") >= 0) {
                if (node.getMOID().getObjectId().getId().equals(moid.getObjectId().getId())) {
                    return node;
                }
            }
        }
        return null;
    }
}
