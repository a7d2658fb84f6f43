package com.ericsson.client.appl.vcg;

import java.awt.Dimension;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.AxxJOptionPane;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.TransferPanel;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

/**
 * Transfer panel of the VCG capacity view: the free VCs (table A) and the VCs assigned to the
 * VCG (table B), both read from the VC table of the node. Moving rows only changes the tables;
 * commit releases the VCs left in A and assigns those in B. In table B one VC can be marked as the
 * source of the received trail trace and one as the source of the received signal label.
 */
public class VCGTableTransferComponent extends TransferPanel
{
	private static final long serialVersionUID = 6125093815718335617L;

	/**
	 * Column keys of the rows in table B. A VC counts as marked only when its row maps the key to
	 * Boolean.TRUE.
	 */
	private static final String RTT = "Received_Trail_Trace";
	private static final String RSL = "Received_Signal_Label";

	public VCGTableTransferComponent()
	{
		// with column headers: the assigned table has the trail trace and signal label columns
		super(false, "VCG");
	}

	/**
	 * Gives the assigned table more room than the free one, for its two marker columns.
	 */
	public void adjustScrooB()
	{
		// Both tables are 250 pixels high, and the assigned table gets 200 pixels more width than
		// the free one.
		scrollPaneA.setPreferredSize(new Dimension(260, 250));
		scrollPaneB.setPreferredSize(new Dimension(460, 250));
	}

	@Override
	public AxxMBTableModel getModelA()
	{
		return (AxxMBTableModel) tableA.getModel();
	}

	@Override
	public AxxMBTableModel getModelB()
	{
		return (AxxMBTableModel) tableB.getModel();
	}

	public AxxTable getTableA()
	{
		return tableA;
	}

	/**
	 * @param moid the VC table the free VCs are read from
	 */
	public void setSourceA(MOID moid)
	{
		getModelA().setMOID(moid);
	}

	/**
	 * @param moid the VC table the assigned VCs are read from
	 */
	public void setSourceB(MOID moid)
	{
		getModelB().setMOID(moid);
	}

	/**
	 * Reads both tables from the node. Failures are logged and leave the table empty.
	 */
	public void fetch()
	{
		DesktopWindow window = DesktopWindow.getDesktopWindow(this);
		try
		{
			getModelA().load(window);
		}
		catch (Exception e)
		{
			Logger.getLogger().error("Unable to load the free VCs", e);
		}
		// Each table loads in its own try block, so a failure in table A still lets table B load.
		try
		{
			getModelB().load(window);
		}
		catch (Exception e)
		{
			Logger.getLogger().error("Unable to load the assigned VCs", e);
		}
	}

	/**
	 * Checks the assigned table before it is saved: at most one VC may be the source of the
	 * received trail trace, and at most one the source of the received signal label. A failed
	 * check is shown to the user.
	 * 
	 * @param view the window asking
	 * @param vcgType the VC type of the VCG, as shown in the view
	 * @return true when the tables can be saved
	 */
	public boolean validate(VCG_CapacityView view, String vcgType)
	{
		int trailTraces = 0;
		int signalLabels = 0;
		// A missing key, a null or Boolean.FALSE all count as unmarked.
		for (Map<?, ?> row : getModelB().getRows())
		{
			if (Boolean.TRUE.equals(row.get(RTT)))
			{
				trailTraces++;
			}
			if (Boolean.TRUE.equals(row.get(RSL)))
			{
				signalLabels++;
			}
		}
		// For example, "VC-4" gives "VC-4 VCG", and a null or empty type gives plain "VCG".
		String vcg = (vcgType == null || vcgType.length() == 0) ? "VCG" : vcgType + " VCG";
		// The trail trace is checked first, so when both markers are doubled only the trail trace
		// message is shown.
		if (trailTraces > 1)
		{
			showError(view, "The " + vcg + " can receive the trail trace from one assigned VC only.");
			return false;
		}
		if (signalLabels > 1)
		{
			showError(view, "The " + vcg + " can receive the signal label from one assigned VC only.");
			return false;
		}
		return true;
	}

	/**
	 * Writes the tables to the node: first the VCs released into the free table, then the VCs
	 * assigned to the VCG.
	 * 
	 * @param view the window saving
	 */
	public void commit(VCG_CapacityView view)
	{
		// The tables are saved in a fixed order: table A's releases are written before table B's
		// assignments.
		getModelA().save(view);
		getModelB().save(view);
	}

	/**
	 * VCs moved into the assigned table start unmarked.
	 */
	@Override
	protected void moveSelectedRows(AxxTable from, AxxTable to)
	{
		if (to == tableB)
		{
			for (int i : from.getSelectedRows())
			{
				// The selected indices of the source table are looked up in model A, so this
				// relies on rows entering B coming from table A.
				Map row = getModelA().getRow(i);
				if (row != null)
				{
					// Only missing keys are filled in, so a marker a row already holds is kept.
					if (!row.containsKey(RTT))
						row.put(RTT, Boolean.FALSE);
					if (!row.containsKey(RSL))
						row.put(RSL, Boolean.FALSE);
				}
			}
		}
		// The marker keys are added before the rows move.
		super.moveSelectedRows(from, to);
	}

	private void showError(VCG_CapacityView view, String message)
	{
		// With no view, the dialog has no parent component.
		AxxJOptionPane.showMessageDialog(view == null ? null : view.getContentPane(), message, "VCG Capacity",
			JOptionPane.ERROR_MESSAGE);
	}
}
