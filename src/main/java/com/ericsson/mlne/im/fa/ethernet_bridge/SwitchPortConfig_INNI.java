/*
 * Reports which frame types a switch port admits, as a FRAME_TYPE_ADMIT enum value derived from
 * the acceptable-frame-type bits of the port's UNI configuration. It takes the first
 * SwitchPortsConfigAndStatus bean on the resource and reads its PortRole. Only for roles 2 and 6
 * does it follow the SwitchPortConfig_UNI reference to those bits.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLCraftConstants;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class SwitchPortConfig_INNI extends AbstractPortRoleHandler implements MLCraftConstants {

  private static final long serialVersionUID = -8675360592495394349L;
  
  /**
   * Bit positions within the AcceptableFrameTypesBits bytes, tested with BitsWrap.getBitValue.
   */
  private final int ADMIT_UNTAGGED_BITS_POS = 0;
  private final int ADMIT_VLAN_TAGGED_BITS_POS = 2;

  public SwitchPortConfig_INNI(final MBeanInfo info) {
    super(info);
  }
  
  public AxxEnum getFrameTypeAdmit() {
		// 0 is the answer for other port roles and when the bits come back null.
		AxxEnum result = new AxxEnum(0 , "FRAME_TYPE_ADMIT");		
		MOID switchPortConfAndStatusMOID = getSwitchPortConfigAndStatusMOID();
		Integer portRole = (Integer)resource.getAttribute(switchPortConfAndStatusMOID, "PortRole");
		if (portRole.intValue() == 2 || portRole.intValue() == 2 || portRole.intValue() == 6) {
			MOID UNIMoid = (MOID)resource.getAttribute(switchPortConfAndStatusMOID, "SwitchPortConfig_UNI");
			ByteArray octetString = (ByteArray)resource.getAttribute(UNIMoid, "AcceptableFrameTypesBits");
			if (octetString != null) {
				// Bits 2 and 0 both set give 3, bit 2 alone gives 0, and bit 2 clear gives 2
				// whatever bit 0 holds.
				if (BitsWrap.getBitValue(octetString.byteValue(), ADMIT_VLAN_TAGGED_BITS_POS)) {
					if (BitsWrap.getBitValue(octetString.byteValue(), ADMIT_UNTAGGED_BITS_POS)) {
						result = new AxxEnum(3 , "FRAME_TYPE_ADMIT");
					} else {
						result = new AxxEnum(0 , "FRAME_TYPE_ADMIT");
					}	
				} else {
					result = new AxxEnum(2 , "FRAME_TYPE_ADMIT");
				}				
			}	else {
				logDebug("getAcceptableFrameTypeAdmit");
			}			
		} 
	    return result;
  }
  
  private MOID getSwitchPortConfigAndStatusMOID() {
		// The query uses a null object id, and the first returned bean is used.
		MOID searchMoid = new MOID( "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", null, moid.getResourceId());
		MOIDList switchPortMOIDS = context.getManagementServer().queryMBeans(searchMoid);	
		return switchPortMOIDS.get(0);
  }
  
  public void logDebug(final String FunctionName) {
	   log.debug("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_INNI."  
	  		   				   + FunctionName 
	  		   				   + ":"
							   + " "
							   + "An SNMP call for the attribute"
							   + " "
							   + "AcceptableFrameTypesBits"
							   + " "
							   + "returned null");
  }
}
