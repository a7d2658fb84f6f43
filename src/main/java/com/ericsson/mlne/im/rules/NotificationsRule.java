package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.app.rl.common.interfaces.X1ConfigHandler;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * When Notifications is disabled, disabling LOS, AIS and UAS notifications
 * Otherwise, enabling LOS, AIS and UAS notifications
 * When notifications is enabled, LOMF and LOF/RAI notifications are enabled or disabled depending on the line type
 * For protected X1 connections with standby, disabling AIS-N and LOS-N
 */
public class NotificationsRule extends EnhancedAbstractDefaultRule implements IMC{

	/**
	 * Attribute read failures are logged here instead of being thrown to the caller.
	 */
	private static final Logger log = Logger.getLogger(NotificationsRule.class);

	/**
	 * The source attribute is the checkbox that decides set of notifications to be enabled / disabled
	 */
	private final String[] sourceAttributes = { "Notifications" };

	private final String[] destLOS_AIS_UAS = {"LOSNotification", "AISNotification", "UASNotification"};

	private final String[] destLOF_RAI = {"LOFNotification", "RAINotification"};

	private final String destLOMF = "LOMFNotification";

	private final String[] dest_AIS_LOS = {"LOSNotification", "AISNotification"};

	private final String destPMView = "PMView";

	public AttributeList evaluate(Object sourceContext, AttributeList attList, IContextProvider contextProvider, Object userData) {

		Attribute attr = attList.getAttribute(sourceAttributes[0]);

		// A missing Notifications attribute is treated the same as an unchecked box.
		if(attr != null && attr.getBooleanValue()){
			// Enable LOS, AIS and UAS
			enableAttributes(sourceContext, destLOS_AIS_UAS);
			// May be null when the LineType read fails.
			Integer lineType = getLineType(sourceContext, contextProvider);

			// A null line type leaves LOMF, LOF and RAI notifications disabled.
			if (isEnableLOMF(lineType)) {
				enableAttributes(sourceContext, destLOMF);
			} else {
				disableAttributes(sourceContext, destLOMF);
			}
			if (isEnableLOFAndRAI(lineType)) {
				enableAttributes(sourceContext, destLOF_RAI);
			} else {
				disableAttributes(sourceContext, destLOF_RAI);
			}
		} else {
			disableAttributes(sourceContext, destLOS_AIS_UAS);
			disableAttributes(sourceContext, destLOMF);
			disableAttributes(sourceContext, destLOF_RAI);
		}

		// For protected X1 with standby connection, LOS and AIS Notifications should
		// be disabled

		if (isProtectedX1(sourceContext, contextProvider)) {
			// This runs after the checkbox handling, so a protected X1 keeps LOS and AIS disabled
			// even when notifications are enabled.
			disableAttributes(sourceContext, dest_AIS_LOS);
		}
		
		// The remaining checks ignore the checkbox and can only disable, never enable.
		MOID srcMOID = contextProvider.getMOID(sourceContext);
		if(isIfReliableOrSyncX1(srcMOID)){
			disableAttributes(sourceContext, "AISDetection");
		}
		if ((!isSquelchAvailable(srcMOID))) {
			disableAttributes(sourceContext,"EnableSquelch");
		}
		if(isOutOfService(sourceContext,contextProvider)) {
			disableAttributes(sourceContext,destPMView);
				}	
		return null;
	}

	private boolean isEnableLOMF(Integer lineType) {
		// LOMF is enabled only for line type 5.
		return lineType != null && lineType == 5;
	}

	private boolean isEnableLOFAndRAI(Integer lineType) {
		// LOF and RAI are enabled for every known line type except 8 and 9.
		return lineType != null && lineType != 8 && lineType != 9;
	}

	private Integer getLineType(Object sourceContext, IContextProvider contextProvider) {
		Integer lineType = null;

		MOID sourceMoid = contextProvider.getMOID(sourceContext);

		// The X1 object is addressed with the same object id and resource id as the selected
		// interface.
		MOID moid = new MOID("com.ericsson.mlne.im.common.interfaces.X1", sourceMoid.getObjectId().toString(),
				sourceMoid.getResourceId());

		try {
			lineType = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid, "LineType");
		} catch (OperationException e) {
			log.error("Unable to get the LineType value ", e);
		} catch (MBeanException e) {
			log.error("Unable to get the LineType value ", e);
		}
		return lineType;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see no.dravivio.mgt.rule.inf.IRule#getSourceAttributeNames()
	 */
	public String[] getSourceAttributeNames() {
		return sourceAttributes;
	}
	/**
	 * Method to check the if the X1 con is protected for the given interface 
	 * @param sourceContext
	 * @param contextProvider
	 */
	private Boolean isProtectedX1(Object sourceContext, IContextProvider contextProvider){
		MOID sourceMoid = contextProvider.getMOID(sourceContext);
		if (X1ConfigHandler.reliableList != null
				&& X1ConfigHandler.reliableList.contains(getIdx(sourceMoid))) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks if the selected interface is part of sncp or is a clock source 
	 * 
	 * @param srcMoid the moid of the selected interface
	 * @return true if the interface is sncp or is a clock source, false otherwise
	 */
	private boolean isIfReliableOrSyncX1(MOID srcMoid) {
		MOID x1Moid = new MOID("com.ericsson.mlne.im.common.interfaces.X1", srcMoid.getObjectId().toString(),
				srcMoid.getResourceId());
		try{
			Object sncp = MgtUtil.getInstance().getAttribute(x1Moid, "IfSncpProtected");
			Object sync = MgtUtil.getInstance().getAttribute(x1Moid, "X1_Usage.SynchSource");
			// Both values must be real Booleans; any other type or a null reads as neither SNCP
			// nor sync.
			if(sncp instanceof Boolean && sync instanceof Boolean){
				Boolean isInSncp = (Boolean) sncp;
				Boolean isInsync = (Boolean) sync;
				return isInSncp || isInsync;
			}else{
				return false;
			}
		}catch (Exception e) {
			log.error(e);
		}

		return false;
	}
	
	private boolean isSquelchAvailable(MOID srcMoid) {
		MOID x1Moid = new MOID("com.ericsson.mlne.im.common.interfaces.X1", srcMoid.getObjectId().toString(),
				srcMoid.getResourceId());
		boolean squelchAvailable = true;
        // These defaults are kept if a read throws, which leaves squelch available; a later read
        // failure keeps the earlier values.
        Integer crossConnection = Integer.valueOf(0);
        Boolean isInsync = false;
		try {
			squelchAvailable = (Boolean) MgtUtil.getInstance().getAttribute(x1Moid, "SquelchAvailable");
			crossConnection = (Integer) MgtUtil.getInstance().getAttribute(x1Moid, "X1_Usage.CrossConnectId");
			Object sync = MgtUtil.getInstance().getAttribute(x1Moid, "X1_Usage.SynchSource");
			if(sync instanceof Boolean){
				isInsync = (Boolean) sync;
			}
		} catch (Exception e) {
		}
		
		// Squelch is offered only with no cross-connect (id 0) and when the interface is not a
		// sync source; a null cross-connect id means not available.
		return squelchAvailable
				&& crossConnection != null && crossConnection == 0 && !isInsync;
	}
	
	/**
	 * Obtain the interface number 
	 * @return the interface number as String to the caller
	 */
	
	private String getIdx(MOID moid) {
		// With no ':' present, indexOf returns -1 and the whole id is kept; "x:3" gives "3".
		String idx = moid.getObjectId().getId();

		/*
		 * Keep only the part after the first ':'
		 */
		idx = idx.substring(idx.indexOf(":")+1);

		return idx;
	}	
	/**
     * Checks whether the selected interface is administratively down
     * @param sourceContext
     * @param contextProvider
     * @return true if AdminStatus is 2, false otherwise
     */
    private Boolean isOutOfService(Object sourceContext,IContextProvider contextProvider)
    {
	   	Boolean adminStatus = false; 
      	// The status is read from the object selected in the management tree, not from
      	// sourceContext.
      	MOID selectMoid = new MOID(ApplicationManager.getInstance().getContext().
	       									 getContext("ManagementTree.selected.moid"));
       try {    
       		
    	    MOID neMoid = MgtUtil.getInstance().getNe(selectMoid);
    	    if(MLNEUtil.isType(MLNE.NodeType.CN_R2))
    	    {
    	    	 // On CN_R2 nodes only contexts naming E1 1/3/ are checked, against the MMU found
    	    	 // for the node; all other interfaces count as in service.
    	    	 if(sourceContext.toString().contains("E1 1/3/")){
    	    		 selectMoid = MMUUtil.getMMUForCN(neMoid,true,false);
    	    	 }else{
    	    		 return adminStatus;
    	    	 }    	    	
    	    }	
       		   AxxEnum status = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(selectMoid, "AdminStatus");
       		   // AdminStatus 2 means out of service; any read failure leaves the result false.
       		   adminStatus = status.value() == 2 ? true : false;
        
       } catch (Exception e) {
       		log.error("Unable to get the AdminStatus value ", e);
       }	
       return adminStatus;
    } 
	
}
