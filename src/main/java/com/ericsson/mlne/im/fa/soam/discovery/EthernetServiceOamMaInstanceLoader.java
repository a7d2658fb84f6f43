/*
 * Lists the MA instances that belong to one MD. It first derives the MD index from the search
 * MOID. It then scans the dot1agCfmMaNetEntry index table. For each row whose part before the
 * first dot equals that MD index, it adds an MA named "MA:md.ma" on the search MOID's resource.
 */
package com.ericsson.mlne.im.fa.soam.discovery;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_InstanceLoader;
import com.ericsson.mlcraft.common.util.MLCraftConstants;
import com.ericsson.mlcraft.common.util.Util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;

public class EthernetServiceOamMaInstanceLoader extends MLNE_InstanceLoader implements MLCraftConstants, IMC
{

	public EthernetServiceOamMaInstanceLoader()
	{
		init();
	}

	private void init() {
		registerPattern("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa");		
	}



	@Override
	protected MOIDList getInstances(MOID searchMoid) {
		MOIDList m = new MOIDList();		
		String indexStr = MOIDUtil.getIndexPart(searchMoid);
		// A "md.ma" style index carries the MD index as its first part
		Pattern patrn = Pattern.compile("^\\d+\\.\\d+");
		Matcher matcher = patrn.matcher(indexStr);
        int parentIndex;
		// The anchored pattern also matches longer indexes such as "2.5.7". Any index starting
		// with two dotted numbers uses sub-index 1, and anything else uses the whole index from
		// Util.getIndex.
		if (matcher.find()){
		  parentIndex = Util.getSubIndex(searchMoid, 1);
		}else{
		  parentIndex = Util.getIndex(searchMoid);
		}
		
		SnmpTable table = this.snmpAdapter.getIndexTable("dot1agCfmMaNetEntry", null);
		if(table != null)
		{
			for(int i=0; i<table.getRowCount(); i++)
			{
				String idx = (String)table.getValueAt(i, 0);				
			    // Row "2.5" splits into "2" and "5". A row with no dot makes indexOf return -1,
			    // and substring throws.
			    String idx1 = idx.substring(0, idx.indexOf("."));
				String idx2 = idx.substring(idx.indexOf(".")+1);
				// parseInt throws NumberFormatException when the MD part is not numeric.
				if(parentIndex == Integer.parseInt(idx1))
				{
					// The name is rebuilt from the MD index and the row's remainder, so MD 2 and
					// row "2.5" give "MA:2.5".
					m.addAll(addInstance(new MOID("com.ericsson.mlne.im.fa.soam.Dot1AgCfmMa", ("MA"+":"+parentIndex+"."+idx2), searchMoid.getResourceId())));
				}
			}
		}

		return m;
	}
}
