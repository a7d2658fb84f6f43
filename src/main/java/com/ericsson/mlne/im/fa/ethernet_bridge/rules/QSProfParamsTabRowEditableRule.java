package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import no.dravivio.client.util.GUIMOID;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Controls the editable status of table attribute from the priority queueing
 * profile parameters table.
 * 1) The default row cannot be edited.
 * 2) WredProfile is enabled only when DropType is WRED or COLOR_WRED, otherwise
 * it displays N/A.
 * 3) YellowWredProfile is enabled only when DropType is COLOR_WRED, otherwise
 * it displays N/A.
 * 4) QsetYellowLimit is enabled only when DropType is COLOR_DROPPING, otherwise
 * it displays N/A.
 * When an attribute changes from N/A to enabled, its default value is set.
 */
public class QSProfParamsTabRowEditableRule extends EnhancedAbstractDefaultRule implements IMC {

    // Specifies the table entry index prefix String of default row, user could
    // not add row from this default row
    private static final String DEFAULT_IDX_PREFIX_STR = "1.";
    // Specifies the attribute Id of the priority queueing profile params table
    private static final String ATTRIBUTE_ID_STR = "Id";
    // Specifies the WredProfile binding snmp entry name
    private static final String SNMP_XF_WRED_PRO_ENTRY_NAME = "xfEthernetWredProfileEntry";
    // Specifies the xfEthernetWredProfileName attribute name in the WredProfile binding snmp entry
    private static final String SNMP_XF_WRED_PRO_ATTR_NAME = "xfEthernetWredProfileName";
    // Specifies the constraint id of the YellowLimit
    private static final String YELLOW_LIMIT_CONS_ID = "Q_SET_YELLOW_LIMIT";

    // Used for initializing the WredProfile attributes when DropType is set
    // to WRED, COLOR_WRED and no WredProfile configured
    public static final int DEFAULT_WRED_PROFILE_ID = 1;
    // Refers to the DropType object of scalar table EthernetQSetProfileTable
    public static final int DROP_TYPE_WRED = 2;
    /**
     * DropType values used below: 2 is WRED, 3 is COLOR_DROPPING, 4 is COLOR_WRED.
     */
    public static final int DROP_TYPE_COLOR_DROPPING = 3;
    public static final int DROP_TYPE_COLOR_WRED = 4;
    // Specifies the default value of YellowLimit
    public static final int YELLOW_LIMIT_DEFAULT_VAL = 8;

    // Holds the reference of the source context
    private Object srcCtx = null;
    // Holds the reference of the source attribute list
    private AttributeList attrList = null;
    // Removing the N/A shall not be done for authorized 
    // users in the switch_queues Data page.
    private boolean inSwitchQueuesPage = false;
    // Whether the row evaluated is a default row, set for each row by disableDefaultRow
    private boolean defaultRow = false;

    public AttributeList evaluate(Object sourceContext, AttributeList attributes,
            IContextProvider callback, Object data) {
        // Context and attributes are kept in fields for the helpers, so one instance must not
        // evaluate two rows at once.
        srcCtx = sourceContext;
        attrList = attributes;

        // Removing the N/A shall not be done for authorized 
        // users in the switch_queues Data page.
        MOID m = (MOID) attrList.getAttribute(ATTRIBUTE_ID_STR).getValue();
        // Once set, the flag is never cleared, so later evaluations on this instance also skip
        // enabling.
        if (m!=null && m.getClassname().equals("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchQueuesTable"))
            inSwitchQueuesPage = true;

        Object id = attrList.getAttribute(ATTRIBUTE_ID_STR).getValue();
        // Rows without a GUIMOID id are left unchanged.
        if (id instanceof GUIMOID) {
            // Disable default row
            disableDefaultRow();
            // Control the state of WredProfile, YellowWredProfile and YellowLimit which depend
            // on DropType
            controlWredProfileAccd2DropType();
            // The three controls each read DropType on their own and only act when it holds a real
            // value, not N/A or nothing.
            controlYellowWredProfileAccd2DropType();
            controlYellowLimitAccd2DropType();
        }
        return null;
    }

    /**
     * Disable the default row from priority queuing profile parameters table.
     */
    private void disableDefaultRow() {
        // Gets the MOID of this selected table row
        GUIMOID qSetProfParamsTableGuiMoid = (GUIMOID) attrList.getAttribute(ATTRIBUTE_ID_STR)
                .getValue();
        // Gets the table entry index of this row.
        String qSetProfParamsRowIdx = MOIDUtil.getIndexPart(qSetProfParamsTableGuiMoid);

        // Rows whose index starts with "1." are default rows, and all their drop settings are
        // locked: the controls below neither enable them nor give them default values.
        defaultRow = qSetProfParamsRowIdx.startsWith(DEFAULT_IDX_PREFIX_STR);
        if (defaultRow) {
            disableAttributes(srcCtx, "DropType", "WredProfile", "YellowWredProfile",
                    "QsetYellowLimit");
        }
    }

    /*
     * The WredProfile attribute is only used when DropType is WRED or COLOR_WRED;
     * for any other drop type it is disabled and shows N/A.
     */
    private void controlWredProfileAccd2DropType() {
        Attribute dropTypeAttr = attrList.getAttribute("DropType");
        Object dropTypeValue = (dropTypeAttr == null ? null : dropTypeAttr.getValue());

        if (null != dropTypeValue && !dropTypeValue.equals("N/A")) {
            Integer dropType = (Integer) ((AxxEnum) dropTypeValue).getValue();
            // Unboxed compare; DropType must hold an Integer here or the cast fails.
            if (dropType == DROP_TYPE_WRED || dropType == DROP_TYPE_COLOR_WRED) {
                // DropType attribute is set to WRED or COLOR_WRED
                // Enable the WredProfileId attr
                enableAttributes(srcCtx, "WredProfile");

                // Sets the default WRED profile
                if (!defaultRow && isChangeFromNaVal("WredProfile")) {
                    setAttributeValue(srcCtx, "WredProfile", null, new AxxEnum(
                            DEFAULT_WRED_PROFILE_ID, EthernetQoSUtil
                                    .generateConstraintAccd2ProfileName(
                                            SNMP_XF_WRED_PRO_ENTRY_NAME,
                                            SNMP_XF_WRED_PRO_ATTR_NAME)));
                }
            } else {
                // DropType is not set to WRED or COLOR_WRED, disable
                // WredProfileId
                // Displays N/A to the attribute WredProfileId
                displayStringNA4Attr("WredProfile");
            }
        }
    }

    private void controlYellowWredProfileAccd2DropType() {
        Attribute dropTypeAttr = attrList.getAttribute("DropType");
        Object dropTypeValue = (dropTypeAttr == null ? null : dropTypeAttr.getValue());

        if (null != dropTypeValue && !dropTypeValue.equals("N/A")) {
            Integer dropType = (Integer) ((AxxEnum) dropTypeValue).getValue();
            if (dropType == DROP_TYPE_COLOR_WRED) {
                // Enable YellowWredProfile attribute if attribute DropType
                // set to COLOR_WRED
                enableAttributes(srcCtx, "YellowWredProfile");

                if (!defaultRow && isChangeFromNaVal("YellowWredProfile")) {
                    // Sets WredProfile default row
                    setAttributeValue(
                            srcCtx,
                            "YellowWredProfile",
                            null,
                            new AxxEnum(
                                    DEFAULT_WRED_PROFILE_ID,
                                    EthernetQoSUtil.generateConstraintAccd2ProfileName(
                                            SNMP_XF_WRED_PRO_ENTRY_NAME,
                                            SNMP_XF_WRED_PRO_ATTR_NAME)));
                }
            } else {
                // Disable YellowWredProfile attribute if attribute DropType not set to COLOR_WRED
                disableAttributes(srcCtx, "YellowWredProfile");

                // Displays N/A to the attribute YellowWredProfileId
                displayStringNA4Attr("YellowWredProfile");
            }
        }
    }

    /**
     * True only when the attribute currently holds the string "N/A"; the attribute must exist, or
     * this throws.
     */
    private boolean isChangeFromNaVal(String attrName) {
        Attribute attrVal = attrList.getAttribute(attrName);
        if (attrVal.getValue() instanceof String && ((String) attrVal.getValue()).equals("N/A")) {
            return true;
        }

        return false;
    }

    private void controlYellowLimitAccd2DropType() {
        Attribute dropTypeAttr = attrList.getAttribute("DropType");
        // Null check for dropTypeAttr object is used here for resolving this case when changed one
        // attribute
        // that is not related with this priority queuing profile params controlling rule
        Object dropTypeValue = (dropTypeAttr == null ? null : dropTypeAttr.getValue());

        if (null != dropTypeValue && !dropTypeValue.equals("N/A")) {
            // The enum is read again from the attribute, which is the same value checked above.
            AxxEnum dropTypeEnum = (AxxEnum) dropTypeAttr.getValue();
            if (dropTypeEnum.value() == DROP_TYPE_COLOR_DROPPING) {
                // Enable YellowLimit attribute if DropTye set to COLOR_DROPPING
                enableAttributes(srcCtx, "QsetYellowLimit");

                // Sets the default value of YellowLimit
                if (!defaultRow && isChangeFromNaVal("QsetYellowLimit")) {
                    setAttributeValue(srcCtx, "QsetYellowLimit", null, new AxxEnum(
                            YELLOW_LIMIT_DEFAULT_VAL, YELLOW_LIMIT_CONS_ID));
                }
            } else {
                // Disable YellowLimit attribute if DropTye not set to COLOR_DROPPING
                // Displays N/A to the attribute YellowLimit
                displayStringNA4Attr("QsetYellowLimit");
            }
        }
    }

    /**
     * Sets the value before disabling, so the field shows N/A while locked.
     */
    private void displayStringNA4Attr(String... attriNames) {
        // Sets attribute value of attribute(s) to N/A and disables them
        for (String attriName : attriNames) {
            setAttributeValue(srcCtx, attriName, null, "N/A");
            disableAttributes(srcCtx, attriName);
        }
    }

    public String getDestinationAttributeName() {
        return "SelectedWredProfile";
    }

    public String[] getSourceAttributeNames() {
        return new String[] { "TC", "DropType" };
    }

    // Removing the N/A shall not be done for authorized 
    // users in the switch_queues Data page.
    @Override
    protected void enableAttributes(Object sourceContext,
            String... attributes) {
       // The given context is ignored and the stored row context is used instead; in the switch
       // queues page and on a default row nothing is ever enabled.
       if (!inSwitchQueuesPage && !defaultRow)
           super.enableAttributes(srcCtx, attributes);
    }
}
