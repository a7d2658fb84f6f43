package com.ericsson.mlne.im.app.aau.common;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/**
 * The Class VpcConnInterfaceFilter is the filter for the Vpc Interface.
 */
public class VpcConnInterfaceFilter implements VC_VPConnFilterInterface{


	/** The Constant VCC_REGEX. */
	private static final String VCC_REGEX = "\\.";
	
	/** The Constant SIDEA_NAME_INDEX. */
	private static final int SIDEA_NAME_INDEX = 1;
	
	/** The Constant SIDEA_VPI_INDEX. */
	private static final int SIDEA_VPI_INDEX = 2;

	/** The atm interface name. */
	private String atmInterfaceName ="";
	
	/** The vpi. */
	private String vpi ="";
	
	/** The rid to represent the aau. */
	private RID rid;
	
	/** The resource to get from snmp. */
	private ManagedResource resource;
	/* (non-Javadoc)
	 * @see com.ericsson.mlne.im.app.aau.common.VC_VPConnFilterInterface#filter(java.lang.String)
	 */
	public boolean filter(String validateParam){
		// Rows are split on dots; elements 1 and 2 are read, so the key needs at least three
		// parts.
		String[] vccConnCont = validateParam.split(VCC_REGEX);
		boolean sideAFilterSign = false;
		// An "All" selection matches every row and skips the SNMP lookups.
		if(atmInterfaceName.startsWith("All"))
			return true;
		// The VPI check runs before the ATM name lookup, so SNMP reads happen only for rows whose
		// VPI already matches.
		if(
				vpc_vci_filter(vccConnCont[VpcConnInterfaceFilter.SIDEA_VPI_INDEX],vpi) &&
				atmInterfaceName_filter(getATMName(vccConnCont[VpcConnInterfaceFilter.SIDEA_NAME_INDEX]))){
			sideAFilterSign = true;	
		}
		return sideAFilterSign;
	}
	
	/**
	 * Gets the resource.
	 *
	 * @return the resource
	 */
	public ManagedResource getResource() {
		return resource;
	}

	/**
	 * Sets the resource.
	 *
	 * @param resource the new resource
	 */
	public void setResource(ManagedResource resource) {
		this.resource = resource;
	}

	/**
	 * Gets the rid.
	 *
	 * @return the rid
	 */
	public RID getRid() {
		return rid;
	}
	
	/**
	 * Sets the rid.
	 *
	 * @param rid the new rid
	 */
	public void setRid(RID rid) {
		this.rid = rid;
	}
	
	/* (non-Javadoc)
	 * @see com.ericsson.mlne.im.app.aau.common.VC_VPConnFilterInterface#getAtmInterfaceName()
	 */
	public String getAtmInterfaceName() {
		return atmInterfaceName;
	}

	/* (non-Javadoc)
	 * @see com.ericsson.mlne.im.app.aau.common.VC_VPConnFilterInterface#setAtmInterfaceName(java.lang.String)
	 */
	public void setAtmInterfaceName(String atmInterfaceName) {
		this.atmInterfaceName = atmInterfaceName;
	}
	

	/**
	 * Filter by Vpc or Vci.
	 *
	 * @param paraValue the original value from the table
	 * @param filterValue the filter vlue
	 * @return true, if the filter value is empty or equals the table value
	 */
	private boolean vpc_vci_filter(String paraValue,String filterValue){
		// An empty filter matches any value; otherwise the strings must be exactly equal.
		if(!filterValue.equals(""))
			return paraValue.equals(filterValue);
		return true;
	}
	
	/**
	 * Filter by ATM interface name.
	 *
	 * @param atmInterfaceNamePara the atm interface name para
	 * @return true, if successful
	 */
	private boolean atmInterfaceName_filter(String atmInterfaceNamePara){
		if(!atmInterfaceName.startsWith("All"))
			return atmInterfaceName.startsWith(atmInterfaceNamePara);
		return true;
	}
	/**
	 * Gets the vpi.
	 *
	 * @return the vpi
	 */
	public String getVpi() {
		return vpi;
	}

	 
	/**
	 * Sets the vpi.
	 *
	 * @param vpi the new vpi
	 */
	public void setVpi(String vpi) {
		this.vpi = vpi.trim();
	}

	/**
	 * Gets the aTM name by the sideA instance id.
	 *
	 * @param instanceId the instance id
	 * @return the aTM name
	 */
	private String getATMName(String instanceId){
		// rid and resource must be set first or these lookups throw NullPointerException.
		MOID sideAATMMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM",
										  "ATM:" + instanceId.trim(), rid);

		String sideAATM_MOC = resource.getAttribute(sideAATMMoid, "Moc").toString();
		String sideAATM_MOI = resource.getAttribute(sideAATMMoid, "Moi").toString();
		
		return sideAATM_MOC+" "+sideAATM_MOI;
	}
}
