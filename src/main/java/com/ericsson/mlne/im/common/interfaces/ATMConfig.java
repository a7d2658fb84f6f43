/*
 * ATM interface bean that reads its Moc and Moi attributes through the managed resource and
 * exposes the VPI range as an enum derived from the VCI and VPI bit counts.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

public class ATMConfig extends ATM implements IMC {
    private static final long serialVersionUID = 58301684037437029L;
    
    private static final String ATTR_MOC = "Moc";
    private static final String ATTR_MOI = "Moi";

    public ATMConfig(MBeanInfo info) {
        super(info);
    }
    
    @Override
    public String getMoc() {
        return (String) resource.getAttribute(moid, ATTR_MOC);
    }
    
    @Override
    public String getMoi() {
        return (String) resource.getAttribute(moid, ATTR_MOI);
    }
    
    @Override
    public String getMocMoi() {
    	// Joins the two with one space, e.g. Moc "ATM" and Moi "1" give "ATM 1".
    	return  getMoc() + " " + getMoi();
    }

	@Override
	public AxxEnum getVPIRange() {
		// falls back to 8 when no VCI bits are reported
		Integer defaultType = new Integer(0);
		// With zero VCI bits the range value is 8; otherwise it is the MaxVpiBits value, e.g. 12
		// gives an enum value of 12.
		if(getMaxVciBits().intValue() == 0)
			{
			defaultType = 8;
			}
		else
			{
			defaultType = getMaxVpiBits();
			}
		return new AxxEnum(defaultType.intValue(),  "VPI_RANGE");
	}

	@Override
	public void setVPIRange(AxxEnum newVpiRange) {
		// Writes through to MaxVpiBits, so getVPIRange returns the new value only while MaxVciBits
		// is non-zero.
		this.setMaxVpiBits(newVpiRange);
	}
}
