/*
 * Lists the rows of an Ethernet interface extension table over SNMP, limited to WAN interfaces
 * that support hold-off. getRows scans ifEntry for rows described WAN. For each such ifIndex it
 * looks up the matching WanInterface MBean through the management service and reads its Variant.
 * HoldOffSupported then decides whether the index is kept, and each kept index becomes a MOID with
 * the id tableOid:ifIndex.
 */
package com.ericsson.mlne.im.fa.ethernet.strategy;

import java.util.ArrayList;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.strategy.ComplexTableStrategy;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class EthernetIfXTableStrategy extends ComplexTableStrategy {
	

	@Override
	protected AxxMBTable.RowProvider getRowProvider(final String rowClassname, final String oidPrefix,
			final String snmpOid, final String parentIndex, final AxxIntConstraint rowsConstraint) {

		AxxMBTable.RowProvider rp = new ComplexTableRowProvider(rowClassname, oidPrefix, snmpOid, parentIndex, rowsConstraint) {
			
			@Override
			public MOID[] getRows(ManagedResource mr){
				SnmpResource resource = (SnmpResource) mr;
				RID rid = resource.getRID();
				SnmpAdapter adpt = resource.getAdapter();
					
				String tblOid = tableOid;

				SnmpTable ifTable = adpt.getTable("ifEntry",  new String[]{"ifIndex", "ifDescr"}, 999, null);
				ArrayList<String> list = new ArrayList<String>();
				for( int i=0; i<ifTable.getRowCount(); i++ ){
				  // The match is exact and case-sensitive, so any other description skips the row.
				  if( ifTable.getValueAt(i,"ifDescr").equals("WAN") ){
						String if_index  = ifTable.getValueAt(i,"ifIndex") + "";
						if (HoldOffSupported(if_index, rid)){
						  list.add(if_index);
						}
					}
				}
				// Rows keep the order in which they appear in ifEntry.
				MOID[] moids = new MOID[list.size()];

				for( int i=0; i<moids.length; i++ ){
					String id = tblOid+":"+list.get(i);
					moids[i] = new MOID(this.rowClassname, id, rid);
				}
				return moids;
			}
			
			public boolean HoldOffSupported(String ifIndex, RID rid){
			    // Variant 0 (EFM) and variant 1 (NPU ATM) have no hold-off, while 2, 3 and any
			    // other value have it. Since getVariant falls back to 0, an interface whose
			    // Variant cannot be read is left out.
			    switch (getVariant(ifIndex, rid)){
			    case VARIANT_EFM:
			    	return false;
			    case VARIANT_NPU_ATM:
			    	return false;  
				case VARIANT_IMA_ATM:
				case VARIANT_MLPPP:
			        return true;
			    default:
			        return true;
			    }
			}
			
			 private int getVariant(String ifIndex, RID rid)
			  {
			    // A missing MBean, a missing attribute and both caught exceptions all leave
			    // variant null, which maps to 0.
			    Integer variant = null;
			    try
			    {
			      MOID wanInterface = getWanInterfaceMoid(ifIndex, rid);
			      if (wanInterface != null)
			      {
			        variant = (Integer)MgtUtil.getInstance().getMgtService().getAttribute(wanInterface, "Variant");
			      }
			    }
			    catch (MBeanException e)
			    {
			    }
			    catch (OperationException e)
			    {
			    }
			    if (variant == null) {
			      return 0;
			    }
			    return variant.intValue();
			  }
			 
			 private MOID getWanInterfaceMoid(String instance, RID rid){
			    // Matches any WanInterface of the given device whose instance part equals the
			    // ifIndex; when several match, the first one returned is used.
			    MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanInterface", "*:" + instance, rid);
			    
			    MOIDList wanInterfaces = MgtUtil.getInstance().getMgtService().queryMBeans(searchMoid);
			    if (!wanInterfaces.isEmpty())
			    {
			      return wanInterfaces.get(0);
			    }
			    return null;
			    
			  }
			// Codes compared against the WanInterface Variant attribute in HoldOffSupported.
			private static final int VARIANT_EFM = 0;
			private static final int VARIANT_NPU_ATM = 1;
			private static final int VARIANT_IMA_ATM = 2;
			private static final int VARIANT_MLPPP = 3;

			
		};

		return rp;
	}
	
}
