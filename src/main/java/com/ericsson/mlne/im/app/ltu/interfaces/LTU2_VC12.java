/*
 * Adapts the shared VC_12 managed object by walking up the relation tree to find the ancestors
 * that supply the configure-all MOID and the unit id. It maps the PM view enable attribute between
 * the stored integers 1/2 and Boolean, and caps the most severe alarm reported by the management
 * server.
 */
package com.ericsson.mlne.im.app.ltu.interfaces;

import com.ericsson.mlcraft.alarmhandling.AlarmHandlingStrategyImpl;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.app.ltu.common.LtuAlarmHelper;
import com.ericsson.mlne.im.common.interfaces.VC_12;

import java.util.Properties;

import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class LTU2_VC12 extends VC_12 {

	private static final long serialVersionUID = 3714291237700205210L;
	private LtuAlarmHelper helper=null;
	private AlarmHandlingStrategyImpl alarmHandler = null;
	public LTU2_VC12(MBeanInfo info) {
		super(info);
		helper=new LtuAlarmHelper(this);
		alarmHandler = new AlarmHandlingStrategyImpl();
		alarmHandler.init(new Properties());
	}

	@Override
	public String getConfigureAllVC_12MOID() {
		// Searches the ancestors for the LTU2_155 physical class with the argument 8 and returns
		// the result as a string; LTU2_VC4 passes 7 here.
		MOID parentMOID = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.ltu.physical.LTU2_155", 8);
		return parentMOID.toString();
	}
	
	public Boolean getEnablePerfMonValVC12() {
		return getPMViewEnableVal("EnablePerfMonValVC12");
	}

	public void setEnablePerfMonValVC12(Boolean val) {
		setPMViewEnableVal("EnablePerfMonValVC12", val);
	}

	@Override
	public AxxEnum getPmViewStatus(){
		// Status is 1 when the enable attribute reads 1, and 2 otherwise, including when the read
		// failed.
		return	new AxxEnum((getEnablePerfMonValVC12().booleanValue()?1:2),"PM_VIEW");
	}
	
	/**
	 * Only a stored value of exactly 1 gives true. Any read failure leaves false, and only
	 * OperationException is logged.
	 */
	protected Boolean getPMViewEnableVal(String name){
		Boolean enabled = new Boolean(false);
		try {
			int pmView = ((Integer) resource.getAttribute(moid, name)).intValue();
			enabled = new Boolean(pmView == 1);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		}catch(Exception e){
			//do nothing
		}
		return enabled;
	}

	protected void setPMViewEnableVal(String name, Boolean val){
		// true is stored as 1 and false as 2. Exceptions are caught here and are not passed to the
		// caller.
		Integer enabled = new Integer(val.booleanValue() ? 1 : 2);
		try {
			resource.setAttribute(moid, name, enabled);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		}catch(Exception e){
			//do nothing
		}
	}

	@Override
	public String getUnitId() {
		// Builds "Moc Moi" from the nearest LTU ancestor, joined by one space, or returns null
		// when no ancestor is found.
		MOID ltuMoid = RelationSearchUtil.getParent(this.moid, "com.ericsson.mlne.im.app.ltu.physical.LTU", 8);
		String unitId = null;
		if (ltuMoid != null) {
			unitId = (String) this.getAttribute(ltuMoid, "Moc") + " " + (String) this.getAttribute(ltuMoid, "Moi");
		}
		return unitId;
	}

	@Override
	public AxxEnum getAlarmStatusSummary() {
		// Returns the smaller of 6 and the server's MostSevereAlarm value, so 4 stays 4 and 9
		// becomes 6. Any failure returns 6.
		int maxSev=6;
		try {
			int sev = ((AxxEnum)context.getManagementServer().getAttribute(moid, "MostSevereAlarm")).value();
			if(sev < maxSev) maxSev = sev;
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (Exception e) {
			Logger.getLogger().warn(e);
		}
		return new AxxEnum(maxSev,"MLCRAFT_SEVERITY");
	}
	
	@Override
	public String getHelpContext() {
		if(MLNEUtil.isML66()) return "ML66";
		return null;
	}
}
