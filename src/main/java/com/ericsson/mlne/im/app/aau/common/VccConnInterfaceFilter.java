package com.ericsson.mlne.im.app.aau.common;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.RID;

/**
 * The Class VccConnInterfaceFilter.
 */
public class VccConnInterfaceFilter implements VC_VPConnFilterInterface{


	/** The Constant VCC_REGEX. */
	private static final String VCC_REGEX = "\\.";
	
	/** The Constant SIDEA_NAME_INDEX. */
	private static final int SIDEA_NAME_INDEX = 1;
	
	/** The Constant SIDEA_VPI_INDEX. */
	private static final int SIDEA_VPI_INDEX = 2;
	
	/** The Constant SIDEA_VCI_INDEX. */
	private static final int SIDEA_VCI_INDEX = 3;
	
	/** The atm interface name. */
	private String atmInterfaceName ="";
	
	/** The vpi. */
	private String vpi ="";
	
	/** The vci. */
	private String vci ="";
	
	/** The rid to represent the aau. */
	private RID rid;
	
	/** The resource to get from snmp. */
	private ManagedResource resource;
	/* (non-Javadoc)
	 * @see com.ericsson.mlne.im.app.aau.common.VC_VPConnFilterInterface#filter(java.lang.String)
	 */
	public boolean filter(String validateParam){
		// The row key is split on dots; element 0 is never read, so the key needs at least four
		// parts or the lookups below throw ArrayIndexOutOfBoundsException.
		String[] vccConnCont = validateParam.split(VCC_REGEX);
		boolean sideAFilterSign = false;
		// An "All" selection matches every row before any split part or SNMP attribute is read.
		if(atmInterfaceName.startsWith("All"))
			return true;
		// The VCI and VPI checks run first, so the two SNMP reads in getATMName happen only for
		// rows whose numbers already match.
		if(vpc_vci_filter(vccConnCont[VccConnInterfaceFilter.SIDEA_VCI_INDEX],vci) &&
				vpc_vci_filter(vccConnCont[VccConnInterfaceFilter.SIDEA_VPI_INDEX],vpi) &&
				atmInterfaceName_filter(getATMName(vccConnCont[VccConnInterfaceFilter.SIDEA_NAME_INDEX]))){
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
	
	/* (non-Javadoc)
	 * @see com.ericsson.mlne.im.app.aau.common.VC_VPConnFilterInterface#getVpi()
	 */
	public String getVpi() {
		return vpi;
	}

	/* (non-Javadoc)
	 * @see com.ericsson.mlne.im.app.aau.common.VC_VPConnFilterInterface#setVpi(java.lang.String)
	 */
	public void setVpi(String vpi) {
		// Trimming here means a filter of " 5 " matches a row part of "5"; a null argument throws
		// NullPointerException.
		this.vpi = vpi.trim();
	}

	/* (non-Javadoc)
	 * @see com.ericsson.mlne.im.app.aau.common.VC_VPConnFilterInterface#getVci()
	 */
	public String getVci() {
		return vci;
	}

	/* (non-Javadoc)
	 * @see com.ericsson.mlne.im.app.aau.common.VC_VPConnFilterInterface#setVci(java.lang.String)
	 */
	public void setVci(String vci) {
		this.vci = vci.trim();
	}

	/**
	 * Gets the aTM name by the sideA instance id.
	 *
	 * @param instanceId the instance id
	 * @return the aTM name
	 */
	private String getATMName(String instanceId){
		// The ATM object is located under the AAU rid, so setRid and setResource must be called
		// before filter or this throws NullPointerException.
		MOID sideAATMMoid = new MOID("com.ericsson.mlne.im.common.interfaces.ATM",
										  "ATM:" + instanceId.trim(), rid);

		String sideAATM_MOC = resource.getAttribute(sideAATMMoid, "Moc").toString();
		String sideAATM_MOI = resource.getAttribute(sideAATMMoid, "Moi").toString();
		
		// The label is the Moc and Moi joined by one space, so it can match the combo box text.
		return sideAATM_MOC+" "+sideAATM_MOI;
	}
	
	/**
	 * Filter by Vpc or Vci.
	 *
	 * @param paraValue the original value from the table
	 * @param filterValue the filter vlue
	 * @return true, if the filter value is empty or equals the table value
	 */
	private boolean vpc_vci_filter(String paraValue,String filterValue){
		// An empty filter value disables this check; otherwise the match must be exact, so "5"
		// does not match "05".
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
}
