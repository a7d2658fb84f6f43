/*
 * Fills in and locks MaVlanId according to MaVlanType. When a row is being added (null source
 * context), it takes the context just before the first empty map in the callback's contexts. It
 * then sets a default MaVlanType from the BridgeMode of the first EthernetSwitch on the equipment
 * resource. After that, a type value of 0 forces MaVlanId to 0 and disables it, while any other
 * type turns an id of 0 into 1 and enables it. Changes are published as AttributeValueChangeEvents
 * through firePropertyChange, and evaluate returns null on every path.
 */
package com.ericsson.mlne.im.fa.soam.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.event.AttributeValueChangeEvent;
import no.dravivio.mgt.rule.inf.IContextProvider;

public class MAVlanRule extends EnhancedAbstractDefaultRule implements IMC{

	
	public MAVlanRule()
	{
		// The rule is built with the same two attribute names that evaluate reads: MaVlanId and
		// MaVlanType.
		super("MaVlanId","MaVlanType");
	}
	
	
	
	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList srcAttList,
			IContextProvider callback, Object userObject)
	{
			// Records whether the call came with no context, because sourceContext is overwritten
			// by the loop below and can no longer be tested for null afterwards.
			boolean isNewAdd = false;
			Object[] mas = callback.getContexts();
			if (mas==null)
			{
				return null;
			}
			
			// for adding context
			if (sourceContext == null)
			{
				isNewAdd = true;
				// assume the size of contexts array is big enough
				for (int i=0; i<mas.length; i++)
				{
					Map map = (Map)mas[i];
					if (map.size() == 0)
					{
						// The first empty map marks the new row, so the context before it becomes
						// the source. For example, with contexts [filled, filled, empty] the
						// second one is used; if no map is empty, sourceContext stays null.
						sourceContext = mas[i-1];
						break;
					}
				}
			}
			
			
			// if we are in the adding context, derive the default vlan type
			// from the bridge mode of the ethernet switch
			if (isNewAdd)
			{
				// The default type is applied before MaVlanType is read below, so the id handling
				// sees the derived type.
				changeDefaultVlanType(sourceContext, srcAttList);
			}
			
			Attribute attr = srcAttList.getAttribute("MaVlanType");
			AxxEnum vlanType = (AxxEnum)attr.getValue();
			if (vlanType.value() == 0)
			{
				
				if (srcAttList.getAttribute("MaVlanId") != null)
				{
					// The id is compared through its string form, so any value that prints as "0"
					// counts as already cleared.
					if (!srcAttList.getAttribute("MaVlanId").getValue().toString().equals("0"))
					{
					
						AttributeValueChangeEvent ev = 
							new AttributeValueChangeEvent(sourceContext, "MaVlanId", srcAttList.getAttribute("MaVlanId"), 0);
						ev.setUserData(userObject);
						firePropertyChange(ev);
					}
				}
				// The id field is disabled even when MaVlanId is absent from the list.
				disableAttributes(sourceContext,  "MaVlanId");			
			}
			else
			{
				if (srcAttList.getAttribute("MaVlanId") != null)
				{
					if (srcAttList.getAttribute("MaVlanId").getValue().toString().equals("0"))
					{
					
						AttributeValueChangeEvent ev = 
							new AttributeValueChangeEvent(sourceContext, "MaVlanId", srcAttList.getAttribute("MaVlanId"), 1);
						ev.setUserData(userObject);
						firePropertyChange(ev);
					}
				}
				enableAttributes(sourceContext,  "MaVlanId");
			}
			
			return null;
	    }
		
	
	
	
	
	/**
	 * change vlan type default value according to the ethernet switch's bridge 
	 * mode
	 * @param sourceContext
	 * @param srcAttList
	 */
	private void changeDefaultVlanType(Object sourceContext, AttributeList srcAttList) {
		String attName = "MaVlanType";
		
		Attribute attr = srcAttList.getAttribute(attName);
		AxxEnum vlanTypeEnum = (AxxEnum)attr.getValue();
		
		RID rid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
		
		// Only the first matching switch is used; with no match, the default type is left alone
		// and no event is fired.
		MOIDList switchMoid = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", rid));
		if(switchMoid.size()>0){
			MOID moid = switchMoid.get(0);
			try {
				// BridgeConfigAndStatus holds a reference, whose MOID is followed to read
				// BridgeMode.
				AttRef ref = (AttRef)MgtUtil.getInstance().getAttribute(moid, "BridgeConfigAndStatus");
				AxxEnum bridgeMode = (AxxEnum)MgtUtil.getInstance().getAttribute(ref.getMoid(), "BridgeMode");
				// Bridge mode 2 gives type 1 and mode 3 gives type 2; any other mode leaves the
				// type as it was.
				switch(bridgeMode.value()){
				case 2:
					vlanTypeEnum.setValue(1);
					break;
				case 3:
					vlanTypeEnum.setValue(2);
					break;
				default:
					break;
				}
				
				// The event fires for every bridge mode, including modes that left the type
				// unchanged.
				AttributeValueChangeEvent ev = new AttributeValueChangeEvent(sourceContext, attName,srcAttList.getAttribute(attName), attr.getValue());
		         firePropertyChange(ev);		
			} catch (Exception e) {
				// A failed lookup only logs, so the type keeps its value and no event is fired.
				Logger.getLogger(MAVlanRule.class).error("Get bridge mode error!");
			}
		}
	}


}
