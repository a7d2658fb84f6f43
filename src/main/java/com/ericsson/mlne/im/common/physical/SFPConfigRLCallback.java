/*
 * Validates an SFP configuration form before it is saved, stopping at the first failed check with
 * an error dialog and false. validate picks the SFP and SfpLimits attribute lists out of the
 * submitted lists. It then checks, in this order: setting protection while a LAN interface under a
 * related SFPo is in use, the presence of notification nodes in the form, switching to unprotected
 * while protection is disabled, and illegal limit values. The inherited and RAU oper-status checks
 * run last. The constructor builds the per-attribute messages used when a limit value is illegal.
 */
package com.ericsson.mlne.im.common.physical;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.common.interfaces.InterfaceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

/**
 * Restriction for setting port protection is that the interface
 * (consequent LAN) is not in the USED state
 */
public class SFPConfigRLCallback extends FormSaveCallback implements IMC{

    private static final String ATTR_PROTECTING_SFP = "ProtectingSFP";
    private static final String ATTR_IS_PORT_PROTECTION_ENABLED = "IsPortProtectionEnabled";
    private static final String PROTECTING_SFP_UNPROTECTED_STR = "0";
    private static final String SFP_PORT_PROTECTION_ERROR_TITLE = "SFP Port Protection Error";
    /**
     * Usage value that counts as not in use. isLanInUse treats every other PullDownInterfaceUsage
     * value as in use.
     */
    private static final int UNUSED = 513;
    private static final String SET_LAN_UNUSED_MSG = "Failed to setup SFP protection, please check if LAN interface is in use.";
    /**
     * Compared with the unboxed ProtectingSFP value. PROTECTING_SFP_UNPROTECTED_STR is the string
     * form used in the later check.
     */
    private static final int UNPROTECTED = 0;
    
    TranslationManager tm = TranslationManager.getInstance();
    /**
     * Maps each SfpLimits attribute name to its translated invalid-value message. It is filled
     * once in the constructor and only read by validate.
     */
    private final Map<String, String> attrsToMessageMapping;

    /**
     * All twenty entries use the same translation key with a readable label. A limit attribute
     * without an entry here makes validate pass null to the error dialog.
     */
    public SFPConfigRLCallback() {
        super();
        attrsToMessageMapping = new HashMap<String, String>();
        attrsToMessageMapping.put("TemperatureLow", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Temperature Low"}));
        attrsToMessageMapping.put("TemperatureLowWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Temperature Low Warning"}));
        attrsToMessageMapping.put("TemperatureHighWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Temperature High Warning"}));
        attrsToMessageMapping.put("TemperatureHigh", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Temperature High"}));
        attrsToMessageMapping.put("VoltageLow", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Supply Voltage Low"}));
        attrsToMessageMapping.put("VoltageLowWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Supply Voltage Low Warning"}));
        attrsToMessageMapping.put("VoltageHighWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Supply Voltage High Warning"}));
        attrsToMessageMapping.put("VoltageHigh", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Supply Voltage High"}));
        attrsToMessageMapping.put("BiasLow", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Bias Current Low"}));
        attrsToMessageMapping.put("BiasLowWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Bias Current Low Warning"}));
        attrsToMessageMapping.put("BiasHighWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Bias Current High Warning"}));
        attrsToMessageMapping.put("BiasHigh", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"Bias Current High"}));
        attrsToMessageMapping.put("RxPowerLow", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"RX Power Low"}));
        attrsToMessageMapping.put("RxPowerLowWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"RX Power Low Warning"}));
        attrsToMessageMapping.put("RxPowerHighWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"RX Power High Warning"}));
        attrsToMessageMapping.put("RxPowerHigh", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"RX Power High"}));
        attrsToMessageMapping.put("TxPowerLow", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"TX Power Low"}));
        attrsToMessageMapping.put("TxPowerLowWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"TX Power Low Warning"}));
        attrsToMessageMapping.put("TxPowerHighWarning", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"TX Power High Warning"}));
        attrsToMessageMapping.put("TxPowerHigh", tm.getFormattedString("$MLCraftCommon.INVALID_VALUE", new String[]{"TX Power High"}));
    }

    /**
     * Get an attribute list from the MoAttributeList array.
     * 
     * @param lists
     *            - MoAttributeList array
     * @param beanClass
     *            - MoAttributeList class names
     * 
     * @return The MoAttributeList.
     */
    public MoAttributeList getList(MoAttributeList[] lists, String ... beanClass) {

        // Returns the first list, in array order, whose class name equals any given name. It
        // returns null when nothing matches, the array is empty or no names are given.
        List<String> beanClasses = Arrays.asList(beanClass);
        
        for (int i=0; i<lists.length;i++) {
            MoAttributeList al = lists[i];
            if(beanClasses.contains(al.getClassname())) {
                return lists[i];
            }
        }
        return null;
    }
    
    @Override
    public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
        MoAttributeList sFPList = null;
        MoAttributeList sFPoLimitsList = null;
        // SFP subclasses match by isInstanceOf, while SfpLimits must match the class name exactly.
        // When several lists match, the last one wins.
        for (MoAttributeList moAttrList : list) {
            if(MgtUtil.getInstance().getMgtService().isInstanceOf(moAttrList.getMOID(), SFP.class.getName())) {
                sFPList = moAttrList;
            } else if (moAttrList.getMOID().getClassname().equals("com.ericsson.mlne.im.common.physical.SfpLimits")) {
                sFPoLimitsList = moAttrList;
            }
        }
        // Both values come from the submitted SFP list, so they are the values being saved rather
        // than what the form nodes hold.
        AxxEnum protectingSFP = (AxxEnum) sFPList.getAttribute(ATTR_PROTECTING_SFP).getValue();
        boolean isPortProtectionEnabled = sFPList.getAttribute(ATTR_IS_PORT_PROTECTION_ENABLED).getBooleanValue();

        // The viewer's model supplies the MOID of the object being configured and the edited state
        // of each form node.
        MLCraftFormViewer mlcfv = (MLCraftFormViewer)(Object)appContext.instantiateApplication();
        AxxFormModel mdl = mlcfv.getModel();
        
        final MOID moid = mdl.getMOID();
        // Any exception in this block, from the Integer cast, a missing node or the relation
        // lookups in isLanInUse, is only logged, and the remaining checks still run.
        try {
            Integer protectionValue = (Integer) protectingSFP.getValue();
            Boolean isEdited = mdl.getNode(ATTR_PROTECTING_SFP).isEdited();
            
            // Because of short-circuiting, the relation lookups run only when ProtectingSFP was
            // edited. Example: the field is edited, one LAN reports usage 1 (not 513) and the
            // value is 2, so the error is shown and false is returned. A value of 0 passes this
            // check.
            if(isEdited && isLanInUse(moid) && protectionValue != UNPROTECTED) {
                appContext.showErrorDialog(SFP_PORT_PROTECTION_ERROR_TITLE, SET_LAN_UNUSED_MSG);
                return false;
            }
            
        } catch(Exception e) {
            Logger.getLogger().warn(e);
        }
        
        // Fails unless the SFPConfGroup_EPP node or the SFPConfGroup node has a direct child with
        // id Notifications.
        if(!isSfpNotificationModifyValid(mdl)){
            appContext.showErrorDialog(TranslationManager.getInstance().getString("$MLCraftCommon.SFP_NOTIFICATIONS_CANNOT_BE_EDITED"));
            return false;
        }
        
        // Rejects an edited ProtectingSFP whose value reads as "0" when IsPortProtectionEnabled is
        // false in the submitted SFP list.
        if (protectingSFP != null && protectingSFP.getValue().toString().equals(PROTECTING_SFP_UNPROTECTED_STR ) && 
            (mdl.getNode(ATTR_PROTECTING_SFP)).isEdited() && !isPortProtectionEnabled){
            appContext.showErrorDialog(SFP_PORT_PROTECTION_ERROR_TITLE, TranslationManager.getInstance().getString("$MLCraftCommon.SFP_NOTIFICATIONS_CANNOT_BE_UPRPTECT"));
            return false;
        }
        
        // Only AxxDouble values are checked. The first illegal one ends validation with the
        // message mapped to its attribute name.
        if(sFPoLimitsList != null) {
            for (Iterator<Attribute> iterator = sFPoLimitsList.iterator(); iterator.hasNext();) {
                Attribute attr = iterator.next();
                if(attr.getValue()!=null && attr.getValue() instanceof AxxDouble) {
                    AxxDouble value  = (AxxDouble)attr.getValue();
                    if(!value.isLegal()) {
                        appContext.showErrorDialog(attrsToMessageMapping.get(attr.getName()));
                        return false;
                    }
                }
            }
        }
        // These shared checks run only after every local check has passed, and either one failing
        // returns false.
        if(!super.validate(appContext, list) || !InterfaceUtil.validateRAUOperStatus(appContext, list)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns true as soon as any SFPo under the same ETU or LTU2_155 parent has a LAN interface
     * whose usage differs from UNUSED. It returns false when none do or there are no SFPo
     * children. Reassigning the moid parameter does not affect the caller.
     */
    private boolean isLanInUse(MOID moid) throws Exception {
        MOIDList sftpMOIDList = getSfpsForProtection(moid);
        for (MOID sfpMOID : sftpMOIDList) {
            final MOID lanmoid = RelationSearchUtil.getChild(sfpMOID, "com.ericsson.mlne.im.fa.ethernet.LanInterface", 3);
            // The LAN interface holds a reference to a status-and-configuration object, and the
            // usage is read from that referenced object.
            AttRef ar = (AttRef)MgtUtil.getInstance().getAttribute(lanmoid, "LanStatusAndConfig");
            moid = ar.getMoid();
            final AxxEnum usage = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, "PullDownInterfaceUsage");
            Integer usageValue = (Integer) usage.getValue();
            if(usageValue != UNUSED) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Finds the ETU or LTU2_155 ancestor and returns all of its SFPo children, so the check covers
     * every SFPo on that unit, not only the one being edited.
     */
    private MOIDList getSfpsForProtection(MOID moid) {
        final MOID parent = RelationSearchUtil.getParent(moid, new String[]{"com.ericsson.mlne.im.app.etu.physical.ETU", "com.ericsson.mlne.im.app.ltu.physical.LTU2_155"});
        return RelationSearchUtil.getChildren(parent, SFPo.class.getName());
    }
    
    private boolean isSfpNotificationModifyValid(AxxFormModel mdl){
    	AxxFormNode sfpConfGroupEpp = mdl.getNode("SFPConfGroup_EPP");
    	AxxFormNode sfpConfGroup = mdl.getNode("SFPConfGroup");
    	return checkNotificationValidInGroup(sfpConfGroupEpp) || checkNotificationValidInGroup(sfpConfGroup);
    }
    
    /**
     * Returns true if any direct child has id Notifications. Only the ids are examined, not the
     * nodes' edited flags.
     */
    private boolean checkNotificationValidInGroup(AxxFormNode groupName){
    	boolean isNotificationEdited = false;
    	AxxFormNode []childnodes = groupName.getChildren();
    	for(AxxFormNode tempNode: childnodes){
    		if("Notifications".equals(tempNode.getId()))
    			isNotificationEdited = true;
    	}
    	return isNotificationEdited;
    }
}
