/*
 * Base bean for the FreeTP subclasses. onCreate finds the interface that shares this bean's index
 * and caches its id, Moi and Moc, and getA and getType then return those cached values.
 * getAvailability folds two availability attributes into one SXU_TP_AVAIL_TYPE value. getLicense
 * returns null unless a subclass overrides it.
 */
package com.ericsson.mlne.im.app.sxu.xc;

import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Base free TP resource
 */

public class FreeTP extends MrBean {
    private static final long serialVersionUID = 4379577203499666810L;
	protected TPointInfo  mA	= null;
	protected String         mMoc	= "";
	private static final String[] ATTR_XC_AVAILABILITY = { "XcAvailabilitySource", "XcAvailabilitySink" };

	protected FreeTP(MBeanInfo info) 
	{
		super(info);		
	}
	
	public void onCreate() 
	{
		
		super.onCreate();
		// Fallback id with empty class and instance on this resource. It is kept when no interface
		// matches, so mA is never null after onCreate.
		MOID mANE =  new MOID("", "", context.getResource().getRID());
		String xcIndex = MOIDHelper.Instance().getIdxString(getId());
		MOIDList ifList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:" + xcIndex, context.getResource().getRID()));
		String moc = null;
		if (ifList.size() > 0) {
			mANE = ifList.get(0);
			moc = (String) getAttribute(mANE, "Moi");
			mMoc = (String) getAttribute(mANE, "Moc");
		}
		mA = new TPointInfo(mANE, moc);
	}
	
	public TPointInfo getA() { return (mA); }
	public String  getType()    		{ return (mMoc); }	
		
	/**
	 * Relies on the array order, with the source attribute at 0 and the sink at 1. Both zero gives
	 * 3, only the source zero gives 1, only the sink zero gives 2, and neither zero gives 0.
	 */
	public AxxEnum getAvailability()
	{
		AttributeList availability = getAttributes(ATTR_XC_AVAILABILITY);

		int sourceState = availability.getAttribute(0).getIntValue();
		int sinkState = availability.getAttribute(1).getIntValue();
		
        if (sourceState == 0)
        {
            if (sinkState == 0)                
                return new AxxEnum(3 ,"SXU_TP_AVAIL_TYPE");
            else
                return new AxxEnum(1 ,"SXU_TP_AVAIL_TYPE");
        }
        else if (sinkState == 0)
        {
                return new AxxEnum(2 ,"SXU_TP_AVAIL_TYPE");
        }
        else
            return new AxxEnum(0 ,"SXU_TP_AVAIL_TYPE");		
	}
   
    public MOID getLicense(){
        return null;
    }
}
