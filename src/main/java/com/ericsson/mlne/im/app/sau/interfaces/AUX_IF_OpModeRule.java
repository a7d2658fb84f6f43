/*
 * Form rule for an AUX interface edit form that keeps dependent fields consistent when
 * OperationMode, PhysicalMode, synchronisation, E1, PPP and related attributes change. The first
 * evaluate call reads the instance number, sets up tab visibility, snapshots every form attribute
 * into keptFormValues and runs an initial round of AUX_IF_Logic synch routines. Later calls queue
 * only handled attributes whose value differs from that snapshot. Each queued change is recorded
 * by value2change, dispatched by enum constant to a fixed sequence of synch routines and pushed to
 * the same-named field, and values gathered in propertyChangedValues are then replayed the same
 * way. All results reach the form as fired events, and evaluate itself returns null.
 */
package com.ericsson.mlne.im.app.sau.interfaces;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.sau.misc.AuxOpModes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxMOIDEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AccessibilityStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeEditedStateChangeEvent;
import no.dravivio.mgt.rule.event.AttributeVisibilityChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class AUX_IF_OpModeRule extends AbstractDefaultRule {
    /**
     * Maps each handled form attribute name to a constant. The declaration order is also the order
     * in which evaluate processes the queued changes, so opMode is handled before physMode, sync
     * and the rest.
     */
    enum handleChanges { opMode("OperationMode"), 
    	physMode("PhysicalMode"),
    	sync("Synchronization"),
    	client_server("TST_ClientServerMode"),
    	e1_1("TSC_E1_1"),
    	e1_2("TSC_E1_2"),
    	e1unit_1("TSC_E1Unit1"),
    	e1unit_2("TSC_E1Unit2"),
    	localPort1("MLE_LocalPort1"),
    	localPort2("MLE_LocalPort2"),
    	portSpeed("PortSpeedEnum"),
    	edge("Edge"),
    	octetsync("OctetSync"),
    	timeout("Timeout"),
    	pppMoid("PPP_Moid");

    	String attribName;

    	handleChanges(String attribName) {
    		this.attribName = attribName;
    	}
    };
    /**
     * Shared by every instance of the rule.
     */
    private static Logger log = Logger.getLogger("Sau");
    static final int AUX_1 = 1;
    static final int AUX_2 = 2;
    /**
     * These are E1 interface indices passed to synchE1Unit and synchE1Module; they are not
     * instance numbers like AUX_1 and AUX_2.
     */
    static final int AUX_E1If_1 = 0;
    static final int AUX_E1If_2 = 1;
    static long countOfDefaultConstructor = 0;
    static long countOfAlternativeConstructor = 0;
    /**
     * Destination fields for which propertyValueChange fires neither accessibility nor
     * edited-state events.
     */
    static Set<String> readOnlyAttribs = new HashSet<String>();

    static {
	readOnlyAttribs.add("Timing");
	readOnlyAttribs.add("OperationModeRO");
	readOnlyAttribs.add("PhysicalModeRO");
    }
    ManagementServer server;
    /**
     * Last known value of every form attribute, keyed by name. It is filled on the first evaluate,
     * updated by value2change and synchIdenticalAttributes, and compared with incoming
     * modifications to detect real changes.
     */
    HashMap<String, Attribute> keptFormValues;
    /**
     * Built from the enum on the first evaluate; used to ignore modified attributes the rule does
     * not handle.
     */
    HashMap<String, handleChanges> handledChanges = new HashMap<String, handleChanges>();
    /**
     * Recreated at the start of every evaluate; collects the values set through value2change
     * during that call so they can be replayed at the end.
     */
    HashMap<String, Object> propertyChangedValues;
    /**
     * The value -1 means not yet initialised. Otherwise it holds the instance number read from the
     * managed object.
     */
    int indexCurrentAux = -1;
    String destinationAttrib = null;      


    /**
     * Default constructor; counts its instantiations and logs every hundredth one.
     */
    public AUX_IF_OpModeRule() {
    	countOfDefaultConstructor++;
    	// Logs on the 1st, 101st, 201st and later instantiations, because it tests for a remainder
    	// of 1.
    	if (countOfDefaultConstructor % 100 == 1)
    		log.debug(String.format("Instantiated %d. time", countOfDefaultConstructor));
    }

    public AUX_IF_OpModeRule(String[] sourceAttNames, String destAttName) {
    	super(sourceAttNames, destAttName);
    	countOfAlternativeConstructor++;    	
    }

    /*
     * Evaluates the modified source attributes.
     * parameters: sourceContext - MOID of the instance being edited
     * sourceModifications - AttributeList holding the source attributes
     */
    public AttributeList evaluate(Object sourceContext, AttributeList sourceModifications,
	    IContextProvider callbacks, Object userData) {
	MOID moid = (MOID) sourceContext;
	AttributeList currentChanges = new AttributeList();
	// Reset here so that only values set during this call are replayed at the end.
	propertyChangedValues = new HashMap<String, Object>();
	// on the first call the initial values are cached
	if (indexCurrentAux == -1) {
		server = MgtUtil.getInstance().getMgtService();
		try {
		    // If this read fails, the error is logged and indexCurrentAux stays -1, so the next
		    // evaluate repeats the whole initialisation.
		    indexCurrentAux = ((Integer) server.getAttribute(moid, "Instance")).intValue();
		} catch (OperationException ex) {
			Logger.getLogger().error(ex);
		} catch (MBeanException ex) {
			Logger.getLogger().error(ex);
		}
		
		// OperationMode must be present in the modifications; its value is dereferenced below as
		// an AxxEnum.
		Attribute operationMode = sourceModifications.getAttribute("OperationMode");
		AUX_IF_Logic.formTabs.initTabsVisibility(operationMode, this, moid);
		for (handleChanges nextChange2Handle : handleChanges.values()) handledChanges.put(nextChange2Handle.attribName, nextChange2Handle);
		// Snapshot of the initial form values; null entries are skipped.
		keptFormValues = new HashMap<String, Attribute>();
		for (Attribute attribute : sourceModifications) {
			if (attribute != null) {
				String name = attribute.getName();
				keptFormValues.put(name, attribute);
			}
		}
		
		// With no old mode given, only the TSC or PPP field setup for the current mode runs and no
		// tabs are toggled.
		changeOperationMode(this, moid, keptFormValues, null, userData);
		
		// The physical-mode synch is skipped when MLNEUtil reports telecom standard 2.
		if (!MLNEUtil.isTelecomStandard(2)) {
			AUX_IF_Logic.synchPhyMode(this, moid, keptFormValues, currentChanges, indexCurrentAux, userData);
		} 
		
		// operation mode 5 skips the initial synchronisation of the interface fields
		if (!((AxxEnum) operationMode.getValue()).getValue().equals(5)) {
			AUX_IF_Logic.synchSync(this, moid, keptFormValues, currentChanges, indexCurrentAux, userData);
			AUX_IF_Logic.synchSpeed(this, moid, keptFormValues, currentChanges, userData);
			AUX_IF_Logic.synchClientServer(this, moid, null, sourceModifications, userData);
			AUX_IF_Logic.synchEdge(this, moid, keptFormValues, sourceModifications, userData);
			AUX_IF_Logic.synchTimingDirection(this, moid, currentChanges, keptFormValues, userData);
			AUX_IF_Logic.synchClientServer(this, moid, keptFormValues, sourceModifications, userData);
			AUX_IF_Logic.synchTimingMode(this, moid, keptFormValues, sourceModifications, userData);
			AUX_IF_Logic.synchOctetSync(this, moid, keptFormValues, currentChanges, userData);
		}
		
	} else {
	    for (Attribute attribute : sourceModifications) {
    		if (attribute == null) continue;
    		String name = attribute.getName();
    		Attribute savedAttr = keptFormValues.get(name);
    		// Only names listed in handledChanges whose attribute is not equal to the kept copy
    		// are queued. Unchanged resubmissions therefore trigger no synch work.
    		if (handledChanges.containsKey(name) && !attribute.equals(savedAttr)) {
    		    assert(!currentChanges.contains(attribute)) : String.format("Error AUX_IF_OpModeRule.evaluate(): Key %s" +
				" already contained in currentChanges!", name);
   		    currentChanges.add(attribute);
    		}		
    	    }
	}
	try {
		// On the first call, currentChanges holds only what the synch calls above may have put
		// into it, so usually little or nothing is dispatched here.
		for (handleChanges nextChange2Handle : handleChanges.values()) {
	            Attribute changedAttribute = currentChanges.getAttribute(nextChange2Handle.attribName);
		    if (changedAttribute != null) {
			// Records the new value in keptFormValues and propertyChangedValues and returns the
			// previously kept attribute. For opMode, that old attribute lets changeOperationMode
			// hide the previous mode's tab.
			Attribute oldAttrib = value2change(changedAttribute.getName(), changedAttribute.getValue());
		    	switch (nextChange2Handle) {
		    	case opMode:
		    	    changeOperationMode(this, moid, keptFormValues, oldAttrib, userData);
		    	    AUX_IF_Logic.synchPhyMode(this, moid, keptFormValues, currentChanges, indexCurrentAux, userData);
		    	    AUX_IF_Logic.synchModeRO(this, moid, keptFormValues, currentChanges, userData);
		    	    AUX_IF_Logic.synchSync(this, moid, keptFormValues, currentChanges, indexCurrentAux, userData);
		    	    AUX_IF_Logic.synchSpeed(this, moid, keptFormValues, currentChanges, userData);
		    	    AUX_IF_Logic.synchTimingDirection(this, moid, currentChanges, keptFormValues, userData);
		    	    AUX_IF_Logic.synchClientServer(this, moid, keptFormValues, sourceModifications, userData);
		    	    AUX_IF_Logic.synchTimingMode(this, moid, keptFormValues, sourceModifications, userData);
		    	    AUX_IF_Logic.synchOctetSync(this, moid, keptFormValues, currentChanges, userData);
		    	    break;
		    	case physMode:
		    	    AUX_IF_Logic.synchPhyMode(this, moid, keptFormValues, currentChanges, indexCurrentAux, userData);
		    	    AUX_IF_Logic.synchModeRO(this, moid, keptFormValues, currentChanges, userData);
		    	    AUX_IF_Logic.synchSync(this, moid, keptFormValues, currentChanges, indexCurrentAux, userData);
		    	    AUX_IF_Logic.synchSpeed(this, moid, keptFormValues, currentChanges, userData);
		    	    AUX_IF_Logic.synchEdge(this, moid, keptFormValues, currentChanges, userData);
		    	    AUX_IF_Logic.synchTimingMode(this, moid, keptFormValues, sourceModifications, userData);
		    	    AUX_IF_Logic.synchOctetSync(this, moid, keptFormValues, currentChanges, userData);
		    	    break;
		    	case sync:
		    	    AUX_IF_Logic.synchSync(this, moid, keptFormValues, currentChanges, indexCurrentAux, userData);
		    	    AUX_IF_Logic.synchSpeed(this, moid, keptFormValues, currentChanges, userData);
		    	    AUX_IF_Logic.synchOctetSync(this, moid, keptFormValues, currentChanges, userData);
		    	    AUX_IF_Logic.synchTimingMode(this, moid, keptFormValues, sourceModifications, userData);
		    	    AUX_IF_Logic.synchEdge(this, moid, keptFormValues, currentChanges, userData);
		    	    break;
		    	case client_server:
		    	    AUX_IF_Logic.synchClientServer(this, moid, keptFormValues, currentChanges, userData);
		    	    break;
		    	case e1unit_1:
		    	    // E1 unit synchronisation is skipped on instance AUX_1 and runs on other
		    	    // instances. The E1 module cases below run on every instance.
		    	    if (indexCurrentAux == AUX_1) break;
					AUX_IF_Logic.synchE1Unit(AUX_E1If_1, this, moid, keptFormValues, currentChanges, userData);
	    	            break;
		    	case e1unit_2:
		    	    if (indexCurrentAux == AUX_1) break;
					AUX_IF_Logic.synchE1Unit(AUX_E1If_2, this, moid, keptFormValues, currentChanges, userData);
		    	    break;
		    	case e1_1:
		    		AUX_IF_Logic.synchE1Module(AUX_E1If_1, this, moid, keptFormValues, currentChanges, userData);
		    		break;
		    	case e1_2:
		    		AUX_IF_Logic.synchE1Module(AUX_E1If_2, this, moid, keptFormValues, currentChanges, userData);
		    		break;
		    	case pppMoid:
		    	    AUX_IF_Logic.synchPPPFields(this, moid, keptFormValues);
		    	default:
		    	}

		    	// common items
	    	    synchIdenticalAttributes(sourceModifications, changedAttribute, moid, userData);
		    }
		}
		// those changes that were demanded during the synch routines  
		for (String attribName : propertyChangedValues.keySet()) {
		    // Each value recorded during this call is pushed to its same-named field again, which
		    // also refreshes keptFormValues.
		    Attribute aChange = new Attribute(attribName, propertyChangedValues.get(attribName));
		    synchIdenticalAttributes(sourceModifications, aChange, moid, userData);
		}
	} catch(RuntimeException ex) {
		// A runtime failure in any handler abandons the remaining handlers and the replay, but the
		// status visibility update below still runs.
		Logger.getLogger().warn(ex);
		Logger.getLogger().error("Internal error in AUX_IF_OpModeRule.evaluate()!");
	}

    // On every call, TSC mode shows OperationStatusNA and hides OperStatus; every other mode does
    // the reverse.
    Attribute operMode = sourceModifications.getAttribute("OperationMode");
	Integer aInteger = (Integer) ((AxxEnum) operMode.getValue()).getValue();
	AuxOpModes auxOpMode = AuxOpModes.getModeFromInt(aInteger);
	boolean bTscMode = (auxOpMode == AuxOpModes.tsc);
	if ( bTscMode ) {
    	propertyVisibilityChange(moid, false, null, "OperStatus");
    	propertyVisibilityChange(moid, true, null, "OperationStatusNA");
	 } else {
    	 propertyVisibilityChange(moid, true, null, "OperStatus");
    	 propertyVisibilityChange(moid, false, null, "OperationStatusNA");
	 }
	// Always null; the form is updated only through the events fired above.
	return null;
    }

    /**
     * Reads the new mode from newVals and the old one from oldOperationMode, then sets up the TSC
     * or PPP fields for the new mode. newVals must contain OperationMode, because the new mode
     * attribute and its value are dereferenced unconditionally.
     */
    private void changeOperationMode(AUX_IF_OpModeRule ruleInstance, MOID moid, HashMap<String, Attribute> newVals, Attribute oldOperationMode, Object userData) {
	Integer xNew = null;
	Integer xOld = null;
	Attribute newOperationMode = null;
	if (newVals != null) {
		newOperationMode = newVals.get("OperationMode");
		if (newOperationMode != null) {
		    AxxEnum newVal = (AxxEnum) newOperationMode.getValue();
		    xNew = (Integer)newVal.getValue();
		}
	}
	if (oldOperationMode != null) {
	    AxxEnum oldVal = (AxxEnum) oldOperationMode.getValue();
	    xOld = (Integer) oldVal.getValue();
	}
	// Tabs are toggled only when an old mode is known. For example, old 2 and new 3 hide tab 2 and
	// show tab 3, while old 2 and new 2 hide tab 2 without showing it again.
	if (!newOperationMode.equals(oldOperationMode) && xOld != null) {
		AUX_IF_Logic.formTabs.setVisibilityOpModeTab(ruleInstance, moid, xOld, false);
		if (!xNew.equals(xOld)) AUX_IF_Logic.formTabs.setVisibilityOpModeTab(ruleInstance, moid, xNew, true);
	}

	AuxOpModes opMode = AuxOpModes.getModeFromInt(xNew);
	if (opMode.equals(AuxOpModes.tsc)) AUX_IF_Logic.synchTSCFields(ruleInstance, moid, newVals, null);
	else if (opMode.equals(AuxOpModes.ppp)) AUX_IF_Logic.synchPPPFields(ruleInstance, moid, newVals);
    }

    /*
     * Accepts the destination attribute and every source attribute.
     *
     * @see no.dravivio.mgt.rule.inf.Rule#isValidAttribute(java.lang.String)
     */
    @Override
    public boolean isValidAttribute(String attributeName) {
		// The destination name is checked first, then the source names.
		if (attributeName.equals(getDestinationAttributeName())) return true;
		String[] names = getSourceAttributeNames();
		if (names != null) {
			for (int i = 0; i < names.length; i++)
			{
				if (attributeName.equals(names[i])) return true;
			}
		}
		return false;
    }
    @Override
    public String[] getSourceAttributeNames() {
		// Returns this fixed list regardless of any names passed to the two-argument constructor.
		return new String[] {"OperationMode", "PhysicalMode", "TSC_E1Unit1", "TSC_E1_1"};
    }

    @Override
    public String getDestinationAttributeName() {
		return destinationAttrib;
    }
    /**
     * Returns the previous destination so the caller can restore it.
     */
    public String setDestinationAttributeName(String destination) {
    	String old = destinationAttrib;
    	destinationAttrib = destination;
    	return old;
    }
    
    /**
     * Swaps destinationAttrib to the given destination for the duration of the call, so the
     * inherited event-firing methods target that field. The caller's destination is restored at
     * the end.
     */
    public void propertyValueChange(MOID moid, Object newValue, Object oldValue, Object userData, String destination, Boolean editStateChanged) {
    	String savedDestination = destinationAttrib;
    	destinationAttrib = destination;

    	// The inherited value change fires only for a non-null value that differs from oldValue.
    	// synchIdenticalAttributes passes null as oldValue, so any non-null value fires.
    	if (newValue != null && (!newValue.equals(oldValue)))
    		propertyValueChange(moid, newValue, oldValue, userData);
	if (newValue instanceof AxxEnum) {
	    AxxEnumConstraint thisConstraint = (AxxEnumConstraint) ((AxxEnum) newValue).getConstraint();
	    int numberOfEntries = thisConstraint.getAxxValueSet().length;
		int enable;
		// An enum that allows at most one value gets accessibility 1; for example, an enum with
		// four allowed values gets 3.
		if (numberOfEntries <= 1) {
	    enable = 1;
		} else {
	    enable = 3;
		}
		if (!readOnlyAttribs.contains(destination)) {
			AccessibilityStateChangeEvent eventASC = new AccessibilityStateChangeEvent(moid, destinationAttrib, null, enable);
			eventASC.setUserData(null);
			firePropertyChange(eventASC);
		}
	}
	// marks the field as edited when its value differs from the stored one
	if (editStateChanged && !readOnlyAttribs.contains(destination)) {
		Object oldVal = null;
		try {
			// Compares against the value stored on the server, not the previous form value. If the
			// read fails, oldVal stays null and any non-null new value counts as edited.
			oldVal = MgtUtil.getInstance().getMgtService().getAttribute(moid, destination);
		    	if (oldVal instanceof AxxEnum) {
		    		oldVal = ((AxxEnum) oldVal).getValue();
		    	} else if (oldVal instanceof AxxMOIDEnum) {
		    		oldVal = ((AxxMOIDEnum) oldVal).getLabel();
		    	}
		} catch (OperationException ex) {
			Logger.getLogger().error(ex);
		} catch (MBeanException ex) {
			Logger.getLogger().error(ex);
		}
		Boolean changed = Boolean.FALSE;
		Object newVal = newValue;
		if (newVal instanceof AxxEnum) {
			newVal = ((AxxEnum) newVal).getValue();
	    	} else if (newVal instanceof AxxMOIDEnum) {
	    		newVal = ((AxxMOIDEnum) newVal).getLabel();
		}
		// Normalises the number types so that, for example, a new Long 5 and a stored Integer 5
		// compare equal.
		if (newVal instanceof Long && oldVal instanceof Integer) {
			newVal = Integer.valueOf(((Long)newVal).intValue());
		} else if (newVal instanceof Integer && oldVal instanceof Long) {
			newVal = Long.valueOf(((Integer)newVal).longValue());
		}
		if ((newVal == null && oldVal != null) || (newVal != null && !newVal.equals(oldVal))) changed = Boolean.TRUE;
		AttributeEditedStateChangeEvent eventAESC = new AttributeEditedStateChangeEvent(moid, destination, null, changed);
		eventAESC.setUserData(null);
		firePropertyChange(eventAESC);
	}
	// Restoring the destination here matters because calls can nest through
	// synchIdenticalAttributes.
	destinationAttrib = savedDestination;
    }

    /**
     * Stores the changed attribute and propagates its value to the field of the same name.
     */
    void synchIdenticalAttributes(AttributeList attribList, Attribute aChanged, MOID moid, Object userData) {
	    	Object aValue = aChanged.getValue();
		// Null values are neither stored nor propagated.
		if (null == aValue)
			return;
		String attribName = aChanged.getName();
		// Stored before the event fires, so later comparisons in evaluate see the new value.
		keptFormValues.put(attribName, aChanged);
		propertyValueChange(moid, aValue, null, userData, attribName, Boolean.valueOf(true));
    }
    /**
     * Updates keptFormValues and records the value for the end-of-evaluate replay. It returns the
     * attribute that was kept before, or null if there was none. It must run inside evaluate,
     * because propertyChangedValues is only created there.
     */
    public Attribute value2change(String attrName, Object newValue) {
    	String name = attrName;
    	Attribute oldAttr = keptFormValues.get(name);
    	propertyChangedValues.put(name, newValue);
    	Attribute newAttrib = new Attribute(name, newValue);
    	keptFormValues.put(name, newAttrib);
    	return oldAttr;
	}
    /**
     * The visibility flag is wrapped in a Boolean for the event, and the given userData is
     * attached to it.
     */
    public void propertyVisibilityChange(Object contextId, boolean visible, Object userData, String destAttribName) {
    	AttributeVisibilityChangeEvent event = new AttributeVisibilityChangeEvent(contextId, destAttribName, null, new Boolean(visible) );
    	event.setUserData(userData);
    	firePropertyChange(event);
    }
}
