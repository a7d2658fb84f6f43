/*
 * Builds, per CT index, the enum constraint listing the radio frame IDs a carrier terminal can
 * use, each labelled with channel spacing, frame format, ACM range and capacity range. buildCons
 * drops any constraint of the same name from the resource's repository and refreshes or creates
 * the shared capability table. It then adds a fixed "Not Configured" entry at 0 and one value for
 * each non-zero frame ID. Channel spacing labels come from the CT_CHANNEL_SPACING constraint in
 * the current SNMP resource.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.SnmpUtil;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;

public class FrameIdConstraintsHelper {
    /**
     * Example: frame 5, format type 3, ACM 4 to 1024, and capacities 10000 and 400000 give "5:
     * <spacing label>, XPIC, 4-1024QAM, 10.0-400.0Mbps".
     */
    private static final String FRAME_ID_FORMAT = "%d: %s, %s, %s, %s-%sMbps";
    
    private static AxxEnum csEnum = null;
    public static AxxEnumConstraint buildCons(SnmpResource resource, String ctIndex) {
        // The CT index is appended so each CT gets its own constraint; for example, ctIndex "3"
        // gives FRAME_ID_COLLECTION3.
        String frameIdConsName = "FRAME_ID_COLLECTION" + ctIndex;
        AxxEnumConstraint cons = new AxxEnumConstraint(frameIdConsName);
        cons.addValue(0,"Not Configured" , "when CT is not configured yet");
        ConstraintRepositoryImpl constraintRepository = resource.getConstraintRepository();
        // Removing first lets the rebuilt constraint take the name's place when it is added at the
        // end.
        constraintRepository.remove(frameIdConsName);
        
        CarrierTerminationCapabilityTable ctCapTable = CarrierTerminationCapabilityTable.getInstance();
        // Creates the shared table on first use; later calls refresh the existing instance so the
        // capabilities are re-read.
        if (ctCapTable == null) {
            ctCapTable = CarrierTerminationCapabilityTable.createInstance();
        } else {
            ctCapTable.freshTable();
        }
        
        List<CarrierTerminationCapabilityTable.CarrierTerminationCapabilityItem> ctCapacityItems = ctCapTable.getAvailableCarrierTerminationCapabilityBy(ctIndex);
        
        for (CarrierTerminationCapabilityTable.CarrierTerminationCapabilityItem ctCapItem : ctCapacityItems) {
            int frameId = ctCapItem.getFrameId();
            // Frame ID 0 is skipped because value 0 is already taken by the Not Configured entry.
            if (frameId != 0) {
                int channelSpacing = ctCapItem.getChannelSpacing();
                int frameFormatType = ctCapItem.getFrameFormatType();
                float minACMCapacity = ctCapItem.getMinACMCapacity();
                float maxACMCapacity = ctCapItem.getMaxACMCapacity();
                ByteArray acmProfile = ctCapItem.getAcmProfile();
                // Capacities are divided by 1000 as floats for the Mbps text, and each value's
                // description is left empty.
                cons.addValue(frameId, 
                              String.format(FRAME_ID_FORMAT,frameId,
                                            getChannelSpacing(channelSpacing),
                                            getFrameFormatType(frameFormatType),
                                            formatAcmRange(ACMProfileHelper.getAcmRange(acmProfile)),
                                            String.valueOf(minACMCapacity / 1000.0f),
                                            String.valueOf(maxACMCapacity / 1000.0f))
                              , "");
            }
        }
                
        constraintRepository.addConstraint(cons);
        return cons;
    }

    private static String formatAcmRange(ACMProfileHelper.ACMRange acmRange) {
        // For example, min 4 and max 256 give "4-256QAM".
        String formatter = "%d-%dQAM";
        return String.format(formatter, acmRange.getMinAcm(), acmRange.getMaxAcm());
    }
    
    private static String getChannelSpacing(int index) {
        return getChannelSpacingEnum(index).getLabel();
    }

    public static AxxEnum getChannelSpacingEnum(int index) {
        SnmpResource resource = (SnmpResource) SnmpUtil.getSnmpResource();
        final ConstraintRepositoryImpl consRepo = resource.getConstraintRepository();
        // The constraint is looked up again from the current SNMP resource on every call, and the
        // returned enum pairs the index with it.
        final AxxEnumConstraint cons = (AxxEnumConstraint) consRepo.getConstraint("CT_CHANNEL_SPACING");

        return new AxxEnum(index, cons);
    }
    
    private static String getFrameFormatType(int index) {
        // Maps frame format type codes 2 to 6 to labels, and any other code becomes "other".
        switch (index) {
            case 2:
                return ("Standard");
            case 3:
                return ("XPIC");
            case 4:
                return ("MIMO");
            case 5:
                return ("LongHaulStandard");
            case 6:
                return ("LongHaulXPIC");
            default:
                return "other";
        }
    }
}
