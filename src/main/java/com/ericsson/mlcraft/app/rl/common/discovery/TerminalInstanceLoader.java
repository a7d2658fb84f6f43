/*
 * Creates radio terminal instances, choosing the concrete class from the terminal type that
 * getTerminalType returns for an index. The constructor fills two type-to-class maps, one for
 * near-end and one for far-end terminals, before the patterns are registered. getInstances works
 * out the end from the requested class, takes the index after the colon, looks up the type, and
 * adds one MOID named TERMINAL<type>:<index>.
 */
package com.ericsson.mlcraft.app.rl.common.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;

import java.util.HashMap;

import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class TerminalInstanceLoader extends MLNE_InstanceLoader implements IMC {

	/**
	 * Near-end classes by terminal type, holding types 3 to 7; types 4, 5 and 6 share one class.
	 */
	private HashMap<Integer,String> termTypeToClass = new HashMap<Integer,String>();
	/**
	 * Far-end classes by terminal type, holding types 2 to 6. Type 7 therefore has no far-end
	 * class, and type 2 has no near-end class.
	 */
	private HashMap<Integer,String> termTypeToClassFarEnd;
	
	public TerminalInstanceLoader() {
		super();
		
		termTypeToClass.put(new Integer(3), "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal");
		termTypeToClass.put(new Integer(4), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal");
		termTypeToClass.put(new Integer(5), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal");
		termTypeToClass.put(new Integer(6), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal");
		termTypeToClass.put(new Integer(7), "com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal");
		
		termTypeToClassFarEnd = new HashMap<Integer,String>();
		
		termTypeToClassFarEnd.put(new Integer(2), "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End");
		termTypeToClassFarEnd.put(new Integer(3), "com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End");
		termTypeToClassFarEnd.put(new Integer(4), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End");
		termTypeToClassFarEnd.put(new Integer(5), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End");
		termTypeToClassFarEnd.put(new Integer(6), "com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End");
		
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal");
		registerPattern("com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal");
		registerPattern("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal");
		registerPattern("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End");
		registerPattern("com.ericsson.mlne.im.app.rl.rlv4.logical.terminal.RadioLinkTerminal");
	}
	
	/**
	 * 
	 * 
	 * XFRadioTerminalTable ::= SEQUENCE OF XFRadioTerminalEntry
	 * XFRadioTerminalEntry ::= SEQUENCE {
	 *		xfRadioTerminalIndex        XFRadioTerminalIndex(1 2 3 4),
	 *		xfRadioTerminalName         DisplayString,
	 *		xfRadioTerminalType         INTEGER,
	 *		xfRadioTerminalStatus       INTEGER,
	 *		xfRadioTerminalBatteryStatus INTEGER,
	 *		xfRadioTerminalRadstatus    RadioStatusBitMap,
	 *		xfRadioTerminalGain         INTEGER }
	 * 
	 *	
	 */
	@Override
	protected MOIDList getInstances(MOID moid) {
		boolean isFarEnd = false;
		String clazz = moid.getClassname();
		// Only these three class names, compared ignoring case, select the far-end map.
		// RadioLinkTerminal and the other near-end names fall through.
		if (clazz.equalsIgnoreCase("com.ericsson.mlne.im.app.rl.common.logical.terminal.Radio_Link_Terminal_Far_End") || 
			clazz.equalsIgnoreCase("com.ericsson.mlne.im.app.rl.common.logical.terminal.xf_mlne.RL_XF_MLNE_Terminal_Far_End") ||
			clazz.equalsIgnoreCase("com.ericsson.mlne.im.app.rl.pdh.logical.terminal.xf_mle.RL_XF_MLE_Terminal_Far_End"))
		{
			isFarEnd = true;
		}
		
		String oid = moid.getObjectId().getId();
		// The byte widens to the colon's character code. With no colon, indexOf gives -1, so the
		// whole id is used.
		String termIdx = oid.substring(oid.indexOf((byte)':')+1);
				
		Integer termType = getTerminalType(termIdx,null);
		if (termType == null) {
			// An index with no known type yields an empty list instead of an instance.
			return new MOIDList();
		}
		
		String className = "";
		
		if (isFarEnd) {
			// A type missing from the chosen map returns null, so toString throws
			// NullPointerException, for example on a far-end request with type 7.
			className = termTypeToClassFarEnd.get(termType).toString();
		} else {
			className = termTypeToClass.get(termType).toString();
		}
		
		
		// A near-end request with index 5 and type 4 builds class RL_XF_MLNE_Terminal with id
		// TERMINAL4:5 on the loader's resource.
		MOID termMoid = new MOID(className, "TERMINAL" + Integer.toString(termType.intValue())+':'+termIdx, resource.getRID());
		
		return addInstance(termMoid);
	}
}
