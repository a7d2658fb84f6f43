/*
 * Backs an SNCP group managed object with reads and writes to the device, over SNMP and through
 * the bean's resource. The nominal and redundant interfaces are found by reading an interface
 * index from xfIfProtApsIfConfigIfIndex, with suffix 1 for nominal and 0 for redundant, then
 * looking up the matching Interface MOID. That lookup is cached and feeds the severity, type and
 * name getters. setCommand turns a form command value into a pair of writes to
 * xfIfProtCommandSwitch for both sides, and HoldOffTime is converted between device tenths and a
 * double.
 */
package com.ericsson.mlne.im.app.sxu.xc.protection;

import com.ericsson.mlcraft.common.util.MOIDHelper;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * Represents a SNCP trail.
 * 
 */
public class SNCPGroup extends MrBean {


	private static final long serialVersionUID = -6411072132010151277L;
	
	/**
	 * Filled lazily by getNominal and getRedundant. Null means not yet found, so a failed lookup
	 * is retried on the next call.
	 */
	protected MOID nominalIfMoid = null;
	protected MOID redundantIfMoid = null;
	
	/**
	 * Is used to save user pref form a form to attribute and vice-vera in the
	 * local cash.
	 */
	protected int sncpType = 1; //sncp
	
	public SNCPGroup(MBeanInfo mbi) {

		super(mbi);
	}
	
	public MOID getNominal() {
		
		if (nominalIfMoid == null) {
			String snmpOID = "xfIfProtApsIfConfigIfIndex."+MOIDHelper.Instance().getIdxString(moid)+"."+ "1";
		
			int nominalIndex = ((Integer)((SnmpResource)context.getResource()).getAdapter().getAttribute(snmpOID, null)).intValue();
			// Matches an Interface with any prefix whose index part equals the value read, on the
			// same resource. With several matches the first is kept; with none the field stays
			// null.
			MOIDList ifList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:"+nominalIndex, context.getResource().getRID()));
			
			if (ifList.size() > 0) {
				nominalIfMoid = ifList.get(0);
			}
		}
		
		return nominalIfMoid;
	}
	
	public MOID getRedundant() {
		
		if (redundantIfMoid == null) {
			
			// Same lookup as getNominal, but with index suffix 0 for the redundant side.
			String snmpOID = "xfIfProtApsIfConfigIfIndex."+MOIDHelper.Instance().getIdxString(moid)+"."+"0";
		
			int redundantIndex = ((Integer)((SnmpResource)context.getResource()).getAdapter().getAttribute(snmpOID, null)).intValue();
			MOIDList ifList = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.Interface", "*:"+redundantIndex, context.getResource().getRID()));
			
			if (ifList.size() > 0) {
				
				redundantIfMoid = ifList.get(0);
			}
		}
		
		return redundantIfMoid;
	}
	
	//xfIfProtApsIfStatusSwitchovers
	public int getSwitchCount() {
		
		String snmpOID = "xfIfProtApsIfStatusSwitchovers."+MOIDHelper.Instance().getIdxString(moid)+"."+ "1";
		
		// The counter arrives as a Long and is narrowed to int, so values above Integer.MAX_VALUE
		// wrap.
		long result = ((Long)((SnmpResource)context.getResource()).getAdapter().getAttribute(snmpOID, null)).longValue();
	    
		return (int) result;
	}
	
	//xfIfProtApsIfStatusSwitchoverSeconds
	public int getSwitchDuration() {
		
		String snmpOID = "xfIfProtApsIfStatusSwitchoverSeconds."+MOIDHelper.Instance().getIdxString(moid)+"."+ "1";
		
		long result = ((Long)((SnmpResource)context.getResource()).getAdapter().getAttribute(snmpOID, null)).longValue();
		
		return (int) result;
	}
	
	public AxxEnum getSNCP_Type() {
		
		// Reset on every call, so a value stored by setSNCP_Type is never returned here and the
		// type is recomputed from the criteria.
		sncpType = 1; 
		
		String[] sncpTypeAttributes = { "ExcessiveError", "TraceMismatch", "SignalDegrade"};
			
		AttributeList result = getAttributes(sncpTypeAttributes);
			
		for (int i = 0; i < result.size(); i++) {
		    
			Attribute attr = result.get(i);
		    
			// One criterion at 1 is enough for type 2; e.g. ExcessiveError 2 with TraceMismatch 1
			// gives 2, while all three at 2 gives 1.
			if (((AxxEnum)attr.getValue()).value() == 1) {
		    	
		    	sncpType = 2; //1+1     
		    	break;
		    }
		}
	          
		return new AxxEnum(sncpType, "SXU_SNCP_TYPE");
	}
	
	public AxxEnum getSeverityNominal() {

	    MOID nominalMoid = getNominal();

	    if (nominalMoid != null) {
	    	return (AxxEnum)getAttribute(nominalMoid, "Severity");
	    }

	    // With no interface found, severity 1 is reported instead of null.
	    return new AxxEnum(1, "SXU_PROT_SEVERITY");
	}
	
	public AxxEnum getSeverityProtected() {

	    MOID redundantMoid = getRedundant();

	    if (redundantMoid != null) {
	    	
	    	return (AxxEnum)getAttribute(redundantMoid, "Severity");
	    }

	    return new AxxEnum(1, "SXU_PROT_SEVERITY");
	}
	
	public AxxEnum getActiveStateNominal() {
		
		// A positive status maps to 1 (true), as in getActiveStateProtected.
		int workingStatus = ((Integer)resource.getAttribute(moid, "ActiveStateNominal")).intValue();
	    
		if (workingStatus > 0) {
	    
			return new AxxEnum(1, "TRUTH_VALUE") ;
	    }
	    
		return new AxxEnum(2, "TRUTH_VALUE") ;
	}
	
	public AxxEnum getActiveStateProtected() {
		
		int workingStatus = ((Integer)resource.getAttribute(moid, "ActiveStateProtected" )).intValue();
	    
		if (workingStatus > 0) {
	    
			return new AxxEnum(1, "TRUTH_VALUE") ;
	    }
	    
		return new AxxEnum(2, "TRUTH_VALUE") ;
	}
	
	public AxxEnum getCommand(){
		
		// Always 1, the value setCommand ignores, so reading the attribute back never replays a
		// command.
		return new AxxEnum(1, "SXU_SNCP_COMMAND");
	}
	
	public AxxEnum getCurrentInterface(){
		
		int current_interface = ((Integer)resource.getAttribute(moid, "CurrentInterface")).intValue();
		
		// Every device value other than -1 and 0 is reported as 1; e.g. 3 gives 1.
		switch(current_interface) {
		
			case -1 : return new AxxEnum(-1, "SXU_PROT_CURR_IF");
			
			case 0 : return new AxxEnum(0, "SXU_PROT_CURR_IF");
			
			default : return new AxxEnum(1, "SXU_PROT_CURR_IF");
		}
	}
	
	public void setCommand(AxxEnum newCommand){
		
		int currentCommand = newCommand.value();
		
		// Suffix 1 is the nominal side and suffix 0 the redundant side, as in getNominal and
		// getRedundant. Each switching command first writes 2 to the other side, then writes its
		// value to the target side; command 2 writes 2 to both.
		switch(currentCommand) {
			
			// Value 1 sends nothing to the device.
			case 1 : return;
			
			case 2 : {
				//protectionActionNominal = 2
				//protectionActionRedundant = 2
				
				String protCommandSwitchOID = "xfIfProtCommandSwitch."+getIndexString()+"."; 
				int clearCommand = 2;
				
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "1",  clearCommand,null);
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "0",  clearCommand,null);
		
				break;
			}
			
			case 3 : {
				//protectionActionNominal=3
				//protectionActionRedundant=2
				
				String protCommandSwitchOID = "xfIfProtCommandSwitch."+getIndexString()+"."; 
				int lockoutCommand = 3; 
				
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "0",  2,null);				
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "1", lockoutCommand,null);
	
				break;
			}
			
			// Commands 4 and 5 both send 4 and differ only in target: 4 goes to suffix 0, 5 to
			// suffix 1.
			case 4 : {
				//protectionActionNominal=2
				//protectionActionRedundant=4
				String protCommandSwitchOID = "xfIfProtCommandSwitch."+getIndexString()+"."; 
				int forcedCommand = 4;
				
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "1",  2,null);
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "0",  forcedCommand,null);
		
				break;
			}
			
			case 5 : {
				//protectionActionNominal=4
				//protectionActionRedundant=2
				
				String protCommandSwitchOID = "xfIfProtCommandSwitch."+getIndexString()+"."; 
				int forcedCommand = 4;
				
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "0",  2,null);
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "1",  forcedCommand,null);
		
				break;
			}
			
			// Commands 6 and 7 both send 5: 6 goes to suffix 1, 7 to suffix 0.
			case 6 : {
				//protectionActionNominal=5
				//protectionActionRedundant=2
				
				String protCommandSwitchOID = "xfIfProtCommandSwitch."+getIndexString()+"."; 
				int manualCommand = 5;
				
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "0",  2,null);
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "1",  manualCommand,null);
		
				break;
			}
			
			case 7 : {
				//protectionActionNominal=2
				//protectionActionRedundant=5
				
				String protCommandSwitchOID = "xfIfProtCommandSwitch."+getIndexString()+"."; 
				int manualCommand = 5;
	
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "1",  2,null);
				((SnmpResource)context.getResource()).getAdapter().setAttribute( protCommandSwitchOID+ "0",  manualCommand,null);
		
				break;
			}
			// Other command values are dropped with no write and no error.
			default : break;
		}
	}
	
	/**
	 * Sets SNCP type in the local cash.
	 */
	public void setSNCP_Type(AxxEnum newType){
		
		// Only stored here; getSNCP_Type overwrites this field on its next call.
		sncpType = ((Integer)newType.getValue()).intValue();
	}
	
	public String getNominalIfType() {
		
		MOID moid = getNominal();

	    if (moid == null) {
	    	// An empty string marks an unknown interface in all four type and name getters.
	    	return new String("");
	    }

	    return (String)getAttribute(moid, "Moc");
	}
	
	public String getRedundantIfType() {
		
		MOID moid = getRedundant();

	    if (moid == null) {
	    	
	    	return new String("");
	    }

	    return (String)getAttribute(moid, "Moc");
	}
	
	public String getNominalIfName() {
		
		MOID moid = getNominal();

	    if (moid == null) {
	    	return new String("");
	    }

	    return (String)getAttribute(moid, "Moi");
	}
	
	public String getRedundantIfName() {
		
		MOID moid = getRedundant();

	    if (moid == null) {
	    	
	    	return new String("");
	    }

	    return (String)getAttribute(moid, "Moi");
	}
	
	public Object getHoldOffTime(){
		
		int time = ((Integer)resource.getAttribute(moid, "HoldOffTime")).intValue();
		// The device holds tenths; e.g. 25 reads as 2.5.
		return new AxxStepDouble((time/10d), "DOUBLE_*_10_0");
	}
	
	public void setHoldOffTime(AxxStepDouble value) throws OperationException, MBeanException{

		// The cast truncates toward zero; e.g. 2.57 becomes 25.7 and is written as 25.
		int intTime = (int)(10*value.doubleValue());
		resource.setAttribute(moid, "HoldOffTime", intTime);
	}
}
