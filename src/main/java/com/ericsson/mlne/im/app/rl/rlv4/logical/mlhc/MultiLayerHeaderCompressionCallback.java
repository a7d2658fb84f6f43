package com.ericsson.mlne.im.app.rl.rlv4.logical.mlhc;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.license.FormSaveCallback;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;
import com.ericsson.mlne.utils.ValidationFailedException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

public class MultiLayerHeaderCompressionCallback extends FormSaveCallback {

	private static Logger log = Logger.getLogger();
	private static TranslationManager tm = TranslationManager.getInstance();
	protected ManagementServer mgtServer;
	protected ApplicationContext appContext;

	
	/**
	 * MLHC admin status enum value that means UP, the only value that triggers the companion and
	 * traffic checks.
	 */
	protected static final int MLHC_ADMIN_STATUS_UP = 3;

	/**
	 * CompConnectStatus enum value that raises the moving-between-interfaces warning.
	 */
	protected static final int COM_CONNECT_STATUS_DISCONNECT = 2;
	
	private static final String MPLS_MODE = "MlhcMplsMode";
	private static final String COMP_ADMIN_STATUS = "CompAdminStatus";
	private static final String COMP_CONNECT_STATUS = "CompConnectStatus";
	
	private static final String RL_WAN_DISTINGUISH_NM = "DistinguishedName";

	/**
	 * In this method it will validate:<br>
	 * If user wants to configure MLHC Status to UP <br>
	 * - the companion RL Wan because only one WAN of a pair must have MLHC
	 * configured<br>
	 * - the CompConnectionStatus to establish if the MLHC is inside a stime
	 * slot<br>
	 * If the MPLS mode has been edited on a dual carrier, the companion RL Wan
	 * must not have MLHC UP<br>
	 */
	public boolean validate(ApplicationContext appContext,
			MoAttributeList[] list) {

		this.appContext = appContext;

		for (MoAttributeList moAttList : list) {
			Attribute mlhcAdminStatus = moAttList
					.getAttribute(COMP_ADMIN_STATUS);

			// One failing entry ends the loop: an error or any unexpected exception returns false,
			// and a warning returns false unless the user picks option 0.
			try {
			
					AxxEnum mlhcValue = (AxxEnum) mlhcAdminStatus.getValue();

					// Resolved before the MPLS check so the parent MMU lookup runs only once per
					// entry.
					boolean isBelong2DualCarrier = isBelong2DualCarrier(moAttList.getMOID());

					if (mlhcValue.value() == MLHC_ADMIN_STATUS_UP) {
						if (isBelong2DualCarrier) {
							validateCompanionRlWanMlhcStatus(moAttList
									.getMOID(),
									"$MLCraftCommon.MLHC_CONF_CONFIGURE_MLHC_ERR");
						}
						validateMlhcForTraffic(moAttList.getMOID());
					}

					// If the MPLS mode has changed on a dual carrier
					if (isAttributeEdited(appContext, MPLS_MODE)
							&& isBelong2DualCarrier) {
						validateCompanionRlWanMlhcStatus(moAttList.getMOID(),
								"$MLCraftCommon.MLHC_CONF_CONFIGURE_MPLS_ERR");
					}
				

			} catch (ValidationWarningException e) {
				// A declined warning stops the save, while an accepted one continues with the next
				// entry, skipping the MPLS check for this one.
				int result = appContext.showWarningDialog(e.getMessage(),
						"$MLCraftCommon.MLHC_CONF_WARN", ApplicationContext.TYPE_YES_NO);
				if (result != 0) {
					return false;
				}
			} catch (ValidationFailedException e) {
				appContext.showErrorDialog(tm
						.getString("$MLCraftCommon.MLHC_CONF_ERR"), e
						.getErrorMsg());
				return false;
			} catch (Exception e) {
				log.error(e);
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * Get the form node indicated by id
	 * 
	 * @param appContext
	 *            application context
	 * @param nodeId
	 *            node id
	 * @return AxxFormNode form node
	 */
	private AxxFormNode getFormNode(ApplicationContext appContext,
			String nodeId) {
		// Assumes the form viewer was stored under "status"; a missing or differently typed entry
		// throws, and validate then reports false.
		MLCraftFormViewer view = (MLCraftFormViewer) appContext
				.getObjectStore().get(
						"status");
		AxxFormContainer formContainer = view.getFormContainer();
		AxxFormModel formModel = formContainer.getModel();
		return formModel.getNode(nodeId);
	}

	/**
	 * 
	 * Return true if the attribute with id name has been changed on the form
	 * 
	 * @param appContext
	 * @param nodeName
	 * @return
	 */
	private boolean isAttributeEdited(ApplicationContext appContext,
			String nodeName) {
		AxxFormNode node = getFormNode(appContext, nodeName);
		return node.isEdited();
	}

	/**
	 * In this method it will validate if the companion RL Wan has the MLHC
	 * at UP state throwing exception if it occurs. <br>
	 * 
	 * @param moid
	 * @param errMsg
	 *            to show in the dialog box
	 * @throws Exception
	 */
	private void validateCompanionRlWanMlhcStatus(MOID moid, String errMsg)
			throws Exception {

		GUIMOID companionRlWan = getCompanionRlWanMoid(moid);
		// A missing companion passes, so non-paired WANs are never blocked here.
		if (companionRlWan != null) {
			AxxEnum compAdminStatus = (AxxEnum) MgtUtil.getInstance()
					.getAttribute(companionRlWan,
							COMP_ADMIN_STATUS);
			// The companion label is put into the error text so the user can see which WAN already
			// has MLHC UP.
			if (compAdminStatus.value() == MLHC_ADMIN_STATUS_UP) {
				throw new ValidationFailedException(tm.getFormattedString(
						errMsg, new String[] { companionRlWan.getLabel() }));
			}
		}

	}

	/**
	 * In this method we will search for the companion RL Wan
	 * <br>passing the moid of the RL Wan to search for 
	 * <br>return null if there is no companion
	 * 
	 * @param rlWan
	 * @return GUIMOID
	 */
	private GUIMOID getCompanionRlWanMoid(MOID rlWan) {
		
		// Builds a map from RLT name to WAN index for every terminal, then finds the companion of
		// the terminal whose WAN index matches this MOID.
		Map<?, ?> rlts = RadioLinkModelStructure.getInstance().getRLTs();
		Map<String, String> rltNameMap = new HashMap<String, String>(rlts.size());
		String companionRLTName ="";
		
		for (Object tempRLT : rlts.values() ) {
			IRadioLinkTermNode rlt = (IRadioLinkTermNode) tempRLT;
			
			Integer rlWanIndex = rlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.RLWAN);
			SnmpAdapter snmpAdapter = ((SnmpResource) SnmpUtil.getSnmpResource())
						.getAdapter();
			Object fullAliasWanIndex = snmpAdapter.getAttribute
				("entAliasMappingIdentifier." + rlWanIndex + ".0", null);
			
			if(fullAliasWanIndex != null) {
				String wanIndex = fullAliasWanIndex.toString();
				// Keeps only the last dotted component of the alias mapping value as the WAN
				// index.
				wanIndex = wanIndex.substring(wanIndex.lastIndexOf(".")+1);
				rltNameMap.put(rlt.toString(), wanIndex);
				if (MOIDUtil.getIndexPart(rlWan).equals(wanIndex)) {
					// If several terminals match, the last one wins.
					companionRLTName = companionRltDistinguishedName(rlt);
				}
			}
		}
		
		// An empty companion name or a companion without an alias entry yields null.
		if(rltNameMap.get(companionRLTName) != null) {
			// The companion MOID reuses the class and resource of the given WAN with the object id
			// built as "RLWAN:" plus the index.
			GUIMOID rlWanMOID = GUIMOID.getInstance(new MOID(rlWan.getClassname(), "RLWAN:" + rltNameMap.get(companionRLTName),
					rlWan.getResourceId()));
			rlWanMOID.setLabel(companionRLTName);
			return rlWanMOID;
		} else {
			return null;
		}
		
	}
	
	/**
	 * 
	 * Get the rlt companion
	 * @param rlt radio link terminal
	 * @return String distinguished name of the companion, 
	 * empty String if there is no companion for this radio link terminal
	 */
	private String companionRltDistinguishedName(IRadioLinkTermNode rlt) {
		String result = "";
		
		Collection<IRadioLinkTermNode> companions = rlt.getCompanions();
		if (!companions.isEmpty()) {
			// Only the first companion is used; a null first element gives the empty string.
			IRadioLinkTermNode rltCompanion = companions.iterator().next();
			
			if (rltCompanion != null) {
				result = rltCompanion.toString();
			}
		}
		return result;
	}

	 private class ValidationWarningException extends Exception
	    {
			private static final long serialVersionUID = -1055198114817654713L;
			private String errorMsg;
	        public ValidationWarningException(String errorMsg)
	        {
	            this.errorMsg = errorMsg;
	        }
	        public String getMessage()
	        {
	            return this.errorMsg;
	        }
	    }
	 

	/**
	 * In this method it will validate if the mlhc is inside a stime slot.
	 * 
	 * @param moid
	 * @throws ValidationWarningException
	 */
	  private void validateMlhcForTraffic(MOID moid) throws 
	  	ValidationWarningException {
	        AxxEnum comConnectStatus = null;
	        try
	        {
	        	// A failed read is only logged, leaving the status null so no warning is raised.
	        	comConnectStatus = (AxxEnum)MgtUtil.getInstance().getAttribute(moid, 
	        			COMP_CONNECT_STATUS);
	        }
	        catch (Exception e)
	        {
	        	log.error(e);
	        }
	        if(comConnectStatus != null && comConnectStatus.value() ==
	        	COM_CONNECT_STATUS_DISCONNECT)
	        {
	            throw new ValidationWarningException(tm.getString(
	            	"$MLCraftCommon.MLHC_CONF_MOVING_MLHC_BETWEEN_IFS"));
	        }
	     } 
    
   private MOID getParentMMU(MOID moid) {
        MOID rltMoid = null;
        String rlWanDistinguishedNm = "";
        MOID mmuMoid = null;
        String[] toClass = new String[]{"com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU"};
        String classname = "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal";
        try{
            rlWanDistinguishedNm = (String) MgtUtil.getInstance().getAttribute(moid, 
                RL_WAN_DISTINGUISH_NM);
            // Keeps from one character before the first slash so the remainder matches the "RLT "
            // prefixed terminal name; with no slash the index is -2 and the substring throws,
            // which is logged.
            rlWanDistinguishedNm = rlWanDistinguishedNm.substring(rlWanDistinguishedNm.indexOf("/") - 1);  

	        Map<?, ?> rlts = RadioLinkModelStructure.getInstance().getRLTs();
	        for (Object tempRLT : rlts.values() ) {
				IRadioLinkTermNode rlt = (IRadioLinkTermNode) tempRLT;
	            if (("RLT "+rlWanDistinguishedNm).equals( rlt.toString())) {
					rltMoid = rlt.getMOID();
					break;
	            }
			}
	        
            if (rltMoid != null) {
                // The terminal object id is cut at the first dot to build the MOID used in the
                // relation search.
                String oid = rltMoid.getObjectId().getId().split( "\\." )[0];
                RID rid =  rltMoid.getResourceId();
                MOID rlt = new MOID(classname, oid, rid);
                // Only the first related MMU is used.
                RelationResult[] relationResult = MgtUtil.getInstance().getRelationService().getReferencedMBeans("*", "parent",
                		rlt, "child", toClass, 5);
                if ( null != relationResult && relationResult.length>= 1 ){
                    mmuMoid = relationResult[0].getMOID();
                    return mmuMoid;
                   } 
            }
        } catch(RelationNotFoundException rex){
            //If MO doesn't exist for given MOID
        } catch (Exception e) {
            log.error(e); 
        } 
        return mmuMoid;
    }

   private boolean isBelong2DualCarrier(MOID moid) {
	   // No parent MMU found counts as not dual carrier.
	   MOID mmuMoid = getParentMMU(moid);
       boolean isBelong2DualCarrier = false;

       if (mmuMoid != null) {
           isBelong2DualCarrier = RelationSearchUtil.isDualCarrierMMU(mmuMoid);
       }

       return isBelong2DualCarrier;
   }
}
