/*
 * Sets the visibility of the E1 count, Ethernet capacity and E1 list groups on a radio terminal.
 * It overrides the base class's ChangeVisibility hook and reads the inherited bitPipeSupported and
 * channelSpacingSupported flags. Far-end and near-end terminals are told apart by ":farEnd" or
 * ":nearEnd" in the MOID text, and each side probes the management service for its CN type and
 * ListOfE1Supported. Only the far-end path can set farEndListOfE1s, which the final step uses to
 * show the far end's ListOfE1sGroup.
 */
package com.ericsson.mlcraft.im.app.rl.common.config.configRadioLink.rules;

import com.ericsson.mlcraft.im.app.rl.common.RLMoidHelper;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class SelectedE1Rule extends CapacityForBitPipeGroupRule
{
	
	private final String NUMBER_OF_E1 = "NumberOfE1";
	private final String ETHERNET_CAPACITY = "EthernetCapacity";
	private final String[] PT_ETHERNET_CAPACITY = { "EthernetCapacity", "MaxEthernetCapacity", "PacketLinkCapacityGroup" };

	@Override
	protected void ChangeVisibility(MOID radioTerminalMoid)
	{
		boolean isFarendCN = false;
		boolean isNearendCN = false;
		boolean farEndListOfE1s = false;
		boolean nearEndListOfE1s = false;
		MOID farEndMoid = null;
		if (radioTerminalMoid.toString().contains(":farEnd"))
		{
			farEndMoid = radioTerminalMoid;
			AxxEnum isFarendCNEnum;
			try
			{
				// IsFarEndMLCN counts as true only for enum value 1; a failed read is printed and
				// leaves isFarendCN false.
				isFarendCNEnum = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(radioTerminalMoid, "IsFarEndMLCN");
				if (isFarendCNEnum != null)
				{
					isFarendCN = (((Integer) isFarendCNEnum.getValue()).intValue() == 1) ? true : false;
				}
			}
			catch (OperationException e1)
			{
				e1.printStackTrace();
			}
			catch (MBeanException e1)
			{
				e1.printStackTrace();
			}
			
			MOID mmuMoid = null;
			if(bitPipeSupported) {
				// isPT is always called with farEnd true here, so it matches against the two
				// far-end MMU class names.
				if (isPT(radioTerminalMoid, true)) {
					hideAttributes(radioTerminalMoid, NUMBER_OF_E1);
					showAttributes(radioTerminalMoid, PT_ETHERNET_CAPACITY);
					hideAttributes(radioTerminalMoid, "NumberOfE1GroupIcon");
				} else {
					if (!isFarendCN)
					{
						hideAttributes(radioTerminalMoid, "NumberOfE1GroupIcon");
					}

					showAttributes(radioTerminalMoid, NUMBER_OF_E1);
					showAttributes(radioTerminalMoid, ETHERNET_CAPACITY);
					
					mmuMoid = RLMoidHelper.getMMUMoid(radioTerminalMoid, true, false);
					// ListOfE1Supported is read only when the terminal's MMU is not CNX10.
					// Otherwise farEndListOfE1s stays false and the list group is not shown later.
					if (!MMUUtil.mmuIsCNX10(mmuMoid)) {
						try
						{
						farEndListOfE1s = (Boolean)MgtUtil.getInstance().getMgtService().getAttribute(radioTerminalMoid, "ListOfE1Supported");
						}
						catch (Exception e)
						{
							log.error(e);
						}
					}						
				}			
			} else if (channelSpacingSupported) {
				if (isPT(radioTerminalMoid, true)) {
					hideAttributes(radioTerminalMoid, NUMBER_OF_E1);
					showAttributes(radioTerminalMoid, PT_ETHERNET_CAPACITY);
					hideAttributes(radioTerminalMoid, "NumberOfE1GroupIcon");
				} else {
				hideAttributes(radioTerminalMoid, NUMBER_OF_E1);
				hideAttributes(radioTerminalMoid, ETHERNET_CAPACITY);}
				
				// Under channel spacing support, the list group is hidden whether or not the
				// terminal is PT.
				hideAttributes(radioTerminalMoid, "ListOfE1sGroup");
			}
		}
		//for nearEnd
		else if (radioTerminalMoid.toString().contains(":nearEnd"))
		{
			MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", radioTerminalMoid.getResourceId()));
			// The near end counts as CN if its NE, found through an eqroot MOID with the
			// terminal's resource id, is CNX10 or CN.
			isNearendCN = MMUUtil.isCNX10(neMoid) || MMUUtil.isCN(neMoid);
			
			
			if(bitPipeSupported) {
			if (!isNearendCN)
			{
				hideAttributes(radioTerminalMoid, "NumberOfE1GroupIcon");
			}

			showAttributes(radioTerminalMoid, NUMBER_OF_E1, ETHERNET_CAPACITY);
			
			try
			{
				nearEndListOfE1s = (Boolean)MgtUtil.getInstance().getMgtService().getAttribute(radioTerminalMoid, "ListOfE1Supported");
			}
			catch (Exception e)
			{
				log.error(e);
			}
			if (nearEndListOfE1s)
			{
				showAttributes(radioTerminalMoid, "ListOfE1sGroup");
			}
			}
			else if (channelSpacingSupported) {
				hideAttributes(radioTerminalMoid, NUMBER_OF_E1, ETHERNET_CAPACITY);
				hideAttributes(radioTerminalMoid, "ListOfE1sGroup");
			}
		}

		MOID neMoid = IMUtil.getInstance().getNe(new MOID(null, "eqroot", radioTerminalMoid.getResourceId()));
        // farEndListOfE1s can only be true after the far-end branch has run, so farEndMoid is set
        // whenever this shows the group; a CN500 NE suppresses it.
        if (!MMUUtil.isCN500(neMoid) && farEndListOfE1s)
        {
    		showAttributes(farEndMoid, "ListOfE1sGroup");
        }	
		
	}

	@Override
	public String getDestinationAttributeName()
	{
		return "ListOfE1sGroup";
	}
	
	
	/**
	 * Fetches the terminal MOID, resolves its MMU MOID for the requested end, and matches the MMU
	 * class name by substring. Lookup failures are logged as warnings and give false.
	 */
	private boolean isPT(MOID radioTerminalMoid, boolean farEnd) {
		boolean returnValue = false;
		MOID mmuMoid = null;
		try {
			MOID terminalMoid = (MOID) MgtUtil.getInstance().getAttribute(radioTerminalMoid, "TerminalMOID");
			mmuMoid = RLMoidHelper.getMMUMoid(terminalMoid, farEnd, false);
		} catch (Exception e) {
            Logger.getLogger().warn(e);
		}
		if (farEnd && mmuMoid != null) {
			if (mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0_Far_End") || mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_PT2020_Far_End")) {
				returnValue = true;
			}
		} else if (mmuMoid != null) {
			// The near-end test is a contains check, so a far-end class name like
			// MMU2_POD_1_0_Far_End would also match it.
			if (mmuMoid.getClassname().contains("com.ericsson.mlne.im.app.rl.pdh.physical.mmu.xf_mlne.MMU2_POD_1_0")) {
				returnValue = true;
			}
		}
		
		return returnValue;
	}
}
