package com.ericsson.mlne.im.app.aau.common;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.AxxParam;
import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.common.val.AxxString;
import no.dravivio.mgt.MOID;

/**
 * The Class VpCConnFilterAction is used to get the filter parameter and set it to the strategy.
 */
public class VpCConnFilterAction extends AxxAction {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -533508893253641249L;
	
	/* (non-Javadoc)
	 * @see no.dravivio.client.gui.action.AxxAction#execute(no.dravivio.client.gui.action.AxxParam)
	 */
	public AxxResult execute(AxxParam inputParam) {
		// The cast requires a VpCConnFilterPara; any other AxxParam subtype throws
		// ClassCastException.
		VpCConnFilterPara param = (VpCConnFilterPara) inputParam;
		VpcConnInterfaceFilter vccConnInterfaceFilter = new VpcConnInterfaceFilter();
		String atmInterfaceName = param.atmInterfaceNameFilter.toString();
		vccConnInterfaceFilter.setAtmInterfaceName(atmInterfaceName);
		// setVpi trims its value, so surrounding spaces in the field do not stop a match.
		vccConnInterfaceFilter.setVpi(param.vpiFilter.toString());

		// The rid comes from the table MOID passed as a string, so ATM lookups use that AAU's
		// resource id.
		MOID aauMoid = MOID.createMOID(param.aauMoid.value());
		vccConnInterfaceFilter.setRid(aauMoid.getResourceId());
		vccConnInterfaceFilter.setResource(SnmpUtil.getSnmpResource());
		
		// The filter is stored in a static field, so every table using this strategy shares the
		// most recently set filter until it is replaced.
		AAU_VPCrossConn_OverviewTableStrategy.vpCConnInterfaceFilter = vccConnInterfaceFilter;
		return OK;
	}
	
	/**
	 * The Class VpCConnFilterPara extends from AxxParam: need three parameters:
	 * <br>
	 * atmInterfaceNameFilter is the selected ATM interface name;
	 * vpiFilter is the virtual path identifier filter;
	 * aauMoid is the moid of the AAU.
	 */
	public static class VpCConnFilterPara extends AxxParam {
		/**
		 * These three fields are filled by VpCConFilterFormHandler before execute reads them; a
		 * value left unset may fail when execute calls toString on it.
		 */
		public AxxString atmInterfaceNameFilter = AxxString.create(null, null, "ATM interface name filter");
		public AxxString vpiFilter = AxxString.create(null, null, "Vpi filter");
		public AxxString aauMoid = AxxString.create(null, null, "AAU moid");
	}
}
