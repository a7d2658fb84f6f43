/*
 * Fills a table with only those rows of a management table whose ConfigBusyIngress is 2 and
 * ConfigVcgIfIndexIngress is 0. Rows are read in batches, and progress is posted to the window on
 * the Swing thread. save walks the rows now shown and writes 0 to both VCG interface index
 * attributes of any row whose ingress or egress index is non-zero.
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

public class FreeVcgVcTableModel extends AxxMBTableModel
{
	private static final long	serialVersionUID	= 2981428406566003832L;
	private ApplicationContext	appContext;


	public FreeVcgVcTableModel(MOID moid, Filter filter)
	{
		super(moid, filter);
	}


	/**
	 * Loads/reloads the whole table, keeping only the free VCs.
	 * 
	 * @param app
	 *            - the application
	 * 
	 * @throws Exception
	 *             on error
	 */
	@Override
	public void load(DesktopWindow app) throws Exception
	{
		removeAll();
		AxxIterator<?> iter = mbtable.getRowIterator(null);

		int num = iter.size();
		int soFar = 0;
		int batch = iter.getPreferredBatchSize();
		// Add monitoring is switched off during the bulk load and restored to this saved value in
		// finally.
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
		while (iter.hasNext() && inProgress)
		{
			Object[] rows = iter.next_n(batch);
			// When the size was not known up front (-2), it is asked for again after the first
			// batch; if that gives -1, a StatusRunnable with -2 is posted and no percentages
			// follow.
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
				LinkedHashMap<String, Object> line = new LinkedHashMap<String, Object>();
				
				MOID moid = null;
				for (int j = 0; j < size; j++)
				{
					Attribute att = list.getAttribute(j);
					String name = att.getName();
					Object value = att.getValue();
					// Creates doubleless GUIMOID instances
					if (value instanceof MOID)
					{
						// Each MOID is swapped for its GUIMOID instance, so the Id stored with the
						// row is that instance too.
						value = GUIMOID.getInstance((MOID) value);
					}
					if (name.equals("Id"))
					{
						moid = (MOID) value;
					}
					line.put(name, value);

				}
				// Both attributes must be present in every row, since the casts unbox them; for
				// example busy 2 with ingress 0 is kept, while ingress 5 is dropped.
				if((Integer)line.get("ConfigBusyIngress") == 2 && (Integer)line.get("ConfigVcgIfIndexIngress") == 0)
				{
					add(line, moid);
				}
			}
			if (app != null && num != -1)
			{
				// Percent of rows read so far: with num 200 and batches of 50, the first batch
				// posts 25 and the fourth posts 100.
				SwingUtilities.invokeLater(new StatusRunnable(app, (int) ((soFar += rows.length) / (double) num * 100)));
			}
		}
		}
		finally
		{
			// Runs on success or failure, so the iterator is closed and the monitoring flag
			// restored; the READY update below is only queued after a normal finish.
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


	public void doSomeLogics(Object o)
	{
	}

	@Override
	public int add(Map row, int index)
	{
		return super.add(row, index);
	}

	/**
	 * Releases every row that is assigned to a VCG.
	 */
	@Override
	public boolean save(DesktopWindow application)
	{
		Map<?,?>[] rows = getRows();
		ManagementServer server = MgtUtil.getInstance().getMgtService();
		boolean ok = true;
		for(int i=0;i<rows.length;i++)
		{
			Map<?,?>row = rows[i];
			Boolean ifSet = false;
			MOID lineMoid = null;
			for(Object key: row.keySet())
			{
				String name = (String) key;
				Object value = row.get(name);
				
				if((name.equals("ConfigVcgIfIndexIngress") || name.equals("ConfigVcgIfIndexEgress")) && (Integer)value != 0)
				{
					ifSet = true;
				}
				if(name.equals("Id"))
				{
					lineMoid = (MOID)value;
				}
			}
			if(ifSet)
			{
				// Both writes share one try, so a failed ingress write skips the egress write; the
				// failure is logged and makes the result false, and the loop carries on with later
				// rows.
				try {
					server.setAttribute(lineMoid, new Attribute("ConfigVcgIfIndexIngress", 0));
					server.setAttribute(lineMoid, new Attribute("ConfigVcgIfIndexEgress", 0));
				} catch (OperationException e) {
					Logger.getLogger().warn(e);
					ok = false;
				} catch (MBeanException e) {
					Logger.getLogger().warn(e);
					ok = false;
				}
			}
		}
		return ok;
	}

}
