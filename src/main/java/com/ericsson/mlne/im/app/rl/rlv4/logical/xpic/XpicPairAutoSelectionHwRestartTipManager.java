/*
 * Shows a "restarting" tip on a craft form while an MMU or node restarts, and disables the
 * near-end XPIC pair groups for that time. The constructor finds the tip node and its label, the
 * SNMP resource and the RAU children of the given MMU. display() then records the enabled state of
 * each child of the pair groups in originalState and disables it. It shows the tip, polls RAU
 * OperStatus until all report 1 or the timeout passes, restores the recorded states and hides the
 * tip. Pair 1's group is handled whenever it exists, but pair 2's only when its index node reads
 * 2.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.xpic;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.LinkedHashMap;

import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Label;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

import org.jfree.util.Log;

public class XpicPairAutoSelectionHwRestartTipManager
{
	private static final String ATTR_RESTART_TIP = "RestartTip";
	private static final String ATT_RESTART_TIP_LABEL = "RestartTipLabel";
	/**
	 * Upper bound on total polling time of 35000 ms. It is checked only after each sleep-and-poll
	 * round, so the wait can run past it by up to one round.
	 */
	private static final long TIME_OUT = 35 * 1000L;
	/**
	 * Pause of 3000 ms before each poll, so the first status read happens only after one pause.
	 */
	private static final long FETCH_DURATION = 3 * 1000L;
	private AxxFormNode restartTip;
	/**
	 * Keys have the form "XpicPair<index>.<node id>", so equal node ids in the two groups don't
	 * collide. Only nodes whose enabled property is a Boolean or a String get an entry.
	 */
	private final LinkedHashMap<String, Boolean> originalState = new LinkedHashMap<String, Boolean>(8, 1);
	private SnmpResource resource = null;
	private MOIDList raus = null;
	private MLCraftFormViewer craftViewer = null;

	public XpicPairAutoSelectionHwRestartTipManager(MLCraftFormViewer mlcraftViewer, MOID mmu, boolean isMmuRestart)
	{
		craftViewer = mlcraftViewer;
		setRestartTip(isMmuRestart);
		resource = (SnmpResource) SnmpUtil.getSnmpResource();
		raus = RelationSearchUtil.getChildren(mmu, "com.ericsson.mlne.im.app.rl.common.physical.rau.RAU");
	}

	/**
	 * Sets the restart tip label text depending on whether the MMU or the node restarts.
	 * @param isMmuRestart true if the MMU restarts, false if the node restarts
	 */
	private void setRestartTip(boolean isMmuRestart)
	{
		// Fails at construction when the form has no tip node, because showRestartTip and
		// hideRestartTip dereference restartTip.
		if ((this.restartTip = getFormNodeByName(ATTR_RESTART_TIP)) == null)
		{
			throw new NullPointerException(
					"The tip message component can't be found in XpicPairAutoSelectionHwRestartTipManager.");
		}

		AxxFormContainer fc = craftViewer.getFormContainer();
		Label tipLabel = (Label) fc.getElement(getFormNodeByName(ATT_RESTART_TIP_LABEL));
		StringBuilder tipMsg = new StringBuilder(40);
		tipMsg.append("The ");
		tipMsg.append(isMmuRestart ? "MMU" : "node");
		tipMsg.append(" is restarting. Please wait...");
		tipLabel.setText(tipMsg.toString());
	}

	public void display()
	{
		try
		{
			// Any exception stops the sequence at that step and is only logged, so later steps
			// such as unfreezing and hiding the tip do not run.
			frozenPage();
			showRestartTip();
			sleepDuringRestart();
			unfrozenPage();
			hideRestartTip();
		}
		catch (Exception e)
		{
			Log.error("Exception occurs when display tip in XpicPairAutoSelectionHwRestartTipManager", e);
		}
	}

	private void frozenPage()
	{
		frozenXpicGroup(1);

		if (isXpicPairExist(2))
		{
			frozenXpicGroup(2);
		}
	}

	private void unfrozenPage()
	{
		unfrozenXpicGroup(1);

		if (isXpicPairExist(2))
		{
			unfrozenXpicGroup(2);
		}
	}

	private void frozenXpicGroup(int pairIndex)
	{
		AxxFormNode xpicGroup = getFormNodeByName("NearEndXpicGroup" + pairIndex);

		if (null == xpicGroup)
		{
			return;
		}

		final AxxFormNode[] xpicGroupAttrs = xpicGroup.getChildren();

		for (AxxFormNode formNode : xpicGroupAttrs)
		{
			saveAttributeState(formNode, pairIndex);
			disableAttribute(formNode);
		}
	}

	private void unfrozenXpicGroup(int pairIndex)
	{
		AxxFormNode xpicGroup = getFormNodeByName("NearEndXpicGroup" + pairIndex);

		if (null == xpicGroup)
		{
			return;
		}

		final AxxFormNode[] xpicGroupAttrs = xpicGroup.getChildren();

		for (AxxFormNode formNode : xpicGroupAttrs)
		{
			String attributeID = generateXpicPairAttrID(pairIndex, formNode.getId());

			if (originalState.containsKey(attributeID))
			{
				Object attributeEnableState = originalState.get(attributeID);
				// Only nodes recorded by saveAttributeState are restored; other nodes keep
				// whatever state they have.
				formNode.setProperty("enabled", attributeEnableState);
			}
		}
	}

	private void saveAttributeState(AxxFormNode formNode, int pairIndex)
	{
		Object attributeEnableState = formNode.getProperty("enabled");

		if (null == attributeEnableState)
		{
			return;
		}

		// The string "true" maps to true, and any other string, such as "false" or "TRUE", maps to
		// false.
		if (attributeEnableState instanceof String)
		{
			String attributeID = generateXpicPairAttrID(pairIndex, formNode.getId());
			originalState.put(attributeID, "true".equals(attributeEnableState));
		}
		else
		{
			if (attributeEnableState instanceof Boolean)
			{
				String attributeID = generateXpicPairAttrID(pairIndex, formNode.getId());
				originalState.put(attributeID, (Boolean) attributeEnableState);
			}
		}
	}

	private void disableAttribute(AxxFormNode formNode)
	{
		Object attributeEnableState = formNode.getProperty("enabled");

		if (null == attributeEnableState)
		{
			return;
		}

		// Nodes without an enabled property are left untouched, which matches saveAttributeState
		// skipping them.
		formNode.setProperty("enabled", false);
	}

	private void showRestartTip()
	{
		restartTip.setProperty("visible", true);
	}

	/**
	 * Polls the operational status of the RAUs until all are in service or the timeout expires.
	 */
	private void sleepDuringRestart()
	{
		if (raus != null)
		{
			try
			{
				Integer operStatus = null;
				final long start = System.currentTimeMillis();
				int inSerCnt = 0;

				do
				{
					// The counter is reset each round, so the loop ends only when every RAU reads
					// 1 within the same round.
					inSerCnt = 0;
					Thread.sleep(FETCH_DURATION);

					for (MOID rau : raus)
					{
						operStatus = (Integer) resource.getAttribute(rau, "OperStatus");

						if (operStatus == null)
						{
							// A null status is skipped without being counted, so one unreadable
							// RAU keeps inSerCnt below raus.size() and the loop runs until the
							// timeout.
							continue;
						}

						if (operStatus != 1)
						{
							// Scanning stops at the first RAU that is not in service, so later
							// RAUs are not read. For example, with statuses 1 then 2, inSerCnt is
							// 1 of 2 and the loop repeats.
							break;
						}

						inSerCnt++;
					}
				}
				while ((inSerCnt != raus.size()) && (System.currentTimeMillis() - start < TIME_OUT));
			}
			catch (InterruptedException e)
			{
			}
			catch (Exception e)
			{
				// Interrupts end the wait silently and other exceptions are logged; either way,
				// display goes on to unfreeze the page.
				Log.error("Exception occures in XpicPairAutoSelectionHwRestartTipManager", e);
			}
		}
	}

	private void hideRestartTip()
	{
		restartTip.setProperty("visible", false);
	}

	private AxxFormNode getFormNodeByName(String formNodeName)
	{
		AxxFormModel formModel = craftViewer.getModel();
		return formModel.getNode(formNodeName);
	}

	private boolean isXpicPairExist(int pairIndex)
	{
		boolean result = false;
		// A missing node, or a null or non-Integer value, throws inside the try and yields false.
		String attributeID = generateXpicPairAttrID(pairIndex, "XpicPairIndex");

		try
		{
			AxxFormNode xpicPairIndex = getFormNodeByName(attributeID);
			Object index = xpicPairIndex.getValue();
			int attrInt = (Integer) index;
			result = (attrInt == pairIndex);
		}
		catch (Exception e)
		{
			result = false;
		}

		return result;
	}

	private String generateXpicPairAttrID(int xpicPairIndex, String attrName)
	{
		// For example, (2, "XpicPairIndex") gives "XpicPair2.XpicPairIndex".
		return "XpicPair" + xpicPairIndex + "." + attrName;
	}
}
