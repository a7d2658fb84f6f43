/*
 * Fills a table with the rows of a management table whose ConfigVcgIfIndexIngress equals this
 * VCG's index. It adds two computed boolean columns that mark which row's VC index matches the
 * VCG's ConfigPathTraceReceivedVcn and ConfigSignalLabelReceivedVcn. load reads those two values
 * through vcgMoid before adding rows, because add needs them, so setVCGMoid must be called before
 * load. save assigns unassigned rows to the VCG and writes the VC index of each checked row back
 * to the VCG.
 */
package com.ericsson.client.appl.vcg;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.Filter;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;

public class VCGAssignedTtpTableModel extends AxxMBTableModel
{
	private static final long serialVersionUID = -4962419268529346222L;
	private ApplicationContext appContext;
	private MOID vcgMoid;
	/**
	 * Cached by load and compared by getRTTValue; the field below serves getRSLValue the same way.
	 */
	private Integer expectedTrialTrace;
	private Integer expectedSignalLabel;

	/**
	 * Keys of the two computed columns, put into each row by add and read back by save.
	 */
	private static final String RTT = "Received_Trail_Trace";
	private static final String RSL = "Received_Signal_Label";

	public VCGAssignedTtpTableModel(MOID moid, Filter filter)
	{
		super(moid, filter);
	}

	/**
	 * Loads/reloads the whole table, keeping only the VCs assigned to this VCG.
	 * 
	 * @param app
	 *            - the application
	 * 
	 * @throws MBeanException
	 *             on error
	 * @throws OperationException
	 *             on error
	 */
	@Override
	public void load(DesktopWindow app) throws MBeanException, OperationException
	{
		removeAll();
		AxxIterator<?> iter = mbtable.getRowIterator(null);

		int num = iter.size();
		int soFar = 0;
		int batch = iter.getPreferredBatchSize();
		boolean orgMonitorAdd = isMonitoringAdd();

		appContext = null;
		if (app != null)
		{
			appContext = app.getApplicationContext();
			SwingUtilities.invokeLater(new StatusRunnable(app, 5));
		}

		setMonitorAdd(false);
		inProgress = true;

		try
		{
		// The greedy ".*:" strips everything up to the last colon, so an id such as "x:y:7" gives
		// 7; an id with no numeric tail throws NumberFormatException inside the try, so the
		// iterator is still closed.
		Integer vcgIndex = Integer.parseInt(getMOID().getObjectId().getId().replaceFirst(".*:", ""));

		ManagementServer server = MgtUtil.getInstance().getMgtService();
		// These must be read before the loop, because add compares every row against them.
		expectedTrialTrace = (Integer) server.getAttribute(vcgMoid, "ConfigPathTraceReceivedVcn");
		expectedSignalLabel = (Integer) server.getAttribute(vcgMoid, "ConfigSignalLabelReceivedVcn");



		while (iter.hasNext() && inProgress)
		{
			Object[] rows = iter.next_n(batch);
			if (num == -2)
			{
				num = iter.size();
				if (app != null && num == -1)
					SwingUtilities.invokeLater(new StatusRunnable(app, -2));
			}
			for (int i = 0; i < rows.length; i++)
			{
				MoAttributeList row = (MoAttributeList) rows[i];
				AttributeList list = row.getAttributeList();
				int size = list.size();
				/**
				 * LinkedHashMap must be used since the order of the columns must be preserved when the values are put into
				 * the table model
				 */
				LinkedHashMap<Object, Object> line = new LinkedHashMap<Object, Object>();

				MOID moid = null;
				for (int j = 0; j < size; j++)
				{
					Attribute att = list.getAttribute(j);
					String name = att.getName();
					Object value = att.getValue();
					// Creates doubleless GUIMOID instances
					if (value instanceof MOID)
					{
						value = GUIMOID.getInstance((MOID) value);
					}
					// Assign the GUIMOID to the row
					if (name.equals("Id"))
					{
						moid = (MOID) value;
					}
					line.put(name, value);

				}
				// Only rows whose ingress index equals the VCG index are kept; the egress index is
				// not checked here.
				if(((Integer)line.get("ConfigVcgIfIndexIngress")).equals(vcgIndex))
				{
					add(line, moid);
				}
			}
			if (app != null && num != -1)
			{
				SwingUtilities.invokeLater(new StatusRunnable(app, (int) ((soFar += rows.length) / (double) num * 100)));
			}
		}
		}
		finally
		{
			iter.close();

			inProgress = false;
			setMonitorAdd(orgMonitorAdd);
		}

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				evaluateBusinessRules();

				if (app != null)
				{
					app.setStatusProgress(100);
					app.setStatusText("$READY");
				}
			}
		});
	}

	@Override
	public int add(Map row, Object id)
	{
		// Both lookups parse the row's Id, so every added row needs a MOID Id with a numeric tail.
		row.put(RTT, getRTTValue((MOID)row.get("Id")));
		row.put(RSL, getRSLValue((MOID)row.get("Id")));
		return super.add(row, id);
	}



	private Object getRTTValue(MOID id)
	{
		// For example, an Id ending in ":4" with expectedTrialTrace 4 yields true; a null expected
		// value never matches, so every row then gets false.
		Integer vcIndex = Integer.parseInt(id.getObjectId().getId().replaceFirst(".*:", ""));
		if(vcIndex.equals(expectedTrialTrace))
		{
			return true;
		}
		return false;
	}



	private Object getRSLValue(MOID id)
	{
		Integer vcIndex = Integer.parseInt(id.getObjectId().getId().replaceFirst(".*:", ""));
		if(vcIndex.equals(expectedSignalLabel))
		{
			return true;
		}
		return false;
	}


	@Override
	public boolean save(DesktopWindow application)
	{
		Map<?,?>[] rows = getRows();
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		boolean saved = true;
		Integer vcgIndex = Integer.parseInt(getMOID().getObjectId().getId().replaceFirst(".*:", ""));
		for(int i=0;i<rows.length;i++)
		{
			Map<?,?>row = rows[i];
			Boolean ifNotSet = false;
			Boolean ifSelectedTrialTrace = false;
			Boolean ifSelectedSignalLabel = false;
			MOID lineMoid = null;
			Integer vcgVcIndex = null;
			for(Object key: row.keySet())
			{
				String name = (String) key;
				Object value = row.get(name);

				// Either index being 0 marks the row, and then both indexes are set to this VCG's
				// index.
				if((name.equals("ConfigVcgIfIndexIngress") || name.equals("ConfigVcgIfIndexEgress")) && (Integer)value == 0)
				{
					ifNotSet = true;
				}
				if(name.equals(RTT) && (Boolean)value)
				{
					ifSelectedTrialTrace = true;
				}
				if(name.equals(RSL) && (Boolean)value)
				{
					ifSelectedSignalLabel = true;
				}
				if(name.equals("Id"))
				{
					lineMoid = (MOID)value;
					// The VC index written to the VCG when this row's trace or label column is
					// checked.
					vcgVcIndex = Integer.parseInt(lineMoid.getObjectId().getId().replaceFirst(".*:", ""));
				}
			}
			if(ifNotSet)
			{
				try {
					// Ingress and egress share one try, so a failed ingress write skips the egress
					// write; every failure is logged and sets the result to false, but later
					// writes still run.
					server.setAttribute(lineMoid, new Attribute("ConfigVcgIfIndexIngress", vcgIndex));
					server.setAttribute(lineMoid, new Attribute("ConfigVcgIfIndexEgress", vcgIndex));
				} catch (OperationException e) {
					Logger.getLogger().warn(e);
					saved = false;
				} catch (MBeanException e) {
					Logger.getLogger().warn(e);
					saved = false;
				}
			}
			// Rows are written in order, so if several rows are checked, the last one's index is
			// what the VCG keeps.
			if(ifSelectedTrialTrace)
			{
				try {
					server.setAttribute(vcgMoid, new Attribute("ConfigPathTraceReceivedVcn", vcgVcIndex));
				} catch (OperationException e) {
					Logger.getLogger().warn(e);
					saved = false;
				} catch (MBeanException e) {
					Logger.getLogger().warn(e);
					saved = false;
				}
			}
			if(ifSelectedSignalLabel)
			{
				try {
					server.setAttribute(vcgMoid, new Attribute("ConfigSignalLabelReceivedVcn", vcgVcIndex));
				} catch (OperationException e) {
					Logger.getLogger().warn(e);
					saved = false;
				} catch (MBeanException e) {
					Logger.getLogger().warn(e);
					saved = false;
				}
			}
		}
		return saved;
	}


	/**
	 * Must be set before load or save, which read and write the VCG attributes through this MOID.
	 */
	public void setVCGMoid(MOID moid)
	{
		vcgMoid = moid;
	}

}
