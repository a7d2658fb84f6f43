/*
 * Base rule that enables or disables one loop attribute in a table row; subclasses name the loop,
 * its opposite loop and its bit in LineLoopsPossible. evaluate acts only on Map contexts. It first
 * asks the management service whether the row's interface is physical, then decides by interface
 * name which loops may be set. A loop is enabled only when the opposite loop is off and, for E1
 * and DS1, the connection loop is off too.
 */
package com.ericsson.mlne.im.rules;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;

import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Controls the Line and Local loops behavior.
 * Enabled only if the interface is actual
 * and no other loops are setup
 */
public abstract class LoopsRule extends EnhancedAbstractDefaultRule implements IMC{

	private static final int PHYSICAL_INTERFACE 				= 1;  // ConnectorPresent value of a wired or real interface
	
	public AttributeList evaluate(Object sourceContext, AttributeList list,
			IContextProvider callback, Object userData) {
		
		if(sourceContext instanceof Map<?,?>) {
			// A non-physical interface, including one whose connector state could not be read,
			// gets the loop disabled.
			boolean isPhysicalInterface = isConnectPresent((MOID)list.getAttribute("Id").getValue());
			if (!isPhysicalInterface){
				propertyStateChange(sourceContext, false, null);
			}else {
				String interfaceName = (String) list.getAttribute("Interface").getValue();
				// E1 and DS1 are tested before the MS names, so a name containing both takes this
				// branch.
				if(interfaceName.contains("E1") || interfaceName.contains("DS1")) 
				{
					ByteArray loopsPossibleBits = (ByteArray)list.getAttribute("LineLoopsPossible").getValue();
					// LineLoop reads bit 0 and LocalLoop bit 1 of this value; a clear bit disables
					// that loop whatever the other flags are.
					Boolean isLoopPossible = BitsWrap.getBitValue(loopsPossibleBits.byteValue(), getDestAttributeBitIndex());		
					if(isLoopPossible) {
						propertyStateChange(sourceContext, !list.getAttribute(getXORAttributeName()).getBooleanValue() && !list.getAttribute("ConnectionLoop").getBooleanValue(), null);
					}else{
						propertyStateChange(sourceContext, false, null);
					}
				}else if(interfaceName.contains("MS/RS") || interfaceName.contains("Line/Section") || interfaceName.contains("MS")){
					//MS RS Line type not allowed
				}else{
					// Other interface types ignore ConnectionLoop; for example, LocalLoop is
					// enabled exactly when LineLoop is off.
					propertyStateChange(sourceContext, !list.getAttribute(getXORAttributeName()).getBooleanValue(), null);
				}
			}
		}
		return null;
	}
	
	private boolean isConnectPresent(MOID moid)
	{
		Object connectPresent = null;
		String oid = moid.getObjectId().getId();
		// The interface MO is addressed by the row's object id and resource id under the common
		// Interface class, and the first match of the query is read.
		MOID interfaceMOID = new MOID("com.ericsson.mlne.im.common.interfaces.Interface", oid, moid.getResourceId());
		MOIDList interfaceMOIDList = MgtUtil.getInstance().getMgtService().queryMBeans(interfaceMOID);
		try {
			connectPresent = MgtUtil.getInstance().getMgtService().getAttribute(interfaceMOIDList.get(0), "ConnectorPresent");
		} catch (Exception e) {
			Logger.getLogger().error(e);
		}
		boolean isPhysicalInterface = false;
		if(null != connectPresent && connectPresent instanceof AxxEnum) {
				isPhysicalInterface = ((AxxEnum)connectPresent).value() == PHYSICAL_INTERFACE;
		}
		return isPhysicalInterface;
	}	
	/**
	 * The attribute name of the opposite loop
	 * @return loop attribute name LocalLoop or LineLoop
	 */
	public abstract String getXORAttributeName();
	
	@Override
	public abstract String[] getSourceAttributeNames();

	@Override
	public abstract String getDestinationAttributeName();
	/**
	 * The index of the destination attribute loop
	 * @return index
	 */
	public abstract int getDestAttributeBitIndex();

}
