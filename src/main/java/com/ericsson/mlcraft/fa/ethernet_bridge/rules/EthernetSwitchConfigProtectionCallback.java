/*
 * Save callback for the Ethernet switch protection forms. Before a save, validate range-checks the
 * packet-loss thresholds on the protection config class. When the form's Protection value differs
 * from the one the node currently reports, validate also asks for confirmation, asks again if the
 * active switch changes too, and checks the wait-to-restore time. After the save, postSave polls
 * the node for each edited attribute except the two thresholds until it reports the saved value,
 * up to a bounded number of tries. preSave only delegates to the superclass.
 */
package com.ericsson.mlcraft.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class EthernetSwitchConfigProtectionCallback extends FormSaveCallback {
	
	/**
	 * Shared by all instances; it records interrupted and failed node reads.
	 */
	private static Logger log = Logger.getLogger();
	private static final String ClassSwitchConfigProtection = "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchProtectionConfigAndStatus";
	private static final String ProtectionPacketLossHighThreshold = "ProtectionPacketLossHighThreshold";
	private static final String ProtectionPacketLossLowThreshold = "ProtectionPacketLossLowThreshold";
	/**
	 * Inclusive bounds applied to both packet-loss thresholds.
	 */
	private static final int THRESHOLD_MIN_VALVE = 1;
	private static final int THRESHOLD_MAX_VALVE = 10000;
	/**
	 * Inclusive bounds for WaitToRestoreTime, which is checked only when protection is toggled.
	 */
	private static final int WAITTORESTORETIME_MIN_VALUE = 0;
	private static final int WAITTORESTORETIME_MAX_VALUE = 86400;
	
	/**
	 * Attributes excluded from the post-save wait.
	 */
	private static final String[] IGNORE_ATTRS = {ProtectionPacketLossHighThreshold,  ProtectionPacketLossLowThreshold};
	
	
	 @Override
     public void preSave(ApplicationContext appContext, MoAttributeList[] list){	
		 super.preSave(appContext, list);
	}
	
	
    @Override
	public void postSave(ApplicationContext appContext, MoAttributeList[] list) {
    	
    	// wait until the node reports each edited attribute, except the thresholds, with the saved value
    	AxxFormContainer axxFormContainer = (AxxFormContainer)appContext.get(AxxFormContainer.class);
        // Each edited form node id is used as an attribute name, so an edited node with no
        // matching attribute in any list is never waited for.
        AxxFormNode[] edited = axxFormContainer.getModel().getEditedNodes();

        ArrayList<String> attrs = new ArrayList<String>();
        for (AxxFormNode node : edited) {
            if (!Arrays.asList(IGNORE_ATTRS).contains(node.getId()) ) {
                attrs.add(node.getId());
            }
        }

        String[] no2wait = attrs.toArray(new String[0]);

        for (String attr : no2wait) {
            sync2save(attr, list);
        }
    
		super.postSave(appContext, list);
	}
	
	
	/**
	 * Takes the value and MOID from the first list that holds the attribute, then reads the node
	 * up to 50 times, sleeping at least 200 ms after each mismatch. A value that never matches
	 * blocks the caller for at least 10 seconds. A failed read counts as a try without sleeping,
	 * and an interrupt ends the wait at once.
	 */
	private void sync2save(String attr, MoAttributeList[] list) {
		Attribute attrProt = null;
		Object formAttrObj = null;
		Object nodeAttrObj = null;
		MOID spMoid = null;
		
		for (MoAttributeList moList : list) {
			attrProt = moList.getAttribute(attr);
			if ( null != attrProt ){
                formAttrObj = attrProt.getValue();
				spMoid = moList.getMOID();
				break;
			}
		}
		
		// If no list holds the attribute, nothing is polled.
		if (null != attrProt) {
			ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
			
			final int maxRetryCount = 50;
			int retryCount = 0;
			int sleepTimeBetweenRetries = 200;
			while (retryCount < maxRetryCount) {
				try {
					nodeAttrObj = mgtServer.getAttribute(spMoid, attr);
					if (compare(nodeAttrObj, formAttrObj)) {
						break;
					}
					Util.sleepAtLeast(sleepTimeBetweenRetries);
					retryCount++;
				} catch (InterruptedException e) {
					log.debug(e.getMessage());
					break;
				} catch (Exception e) {
					retryCount++;
				}
			}
		}
	}
	
	/**
	 * Step integers and enums are compared by their numeric value and everything else by its
	 * string form; the form value is cast to the node value's type.
	 */
	private boolean compare(Object nodeAttrObj, Object formAttrObj) {
		if (nodeAttrObj instanceof AxxStepInteger) {
			return ((AxxStepInteger) nodeAttrObj).value() == ((AxxStepInteger) formAttrObj).value();
		} else if (nodeAttrObj instanceof AxxEnum) {
			return ((AxxEnum) nodeAttrObj).value() == ((AxxEnum) formAttrObj).value();
		} else {
			return nodeAttrObj.toString().equals(formAttrObj.toString());
		}
	}
		
	
	@Override
	public boolean validate(ApplicationContext appContext, MoAttributeList[] list) {
		Attribute attrProt = null;
		/*	loop the attribute lists */
		for (MoAttributeList moList : list) {

            // The threshold check needs an exact class-name match, unlike the instance-of test
            // used for the switch elsewhere.
            if (moList.getMOID().getClassname().equals(ClassSwitchConfigProtection)){
        	    if (!checkProtectionPacketLossHighAndLowThreshold(appContext, moList)) {
    				 return false;
    			}
            }
			
			attrProt = moList.getAttribute("Protection"); 

			// A list with Protection is expected to also hold ActiveEthernetSwitch; the node is
			// read to compare both.
			if (attrProt != null) {
				ManagementServer mgtServer = MgtUtil.getInstance().getMgtService();
				MOID spMoid = moList.getMOID();
				AxxEnum formSwitchProt = (AxxEnum) attrProt.getValue();
				AxxEnum formActiveSwitch = (AxxEnum) moList
						.getAttribute("ActiveEthernetSwitch").getValue();
		        

				try {
					AxxEnum nodeSwitchProt = (AxxEnum) mgtServer.getAttribute(spMoid, "Protection");
					AxxEnum nodeActiveSwitch = (AxxEnum) mgtServer.getAttribute(spMoid, "ActiveEthernetSwitch");
					
					// The confirmations and the wait-to-restore check run only when protection
					// actually changes.
					if (formSwitchProt.value() != nodeSwitchProt.value()) {
						/*Only confirm when protection changes; otherwise the checks below are skipped*/
                        String warningText; 
                        TranslationManager tm = TranslationManager.getInstance();
                        
                        // If the node currently reports 2, the disable warning is shown; for any
                        // other value, the enable warning is shown.
                        if (nodeSwitchProt.value()==2) {
                           warningText = tm.getString("$ETHERNET.SWITCH_PROTECTION_DISABLE_WARNING");
                        }else{
                           warningText = tm.getString("$ETHERNET.SWITCH_PROTECTION_ENABLE_WARNING");
                        }

                        String label = tm.getString("$ETHERNET.ETHERNET_SWITCH_CONFIGURE_PROTECTION_FORM_TITLE");
                        int warning = appContext.showWarningDialog(warningText, label, ApplicationContext.TYPE_YES_NO);
						// A result of 1 from either yes/no dialog cancels the save.
						if (warning == 1) {
							return false;
						} else if (formActiveSwitch.value() != nodeActiveSwitch
								.value()) {					
                             TranslationManager tm1 = TranslationManager.getInstance();							 
                             int changeWarning = appContext.showWarningDialog(
     								tm1.getString("$ETHERNET.SWITCH_PROTECTION_CHANGE_ACTIVE_WARNING"),
     								ApplicationContext.TYPE_YES_NO);
     						if (changeWarning == 1) {
     							return false;
     						}
					    }

                       boolean isValid = isWait2RestoreValid(moList);					
                       if (!isValid) {
					       TranslationManager tm1 = TranslationManager.getInstance(); 
				           appContext.showMessageDialog(tm1.getString("$ETHERNET.SWITCH_PROTECTION_INVALID_INPUT"));
					       return false;
                       }
						
					}
                   
				} catch (OperationException e) {
					log.error(e);
				} catch (MBeanException e) {
					log.error(e);
				}

			}
		}
		return true;
	}

    /**
     * For example, 86400 is accepted and 86401 or -1 is rejected.
     */
    private boolean isWait2RestoreValid(MoAttributeList moList) {
    	Attribute attrWait2RestoreValid = moList.getAttribute("WaitToRestoreTime");
		int inputValue = ((AxxStepInteger)attrWait2RestoreValid.getValue()).value();		
		return (inputValue >= WAITTORESTORETIME_MIN_VALUE ) && (inputValue <= WAITTORESTORETIME_MAX_VALUE);
	}
	
	/**
	 * Each threshold present in the list must lie within 1 to 10000, and when both are present,
	 * high must not be below low. For example, high 50 with low 100 is rejected, while equal
	 * values pass. A threshold missing from the list is simply not checked.
	 */
	private boolean checkProtectionPacketLossHighAndLowThreshold(ApplicationContext appContext, MoAttributeList moList) {
		Attribute ProtectionPacketLossHighThreshold = moList.getAttribute(EthernetSwitchConfigProtectionCallback.ProtectionPacketLossHighThreshold);
		Attribute ProtectionPacketLossLowThreshold = moList.getAttribute(EthernetSwitchConfigProtectionCallback.ProtectionPacketLossLowThreshold);
		// Each value is read only when its threshold attribute is present in the list.
		AxxStepInteger ppht = ProtectionPacketLossHighThreshold != null ? (AxxStepInteger) ProtectionPacketLossHighThreshold.getValue() : null;
		AxxStepInteger pplt = ProtectionPacketLossLowThreshold != null ? (AxxStepInteger) ProtectionPacketLossLowThreshold.getValue() : null;
        if (ProtectionPacketLossHighThreshold != null) {
        	if (ppht.value() > THRESHOLD_MAX_VALVE || ppht.value() < THRESHOLD_MIN_VALVE) {
        		TranslationManager tm = TranslationManager.getInstance();
    			appContext.showErrorDialog(tm.getString("$ETHERNET.SWITCH_PROTECTION_PACKET_LOSS_THRESHOLD"));
    			return false;
            }   
        	if( pplt != null && ppht.value() < pplt.value() ) {
        		appContext.showErrorDialog("$ETHERNET.SWITCH_PROTECTION_ALARMTHRESHOLD_SET_UNSUITABLE");
    			return false;
        	}
        }
        if (ProtectionPacketLossLowThreshold != null) {
        	if (pplt.value() > THRESHOLD_MAX_VALVE || pplt.value() < THRESHOLD_MIN_VALVE) {
        		TranslationManager tm = TranslationManager.getInstance();
    			appContext.showErrorDialog(tm.getString("$ETHERNET.SWITCH_PROTECTION_PACKET_LOSS_THRESHOLD"));
    			return false;
            }
        	if( ppht != null && ppht.value() < pplt.value() ) {
        		appContext.showErrorDialog("$ETHERNET.SWITCH_PROTECTION_ALARMTHRESHOLD_SET_UNSUITABLE");
    			return false;
        	}
        } 
		return true;
    }
}
