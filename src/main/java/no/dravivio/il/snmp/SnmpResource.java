/*
 * Exposes one SNMP-managed network element as a managed resource: attribute reads and writes,
 * table iteration, row create and delete, and batch operations are turned into OID requests
 * through the mapping table and sent through an SnmpAdapter, while incoming traps are mapped to
 * notifications and passed to a TrapSync. The constructor must run setConfig first, because it
 * creates the mapping table, adapter and trap mapper that the alarm loader, loaders and every
 * later call depend on. startup then creates the TrapSync, registers the resource as trap listener
 * and may start a resync, and shutdown undoes this. A static counter and ThreadBlocker are shared
 * by all instances and guarded by one lock, so the blocker lives from the first startup until the
 * last matching shutdown.
 */
package no.dravivio.il.snmp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

import lombok.SneakyThrows;
import no.dravivio.common.AbstractAxxIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.StringUtil;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.msg.ShutdownInProgressException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.netw.IPAccessHelper;
import no.dravivio.common.thread.AxxThreadPool;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.thread.ThreadBlocker;
import no.dravivio.common.val.AxxValue;
import no.dravivio.il.snmp.strategy.IndexEntry;
import no.dravivio.il.snmp.trapsync.SyncFactory;
import no.dravivio.il.snmp.trapsync.TrapSync;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.BatchCreate;
import no.dravivio.mgt.BatchDelete;
import no.dravivio.mgt.BatchGet;
import no.dravivio.mgt.BatchOp;
import no.dravivio.mgt.BatchSet;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.InvalidAttributeValueException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagedResourceWhere;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.NetworkElementResource;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.deploy.ComponentList;
import no.dravivio.mgt.deploy.ComponentListImpl;
import no.dravivio.mgt.impl.AbstractManagedResource;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.query.DefaultLoader;
import no.dravivio.mgt.query.LoaderManager;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.collections4.Transformer;

public class SnmpResource extends AbstractManagedResource implements Serializable, TrapListener, NetworkElementResource {
    static final long serialVersionUID = 8477557576380000431L;
	private static final String THREAD_POOL_NAME = "GlobalThreadPool";

	static boolean ALLOW_DEBUG = true;
    static boolean DEBUG_DISCONNECTED = false;

    static Logger logger = Logger.getLogger(SnmpResource.class);
    
    /**
     * Shared by every instance: created when instancecount goes from 0 to 1 in startup and stopped
     * when it drops back to 0 in shutdown; read and written only while holding resyncBlockerLock.
     */
    private static ThreadBlocker resyncBlocker = null;
    private static Object resyncBlockerLock = new Object();
    private static int instancecount = 0;
    
    /**
     * Only snmpConfig takes part in serialization; the transient collaborators below are not
     * written out and come back as null or false after deserialization.
     */
    private SnmpProperties snmpConfig;
    private transient SnmpMappingTable mappingTable;
    private transient SnmpAdapter adapter = null;
    private transient TrapMapper snmpTrapMapper;
    private transient MBeanContainer mbeanContainer;
    private transient IdentificationFunction idFunct;

	private transient AlarmStatusLoader alarmLoader = null;

	private transient TrapSync ts;
    private transient boolean isStarted = false;

    /**
     * Set at the end of shutdown; from then on getAdapter throws ShutdownInProgressException
     * instead of returning the adapter.
     */
    private transient boolean shutdownInProgress = false;
    private transient IPAccessHelper ipAccessHelper = null;

    /**
     * @param resourceId the assigned RID
     * @param snmpProps configuration properties
     */
    public SnmpResource(RID resourceId, SnmpProperties snmpProps) {
    	// setConfig runs before setAlarmLoaderClass because the alarm loader factory is handed the
    	// adapter that setConfig creates; reversing the order would give the loader a null
    	// adapter.
    	setRID(resourceId);
    	setConfig(snmpProps);
        setUserLabel("SNMPResource");
        
		SnmpConfigEntry configEntry = snmpProps.getSnmpConfigEntry();
		if (configEntry != null) {
			String alarmLoaderClass = configEntry.getAlarmStatusLoaderClass();
			setAlarmLoaderClass(alarmLoaderClass);
			// A missing "loaders" entry arrives as null, and initLoaders then installs a
			// LoaderManager that holds only the default loader.
			setSynchLoaderClasses((Collection) configEntry.get("loaders"));
			idFunct = configEntry.getIdFunction();
		}
    }

    /**
     * @return the SnmpMapppingTable object.
     */
    public SnmpMappingTable getMappingTable() {
        return mappingTable;
    }

    /**
     * Returns the active adapter
     * @return The wrapped SnmpAdapter
     */
    public SnmpAdapter getAdapter() {
        // Every path that uses the adapter through this accessor fails fast once shutdown has
        // begun, rather than working on a stopped or null adapter.
        if(shutdownInProgress) {
            throw new ShutdownInProgressException("SnmpResource");
        }
        return adapter;
    }

    /**
     * The mapping table resolves the attribute to an OID or constant and reads it through the
     * adapter; a SystemException is logged at debug level and rethrown unchanged, so callers see
     * the original failure.
     */
    public Object getAttribute(MOID moid, String attribute, boolean supressError) {
        Object retValue = null;
        try {
            retValue = mappingTable.get(moid, attribute, supressError, getAdapter());
        } catch (SystemException se) {
            logger.debug("getAttribute", se);
            throw se;
        }
        return retValue;
    }

    public Object getAttribute(MOID moid, String attribute) {
        return getAttribute(moid, attribute, false);
    }

    /**
     * A one-entry map is passed to getMoidAttributes so that single and multi-object reads share
     * the same batching, timeout and null-value handling; the result for this MOID is always
     * present because getMoidAttributes creates a list for every key.
     */
    public AttributeList getAttributes(MOID moid, String[] attributes, boolean supressError) {
        HashMap<MOID, String[]> map = new HashMap<MOID, String[]>();
        map.put(moid, attributes);

        return getMoidAttributes(map, supressError).get(moid);
    }

    /**
     * Turns each batch of raw SnmpTable rows into AttributeList rows: each row gets an "Id" MOID
     * built from context, table OID and row index, followed by the column values named by
     * columnNames in column order.
     */
    private class SnmpTableIteratorWrapper extends AbstractAxxIterator {
    	private SnmpTableIterator iter;
    	private String[] columnNames;
    	private String tableOid;
    	private String beanClass;
    	private String oidContext;

    	public SnmpTableIteratorWrapper(SnmpTableIterator iter, String[] columnNames, String tableOid,
    			String beanClass, String oidContext) {
    		this.oidContext = oidContext;

    		if (oidContext != null) {
    			if (oidContext.charAt(0) != '<') {
    				oidContext = "<" + oidContext + ">";
    			}
    		}
    		this.beanClass = beanClass;

    		this.tableOid = tableOid;
    		this.iter = iter;
    		this.columnNames = columnNames;
    	}

    	public Object[] next_n(int n) {
    		AttributeList[] result;
    		RID rid = getRID();
    		// A null table from the underlying iterator yields an empty array rather than null, so
    		// callers can loop over the result without a null check.
    		SnmpTable table = iter.next_n_table(n);

    		if (table != null) {
    			SnmpTable indexTable = table.getIndexTable();

    			result = new AttributeList[table.getRowCount()];

    			for (int i = 0; i < result.length; i++) {
    				result[i] = new AttributeList();

    				// The row index is taken from column 0 of the index table at the same row; for
    				// context "<ne1>", table OID "t" and index "1.7" the object id becomes
    				// "<ne1>t:1.7".
    				String idx = (String) indexTable.getValueAt(i, 0);

    				StringBuffer oid = new StringBuffer();

    				if (oidContext != null) {
    					oid.append(oidContext);
    				}
    				oid.append(tableOid).append(":").append(idx);
    				MOID id = new MOID(beanClass, oid.toString(), rid);

    				result[i].add("Id", id);

    				List row = table.getRow(i);

    				// Value j is named columnNames[j]; this relies on the table returning columns
    				// in the same order as the column OIDs requested, which getIterator builds
    				// from the same map as the names.
    				for (int j = 0; j < row.size(); j++) {
    					Object val = row.get(j);
    					result[i].add(columnNames[j], val);
    				}

    			}
    		} else {
    			result = new AttributeList[0];
    		}

    		return result;
    	}

    	public boolean hasNext() {
    		return iter.hasNext();
    	}

    	public int size() {
    		return iter.size();
    	}

    	public void close() {
    		iter.close();
    	}
    }

	/**
	 * Wraps an adapter table iterator so every returned table has its columns renamed from OIDs to
	 * attribute names, using the att2oid map keyed by OID, and gains one extra column per constant
	 * attribute.
	 */
	private class SNMPResourceIterator implements SnmpTableIterator {
        private SnmpTableIterator sti;
        private Map<String, String> att2oid;
        private Map<String, Object> constants;

		public SNMPResourceIterator(SnmpTableIterator sti, Map<String, String> att2oid, Map<String, Object> constants) {
			this.sti = sti;
			this.att2oid = att2oid;
			this.constants = constants;
		}

		/**
		 * Each column name is replaced by looking up its current name in att2oid; a name with no
		 * entry becomes null. Each constant then becomes a new column repeated on every row, so
		 * constants {Type: "x"} on a 4-row table add a Type column holding "x" four times.
		 */
		private SnmpTable fixTable(SnmpTable table) {
			if (table == null)
				return null;
            List<String> oldNames = table.getColumnNames();

            int cols = table.getColumnCount();

            logger.debug("cols: " + cols);
            for (int i = 0; i < cols; i++) {
                table.setColumnName(i, att2oid.get(oldNames.get(i)));
            }

            Iterator<String> iter = constants.keySet().iterator();

            while (iter.hasNext()) {
                String name = iter.next();
                table.addColumn(name);

                for (int i = 0; i < table.getRowCount(); i++) {
                    table.setValueAt(i, name, constants.get(name));
                }
            }

            logger.debug("fixed table: " + table.print_table());
            
            return table;
        }

		public SnmpTable next_n_table(int num) {
			SnmpTable st = sti.next_n_table(num);

            return fixTable(st);
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#next()
		 */
		public Object next() {
			// Returns a single-row SnmpTable, not an AttributeList, because this iterator yields
			// tables.
			return next_n_table(1);
		}

		/* (non-Javadoc)
		 * @see no.dravivio.il.snmp.SnmpTableIterator#next_n(int)
		 */
		public Object[] next_n(int num) {
			// Each element is cast to SnmpTable, so the wrapped iterator must return tables from
			// next_n; the array is rewritten in place with the fixed tables.
			Object[] objs = sti.next_n(num);

			for (int i = 0; i < objs.length; i++)  {
				SnmpTable st = (SnmpTable) objs[i];
				objs[i] = fixTable(st);
			}
			return objs;
		}

		/* (non-Javadoc)
		 * @see no.dravivio.common.AxxIterator#nextN(int)
		 */
		public List nextN(int n) {
			// An exhausted iterator throws NoSuchElementException here instead of returning an
			// empty list.
			if (!hasNext()) {
				throw new NoSuchElementException();
			}
			Object[] next_n = next_n(n);

			return Arrays.asList(next_n);
		}

		/* (non-Javadoc)
		 * @see no.dravivio.common.AxxIterator#hasNext()
		 */
		public boolean hasNext() {
			return sti.hasNext();
		}

		/* (non-Javadoc)
		 * @see no.dravivio.common.AxxIterator#size()
		 */
		public int size() {
			return sti.size();
		}

		/* (non-Javadoc)
		 * @see no.dravivio.common.AxxIterator#close()
		 */
		public void close() {
			sti.close();
		}

		/* (non-Javadoc)
		 * @see no.dravivio.common.AxxIterator#getPreferredBatchSize()
		 */
		public int getPreferredBatchSize() {
			return sti.getPreferredBatchSize();
		}

		/* (non-Javadoc)
		 * @see java.util.Iterator#remove()
		 */
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

    /**
     * Pairs each row with the MOID stored under "Id"; both the table wrapper and the single-row
     * path in getIterator add that entry before rows reach this transformer.
     */
    private class MoAttributeListTransformer implements Transformer {
		public Object transform(Object arg0) {
			AttributeList attList = (AttributeList) arg0;
            MOID moidAtt = (MOID) attList.getValue("Id");

			return new MoAttributeList(moidAtt, attList);
		}

    }



	/**
	 * Resolves the bean mapping for the class and optional context, derives an index filter and a
	 * row predicate from where, selects the column OIDs, and then compares the number of filter
	 * parts with the configured index count: more parts give an empty result, equal parts read one
	 * row directly, fewer parts walk the SNMP table. The result is always filtered by the
	 * predicate and transformed into MoAttributeList rows.
	 */
	public AxxIterator getIterator(String beanClassName, String context, IWhere where, String[] attNames) {
		AxxIterator result = null;

		String key = beanClassName;

		// The context is wrapped in angle brackets unless it already starts with '<', so "ne1" and
		// "<ne1>" both give the mapping key "<ne1>Port" for class "Port".
		if (context != null) {
			if (context.charAt(0) != '<') {
				context = "<" + context + ">";
			}
			key = context + key;
		}

		SnmpBeanMapping mapping = mappingTable.getBeanMapping(key);

		String filter = "";
        Predicate include_predicate = null;

		// A ManagedResourceWhere supplies both an index filter and a predicate; an AttributeList
		// contributes only a filter built by joining its values with dots in list order, so values
		// 1 and 7 give "1.7". Any other type is ignored with a warning, leaving the filter empty,
		// which means the whole table.
		if (where != null) {
			if (where instanceof ManagedResourceWhere) {
				ManagedResourceWhere m_where = (ManagedResourceWhere) where;

				filter = m_where.getIndexFilter();

                include_predicate = m_where.createAVFLPredicate();
			} else if (where instanceof AttributeList) {
				AttributeList whLst = (AttributeList) where;

				Iterator<Attribute> whIter = whLst.iterator();

				if (whIter.hasNext()) {
					Attribute att = whIter.next();

					StringBuffer fTmp = new StringBuffer("" + att.getValue());

					if (whIter.hasNext()) {
						do {
							att = whIter.next();
							fTmp.append(".");
							fTmp.append(att.getValue());
						} while (whIter.hasNext());
					}

					filter = fTmp.toString();
				}
			} else {
				logger.warn("getIterator: Unknown IWhere impl:"+where);
			}
		}

        // No predicate from the where clause means every row is accepted.
        if (include_predicate == null) {
            include_predicate = PredicateUtils.truePredicate();
        }

        if (mapping != null) {
			// A LinkedHashMap keeps mapping entry order, which fixes the column order used for
			// both the OID array and the name array below.
			Map<String, String> oids = new LinkedHashMap<String, String>();

			Collection<MappingEntry> attEntries = mapping.getAttEntries();
			Iterator<MappingEntry> iter = attEntries.iterator();

			while (iter.hasNext()) {
				MappingEntry entry = iter.next();
				String oid = entry.getSnmpOid();

				// Entries without an OID or with the literal "NA" are skipped, and so are index
				// entries that have mappers; index entries without mappers and all other entries
				// keep their OID as a column.
				if ((oid != null) && !"NA".equals(oid)) {
					if (!(entry instanceof IndexEntry) || (((IndexEntry) entry).getMappers() == null)) {
						oids.put(entry.getAttribute(), oid);
					}
				}
			}

			// attNames null keeps every mapped column; an empty array keeps only the first column
			// whose OID starts with the table prefix, which is enough to list rows; otherwise only
			// the requested names that have a mapping remain, and unmapped names are dropped
			// without notice.
			if (attNames != null) {
				Map<String, String> tmpOids = new LinkedHashMap<String, String>();
				if (attNames.length == 0) {
					if (oids.size() == 0) {
						logger.warn("Need atleast one attr directly to the table...");
					}

					String tableOidPrefix = mapping.getOid();

					if (tableOidPrefix != null) {
						// When the table oid has no "Entry", the whole table oid is used as the
						// prefix.
						if (tableOidPrefix.indexOf("Entry") != -1) {
							// The prefix is cut just before "Entry", so a mapping OID "abcEntry"
							// gives prefix "abc" and a column OID "abcEntry.2" matches it.
							tableOidPrefix = tableOidPrefix.substring(0, tableOidPrefix.indexOf("Entry"));
						}
						// The search stops at the first match; if no column matches, tmpOids stays
						// empty and the single-row branch later has no attribute to probe.
						boolean found = false;

						Iterator<String> iter1 = oids.keySet().iterator();
						while (iter1.hasNext() && !found) {
							String next_key = iter1.next();
							String next_val = oids.get(next_key);

							if (next_val.startsWith(tableOidPrefix)) {
								found = true;
								tmpOids.put(next_key, next_val);
							}
						}

					}
				} else {
					for (int i = 0; i < attNames.length; i++) {
						String att = attNames[i];
						String oid = oids.get(att);
						if (oid != null) {
							tmpOids.put(att, oid);
						}
					}
				}

				oids = tmpOids;
			}

			int cfg_indexes = mapping.getNumberOfIndexes();
			// The filter part count is the number of dot-separated pieces: "1.7" gives 2 and the
			// empty filter gives 0.
			int filter_indexes = "".equals(filter) ? 0 : filter.split("\\.").length;

			if (filter_indexes > cfg_indexes) { // request for more indexes than in table
				logger.warn("Oversized filter (or missing idx config) for " + beanClassName +  ". EQ:" + getEquipmentType() + ". FILTER:'" + filter + "', indexes:" + cfg_indexes);
				result = EmptyIterator.getInstance();
			} else if (filter_indexes == cfg_indexes) {
                // filter addresses a single row
                String tableOid = mapping.getOid();

                if (tableOid == null) {
                	logger.warn("tableOid missing for " + beanClassName);
                    tableOid = "single";
                }

                String beanCtx = (context != null) ? context : "";
                
                // The object id is context, table OID, ':' and filter, e.g. "<ne1>" + "t" + ":" +
                // "1.7" gives "<ne1>t:1.7".
                MOID bean = new MOID(beanClassName, beanCtx + tableOid + ":" + filter, getRID());

                //Identify and validate the supplied attributes.
                AttributeList single_entry = null;

                // Without requested names the row's existence is tested by reading its first
                // mapped attribute; a RemoteException means it does not exist. When no column OID
                // is left, single_entry stays null and the result is empty.
                if((attNames == null) || (attNames.length == 0)) {
                    boolean exists = true;
                    if(oids.isEmpty() == false) {
                        String first = oids.keySet().iterator().next();

                        try {
                            getAttribute(bean, first);
                        } catch (RemoteException re) {
                            exists = false;
                        }

                        if(exists == true)
                        {
                            single_entry = new AttributeList();
                            single_entry.add("Id", bean);
                        }
                    }
                }
                else
                {
                    // With requested names the row is read directly; a RemoteException leaves
                    // single_entry null, so a missing row gives an empty iterator rather than an
                    // error.
                    try
                    {
                        single_entry = getAttributes(bean, attNames);
                        single_entry.add("Id", bean);
                    }
                    catch(RemoteException re)
                    {
                    }
                }

                ArrayList<AttributeList> list = new ArrayList<AttributeList>();
                // The predicate is checked here on the single row, and the wrapper built at the
                // end of the method applies the same predicate again.
                if ((single_entry != null) && include_predicate.evaluate(single_entry)) {
                    list.add(single_entry);
                }

				result = new AxxIteratorWrapper(list);
			} else { // query snmp for table content
				boolean querySnmp = true;
				// columnOids and attNames are both taken from the same map in the same order, so
				// index i of one matches index i of the other; attNames is replaced by this
				// aligned list.
				String[] columnOids = oids.values().toArray(new String[oids.size()]);

				attNames = oids.keySet().toArray(new String[oids.size()]);

				String tableOid = mapping.getOid();

				// Without a table OID and without any column OID there is nothing to query, so an
				// empty iterator is returned and the query is skipped.
				if ((tableOid == null) && (columnOids.length == 0)) {
					logger.error("getIterator:Missing both tableOid and columnIfo for " + beanClassName + ". Return empty set");
					result = EmptyIterator.getInstance();
					querySnmp = false;
				}

				// When only the table OID is missing, it is derived from the first column OID by
				// the adapter, through CachedSNMPAdapter when the adapter is one, otherwise
				// through AbstractSnmpAdapter.
				if ((tableOid == null) && (columnOids.length > 0)) {
					logger.warn("tableOid missing for " + beanClassName);

					// derive the table oid from the first column oid
					SnmpAdapter adap = getAdapter();
					if (adap instanceof CachedSNMPAdapter) {
						tableOid = ((CachedSNMPAdapter) adap).getTableOidForColumn(columnOids[0]);
					} else {
						tableOid = ((AbstractSnmpAdapter) getAdapter()).getTableOidForColumn(columnOids[0]);

					}
				}
                if (querySnmp)
                {
                    SnmpTableIterator snmpIter =
                            getAdapter().getSnmpTableIterator(tableOid, columnOids, filter, null);

                    // context has already been bracketed at the start of the method, so the row
                    // MOIDs use the same "<ctx>" form as the mapping key.
                    result = new SnmpTableIteratorWrapper(snmpIter, attNames, tableOid, beanClassName, context);
                }
			}
		}

		// result is still null only when no bean mapping exists for the key, which yields an empty
		// iterator.
		if (result == null) {
			result = EmptyIterator.getInstance();
		}
        // apply the include predicate, then wrap each row as an MoAttributeList
        AxxIteratorWrapper filtered = new AxxIteratorWrapper(result, include_predicate);
        return new AxxIteratorWrapper(filtered, new MoAttributeListTransformer());
	}

    /**
     * Resolves each attribute to either an OID or a constant and returns an iterator whose tables
     * carry attribute names instead of OIDs. A name starting with a lower-case letter is
     * capitalized in the caller's array. A trailing dot is dropped from OIDs, so "abc.1." becomes
     * "abc.1". Constants go into vals and are added as columns by SNMPResourceIterator; their
     * positions in oidList, like those of unmapped attributes, stay null.
     */
    public SnmpTableIterator getIterator(MOID moid, String tableOid, String[] attributes,
			boolean supressError) {
		SnmpTableIterator retval = null;

		HashMap<String, String> att2oid = new HashMap<String, String>();
        HashMap<String, Object> vals = new HashMap<String, Object>();
        
        String[] oidList = new String[attributes.length];


		for (int i = 0; i < attributes.length; i++) {
			if(Character.isLowerCase(attributes[i].charAt(0))) {
                logger.warn("Lowercase attribute : " + moid.toString() + ":" + attributes[i]);
                attributes[i] = StringUtil.capitalize(attributes[i]);
            }

			// Type 1 is handled as an OID string; any other type is handled as a ready value.
			ValueOrOid valOid = mappingTable.getValueOrOid(moid, attributes[i], supressError, getAdapter());
            if (valOid == null) {
                if(supressError == false)  {
                    logger.error("Unable to find mapping for " + attributes[i]);
                }
            }
            else if (valOid.getType() == 1) {
            String attrOid = (String)valOid.getValue();
            	if (attrOid.endsWith("."))  {
            		attrOid = attrOid.substring(0, attrOid.length()-1);
            	}
                oidList[i] = attrOid;
                att2oid.put(attrOid, attributes[i]);
            } else {
            	vals.put(attributes[i], valOid.getValue());
            }
		}

		retval = getAdapter().getSnmpTableIterator(tableOid, oidList, null);

		return new SNMPResourceIterator(retval, att2oid, vals);
	}

	/**
	 * Same resolution as the overload above, except that startIndex is passed to the adapter as
	 * the starting index of the table walk.
	 */
	public SnmpTableIterator getIterator(MOID moid, String tableOid, String[] attributes,
			String startIndex, boolean supressError) {
		SnmpTableIterator retval = null;

		HashMap<String, String> att2oid = new HashMap<String, String>();
        HashMap<String, Object> vals = new HashMap<String, Object>();

		String[] oidList = new String[attributes.length];

		for (int i = 0; i < attributes.length; i++) {
			if (Character.isLowerCase(attributes[i].charAt(0))) {
                logger.warn("Lowercase attribute : " + moid.toString() + ":" + attributes[i]);
                attributes[i] = StringUtil.capitalize(attributes[i]);
            }

			ValueOrOid valOid = mappingTable.getValueOrOid(moid, attributes[i], supressError, getAdapter());
            if (valOid == null) {
                if(supressError == false)  {
                    logger.error("Unable to find mapping for " + attributes[i]);
                }
            }
            else if (valOid.getType() == 1) {
                String attrOid = (String)valOid.getValue();
            	if (attrOid.endsWith("."))  {
            		attrOid = attrOid.substring(0, attrOid.length()-1);
            	}
                oidList[i] = attrOid;
                att2oid.put(attrOid, attributes[i]);
            } else {
            	vals.put(attributes[i], valOid.getValue());
            }
		}

		retval = getAdapter().getSnmpTableIterator(tableOid, oidList, startIndex, null);

		return new SNMPResourceIterator(retval, att2oid, vals);
	}

    public AttributeList getAttributes(MOID moid, String[] attributes) {
        return getAttributes(moid, attributes, false);
    }

    /**
     * Reads the attributes of several MOIDs in one adapter call and returns them merged into one
     * flat list. Constants are added at once, OIDs are collected and fetched together, and each
     * missing value is stored as an AttributesNullValueException object instead of being thrown. A
     * requested attribute without a mapping aborts the whole call with EnvironmentException.
     */
    public AttributeList getAttributes(HashMap<MOID, String[]> attributeMap, boolean supressError)
    {
        AttributeList retval = new AttributeList();
        ArrayList<String> oidList = new ArrayList<String>();
        HashMap<Object, String> timeouts = new HashMap<Object, String>();
        HashMap<String, String> att2oid = new HashMap<String, String>();

        Set<MOID> moids = attributeMap.keySet();
        Iterator<MOID> iterator = moids.iterator();
        while (iterator.hasNext())
        {
            MOID moid = iterator.next();
            String[] attributes = attributeMap.get(moid);

            // getTimeouts returns timeouts keyed by attribute name; they are converted to OID keys
            // by replaceAttributeNames before the adapter call.
            HashMap<String, String> tOuts = getTimeouts(moid, attributes);
            timeouts.putAll(tOuts);

            if (attributes != null)
            {
                for (int i = 0; i < attributes.length; i++)
                {
                    ValueOrOid valOid = mappingTable.getValueOrOid(moid, attributes[i], supressError, getAdapter());
                    if (valOid == null)
                    {
                        if(supressError == false)
                        {
                            logger.debug("Unable to find mapping for " + attributes[i]);
                        }
                        throw new EnvironmentException("Unable to find SNMP mapping for " + attributes[i]);
                    }
                    else if (valOid.getType() == 1)
                    {
                        String attrOid = (String)valOid.getValue();
                        oidList.add(attrOid);
                        att2oid.put(attrOid, attributes[i]);
                    }
                    else
                    {
                        retval.add(new Attribute(attributes[i], valOid.getValue()));
                    }
                }
            }
            else // attributes == null
            {
                // A null attribute array means every attribute in the bean mapping, looked up by
                // context plus class name.
                SnmpBeanMapping beanMapping = mappingTable.getBeanMapping(moid.getContext() + moid.getClassname());

                Collection<MappingEntry> attEntries = beanMapping.getAttEntries();

                Iterator<MappingEntry> iter = attEntries.iterator();
                while (iter.hasNext())
                {
                    MappingEntry entry = iter.next();
                    String attName = entry.getAttribute();
                    ValueOrOid valOid = entry.getValueOrOid(moid, attName, supressError, adapter);
                    if (valOid.getType() == 1)
                    {
                        String attrOid = (String)valOid.getValue();
                        oidList.add(attrOid);
                        att2oid.put(attrOid, attName);

                        String timeout = entry.getTimeout();
                        if (timeout != null)
                        {
                            timeouts.put(attrOid, timeout);
                        }
                    }
                    else
                    {
                        retval.add(new Attribute(attName, valOid.getValue()));
                    }
                }
            }

        }

        Map<String, ?> adapterRes = new HashMap<String, Object>();

        if (oidList.size() > 0)
        {
            // An empty timeout map is passed to the adapter as null; otherwise its attribute-name
            // keys are replaced by OID keys.
            if (timeouts.size() == 0)
            {
                timeouts = null;
            }
            else
            {
                timeouts = replaceAttributeNames(timeouts, att2oid);
            }

            adapterRes = getAdapter().getAttributes(oidList, supressError, timeouts);

        }

        if (logger.isDebugEnabled())
        {
            String resStr = "SNMPResource - GetAttributes returned:\n";
            Set<String> keys = adapterRes.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext())
            {
                String nvpair = iter.next();
                Object obj = adapterRes.get(nvpair);
                if (logger.isDebugEnabled())
                {
                    resStr = resStr + "  " + nvpair + ":" + obj + "\n";
                }
            }
            logger.debug(resStr);
        }

        // Results are looked up in request order: a key without a dot is used as is, a dotted key
        // is first tried by the part before its first dot, so "abc.0" is tried as "abc", and then
        // by the full key.
        Iterator<String> oidIter = oidList.iterator();
        while (oidIter.hasNext())
        {
            String key = oidIter.next();
            Object value = null;

            if (key != null)
            {
                if (key.indexOf('.') == -1)
                    value = adapterRes.get(key);
                else
                    value = adapterRes.get(key.substring(0, key.indexOf(".")));
            }

            if (value == null)  // fall back to the full oid as key
            {
                value = adapterRes.get(key);
            }

            // A missing value is not an error here: it becomes an AttributesNullValueException
            // whose message says whether the adapter is connected, and the list is flagged as
            // containing an exception.
            if (value == null)
            {
            	boolean connected = getAdapter().isConnected();
                if(supressError == false)
                {
                	if (connected) {
                		logger.debug("Returned value was null for " + key);
                	}
                }

                String m;
                if (!connected)  {
                	m = "Not connected";
                } else {
                	m = "Value NA";
                }

                value = new AttributesNullValueException(m);
                retval.setContainsException(true);
            }

            // Because att2oid is keyed by OID, two attributes resolving to the same OID share one
            // entry and both results are named by the last one stored.
            retval.add(new Attribute(att2oid.get(key), value));
        }


        return retval;
    }

    /**
     * Works like the flat getAttributes but keeps one AttributeList per MOID: moid2oid records
     * which MOID each OID was requested for, so a single adapter call can be split back per
     * object. Every MOID in the input gets a list, even if it stays empty.
     */
    public HashMap<MOID, AttributeList> getMoidAttributes(HashMap<MOID, String[]> attributeMap, boolean supressError)
    {
        HashMap<MOID, AttributeList> retMap = new HashMap<MOID, AttributeList>();
        ArrayList<String> oidList = new ArrayList<String>();
        HashMap<Object, String> timeouts = new HashMap<Object, String>();
        HashMap<String, String> att2oid = new HashMap<String, String>();
        HashMap<String, MOID> moid2oid = new HashMap<String, MOID>();
        

        Set<MOID> moids = attributeMap.keySet();
        Iterator<MOID> iterator = moids.iterator();
        while (iterator.hasNext())
        {
            MOID moid = iterator.next();
            retMap.put(moid, new AttributeList());
            String[] attributes = attributeMap.get(moid);

            HashMap<String, String> tOuts = getTimeouts(moid, attributes);
            timeouts.putAll(tOuts);

            if (attributes != null)
            {
                for (int i = 0; i < attributes.length; i++)
                {
                    ValueOrOid valOid = mappingTable.getValueOrOid(moid, attributes[i], supressError, getAdapter());
                    if (valOid == null)
                    {
                        if(supressError == false)
                        {
                            logger.debug("Unable to find mapping for " + attributes[i]);
                        }
                        throw new EnvironmentException("Unable to find SNMP mapping for " + attributes[i]);
                    }
                    else if (valOid.getType() == 1)
                    {
                        String attrOid = (String)valOid.getValue();
                        oidList.add(attrOid);
                        att2oid.put(attrOid, attributes[i]);
                        moid2oid.put(attrOid, moid);
                    }
                    else
                    {
                        retMap.get(moid).add(new Attribute(attributes[i], valOid.getValue()));
                    }
                }
            }
            else // attributes == null
            {
                SnmpBeanMapping beanMapping = mappingTable.getBeanMapping(moid.getContext() + moid.getClassname());

                Collection<MappingEntry> attEntries = beanMapping.getAttEntries();

                Iterator<MappingEntry> iter = attEntries.iterator();
                while (iter.hasNext())
                {
                    MappingEntry entry = iter.next();
                    String attName = entry.getAttribute();
                    ValueOrOid valOid = entry.getValueOrOid(moid, attName, supressError, adapter);
                    if (valOid.getType() == 1)
                    {
                        String attrOid = (String)valOid.getValue();
                        oidList.add(attrOid);
                        att2oid.put(attrOid, attName);
                        moid2oid.put(attrOid, moid);
                        

                        String timeout = entry.getTimeout();
                        if (timeout != null)
                        {
                            timeouts.put(attrOid, timeout);
                        }
                    }
                    else
                    {
                        retMap.get(moid).add(new Attribute(attName, valOid.getValue()));
                    }
                }
            }

        }

        Map<String, ?> adapterRes = new HashMap<String, Object>();

        if (oidList.size() > 0)
        {
            if (timeouts.size() == 0)
            {
                timeouts = null;
            }
            else
            {
                timeouts = replaceAttributeNames(timeouts, att2oid);
            }

            adapterRes = getAdapter().getAttributes(oidList, supressError, timeouts);

        }

        if (logger.isDebugEnabled())
        {
            String resStr = "SNMPResource - GetAttributes returned:\n";
            Set<String> keys = adapterRes.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext())
            {
                String nvpair = iter.next();
                Object obj = adapterRes.get(nvpair);
                if (logger.isDebugEnabled())
                {
                    resStr = resStr + "  " + nvpair + ":" + obj + "\n";
                }
            }
            if (logger.isDebugEnabled())
            {
                logger.debug(resStr);
            }
        }

        Iterator<String> oidIter = oidList.iterator();
        while (oidIter.hasNext())
        {
            String key = oidIter.next();
            Object value = null;

            if (key != null)
            {
                if (key.indexOf('.') == -1)
                    value = adapterRes.get(key);
                else
                    value = adapterRes.get(key.substring(0, key.indexOf(".")));
            }

            if (value == null)  // fall back to the full oid as key
            {
                value = adapterRes.get(key);
            }

            if (value == null)
            {
            	boolean connected = getAdapter().isConnected();
                if(supressError == false)
                {
                	if (connected) {
                		logger.debug("Returned value was null for " + key);
                	}
                }

                String m;
                if (!connected)  {
                	m = "Not connected";
                } else {
                	m = "Value NA";
                }

                value = new AttributesNullValueException(m);
                // Only the list of the MOID that owns the missing OID is flagged as containing an
                // exception.
                retMap.get(moid2oid.get(key)).setContainsException(true);
            }

            retMap.get(moid2oid.get(key)).add(new Attribute(att2oid.get(key), value));
        }

        return retMap;
    }

	/**
	 * Reads the adapter field directly rather than through getAdapter, so it answers false instead
	 * of throwing when no adapter exists or after shutdown.
	 */
	public boolean isConnected() {
		if (adapter == null) {
			return false;
		} else if (!adapter.isConnected())  {
			return false;
		}

		return true;
	}

	/**
	 * No adapter means privacy is reported as false.
	 */
	public boolean getPrivacy() {
    	if (adapter == null) {
    		return false;
    	}
    	return adapter.getPrivacy();
	}
	public void setAttribute(MOID moid, String attribute, Object value)
            throws AttributeOperationException {
        setAttribute(moid, attribute, value, false);
    }


    /**
     * The mapping table may transform one attribute into several; in that case the write goes
     * through setAttributes with default error handling. Otherwise the single transformed
     * attribute is written through the mapping table, with any configured timeout re-keyed from
     * the attribute name to its OID.
     */
    public void setAttribute(MOID moid, String attribute, Object value, boolean supressError)
            throws AttributeOperationException {
    	AttributeList attList = new AttributeList();
    	attList.add(new Attribute(attribute, value));
    	attList = mappingTable.transform(moid.getClassname(), attList);
    	if (attList.size()>1)  {
    		setAttributes(moid,attList);
    	} else {
    		attribute = attList.getAttribute(0).getName();
    		value = attList.getAttribute(0).getValue();
    		// AxxValue wrappers are unwrapped, as by setAttributes, so the adapter receives the raw value.
    		if (value instanceof AxxValue) {
    			value = ((AxxValue)value).getValue();
    		}

            HashMap<Object, String> timeouts = new HashMap<Object, String>();
            HashMap<String, String> tOuts = getTimeouts(moid, new String[] {attribute});
            timeouts.putAll(tOuts);

    		ValueOrOid valOid = mappingTable.getValueOrOid(moid, attribute, supressError, getAdapter());
            HashMap<String, String> att2oid = new HashMap<String, String>();
    		// Only OID mappings add an att2oid entry; for a constant mapping the timeout map
    		// becomes empty after re-keying.
    		if (valOid != null && valOid.getType() == 1) {
                String attrOid = (String)valOid.getValue();
                att2oid.put(attrOid, attribute);
    		}
            timeouts = replaceAttributeNames(timeouts, att2oid);
    		mappingTable.set(moid, attribute, getAdapter(), value, supressError, timeouts);
    	}
    }


    public void setAttributes(MOID moid, AttributeList attrList) throws AttributesOperationException {
        setAttributes(moid, attrList, false);
    }

    /**
     * All attributes are resolved to OIDs and values before anything is written, so one unmapped
     * attribute throws AttributesOperationException and nothing reaches the adapter. AxxValue
     * wrappers are unwrapped, values are keyed by OID, and a second attribute resolving to the
     * same OID replaces the first. The whole map is then sent in one adapter call.
     */
    public void setAttributes(MOID moid, AttributeList attrList, boolean supressError) throws AttributesOperationException {
    	Map<String, Object> attributeMap = new HashMap<String, Object>();
    	attrList = mappingTable.transform(moid.getClassname(), attrList);
		for (int i=0; i< attrList.size(); i++) {
    		Attribute attr = attrList.getAttribute(i);
    		String attrOid = mappingTable.getOID(moid, attr.getName(), false, getAdapter());
    		if (attrOid == null) {
    			AttributesOperationException aoe = new AttributesOperationException(moid, "Could not find snmp mapping for moid:"+moid+" attribute:"+attr.getName());
    			aoe.fillInStackTrace();
    			logger.error("Could not find snmp mapping for moid:"+moid+" attribute:"+attr.getName(), aoe);
    			throw aoe;
    		}
    		Object val = attr.getValue();
    		if (val instanceof AxxValue) {
    			val = ((AxxValue)val).getValue();
    		}
    		attributeMap.put(attrOid, val);
    	}

    	// Retreive all attribute names from the provided AttributeList
    	  ArrayList<String> list = new ArrayList<String>();
    	  Iterator<Attribute> iterator = attrList.iterator();
    	  while (iterator.hasNext()) {
    		Attribute attribute = iterator.next();
    	    list.add(attribute.getName());
    	  }

    	  String[] attrs = list.toArray(new String[0]);

        getAdapter().setAttributes(attributeMap, getTimeouts(moid, attrs));
    }

	/**
	 * The component list entries "Class" and "Oid" for the equipment type give the root MOID only
	 * when both exist; otherwise the trap mapper, which must then be an SnmpTrapMapper, supplies
	 * it.
	 */
	public MOID getRootMoid() {
		RID rid = getRID();
		ComponentList list = ComponentListImpl.getInstance();
		String rootClass = list.getProperty(getEquipmentType(), "Class");
		String rootOid = list.getProperty(getEquipmentType(), "Oid");
        MOID eqRoot = null;
        if ((rootOid != null) && (rootClass != null)) {
        	eqRoot = new MOID(rootClass, rootOid, rid);
        } else {
        	eqRoot = ((SnmpTrapMapper)snmpTrapMapper).getRootMoid(rid);
        }
        return eqRoot;
	}

    /**
     * Returns a clone so changes made by the caller to the returned Properties leave the stored
     * configuration unchanged.
     */
    @SneakyThrows
    public Properties getProperties() {
        return (Properties) snmpConfig.clone();
    }

    /**
     * Sets up the resource from its configuration in dependency order: equipment type, features,
     * the "snmp" mapping table for the equipment id, the adapter from SnmpFactory, the
     * MBeanContainer, the trap mapper, and finally the root MOID handed to the adapter. Any
     * exception is logged and swallowed, leaving later fields unset. A null configuration leaves
     * every field untouched.
     */
    private void setConfig(SnmpProperties snmpConfig)
	{
        if (snmpConfig != null)
		{
            try
			{
            	this.snmpConfig = snmpConfig;

                ServiceLocator locator = ServiceLocator.getInstance();

                // Look up mappingType and initialize mapping table
             	String mappingType = snmpConfig.getEqId();

             	super.setEquipmentType(mappingType);
                
        		initFeatures();

                ConfigManager confmgr = ConfigManager.Default.lookup();
                ConfigTypeManager typemgr = confmgr.getTypeManager("snmp");

                mappingTable = (SnmpMappingTable)typemgr.getContainer(mappingType, true);

                SnmpFactory factory = (SnmpFactory) locator.lookup("SnmpFactory", false);

                if (factory != null) {
                    adapter = factory.getAdapter(snmpConfig);
                }

                if(adapter == null) {
                    logger.warn("init: SnmpFactory not found in service list");
                }

                mbeanContainer = (MBeanContainer)locator.lookup("MBeanContainer", true);

                //Look up trap mapper
                snmpTrapMapper = createTrapMapper(mappingType);
                if (snmpTrapMapper == null) {
                    logger.fatal("TrapMapper was not created.");
                } else {
                    MOID eqRoot = getRootMoid();
                    adapter.setRootMoid(eqRoot);
                }
            } catch(Exception ex) {
				logger.error("SNMPResource.init caught "+ex.getClass().getName()+":"+
										ex.getMessage() ,ex);
            }
        }
     }

	/**
	 * A trap mapper class named in the configuration is created by reflection through its
	 * no-argument constructor; if none is named or creation fails, the "traps" container for the
	 * mapping type is used, and null is returned when neither is available.
	 */
	private TrapMapper createTrapMapper(String mappingType) {
		TrapMapper trapMapper = null;
		ConfigManager confmgr = ConfigManager.Default.lookup();
        ConfigTypeManager typemgr = confmgr.getTypeManager("traps");

		if (typemgr == null) {
			logger.fatal("TypeManager was not created.");
		}

		if(snmpConfig.getSnmpConfigEntry() != null && snmpConfig.getSnmpConfigEntry().getTrapMapperClass() != null) {
			String trapMapperClass = snmpConfig.getSnmpConfigEntry().getTrapMapperClass();
			try
			{
				trapMapper = (TrapMapper)Class.forName(trapMapperClass).newInstance();
			}
			catch(Exception e)
			{
				logger.fatal("Could not create trap mapper for class:"+trapMapperClass, e);
			}
		}

        if(trapMapper == null && typemgr != null) {
            trapMapper = (TrapMapper)typemgr.getContainer(mappingType, true);
        }
		return trapMapper;
	}

    /**
     * Attributes are transformed for the row class before the mapping table creates the row
     * through the adapter.
     */
    public MOID addRow(MOID tableMoid, AttributeList attributes, String rowClassname)
            throws AttributeNotFoundException, InvalidAttributeValueException {
    	attributes = mappingTable.transform(rowClassname, attributes);
        return mappingTable.addRow(tableMoid, attributes, getAdapter(), rowClassname);
    }

    /**
     * The table MOID has a null class name and object id "na", prefixed by the bracketed context:
     * context "ne1" gives "<ne1>na". A context containing '<' anywhere is used unchanged.
     */
    public MOID create(String beanClassName, String context, AttributeList atts) {
        String oid = "na";
        if (context != null) {
            if (context.indexOf('<') == -1) {
                context = "<" + context + ">";
            }
            oid = context + oid;
        }
        MOID tableMoid = new MOID(null, oid, getRID());
        return addRow(tableMoid, atts, beanClassName);
    }

    /**
     * The row class is taken from the MOID itself.
     */
    public void delete(MOID moid) {
        deleteRow(moid, moid.getClassname());
    }

    public void deleteRow(MOID rowMoid, String rowClassname) throws InstanceNotFoundException {
        mappingTable.deleteRow(rowMoid, getAdapter(), rowClassname);
    }



	/**
	 * Runs only after startup. The steps are ordered so no new traps arrive once the listener is
	 * removed, the TrapSync is stopped before the adapter, and shutdownInProgress makes later
	 * getAdapter calls throw. Errors from the superclass shutdown are logged and do not stop the
	 * rest. The last instance to shut down stops the shared resync blocker.
	 */
	@Override
	public void shutdown(boolean removeActiveAlarms) {
        if(isStarted == false) {
            return;
        }

        if(ipAccessHelper != null) {
            ipAccessHelper.shutdown();
        }
        this.isStarted = false;

        try {
			super.shutdown(removeActiveAlarms);
		} catch(Throwable e) {
			logger.error("shutdown: caught Exception", e);
		}

        if (logger.isDebugEnabled())	{
            logger.debug("shutdown");
        }

        if (adapter != null) {
            adapter.removeTrapListener(this);
        }

        if (ts != null) {
        	ts.shutdown(removeActiveAlarms);
        }
        ts = null;

        adapter.shutdown();
        adapter = null;
        shutdownInProgress = true;
		alarmLoader = null;
		setLoaderManager(null);

        synchronized(resyncBlockerLock) {
        	instancecount --;
        	if (instancecount == 0) {
        		resyncBlocker.stop();
        		resyncBlocker = null;
        	}
        }

    }

    /**
     * Set up synch loader according to supplied list and the config list for the
     * resource type.
     * @param loaderlist the synch loader classnames
     */
    private void initLoaders(Collection<String> loaderlist) {
        DefaultLoader defaultLoader = new SnmpDefaultLoader(this);
        
        if ((loaderlist == null) || (loaderlist.isEmpty())) {
            //No loaders configured
            LoaderManager loaderManager = new LoaderManager(this);
            loaderManager.setDefaultLoader(defaultLoader);
            
        	setLoaderManager(loaderManager);
        } else {
	        Map<String,String> loaders = new HashMap<String,String>();
	        String list = "";
	        //Concat to one line.
	        Iterator<String> iter = loaderlist.iterator();
	        while (iter.hasNext()) {
	        	String clname = iter.next();
	        	list = list + " " + clname;
	        }
	        loaders.put("loaders", list);
	        LoaderManager loaderManager = new LoaderManager(loaders, this);
            loaderManager.setDefaultLoader(defaultLoader);
            setLoaderManager(loaderManager);
        }
    }


	/**
	 * Returns null when no configuration was supplied.
	 */
	public String getMainIp() {
		if(snmpConfig != null)  {
		    return snmpConfig.getIp();
		}

        return null;
	}

	/**
	 * A TrapSync class named in the configuration is created by reflection; otherwise SyncFactory
	 * builds one from the trap mapper, adapter IP, MBeanContainer and alarm loader. The result is
	 * null when neither works, and callers check for that.
	 */
	private TrapSync createTrapSync() {
		TrapSync trapSync = null;
		if(snmpConfig.getSnmpConfigEntry() != null && snmpConfig.getSnmpConfigEntry().getTrapSyncerClass() != null) {
			String trapSyncerClass = snmpConfig.getSnmpConfigEntry().getTrapSyncerClass();
			try
			{
				trapSync = (TrapSync)Class.forName(trapSyncerClass).newInstance();
			}
			catch(Exception e)
			{
				logger.fatal("Could not create TrapSync class:"+trapSyncerClass, e);
			}
		}

        if(trapSync == null) {
            ServiceLocator locator = ServiceLocator.getInstance();
        	SyncFactory syncFactory = (SyncFactory) locator.lookup("SyncFactory", false);
        	if(syncFactory != null) {
        		logger.debug("syncFactory.getSyncer "+getRID());
                trapSync = syncFactory.getSyncer(getRID(), snmpTrapMapper, adapter.getIp(), this, mbeanContainer, alarmLoader);
            }
        }
        return trapSync;
	}

    /**
     * The first instance to start creates the shared resync blocker, and every start raises the
     * count that shutdown lowers. The TrapSync is created before the resource registers as trap
     * listener, and pinging is enabled. A soft resync is queued only when the adapter is already
     * connected and the profile property ManagedResource.alarms.resyncOnStartup, "true" by
     * default, is "true" ignoring case.
     */
    public void startup()
	{
        /*
         * Create resync group on first init
         */
        synchronized(resyncBlockerLock)
        {
        	if (instancecount == 0)
        	{
        		resyncBlocker = new ThreadBlocker("AlarmResync", 3, getThreadGroup());
        	}

            instancecount++;
        }

        ts = createTrapSync();

        if(ts == null) {
            logger.error("init: SyncFactory not found in service list");
        }

        adapter.addTrapListener(this);

        adapter.setPingEnabled(true);
        
        String resyncNow = ApplicationRunner.getCurrentProfile().getProperty("ManagedResource.alarms.resyncOnStartup", "true");
        if(adapter.isConnected()) {
            if("true".equalsIgnoreCase(resyncNow)) {
            	softResync();
            }
		} else {
			logger.info("adapter was not connected, resynch not done");
		}
        
        this.isStarted = true;
        super.startup();
	}

    public IPAccessHelper getAccessHelper()
    {
        return ipAccessHelper;
    }
    
    /**
     * Queues the soft resync on the shared global thread pool so the caller does not wait; any
     * Throwable from it is logged with the RID. Without a TrapSync nothing is queued.
     */
    public void softResync() {
    	if (ts != null)	{
    		AxxThreadPool tp = AxxThreadPoolFactory.get(THREAD_POOL_NAME);
    		Runnable th = new Runnable() {
    			public void run() {
    				try {
    					ts.softResync();
    				} catch(Throwable e) {
    					logger.error("Caught exeption RID="+getRID(), e);
    				}

    			}
    		};
    		tp.invokeLater(th);
    	}
     }

    /**
     * Same as softResync but runs a hard resync; failures are logged and not returned to the
     * caller.
     */
    public void hardResync() {
    	if (ts != null) {
    		AxxThreadPool tp = AxxThreadPoolFactory.get(THREAD_POOL_NAME);
    		Runnable th = new Runnable() {
    			public void run() {
    				try {
    					ts.hardResync();
    				} catch(Throwable e) {
    					logger.error("Caught exeption", e);
    				}

    			}
    		};
    		tp.invokeLater(th);
    	}
    }

    /**
     * Builds an NeMgtNotification for the connection change with a fresh sequence number, the root
     * MOID as source and managed-element MOID, and the event time as EMS timestamp. The source
     * stays null when there is no trap mapper. It is sent to notification listeners first and then
     * given to the TrapSync.
     */
    @Override
    public void connectionMgtChange(ConnectionMgtEvent evt) {
        RID rid = getRID();
        MOID source = null;

		if(snmpTrapMapper != null) {
	        source = ((SnmpTrapMapper)snmpTrapMapper).getRootMoid(rid);
		}
        long seq = SequenceNumberGenerator.getInstance().getSequnceNumber();
        NeMgtNotification notif = new NeMgtNotification(evt.getType(),  source, seq, evt.getInternalTime());
        notif.setMeMoid(source);
        notif.setEmsTimeStamp(evt.getInternalTime());
        notif.setRebootRelated(evt.isRebootRelated());

		logger.debug("Sending notif " + notif);
        sendNotification(notif);
		if(ts != null) {
			ts.processNotification(notif);
		}
	}

	/**
	 * Maps one trap to a notification and hands it to the TrapSync. Only a successful hand-off
	 * returns early; every other outcome, including a trap that maps to null or a missing
	 * TrapSync, runs the loop again, so a trap can be mapped up to three times. An exception waits
	 * 5 seconds before the next attempt and is logged.
	 */
	public void trapReceived(TrapEvent e) {
        if(e == null)
        {
            logger.error(getRID()+" - trapReceived: received TrapEvent null");
            return;
        }
        
        for(int retry = 0; retry < 3; retry++) {
            try {
                Trap trap = e.getTrap();
                Notification notif = snmpTrapMapper.mapTrap(trap, getRID());

                if(notif != null) {
                    if(ts != null) {
                        ts.processNotification(notif);
                        return;
                    } else {
                        logger.error(getRID()+" - No TrapSync - trap dropped!");
                    }
                } else {
                    logger.debug(getRID()+" - trapReceived:could not map trap:" + trap);
                }
            }
            catch (Exception ex) {
                try {
                    Thread.sleep(5000);
                } catch(InterruptedException e1) {
                    logger.error("Sleep interrupted!");
                }
                logger.error(getRID()+" - trapReceived Exception:", ex);
            }
        }
	}

    /**
     * Maps a list of traps and delivers all resulting notifications in one processNotifications
     * call. A trap whose specific type is -9998 first runs a BaseTrapSynchronizer with the alarm
     * loader and is then mapped like any other. A failure on one trap is logged and does not stop
     * the others.
     */
    public void trapsReceived(List<TrapEvent> trapPack) {
		List<Notification> outbox = new ArrayList<Notification>();
		Iterator<TrapEvent> i = trapPack.iterator();
		while (i.hasNext()){
			TrapEvent e = i.next();
			try {
				Trap trap = e.getTrap();
				if (trap.getSpecificTrapType()==-9998) {
					TrapSynchronizer syncher = new BaseTrapSynchronizer(alarmLoader);
					syncher.synchronizeTraps(getAdapter(), getRID(), mbeanContainer);
		        }

				Notification notif = snmpTrapMapper.mapTrap(trap, getRID());
				if (notif != null) {
					outbox.add(notif);
		        } else {
		        	logger.debug("trapReceived:could not map trap:" + trap);
		        }
		    } catch (Exception ex) {
		    	logger.error("trapReceived Exception:",ex);
		    }
		}

		if (outbox.size() > 0) {
			if(ts != null) {
		        ts.processNotifications(outbox);
		    } else {
		    	logger.error("No TrapSync - trap dropped!");
		    }
		}
	}

    /**
     * The factory receives the adapter created by setConfig; when it returns null the error is
     * logged and alarmLoader stays null, which is then passed on to the sync factory and trap
     * synchronizer.
     */
    private void setAlarmLoaderClass(String alarmLoaderClass) {
		alarmLoader =  AlarmStatusLoaderFactory.createLoader(alarmLoaderClass, adapter, getRID());
		if (alarmLoader == null) {
			logger.error("Unable to create AlarmStatusLoader. " + alarmLoaderClass);
		} else {
			alarmLoader.setEqId(getEquipmentType());
		}
	}

    private void setSynchLoaderClasses(Collection loaderList) {
    	initLoaders(loaderList);
    }

    public void setIdFunction(IdentificationFunction idFunct) {
    	this.idFunct  = idFunct;
    }

	/**
	 * Returns null without an identification function; otherwise the function reads the
	 * identification string through the adapter, which fails once shutdown has begun.
	 */
	public String getSerialNumber() {
		String ser = null;
		if (idFunct != null) {
			SnmpAdapter _adapter = getAdapter();
			ser = idFunct.getIdentificationString(_adapter);
		}
		return ser;
	}

	/**
	 * The IP alias methods delegate directly to the adapter field and so need an adapter to exist.
	 */
	public void addIpAlias(String ip) {
		adapter.addIpAlias(ip);
	}

	public void removeIpAlias(String ip) {
		adapter.removeIpAlias(ip);
	}

	public Set<String> getIpAliases() {
		return adapter.getIpAliases();
	}

	public void setIpAliases(Set<String> ipAliases) {
        adapter.setIpAliases(ipAliases);
	}

    /**
     * A mapping counts unless it is an OID ending in "Entry" or starting with "NA." or "DUMMY.";
     * constant mappings count, and a missing mapping does not.
     */
    private boolean hasStrategyMapping(MOID moid, String attribute) {
        ValueOrOid valOid = mappingTable.getValueOrOid(moid, attribute, false, adapter);

        if (valOid != null && valOid.getType() == 1) {
        	String oid = (String) valOid.getValue();

        	if (oid.endsWith("Entry") || oid.startsWith("NA.") || oid.startsWith("DUMMY.")) {
        		return false;
        	}
        }

        return valOid != null;
    }

	/**
	 * Keeps the attributes that hasStrategyMapping accepts, in their original order.
	 */
	public String[] getMappedAttributes(MOID moid, String[] attributes) {
		List<String> resAtts = new ArrayList<String>(attributes.length);

		for (int i=0; i<attributes.length; i++) {
			if (hasStrategyMapping(moid, attributes[i])) {
				resAtts.add(attributes[i]);
			}
		}

		return resAtts.toArray(new String[resAtts.size()]);
	}

	/**
	 * Runs the operations in order until the list ends or the batch is cancelled, storing a result
	 * or exception on each operation. A non-SystemException is wrapped in a RemoteException. In
	 * operation mode 1 the exception is rethrown and the remaining operations are not run; in any
	 * other mode the loop continues.
	 */
	public void executeBatch(Batch batch) {
		List<BatchOp> batchList = batch.getBatchList();
		Iterator<BatchOp> iter = batchList.iterator();

		while (iter.hasNext() && !batch.isCancelled()) {
			BatchOp op = iter.next();
			MOID moid = null;
			AttributeList params = null;
			Object result = null;

			try {
				MoAttributeList attributes;

				switch (op.getType()) {
				case 1: // create
					BatchCreate createOp = (BatchCreate) op;
					moid = createOp.getMoid();
					params = createOp.getAttributeList();
					// The MOID's object id is passed as context, so create builds the table id
					// "<objectId>na" unless the object id already contains '<'.
					result = create(moid.getClassname(), moid.getObjectId().toString(), params);
					op.setResult(result);
					break;
				case 3: // set
					BatchSet setOp = (BatchSet) op;
					attributes = setOp.getAttributes();
					moid = attributes.getMOID();
					params = attributes.getAttributeList();
					setAttributes(moid, params);
					op.setResult(null);
					break;
				case 2: // delete
					BatchDelete deleteOp = (BatchDelete) op;
					moid = deleteOp.getMoid();
					delete(moid);
					op.setResult(null);
					break;
				case 5: // get
					BatchGet getOp = (BatchGet) op;
					String[] attrs = getOp.getAttributes();
					moid = getOp.getMoid();
					// A failed GET with RemoteException yields an empty list as its result instead
					// of an exception; an empty attribute array also gives an empty list without
					// contacting the device.
					if (attrs.length > 0) {
						try {
							params = getAttributes(moid, attrs);
						} catch (RemoteException re) {
							logger.debug("executeBatch(BatchOp.GET) failed. Verify config for " + moid);
							params = new AttributeList();
						}
						op.setResult(params);
					} else {
						op.setResult(new AttributeList());
					}
					break;
				case 4: // invoke
					throw new ApplicationException("Invoke not supported for SNMP");
				default:
					throw new RuntimeException("Batch operation not recognized");
				}
			} catch (Exception e) {
				SystemException se = null;

				if(!(e instanceof SystemException)) {
					se = new RemoteException(op.getTypeString() + " operation failed", e);
				} else {
					se = (SystemException)e;
				}

				op.setException(se);

				if (batch.getOperationMode() == 1) {
					throw se;
				}
			}
		}
	}

	/**
	 * Finds the first index entry with row index 1 and, when its mapping is an OID not starting
	 * with "DUMMY.", reads that OID; the MOID exists unless the read throws RemoteException. If
	 * the bean mapping has no such entry, the result is false.
	 */
	public boolean exists(MOID moid) {
		SnmpBeanMapping beanMapping = mappingTable.getBeanMapping(moid.getContext() + moid.getClassname());
        Collection<MappingEntry> attEntries = beanMapping.getAttEntries();
		boolean result = false;
		try {
      		Iterator<MappingEntry> iter = attEntries.iterator();

			while (iter.hasNext()) {
          		MappingEntry entry = iter.next();

          		if (entry instanceof IndexEntry) {
          			IndexEntry ie = (IndexEntry) entry;
          			int idxPos = ie.getRowIndex();

          			if (idxPos == 1) {
	    				SnmpAdapter adap = getAdapter();
	          			ValueOrOid valueOrOid = ie.getValueOrOid(moid, ie.getAttribute(), false, adap);

                        if((valueOrOid.getType() == 1)
	          			        && !((String)valueOrOid.getValue()).startsWith("DUMMY."))  {
	          				adap.getAttribute((String)valueOrOid.getValue(), null);
	          			}

	          			result = true;
						break;
          			}
	        	}
			}
		} catch (RemoteException re) {
			result = false;
		}
		return result;
	}

    /**
     * The bean mapping is looked up by class name alone, without context; without a mapping the
     * delay is 0.
     */
    public long getDelayAfterSet(MOID moid) {
        long delay;

        String beanClassname = moid.getClassname();
        SnmpBeanMapping beanMapping = mappingTable.getBeanMapping(beanClassname);

        if(beanMapping != null) {
            delay = beanMapping.getDelayAfterSet();
        } else {
            delay = 0;
        }

        return delay;
    }

    /**
     * Returns attribute name to timeout for each requested attribute whose bean mapping entry
     * defines a timeout. A null attribute array gives an empty map. The bean mapping is looked up
     * by class name alone.
     */
    public HashMap<String, String> getTimeouts(MOID moid, String[] attributes)
    {
        ArrayList<String> attributeList = new ArrayList<String>();
        if(attributes != null)
        {
            logger.debug("Attributes:");
            for (int i = 0; i < attributes.length; i++) {
                logger.debug(attributes[i]);
                attributeList.add(attributes[i]);
            }
        }

        HashMap<String, String> timeouts = new HashMap<String, String>();

        String beanClassname = moid.getClassname();
        SnmpBeanMapping beanMapping = mappingTable.getBeanMapping(beanClassname);

        Collection<MappingEntry> attEntries = beanMapping.getAttEntries();

        logger.debug("Mapping attribute names:");
        Iterator<MappingEntry> iter = attEntries.iterator();
        while (iter.hasNext()) {
            MappingEntry entry = iter.next();
            String attName = entry.getAttribute();
            logger.debug(attName);
            if(attributes != null)
            {
                if (attributeList.contains(attName))
                {
                    String timeout = entry.getTimeout();
                    if (timeout != null)
                    {
                        timeouts.put(attName, timeout);
                    }
                }
            }
        }

        return timeouts;
    }

    /**
     * For each OID in atts, which maps OID to attribute name, the timeout is looked up by
     * attribute name and stored under both the OID string and the adapter's SNMP form of it. With
     * atts {"abc.1": "Speed"} and timeouts {"Speed": "5000"} the result holds "abc.1" and its
     * converted form, both mapped to "5000". Attributes without a timeout are left out.
     */
    public HashMap<Object, String> replaceAttributeNames(HashMap<Object, String> timeouts, HashMap<String, String> atts)
    {
        HashMap<Object, String> newTimeMap = new HashMap<Object, String>();
        Iterator<String> iterator = atts.keySet().iterator();
        while (iterator.hasNext())
        {
            String oid = iterator.next();
            String timeout = timeouts.get(atts.get(oid));
            if (timeout != null)
            {
                newTimeMap.put(oid, timeout);

                Object snmpOid = adapter.getConverter().convertToSNMP(getEquipmentType(), oid, null);
                newTimeMap.put(snmpOid, timeout);
            }
        }

        return newTimeMap;
    }

    public String getProtocol() {
        return "SNMP";
    }

}
