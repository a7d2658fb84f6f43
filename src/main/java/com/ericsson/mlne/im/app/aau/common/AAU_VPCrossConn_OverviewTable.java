/*
 * Exposes one VP cross-connect as display values for an overview table. Each getter splits this
 * row's object id on dots. Parts 1 and 2 are side A's interface id and VPI, parts 3 and 4 are side
 * B's, and part 0 is not used. Names and traffic descriptors are read from the managed resource on
 * every call.
 */
package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class AAU_VPCrossConn_OverviewTable extends MrBean {
    private static final long serialVersionUID = -5812054794058037740L;

	private static final char DOT = ':';
	private static final String VCC_REGEX = "\\.";
	private static final String MOID_POINT = ".";
	private static final String ATM_VPL_TRANSMITTRAFFICDESCR_INDEX = "AtmVplTransmitTrafficDescrIndex";
	private static final String ATMTRAFFICDESCRNAME = "AtmTrafficDescrName";
	private static final int SIDEA_NAME_INDEX = 1;
	private static final int SIDEA_VPI_INDEX = 2;
	private static final int SIDEB_NAME_INDEX = 3;
	private static final int SIDEB_VPI_INDEX = 4;
	
	public static VccConnInterfaceFilter vccConnInterfaceFilter;
    
    public AAU_VPCrossConn_OverviewTable (MBeanInfo info) {
        super(info);
    }

  
	/**
	 * For example, the id x.5.0.7.1 gives side A interface 5, VPI 0 and side B interface 7, VPI 1.
	 * An id with fewer than five parts makes the side B getters throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getSideA_Name(){
		return getATMName(getVccConnection()[SIDEA_NAME_INDEX]);
	}
	
	public String getSideA_VPI(){
		return getVccConnection()[SIDEA_VPI_INDEX];
	}
	
	
	public String getSideA_TrafficDesc()
	{
		String[] vccConnection = getVccConnection();
		return getTrafficDesc(vccConnection[SIDEA_NAME_INDEX] + MOID_POINT + 
				vccConnection[SIDEA_VPI_INDEX]);
	}
		
	public String getSideB_Name(){
		return getATMName(getVccConnection()[SIDEB_NAME_INDEX]);
	}
	
	public String getSideB_VPI(){
		return getVccConnection()[SIDEB_VPI_INDEX];
	}
	
	public String getSideB_TrafficDesc(){
		String[] vccConnection = getVccConnection();
		return getTrafficDesc(vccConnection[SIDEB_NAME_INDEX] + MOID_POINT + 
				vccConnection[SIDEB_VPI_INDEX]);
	}
	
	/**
	 * Joins the Moc and Moi attributes of the ATM object "ATM:"+instanceId with a single space.
	 */
	private String getATMName(String instanceId){
		MOID sideAATMMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", "ATM:"+instanceId,
				moid.getResourceId());
				String sideAATM_MOC = resource.getAttribute(sideAATMMoid, "Moc").toString();
				String sideAATM_MOI = resource.getAttribute(sideAATMMoid, "Moi").toString();
				return sideAATM_MOC +" "+ sideAATM_MOI;
	}
	
	/**
	 * Does two lookups. It reads the transmit descriptor index from the entry keyed by name.vpi,
	 * then reads AtmTrafficDescrName from the entry keyed by that index. For side A of the
	 * example, the first key is AtmVplTransmitTrafficDescrIndex:5.0.
	 */
	private String getTrafficDesc(String instanceId){
		MOID sideAATMMoid = new MOID("com.ericsson.mlne.im.app.aau.common.AAU_VPCrossConn_Entry", 
				ATM_VPL_TRANSMITTRAFFICDESCR_INDEX+DOT+instanceId,moid.getResourceId());
		String	trafficDescIndex = resource.getAttribute(sideAATMMoid, 
				ATM_VPL_TRANSMITTRAFFICDESCR_INDEX).toString();
		MOID sideATraffMoid = new MOID("com.ericsson.mlne.im.app.aau.common.AAU_VPCrossConn_Entry", 
				ATMTRAFFICDESCRNAME+DOT+trafficDescIndex,moid.getResourceId());
		String trafficdesc = resource.getAttribute(sideATraffMoid, 
				ATMTRAFFICDESCRNAME).toString();
		return trafficdesc;
	}
	
	private String[] getVccConnection(){
		return ((moid.getObjectId().getId())).split(VCC_REGEX);
}
 
    
}
