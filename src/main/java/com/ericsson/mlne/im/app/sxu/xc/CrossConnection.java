package com.ericsson.mlne.im.app.sxu.xc;

import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlne.im.common.MrBean;

import java.util.Iterator;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.Relation;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationServiceDB;

public class CrossConnection extends MrBean
{
    /**
     * Never reassigned here, so getSncpStatusB also returns the shared empty reference.
     */
    private AttRef sncp = nullRef;
    private static AttRef nullRef = new AttRef();

    private static final long serialVersionUID = 3862427807579772540L;

    public CrossConnection(MBeanInfo info) {
		super(info);
	}
    
    /**
     * Get SNCP Status for Tp A : always the empty reference
     * @return
     */
    public AttRef getSncpStatus()
    {
        return nullRef;         
    }
                
    /**
     * Get SNCP Status for Tp B
     * @return
     */
    public AttRef getSncpStatusB()
    {
        return this.sncp;               
    }
        	
	public void onCreate() 
	{
		super.onCreate();
	}
	
	
    /**
     * Delete protection resource
     * @param victim to delete.
     */
    protected void deleteSNCPMBean(MOID victim)
    {
        // The container entry is deleted first, then every XCRelation that still references the
        // victim.
        resource.getContainerDB().delete(victim);
        RelationServiceDB relDB = resource.getRelationDB(); 
        Map<?, ?> rels  = relDB.findReferencingRelations(victim, "XCRelation", null);
        Iterator<?> iter2 = rels.values().iterator();  
        while (iter2.hasNext())
        {             
           Relation rel = (Relation)iter2.next();
           try
           {
               // A relation already removed elsewhere is skipped silently so the remaining ones
               // are still removed.
               relDB.removeRelation(rel.getId()); 
           }
           catch (RelationNotFoundException e)
           {                                      
           }               
        }           
    }
    
    /**
     * Get related MOID with the searchCLass
     * @param toRole - one of toRole string 
     * @param searchClass - class name to search for
     * @return relatedMoid - for moid
     */
    protected MOID getRelatedMoid(String toRole, String searchClass)
    {
        String toClass[] = new String[]{searchClass};  
        // Only the first match is used when several related objects are found.
        MOIDList  result = searchRelation("XCRelation", "sdh_xc_role",toRole , toClass, 2);
        if(result.size() > 0)
        return  result.get(0);
        else
       return null;    
    }
    
    public MOID getSNCPA()
    {
        return getRelatedMoid("sdh_sncp_role_a", "com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup");
    }
    
    public MOID getSNCPB()
    {
        return getRelatedMoid("sdh_sncp_role_b", "com.ericsson.mlne.im.app.sxu.xc.protection.SNCPGroup");  
    }
    
    /**
     * Give a simple reaction to protection removal
     * @param ProtectionStatus
     */
    public void setProtectedTp(AxxEnum ProtectionStatus)
    {
    	// Only status 1 (none) has an effect; other values are ignored, so protection is never
    	// created here.
    	int value = ProtectionStatus.value();  
       	switch (value)
        {
    		case 1: //none
    		{
    			//get sncp for this class if exist remove
                MOID sncpMoid = getSNCPA();
				if(sncpMoid != null){
	                // The row is destroyed on the device before the local bean and relations are
	                // dropped, so a failing SNMP set leaves the local model unchanged.
	                String sncpRowStatusOID = "xfIfProtConfigRowStatus."+MOIDHelper.Instance().getIdxString(sncpMoid);
	                // setting value to 6: destroy
	                ((SnmpResource)context.getResource()).getAdapter().setAttribute(sncpRowStatusOID, 6, null, true);
	               deleteSNCPMBean(sncpMoid);
	
	            }//if  
				
				// Side B is handled the same way, independently of whether A had an SNCP.
				sncpMoid = getSNCPB();
				if(sncpMoid != null){
	                String sncpRowStatusOID = "xfIfProtConfigRowStatus."+MOIDHelper.Instance().getIdxString(sncpMoid);
	                // setting value to 6: destroy
	                ((SnmpResource)context.getResource()).getAdapter().setAttribute(sncpRowStatusOID, 6, null, true);
	                deleteSNCPMBean(sncpMoid);
	
	            }//if 
				
                break;
    		}default:
    			break;
    	}
    }
    
    /**
     * Get protection status.
     * @return
     */
    public AxxEnum getProtectedTp() { 
    	// Default 1 means neither side is protected; 2 is A only, 3 is B only, 4 is both.
    	AxxEnum protectionStatus = new AxxEnum(1 ,"SXU_XC_PROTECTION");
        if(getSNCPA() == null) // A have no SNCP
        {
        	if(getSNCPB() != null) // B have SNCP
        		protectionStatus.setValue(3);
        } else { // A have SNCP
        	if(getSNCPB() != null) // B have SNCP
            	protectionStatus.setValue(4);
            else // B have no SNCP
            	protectionStatus.setValue(2);
        }
        return protectionStatus;
    }
    
    public AxxString getDescription() {
    	// The stored value is wrapped with the factory constraint so edits are validated against
    	// it.
    	String string = (String) defaultGetObject("Description");    	
    	AxxString axxString = new AxxString();
    	axxString.setContainerId(getContainerId());
    	
    	AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(getContainerId()).getConstraint("CROSSCONNECTION_FACTORY");
    	axxString.setDynamicConstraint(con);
    	axxString.setValue(string);
        return axxString;
    }
    
    public Integer getVariant() {
        
        // A missing attribute is reported as variant 0.
        Integer variant = (Integer) resource.getAttribute(moid, "Variant", true);
        
        return (variant != null)?variant.intValue() : 0;
    }   
}
