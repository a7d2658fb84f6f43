package no.dravivio.im.common.pm;

import java.io.Serializable;

/**
 * What PM data to collect: the PM class (which selects the collectors), the slots to collect from
 * and whether the result should name its network element.
 */
public class PMQuerySettings implements Serializable {

    private static final long serialVersionUID = -1658810402963575262L;

    /**
     * The settings for one slot.
     */
    public static class SlotSetting implements Serializable {

        private static final long serialVersionUID = 5530153386236717839L;

        private final int slotNumber;

        /**
         * @param slotNumber the slot to collect from
         */
        public SlotSetting(int slotNumber) {
            this.slotNumber = slotNumber;
        }

        public int getSlotNumber() {
            return slotNumber;
        }
    }

    private final String pmClass;
    /**
     * Stored and returned as given, without a copy, so later changes to the array by the caller
     * show through.
     */
    private final SlotSetting[] slotSettings;
    private final boolean resolveNeMoid;

    /**
     * @param pmClass the PM class, the key of the collectors in the "pmcollectors" configuration
     * @param slotSettings the slots to collect from
     * @param resolveNeMoid whether the result gets the "NE_MOID" info attribute
     */
    public PMQuerySettings(String pmClass, SlotSetting[] slotSettings, boolean resolveNeMoid) {
        // Nothing is checked: a null PM class or slot array is kept as is.
        this.pmClass = pmClass;
        this.slotSettings = slotSettings;
        this.resolveNeMoid = resolveNeMoid;
    }

    public String getPMClass() {
        return pmClass;
    }

    public SlotSetting[] getSlotSettings() {
        return slotSettings;
    }

    /**
     * @return true if the result should carry the MOID of its network element
     */
    public boolean resolveNeMoid() {
        // When true, the collector is expected to fill the NE_MOID info attribute of its result.
        return resolveNeMoid;
    }
}
