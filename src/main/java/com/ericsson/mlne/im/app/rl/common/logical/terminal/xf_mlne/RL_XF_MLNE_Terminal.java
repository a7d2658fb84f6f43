/*
 * Models the near-end terminal of a radio link as a managed bean whose getters and setters read
 * and write attributes on its own MOID through the inherited resource and management server. Loop
 * status comes from walking relation-service children (IF, RF and line interfaces) and returning
 * the first looped value. Protection mode is read back after each write, and it is offered only
 * with the modes that the linked ProtectionCapability object flags as true. Loop description texts
 * depend on the Moc string of the first MMU child, looked up anew on each call.
 */
package com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Near_End;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationService;

public class RL_XF_MLNE_Terminal extends Radio_Link_Terminal_Near_End implements IMC {
	private static final long serialVersionUID = -2939288125120316156L;
	private static final String ATTR_RESTORE = "Restore";

	/**
	 * Pause in milliseconds between two reads of a changed attribute.
	 */
	private static final int SLEEP_TIME = 1001;
	/**
	 * Number of read-backs in waitForProtModeToChange; together with SLEEP_TIME this bounds the
	 * wait to about 5 × 1001 ms, roughly five seconds.
	 */
	private static final int NO_LOOPS = 5;
	
	private static final Logger logger = Logger.getLogger();

	/**
	 * Maps ProtectionCapability attribute names to PROTECTION_MODE values; being static it is
	 * shared by every instance, and each constructor puts the same five entries again, so repeated
	 * construction leaves it unchanged.
	 */
	private static final HashMap<String, Integer> protectionCapabilityMap = 
	    new HashMap<String, Integer>();
	
	public RL_XF_MLNE_Terminal(MBeanInfo info) {
		super(info);
		protectionCapabilityMap.put("Unprotected", 2);
		protectionCapabilityMap.put("ProtectedHotStandby", 3);
		protectionCapabilityMap.put("ProtectedWorkingStandby", 4);
		protectionCapabilityMap.put("UnprotectedSD", 5);
		protectionCapabilityMap.put("ProtectedERB", 6);		
		enableAVC();
	}

	public AxxEnum getCapacityModulation() {
		return getCapacityModulation(true);
	}

	public void setCapacityModulation(AxxEnum newCapMod) {
		// The true flag is what differs from the far-end class, which passes false for the same
		// call.
		setCapacityModulation(newCapMod, true);
	}
	
	public AxxEnum getDCNLine() {
	    return getDCNLineHC();
	}

    public AxxEnum getDCNRadio() {
        return getDCNRadioHC();
    }

	/**
	 * Writes TermId, waits at least SLEEP_TIME, then sends the parent hop's current Name as an
	 * attribute value change so observers of the hop are notified; the hop class comes from
	 * getHopMoidClassName, so an override changes which parent is used.
	 */
	public void setTermId(String termId) {
		resource.setAttribute(moid, "TermId", termId);
		
		// An interrupted wait is ignored and the method still goes on to send the AVC.
		try {
			Util.sleepAtLeast(SLEEP_TIME);
		} catch (InterruptedException e) {
			// ignore
		}
		
	    MOID hopMoid = RelationSearchUtil.getParent(moid, getHopMoidClassName());
	    
	    Object name = getAttribute(hopMoid, "Name");
	    
	    AttributeList al = new AttributeList();
	    al.add(new Attribute("Name", name));
	    sendAVC(hopMoid, al);
	}

	public void setFarEndId(String farEndId) {
		resource.setAttribute(moid, "FarEndId", farEndId);
	}

	/**
	 * Returns the first enabled IF, Rx, RF, local or line loop found below
	 * this Terminal Near End, or a disabled status if none is looped.
	 */
	public AxxEnum getActiveLoops() {
		// Search order matters: IF then Rx loops per RAU IF child, then RF loops under each
		// SubSlot, then, for certain ext types, every LocalLoop before any LineLoop; the first
		// value equal to 2 is returned as is.
		ServiceLocator locator = ServiceLocator.getInstance();
		RelationService service = (RelationService) locator.lookup(
				"RelationService", true);

		try {
			String[] toClass = { "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF_Near_End" };
			RelationResult[] result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, 5);

			AxxEnum val;

			for (int i = 0; i < result.length; i++) {
				val = (AxxEnum) context.getManagementServer().getAttribute(result[i].getMOID(), "IFLoop");
				if (val.value() == 2) {
					return val;
				}

				val = (AxxEnum) context.getManagementServer().getAttribute(result[i].getMOID(), "RxLoop");
				if (val.value() == 2) {
					return val;
				}
			}

			// The one-element array is reused by overwriting its class name; slots are found first
			// and RF interfaces are then searched below each slot.
			toClass[0] = "com.ericsson.mlne.im.common.physical.SubSlot";
			RelationResult[] slots = service.getReferencedMBeans("*", "parent", moid, "child", toClass, 2);

			toClass[0] = "com.ericsson.mlne.im.app.rl.common.interfaces.RF_Near_End";
			for (int i = 0; i < slots.length; i++) {
				result = service.getReferencedMBeans("*", "parent", slots[i].getMOID(), "child", toClass, 3);
				for (int j = 0; j < result.length; j++) {
					val = (AxxEnum) context.getManagementServer().getAttribute(result[j].getMOID(), "RFLoop");

					if (val.value() == 2) {
						return val;
					}
				}
			}

			// Line loops are checked only for these eight ext type values; any other ext type goes
			// straight to the default result.
			int extTypeValue = getExtType().value();

			if (extTypeValue == 4
					|| extTypeValue == 3
					|| extTypeValue == 8
					|| extTypeValue == 7
					|| extTypeValue == 13
					|| extTypeValue == 12
					|| extTypeValue == 16
					|| extTypeValue == 15) {
				toClass[0] = "com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Near_End";
				result = service.getReferencedMBeans("*", "parent", moid, "child", toClass, 5);

				for (int i = 0; i < result.length; i++) {
					val = (AxxEnum) getContext().getManagementServer().getAttribute(result[i].getMOID(), "LocalLoop");
					if (val.value() == 2) {
						return val;
					}
				}

				for (int i = 0; i < result.length; i++) {
					val = (AxxEnum) context.getManagementServer().getAttribute(result[i].getMOID(), "LineLoop");
					if (val.value() == 2) {
						return val;
					}
				}
			}
		} catch (MBeanException e) {
			// Relation or attribute failures are logged and fall through to the same value 3 as
			// finding no loop, so callers cannot tell an error from an unlooped terminal.
			Logger.getLogger().error(e);
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		} catch (RelationNotFoundException e) {
			Logger.getLogger().error(e);
		}

		return new AxxEnum(3, "EXT_ENABLE_STATUS");
	}
	
	/**
	 * Returns value 2 as soon as any X1 child has its X1_Usage Loop attribute true, else 3; the
	 * attribute name is built from classNameToAttribute plus ".Loop", and a lookup failure is
	 * logged and also gives 3.
	 */
	public AxxEnum getE1Loops() {
	    try {
            MOIDList x1s = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.interfaces.X1", 
                    6);
            
            boolean isLooped;
            Iterator it = x1s.iterator();
            while (it.hasNext()) {
                MOID x1 = (MOID) it.next();
                isLooped = (Boolean) context.getManagementServer().getAttribute(x1, 
                        Util.classNameToAttribute("com.ericsson.mlne.im.common.interfaces.X1_Usage") + "." +
                        "Loop");
                if (isLooped) {
                    return new AxxEnum(2, "EXT_ENABLE_STATUS");
                }
            }
        } catch (MBeanException e) {
            Logger.getLogger().error(e);
        }
	    return new AxxEnum(3, "EXT_ENABLE_STATUS");
	}

	/**
	 * Always reports value 2 whatever the device state; the device is only written through
	 * setRestore.
	 */
	public AxxEnum getRestore() {
        return new AxxEnum(2, "RESTORE");
    }
	
	@Override
	public AttributeList setAttributes(AttributeList attributes) throws MBeanException,
			OperationException {
		return super.setAttributes(attributes);
	}
	
	/**
	 * Writes 1 to Restore only when MMUUtil.validateRadioLinkSettings accepts the parent
	 * Radio_Link_Hop for the Restore attribute, then shows a confirmation dialog; if validation
	 * fails nothing is written and no message is shown here.
	 */
	public void setRestore(AxxEnum ae) {
        // get corresponding Radio_Link_Hop instance
        MOID hopMoid = RelationSearchUtil.getParent(
                moid, "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop", 2);
        
        if (MMUUtil.validateRadioLinkSettings(hopMoid, ATTR_RESTORE)) {
			resource.setAttribute(moid, ATTR_RESTORE, new Integer(1));
			JOptionPane.showMessageDialog(null, "The restore action performed successfully!", 
			                                    "MLCraft message",
			        							JOptionPane.WARNING_MESSAGE);
		} 
    }
	
	/**
	 * Writes the enum's numeric value, then blocks the calling thread for up to about five seconds
	 * until the device reports the same value.
	 */
	public void setProtection(AxxEnum protMode) {
		// set the new protection
		resource.setAttribute(moid, "Protection", new Integer(protMode.value()));
		
		waitForProtModeToChange(protMode);
	}

	/**
	 * Returns without signalling failure: a mode that never matches is only logged, and an
	 * interrupted sleep is logged while the loop carries on.
	 */
	private void waitForProtModeToChange(AxxEnum protMode) {
		boolean ok = false;
		
		/**
		 * Read the value back a couple of times. If it never matches, give up.
		 */
		for (int i = 0; i < NO_LOOPS; i++) {
			// Sleeping happens only after a mismatch, so a value that already matches on the first
			// read returns with no delay.
			Integer val = (Integer) resource.getAttribute(moid, "Protection");
			
			if (val.intValue() == protMode.value()) {
				ok = true;
				break;
			}
			
			try {
				Util.sleepAtLeast(SLEEP_TIME);
			} catch (InterruptedException e) {
				Logger.getLogger().error(e);
			}	
		}
		
		if (!ok) {
			Logger.getLogger().error("Protection mode did not change within reasonable time. Please try again.");
		}
	}
	
	/**
	 * True only when TermInterfaces has value 6; an AttributesOperationException gives false
	 * silently, and any other exception is logged as a warning and also gives false.
	 */
	public boolean isPtPModeEnabled() {
		AxxEnum terminterfacesValue;
		boolean enabled = false;
		
		try {
			terminterfacesValue = (AxxEnum) getAttribute("TermInterfaces");
			enabled = (((Integer)terminterfacesValue.getValue()).intValue() == 
			            6) ? true : false;
		} catch (AttributesOperationException e) {
		} catch (Exception e) {
		    Logger.getLogger().warn(e);
		}
		return enabled;
	}
	
	/**
	 * Boxes the result of isPtPModeEnabled, which already catches its own exceptions; the catch
	 * here maps anything else to false.
	 */
	public Boolean getPtPEnabled(){
		Boolean retVal = null;
		try{
			retVal = isPtPModeEnabled();
			return retVal;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Class name that setTermId uses to find the parent hop; subclasses can return another class.
	 */
	protected String getHopMoidClassName() {
		return "com.ericsson.mlne.im.app.rl.common.logical.hop.Radio_Link_Hop";
	}
	
	@Override
	public AxxEnum getLineProtection() {
		return super.getLineProtection();
	}
	
	/**
	 * The result carries the current mode plus a constraint limited to the modes the device
	 * supports.
	 */
	public AxxEnum getProtection(){
		Integer protection = (Integer) resourceGetAttribute(moid, "Protection");

		AxxEnum spaceDiversityAxxEnum = isProtectionCapabilityAvailable(protection);
		return spaceDiversityAxxEnum;
	}
	
	private AxxEnum isProtectionCapabilityAvailable(Integer protectionMode){
		AxxEnum newAE = new AxxEnum(protectionMode.intValue(), "PROTECTION_MODE");
		// Cloned so that removing value 5 below does not alter the shared PROTECTION_MODE
		// constraint; its labels are also the source for the narrowed constraint.
		AxxEnumConstraint constr = (AxxEnumConstraint) newAE.getConstraint().clone();
		
		// ProtectionCapability is an AttRef pointing at a separate object whose boolean attributes
		// are the capability flags.
		MOID PCMoid = ((AttRef)getAttribute(moid, "ProtectionCapability")).getMoid();
		// Read the supported protection capabilities
		AttributeList attrlist = null;
		try {
			attrlist = context.getManagementServer().getAttributes(PCMoid, null);
		} catch (OperationException e) {
			Logger.getLogger().warn(e);
		} catch (MBeanException e) {
			Logger.getLogger().warn(e);
		}
		
		// When the device lists no capabilities, or they cannot be read, every mode is offered
		// except 5.
		if(attrlist == null || attrlist.size() == 0){
			constr.removeValue(5);
			return new AxxEnum(protectionMode.intValue(), constr);
		}
		
		// Each capability name must be a key of protectionCapabilityMap. Example: Unprotected and
		// ProtectedHotStandby true, the rest false, gives a constraint of values 2 and 3 with
		// labels copied from the full constraint, while the current mode stays as read even if it
		// is not among them.
		AxxEnumConstraint newConstr = new AxxEnumConstraint("PROTECTION_MODE");
		for(int i =0; i <attrlist.size();i++){
			//check for each capability flag
			Attribute att = attrlist.get(i);
			if((Boolean) att.getValue()){
				int value = protectionCapabilityMap.get(att.getName());
				newConstr.addValue(value, constr.getLabel(value), null);
			}
		}
		return new AxxEnum(protectionMode.intValue(), newConstr);
	}
	
	/**
	 * All three description getters pick the long text when the first MMU's Moc is one of four
	 * model strings; each check calls GetMoc again, so one description can cost up to four
	 * relation queries.
	 */
	public String getRXLoopDesc(){
		return (isMMU3_B() || isMMU4_A() || isMMU_1002() || isMMU_1001()) ? "RX (WST Remote Loop)"
																			: ""; 
	} 
	
	public String getLineLoopDesc(){
		return (isMMU3_B() || isMMU4_A() || isMMU_1002() || isMMU_1001()) ? "Line (STM-1\\OC3 Line Loop)"
																			: "Line (STM-1 Line Loop)"; 
	} 
	
	public String getLocalLoopDesc(){
		return (isMMU3_B() || isMMU4_A() || isMMU_1002() || isMMU_1001()) ? "Local (STM-1\\OC3 Remote Loop)"
																			: "Line (STM-1 Local Loop)"; 
	}
	
	private boolean isMMU3_B(){
		return GetMoc().compareTo("MMU3 B") == 0;
	}
	
	private boolean isMMU4_A(){
		return GetMoc().compareTo("MMU4 A") == 0;
	}
	
	private boolean isMMU_1002(){
		return GetMoc().compareTo("MMU 1002") == 0;
	}
	
	private boolean isMMU_1001(){
		return GetMoc().compareTo("MMU 1001") == 0;
	}
	
	/**
	 * Only the first MMU child returned is used; a relation lookup failure is logged, and both
	 * that and a null Moc give the empty string, which matches none of the model checks.
	 */
	private String GetMoc(){
		String moc = "";
		String mmuClass = "com.ericsson.mlne.im.app.rl.common.physical.mmu.MMU";
		RelationService service = MgtUtil.getInstance().getRelationService();
		String[] toClass = { mmuClass };
		MOID mmuMoid = null;
		
		try {
			RelationResult[] result = service.getReferencedMBeans("*", "parent", moid, "child",
						toClass, 5);
			
			mmuMoid = result[0].getMOID();
			moc = (String) getAttribute(mmuMoid, "Moc");
		} catch (RelationNotFoundException e) {
			logger.error(e);
		}
		
		return (moc == null ? "" : moc);
	}

}
