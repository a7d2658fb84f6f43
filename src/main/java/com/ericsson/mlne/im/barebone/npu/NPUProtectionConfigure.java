/*
 * Exposes NPU protection settings and cleans up their values when they are read. getAttributes
 * takes the superclass result and pulls out SwitchMode, MasterSlot and ProtectionNotification. Any
 * of them that arrived as an AttributesNullValueException is replaced with a default by the
 * matching reset method, and the attribute is re-added. retrieveLicenseAttributes ties the
 * SwitchMode key to an attribute name derived from this object's moid. getProtectionNotificationAs
 * turns the stored flag into display text.
 */
package com.ericsson.mlne.im.barebone.npu;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOIDUtil;

public class NPUProtectionConfigure extends MrBean implements IMC {

	private static final long serialVersionUID = 1L;

	public NPUProtectionConfigure(MBeanInfo mbi) {
		super(mbi);
	}

	@Override
	public Map<String, ArrayList<String>> retrieveLicenseAttributes() {
		// The map has the single key "SwitchMode" and a one-element list; if the moid's index part
		// were "3", the entry would be "xfEquipmentProtectionMode.3".
		Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();
		ArrayList<String> att = new ArrayList<String>();
		att.add("xfEquipmentProtectionMode." + MOIDUtil.getIndexPart(moid));
		licensedAttributes.put("SwitchMode", att);
		return licensedAttributes;
	}

	@Override
	public AttributeList getAttributes(String[] names) {
		// Removing and re-adding moves the three attributes to the end of the list; an attribute
		// that was not requested comes back null from removeAttribute and is not re-added.
		AttributeList l = super.getAttributes(names);
		Attribute switchMode = l.removeAttribute("SwitchMode");
		Attribute masterSlot = l.removeAttribute("MasterSlot");
		Attribute protectionNotificationAttr = l.removeAttribute("ProtectionNotification");
		if (switchMode != null) {
			switchMode = new Attribute("SwitchMode", resetSwitchMode(switchMode));
			l.add(switchMode);
		}
		if (masterSlot != null) {
			masterSlot = new Attribute("MasterSlot", resetMasterSlot(masterSlot));
			l.add(masterSlot);
		}

		if (protectionNotificationAttr != null) {
			protectionNotificationAttr = new Attribute("ProtectionNotification",
					resetProtectionNotification(protectionNotificationAttr));
			l.add(protectionNotificationAttr);
		}
		return l;
	}

	/**
	 * A failed read shows up as an AttributesNullValueException stored as the value rather than
	 * thrown, and becomes AxxEnum 0 "SELECT"; any other value is cast to AxxEnum unchanged.
	 */
	public AxxEnum resetSwitchMode(Attribute switchMode) {
		return switchMode.getValue() instanceof AttributesNullValueException
				? new AxxEnum(0, "SELECT") : (AxxEnum) switchMode.getValue();
	}

	public AxxEnum resetMasterSlot(Attribute masterSlot) {
		return masterSlot.getValue() instanceof AttributesNullValueException
				? new AxxEnum(0, "SELECT") : (AxxEnum) masterSlot.getValue();
	}

	/**
	 * Same null-value handling as the enum resets, but the fallback is false.
	 */
	public Boolean resetProtectionNotification(Attribute ProtectionNotificationAtt) {
		return (Boolean) (ProtectionNotificationAtt.getValue() instanceof AttributesNullValueException ? false
				: (Boolean) ProtectionNotificationAtt.getValue());
	}

	public String getProtectionNotificationAs() {
		// A null read gives "N/A", so the text has three possible results rather than two.
		Boolean result = (Boolean) resource.getAttribute(this.moid, "ProtectionNotification");
		if (result == null) {
			return "N/A";
		}
		if (result) {
			return "Enabled";
		} else {
			return "Disabled";
		}

	}
}
