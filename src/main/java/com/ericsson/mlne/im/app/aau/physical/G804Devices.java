package com.ericsson.mlne.im.app.aau.physical;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * <p>Title: G804Devices</p>
 */
public class G804Devices extends MrBean {

	private static final long serialVersionUID = -2604661922316385336L;

	public G804Devices(MBeanInfo beanInfo) {
		
		super(beanInfo);
	
	}
	
	/**
	 * Calculates the MOID for the E1 Port
	 * @return MOID instance of E1
	 */
	
	public MOID getE1sIndex() {
		
		// The E1 port shares the G.804 device's index part, so device index 3 maps to "E1:3".
		MOID g804Moid = getId();
		
		String e1Rid = "E1:"+MOIDUtil.getIndexPart(g804Moid);

		MOID e1 = new MOID("com.ericsson.mlne.im.common.interfaces.E1", e1Rid , moid.getResourceId()) ;
    
		return e1;
	}
	
	public String getG804DeviceIndex() {

	  Object o = resource.getAttribute(moid, "G804DeviceIndex"); 
      // Throws NullPointerException if the device has no G804DeviceIndex attribute.
      return "Device " + o.toString();
	}
	
	/**
	 * Gets the ATMConfig for this G804Device
	 * @return AttRef of MOType ATMConfig
	 */
	
	public AttRef getATMConfig() {
			
		String atmInstance = resource.getAttribute(moid, "AtmInstance").toString(); 
		
		String atmOid = "ATM:"+ atmInstance;
		
		MOID atm = new MOID("com.ericsson.mlne.im.common.interfaces.ATMConfig", atmOid , moid.getResourceId()) ;

		return new AttRef(atm);
	}
	
	/**
	 * Calculates the MOID for this ATM port
	 * @return MOID instance of ATM, or null if AtmInstance cannot be read
	 */
	
	public MOID getAtmIndex() {
		
		
		// Returns null rather than throwing, so callers must check for null.
		try {
		String atmInstance = resource.getAttribute(moid, "AtmInstance").toString(); 
		
		String atmRid = "ATM:"+ atmInstance ;
		
		MOID atm = new MOID("com.ericsson.mlne.im.common.interfaces.ATM", atmRid , moid.getResourceId()) ;
		
		return atm;

		} catch (Exception e){
			// The failure is only logged at debug level
			log.debug("Attempting to get AtmInstance failed. This warning can be safely ignore "+e);
			return null;
		}
    
	}

}
