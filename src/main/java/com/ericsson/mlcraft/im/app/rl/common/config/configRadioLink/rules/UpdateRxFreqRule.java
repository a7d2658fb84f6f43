package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.UIUtils;
import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import java.math.BigDecimal;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxDoubleStepConstraint;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.rule.inf.IContextProvider;

/** This rule updates the low slot and high slot Rx frequencies.
 *
 */
public class UpdateRxFreqRule extends EnhancedAbstractDefaultRule implements ConfigureRadioLinkConstants
{

    private Logger logger = Logger.getLogger();

    private MLCraftFormViewer formViewer = null;

    protected AxxFormModel formModel = null;

    protected MOID moid = null;

    private String endString = "NearEndConfig.";

    protected boolean isFarEnd = false;

    protected ManagedResource res = null;

    private static final String ATTR_TERMINAL_MOID = "TerminalMOID";

    /** Enum class which includes all type of slot position. */
    protected enum SLOT_POS
    {
        LOW, HIGH
    }

    @Override
    public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData)
    {
        // Always returns null; all changes go through attribute setters instead of the return
        // value.
        final AttributeList ret = null;
        if (sourceContext instanceof MOID && isMmuAndRauInService((MOID) sourceContext))
        {

            moid = (MOID) sourceContext;

            // if the form is for far-end
            this.isFarEnd = this.isFarEnd();

            final ServiceLocator locator = ServiceLocator.getInstance();
            final MBeanContainer container = (MBeanContainer) locator.lookup("MBeanContainer", true);
            this.res = container.getMResource(this.moid.getResourceId());

            this.endString = this.getPrefixString();

            final String idString = getUniqueId(list);
            this.formViewer = UIUtils.getActiveFormViewer(idString);
            this.formModel = formViewer.getModel();

            final int protMode = getEndTerminalProtMode(list);

            final AxxFormNode lsDupChkBoxFn = getFormNodeBy(this.endString + getLSDuplexCheckboxName(), moid);
            final AxxFormNode lsFrqFn = getFormNodeBy(this.endString + getLSDuplexFreqName(), moid);

            final AxxFormNode hsDupChkBoxFn = getFormNodeBy(this.endString + getHSDuplexCheckboxName(), moid);
            final AxxFormNode hsFrqFn = getFormNodeBy(this.endString + getHSDuplexFreqName(), moid);

            boolean lowSlotEnabled = false;

            // check the low slot RAU rx capability support.
            try
            {
                // A null anywhere in the capability lookup counts as the low slot RAU lacking Rx
                // capability.
                lowSlotEnabled = this.isRAURxCapabilitySupport(SLOT_POS.LOW);
            }
            catch (NullPointerException npe)
            {
                lowSlotEnabled = false;
            }

            boolean hsRAURxCapabilitySupported = false;

            // Protection mode 5 always takes the duplex path for the low slot, whatever the RAU
            // capability.
            if (lowSlotEnabled || protMode == 5)
            {
                this.enableAttributes(this.moid, getDestinationAttributeName());
                updateRxByDuplex(list, lsFrqFn, SLOT_POS.LOW);
            }
            else
            {
                this.disableAttributes(this.moid, getDestinationAttributeName());
                setRxFrequency(list, SLOT_POS.LOW);
            }

            // Modes 5 and 3 copy values from the low slot to the high slot, so the low slot must
            // be updated first above; modes 4 and 6 compute the high slot on its own.
            switch (protMode)
            {
            case 5:
                hotStandByHandler(list);
                break;
            case 3:
                hotProtectedAndTrafficNoSpaceHandler(list);
                break;
            case 6:
            case 4:
                hsRAURxCapabilitySupported = this.getHSRAURxCapabilitySupport();	//	HSRAURxCapabilitySupport
                
                if (isHSRAUOperStatusOutOfService(list))
                {
                    this.disableAttributes(this.moid, getHSRXFreqName());
                }
                
                // An out-of-service high slot RAU or one without Rx capability gets a base-offset
                // Rx and a disabled field; otherwise duplex drives it.
                if (isHSRAUOperStatusOutOfService(list) || !hsRAURxCapabilitySupported)
                {

                    this.disableAttributes(this.moid, getHSRXFreqName());
                    setRxFrequency(list, SLOT_POS.HIGH);
                }
                else if (hsRAURxCapabilitySupported)
                {

                    this.enableAttributes(this.moid, getHSRXFreqName());
                    updateRxByDuplex(list, hsFrqFn, SLOT_POS.HIGH);
                }
                break;
            default:
                break;
            }
        }	// end if
        return ret;
    }
    /** Get unique id string.
     *
     * @param list
     *            AttributeList
     */
    private String getUniqueId(AttributeList list)
    {
        final String dnKey = "DistinguishedName";
        final String lowIDKey = "NearEndConfig.NearEndID";
        // The distinguished name is preferred as the form key and the near-end id is used when it
        // is absent.
        return list.getAttribute(dnKey) != null ? dnKey : lowIDKey;
    }

    /** Set low slot or high slot RxFrequency attribute without looking Duplex values.
     */
    protected void setRxFrequency(AttributeList list, SLOT_POS pos)
    {
        switch (pos)
        {
        case LOW:
            setRxFrequency(list.getAttribute(getLSTXFreqName()),
                    list.getAttribute("LowSlotBaseTxFrequency"),
                    list.getAttribute("LowSlotBaseRxFrequency"), getDestinationAttributeName());
            break;

        case HIGH:
            setRxFrequency(
                    list.getAttribute(getHSTXFreqName()),
                    list.getAttribute("HighSlotBaseTxFrequency"),
                    list.getAttribute("HighSlotBaseRxFrequency"),
                    getHSRXFreqName());
            break;
        default:
            break;
        }
    }

    /** Duplex operation: calculate and update RxFrequency on layout when Tx frequency changed.
     *
     * @param list
     *            The attributes of the form.
     */
    private void updateRxByDuplex(AttributeList list, AxxFormNode duplexFreq, SLOT_POS pos)
    {
        String txFreqAttrName = "";
        String rxFreqAttrName = "";
        String rxCurrFreqAttrName = "";
        String duplexChkBoxAttrName = "";
        switch (pos)
        {
        case LOW:
            txFreqAttrName = getLSTXFreqName();
            rxFreqAttrName = getDestinationAttributeName();
            rxCurrFreqAttrName = getLSDuplexFreqName();
            duplexChkBoxAttrName = getLSDuplexCheckboxName();
            break;

        case HIGH:
            txFreqAttrName = getHSTXFreqName();
            rxFreqAttrName = getHSRXFreqName();
            rxCurrFreqAttrName = getHSDuplexFreqName();
            duplexChkBoxAttrName = getHSDuplexCheckboxName();
            break;
        default:
            break;
        }

        boolean isDuplexChkEnabled = false;
        final Attribute duplexChkBox = list.getAttribute(duplexChkBoxAttrName);

        if (duplexChkBox != null)
        {

            isDuplexChkEnabled = duplexChkBox.getBooleanValue();

            // A ticked duplex checkbox makes the Rx field derived, so its editable state is the
            // inverse of the checkbox.
            this.changeAttributesState(this.moid, !isDuplexChkEnabled, rxFreqAttrName);
        } // end if
        AxxDouble txFrequency = null;
        if (list.getAttribute(txFreqAttrName) != null)
        {
            txFrequency = (AxxDouble) list.getAttribute(txFreqAttrName).getValue();
        }

        AxxDouble rxFrequency = null;
        if (list.getAttribute(rxFreqAttrName) != null)
        {
            rxFrequency = (AxxDouble) list.getAttribute(rxFreqAttrName).getValue();
        }

        // Rx is recalculated from duplex only while the duplex checkbox is ticked, the duplex node
        // exists and an Rx value is present.
        if (isDuplexChkEnabled && duplexFreq != null && rxFrequency != null)
        {
            // The duplex frequency attribute is read without a null check and throws if the list
            // lacks it.
            final AxxDouble currentRx = (AxxDouble) list.getAttribute(rxCurrFreqAttrName).getValue();
            final AxxStepDouble rx = getRxByDuplexValue(rxFrequency.getMinValue(),
                    txFrequency, currentRx, this.formModel, pos);
            // Rx is written and marked edited only when it really changes, which avoids needless
            // updates.
            if (rx != null && rxFrequency != null && !rxFrequency.equals(rx))
            {
                this.setAttributeValue(this.moid, rxFreqAttrName, null, rx);
                this.changeAttributesEditedState(this.moid, true, rxFreqAttrName);

            }
        }

    }

    /**
     * Get the protection mode of current end terminal object.
     * @param list
     *            attribute list
     * @return integer type which represents the protection mode
     */
    protected int getEndTerminalProtMode(AttributeList list)
    {
        final Attribute protectionModeAttr = list.getAttribute("ProtectionMode");

        int protectionMode = 0;
        if (protectionModeAttr != null)
        {
            final AxxEnum protmod = (AxxEnum) protectionModeAttr.getValue();
            protectionMode = protmod.value();
        }
        return protectionMode;
    }

    /**
     * Get RAU Rx Capability value.
     * @param pos
     *            slot position
     * @return true if the RAU RxCapability value is 2.
     */
    protected boolean isRAURxCapabilitySupport(SLOT_POS pos)
    {
        try
        {
            MOID endTerminalMOID = (MOID) MgtUtil.getInstance().getAttribute(this.moid,
                    ATTR_TERMINAL_MOID);
            if (!isFarEnd)
            {
                final AxxEnum protectionModeValue = (AxxEnum) MgtUtil.getInstance().getAttribute(
                        this.moid, "ProtectionMode");
                // In near-end protection mode 2 the high slot belongs to a separate unprotected
                // terminal; without one the capability is false.
                if (protectionModeValue.value() == 2 && pos == SLOT_POS.HIGH)
                {
                    endTerminalMOID = RLMoidHelper.getUnprotHighSlotTerm(endTerminalMOID);
                    if (null == endTerminalMOID)
                    {
                        return false;
                    }
                }
            }
            final MOID rFMoid = RLMoidHelper.getRFMoid(endTerminalMOID, isFarEnd,
                    pos == SLOT_POS.HIGH);
            if (null == rFMoid)
            {
                return false;
            }
            final MOID rauMOID = this.searchParentRAU(rFMoid);
            final Object rxCapability = this.res.getAttribute(rauMOID, "RxCapability");

            // Only an RxCapability value of 2 counts as support; a missing value counts as none.
            return null == rxCapability ? false : ((Integer) rxCapability).intValue() == 2;
        }
        catch (final Exception e)
        {
            this.logger.error("Can't get RauRxCapability from: " + this.toString() + System.getProperty("line.separator") + e);
            return false;
        }

    }

    /** It is to get RAU MOID with the given RF MOID.
     *
     * @param rfMOID
     *            MOID of the RF.
     * @return RAU MOID
     */
    private MOID searchParentRAU(MOID rfMOID)
    {
        MOID moid = null;
        try
        {
            final no.dravivio.mgt.relation.RelationResult[] result =
                MgtUtil
                    .getInstance()
                    .getRelationService()
                    .getReferencedMBeans(
                            "AXXRelation",
                            "child",
                            rfMOID,
                            "parent",
                            new String[]
                                    { "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU" }, 2);
            if (result != null)
            {
                // Only the first related RAU is used; an empty result array throws here and ends
                // as false through the caller's catch.
                moid = result[0].getMOID();
            }
        }
        catch (RelationNotFoundException rnfe)
        {
            ;

        }

        return moid;
    }

    /** Retrieve out of service state about high slot rau.
     */
    private boolean isHSRAUOperStatusOutOfService(AttributeList list)
    {
        final Attribute rauOperStatus = list.getAttribute("HighSlotRAUOperStatus");
        // This throws when the list lacks HighSlotRAUOperStatus; status 3 means out of service.
        final int highSlotOperStatus = ((AxxEnum) rauOperStatus.getValue()).value();
        return highSlotOperStatus == 3;
    }

    /** Set RxFrequency for low/high slot rx destination.
     */
    private void setRxFrequency(Attribute txFreq, Attribute txBaseFreq, Attribute rxBaseFreq,
            String destRxAttrName)
    {
        if (txFreq == null || txBaseFreq == null || rxBaseFreq == null
                || rxBaseFreq.getValue() == null || txFreq.getValue() == null)
        {
            return;
        }
        this.setRxFrequency(txFreq, txBaseFreq.getLongValue(), rxBaseFreq.getLongValue(),
                destRxAttrName);

    }

    /** In event that the Tx value change, the Rx values will change accordingly.
     */
    protected void setRxFrequency(Attribute txFreq, long txBaseFreq, long rxBaseFreq,
            String destRxAttrName)

    {
        // Base frequencies of zero or less mean no base is known, so no Rx is derived.
        if (txFreq != null && txFreq.getValue() != null && txBaseFreq > 0 && rxBaseFreq > 0)
        {
            final AxxStepDouble step = (AxxStepDouble) txFreq.getValue();
            double currentTxFreq = (Double) step.getValue();
            // A Tx of zero or near zero is treated as unset and leaves Rx unchanged.
            if (currentTxFreq > 0.0001)
            {
                final AxxDoubleStepConstraint constraint = (AxxDoubleStepConstraint) step
                        .getConstraint();

                long currentStepNumber = 0;
                // Step size is scaled by 1000 to match the long base frequencies, keeping any
                // fractional part.
                final double stepSize = constraint.getStepSize() * 1000;
                currentTxFreq = currentTxFreq * 1000;
                // The step count is truncated toward zero, so a Tx value between steps maps to the
                // lower step above the base, e.g. Tx 10.0075 with base 10000 and step 0.0035 gives
                // stepSize 3.5, (10007.5-10000)/3.5 = 2.14, so 2 steps.
                currentStepNumber = (long) ((currentTxFreq - new Double(txBaseFreq + ""))
                        / stepSize);

                // Rx keeps the same step offset from its own base as Tx has from its base: with
                // rxBase 10500, 2 steps of 3.5 give 10507 / 1000 = 10.507.
                double rxFrequency = (rxBaseFreq + currentStepNumber * stepSize) / 1000.0;
                // A Tx below its base gives a negative step count; the result is clamped so Rx is
                // never negative.
                rxFrequency = Math.max(0, rxFrequency);

                // Min, max and value are all set to the computed Rx, so the node holds a single
                // fixed value with the Tx step size.
                final AxxStepDouble rx = new AxxStepDouble(rxFrequency, rxFrequency, rxFrequency,
                        constraint.getStepSize());
                this.setAttributeValue(this.moid, destRxAttrName, null, rx);
            }
        }
    }

    /**
     * Copy the low slot rx value to the high slot rx value, while disabling
     * the high slot rx node.
     */
    private void hotStandByHandler(AttributeList list)
    {
        Attribute lowSlotRxFreq = null;

        lowSlotRxFreq = list.getAttribute(getDestinationAttributeName());

        if (lowSlotRxFreq != null && lowSlotRxFreq.getValue() != null)
        {
            // In hot standby both slots share one Rx, so the high slot mirrors the low slot and is
            // locked.
            this.setAttributeValue(this.moid, getHSRXFreqName(), null, lowSlotRxFreq.getValue());
        }

        this.disableAttributes(this.moid, getHSRXFreqName());
    }

    /**
     * Copy the low slot tx/rx values to the high slot tx/rx values, while disabling
     * the high slot rx node.
     */
    private void hotProtectedAndTrafficNoSpaceHandler(AttributeList list)
    {
        Attribute lowSlotRxFreq = null;

        lowSlotRxFreq = list.getAttribute(getDestinationAttributeName());

        if (lowSlotRxFreq != null && lowSlotRxFreq.getValue() != null)
        {
            this.setAttributeValue(this.moid, getHSRXFreqName(), null, lowSlotRxFreq.getValue());
        }
        final Attribute lowSlotTxFreq = list.getAttribute(getLSTXFreqName());
        if (lowSlotTxFreq != null && lowSlotTxFreq.getValue() != null)
        {
            // Tx is copied too, so both slots share Tx and Rx in this mode.
            this.setAttributeValue(this.moid, getHSTXFreqName(), null, lowSlotTxFreq.getValue());
        }

        this.disableAttributes(this.moid, getHSRXFreqName());
    }

    /**
     * Build the Rx value from Tx and Duplex, using the range and step of the Rx node.
     */
    private AxxStepDouble getRxByDuplexValue(double rxBaseFreq, AxxDouble txFreq,
            AxxDouble duplexFreq, AxxFormModel formModel, SLOT_POS pos)
    {
        // An AxxDouble is compared with a String here, so that test relies on how AxxDouble.equals
        // treats a String.
        if (null == duplexFreq || duplexFreq.equals("-"))
        {
            return null;
        }

        final double rxValue = this.algorithmToCaculateRx(rxBaseFreq, txFreq, duplexFreq);

        final AxxFormNode rxNode = this.getFormNodeBy(this.endString +
                (pos == SLOT_POS.HIGH ? getHSRXFreqName() : getDestinationAttributeName()), this.moid);
        // Without a current Rx node value there is no range or step to build from, so no Rx is
        // returned.
        if (null == rxNode.getValue())
        {
            return null;
        }

        final AxxStepDouble rxStepDouble = (AxxStepDouble) rxNode.getValue();
        // The new Rx keeps the min, max and step of the existing Rx node; only the value changes.
        final AxxStepDouble rx = new AxxStepDouble(rxValue, rxStepDouble.getMinValue(),
                rxStepDouble.getMaxValue(), rxStepDouble.getStepSize());

        return rx;
    }

    /** Get form node by attribute name.
     */
    protected AxxFormNode getFormNodeBy(String name, MOID moid)
    {
        return this.formModel.getNode(name);
    }

    /**
     * Algorithm to caculate Rx value.
     * Rx = Tx + |Duplex| when the rx base frequency is above the Tx maximum,
     * otherwise Rx = Tx - Duplex.
     */
    private double algorithmToCaculateRx(double rxBaseFrequency, AxxDouble txFreq,
            AxxDouble duplexFreq)
    {
        final double duplexValue = duplexFreq.doubleValue();
        final double txFreqencyValue = txFreq.doubleValue();
        final double txMaxValue = txFreq.getMaxValue();

        final BigDecimal txValueDecimalValue = BigDecimal.valueOf(txFreqencyValue);
        final BigDecimal duplexDecimalValue = BigDecimal.valueOf(duplexValue);

        // Rx above the Tx range is Tx plus the duplex magnitude, e.g. Tx 10.5 with duplex -0.35
        // gives 10.85; otherwise Rx is Tx minus the signed duplex, so 10.5 with 0.35 gives 10.15.
        // BigDecimal avoids binary rounding in the sum.
        final double rxValue = rxBaseFrequency > txMaxValue ? txValueDecimalValue.add(
                duplexDecimalValue.abs()).doubleValue() : txValueDecimalValue.subtract(
                duplexDecimalValue).doubleValue();

        return rxValue;
    }

    @Override
    public String getDestinationAttributeName()
    {
        return "LowSlotRxFrequency";
    }

    @Override
    public String[] getSourceAttributeNames()
    {
        final String[] sourceAttributes =
        { "ProtectionMode", "LowSlotTxFrequency", "HighSlotTxFrequency", "LowSlotDuplex",
                "HighSlotDuplex" };

        return sourceAttributes;
    }

    /** check if the form is for far-end.
     */
    protected boolean isFarEnd()
    {
        // The far-end form is recognised only by ":farEnd" inside the object id.
        return this.moid.getObjectId().getId().indexOf(":farEnd") >= 0;
    }

    /** Get the prefix string of current form.
     * e.g. NearEndConfig. or FarEndConfig.
     */
    protected String getPrefixString()
    {
        return (this.isFarEnd ? "FarEndConfig." : "NearEndConfig.");
    }

    /** Get the name of LowSlotDuplexFreq attribute.
     */
    protected String getLSDuplexFreqName()
    {
        return "LowSlotDuplexFreq";
    }

    /** Get the name of LowSlotDuplex attribute.
     */
    protected String getLSDuplexCheckboxName()
    {
        return "LowSlotDuplex";
    }

    /** Get the name of HighSlotDuplexFreq attribute.
     */
    protected String getHSDuplexFreqName()
    {
        return "HighSlotDuplexFreq";
    }

    /** Get the name of HighSlotDuplex attribute
     */
    protected String getHSDuplexCheckboxName()
    {
        return "HighSlotDuplex";
    }

    /** Get the name of LowSlotTxFrequency attriubte. */
    protected String getLSTXFreqName()
    {
        return "LowSlotTxFrequency";
    }

    /** Get the name of LowSlotRxFrequency attribute. */
    protected String getLSRXFreqName()
    {
        return "LowSlotRxFrequency";
    }

    /** Get the name of HighSlotTxFrequency attribute. */
    protected String getHSTXFreqName()
    {
        return "HighSlotTxFrequency";
    }

    /** Get the name of HighSlotRxFrequency attribute. */
    protected String getHSRXFreqName()
    {
        return "HighSlotRxFrequency";
    }

    /** Check the high slot RAU rx capability support. */
    protected boolean getHSRAURxCapabilitySupport()
    {
        return this.isRAURxCapabilitySupport(SLOT_POS.HIGH);
    }

    /** whether trigger actual calculation. */
    protected boolean isMmuAndRauInService(MOID childMoid)
    {
        return true;
    }
}
