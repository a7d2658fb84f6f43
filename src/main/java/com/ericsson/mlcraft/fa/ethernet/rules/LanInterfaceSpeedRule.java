/*
 * Recalculates which ManualConfigSpeed values the form may offer, and whether that field is
 * available, when LanVariant is 13 or more. evaluate reads the node's current ManualConfigSpeed
 * constraint and its SupportedSpeedBits through the management service. It then filters each
 * candidate by auto-negotiation, sync mode, flow control, interface usage, SFPo parent and 10G
 * capability, with EthernetUtil.IsSpeedSupported checked as well. It fires a value change event
 * when the result differs from the form's value and marks the form node edited if the number
 * changed. A LanInterface lookup then decides availability, and a final protective-SFP check runs
 * for every variant.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * A rule which fires when attribute AutoNegotiate or IsLanInterfaceParentAnSFPo
 * is EDITED, and lan variant is equal or greater than 13.
 * 
 * <p>
 * Recalculates the set of speeds available for ManualConfigSpeed and its
 * availability.
 * </p>
 * <p>
 * Fired by the following conditions:
 * <ul>
 * <li>
 * lanVariant >= FORCED_GBIT_ETHERNET_CR1903_RULES_APPLIES
 * </li>
 * <li>
 * AutoNegotiate EDITED</li>
 * <li>
 * IsLanInterfaceParentAnSFPo EDITED</li>
 * </ul>
 * </p>
 */
public class LanInterfaceSpeedRule extends AbstractDefaultRule {

    /**
     * FORCED_GBIT_ETHERNET_CR1903_RULES_APPLIES.
     */
    public static int FORCED_GBIT_ETHERNET_CR1903_RULES_APPLIES = 13;

    /**
     * With synchronous results turned off, this rule reports only through the events it fires,
     * which is why evaluate always returns null.
     */
    public LanInterfaceSpeedRule() {
        setReturnSynchronousResult(false);
        getRuleDefinition().setDestinationContext("Constraint");
    }

    /**
     * Works in two stages: a recalculation block that runs only for variant 13 or above, then an
     * availability check on IsConnectedToProtectiveSFP that runs for every variant.
     */
    public AttributeList
            evaluate(
                    Object sourceContext,
                    AttributeList list,
                    IContextProvider callback,
                    Object userData) {

        // A missing LanVariant counts as 0, which skips the whole recalculation block but still
        // reaches the protective-SFP check at the end.
        Object lanVariantAttr = list.getAttribute("LanVariant");
        int lanVariant = 0;
        if (lanVariantAttr != null) {
            lanVariant = list.getAttribute("LanVariant").getIntValue();
        }
        if (lanVariant >= FORCED_GBIT_ETHERNET_CR1903_RULES_APPLIES) {

            // AutoNegotiate, IsLanInterfaceParentAnSFPo, ManualConfigSpeed and FlowControl are
            // read without null checks, so the list must contain all four whenever the variant is
            // 13 or above.
            int autoNegotiate =
                    ((AxxEnum) list.getAttribute("AutoNegotiate").getValue())
                            .value();

            // This Boolean is used directly in the conditions of cases 2, 8, 9, 12 and 13, so its
            // value must be non-null there.
            Boolean isLANInterfaceParentSFPo =
                    list.getAttribute("IsLanInterfaceParentAnSFPo")
                            .getBooleanValue();

            // This is the value currently held by the form; it is kept as the result unless
            // exactly one speed survives the filtering.
            AxxEnum manualSpeed =
                    (AxxEnum) list.getAttribute("ManualConfigSpeed").getValue();
            int flowControl =
                    ((AxxEnum) list.getAttribute("FlowControl").getValue())
                            .value();

            AxxEnum supportdedManualSpeed = null;
            ByteArray bits = null;

            MOID lanMoid = null;

            // If either read fails, the error is only logged and the value stays null. A null
            // supportdedManualSpeed ends the evaluation without any recalculation.
            try {
                // The candidate speeds come from the constraint of the node's ManualConfigSpeed,
                // not from the form's value, and sourceContext must be a MOID for both reads.
                lanMoid = (MOID) sourceContext;
                supportdedManualSpeed =
                        (AxxEnum) (MgtUtil.getInstance().getMgtService()
                                .getAttribute(lanMoid, "ManualConfigSpeed"));
                // If only this second read fails, bits stays null and is passed to every
                // IsSpeedSupported call as it is.
                bits =
                        (ByteArray) (MgtUtil.getInstance().getMgtService()
                                .getAttribute(lanMoid, "SupportedSpeedBits"));
            } catch (OperationException e1) {
                Logger.getLogger().error(e1);
            } catch (MBeanException e1) {
                Logger.getLogger().error(e1);
            }
            if (supportdedManualSpeed == null) {
                return null;
            }

            // /////////////////////////////////
            // 1. EthernetSpeed available speeds calculation
            // /////////////////////////////////
            Attribute syncObject = list.getAttribute("EthernetSyncMode");
            // When EthernetSyncMode is absent, value 2 is assumed, so the 10G-only skip in the
            // loop never applies.
            int syncModeValue = 2; // none
            if (syncObject != null) {
                syncModeValue = ((AxxEnum) syncObject.getValue()).value();
            }
            Attribute connectToObject =
                    list.getAttribute("PullDownInterfaceUsage");
            // When PullDownInterfaceUsage is absent, 513 is assumed; it is not 514, so cases 3, 5
            // and 7 are then decided by flow control and sync mode alone.
            int connectToValue = 513;
            if (connectToObject != null) {
                connectToValue = ((AxxEnum) connectToObject.getValue()).value();
            }
            AxxEnum newManualSpeed = null;
            // The constraint starts empty and only gains values that pass their branch, in the
            // order of the node's value set.
            AxxEnumConstraint newConstraint =
                    new AxxEnumConstraint("ETHERNET_SPEED");

            AxxEnumConstraint supportdedEnumConstraint =
                    (AxxEnumConstraint) supportdedManualSpeed.getConstraint();
            AxxEnum[] valueSet = supportdedEnumConstraint.getAxxValueSet();

            // Reads ManualConfigSpeed from the node a second time; the port counts as 10G capable
            // when value 12 is in that constraint.
            boolean portIs10GbCapable = IsPort10GbCapable(sourceContext);

            // Each candidate goes through two filters: first the 10G sync skip, then its switch
            // branch, where IsSpeedSupported must also accept it.
            for (int i = 0; i < valueSet.length; i++) {
                //
                // with sync on a 10G capable port only value 12 is considered,
                // except for ML669x and ML6651 nodes
                //
                if (portIs10GbCapable && !MLNEUtil.isML669x() && !MLNEUtil.isType(MLNE.NodeType.ML6651)
                        && syncModeValue != 2 && valueSet[i].value() != 12) {
                    // Example: on a 10G capable port of another node type, with sync mode 1, only
                    // value 12 reaches the switch, and case 12 adds it only for an SFPo parent
                    // because sync mode is not 2.
                    continue;
                }

                switch (valueSet[i].value()) {
                    // 1.1 if autoneg==auto or syncmode != none then no
                    // speed 10mbit
                    case 1:
                        // Value 1 needs AutoNegotiate other than 2 and sync mode 2; the SFPo
                        // parent flag plays no part here.
                        if ((autoNegotiate != 2) && (syncModeValue == 2)) {
                            if (EthernetUtil.IsSpeedSupported(bits, valueSet[i]
                                    .value(), syncModeValue)) {
                                newConstraint.addValue(valueSet[i].value(),
                                        valueSet[i].getLabel(), valueSet[i]
                                                .getDescription());
                            }
                        }
                        break;

                    // 1.2 always allowed for an SFPo parent, otherwise
                    // depends on autoneg and syncmode
                    case 2:
                        // An SFPo parent always passes. Otherwise AutoNegotiate must not be 2, and
                        // when it is 1, sync mode must be 2. Example: AutoNegotiate 1, sync 3, no
                        // SFPo is rejected; AutoNegotiate 3 passes whatever the sync mode.
                        if (isLANInterfaceParentSFPo
                                || ((autoNegotiate != 2) && ((autoNegotiate != 1)
                                        || (syncModeValue == 2) || isLANInterfaceParentSFPo))) {
                            if (EthernetUtil.IsSpeedSupported(bits, valueSet[i]
                                    .value(), syncModeValue)) {
                                newConstraint.addValue(valueSet[i].value(),
                                        valueSet[i].getLabel(), valueSet[i]
                                                .getDescription());
                            }
                        }
                        break;
                    // 1.3 Flow control = flow control and syncMode = none and
                    // connectTo != 514 -> allow
                    case 3:
                    case 5:
                    case 7:
                        // All three values need FlowControl 2, sync mode 2 and an interface usage
                        // other than 514.
                        if ((flowControl == 2) && (syncModeValue == 2)
                                && (connectToValue != 514)) {
                            if (EthernetUtil.IsSpeedSupported(bits, valueSet[i]
                                    .value(), syncModeValue)) {
                                newConstraint.addValue(valueSet[i].value(),
                                        valueSet[i].getLabel(), valueSet[i]
                                                .getDescription());
                            }
                        }
                        break;

                    // 1.4 not on a 10G capable port, and not with autoneg==auto
                    // unless the parent is an SFPo
                    case 8:
                    case 9:
                        // Values 8 and 9 are never offered on a 10G capable port; otherwise they
                        // need AutoNegotiate other than 2 or an SFPo parent.
                        if (((autoNegotiate != 2) || (isLANInterfaceParentSFPo))
                                && (!portIs10GbCapable)) {
                            if (EthernetUtil.IsSpeedSupported(bits, valueSet[i]
                                    .value(), syncModeValue)) {
                                newConstraint.addValue(valueSet[i].value(),
                                        valueSet[i].getLabel(), valueSet[i]
                                                .getDescription());
                            }
                        }
                        break;

                    // 1.5 not on a 10G capable port, and not with autoneg==auto
                    // and syncmode == none
                    case 10:
                    case 11:
                        // Example: on a port that is not 10G capable, AutoNegotiate 2 with sync
                        // mode 2 rejects values 10 and 11, while AutoNegotiate 2 with sync mode 3
                        // admits them.
                        if (((autoNegotiate != 2) || (syncModeValue != 2))
                                && (!portIs10GbCapable)) {
                            if (EthernetUtil.IsSpeedSupported(bits, valueSet[i]
                                    .value(), syncModeValue)) {
                                newConstraint.addValue(valueSet[i].value(),
                                        valueSet[i].getLabel(), valueSet[i]
                                                .getDescription());
                            }
                        }
                        break;

                    // 1.6 allowed for an SFPo parent or when syncmode == none
                    case 12:
                    case 13:

                        // Unlike the other cases, values 12 and 13 ignore AutoNegotiate and port
                        // capability.
                        if (isLANInterfaceParentSFPo || (syncModeValue == 2)) {
                            if (EthernetUtil.IsSpeedSupported(bits, valueSet[i]
                                    .value(), syncModeValue)) {
                                newConstraint.addValue(valueSet[i].value(),
                                        valueSet[i].getLabel(), valueSet[i]
                                                .getDescription());
                            }
                        }
                        break;

                    // Any value not listed above, such as 4 or 6, needs only sync mode 2 and the
                    // supported-bits check.
                    default:
                        // any other speed only when syncmode == none
                        if (syncModeValue == 2) {
                            if (EthernetUtil.IsSpeedSupported(bits, valueSet[i]
                                    .value(), syncModeValue)) {
                                newConstraint.addValue(valueSet[i].value(),
                                        valueSet[i].getLabel(), valueSet[i]
                                                .getDescription());
                            }
                        }

                }
            }

            // Example: if the form held 9 and only 12 survives, speed becomes 12. If several
            // survive, or none, the form's value is kept, even if it is not in the new constraint.
            int speed = manualSpeed.value();
            valueSet = newConstraint.getAxxValueSet();
            if (valueSet.length == 1) {
                speed = valueSet[0].value();
            }
            // The new enum pairs the chosen value with the filtered constraint, so the form
            // receives both the value and the allowed set in one event.
            newManualSpeed = new AxxEnum(speed, newConstraint);
            newManualSpeed.setValue(speed);

            // Fires when either the value or the constraint differs, as judged by CompareAxxEnum;
            // the user data carries the new enum.
            if (!CompareAxxEnum(newManualSpeed, manualSpeed)) {
                AttributeValueChangeEvent ev =
                        new AttributeValueChangeEvent(sourceContext,
                                getDestinationAttributeName(), manualSpeed,
                                newManualSpeed);
                ev.setUserData(newManualSpeed);
                firePropertyChange(ev);

                // Mark the ManualSpeed field as edited when the value changed

                if (newManualSpeed.value() != manualSpeed.value()) {

                    // Runs only when the number itself changed, not when only the allowed set
                    // changed.
                    setSpeedChanged();

                }

            }

            // get LanInterface mbean
            MOIDList lanInterfaces =
                    MgtUtil.getInstance().getMgtService()
                            .queryMBeans(
                                    new MOID(
                                            "com.ericsson.mlne.im.fa.ethernet.LanInterface",
                                            "LAN:"
                                                    + ((MOID) sourceContext)
                                                            .getObjectId()
                                                            .getId()
                                                            .substring(
                                                                    ((MOID) sourceContext)
                                                                            .getObjectId()
                                                                            .getId()
                                                                            .indexOf(
                                                                                    ":"))
                                        , // ObjectId
                                        ((MOID) sourceContext).getResourceId()));// ResourceId
            // The query MOID takes "LAN:" plus the source object id from its first colon onward,
            // colon included, so that id must contain a colon. Example: "X:1" gives "LAN::1" with
            // the same resource id.
            if (lanInterfaces != null && lanInterfaces.size() != 0) {
                // Only the first matching LanInterface is consulted.
                MOID lanInterfaceMoid = lanInterfaces.get(0);
                Boolean flag;

                try {
                    flag =
                            (Boolean) MgtUtil.getInstance().getMgtService()
                                    .getAttribute(lanInterfaceMoid,
                                            "SyncCandidateNominee");
                    Boolean isConnectedToProtectiveSFP =
                            list.getAttribute("IsConnectedToProtectiveSFP")
                                    .getBooleanValue();
                    // The field becomes unavailable if either flag is true; a null flag counts as
                    // false. In every other case, including a successful read that returns null,
                    // it is made available.
                    if ((flag != null && flag)
                            || (isConnectedToProtectiveSFP != null && isConnectedToProtectiveSFP)) {
                        AttributeStateChangeEvent ev =
                                new AttributeStateChangeEvent(sourceContext,
                                        getDestinationAttributeName(), null,
                                        Boolean.FALSE);
                        // Make the manualSpeed UNAVAILABLE
                        ev.setUserData(null);
                        firePropertyChange(ev);

                    } else {
                        AttributeStateChangeEvent ev =
                                new AttributeStateChangeEvent(sourceContext,
                                        getDestinationAttributeName(), null,
                                        Boolean.TRUE);
                        // Make the ManualSpeed available
                        ev.setUserData(null);
                        firePropertyChange(ev);
                    }
                } catch (OperationException e) {
                    // On a read failure no state event fires, so availability stays as it was.
                    Logger.getLogger().error(e);
                } catch (MBeanException e) {
                    Logger.getLogger().error(e);
                }
            }

        }

        // ////////////////////////////////////////////////////////////////////////
        // if connected to a protective SFP,
        // then ManualSpeed should always be unavailable

        final String LAN_SPEED_ATTR = "ManualConfigSpeed";

        // Runs for every variant. For variant 13 or above with a protective SFP, this fires a
        // second unavailable event for the same attribute. The list must contain this attribute.
        Attribute attr = list.getAttribute("IsConnectedToProtectiveSFP");
        if (attr.getBooleanValue()) {
            AttributeStateChangeEvent ev =
                    new AttributeStateChangeEvent(sourceContext,
                            LAN_SPEED_ATTR, null, Boolean.FALSE);
            // Make the manualSpeed UNAVAILABLE
            ev.setUserData(null);
            firePropertyChange(ev);
        }

        // The list returned is always null; every result is delivered through the events fired
        // above.
        return null;
    }

    @Override
    public String[] getSourceAttributeNames() {

        // Only these two attributes trigger the rule; every other attribute is taken from the list
        // as given.
        String[] attributes =
                {"AutoNegotiate", "IsLanInterfaceParentAnSFPo" };
        return attributes;
    }

    @Override
    public String getDestinationAttributeName() {
        // Both the value and the state events use this name, which matches LAN_SPEED_ATTR.
        return "ManualConfigSpeed";
    }

    /**
     * Check if port is 10 Gigabit Speed capable.
     * 
     * @param sourceContext {@link Object}
     * @return true if supported port speed is 10 speed else false
     */

    protected boolean IsPort10GbCapable(Object sourceContext) {

        // The same value 12 that the loop in evaluate keeps for a synced 10G port.
        final int SPEED_10G = 12;

        AxxEnum supportdedManualSpeed = null;

        MOID lanMoid = null;
        // Any exception, including a failed MOID cast, is swallowed and leads to false.
        try {
            lanMoid = (MOID) sourceContext;
            supportdedManualSpeed =
                    (AxxEnum) (MgtUtil.getInstance().getMgtService()
                            .getAttribute(lanMoid, "ManualConfigSpeed"));
        } catch (Exception e1) {
            // do nothing
        }

        if (supportdedManualSpeed != null) {
            AxxEnumConstraint supportdedEnumConstraint =
                    (AxxEnumConstraint) supportdedManualSpeed.getConstraint();
            AxxEnum[] valueSet = supportdedEnumConstraint.getAxxValueSet();
            // Returns true as soon as 12 is in the node's allowed set, whether or not 12 is the
            // currently selected value.
            for (int i = 0; i < valueSet.length; i++) {
                switch (valueSet[i].value()) {
                    case SPEED_10G:
                        return true;
                }
            }
        }

        return false;

    }

    /**
     * Compares two AxxEnums for similarity. The values and constraints must be
     * equal
     * 
     * @see no.dravivio.common.val.AxxEnum
     * @param e1 {@link AxxEnum}
     * @param e2 {@link AxxEnum}
     * @return true per similarity else false
     */
    protected boolean CompareAxxEnum(AxxEnum e1, AxxEnum e2) {

        // Example: equal values with both constraints null gives true; equal values where only one
        // side has a constraint gives false.
        boolean res = false;

        // must be non-null and have same value
        if (e1 != null && e2 != null && e1.getValue().equals(e2.getValue())) {

            // try to match the constraints
            AxxEnumConstraint c1 = (AxxEnumConstraint) e1.getConstraint();
            AxxEnumConstraint c2 = (AxxEnumConstraint) e2.getConstraint();
            if (c1 != null && c2 != null) {

                // if identical string representation
                res = c1.toString().equals(c2.toString());
                if (res) {

                    // if values are differently valid then regard as distinct
                    AxxEnum[] values = c1.getAxxValueSet();
                    for (int i = 0; i < values.length; i++) {
                        int testValue = values[i].value();
                        // Only values from c1's set are tested against both constraints, after
                        // their string forms have already matched.
                        if (c1.isValid(testValue) != c2.isValid(testValue)) {
                            res = false;
                            break;
                        }
                    }
                }
            } else {

                // both constraints must be null
                res = (c1 == null && c2 == null);
            }
        }
        return res;
    }

    /**
     * This method will modify the forms model and mark the attribute as edited
     * This will create a decorations icon in the manual speed field
     */
    private void setSpeedChanged() {
        // Looks up the form viewer registered with the application manager; if the form has no
        // ManualConfigSpeed node, nothing is marked.
        MLCraftFormViewer view =
                (MLCraftFormViewer) ApplicationManager.getInstance()
                        .getApplication(MLCraftFormViewer.class);
        AxxFormContainer formContainer = view.getFormContainer();
        AxxFormModel formModel = formContainer.getModel();
        AxxFormNode formNode = formModel.getNode("ManualConfigSpeed");

        if (formNode != null) {
            formNode.setEdited(true);
        }
    }

}
