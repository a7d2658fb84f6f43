package com.ericsson.mlne.im.app.ltu.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 * Representing the LTU_155 plug-in - Ericsson plug-in
 */
public class LTU_155_eo extends LTU_155 implements IMC {

	private static final long serialVersionUID = -352947536890767958L;
	private static final int EV_LTU155_EO = 2;

	public LTU_155_eo(MBeanInfo info) {
		super(info);
	}

	/**
	 * LTU_155_eo plugin type
	 */
	@Override
	public AxxEnum getType() {
		// The enum value 30 in PLUGIN_UNIT identifies this plug-in type.
		return new AxxEnum(30, "PLUGIN_UNIT");
	}

	/**
	 * See LTU for description
	 */
	@Override
	public void getVC4Moid() {
		// Finds the VC_4 child up to depth 4 and stores it in VC4_MOID.
		VC4_MOID = RelationSearchUtil
				.getChild(
						moid,
						"com.ericsson.mlne.im.common.interfaces.VC_4",
						4);
	}

	/**
	 * See LTU for description
	 */
	@Override
	public int getOperatingMode() {
		// The operating mode is 2 for this card type.
		return EV_LTU155_EO;
	}

	/**
	 * See LTU for description
	 */
	@Override
	public boolean isCardSupportingMigrationToLtu2() {
		return true;
	}
}
