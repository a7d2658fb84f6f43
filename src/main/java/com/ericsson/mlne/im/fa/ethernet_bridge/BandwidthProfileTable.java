/*
 * Presents one bandwidth profile row and converts between the device's integer step counts and
 * user-facing rates. Rates are stored as a count of 0.064 steps: setters divide the entered rate
 * by the step, and getters multiply back. Any unset or unreadable attribute is shown as an N/A
 * enum. Batch writes first set each burst-size and rate pair in an order that depends on whether
 * the burst size is off, then pass the whole list to the base implementation.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.math.BigDecimal;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class BandwidthProfileTable extends MrBean
{
    /**
     * Size of one rate step, so stored rates are whole multiples of it. It is always turned into a
     * BigDecimal through Double.toString, so 0.064 is used exactly rather than as its binary
     * approximation.
     */
    private static double STEP_SIZE = 0.064;
    private static final long       serialVersionUID = -2023208653805529175L;

    public BandwidthProfileTable(MBeanInfo mbeanInfo)
    {
        super(mbeanInfo);
    }

    public AxxString getName() {
        // The raw stored name is mapped to a readable one by EthernetQoSUtil before it is wrapped.
        String profileName = (String) resource.getAttribute(moid, "Name");
        return new AxxString(EthernetQoSUtil.lookupReadableEthProfileName(profileName));
    }

    public Object getCommittedInformationRate()
    {
        return GetAttributeValue("CommittedInformationRate", "BANDWIDTH_CIR_FORMAT");
    }

    public void setCommittedInformationRate(AxxStepDouble rate)
    {
        BigDecimal valueBig = new BigDecimal(Double.toString(rate.doubleValue()));
        BigDecimal step = new BigDecimal(Double.toString(STEP_SIZE));
        // The division always terminates because 0.064 is 8/125, so no rounding mode is needed.
        // intValue then drops any fraction: 1.28 gives step 20, and 0.1 gives 1.5625, which is
        // stored as 1.
        int stepNumber = valueBig.divide(step).intValue();
        resource.setAttribute(moid, "CommittedInformationRate", stepNumber);
    }

    public Object getExcessInformationRate()
    {
        return GetAttributeValue("ExcessInformationRate", "BANDWIDTH_EIR_FORMAT");
    }

    public AxxEnum getCommittedBurstSize()
    {
        return (AxxEnum) GetAttributeValue("CommittedBurstSize", "COMMITTED_BURST_SIZE");
    }

    public AxxEnum getExcessBurstSize()
    {
        return (AxxEnum) GetAttributeValue("ExcessBurstSize", "EXCESS_BURST_SIZE");
    }

    public AxxEnum getCouplingFlag()
    {
        return (AxxEnum) GetAttributeValue("CouplingFlag", "COUPLING_FLAG");
    }

    public AxxEnum getColorMode()
    {
        return (AxxEnum) GetAttributeValue("ColorMode", "COLOR_MODE");
    }

    public int getCurrentUsers()
    {
        // Unlike the getters that go through GetAttributeValue, this has no N/A fallback and
        // expects the attribute to be present.
        return ((Integer) resource.getAttribute(moid, "CurrentUsers")).intValue();
    }

    private AxxEnum getNA_Enum()
    {
        // Builds an enum whose current value is relabelled N/A in its constraint, replacing any
        // existing label for that value.
        AxxEnum NA = new AxxEnum("NA_ENUM");
        AxxEnumConstraint nac = (AxxEnumConstraint) NA.getConstraint();
        nac.removeValue(NA.value());
        nac.addValue(NA.value(), "N/A", "Not applicable");
        return NA;
    }

    private Object GetAttributeValue(String attribute, String constraintId)
    {
        // Starts as N/A, which is what is returned when the attribute is null or any exception
        // occurs while reading or converting it.
        Object result = getNA_Enum();
        try
        {
            Integer val = (Integer) resource.getAttribute(moid, attribute);
            if (val != null)
            {
                // Only the two rate attributes are scaled. A stored 20 becomes 20 × 0.064 = 1.280,
                // as a step double under the given constraint id and this bean's container id.
                // Other attributes become enums of the raw value.
                if (attribute.equals("CommittedInformationRate") || attribute.equals("ExcessInformationRate")) {
                    BigDecimal stepSize = new BigDecimal(Double.toString(STEP_SIZE));
                    BigDecimal currentValue = stepSize.multiply( new BigDecimal(val.intValue()) );
                    result = new AxxStepDouble(currentValue.doubleValue(), constraintId, getContainerId());
                } else {
                    result = new AxxEnum(val.intValue(), constraintId);
                }
            }
        }
        catch (Exception e)
        {}

        return result;
    }
    
    public void setExcessInformationRate(AxxStepDouble rate) {
        // Uses the same conversion as the committed rate setter: the rate is divided by 0.064 and
        // truncated to a whole step count.
        BigDecimal valueBig = new BigDecimal(Double.toString(rate.doubleValue()));
        BigDecimal step = new BigDecimal(Double.toString(STEP_SIZE));
        int stepNumber = valueBig.divide(step).intValue();
        resource.setAttribute(moid, "ExcessInformationRate", stepNumber);
    }
    
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException {
        AxxEnum cbs = null;
        AxxStepDouble cir = null;
        AxxEnum ebs = null;
        AxxStepDouble eir = null;

        Object cbsObj = attributes.getAttribute("CommittedBurstSize");
        if (cbsObj != null) cbs = (AxxEnum)(((Attribute) cbsObj).getValue());
        Object cirObj = attributes.getAttribute("CommittedInformationRate");
        if (cirObj != null) cir = (AxxStepDouble) (((Attribute) cirObj).getValue());
        Object ebsObj = attributes.getAttribute("ExcessBurstSize");
        if (ebsObj != null) ebs = (AxxEnum)(((Attribute) ebsObj).getValue());
        Object eirObj = attributes.getAttribute("ExcessInformationRate");
        if (eirObj != null) eir = (AxxStepDouble) (((Attribute) eirObj).getValue());
        
        // The ordered pair writes happen only when both members of a pair are in the list. A lone
        // burst size or rate is left to the base call.
        if ((cbs != null) && (cir != null) ) {
            // If selected CBS is OFF (0), set the CIR attribute first. Swap order when CBS is set to something other than OFF (0).
            if (cbs.value() == 0) {
                super.setAttribute(new Attribute("CommittedInformationRate", cir));
                super.setAttribute(new Attribute("CommittedBurstSize", cbs));
            } else {
                super.setAttribute(new Attribute("CommittedBurstSize", cbs));
                super.setAttribute(new Attribute("CommittedInformationRate", cir));
            }
        }
        if ((ebs != null) && (eir != null) ) {
            // If selected EBS is OFF (0), set the EIR attribute first. Swap order when EBS is set to something other than OFF (0).
            if (ebs.value() == 0) {
                super.setAttribute(new Attribute("ExcessInformationRate", eir));
                super.setAttribute(new Attribute("ExcessBurstSize", ebs));
            } else {
                super.setAttribute(new Attribute("ExcessBurstSize", ebs));
                super.setAttribute(new Attribute("ExcessInformationRate", eir));
            }
        }

        // All attributes are then set through the base implementation
        AttributeList result = super.setAttributes(attributes);
        return result;
    }

}
