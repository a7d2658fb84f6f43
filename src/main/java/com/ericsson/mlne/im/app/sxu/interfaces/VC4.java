/*
 * Exposes a VC-4 interface's alarms, PM view switch and cross connect state, and builds TU-3 and
 * TU-12 selection lists and status groups from the object's children, found through
 * RelationSearchUtil. The constructor fills static tables that map each alarm name to a bit
 * position and a status attribute, and the alarm getters pass the name to the inherited
 * getAlarmVal. For the attribute-group interface, getFieldInfo and getTitle first call
 * initStatusGroup with the same id. That call rebuilds the matching group field from the current
 * children, and the caller then reads from that field.
 */
package com.ericsson.mlne.im.app.sxu.interfaces;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.status.TU12StatusGroup;
import com.ericsson.mlcraft.common.status.TU3StatusGroup;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;

import java.util.HashMap;
import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * VC-4 wrapper that also supplies TU-3 and TU-12 status groups to the client through
 * IAttributeGroupProvider.
 */
public class VC4 extends SxuInterface  implements IAttributeGroupProvider{

	private static final long serialVersionUID = 8982714372996246283L;
	/**
	 * These two ids are the only values that initStatusGroup, getFieldInfo and getTitle act on;
	 * the comparisons call equals on the argument, so a null id throws NullPointerException.
	 */
	private static final String TU3_STATUS_GROUP_ID = "VC4_TU3_GROUP";
	private static final String TU12_STATUS_GROUP_ID = "VC4_TU12_GROUP";
	/**
	 * Hold the most recently built groups; each is null until initStatusGroup runs with its id.
	 */
	private IAttributeGroupHelper TU3StatusGroup = null;
	private IAttributeGroupHelper TU12StatusGroup = null;
	
	public VC4(MBeanInfo info) {
		super(info);
		
		
		// UASNE and UASFE reuse positions 0 and 1 because they are read from AlarmStatusBits2; the
		// other nine use AlarmStatusBits1 at positions 0 to 8.
		alarmToBitPosMapper.put("AIS", new Integer(0));
		alarmToBitPosMapper.put("RDI", new Integer(1));
		alarmToBitPosMapper.put("EXC", new Integer(2));
		alarmToBitPosMapper.put("DEG", new Integer(3));
		alarmToBitPosMapper.put("TIM", new Integer(4));
		alarmToBitPosMapper.put("Unequipped", new Integer(5));
		alarmToBitPosMapper.put("LOP", new Integer(6));
		alarmToBitPosMapper.put("PLM", new Integer(7));
		alarmToBitPosMapper.put("LOM", new Integer(8));
		alarmToBitPosMapper.put("UASNE", new Integer(0));
		alarmToBitPosMapper.put("UASFE", new Integer(1));
		
		alarmToAttributeMapper.put("AIS", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("RDI", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("EXC", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("DEG", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("TIM", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("Unequipped", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("LOP", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("PLM", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("LOM", new String("AlarmStatusBits1"));
		alarmToAttributeMapper.put("UASNE", new String("AlarmStatusBits2"));
		alarmToAttributeMapper.put("UASFE", new String("AlarmStatusBits2"));
	}

	public boolean getIsCrossConnected(){
		// Cross connected if any TU-12 or TU-3 child reports IsCrossConnected; with no children
		// the result is false.
		MOIDList interfaces = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.sxu.interfaces.TU_12", 2);
		// addAll appends the TU-3 children to the list returned for TU-12, so one loop checks both
		// kinds.
		interfaces.addAll(RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.app.sxu.interfaces.TU_3", 1));
		if(interfaces.size() > 0){
			for( int i=0; i < interfaces.size();i++){
				// The Boolean is unboxed for the comparison, so a child with no IsCrossConnected
				// value throws NullPointerException; the first true child ends the scan.
				if( (Boolean)getAttribute(interfaces.get(i), "IsCrossConnected") == true)
					return true;
			}
			return false;
		}
		else{
			return false;
		}
		
	}
	
	/**
	 * Static and shared by every VC4 instance; each constructor puts the same eleven entries into
	 * each table again, and the protected getters below expose both tables.
	 */
	private static HashMap<String, Integer>			alarmToBitPosMapper = new HashMap<String, Integer>();
	private static HashMap<String, String>			alarmToAttributeMapper = new HashMap<String, String>();

	/**
	 * Handed to getAlarmVal by the alarm getters and returned by getPmview_attr.
	 */
	private final String 										pmview_attr = "EnablePerfMonValVC4";
	protected String getPmview_attr(){
		return pmview_attr;
	}
	protected HashMap<String, Integer> getAlarmToBitPosMapper() {
		return alarmToBitPosMapper;
	}
	
	protected HashMap<String, String> getAlarmToAttributeMapper() {
		return alarmToAttributeMapper;
	}
	
			
	public AxxEnum getAIS() {
		return getAlarmVal("AIS", pmview_attr);
	}

	public AxxEnum getRDI() {
		return getAlarmVal("RDI", pmview_attr);
	}

	public AxxEnum getEXC() {
		return getAlarmVal("EXC", pmview_attr);
	}

	public AxxEnum getDEG() {
		return getAlarmVal("DEG", pmview_attr);
	}

	public AxxEnum getTIM() {
		return getAlarmVal("TIM", pmview_attr);
	}

	public AxxEnum getUnequipped() {
		return getAlarmVal("Unequipped", pmview_attr);
	}

	public AxxEnum getLOP() {
		return getAlarmVal("LOP", pmview_attr);
	}

	public AxxEnum getPLM() {
		return getAlarmVal("PLM", pmview_attr);
	}

	public AxxEnum getLOM() {
		// LOM is passed no PM view attribute, unlike every other alarm here.
		return getAlarmVal("LOM", null);
	}

	public AxxEnum getUASNE() {
		return getAlarmVal("UASNE", pmview_attr);
	}
	public AxxEnum getUASFE() {
		return getAlarmVal("UASFE", pmview_attr);
	}
	
	public Boolean getEnablePerfMonValVC4() {
		return getPMViewEnableVal("VC4PMView");
	}
	public void setEnablePerfMonValVC4(Boolean val) {
		setPMViewEnableVal("VC4PMView", val);
	}
	
	public AxxEnum getVC4PMView()
	{
		// The value given to the constructor is replaced by setValue: 1 when the VC4PMView switch
		// is on, 2 when it is off; a null switch value throws on unboxing.
		AxxEnum notif = new AxxEnum(6, "NOTIFICATION_STATUS");
		Boolean res = getPMViewEnableVal("VC4PMView");
		notif.setValue(res ? 1 : 2);
		return notif;
	}	
	private AxxMOIDEnum getTUxSelect(String name){
		AxxMOIDEnum tuxList = null;
		String[] toClasses = {name};
		// Each child becomes an entry keyed by its list index as a string, and the selection
		// starts at key 0.
		MOIDList tuxMoidList = RelationSearchUtil.getChildren(moid, toClasses, 2);		
		// With no children the constraint stays empty, yet the returned enum still selects key
		// "0". Each call builds a new constraint and enum, so the list tracks the current
		// children.
		AxxMOIDEnumConstraint tuxListConstraint = new AxxMOIDEnumConstraint("VC");		
		for(int i=0; i<tuxMoidList.size(); i++){
			tuxListConstraint.addValue(new Integer(i).toString(), tuxMoidList.get(i) , null);
		}
		tuxList = new AxxMOIDEnum("0",tuxListConstraint);
		return tuxList;
	}
	public AxxMOIDEnum getTU3Select() {
		AxxMOIDEnum val = null;
		// Delegates with the TU-3 class name; getTU12Select below does the same for TU-12.
		val = getTUxSelect("com.ericsson.mlne.im.app.sxu.interfaces.TU_3");
		return val;
		
	}
	public AxxMOIDEnum getTU12Select() {
		AxxMOIDEnum val = null;
		val = getTUxSelect("com.ericsson.mlne.im.app.sxu.interfaces.TU_12");
		return val;
		
	}
	/**
	 * Returns this object's own moid as the provider of the attribute groups.
	 */
	public MOID getProvider() {
		return moid;
	}
	/**
	 * Synchronized because each call rebuilds a group field that concurrent callers then read.
	 */
	public synchronized void initStatusGroup(String id){

		// Any id other than the two group constants falls through and leaves both group fields as
		// they were.
		if( id.equals(TU3_STATUS_GROUP_ID)) {
			
			MOIDList attachedTu3 = new MOIDList();
			String[] toClasses = {"com.ericsson.mlne.im.app.sxu.interfaces.TU_3"};
			attachedTu3 = RelationSearchUtil.getChildren(moid, toClasses, 2);
			
			// The group is rebuilt on every call, so it reflects the children present at that
			// moment.
			TU3StatusGroup = new TU3StatusGroup(id, "TU-3 Status", attachedTu3, getContext());
			
		}else if ( id.equals(TU12_STATUS_GROUP_ID)) {
			
			MOIDList attachedTu12 = new MOIDList();
			String[] toClasses = {"com.ericsson.mlne.im.app.sxu.interfaces.TU_12"};
			
			attachedTu12 = RelationSearchUtil.getChildren(moid, toClasses, 2);
			
			// Same rebuild as the TU-3 branch, for TU-12 children, replacing any earlier TU-12
			// group.
			TU12StatusGroup = new TU12StatusGroup(id, "TU-12 Status", attachedTu12, getContext());
		}
	}
	
	@Override
	public List<FieldInfo> getFieldInfo(String id) {

		if( id.equals(TU3_STATUS_GROUP_ID)) {
			
			// The group is initialised before use; the field is null until the first
			// initStatusGroup call.
			initStatusGroup(id);
			// Because initStatusGroup runs first, each call queries the children again and returns
			// field info from a newly built group.
			return TU3StatusGroup.getFieldInfo();
			
		}else if ( id.equals(TU12_STATUS_GROUP_ID)) {
			
			initStatusGroup(id);
			return TU12StatusGroup.getFieldInfo();
		}
		
		// Unknown group ids give null.
		return null;
	}

	@Override
	public String getTitle(String id) {
		
		if( id.equals(TU3_STATUS_GROUP_ID)) {

			initStatusGroup(id);
			// As in getFieldInfo, the title comes from a group rebuilt on this call, so asking
			// only for the title still queries the children.
			return TU3StatusGroup.getTitle();
			
		}else if ( id.equals(TU12_STATUS_GROUP_ID)) {
			
			initStatusGroup(id);
			return TU12StatusGroup.getTitle();
		}
		
		// Unknown group ids give null.
		return null;
	}
}
