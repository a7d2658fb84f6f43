/*
 * Managed object for one clock port's statistics row, keyed by the same MOID index part as the
 * clock port. It builds a GUI link to that port's name object. It clears the port's counters by
 * writing xfPtpClearPortStatistics at this row's index with a null value.
 */
package com.ericsson.mlne.im.fa.ptp;

import com.ericsson.mlcraft.IMC;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

/**
 * PTP per port statistics. 
 * 
 */
public class PtpClockPortStatsTable extends PtpClockPortAssociation implements IMC {
	private static final long serialVersionUID = 1375273962446830586L;
	
	public PtpClockPortStatsTable(MBeanInfo info) {
		super(info);
	}
	
	public String getClockPortIndex() {
		return PtpUtil.getClockPortIndex(this.moid);
	}
	
	public GUIAttRef getClockPortNameRef(){
		MOID ptpMoid = getClockPortNameLinkMoid(this.moid);
		GUIAttRef ptpGuiAttRef = new GUIAttRef(new AttRef(ptpMoid));
		ptpGuiAttRef.add("LinkName",PtpUtil.getClockPortName(this.moid));
		return ptpGuiAttRef;
	}
	
	/**
	 * The link MOID reuses this object's index part and resource id under the xfPtpClockPortEntry
	 * prefix, so it points at the matching clock port.
	 */
	public static MOID getClockPortNameLinkMoid(MOID moid){
        MOID clockPortMoid = new MOID("com.ericsson.mlne.im.fa.ptp.ClockPortNameRef","xfPtpClockPortEntry:" + MOIDUtil.getIndexPart(moid),moid.getResourceId());
        return clockPortMoid;
	}
	
	public void setClearCounters(Integer idx){
		SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
		String index = MOIDUtil.getIndexPart(this.moid);
		adapter.setAttribute("xfPtpClearPortStatistics", index, null);
	}
}
