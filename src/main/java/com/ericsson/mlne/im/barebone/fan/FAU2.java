package com.ericsson.mlne.im.barebone.fan;

import com.ericsson.mlne.im.common.physical.Module;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;

/**
 *The FAU2 class needed MLCraft defined plugin unit.
 */
public class FAU2 extends Module {

    private static final long serialVersionUID = 390209944879329839L;

    /**
     * Constructor.
     *
     * @param info
     *            of type MBeanInfo
     */
    public FAU2(MBeanInfo info) {

        super(info);
    }

    /**
     * Returns the Type of the Plugin unit
     *
     * @return AxxEnum type of the unit
     */
    @Override
	public AxxEnum getType() {
        // This class extends Module, not FAU_External, so its type uses the PLUGIN_UNIT enum.
        return new AxxEnum(7, "PLUGIN_UNIT");
    }
	
}
