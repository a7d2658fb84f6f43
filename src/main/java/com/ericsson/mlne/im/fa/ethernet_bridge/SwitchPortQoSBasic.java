/*
 * Managed bean for a switch port's basic QoS settings. getPortID queries the
 * SwitchPortsConfigAndStatus bean indexed "Switch Port:" plus this bean's index and reads its
 * PortID. getAttributes post-processes the TrustedPort enum: when FtpUtil reports an FTP version
 * of 2 or lower, the value is rebuilt with a constraint that drops the option with value 7.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.FtpUtil;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Implementation of the customized Java class for the Managed Resource Bean type: SwitchPortQoSBasic.
 */
public class SwitchPortQoSBasic
  extends MrBean
  implements IMC
{
  private static final long serialVersionUID = -2940856632060205079L;

  public SwitchPortQoSBasic(MBeanInfo info)
  {
    super(info);
  }

  /**
   * Returns the first match, or null when the query finds none.
   */
  private MOID getSwitchPortConfigAndStatusMoid()
  {
      MOID configAndStatusMoid = null;
      MOIDList moidList = resource.queryMBeans(
          new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortsConfigAndStatus", 
          "Switch Port:" + getIndexString(), resource.getRID()));
      if (moidList.size() > 0)
          configAndStatusMoid = moidList.get(0);
      return configAndStatusMoid;
  }

  public int getPortID() 
  {
      int portID = 0;
      MOID configAndStatusMoid = null;
      
      configAndStatusMoid = getSwitchPortConfigAndStatusMoid();
      portID = ((Integer) getAttribute(configAndStatusMoid, "PortID")).intValue();
      
      return portID;
  }
  
  public AttributeList getAttributes(String[] attributes) {
		AttributeList al = super.getAttributes(attributes);
		// The attribute is removed and added back, so the filtered value replaces the original; if
		// TrustedPort is absent, the list is returned unchanged.
		Attribute trustPort = al.removeAttribute("TrustedPort");
		if (trustPort != null) {
			AxxEnum value = (AxxEnum) trustPort.getValue();
			value = filterIpv4AndV6(value);
			al.add(new Attribute("TrustedPort", value));
		}
		return al;
	}

	protected AxxEnum filterIpv4AndV6(AxxEnum value) {
		if (FtpUtil.getInstance().getFtpVersion() <= 2) {
			return trimIpv4AndIpv6(value);
		}
		return value;
	}

	/**
	 * Copies every allowed value except 7 into a new constraint with the same id, and keeps the
	 * currently selected value.
	 */
	protected AxxEnum trimIpv4AndIpv6(AxxEnum value) {
		AxxEnumConstraint con = new AxxEnumConstraint(value.getConstraintId());
		AxxEnumConstraint oldCon = (AxxEnumConstraint) value.getConstraint();
		for (AxxEnum e : oldCon.getAxxValueSet()) {
			if (e.value() != 0x07) {
				con.addValue(Integer.parseInt(e.getValue().toString()), e.getLabel(), e.getDescription(), e.getId());
			}
		}
		return new AxxEnum(value.value(), con);
	}
}
