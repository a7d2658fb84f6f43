/*
 * Builds the per-CT list of selectable Frame IDs and registers it in the SNMP resource's
 * constraint repository under a name keyed by the CT index. buildCons starts the enumeration with
 * value 0, "Not Configured". It then reads the shared carrier termination capability table and
 * adds one entry for each row with a non-zero frame id. Each entry's label is assembled by the
 * private helpers, which turn channel spacing, frame format type and ACM range codes into readable
 * text.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import java.util.List;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;

/**
 * Helper class for the Frame ID constraint.
 * 
 */
public class FrameIdConstraintsHelper {
    /**
     * Label pattern: frame id, channel spacing, frame format, ACM range, then min-max capacity;
     * e.g. frame 12, spacing code 3, format code 2, ACM 4 to 256 and capacities 10000 and 50000
     * give "12: 7MHz, Standard, 4-256QAM, 10.0-50.0Mbps".
     */
    private static final String FRAME_ID_FORMAT = "%d: %s, %s, %s, %s-%sMbps";
    

    /**
     * Build Frame ID constraint
     * @param resource : reference for snmp resource
     * @param ctIndex : Carrier Termination ID
     * @return {@link AxxEnumConstraint} : The constraint for frame id.
     */
    public static AxxEnumConstraint buildCons(SnmpResource resource, String ctIndex) {
        // Keying the name by CT index gives each CT its own constraint; index "3" yields
        // "FRAME_ID_COLLECTION3".
        String frameIdConsName = "FRAME_ID_COLLECTION" + ctIndex;
        AxxEnumConstraint cons = new AxxEnumConstraint(frameIdConsName);
        // Value 0 is always present so an unconfigured CT still has a legal selection; FrameIdRule
        // removes it from the attribute's constraint once a non-zero frame id is set.
        cons.addValue(0, "Not Configured", "when CT is not configured yet");
        ConstraintRepositoryImpl constraintRepository = resource.getConstraintRepository();
        // The old constraint under this name is removed before the rebuilt one is added at the
        // end, so the repository ends up holding the freshly built version.
        constraintRepository.remove(frameIdConsName);
      
        
        // The table is a shared singleton created on first use; an existing instance has
        // freshTable called on it before it is queried below.
        CarrierTerminationCapabilityTable ctCapTable = CarrierTerminationCapabilityTable.getInstance();
        if (ctCapTable == null) {
            ctCapTable = CarrierTerminationCapabilityTable.createInstance();
        } else {
            ctCapTable.freshTable();
        }
        List<CarrierTerminationCapabilityTable.CarrierTerminationCapabilityItem> ctCapacityItems = ctCapTable.getAvailableCarrierTerminationCapabilityBy(ctIndex);
        
        for (CarrierTerminationCapabilityTable.CarrierTerminationCapabilityItem ctCapItem : ctCapacityItems) {
            int frameId = ctCapItem.getFrameId();
            // Rows with frame id 0 are skipped because 0 is already taken by the "Not Configured"
            // entry.
            if (frameId != 0) {
                int channelSpacing = ctCapItem.getChannelSpacing();
                int frameFormatType = ctCapItem.getFrameFormatType();
                float minACMCapacity = ctCapItem.getMinACMCapacity();
                float maxACMCapacity = ctCapItem.getMaxACMCapacity();
                ByteArray acmProfile = ctCapItem.getAcmProfile();
                // Capacities are divided by 1000 and printed as floats, so 10000 becomes "10.0" in
                // front of the Mbps suffix.
                cons.addValue(frameId,
                        String.format(FRAME_ID_FORMAT, frameId, getChannelSpacing(channelSpacing),
                                getFrameFormatType(frameFormatType),
                                formatAcmRange(ACMProfileHelper.getAcmRange(acmProfile)),
                                String.valueOf(minACMCapacity / 1000.0f),
                                String.valueOf(maxACMCapacity / 1000.0f)), "");
            }
        }
        // The constraint is both registered and returned; ConfigureCarrierTerminationHandler only
        // relies on the registration.
        constraintRepository.addConstraint(cons);
        return cons;
    }
    
    /**
     * Renders the range as "min-maxQAM"; a range of 4 to 256 gives "4-256QAM".
     */
    private static String formatAcmRange(ACMProfileHelper.ACMRange acmRange){
        String formatter = "%d-%dQAM";
        return String.format(formatter, acmRange.getMinAcm(), acmRange.getMaxAcm());        
    }

    /**
     *  Get human readable ChannelSpacing.
     * @param channelSpacing
     * @return human readable name.
     */
    private static String getChannelSpacing(int channelSpacing) {
        // Codes 2 to 14 map to fixed bandwidth labels; any other code, including 0 and 1, yields
        // "other".
        switch (channelSpacing) {
        case 2:
            return "3.5MHz";
        case 3:
            return "7MHz";
        case 4:
            return "10MHz";
        case 5:
            return "14MHz";
        case 6:
            return "20MHz";
        case 7:
            return "28MHz";
        case 8:
            return "30MHz";
        case 9:
            return "40MHz";
        case 10:
            return "50MHz";
        case 11:
            return "56MHz";
        case 12:
            return "60MHz";
        case 13:
            return "80MHz";
        case 14:
            return "112MHz";
        default:
            return "other";
        }
    }

    /**
     * Get human readable name for frameFormatType.
     * @param frameFormatType
     * @return human readable name.
     */
    private static String getFrameFormatType(int frameFormatType) {
        // Codes 2 to 6 map to names; anything else, including 0 and 1, yields "other".
        switch (frameFormatType) {
        case 2:
            return "Standard";
        case 3:
            return "XPIC";
        case 4:
            return "MIMO";
        case 5:
            return "LongHaulStandard";
        case 6:
            return "LongHaulXPIC";
        default:
            return "other";
        }

    }

}
