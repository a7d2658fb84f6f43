/*
 * Finds the free termination points of one SDH layer by reading that layer's cross-connect
 * interface table from the SNMP resource. A row counts as free when its source and sink indices
 * are both 0 and its interface type is allowed for the layer and the context. The result is then
 * synced with the container database: stored MOIDs of the layer's class that were not found are
 * removed, new ones are created under the fabric MOID, and the merged list is returned. Layer and
 * Type come from the query filter, which must be an AttributeList.
 */
package com.ericsson.mlcraft.im.xc;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpTableIterator;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.query.QueryPath;

import org.apache.commons.collections4.CollectionUtils;

/**
 * This class takes layer as input and returns a set of free termination MOIDs based on that layer
 *
 */
public class TpLoader extends AbstractXcLoader implements XcConstants{

	/**
	 * Combined with a layer prefix below, for example "xfVc12" + "CcInterfaceTable" gives
	 * "xfVc12CcInterfaceTable".
	 */
	private static final String TP_INTERFACE_TABLE = "CcInterfaceTable";
	private static final String TP_SOURCE_COL = "CcIfSourceCcIndex";
	private static final String TP_SINK_COL = "CcIfSinkCcIndex";
	private static final String TP_VC12_PREFIX = "xfVc12";
	private static final String TP_VC3_PREFIX = "xfVc3";
	private static final String TP_VC4_PREFIX = "xfVc4";

	/**
	 * Used when building a free termination point's instance name.
	 */
	protected static final char CLASSNAME_SEPERATOR = '.';
	protected static final char MOID_IDX_SEPERATOR = ':';

	public TpLoader(MBeanContext context) {
		super(context);
	}
	
	@Override
	public AxxIterator<?> query(String[] select, IWhere where) {
		
		AxxIterator<?> result = EmptyIterator.getInstance();

		// A missing or unknown Layer gives 0, which falls to the default branch.
		int layer = getLayer(where);
		String preffix = null;
		String tpClassName = null;
		boolean isWanContext =isWANXCContext(where);
		
		// Interface types, as returned by StaticSnmpIdxHelper, that a free row must have to be
		// kept.
		Set<Long> allowedIdxTypes = new HashSet<Long>();

		switch (layer) {
		// Layer 1 (VC12): WAN context allows only type 218, while PP context allows 218 and 208.
		case 1:
			preffix = TP_VC12_PREFIX;
			tpClassName = CN_XCTP_VC12;
 			if(isWanContext){
			 	allowedIdxTypes.add(218L);
			}else{
				allowedIdxTypes.add(218L);
				allowedIdxTypes.add(208L);
			}
			break;
		// Layer 2 allows the same single type in both contexts.
		case 2:
			preffix = TP_VC3_PREFIX;
			tpClassName = CN_XCTP_VC3;
			if(isWanContext){
			 	allowedIdxTypes.add(219L);
			}else{
				allowedIdxTypes.add(219L);
			}
			break;
		// Layer 3 also allows the same single type in both contexts.
		case 3:
			preffix = TP_VC4_PREFIX;
			tpClassName = CN_XCTP_VC4;
			if(isWanContext){
			 	allowedIdxTypes.add(209L);
			}else{
				allowedIdxTypes.add(209L);
			}
			break;
		// Returns the empty iterator without reading SNMP or changing the database.
		default:
			log.error("Unsupported layer ");
			return result;
		}

		String tpTableName = preffix + TP_INTERFACE_TABLE;
		// The order matters: column 0 is read as source and column 1 as sink in the loop below.
		String[] columns = new String[]{(preffix + TP_SOURCE_COL), (preffix + TP_SINK_COL)};
		MOIDList newTpList = new MOIDList();

		SnmpTableIterator tpTableIter = ((SnmpResource)getContext().getResource()).
			getAdapter().getSnmpTableIterator(tpTableName, columns, null);
		// Reads the table in chunks with an argument of 5 and stops when a null chunk comes back.
		SnmpTable table = tpTableIter.next_n_table(5);

		while (table != null) {
			// Each row's index string comes from this index table at the same row number as the
			// value table.
			SnmpTable tpIndexTable = table.getIndexTable();

			// Go through all rows where both source and sink are 0
			int tableSize = tpIndexTable.getRowCount();
			for (int i=0; i < tableSize; i++) {
				int sourceStatus = (Integer)table.getValueAt(i, 0);
				int sinkStatus = (Integer)table.getValueAt(i, 1);
				// Both indices 0 marks the termination point as free in both directions.
				if (sourceStatus == 0 && sinkStatus == 0) {
					String indexData= (String)tpIndexTable.getValueAt(i, 0);
					// The index string is parsed as an int, so a non-numeric index throws
					// NumberFormatException.
					long indexType = StaticSnmpIdxHelper.instance().getIfType(Integer.parseInt(indexData));
					if (allowedIdxTypes.contains(indexType)) {
						// Source and sink is free
						MOID freeTpMoid = new MOID(tpClassName, 
							chopString(tpClassName, CLASSNAME_SEPERATOR) + MOID_IDX_SEPERATOR + indexData,
							getContext().getResource().getRID());
						newTpList.add(freeTpMoid);
					}
				}
			}
			table = tpTableIter.next_n_table(5);
		}

		// A null instance name makes this a pattern for every stored MOID of the layer's class on
		// this resource.
		MOID pattern = new MOID(tpClassName, null, getContext().getResource().getRID());
		MOIDList existing = getContext().getResource().getContainerDB().find(pattern, (QueryPath) null);

		// If the MOID is in existing but not in newTpList remove it from metadb
		Collection<?> toRemove = CollectionUtils.subtract(existing, newTpList);
		remove(getContext().getResource(), toRemove);

		// If it's in newTpList but not in existing add it
		Collection toAdd = CollectionUtils.subtract(newTpList, existing);
		createMBeans(getContext().getResource(), XCFabric.XCFABRIC, toAdd);

		// Fix return list
		existing.removeAll(toRemove);
		existing.addAll(toAdd);

		result =  new AxxIteratorWrapper(existing.iterator());
		return result;
	}

	/**
	 * Returns 0 if no layer is given, else the layer.
	 * 1 = VC12, 2=VC3, 3=VC4
	 * @param where the query filter
	 * @return the layer
	 */

	protected int getLayer(IWhere where) {
		// Accepts Layer as an AxxEnum (its value) or an Integer. Any other type or null leaves 0.
		// The mapping is 1 VC12, 2 VC3, 3 VC4.
		Object layerObj = ((AttributeList)where).getValue("Layer");
		int layer = 0;

		if(layerObj instanceof AxxEnum){
			layer = new Integer(((AxxEnum)layerObj).value());
		}else if(layerObj instanceof Integer){
			layer = ((Integer)layerObj).intValue();
		}
		return layer;
	}
	/**
	 * Same test as TpHandler's: true only for Type 0, and Type must be present as an Integer.
	 */
	private boolean isWANXCContext(IWhere attrs){
		boolean res = false;
		Integer type = (Integer) ((AttributeList) attrs).getValue(ATTR_TP_TYPE);
		if (type.intValue() == 0) {
			res = true;
		}
		return res;
	}
}
