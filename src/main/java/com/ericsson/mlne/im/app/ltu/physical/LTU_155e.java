package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Representing the LTU_155 plug-in.
 * In this class electrical interface physical attribute is overwritten.
 * It will be now also possible to differentiate between LTU_155e and LTU_155e_eo 
 */
public class LTU_155e extends LTU_155 implements IMC {

	private static final long serialVersionUID = 8262897663817992644L;
	private static final int EV_LTU155_E = 3;

	public LTU_155e(MBeanInfo info) {
		super(info);
	}

	/** See LTU_155 for description of attribute */
	@Override
	public AxxEnum getPhysicalInterface() {
        Integer result = null;	    
		String[] toClasses = new String[]{"com.ericsson.mlne.im.app.ltu.interfaces.Line_Section", "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS"};
		MOIDList moidList = RelationSearchUtil.getChildren(moid, toClasses, 3);
		// This throws outside the try when no Line_Section or MS_RS child exists.
		MOID lineMoid = moidList.get(0);
		 // This attribute is not supported on all LTU_155
		try {
		   Integer autoInterface = (Integer)resource.getAttribute(lineMoid, "AutoInterface");
		   // An AutoInterface value of 2 maps to physical interface 2.
		   if (autoInterface.intValue() != 2) {
		      // autoInterface is not auto => manual on port 1 and we have to find out which value is set
		      Integer physInterface = (Integer)resource.getAttribute(lineMoid, "PhysInterface");
		      if (physInterface.intValue() == 5) {
		      	// Only PhysInterface 5 sets a result; any other value leaves it null, the NPE on
		      	// the next line is caught, and 2 is returned.
		      	result = new Integer(3);
		      }
		   }
		   else result = new Integer(2);
		   // Any exception in this block, including a missing attribute, falls through to value 2.
		   return new AxxEnum(result.intValue(), "STM1_PHYSICAL_INTERFACE_LTU155E");
		}
		catch (Exception ex) {
		   // No autointerface on port1 - then it has to be an LTU_155_eo
		   return new AxxEnum(2, "STM1_PHYSICAL_INTERFACE_LTU155E");
		}
	}

	/**
	 * LTU_155e plugin type
	 */
	@Override
	public AxxEnum getType() {
		// The enum value 29 in PLUGIN_UNIT identifies this plug-in type.
		return new AxxEnum(29, "PLUGIN_UNIT");
	}


	/*
	 * See LTU for description
	 */
	@Override
	public void getVC4Moid() {
		VC4_MOID = RelationSearchUtil
				.getChild(
						moid,
						"com.ericsson.mlne.im.common.interfaces.VC_4",
						4);
	}

	/*
	 * See LTU for description
	 */
	@Override
	public int getOperatingMode() {
		// The operating mode is 3 for this card type.
		return EV_LTU155_E;
	}

	/*
	 * See LTU for description
	 */
	@Override
	public boolean isCardSupportingMigrationToLtu2() {
		return true;
	}
}
