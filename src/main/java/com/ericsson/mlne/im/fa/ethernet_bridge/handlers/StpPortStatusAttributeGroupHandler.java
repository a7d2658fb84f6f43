/*
 * Decides which attribute displays in a spanning-tree port status group are visible, based on the
 * administrative enable flag and on the port state read from the node. Each preUpdate splits the
 * group's displays into a type group and a detail group. The type group (ProtocolType,
 * ForceVersion, AdministrativeBridgePortState) is made visible every time. The detail group is
 * shown or hidden according to the enable flag and the port state. portEnable is static, so every
 * instance shares the most recently read enable value.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.handlers;

import com.ericsson.mlcraft.client.gui.forms.elements.AttributeGroup;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.AttributeDisplay;
import com.ericsson.mlcraft.client.gui.forms.elements.attributegroup.IAttributeDisplayHandler;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;

import java.util.ArrayList;
import java.util.Iterator;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;

public class StpPortStatusAttributeGroupHandler implements IAttributeDisplayHandler {

    /**
     * Static, so it is shared across instances. It is updated only when the display being updated
     * is AdministrativeBridgePortState.
     */
    private static boolean portEnable = true;
    /**
     * Recomputed only for the PortState display while the port is enabled. Otherwise it keeps its
     * previous value.
     */
    private boolean portState = true;
    private String attrName;
    private Iterator<AttributeDisplay> adIterator;
    private AttributeDisplay attrDisplay;
    private ArrayList<AttributeDisplay> attrDisplays = new ArrayList<AttributeDisplay>();
    private ArrayList<AttributeDisplay> stpTypeAg = new ArrayList<AttributeDisplay>();
    private ArrayList<AttributeDisplay> detailAg = new ArrayList<AttributeDisplay>();

    /**
     * Clears both lists first, so repeated preUpdate calls do not pile up displays.
     */
    private void groupAttributes(ArrayList<AttributeDisplay> attrs) {
        stpTypeAg.clear();
        detailAg.clear();
        adIterator = attrs.iterator();
        while (adIterator.hasNext()) {
            attrDisplay = adIterator.next();
            if (attrDisplay != null) {
                attrName = attrDisplay.getFieldInfo().getAttribute();
            }
            if (attrName != null
                    && (attrName.equals("ProtocolType") || attrName.equals("ForceVersion") || attrName
                            .equals("AdministrativeBridgePortState"))) {
                stpTypeAg.add(attrDisplay);
            } else {
                detailAg.add(attrDisplay);
            }
        }
    }

    private void updateVisibility(ArrayList<AttributeDisplay> ag, boolean v) {
        adIterator = ag.iterator();
        while (adIterator.hasNext()) {
            attrDisplay = adIterator.next();
            if (attrDisplay != null) {
                attrDisplay.setVisible(v);
            }
        }
    }

    @Override
    public void preUpdate(Attribute attr, AttributeDisplay attrDisplay) {
        attrDisplays.clear();
        // Works on a copy of the group's displays, so that the stored list and the two groups all
        // come from the current group.
        attrDisplays.addAll(((AttributeGroup) attrDisplay.getAttributeGroup()).getDislays());
        groupAttributes(attrDisplays);

        if (attrDisplay.getFieldInfo().getAttribute().equals("AdministrativeBridgePortState")) {
            portEnable = ((Boolean) attr.getBooleanValue()).booleanValue();
        }

        MOID moid = attrDisplay.getModel().getMOID();
        RID rid = moid.getResourceId();
        // Defaults to the interface's own object ID when auto assignment is off or the lookup
        // below fails.
        String objId = moid.getObjectId().toString();

        // With auto assignment, the switch port number comes from the PullDownInterfaceUsage enum
        // of the matching status-and-config object. For example, a value of 3 gives objId "Switch
        // Port:3". Any exception is logged and objId keeps its default.
        if (EthernetUtil.isAutoSwPortAssignmentSupported()) {
            try {
                MOID statusAndConfigMoid = null;
                if ("com.ericsson.mlne.im.fa.ethernet.WanInterface".equals(moid.getClassname())) {
                    statusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig",
                            "WanStatusAndConfig." + moid.getObjectId().getId(), rid);
                } else if ("com.ericsson.mlne.im.fa.ethernet.LanInterface".equals(moid.getClassname())) {
                    statusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanStatusAndConfig",
                            "LanStatusAndConfig." + moid.getObjectId().getId(), rid);
                } else if ("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface".equals(moid.getClassname())) {
                    statusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig",
                            "EthInterfaceStatusAndConfig." + moid.getObjectId().getId(), rid);
                }
                Integer portId = ((AxxEnum) MgtUtil.getInstance().getAttribute(statusAndConfigMoid,
                        "PullDownInterfaceUsage")).value();
                objId = "Switch Port:" + portId;
            } catch (Exception e) {
                Logger.getLogger().error(e);
            }
        }

        // The status object ID is SwitchPortStatus. followed by objId, for example
        // SwitchPortStatus.Switch Port:3.
        moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.StpPortBase", "SwitchPortStatus." + objId, rid);
        AxxEnum nodePortState = null;

        if (moid != null) {
            try {
                // A failed read is only logged as a warning and leaves nodePortState null, which
                // counts as a visible state below.
                nodePortState = ((AxxEnum) MgtUtil.getInstance().getAttribute(moid, "PortState"));
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        }

        if (portEnable && attrDisplay.getFieldInfo().getAttribute().equals("PortState")) {
            // A PortState value of 1 sets portState false. Any other value, or null, sets it true.
            if (nodePortState != null && nodePortState.getValue().equals(Integer.valueOf(1))) {
                portState = false;
            } else {
                portState = true;
            }
        }

        // If the port is disabled, the details are hidden. If it is enabled but portState is
        // false, the details are hidden except the display being updated. Otherwise every display
        // in the group is shown.
        updateVisibility(stpTypeAg, true);

        if (!portEnable) {
            updateVisibility(detailAg, false);
        } else if (!portState) {
            updateVisibility(detailAg, false);
            attrDisplay.setVisible(true);
        } else {
            updateVisibility(attrDisplays, true);
        }
    }

    @Override
    public void postUpdate(Attribute attr, AttributeDisplay attrDisplay) {
    }
}
