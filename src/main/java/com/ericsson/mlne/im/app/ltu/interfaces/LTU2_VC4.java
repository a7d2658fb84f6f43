/*
 * Adapts the shared VC_4 managed object in the same way as the VC-12 variant. It looks up
 * ancestors for the configure-all MOID and the unit id, and gives Boolean views over integer
 * attributes stored as 1 for true and 2 for false. Its PM view status also depends on an
 * availability check from LtuAlarmHelper.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;
import com.ericsson.mlne.im.common.interfaces.VC_4;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class LTU2_VC4 extends VC_4 {

	private LtuAlarmHelper helper=null;

	/**
	 * serial version ID
	 */
	private static final long serialVersionUID = -2876014139478384568L;

	public LTU2_VC4(MBeanInfo info) {
		super(info);
		helper=new LtuAlarmHelper(this);
	}
	@Override
	public String getConfigureAllVC_12MOID() {
		// Uses 7 as the search argument where LTU2_VC12 passes 8; the result is converted to a
		// string directly.
		MOID parentMOID = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.ltu.physical.LTU2_155", 7);
		return parentMOID.toString();
	}
	public Boolean getEnablePerfMonValVC4() {
		return getPMViewEnableVal("EnablePerfMonValVC4");
	}

	public void setEnablePerfMonValVC4(Boolean val) {
		setPMViewEnableVal("EnablePerfMonValVC4", val);
	}

	public Boolean getTrailTraceEnabled() {
		// Unlike the PM view accessors, the trail trace getter and setter catch nothing, so any
		// exception from resource reaches the caller. The getter is true only when the stored
		// value is 1.
		Integer value=((Integer) resource.getAttribute(moid, "TrailTraceEnabled")).intValue();
		return value.intValue() == 1;
	}

	public void setTrailTraceEnabled(Boolean value) {
		Integer val=new Integer(
				value.booleanValue() ?
						1 :
							2);
		resource.setAttribute(moid,"TrailTraceEnabled" ,val );
	}

	@Override
	public String getUnitId() {
		MOID ltuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.ltu.physical.LTU", 7);
		String unitId = null;
		if (ltuMoid != null) {
			unitId = (String) this.getAttribute(ltuMoid, "Moc") + " " + (String) this.getAttribute(ltuMoid, "Moi");
		}
		return unitId;
	}
	
	@Override
	public AxxEnum getPmViewStatus(){
		// Gives 1 or 2 from the enable attribute when the helper reports the interface available,
		// and 3 otherwise without reading the attribute.
		if(helper.isInterfaceAvailable()){
		return	new AxxEnum((getEnablePerfMonValVC4().booleanValue()?1:2),"PM_VIEW");
		}
		return new AxxEnum(3, "PM_VIEW");
	}

	protected Boolean getPMViewEnableVal(String name){
		// Returns false on any read failure; only OperationException is logged.
		Boolean enabled = new Boolean(false);
		try {
			int pmView = ((Integer) resource.getAttribute(moid, name)).intValue();
			enabled = new Boolean(pmView == 1);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		}catch(Exception e){
			//nothing to do
		}
		return enabled;
	}

	protected void setPMViewEnableVal(String name, Boolean val){
		Integer enabled = new Integer(val.booleanValue() ? 1 : 2);
		try {
			resource.setAttribute(moid, name, enabled);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		}catch(Exception e){
			//nothing to do
		}
	}
	
	@Override
	public String getHelpContext() {
		if(MLNEUtil.isML66()) return "ML66";
		return null;
	}
}
