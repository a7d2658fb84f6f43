package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.ConfigureRadioLinkConstants;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Generates a event to display a warning text in the GUI 
 * whenever the desired number of E1s differs from the actual number.
 *
 */
public class ActualDesiredMismatchRule extends AbstractDefaultRule implements ConfigureRadioLinkConstants
{
	
	private static final Logger log = Logger.getLogger();
	private static TranslationManager tm = TranslationManager.getInstance();
	
	/**
	 * Compares the actual number of E1s with the desired, 
	 * If there is mismatch, generates an event to display it in the GUI
	 */
	@Override
	public synchronized AttributeList evaluate(Object sourceContext,
			AttributeList attributes, IContextProvider callback, Object object) 
	{
		// A missing or false BitPipeSupport skips everything, leaving the warning's visibility as
		// it was.
		Attribute bitpipeSupported = attributes.getAttribute("BitPipeSupport");
		if (bitpipeSupported != null && bitpipeSupported.getBooleanValue()) {
			boolean isFarEnd = isFarEnd(sourceContext);
			try {
				MOID nearEndTerminalMoid;
				try {
					// A missing TerminalMOID attribute is treated the same as a null value.
					nearEndTerminalMoid = (MOID)attributes.getAttribute("TerminalMOID").getValue();
				} catch(NullPointerException ne){
					nearEndTerminalMoid = null;
				}
				// Terminals with the listed MMU classes are excluded; no warning is shown or
				// hidden for them.
				if (null == nearEndTerminalMoid || isPT(nearEndTerminalMoid, isFarEnd)){
					return null;
				}
				Attribute tribName = attributes.getAttribute("TribName");
				// Both counts are read from the near end terminal even when the rule sits on the
				// far end; a null count throws and is only logged.
				Integer desiredNumberOfE1s = (Integer)MgtUtil.getInstance().getAttribute(nearEndTerminalMoid, "DesiredNumberOfE1s");
				Integer actualNumberOfE1s = (Integer)MgtUtil.getInstance().getAttribute(nearEndTerminalMoid, "NumberOfE1s");
				boolean visible = false;
				if (desiredNumberOfE1s.intValue() != actualNumberOfE1s.intValue()) {
					// The message takes the trib name three times, interleaved with desired and
					// actual counts, e.g. desired 8 and actual 4.
					AttributeValueChangeEvent valueChangeEvent = new AttributeValueChangeEvent(sourceContext, "ActualAndDesiredDiffers", "", 
							tm.getFormattedString(isFarEnd ? 
									"$MLCraftCommon.ACTUAL_DESIRED_MISMATCH_FAR_END" : "$MLCraftCommon.ACTUAL_DESIRED_MISMATCH_NEAR_END",
									new Object[]{tribName.getValue(), desiredNumberOfE1s.toString(), tribName.getValue(), 
											actualNumberOfE1s.toString(), tribName.getValue()}));
					valueChangeEvent.setUserData(null);
					firePropertyChange(valueChangeEvent);
					visible = true;
				}
				// Fired on every evaluation, so the warning hides again once the counts match.
				propertyVisibilityChange(sourceContext, visible, null);
			} catch (Exception e) {
				log.error(e);
			}
		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() 
	{
		return new String[]{"ActualNumberOfE1", "DesiredNumberOfE1", "BitPipeSupport", "ActualEthernetCapacity", "TribName"};
	}

	@Override
	public String getDestinationAttributeName() {
		return "ActualAndDesiredDiffers";
	}
	
	private boolean isPT(MOID radioTerminalMoid, boolean farEnd) {
		boolean isPT = false;
		MOID mmuMoid = getMMUMoid(radioTerminalMoid, farEnd, false);
		
		if (mmuMoid != null) {
			// Substring matching, so the near end POD class also matches its far end variant.
			if (mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End")
					|| mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End")
					|| mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0")) { 
				isPT = true;
			}
		}
		return isPT;
	}	
		
	/** 
	 * @param farEnd True if it is a far end terminalMoid
	 * @param highSlot True if it is a high slot MMU.
	 * @return The MOID of the MMU
	 */
	private MOID getMMUMoid(MOID radioTerminalMoid, boolean farEnd, boolean highSlot)
	{
		return RLMoidHelper.getMMUMoid(radioTerminalMoid, farEnd, highSlot);
	}

	/**
	 * @param sourceContext Context on which the Rule has been attached
	 * @return True if on far end level
	 */
	protected boolean isFarEnd(Object sourceContext) {
		return ((MOID)sourceContext).getObjectId().getId().indexOf(":farEnd") >= 0;
	}
}
