/*
 * Exposes one slot status row's attributes, read through the inherited resource and MOID, as
 * display strings and a clear-reservation flag. getSlot finds the matching Slot object's label
 * and, on some CN node types, renames its leading position to master or slave. getSlotState joins
 * the SlotState text with the texts of set equipment status bits. Reads go through getState, which
 * turns several failures into null.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.gui.action.AxxResult;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.SystemException;
import no.dravivio.im.common.ByteArray;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

/**
 * Defines the status table information in Slot Inventory Object.
 */
public class SlotStatusTable extends MrBean {

	private static final long serialVersionUID = -486118211712617275L;
	private static TranslationManager tm = TranslationManager.getInstance();
	private final String masterName = "master";
	private final String slaveName = "slave";
	/**
	 * Matches slot labels made only of digits, such as "5"; setClearReservation runs the client
	 * action only for those.
	 */
	private static final Pattern POSITIVE = Pattern.compile("^\\d+$");

	// map pos to SlotState
	private static HashMap<Integer, String> posToStatusMapper = new HashMap<Integer, String>();
	
	/**
	 * Constructor for SlotStatusTable.
	 * 
	 * @param info MBeanInfo
	 */
	public SlotStatusTable(MBeanInfo info) {
		super(info);
		// Each construction rewrites these five shared static entries with current translations;
		// the keys are the bit positions getSlotState reads, and the map size bounds that loop.
		posToStatusMapper.put(new Integer(0), tm.getString("$MLCraftCommon.SLOTSTATE_UNSUPPORTED_UNIT_TYPE"));
		posToStatusMapper.put(new Integer(1), tm.getString("$MLCraftCommon.SLOTSTATE_WRONG_POSITION"));
		posToStatusMapper.put(new Integer(2), tm.getString("$MLCraftCommon.SLOTSTATE_RESERVED_POSITION"));
		posToStatusMapper.put(new Integer(3), tm.getString("$MLCraftCommon.SLOTSTATE_INSUFFICIENT_RESOURCES"));
		posToStatusMapper.put(new Integer(4), tm.getString("$MLCraftCommon.SLOTSTATE_MISSING_LICENSE"));
	}

	/**
	 * Get the slot number for the equipment-inventory
	 * 
	 * @return String
	 */
	public String getSlot() {
		// The part of the object id after its last colon picks the Slot object: an id ending in
		// ":7" searches "*:7" in the same resource.
		String idx = moid.getObjectId().getId();
		String prefix = "1/";
		MOID searchMoid = new MOID("com.ericsson.mlne.im.common.physical.Slot", "*:" + idx.substring(idx.lastIndexOf(":")+1), moid.getResourceId());
		MOIDList mlist = context.getManagementServer().queryMBeans(searchMoid);
		if(mlist.size()==0)
			return "Could not determine slot, please refresh page";
		try
		{
			// The first match's Moi value is used with a leading "1/" removed, so "1/2.1" becomes
			// "2.1".
			String slotNo =(String)context.getManagementServer().getAttribute(mlist.get(0), "Moi");
			if(slotNo.startsWith(prefix))
				slotNo = slotNo.substring(prefix.length());
	
			// CN_R0 and CN_R1 use translateOldCnSlot, other CN types except the four excluded use
			// translateNewCnSlot, and every other node type gets the stripped value.
			if (MLNEUtil.isType(MLNE.NodeType.CN_R0, MLNE.NodeType.CN_R1)) {
			    return translateOldCnSlot(slotNo);
			} else if (MLNEUtil.isType(MLNE.NodeType.CN) && !MLNEUtil.isType(MLNE.NodeType.CN_710) && !MLNEUtil.isType(MLNE.NodeType.CN_810)
			            && !MLNEUtil.isType(MLNE.NodeType.CN_810_R2) && !MLNEUtil.isType(MLNE.NodeType.ML6651)) {
			    return translateNewCnSlot(slotNo);
			} else {
			    return slotNo;
			}
		}
		catch( OperationException e){ log.error(e);}
		catch( MBeanException e){ log.error(e);}
		return null;
	}
	
	private String translateNewCnSlot(String slotNo) {
	    // A leading 1 or 2 becomes master and a leading 0 or 3 becomes slave, via replaceFirst on
	    // the matched digit: "2.1" gives "master.1", "0" gives "slave".
	    Matcher mm = Pattern.compile(new String("^(2|1)\\.?")).matcher(slotNo);
        Matcher sp = Pattern.compile(new String("^(0|3)\\.?")).matcher(slotNo);

        if (mm.find()) {
            slotNo = slotNo.replaceFirst(mm.group(1), masterName);
        } else if (sp.find()) {
            slotNo = slotNo.replaceFirst(sp.group(1), slaveName);
        }

        return slotNo;
    }
	
	private String translateOldCnSlot(String slotNo) {
	    // Only 2 and 3 are renamed here, so "1.4" stays "1.4" while "3.4" becomes "slave.4".
	    if (slotNo.startsWith("2")) {
            return slotNo.replaceFirst("2", masterName);
        } else if (slotNo.startsWith("3")) {
            return slotNo.replaceFirst("3", slaveName);
        } else {
            return slotNo;
        }
    }

	/**
	 * get the reserved moc
	 * @return String
	 */
	public String getReservedMoc(){
        Object moc_obj = getState("ReservedMoc");
        // Gives an empty string when the attribute is missing, failed or not a String.
        String moc = moc_obj != null && moc_obj.getClass().toString().contains("String") ?  (String)moc_obj : "";
		return moc;
	}
    
    public String getReservedProdNo(){
        Object moc_obj = getState("ReservedProdNo");
        String moc = moc_obj != null && moc_obj.getClass().toString().contains("String") ?  (String)moc_obj : "";
        return moc;
    }

	/**
	 * Converts the slot state integer to string.
	 * @return String
	 */
	public String getSlotState() {

		Object state_obj = getState("SlotState");

		// Codes 0, 3, 4, 6 and 7 have texts, code 0 an empty one; any other integer keeps "No
		// value", as does a missing or non-Integer state.
		Integer state = state_obj != null && state_obj.getClass().toString().contains("Integer") ? (Integer)state_obj : null;
		String slotState = "No value";
		if( state != null ){
	
			switch (state) {
				case 0:
					slotState = "";
					break;
				case 3:
					slotState = tm.getString("$MLCraftCommon.SLOTSTATE_ERROR");
					break;
				case 4:
					slotState = tm.getString("$MLCraftCommon.SLOTSTATE_INACCESSIBLE_UNIT");
					break;
				case 6:
					slotState = tm.getString("$MLCraftCommon.SLOTSTATE_VALID_UNIT");
					break;
				case 7:
					slotState = tm.getString("$MLCraftCommon.SLOTSTATE_WRONG_UNIT");
					break;
			}
		}else{
	        if( log.isDebugEnabled() ){		
				log.debug("Clear researvation state could not be retrieved for moid: "+moid+". State was "+state );
	        }
		}
		Object o = getState("EquipmentStatusBits");
		
		// Without status bits the text so far gets a refresh hint and no bit texts.
		ByteArray eqStatusBits = o != null ? (ByteArray) o : null;
		if (eqStatusBits == null) {
			return slotState + " (Error when determined status, please refresh page)";
		}
		// Reads a 3-bit value at positions 0 to 4 and lists the mapped text of each non-zero one,
		// " (" before the first, ", " between, ")" after the last position; state 6 with positions
		// 1 and 4 set gives the valid-unit text, then the wrong-position and missing-license texts
		// in parentheses.
		for (int i = 0, n = 0; i < posToStatusMapper.size(); i++) {
			int sev = BitsWrap.get3BitValue(eqStatusBits.byteValue(), i);

			if (sev != 0) {

				if (n > 0) {
					slotState = slotState + ", ";
				} else {
					slotState = slotState + " (";
				}

				slotState = slotState + posToStatusMapper.get(new Integer(i));

				n++;
			}
			if (i == posToStatusMapper.size() - 1 && n > 0) {
				slotState = slotState + ")";
				break;
			}
		}

		return slotState;
	}
    /**
     * Returns null when the read throws a caught exception, when the value's class name contains
     * "Exception", or when the value is null, since o.getClass() then throws a caught
     * NullPointerException.
     */
    private Object getState(String attribute) {
    	Object o = null;
    	try{
            o = resource.getAttribute(moid, attribute);
            if(o.getClass().toString().contains("Exception")){
                o = null;
                log.debug("Clear researvation was not allowed for moid: "+moid+". State was null" ); 
            }
    	}catch( AttributesNullValueException e){		
			return null;
		}catch( NullPointerException ne ){
			return null;
		}catch( SystemException e){		
			return null;
		}
        return o;
    }
	/**
	 * Returns the state for clear reservation attribute.
	 * 
	 * @return Boolean
	 */
	public Boolean getClearReservation() {
		// Returns false only when ClearReservationPossible is 1; any other value, or none, gives
		// null.
		Boolean ae = null;
        Object clear_possible = getState("ClearReservationPossible");
        Integer state = clear_possible != null && clear_possible.getClass().toString().contains("Integer") ? (Integer)clear_possible : null;
		if( state != null && state.intValue() == 1 ){
        	ae = new Boolean(false);
        	return ae;
        }
        
		if( state == null ){
        	if( log.isDebugEnabled() ){		
				log.debug("Clear researvation was not allowed for moid: "+moid+". State was null" );
            }
		}
		return null;
	}
	
	/**
	 * Call ClearReservationAction through client UI before setting ClearReservation in server.
	 * Errors from the action call are ignored; it only runs for TN nodes with an integer slot.
	 * @param b true to clear the reservation
	 */
	public void setClearReservation(Boolean b) {
		
		if (b) {
	        Object clear_possible = resource.getAttribute(moid, "ClearReservationPossible");
	        Integer state = clear_possible != null && clear_possible.getClass().toString().contains("Integer") ? (Integer) clear_possible : null;
			// Goes ahead when clearing is possible or isPOD is true for this resource; the ||
			// joins the whole && test with isPOD.
			if (state != null && state.intValue() == 1 || isPOD(moid.getResourceId())) {
				String slot = getSlot();
				// An empty or null slot skips the client action, but ClearReservation is still
				// written below.
				if (!StringUtils.isEmpty(slot)) {
					try {
						MOID neMoid = MgtUtil.getInstance().getNe(this.moid);
						// The action runs only for an NE with the checked class name and an
						// all-digit slot; an error result returns before the write, while a thrown
						// exception is ignored and the write still happens.
						if (neMoid != null && "com.ericsson.mltn.im.MLTN".equals(neMoid.getClassname())) {
							Matcher m = POSITIVE.matcher(slot);
	 						if (m.matches()) {
	 							CommandManager commandManager = CommandManager.getInstance();
	 							AxxResult res = commandManager.execute("Teardown.ClearReservationAction(slot:'" + slot + "')", null);
	 							if (res != null && res.isError()) {
									return;
								}
							}
						}
					} catch (Exception e) {
						// ignore if error occurred
					}
				}
				resource.setAttribute(moid, "ClearReservation", new Integer(1));
			} else if (log.isDebugEnabled()) {
				log.debug("Ignoring to clear reservation since it is no longer possible for moid: " + moid + ". State was " + state);
			}
		}
	}
	
	/**
	 * Looks up the NE of this resource's eqroot object and compares its class name with the one
	 * checked; no NE gives false.
	 */
	private boolean isPOD(RID resourceId) {
		boolean result = false;
	    MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", resourceId));
	    if(neMoid != null && neMoid.getClassname().equals("com.ericsson.pod.im.POD")) {
	        result = true;
	    }
		return result;
	}

}
