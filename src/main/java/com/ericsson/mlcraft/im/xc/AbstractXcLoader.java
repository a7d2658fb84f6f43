package com.ericsson.mlcraft.im.xc;

import com.ericsson.mlcraft.common.util.MOIDHelper;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.relation.InvalidRelationIdException;
import no.dravivio.mgt.relation.Relation;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationServiceDB;
import no.dravivio.mgt.relation.RelationUtil;

/**
 * This class is the abstract XC loader superclass.
 * It implements the shared functionalities of the XC loaders.
 *
 */
public abstract class AbstractXcLoader implements XCLoader {
	
	protected static Logger log = Logger.getLogger();
	 
    private MBeanContext context = null;
    private ContId containerId = null;
    
	public AbstractXcLoader(MBeanContext context) {
		this.context = context;
		// Resolved once at construction, so a loader keeps the constraint repository id that was
		// current when it was built.
		containerId = new ContId(context.getResource().getConstraintRepository().getId().getId());
	}
	
	/**
	 * Gives access to the constraint container id
	 * @return the constraint container id
	 */
	public ContId getConstraintContainerId() {
		return containerId;
	}
	
	/**
	 * Gives access to the MBeanContext
	 * @return the MBeanContext
	 */
	public MBeanContext getContext() {
		return context;
	}
	
	/**
	 * Returns true if the provided attribute can be found in provided string array
	 * @param select the array from which to check
	 * @param attName the attribute to lookp for
	 * @return a boolean indicating whether the result was successful or not 
	 */
	protected boolean isSelected(String[] select, String attName) {
        boolean res = false;
        // Returns on the first match; duplicates in select make no difference. A null select array
        // throws, and a null entry in it throws when reached.
        for (int i = 0; i < select.length; i++) {
            String name = select[i];
            if (name.equals(attName)) {
                return true;
            }
        }
        return res;
    }
    

	/**
	 * Utility method that prints a specific iterator
	 * @param it the iterator to print and close
	 * @return an empty iterator
	 */
	protected AxxIterator<?> print(AxxIterator<?> it) {
    	int j = 1;
    	try {
            while (it.hasNext()) {
            	// Reads up to three elements per call. Each AttributeList is printed in column
            	// form and every other element with toString, numbered from 1 across all batches.
            	Object[] o = it.next_n(3);
            	for (int i=0; i<o.length; i++) {
            		Object val = o[i];
            		if (val instanceof AttributeList) {
            			AttributeList l = (AttributeList)val;
                    	System.out.println("#"+j++);
            			System.out.println(l.toColumnString()+"\n");
            		}
            		else {
                    	System.out.println("#"+j++);
            			System.out.println(val.toString());
            		}
            	}
            }
            // Only reached when iteration succeeds; if an element fails, the exception is logged
            // and the iterator is left open.
            it.close();
    	}
    	catch (Exception e) {
    		Logger.getLogger().warn(e);
    	}
    	
		// Always returns an empty iterator, so the caller gets nothing more once the contents have
		// been printed.
		return EmptyIterator.getInstance();
	}
	
	/** 
	 * A utility method to remove a number of mbeans together with their relations.
	 * 
	 * @param resource 		the container
	 * @param toRemove 	the deleted mbeans
	 */
	protected void remove(ManagedResource resource, Collection<?> toRemove) {
		MBeanContainerDB conDB = resource.getContainerDB();
		
		//Loop through delete list
		Iterator<?> iter = toRemove.iterator();
		while (iter.hasNext()) {
			// Every element must be a MOID; anything else throws ClassCastException and the
			// remaining entries are left untouched.
			MOID moid = (MOID)iter.next();
			conDB.delete(moid);
			// Relations are cleared after the delete, so a failure here leaves the mbean already
			// gone from the container.
			removeRelations(resource, moid);
		}
	}
	
	/**
	 * A utility method to remove the relations of the affected mbeans.
	 * 
	 * @param resource 		the container
	 * @param moid 			the deleted mbean
	 */
	protected void removeRelations(ManagedResource resource, MOID moid) {
		RelationServiceDB relDB = resource.getRelationDB();
		// Null filters select every relation that references the moid.
		Map<?, ?> rels = relDB.findReferencingRelations(moid, null, null);
		Iterator<?> iter = rels.values().iterator();
		while (iter.hasNext()) {
			Relation rel = (Relation)iter.next();
			try {
				// A relation that is already gone is ignored, so removal can be repeated for the
				// same moid.
				relDB.removeRelation(rel.getId());
			}
			catch (RelationNotFoundException e) {
			}
		}
	}
	
	/**
	 * Utility method to create a number of devices in the device container 
	 * @param resource
	 * @param from
	 * @param toAdd
	 */
	public void createMBeans(ManagedResource resource, MOID from, Collection<?> toAdd) {
		RelationServiceDB relDB = resource.getRelationDB();
		MBeanContainerDB conDB = resource.getContainerDB();
		
		//Lop through devices to add
		Iterator<?> iter = toAdd.iterator();
		while (iter.hasNext())		
		{		
			MOID moid = (MOID)iter.next();
			try {			
				try {
					// An existing instance is reused, so the relation is still added for mbeans
					// that were already present.
					conDB.create(moid);
				}
				catch (InstanceAlreadyExistsException iaee) {		
				}				
				// A failed create or an invalid relation skips only this moid and is not reported;
				// the loop goes on with the next one.
				relDB.addRelation(RelationUtil.getXCFabricRlation(from, moid, "AXXRelation"));		
			}
			catch (MBeanException e) {		
			}
			catch (InvalidRelationIdException e) {		
			}
		}
		
	}
	
	/**
	 * This method chops the supplied string at the last occurence of a specific character
	 * @param s
	 * 			the string to chop
	 * @param c
	 * 			the specific character at which to chop the string
	 * @return
	 * 			the chopped string (or just the string itself if no match was found)
	 */
	protected String chopString(String s, char c) {
		String retVal = s;
		if (s != null) {
			// A match at index 0 is not chopped, so ".x" comes back unchanged. For example,
			// "a.b.C" with '.' gives "C".
			int idx = s.lastIndexOf(c);
			if (idx > 0 && idx < s.length()) {
				retVal = s.substring(idx + 1);
			}
		}
		return retVal;
	}

	/**
	 * Creates a SNCP group
	 * @param nominalIfIndex - the nominal interface index
	 * @param redundantIfIndex - the redundant interface index
	 * @return - the moid representing the SNCP group
	 */
	public MOID createSNCP(long nominalIfIndex, long redundantIfIndex) {
		
		//Get the SNCP group index from the remote XC manager
		int groupIndexNext = 0;
		
		//Try to receive the SNCP group index
		groupIndexNext = 
			(Integer)((SnmpResource)getContext().getResource()).getAdapter().getAttribute("xfIfProtGroupIndexNext", false);
		
		// Debug text is built only when debug logging is on.
		if (log.isDebugEnabled()) 
		{
			log.debug("Creating SNMP group with index=" + groupIndexNext);
		}

		//Did we get a new index?
		if (groupIndexNext != 0) {
		
			//Build the row status attribute name
			String groupRowStatusOID = "xfIfProtConfigRowStatus." + Integer.toString(groupIndexNext);
	
			//Try to given the mbean attributes
			try {
				
				// The steps must keep this order. The row is made with CreateAndWait (5), then
				// mode, interface count and protection type are set, then both member interfaces,
				// and only then is it made Active (1).
				SnmpAdapter snmpAdapter = ((SnmpResource)getContext().getResource()).getAdapter();
	
				//Set RowStatus to CreateAndWait.
				snmpAdapter.setAttribute(groupRowStatusOID, Integer.valueOf(5), null);
				
				//Set Mode to Revertive
				String groupModeOID = "xfIfProtConfigMode." + Integer.toString(groupIndexNext);
				snmpAdapter.setAttribute(groupModeOID, Integer.valueOf(1), null);
				
				//Set nominal IF Count to 1
				String groupIfCountOID = "xfIfProtConfigNominalInterfaceCount." + Integer.toString(groupIndexNext);
				snmpAdapter.setAttribute(groupIfCountOID, Integer.valueOf(1), null);
				
				//Set Protection Type to Bidirectional
				String groupProtectionTypeOID = "xfIfProtConfigProtectionType." + Integer.toString(groupIndexNext);
				snmpAdapter.setAttribute(groupProtectionTypeOID, Integer.valueOf(1), null);
				
				//Set redundant and nominal interfaces
				String groupApsIfOID = "xfIfProtApsIfConfigIfIndex." + Integer.toString(groupIndexNext) + ".";
				// Member 0 is the redundant interface and member 1 the nominal one; deleteSNCP
				// clears both.
				snmpAdapter.setAttribute(groupApsIfOID + "0", Long.valueOf(redundantIfIndex), null);
				snmpAdapter.setAttribute(groupApsIfOID + "1", Long.valueOf(nominalIfIndex), null);
				
				//Set RowStatus to Active
				((SnmpResource)getContext().getResource()).getAdapter().setAttribute(groupRowStatusOID, Integer.valueOf(1), null);
			}
			
			//Failed to do something due to a SNMP error
			catch (AttributeOperationException e) {
				//Clean up the SNMP group that was left behind
				((SnmpResource)getContext().getResource()).getAdapter().setAttribute(groupRowStatusOID, Integer.valueOf(6), null, true);
				// On failure the row is first destroyed (6), so no half-configured group stays on
				// the device, and the error is then rethrown.
				log.error("Was unable to configure newly created protection group");
				throw e;
			}
			
			if (log.isDebugEnabled())
					log.debug("SNMP group created");
			
			//Return mbean instance
			return new MOID("com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup",
						chopString("com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup", '.')+":"+groupIndexNext,
						getContext().getResource().getRID());
		}		
		//This really should never happen
		else {
			// An index of 0 means the device gave no free group; callers get null and must check
			// for it.
			log.error("Unable to obtain the next available index for protection group");
			return null;
		}
	}
	
	/**
	 * Deletes a SNCP group
	 * @param sncpMoid - the moid representing the SNCP group
	 */
	public void deleteSNCP(MOID sncpMoid) {
		
		//Get the indexes of the SNCP group
		String groupIndex = MOIDHelper.Instance().getIdxString(sncpMoid);
		
		//Remove the Redundant interface
		String apsConfigIfIndexOID = "xfIfProtApsIfConfigIfIndex." + groupIndex + ".0";
		((SnmpResource)getContext().getResource()).getAdapter().setAttribute(apsConfigIfIndexOID, Integer.valueOf(-1), null, true); 
				
		//Remove the Nominal interface
		apsConfigIfIndexOID = "xfIfProtApsIfConfigIfIndex." + groupIndex + ".1";
		((SnmpResource)getContext().getResource()).getAdapter().setAttribute(apsConfigIfIndexOID, Integer.valueOf(-1), null, true);
		
		//Remove the group itself
		String sncpRowStatusOID = "xfIfProtConfigRowStatus." + groupIndex ;
		((SnmpResource)getContext().getResource()).getAdapter().setAttribute(sncpRowStatusOID, Integer.valueOf(6), null, true); 
		
		//Remove associated mbeans
		removeSNCPMbean(sncpMoid);
	}

	/**
	 * This method creates a mbeans for SNCP group in the container database
	 * @param xcMoid 
	 * 				the xc moid that is being protected
	 * @param sncpMoid 
	 * 				the moid of the newly created SNCP group
	 * @param SncpRole
	 * 				the SNCP role that the XC plays in a SNCP protected connection
	 */
	protected void createSNCPMBean(MOID xcMoid, MOID sncpMoid, String SncpRole) {
		RelationServiceDB relDB = getContext().getResource().getRelationDB();
		MBeanContainerDB conDB = getContext().getResource().getContainerDB();

		//Get the relation to the xc mbean
		Relation rel = RelationUtil.getRelation(xcMoid, sncpMoid, "sdh_xc_role",
				SncpRole, "XCRelation");

		//Try to create and connect it to the xc mbean through the relation database
		try {
			try {
				conDB.create(sncpMoid);
			} catch (InstanceAlreadyExistsException iaee) {

			}

			relDB.addRelation(rel);
		} catch (MBeanException e) {
			log.error("Failed creating " + sncpMoid,  e);
		} catch (InvalidRelationIdException e) {
		}
	}	
	
	/**
	 * This method removes mbeans for SNCP group from the container db
	 * @param sncpMoid
	 * 			the moid of the SNCP group 
	 */
	protected void removeSNCPMbean(MOID sncpMoid) {
		// Wrapped in a list so the shared remove also clears the group's relations.
		MOIDList sncpList = new MOIDList();
		sncpList.add(sncpMoid);
		remove(getContext().getResource(), sncpList);
	}
	
	/**
	 * This method reads out a SNCP group representation as MOID from the device.
	 * @param nominalIfIndex
	 * 					if index for the nominal VC3
	 * @param redundantIfIndex
	 * 					if index for the redundant VC3
	 * @return
	 * 					the MOID of the SNCP group
	 */
	protected MOID readSNCP(int nominalIfIndex, int redundantIfIndex) {
		
		//Nominal
		String sncpGroupIndexOid = "xfIfProtMapGroupIndex." + Integer.toString(nominalIfIndex);
		// A null answer means the nominal interface is in no protection group, so there is no SNCP
		// to report.
		Object response = ((SnmpResource)getContext().getResource()).getAdapter().getAttribute(sncpGroupIndexOid, true, null);
		if (response == null) {
			return null;
		}
		
		int sncpGroupIndex = (Integer)response;

		//Redundant, this should mimic the nominal result
		sncpGroupIndexOid = "xfIfProtMapGroupIndex." + Integer.toString(redundantIfIndex);
		response = ((SnmpResource)getContext().getResource()).getAdapter().getAttribute(sncpGroupIndexOid, true, null);
		if (response == null) {
			log.error("Unable to get SNCP group index from redundant interface");
			return null;
		}
		
		int sncpGroupIndexRed = (Integer)response;
		
		//Ensure that the nominal and redundant interfaces belong to the same SNCP group
		if (sncpGroupIndex != sncpGroupIndexRed) {
			log.error("Wrong SNCP configuration detected! Interfaces belong to different groups.");
			return null;
		}
		
		// The key is the last segment of the class name plus the group index, the same form
		// createSNCP builds.
		return new MOID("com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup",
						chopString("com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup", '.')+":"+sncpGroupIndex,
						getContext().getResource().getRID());
	}
	
	/**
	 * Deletes a XC
	 * @param victimMoid
	 * @throws MBeanException
	 * @throws IllegalArgumentException
	 */
	public void deleteXc(MOID victimMoid)
		throws MBeanException, IllegalArgumentException {

		//get the layer we are operating on
		int layer = ((AxxEnum)getContext().getManagementServer().getAttribute(victimMoid, "Layer")).value();
		// Layer values 1, 2 and 3 select the VC12, VC3 and VC4 cross-connect tables. Any other
		// value throws before the device or container is touched.
		String xcRowStatusOID = null;

		//Depending on what layer the XC MBean is in, we need to map this beans
		//XC ID to something on the SNMP agent
		switch (layer) {
			case 1:
				xcRowStatusOID = "xfVc12CcCcRowStatus." + MOIDHelper.Instance().getIdxString(victimMoid);
				break;

			case 2:
				xcRowStatusOID = "xfVc3CcCcRowStatus." + MOIDHelper.Instance().getIdxString(victimMoid);
				break;

			case 3:
				xcRowStatusOID = "xfVc4CcCcRowStatus." + MOIDHelper.Instance().getIdxString(victimMoid);
				break;

			default:
				throw new IllegalArgumentException(TranslationManager.getInstance().getString("$XcClientSxu.STR_PP_XC_UNSUPPORTED_LAYER_ERR_MSG"));

		}
			//Set the row-status to DELETE	
			((SnmpResource)getContext().getResource()).getAdapter().setAttribute(xcRowStatusOID, Integer.valueOf(6), null, true);

			// The device row is destroyed first and the mbean and its relations are removed
			// afterwards.
			MOIDList toRemove = new MOIDList();
			toRemove.add(victimMoid);
			remove(getContext().getResource(), toRemove);
	}	
}
