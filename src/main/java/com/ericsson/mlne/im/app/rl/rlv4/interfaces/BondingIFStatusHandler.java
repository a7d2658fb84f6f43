/*
 * Form handler that, on install, shows one of three alarm panels on a bonding interface form,
 * chosen by the related RLT's mode. It reads RLTLogicalIndex from the form's MOID, finds that RLT
 * node, reads its RltModeValue and sets "visible" on the matching form node. Uninstall does
 * nothing.
 */
package com.ericsson.mlne.im.app.rl.rlv4.interfaces;

import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

public class BondingIFStatusHandler implements IFormHandler
{
    private AxxFormModel m_formModel = null;
    
    @Override
    public void installHandler(ApplicationContext appContext, AxxFormContainer form)
    {
        // The model is stored first because setPerformance takes the bonding interface MOID from
        // it.
        m_formModel = form.getModel();
        setPerformance();
    }

    @Override
    public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form)
    {
    }
    
    private void setPerformance()
	{
		MOID bondingIFMOID = m_formModel.getMOID();
		// Any exception from the reads or lookups is swallowed, and then no panel is made visible.
		try
		{
			int rLTLogicalIndex = (Integer) MgtUtil.getInstance().getAttribute(bondingIFMOID, "RLTLogicalIndex");
			IRadioLinkTermNode rlt = RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rLTLogicalIndex));
			MOID rltMOID = rlt.getMOID();
			int rltMode = (Integer) MgtUtil.getInstance().getAttribute(rltMOID,"RltModeValue");

			// Mode 4 shows BONDING_IF_ALARMS_PERFORMANCE, 6 or 8 show
			// BONDING_IF_ALARMS_PERFORMANCE_EQP, and every other mode shows BONDING_IF_ALARMS.
			switch (rltMode)
			{
			case 4:
				m_formModel.getNode("BONDING_IF_ALARMS_PERFORMANCE").setProperty("visible", true);
				break;
			case 6:
			case 8:
				m_formModel.getNode("BONDING_IF_ALARMS_PERFORMANCE_EQP").setProperty("visible", true);
				break;
			default:
				m_formModel.getNode("BONDING_IF_ALARMS").setProperty("visible", true);
				break;
			}
		} catch (Exception e){
		}
	}
}
