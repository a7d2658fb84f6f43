/*
 * Builds a three-field text attribute group showing a CN terminal's adaptive modulation status,
 * read from the first managed object in the list. The constructor stores whether the far end is
 * shown. addFieldInfo, which overrides the AttributeGroupHelper hook, uses that flag to pick the
 * attribute prefix and then appends fields for modulation mode, capacity-modulation and packet
 * link capacity.
 */
package com.ericsson.mlne.im.barebone;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.common.status.ICommonStatusLang;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Attribute Group showing the adaptive modulation fields of the CN near end or far end terminal
 */
public class AdaptiveModAlarmGroup_CN extends AttributeGroupHelper implements ICommonStatusLang {
	private boolean isFarEnd;
    // passing farEnd as parameter indicate if it creates near end or far end terminal radio type group
    public AdaptiveModAlarmGroup_CN(String id, MOIDList moids,
            MBeanContext context, boolean farEnd) {
        super(id, null, moids, context);
        isFarEnd = farEnd;
    }

    @Override
    protected void addFieldInfo(List<FieldInfo> fieldInfo) {
        // An empty object list adds no fields. Otherwise only the first object is read, and any
        // further objects are ignored.
        if (!moids.isEmpty()) {
            LabelOptions labelOptions = new LabelOptions(false,4,1,null);        
            ValueOptions valueOptions = new ValueOptions(false,2,1,null);        
            
            final MOID moid = moids.get(0);
            String terminalExtension;
            // The flag picks the attribute path; for example, the far end gives
            // FarEndTerminalAlarmsAndStatus.PacketLinkCapacity for the third field.
            if(isFarEnd) {
            	terminalExtension = "FarEndTerminalAlarmsAndStatus";
            } else {
            	terminalExtension = "NearEndTerminalAlarmsAndStatus";
            }
            
            // All three fields share one label options object and one value options object, so
            // they lay out alike.
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "Adaptive Modulation Mode ", moid,
            		terminalExtension + ".AdaptiveModulationMode", "Adaptive Modulation Mode", labelOptions, valueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "Capacity - Modulation ", moid,
            		terminalExtension + ".CapacityModulation", null, labelOptions, valueOptions));
            fieldInfo.add(new FieldInfo(FieldInfo.TEXT, "Packet Link Capacity ", moid,
            		terminalExtension + ".PacketLinkCapacity", null, labelOptions, valueOptions));
        }
   }
}
