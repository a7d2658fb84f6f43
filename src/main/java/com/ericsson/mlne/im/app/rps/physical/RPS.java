/*
 * Models an RPS plug-in module and converts its slot selection between the device's 24-bit slot
 * mask and a compact AxxBitInteger for display. getRpsSlots and setRpsSlots both build the same
 * sorted union of available and selected slots through getSlotsList, which leaves out slot 14. Bit
 * positions therefore name the same slots in both directions, provided the device lists do not
 * change between read and write. The class also reads mode attributes with defaults on failure,
 * checks for a PR 1+1 setup and builds the channel-alarm attribute group.
 */
package com.ericsson.mlne.im.app.rps.physical;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.app.rps.status.RPSChannelAlarmsGroup;
import com.ericsson.mlne.im.common.physical.Module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxBitInteger;
import no.dravivio.common.val.AxxBitsString;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxValueConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class RPS extends Module implements IAttributeGroupProvider{

	private static final long serialVersionUID = 4909770961034706244L;
	
	/**
	 * Slot 14 is never offered for selection, but setRpsSlots always sets its bit when writing a
	 * selection.
	 */
	private static final int INT_PRCHANNEL_SLOT_NO 						= 14;
	private static final String HEX_AVAILABLE_SLOTS_PLACEHOLDER 		= "000000";
	private static final String HEX_FMTED_AVAILABLE_SLOTS_PLACEHOLDER 	= "00 00 00";
	private static final String STR_CONSTRAINT_RPS_SLOT 				= "RPS_SLOT";
	private static final String STR_EMPTY_AXXBITSTRING 					= "--none--";
	private static final String STR_EMPTY_AXXBITINTEGER 				= "-- none --"; 
	/**
	 * Bits per byte; INT_HEX_BITS_LEN / 4 gives two hex digits per byte.
	 */
	private static final int INT_HEX_BITS_LEN 							= 8;
	
	private static final String ATTR_RPS_CHANNEL_ALARMS_GROUP = "RPS_CHANNEL_ALARMS_GROUP"; 
	private static final String XF_RPS_CHANNELS_TABLE = "xfRpsChannelsTable";
	private static final String XF_RPS_CHANNELS_NAME = "xfRpsChannelsName";
	private static final String XF_RPS_CHANNELS_OPERATING_MODE = "xfRpsChannelsOperatingMode";
	private static final String XF_RPS_CHANNELS_ALARM_TABLE = "xfRpsBoardAlarmsOPStatusEntry";
	private static final int PREFERRED_CHANNEL_SUPPORT=0;	 
	
	/**
	 * Stays null until initStatusGroup runs, which getTitle triggers for the channel alarms group
	 * id.
	 */
	IAttributeGroupHelper rpsChannelAlarmsGroup = null; 

	public RPS(MBeanInfo info) {
		super(info);
	}

	public AxxEnum getType() {
		return new AxxEnum(74, "PLUGIN_UNIT");
	}

	public AxxBitInteger getRpsSlots(){
		// read available and selected slots, exclude prSlot & order ascend by slot number
		List<Integer> availableSlotsList = getSlotsList("AvailableSlots");
		List<Integer> selectedSlotsList = getSlotsList("SelectedSlots");
		
		Set<Integer> finalSlotsSet = new HashSet<Integer>();
		finalSlotsSet.addAll(availableSlotsList);
		finalSlotsSet.addAll(selectedSlotsList);
		// The set removes slots that appear in both lists before sorting.
		List<Integer> finalSlotsList = new ArrayList<Integer>(finalSlotsSet);
		Collections.sort(finalSlotsList);

		// value in AxxBitInteger range, highest bit is the lowest slot
		int value = 0;
		for (int i = 0; i < finalSlotsList.size(); i++) {
			// Iteration i reads the sorted slot at index size-1-i. Example: slots [2,5,9] with 2
			// and 9 selected: i=0 tests 9 and adds 1, i=1 tests 5 and adds nothing, i=2 tests 2
			// and adds 4, so value is 5 (binary 101).
			int bitPos = finalSlotsList.size() - i - 1;
			if (selectedSlotsList.contains(finalSlotsList.get(bitPos))){
				// Math.pow returns a double; the compound assignment narrows the sum back to int.
				value += Math.pow(2, i);
			}
		}

		AxxBitInteger bitInteger = new AxxBitInteger();
		AxxValueConstraint con = ConstraintRepositoryImpl.getInstance(
				getContainerId()).getConstraint(STR_CONSTRAINT_RPS_SLOT);
		
		bitInteger.setDynamicConstraint(con);
		// setValue takes the value as a decimal string.
		bitInteger.setValue(""+value);
		return bitInteger;		
	}

	public void setRpsSlots(AxxBitInteger rpsSlots) {
		// The empty display value writes the all-zero placeholder, which clears every slot bit,
		// slot 14 included, unlike the other branch.
		if (rpsSlots.toString().equals(STR_EMPTY_AXXBITINTEGER)){
			resource.setAttribute(moid,"SelectedSlots",new ByteArray(HEX_FMTED_AVAILABLE_SLOTS_PLACEHOLDER));
		} else {
			// slot lists here exclude prSlot
			List<Integer> availableSlotsList = getSlotsList("AvailableSlots");
			List<Integer> selectedSlotsList = getSlotsList("SelectedSlots");
			
			Set<Integer> finalSlotsSet = new HashSet<Integer>();
			finalSlotsSet.addAll(availableSlotsList);
			finalSlotsSet.addAll(selectedSlotsList);
			List<Integer> finalSlotsList = new ArrayList<Integer>(finalSlotsSet);
			Collections.sort(finalSlotsList);

			int finalSlotsNum = finalSlotsList.size();
			// convert to byte array format
			int slotMask = 0;
			int slotBit = 1;
			// Bit i of the AxxBitInteger maps back to sorted index finalSlotsNum-i-1, the reverse
			// of the mapping in getRpsSlots.
			for (int i =  finalSlotsNum - 1; i >= 0; i--)
				if (rpsSlots.isBitposSet(i)) {
					// slot number belonging to this bit position of the AxxBitInteger
					int value = finalSlotsList.get(finalSlotsNum - i - 1).intValue();
					// Slot n sets bit 23-n of the 24-bit mask, so lower slots sit in higher bits;
					// e.g. slot 2 sets bit 21, which is 0x200000.
					slotMask |= slotBit << 24 - value - 1;
				}

			// do OR with Prchannel
			slotMask = slotMask | slotBit << 24 - INT_PRCHANNEL_SLOT_NO - 1;
			
			String hexString = Integer.toHexString(slotMask);
			// Left-pads the hex string to six digits, e.g. 0x200 becomes "000200".
			hexString = HEX_AVAILABLE_SLOTS_PLACEHOLDER.substring(0,HEX_AVAILABLE_SLOTS_PLACEHOLDER.length() - hexString.length()) + hexString;
			String formatedByteArray = "";
			// Splits the six digits into space-separated bytes, e.g. "200200" becomes "20 02 00".
			for (int pos = 0; pos < HEX_AVAILABLE_SLOTS_PLACEHOLDER.length(); pos += INT_HEX_BITS_LEN / 4) {
				formatedByteArray = formatedByteArray
				+ " "+ hexString.substring(pos, pos + INT_HEX_BITS_LEN / 4);
			}
			ByteArray slots = new ByteArray(formatedByteArray.trim());
			resource.setAttribute(moid, "SelectedSlots", slots);				
		}
	}
	
	/**
	 * If the read throws, the default value 2 is returned whatever OperStatus is, with an early
	 * return when it is 3; only a successful non-null read replaces the default.
	 */
	public AxxEnum getPMView() {
		AxxEnum result = new AxxEnum(2, "ENABLE_STATUS");
		Object obj = null;
		try{
			obj = resource.getAttribute(moid, "PMView");
		} catch (SystemException se){
			AxxEnum status = (AxxEnum)this.getAttribute("OperStatus");
			if(status.value()==3 ){
				return result;
			}
		}
		if (obj!=null) {
			result.setValue((Integer)obj);
		}
		return result;
	}	
	
	/**
	 * Same pattern as getPMView, with default value 1 on a failed read.
	 */
	public AxxEnum getOperatingMode() {
		AxxEnum result = new AxxEnum(1, "RPS_OPERATING_MODE");
		Object obj = null;
		try{
			obj=resource.getAttribute(moid, "OperatingMode");
		}catch (SystemException se){
			AxxEnum status = (AxxEnum)this.getAttribute("OperStatus");
			if(status.value()==3 ){
				return result;
			}			
		}
		if (obj!=null) {
			result.setValue((Integer)obj);
		}
		return result;	
	}
	
	public Boolean getIsPR1Plus1() {
		// The PR slot depends on the chassis type. A PR board of MMU type with 1 Wire or 2 Wire protection is configured as PR 1+1.
		Boolean result = false;
		// Chassis value 15 puts the PR board in slot 4 and value 18 puts it in slot 14; any other
		// chassis, or none, leaves 0 and gives false.
		int prSlotNo = 0;
		try {
			AxxEnum chassisType = Util.getChassisType();
			if (chassisType != null) {
				switch(chassisType.value()) {
					case 15		: prSlotNo = 4;
								  break;
					case 18		: prSlotNo = 14;
								  break;		
				}
			}
			if (prSlotNo == 0) {
				return result;
			}
			MOID prMoid = Util.lookupModuleMOID(prSlotNo);
			if ((Boolean)this.getAttribute(prMoid, "IsMMUType")) {
				AxxEnum protType = (AxxEnum)this.getAttribute(prMoid, "Radio_Link_Terminal_Near_End.Protection");
				if (protType != null) {
					// Protection values 3 and 4 are the ones treated as 1+1.
					if ((protType.value() == 4) || (protType.value() == 3)) {
							result = true;
					}
				}
			} else {
				return result;
			}
		} catch (Exception e) {
			log.error(e);
		}
		return result;
	}
	
	/*
	 * This method is to : 
	 * 1) get given slot list;
	 * 2) exclude prSlot
	 */
	private ArrayList<Integer> getSlotsList(String attr){
		// A failed read gives an empty list; it is logged only when OperStatus is not 3.
		ByteArray slotsBit = null;
		try {
			slotsBit = (ByteArray)resource.getAttribute(moid, attr);
		}
		catch (Exception e) {
			if (((AxxEnum)this.getAttribute("OperStatus")).value() != 3)
				log.error(e.getMessage());
			return new ArrayList<Integer>();
		}
		// Whitespace is stripped from the byte display and the width is set to the byte count
		// times 8. The result's toString is then split on commas and each part parsed as a slot
		// number, with "--none--" meaning no slots.
		AxxBitsString slots = new AxxBitsString(slotsBit.toString().replaceAll(
				"\\s", ""), slotsBit.length() * INT_HEX_BITS_LEN);
		ArrayList<Integer> newList = new ArrayList<Integer>();
		if (null == slots.toString() || STR_EMPTY_AXXBITSTRING.equals(slots.toString())) {
			return newList;
		} else {
			String[] slotsArr = slots.toString().split(",");
			for (String slot : slotsArr) {
				// Slot 14 is filtered out here, so neither slot method ever maps a bit to it.
				if (!slot.equals(String.valueOf(INT_PRCHANNEL_SLOT_NO))) {
					newList.add(Integer.parseInt(slot));
				}
			}
			return newList;
		}
	}
	
	/**
	 * Only the channel alarms group id is recognised. Each call rebuilds the group, and
	 * getFieldInfo reads that group while ignoring its own id, so getTitle must have run first.
	 */
	public String getTitle(String id){
		if(id.equals(ATTR_RPS_CHANNEL_ALARMS_GROUP)){
			initStatusGroup(id);
			return rpsChannelAlarmsGroup.getTitle();
		}
		return null;
	}
	
	public List<FieldInfo> getFieldInfo(String id){
		return rpsChannelAlarmsGroup.getFieldInfo();
	}
	
	public MOID getProvider(){
		return moid;
	}
	
	public boolean getPreferredChannelSupported() {
		boolean OpPreferredSupported = false;
		ByteArray bits = null;
		try {
			// Any read failure, or a null value, gives false; otherwise bit 0 of bits.byteValue()
			// decides.
			bits = (ByteArray)this.resourceGetAttribute(moid, "RPSCapability");
		} catch (Exception e) {
			OpPreferredSupported = false;
		}
		if (bits != null) {
			if (BitsWrap.getBitValue(bits.byteValue(), PREFERRED_CHANNEL_SUPPORT)) {
				OpPreferredSupported = true;
			}
		}
		return OpPreferredSupported;
	}

	/**
	 * Synchronized because it replaces the shared group field. It reads names and operating modes
	 * from the channel table, then creates one alarms-table MOID per index row, using that row's
	 * first index value as instance, e.g. "xfRpsBoardAlarmsOPStatusEntry:3".
	 */
	public synchronized void initStatusGroup(String id){
		MOIDList m = new MOIDList();
		SnmpAdapter adapter = ((SnmpResource)resource.getResourceImpl()).getAdapter();
		SnmpTable rpsChannelTable = adapter.getTable(XF_RPS_CHANNELS_TABLE, new String[] {XF_RPS_CHANNELS_NAME, XF_RPS_CHANNELS_OPERATING_MODE}, -1, null);
		SnmpTable indexTable = rpsChannelTable.getIndexTable();
		for (int rowId=0; rowId<indexTable.getRowCount(); rowId++) {
			MOID rowMoid = new MOID("com.ericsson.mlne.im.app.rps.physical.RPSChannelAlarmsTable",XF_RPS_CHANNELS_ALARM_TABLE +":"+indexTable.getValueAt(rowId,0),resource.getRID());	
			m.add(rowMoid);
		}		
		rpsChannelAlarmsGroup = new RPSChannelAlarmsGroup(id, null, m, getContext());
	}

}
