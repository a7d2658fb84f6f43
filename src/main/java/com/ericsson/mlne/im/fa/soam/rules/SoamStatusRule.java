/*
 * Enables the Dot1AgCfmMdTable and Dot1AgCfmMaTable attributes of a managed object only when the
 * BridgeMode of its resource's first EthernetSwitch is 2 or 3. Any other mode disables them. Only
 * MOID source contexts are handled. Nothing changes when no switch is found or the lookup throws,
 * and in that case the exception is logged. The method returns null in every case.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class SoamStatusRule extends EnhancedAbstractDefaultRule implements IMC {

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAtt,
			IContextProvider callback, Object userObject) {
		if (sourceContext instanceof MOID) {
			// Look up the ethernet switch and enable the CFM tables only for bridge modes 2 and 3
			MOIDList switchMoid = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", ((MOID)sourceContext).getResourceId()));
			if(switchMoid.size()>0){
				MOID moid = switchMoid.get(0);
				try {
					// The reference attribute is followed to its MOID in order to read BridgeMode.
					AttRef ref = (AttRef)MgtUtil.getInstance().getAttribute(moid, "BridgeConfigAndStatus");
					AxxEnum bridgeMode = (AxxEnum)MgtUtil.getInstance().getAttribute(ref.getMoid(), "BridgeMode");
					if(bridgeMode.value() == 2 || bridgeMode.value() == 3){
						enableAttributes(sourceContext, new String[] {"Dot1AgCfmMdTable", "Dot1AgCfmMaTable"});	
					}else{
						disableAttributes(sourceContext, new String[] {"Dot1AgCfmMdTable", "Dot1AgCfmMaTable"});
					}
				} catch (Exception e) {
					// On failure both tables keep their current enabled state.
					Logger.getLogger().error(e);
				}
			}
		}
		return null;
	}

	@Override
	public String[] getSourceAttributeNames() {
		return new String[]{"Dot1AgCfmMdTable"};
	}

    @Override
    public String getDestinationAttributeName() {
        return "Dot1AgCfmMdTable";
    }
}
