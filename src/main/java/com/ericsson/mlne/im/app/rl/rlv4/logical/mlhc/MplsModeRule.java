/*
 * Enables or disables the MlhcMplsMode field from the WAN's companion admin status. The status is
 * read over SNMP, using the index taken from the source MOID. The field is enabled only when the
 * status equals 2 and disabled otherwise.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.mlhc;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MplsModeRule extends EnhancedAbstractDefaultRule implements
		IMC {
	 private static final String MPLS_MODE = "MlhcMplsMode";
	private static final String COMP_ADMIN_STATUS = "CompAdminStatus";
	
@Override
    public AttributeList evaluate(final Object sourceContext, final 
    		AttributeList attributes, final IContextProvider callback, 
    		final Object userData) 
    {
		// The source context must be a MOID.
		String oid = ((MOID)sourceContext).getObjectId().toString();
		if(oid.contains(":")
			){
			// Only the text after the first colon is kept as the SNMP index, so "X:12" becomes
			// "12"; an id without a colon is used whole.
			oid=oid.substring(oid.indexOf(":")+1);
		}
		SnmpAdapter adapter = ((SnmpResource) SnmpUtil.getSnmpResource())
	.getAdapter();
		// The status is read live through the shared SNMP adapter, not from the form's attributes.
		Integer compAdminStatus = (Integer)adapter.getAttribute("xfRLWANCompAdminStatus."+oid, null);
		
        if(2 == compAdminStatus.intValue())
        {
        	
        	changeAttributesState(sourceContext,true, MplsModeRule.MPLS_MODE );
        }
        else
        {
        	changeAttributesState(sourceContext,false, MplsModeRule.MPLS_MODE );
        }
           
        // Returning null means the rule only changes field states and gives no new attribute
        // values.
        return null;
    }
    
 
	@Override
	public String[] getSourceAttributeNames() {
		return new String[] {MPLS_MODE };    
	}

	
	public String getDestinationAttributeName() {
		return COMP_ADMIN_STATUS;
	}
}
