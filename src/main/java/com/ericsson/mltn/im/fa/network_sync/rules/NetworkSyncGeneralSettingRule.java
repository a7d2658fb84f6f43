/*
 * Shows Only2MHzOutputSupportedGroup on a network sync node only when its network element reports
 * SystemType 2 and SyncVariant is 2 or 3, and hides it otherwise. SyncVariant comes from the
 * rule's incoming attribute list, while SystemType is read from the element through the management
 * service.
 */
package com.ericsson.mltn.im.fa.network_sync.rules;

import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class NetworkSyncGeneralSettingRule extends EnhancedAbstractDefaultRule{


	@Override
	public AttributeList evaluate(Object sourceNode,
			AttributeList sourceNodeAttributeList,
			IContextProvider contextProvider, Object param) {

		if(sourceNode instanceof MOID) {
			MOID networkSyncMOID = (MOID)sourceNode;

			int syncVariant = sourceNodeAttributeList.getAttribute("SyncVariant").getIntValue();
			MOID neMoid = IMUtil.getInstance().getNe(networkSyncMOID);

			// Stays 0 if reading SystemType fails; the error is logged and the group is then
			// hidden, because 0 never equals 2.
			int sysType = 0;
			try {
				sysType = ((AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(neMoid, "SystemType")).value();
			} catch (OperationException e) {
				Logger.getLogger().error(e);
			} catch (MBeanException e) {
				Logger.getLogger().error(e);
			}


			if(sysType==2 && (syncVariant==2 || syncVariant==3)){
				showAttributes(sourceNode, new String[]{getDestinationAttributeName()});
			}
			else{
				hideAttributes(sourceNode, new String[]{getDestinationAttributeName()});
			}
		}
		return null;
	}



	@Override
	public String[] getSourceAttributeNames() {
		// Either SyncVariant or SyncEnable is declared as a source attribute for this rule.
		return new String[]{"SyncVariant", "SyncEnable"}; 
	}

	
	@Override
	public String getDestinationAttributeName() {
		return "Only2MHzOutputSupportedGroup"; 
	}
}
