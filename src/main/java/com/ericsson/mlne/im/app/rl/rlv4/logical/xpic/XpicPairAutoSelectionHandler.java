/*
 * Prepares an XPIC pair form when it is installed. It takes the radio link MOID from the
 * "rulesGroup" node and enables pair 1's near-end admin status field only when both members are
 * selected. When the device reports a second pair, it shows pair 2's near-end and far-end groups
 * and applies the same rule. Attribute ids take the form "XpicPair<n>.<name>".
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

/**
 * form handler for XpicPair'a AutoSelectionAdminStatus, Recovery and AutoRestore attributes
 */
public class XpicPairAutoSelectionHandler implements IFormHandler {

    MOID rltMoid;
    AxxFormModel formModel;

    @Override
    public void installHandler(final ApplicationContext appContext, final AxxFormContainer form) {
        // Must run first, because every later step reads rltMoid and formModel.
        initData(form);

        //First XPIC pair
        setNearEndAdminStatusEditability(1);

        //If there're two XPIC pairs
        if (isXpicPairExist(2)) {
            setNearEndXpicGroupVisible(2);
            setFarEndXpicGroupVisible(2);
            setNearEndAdminStatusEditability(2);
        }
    }

    private void initData(AxxFormContainer form) {
        String id = "rulesGroup";
        AxxFormNode rulesGroup = form.getModel().getNode(id);
        rltMoid = rulesGroup.getMOID();

        formModel = form.getModel();
    }

    /**
     * Any read failure, including a null member, leaves isXPICMembersAssigned false and therefore
     * disables the field.
     */
    private void setNearEndAdminStatusEditability(int xpicPairIndex) {
        String adminStatusID = generateXpicPairAttrID(xpicPairIndex, "AutoSelectionAdminStatus");
        AxxFormNode adminStatusNode = formModel.getNode(adminStatusID);

        //only allow user to enable XPIC when both XPIC members are selected
        String member1ID = generateXpicPairAttrID(xpicPairIndex, "Member1");
        String member2ID = generateXpicPairAttrID(xpicPairIndex, "Member2");

        Object member1, member2;
        boolean member1Assigned, member2Assigned, isXPICMembersAssigned = false;
        try {
            member1 = MgtUtil.getInstance().getAttribute(rltMoid, member1ID);
            member2 = MgtUtil.getInstance().getAttribute(rltMoid, member2ID);

            member1Assigned = !member1.toString().equals("<Not Selected>");
            member2Assigned = !member2.toString().equals("<Not Selected>");
            isXPICMembersAssigned = (member1Assigned && member2Assigned); //XPIC members are assigned, ready for enablement

        } catch (Exception e) {
            e.printStackTrace();
        }

        adminStatusNode.setProperty("enabled", isXPICMembersAssigned);
    }

    private void setNearEndXpicGroupVisible(int groupIndex) {
        setXpicGroupVisible(groupIndex, false);
    }

    private void setFarEndXpicGroupVisible(int groupIndex) {
        setXpicGroupVisible(groupIndex, true);
    }

    /**
     * Group ids are the side prefix plus the index, e.g. "FarEndXpicGroup2".
     */
    private void setXpicGroupVisible(int groupIndex, boolean isFarEnd) {
        String groupPrefex = isFarEnd ? "FarEndXpicGroup" : "NearEndXpicGroup";
        String groupID = groupPrefex + groupIndex;
        AxxFormNode xpicPairGroup = formModel.getNode(groupID);
        xpicPairGroup.setProperty("visible", true);
    }

    /**
     * Pair n exists only when its XpicPairIndex attribute reads back as n; a missing or
     * non-integer value counts as absent.
     */
    private boolean isXpicPairExist(int pairIndex) {
        boolean result = false;
        String attributeID = generateXpicPairAttrID(pairIndex, "XpicPairIndex");
        try {
            Object attr = MgtUtil.getInstance().getAttribute(rltMoid, attributeID);
            int attrInt = (int) attr;
            result = (attrInt == pairIndex);
        } catch (Exception e) {
            //An absent attribute means the XpicPair does not exist
        }
        return result;
    }

    private String generateXpicPairAttrID(int xpicPairIndex, String attrName) {
        return "XpicPair" + xpicPairIndex + "." + attrName;
    }

    @Override
    public void uninstallHandler(final ApplicationContext appContext, final AxxFormContainer form) {
    }
}
