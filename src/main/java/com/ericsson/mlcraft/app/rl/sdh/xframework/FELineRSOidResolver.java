/*
 * Resolves the FE_LINE_RS_OID variable to the OID id string of a Line_RS_Far_End object. For an
 * MMU3_B_Far_End target it scans Port children whose OID text contains "STM-1 Port" and keeps
 * those whose slot number, per StaticSnmpIdxHelper, equals the target's. From the first such port
 * with prefix 5 or 6 it takes a Line_RS_Far_End child, and the prefix picks the getChildMoid flag.
 * Any other target takes a Line_RS_Far_End child of itself directly.
 */
package com.ericsson.mlcraft.app.rl.sdh.xframework;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.xframework.MLResolver;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;

public class FELineRSOidResolver extends MLResolver implements VariableResolver {


  public static final String FE_LINE_RS_OID = "FE_LINE_RS_OID"; // Get the oid of the FarEnd STM1 Line_RS port from FarEnd (SlotTempalte class for example)

  public String getVariableName() {
    return FE_LINE_RS_OID;
  }

  @Override
  public Object resolve(Object target) {
	  String mmu3b_far_end = "com.ericsson.mlne.im.app.rl.sdh.physical.mmu.xf_mlne.MMU3_B_Far_End";
    MOID moid = (MOID) target;
    ManagementServer server = MgtUtil.getInstance().getMgtService();
    if (server.isInstanceOf(moid,mmu3b_far_end)) {

    	OID mmu3bOID= moid.getObjectId();
        String mmu3Bindex=mmu3bOID.getId();
        // The numeric index is the text after the last colon of the OID id, so an id "a:b:1234"
        // gives 1234; with no colon the whole id is parsed, and non-numeric text makes
        // Long.parseLong throw.
        mmu3Bindex = mmu3Bindex.substring(mmu3Bindex.lastIndexOf(":")+1);
         long mmu3Bidx = Long.parseLong(mmu3Bindex);
    	
    	//Far End NE has "box slot" of type MMU3_B..need to find a slot of type STM-1Port..
      MOIDList m = RelationSearchUtil.getChildren(moid, "com.ericsson.mlne.im.common.physical.Port" ,4 );
      for (int i=0; i < m.size(); i++) {
        MOID childMOID =m.get(i);
        OID childOID= childMOID.getObjectId();
        // This is a plain substring test on the OID's toString, so the scan follows list order and
        // returns on the first port that also passes the slot and prefix checks.
        if(childOID.toString().indexOf("STM-1 Port")!= -1) {
	        String index=childOID.getId();
	        index = index.substring(index.lastIndexOf(":")+1);
        	long idx = Long.parseLong(index);
        	long Prefix = StaticSnmpIdxHelper.instance().getPrefix(idx);
        	// Ports on another slot, or with a prefix other than 5 or 6, are skipped and the loop
        	// goes on.
        	if(StaticSnmpIdxHelper.instance().getSlotNo(mmu3Bidx) == StaticSnmpIdxHelper.instance().getSlotNo(idx))        		
        	{
        		if(Prefix == 6)        			
        		{
        			return getChildMoid(childMOID,"com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End" ,false,4).getObjectId().getId();
        			
        		}
        		else if(Prefix == 5)        			
        		{
        			return getChildMoid(childMOID,"com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End" ,true,4).getObjectId().getId();
        		}
        	}
        }
        
      }
            
		// Reached when there are no Port children or none matches, so callers get null here rather
		// than an exception.
		return null;

    }
    else {
	return getChildMoid(moid,"com.ericsson.mlne.im.app.rl.sdh.interfaces.Line_RS_Far_End" ,false,4).getObjectId().getId();
     
    }
    
    
  }


}
