package com.ericsson.mlcraft.im.app.rl.common.config.ctrlAdaptiveModulation;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.im.app.rl.common.AbstractHop;
import com.ericsson.mlne.AC;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.MBeanInfo;

/**
 * This class is the base class for the forms in the MOAs for the Control 
 * Adaptive Modulation feature. 
 * 
 */
public class ControlAdaptiveModulationForm extends AbstractHop implements IMC, AC {

	private static final long serialVersionUID = -6773415750928157097L;

	/**
	 * Unused in the code shown here.
	 */
	AttRef nearEndRL = null;
	AttRef farEndRL = null;
	
	public ControlAdaptiveModulationForm(MBeanInfo mbi) {
		super(mbi);
	}

	/**
	 * Tells AbstractHop which terminal class backs these forms.
	 */
	@Override
	protected Class<ControlAdaptiveModulation> getTerminalClass()
	{
		return ControlAdaptiveModulation.class;
	}

}
