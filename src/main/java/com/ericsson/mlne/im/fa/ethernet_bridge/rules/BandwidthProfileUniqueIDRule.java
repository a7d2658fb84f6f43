/*
 * Gives each newly added bandwidth profile row whose BandwidthProfileIndex is 0 the lowest index
 * from 1 to 32 that no row of the table model holds.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import com.ericsson.mlcraft.IMC;

import java.util.ArrayList;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class BandwidthProfileUniqueIDRule extends AbstractDefaultRule implements IMC {

	private static int MIN_ROW_ID_NUMBER = 1;
	private static int MAX_ROW_ID_NUMBER = 32;


	/**
	 * Default Constructor
	 */
	public BandwidthProfileUniqueIDRule() {
		setReturnSynchronousResult(false);
	}

	@SuppressWarnings("rawtypes")
	public AttributeList evaluate(final Object context,
			final AttributeList inAtts, final IContextProvider contextProvider,
			final Object userData) {

		AxxMBTableModel bandwidthTabelModel = null;
		if (contextProvider != null)
		{
			bandwidthTabelModel = (AxxMBTableModel)contextProvider;
			if (bandwidthTabelModel != null)
			{
				// Nothing is done unless the table model reports added rows.
				final Object[] addedRows = bandwidthTabelModel.getAddedRows().entrySet().toArray();

				if (addedRows.length > 0)
				{
					final ArrayList<Integer> usedIDs = new ArrayList<Integer>();

					final Map[] allRows =  bandwidthTabelModel.getRows();
					for (int j=0; j<allRows.length; j++)
					{
						final Map row = allRows[j];
						final Integer id = (Integer)row.get("BandwidthProfileIndex");

						usedIDs.add(id);

					}


					for (int j = 0; j < addedRows.length; j++)
					{
						// Each added row is the key of an entry in the added-rows map.
						final Map row = (Map)((Map.Entry)addedRows[j]).getKey();
						final int currentID = (Integer)row.get("BandwidthProfileIndex");
						if (currentID == 0)
						{
							int newID = 0;
							// Each id taken is added to usedIDs, so later added rows in the same
							// call get a different one. For example, used {1,2,4} and two new rows
							// give 3 and then 5.
							for (int id = MIN_ROW_ID_NUMBER; id <= MAX_ROW_ID_NUMBER; id++)
							{
								//Take the first id that is not in use
								if (!usedIDs.contains(id))
								{
									newID = id;
									usedIDs.add(id);
									break;
								}
							}

							// When all 32 ids are in use, newID stays 0 and the row is left as it
							// is.
							if (newID != 0)
							{
								propertyValueChange(row, newID, 0, userData);
							}
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public String getDestinationAttributeName() {
		return "BandwidthProfileIndex";
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[] { "Name" };
	}

}
