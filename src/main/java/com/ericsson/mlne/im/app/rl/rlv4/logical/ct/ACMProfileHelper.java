/*
 * Builds the enumerated ACM option lists for a carrier termination from the default "RL4_ACM"
 * constraint in the SNMP constraint repository. With no frame configured, the min list is a copy
 * of the default. Otherwise an option is kept only if its ACM profile capacity table row exists,
 * its capacity is above zero, and its QAM order lies within the range taken from the CT capability
 * bit mask. buildMinAcmCons registers the result under a per-CT id, while getMinAcmCons only
 * returns it. buildMaxAcmCons then drops every option whose capacity is below that of the chosen
 * minimum.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import java.util.List;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.im.common.ByteArray;

public class ACMProfileHelper {

    /**
     * A frame id of 0 means no frame is configured, and the unfiltered default ACM list is used.
     */
    private static final int FRAME_ID_NOT_CONFIGURED = 0;
    private static final int QAM4096 = 4096;
    private static final int QAM2048 = 2048;
    private static final int QAM1024 = 1024;
    private static final int QAM512 = 512;
    private static final int QAM256 = 256;
    private static final int QAM128 = 128;
    private static final int QAM64 = 64;
    private static final int QAM32 = 32;
    private static final int QAM16 = 16;
    private static final int QAM4 = 4;
    /**
     * Builds the option label, for example "label (155.0 Mbps)". The float capacity is printed
     * through %s.
     */
    private static final String ACM_FORMAT = "%s (%s Mbps)";

    public static class ACMRange {
        int minAcm;
        int maxAcm;

        public ACMRange(int min, int max) {
            minAcm = min;
            maxAcm = max;
        }

        public int getMinAcm() {
            return minAcm;
        }

        public int getMaxAcm() {
            return maxAcm;
        }
    }

    /**
     * Reads the bits most significant first, so position 0 is the top bit of byte 0. It takes the
     * first and last set positions as ACM indexes and maps them to QAM orders. For a byte of 0x1C,
     * bits 3 to 5 are set, giving the range 4 to 16. When no bit is set, both positions stay -1
     * and the range is 0 to 0.
     */
    public static ACMRange getAcmRange(ByteArray acmProfile) {
        int firstSettedPos = -1;
        int lastSettedPos = -1;
        boolean foundFirst = false;
        boolean[] bits = new boolean[acmProfile.length() * 8];

        for (int i = 0; i < acmProfile.length(); i++) {
            int mask = 0x80;
            for (int j = 0; j < 8; j++) {
                if ((acmProfile.byteValue()[i] & mask) > 0) {
                    bits[i * 8 + j] = true;
                }
                mask >>= 1;
            }
        }

        for (int pos = 0; pos < bits.length; pos++) {
            if (bits[pos]) {
                if (!foundFirst) {
                    firstSettedPos = pos;
                    foundFirst = true;
                }
                lastSettedPos = pos;
            }
        }
        return new ACMRange(getQamFrom(firstSettedPos), getQamFrom(lastSettedPos));
    }

    /**
     * Builds the same list as buildMinAcmCons but does not add it to the repository. On the
     * unconfigured-frame path the clone keeps the default constraint's id.
     */
    public static AxxEnumConstraint getMinAcmCons(String ctIndex, int frameId) {

        SnmpResource resource = MLNEUtil.getSnmpResource();
        ConstraintRepositoryImpl constraintRepository = resource.getConstraintRepository();
        AxxEnumConstraint acmCons = (AxxEnumConstraint) constraintRepository.getConstraint(getCTMinAcmDeafultConstrantId());
        String minAcmConsId = getCTMinAcmConstrantId(ctIndex);
        AxxEnumConstraint minAcmCons = null;

        if (frameId == FRAME_ID_NOT_CONFIGURED) {
            minAcmCons = (AxxEnumConstraint) acmCons.clone();

            return minAcmCons;
        } else {

            minAcmCons = new AxxEnumConstraint(minAcmConsId);

            ACMProfileCapacityTable acmProfileCapTableInstance = ACMProfileCapacityTable.getInstance();
            // createInstance already loads the table, so only an existing instance needs a refresh
            // to pick up current capacities.
            if (acmProfileCapTableInstance == null) {
                acmProfileCapTableInstance = ACMProfileCapacityTable.createInstance();
            }
            else {
                acmProfileCapTableInstance.refresh();
            }
            CarrierTerminationCapabilityTable ctCapTable = CarrierTerminationCapabilityTable.getInstance();
            if (ctCapTable == null) {
                ctCapTable = CarrierTerminationCapabilityTable.createInstance();
            }
            // The capability row is looked up by the key "ctIndex.frameId".
            ACMRange acmRange = getAcmRange(ctCapTable.getCarrierTerminationCapability(ctIndex + "." + frameId).getAcmProfile());
            for (AxxEnum value : acmCons.getAxxValueSet()) {
                int acmIndex = value.value();
                int acm = getQamFrom(acmIndex);
                ACMProfileCapacityTable.ACMCapacity acmCap = acmProfileCapTableInstance.getACMCapacityBy(ctIndex + "." + acmIndex);
                // Range checks compare QAM orders, not ACM indexes. All three strengths of an
                // order in range pass, so with a range of 4 to 16, indexes 1 to 6 qualify if they
                // have capacity.
                if (acmCap != null && acmCap.getCapacity() > 0 && (acm >= acmRange.getMinAcm() && acm <= acmRange.getMaxAcm())) {
                    minAcmCons.addValue(acmIndex, String.format(ACM_FORMAT, acmCons.getLabel(acmIndex), acmCap.getCapacity()),
                            acmCons.getDescription(acmIndex));
                }
            }
        }
        return minAcmCons;

    }

    /**
     * Gives "MIN_ACM_" plus the CT index, or plain "MIN_ACM" when the index is null or empty.
     */
    public static String getCTMinAcmConstrantId(String ctIndex) {
        String minAcmConsId;
        if (null != ctIndex && !ctIndex.isEmpty()) {
            minAcmConsId = "MIN_ACM_" + ctIndex;
        } else {
            minAcmConsId = "MIN_ACM";
        }
        return minAcmConsId;
    }

    public static String getCTMinAcmDeafultConstrantId() {
        return "RL4_ACM";
    }

    /**
     * Same scheme with the "MAX_ACM" prefix.
     */
    public static String getCTMaxAcmConstrantId(String ctIndex) {
        String minAcmConsId;
        if (null != ctIndex && !ctIndex.isEmpty()) {
            minAcmConsId = "MAX_ACM_" + ctIndex;
        } else {
            minAcmConsId = "MAX_ACM";
        }
        return minAcmConsId;
    }

    public static AxxEnumConstraint buildMinAcmCons(String ctIndex, int frameId) {

        SnmpResource resource = MLNEUtil.getSnmpResource();
        ConstraintRepositoryImpl constraintRepository = resource.getConstraintRepository();
        AxxEnumConstraint acmCons = (AxxEnumConstraint) constraintRepository.getConstraint(getCTMinAcmDeafultConstrantId());
        String minAcmConsId = getCTMinAcmConstrantId(ctIndex);
        AxxEnumConstraint minAcmCons = null;

        // Any earlier constraint under this id is removed first, so the addConstraint below
        // replaces it instead of leaving a stale copy.
        constraintRepository.remove(minAcmConsId);

        if (frameId == FRAME_ID_NOT_CONFIGURED) {
            minAcmCons = (AxxEnumConstraint) acmCons.clone();
            // The clone is renamed so that registering it does not collide with the default
            // "RL4_ACM" constraint.
            minAcmCons.setConstraintId(minAcmConsId);

        } else {

            minAcmCons = new AxxEnumConstraint(minAcmConsId);

            ACMProfileCapacityTable acmProfileCapTableInstance = ACMProfileCapacityTable.getInstance();
            if (acmProfileCapTableInstance == null) {
                acmProfileCapTableInstance = ACMProfileCapacityTable.createInstance();
            }
            else {
                acmProfileCapTableInstance.refresh();
            }
            CarrierTerminationCapabilityTable ctCapTable = CarrierTerminationCapabilityTable.getInstance();
            if (ctCapTable == null) {
                ctCapTable = CarrierTerminationCapabilityTable.createInstance();
            }
            ACMRange acmRange = getAcmRange(ctCapTable.getCarrierTerminationCapability(ctIndex + "." + frameId).getAcmProfile());
            for (AxxEnum value : acmCons.getAxxValueSet()) {
                int acmIndex = value.value();
                int acm = getQamFrom(acmIndex);
                ACMProfileCapacityTable.ACMCapacity acmCap = acmProfileCapTableInstance.getACMCapacityBy(ctIndex + "." + acmIndex);
                if (acmCap != null && acmCap.getCapacity() > 0 && (acm >= acmRange.getMinAcm() && acm <= acmRange.getMaxAcm())) {
                    minAcmCons.addValue(acmIndex, String.format(ACM_FORMAT, acmCons.getLabel(acmIndex), acmCap.getCapacity()),
                            acmCons.getDescription(acmIndex));
                }
            }
        }
        constraintRepository.addConstraint(minAcmCons);
        return minAcmCons;

    }

    /**
     * ACM indexes 1 to 30 come in groups of three per QAM order, in the sequence Strong, Std,
     * Light. For example, 17 gives "AMC256QAMStd". Any other index gives "".
     */
    public static String getQamAttribAsString(int acmIndex) {

        if (acmIndex == 1) {
            return "AMC4QAMStrong";
        }
        if (acmIndex == 2) {
            return "AMC4QAMStd";
        }
        if (acmIndex == 3) {
            return "AMC4QAMLight";
        }
        if (acmIndex == 4) {
            return "AMC16QAMStrong";
        }
        if (acmIndex == 5) {
            return "AMC16QAMStd";
        }
        if (acmIndex == 6) {
            return "AMC16QAMLight";
        }
        if (acmIndex == 7) {
            return "AMC32QAMStrong";
        }
        if (acmIndex == 8) {
            return "AMC32QAMStd";
        }
        if (acmIndex == 9) {
            return "AMC32QAMLight";
        }
        if (acmIndex == 10) {
            return "AMC64QAMStrong";
        }
        if (acmIndex == 11) {
            return "AMC64QAMStd";
        }
        if (acmIndex == 12) {
            return "AMC64QAMLight";
        }
        if (acmIndex == 13) {
            return "AMC128QAMStrong";
        }
        if (acmIndex == 14) {
            return "AMC128QAMStd";
        }
        if (acmIndex == 15) {
            return "AMC128QAMLight";
        }
        if (acmIndex == 16) {
            return "AMC256QAMStrong";
        }
        if (acmIndex == 17) {
            return "AMC256QAMStd";
        }
        if (acmIndex == 18) {
            return "AMC256QAMLight";
        }
        if (acmIndex == 19) {
            return "AMC512QAMStrong";
        }
        if (acmIndex == 20) {
            return "AMC512QAMStd";
        }
        if (acmIndex == 21) {
            return "AMC512QAMLight";
        }
        if (acmIndex == 22) {
            return "AMC1024QAMStrong";
        }
        if (acmIndex == 23) {
            return "AMC1024QAMStd";
        }
        if (acmIndex == 24) {
            return "AMC1024QAMLight";
        }
        if (acmIndex == 25) {
            return "AMC2048QAMStrong";
        }
        if (acmIndex == 26) {
            return "AMC2048QAMStd";
        }
        if (acmIndex == 27) {
            return "AMC2048QAMLight";
        }
        if (acmIndex == 28) {
            return "AMC4096QAMStrong";
        }
        if (acmIndex == 29) {
            return "AMC4096QAMStd";
        }
        if (acmIndex == 30) {
            return "AMC4096QAMLight";
        }
        return "";
    }

    /**
     * Uses the same groups of three as getQamAttribAsString: 1 to 3 give 4, 16 to 18 give 256, and
     * anything outside 1 to 30 gives 0.
     */
    private static int getQamFrom(int acmIndex) {

        if (1 <= acmIndex && acmIndex <= 3) {
            return QAM4;
        }
        if (4 <= acmIndex && acmIndex <= 6) {
            return QAM16;
        }
        if (7 <= acmIndex && acmIndex <= 9) {
            return QAM32;
        }
        if (10 <= acmIndex && acmIndex <= 12) {
            return QAM64;
        }
        if (13 <= acmIndex && acmIndex <= 15) {
            return QAM128;
        }
        if (16 <= acmIndex && acmIndex <= 18) {
            return QAM256;
        }
        if (19 <= acmIndex && acmIndex <= 21) {
            return QAM512;
        }
        if (22 <= acmIndex && acmIndex <= 24) {
            return QAM1024;
        }
        if (25 <= acmIndex && acmIndex <= 27) {
            return QAM2048;
        }
        if (28 <= acmIndex && acmIndex <= 30) {
            return QAM4096;
        }
        return 0;

    }

    /**
     * Starts from a copy of the minimum's own constraint, so the max options match what the min
     * offered, and that copy keeps the min's id. Only without that constraint does it fall back to
     * the default list renamed to the MAX_ACM id.
     */
    public static AxxEnumConstraint buildMaxAcmCons(AxxEnum minAcm, String ctIndex) {
        String maxAcmConsId;
        AxxEnumConstraint maxAcmCons;

        if (minAcm != null && minAcm.getConstraint() != null) {
            maxAcmCons = (AxxEnumConstraint) minAcm.getConstraint().clone();
        } else {

            maxAcmConsId = getCTMaxAcmConstrantId(ctIndex);
            SnmpResource resource = MLNEUtil.getSnmpResource();
            ConstraintRepositoryImpl constraintRepository = resource.getConstraintRepository();
            AxxEnumConstraint acmCons = (AxxEnumConstraint) constraintRepository.getConstraint(getCTMinAcmDeafultConstrantId());
            maxAcmCons = (AxxEnumConstraint) acmCons.clone();
            maxAcmCons.setConstraintId(maxAcmConsId);
        }

        // A null minimum or a value of 0 leaves the option list unfiltered. Unlike the min
        // builders, an existing capacity table is not refreshed here.
        if (minAcm != null && minAcm.value() != 0) {

            ACMProfileCapacityTable acmProfileCapTableInstance = ACMProfileCapacityTable.getInstance();
            if (acmProfileCapTableInstance == null) {
                acmProfileCapTableInstance = ACMProfileCapacityTable.createInstance();
            }

            List<ACMProfileCapacityTable.ACMCapacity> capList = acmProfileCapTableInstance.getACMCapacityListBy(ctIndex);
            // A missing "ctIndex.minValue" row leaves minCap null, and no option is then removed.
            ACMProfileCapacityTable.ACMCapacity minCap = acmProfileCapTableInstance.getACMCapacityBy(ctIndex + "." + minAcm.value());
            if (minCap != null) {
                for (ACMProfileCapacityTable.ACMCapacity cap : capList) {
                    // The comparison is strict, so options with the same capacity as the minimum
                    // stay. With a minimum of 155.0, an option at 120.5 is removed and one at
                    // 155.0 is kept.
                    if (cap.getCapacity() < minCap.getCapacity()) {
                        maxAcmCons.removeValue(cap.getIndex());
                    }
                }
            }
        }

        return maxAcmCons;
    }
}
