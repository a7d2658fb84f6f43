/*
 * Ties this bean to an optional cross-connection. onCreate resolves endpoint A from the interface
 * that shares this bean's index. setXC stores the cross-connection id and resolves endpoint B from
 * that id's index. getSncp, getDescription, setDescription and setProtectedTp all read the stored
 * mXC, so until setXC gets a non-null id they fall back to local defaults or do nothing. Lcas and
 * WithinCapacity are read from and written to this bean's own resource attributes as integers.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Base resource for all EOS xc
 */

public class EOS_XC extends MrBean {
	
    /**
     * Endpoint A is replaced in onCreate and B is replaced by setXC. The B protection default is
     * returned only when no SNCP is found.
     */
    protected TPointInfo  mA	= new TPointInfo();	
    protected TPointInfo  mB 	= new TPointInfo();
    protected TPointInfo  mBProt = new TPointInfo();
 	protected AxxString descr 	= new AxxString("");	
 	/**
 	 * Cross-connection id set by setXC; null means none, and the getters then use their defaults.
 	 */
 	protected MOID mXC 			= null;
 	
    private static final long serialVersionUID = 7961920423861408302L;

	public EOS_XC(MBeanInfo info) 
	{
		super(info);
	}
	
	public void onCreate() 
	{
		super.onCreate();
		// Queries Interface beans whose instance matches "*:" plus this bean's index. Only the
		// first match is used; with none, A holds nulls.
		String xcIndex = MOIDHelper.Instance().getIdxString(getId());
		MOIDList ifList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + xcIndex, context.getResource().getRID()));
		String moi = null;
        MOID vcgMoid = null;
		if (ifList.size() > 0) {
			vcgMoid = ifList.get(0);
			moi = (String) getAttribute(vcgMoid, "Moi");
		}
		mA = new TPointInfo(vcgMoid, moi);	
		
	}
	
	public TPointInfo getA()    		{ return mA; }

	public TPointInfo getB()    		{ return mB; }
	
	/**
	 * Gives the same result as getProtection: the Redundant interface of the cross-connection's
	 * SNCPB object when there is one, otherwise mBProt.
	 */
	public TPointInfo getBProt()    	{ 
        MOID sncpMoid = getSncp();
        if ( sncpMoid != null)
        {
            MOID ifMoid = (MOID)getAttribute(sncpMoid,"Redundant");           
            return new TPointInfo(ifMoid);                
        }
        return mBProt;
    }
	
    public TPointInfo getProtection()    	{ 
    	MOID sncpMoid = getSncp();
    	if ( sncpMoid != null)
        {
            MOID ifMoid = (MOID)getAttribute(sncpMoid,"Redundant");           
            return new TPointInfo(ifMoid);                
        }
    	return mBProt;
    }
	
	public MOID getXC() { return mXC; }
	/**
	 * Null when setXC has stored no id or when the SNCPB attribute yields null.
	 */
	public MOID getSncp()   
	{
            MOID sncpMoid = null;
            
            if (mXC != null) {                
                sncpMoid = (MOID) getAttribute(mXC, "SNCPB");                
            } 
            return sncpMoid;
            }
	public AttRef getSncpStatus()
    {
	    if(getSncp() != null)    	    
	        return new AttRef(moid);
        else return null;    		
    }
		
	public void setXC(MOID XCMoid) {
		mXC = XCMoid;		
		int vcgIndex   ;
		if(mXC != null) {
			String xcIndex = MOIDHelper.Instance().getIdxString(mXC );
			// Takes the second dot-separated part as the far interface unless it equals this
			// bean's own index, in which case it takes the third. For "1.5.9", own index 5 gives 9
			// and own index 9 gives 5.
			String indexData[] = xcIndex.split("\\.");			
			vcgIndex  = getIndex();
			int sdhIfIndex = Integer.parseInt(indexData[1]);
			if (vcgIndex == sdhIfIndex)
				sdhIfIndex = Integer.parseInt(indexData[2]);
			
			MOIDList ifList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + sdhIfIndex, context.getResource().getRID()));
			String moi = null;
            MOID sdhIfMoid = null;
			if (ifList.size() > 0) {
				sdhIfMoid = ifList.get(0);
				moi = (String) getAttribute(sdhIfMoid, "Moi");	
				mB = new TPointInfo(sdhIfMoid, moi);
			}			
		}
		else
			mB = new TPointInfo();
	}
		
	public AxxString getDescription() 
    {
		  if (mXC != null)
			return (AxxString) getAttribute(mXC, "Description");
		  else
			return descr; 
	}
    
    /**
     * Without a cross-connection the new description is dropped, and descr is never updated.
     */
    public void setDescription(AxxString Description) 
    {
        if (mXC != null)
        		resourceSetAttribute(mXC, "Description", Description.getValue());
    }
    
    public boolean getWithinCapacity()
    {
        int SnmpBool = (Integer)(resource.getAttribute(moid, "WithinCapacity"));
        if (SnmpBool == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public boolean getLcas()
    {
        int SnmpBool = (Integer)(resource.getAttribute(moid, "Lcas"));
        if (SnmpBool == 1)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    public void setLcas(boolean value) 
    {
        // Encodes true as 1 and false as 2; getLcas reads 2 back as false, since only 1 counts as
        // true.
        Integer mibTFValue = new Integer(value ? 1 : 2);
        resource.setAttribute(moid, "Lcas", mibTFValue);
    }
    
    /**
     * Value 1 by default and 3 when the cross-connection has an SNCP, so this class never yields 2
     * or 4.
     */
    public AxxEnum getProtectedTp() { 
        AxxEnum protectionStatus = new AxxEnum(1 ,"SXU_XC_PROTECTION");
        if(getSncp() != null) // B has SNCP
        	protectionStatus.setValue(3);
        return protectionStatus;
    }
    
    public void setProtectedTp(AxxEnum ProtectionStatus)  { 
        
        if(mXC != null)
        {                        
        		Attribute attrProtTp = new Attribute("ProtectedTp", ProtectionStatus);
        		setAttribute(mXC, attrProtTp );
        }
        
    }
	
}
