/*
 * Supplies rows for a loops table by overriding the row provider of a complex SNMP table strategy.
 * It looks up the module at the provider's startIndex. For a carrier MMU, rows come from the
 * interface cache chain RAU_IF, bonding/RLP, TDM, DS1/E1; for other modules they come from X1, X2
 * and X3 children plus LTU-specific section interfaces. Each row MOID reuses its source
 * interface's index, prefixed by oidPrefix, or by the table OID when oidPrefix is null.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.topology.MLNE_IfInfo;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;

public class LoopsTableStrategy extends ComplexTableStrategy
{

    @Override
    protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, String oidPrefix, String snmpOid, String parentIndex, AxxIntConstraint rowsConstraint) {
        return new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint)
        {
            @Override
            public MOID[] getRows(ManagedResource mr) {
                // The wildcard ID matches any Module whose index part equals startIndex on this
                // resource; only the first result is used.
                MOID moduleMOID = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + startIndex, mr.getRID());
                MOIDList moduleMOIDList = MgtUtil.getInstance().getMgtService().queryMBeans(moduleMOID);
                MOID moduleMoid = moduleMOIDList.get(0);
                
                if (MgtUtil.getInstance().getMgtService().isInstanceOf(moduleMoid,"com.ericsson.mlne.im.app.rl.rlv4.physical.mmu.CarrierMMU")) //DC MMU rows come from RAU_IF->BONDING IF/RLP IF->TDM IF->DS1/E1
                {
                	return getRowForDcMmu(moduleMoid);
                }

                // Duplicates are removed while keeping first-seen order, so each interface gives
                // exactly one row.
                MOIDList x1s = removeDuplicates(RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.common.interfaces.X1", 10));
                MOIDList x2s = removeDuplicates(RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.common.interfaces.X2", 10));
                MOIDList x3s = removeDuplicates(RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.common.interfaces.X3", 10));
                
                // Stays empty for modules that match none of the LTU cases, so those modules
                // contribute only X1 to X3 rows. The two exact class checks must come before
                // contains("LTU"), because both of those names also contain "LTU".
                MOIDList ms_rs_list = new MOIDList();
                String className = moduleMoid.getClassname();
                if ("com.ericsson.mlne.im.app.ltu.physical.LTU_155_ANSI".equals(className))
                {
                    ms_rs_list = RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.app.ltu.interfaces.Line_Section", 5);
                }
                else if ("com.ericsson.mlne.im.app.ltu.physical.LTU2_155".equals(className))
                {
                    ms_rs_list = RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.common.interfaces.MS", 5);
                }
                else if (className.contains("LTU"))
                {
                    ms_rs_list = RelationSearchUtil.getChildren(moduleMoid, "com.ericsson.mlne.im.app.ltu.interfaces.MS_RS", 5);
                }

                // Sets oidPrefix on the first call; later calls reuse the stored value.
                if (this.oidPrefix == null)
                    this.oidPrefix = tableOid;
                // The array is filled in four blocks, X1 then X2, X3 and section interfaces, each
                // offset by the sizes of the blocks before it.
                MOID[] moids = new MOID[x1s.size() + x2s.size() + x3s.size() + ms_rs_list.size()];
                for (int i=0; i<x1s.size(); i++) {
                    String x1Oid = x1s.get(i).getObjectId().getId();
                    // Keeps the source ID from its first colon onward, so a source ID "abc:7" with
                    // prefix P gives "P:7".
                    String id = oidPrefix + x1Oid.substring(x1Oid.indexOf(":"));
                    moids[i] = new MOID(rowClassname, id, x1s.get(i).getResourceId());
                }
                for (int i=0; i<x2s.size(); i++) {
                    String x2Oid = x2s.get(i).getObjectId().getId();
                    String id = oidPrefix + x2Oid.substring(x2Oid.indexOf(":"));
                    moids[x1s.size() + i] = new MOID(rowClassname, id, x2s.get(i).getResourceId());
                }
                for (int i=0; i<x3s.size(); i++) {
                    String x3Oid = x3s.get(i).getObjectId().getId();
                    String id = oidPrefix + x3Oid.substring(x3Oid.indexOf(":"));
                    moids[x1s.size() + x2s.size() + i] = new MOID(rowClassname, id, x3s.get(i).getResourceId());
                }
                for (int i=0; i<ms_rs_list.size(); i++) {
                    String ms_rs_oid = ms_rs_list.get(i).getObjectId().getId();
                    String id = oidPrefix + ms_rs_oid.substring(ms_rs_oid.indexOf(":"));
                    moids[x1s.size() + x2s.size() + x3s.size() + i] = new MOID(rowClassname, id, ms_rs_list.get(i).getResourceId());
                }
                return moids;
            }
            
            // Changes and returns the same list: a LinkedHashSet drops entries that are equal
            // while keeping insertion order, and then the list is cleared and refilled from it.
            private MOIDList removeDuplicates(MOIDList moidList)
            {
                Set<MOID> set = new LinkedHashSet<MOID>();
                set.addAll(moidList);
                
                moidList.clear();
                moidList.addAll(set);
                return moidList;
            }

            // Walks the interface cache below each RAU_IF: its children, then the children of
            // BONDING IF or RLP IF entries, then the children of TDM IF entries. Only DS1 and E1
            // interfaces become rows, without duplicates and in the order they are first found.
            private MOID[] getRowForDcMmu( MOID moduleMoid )
			{
				MOIDList x1s = new MOIDList(16);
				MOIDList rauIfs = RelationSearchUtil.getChildren( moduleMoid, "com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF", 4 );
				MLNE_EntityCacheIf mltnEntityCache = MLNE_EntityCache.instance( moduleMoid.getResourceId() );
				
				for ( int i = 0; i < rauIfs.size(); i++ )
				{
					// The RAU_IF's index part is parsed as a long to query the cache; a
					// non-numeric index throws NumberFormatException.
					for ( MLNE_IfInfo cgIf : mltnEntityCache.getIfChildren( Long.parseLong( MOIDUtil.getIndexPart( rauIfs.get( i )  ) ), true ))
					{
						for ( MLNE_IfInfo tdmIf : getChildrenFromIf( mltnEntityCache, cgIf, "BONDING IF", "RLP IF" ))
						{
							for ( MLNE_IfInfo x1 : getChildrenFromIf( mltnEntityCache, tdmIf, "TDM IF" ))
							{
								// Matching is by substring of the class name, so any class
								// containing "DS1" or "E1" qualifies.
								if ( x1.getMoc().contains( "DS1" ) || x1.getMoc().contains( "E1" ))
								{
									// Unlike getRows, the row ID here is prefix + ":" + cache
									// index, and oidPrefix is never assigned.
									MOID m = new MOID( rowClassname, (oidPrefix == null ? tableOid : oidPrefix) + ":" + x1.getIdx(), moduleMoid.getResourceId());
									// Keeps one row per index when several paths reach the same
									// interface; this relies on MOID equality.
									if ( ! x1s.contains( m ))
									{
										x1s.add( m);
									}
								}
							}
						}
					}
				}
				return x1s.toMOIDArray();
			}

			// Returns the children of ifInfo when its class name contains any of the given names,
			// and an empty list otherwise. The for loop has no braces, so the if is its whole
			// body.
			private Collection<MLNE_IfInfo> getChildrenFromIf( MLNE_EntityCacheIf mltnEntityCache, MLNE_IfInfo ifInfo, String... ifNames )
			{
				for ( String ifName : ifNames )
				if ( ifInfo.getMoc().contains( ifName ))
				{
					return mltnEntityCache.getIfChildren( ifInfo.getIdx(), true );
				}
				return Collections.emptyList();
			}
        };
    }
}
