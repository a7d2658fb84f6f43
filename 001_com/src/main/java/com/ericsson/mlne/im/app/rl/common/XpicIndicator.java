/*
 * Turns per-slot status, level and SNIR attributes, read from the resource for the MMU this
 * terminal sits on, into values for display. Each getter first builds a MOID that keeps this
 * object's class name and resource id but takes the index part of the MMU MOID from getMMUMoid.
 * When there is no MMU MOID, a getter returns the -1 enum or "N/A". The level getters first call
 * the matching display check, which reads the status, so a level appears only when the status is 1
 * or 7 and the rounded level is at least 6.
 */
package com.ericsson.mlne.im.app.rl.common;

import com.ericsson.mlcraft.im.app.rl.common.AbstractTerminal;

import java.math.BigDecimal;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class XpicIndicator extends AbstractTerminal {

    private static final long serialVersionUID = 2986622188082505134L;

    private static final int NA_XPIC_INDICATOR = -1;

    private static final String NA_XPIC_INDICATOR_STR = "N/A";

    private static final int MIN_XPI_LEVEL = 6;

    public XpicIndicator(MBeanInfo info) {
        super(info);
    }

    /**
     * Returns null when getMMUMoid gives null, and callers turn that into N/A; otherwise the MOID
     * points at this class and resource at the MMU's index.
     */
    private MOID buildXpicIndicatorMoid(boolean isHighSlot) {
        MOID mmuMoid = getMMUMoid(isHighSlot);
        return  (mmuMoid != null ? new MOID(moid.getClassname(), MOIDUtil.getIndexPart(mmuMoid).toString(), moid.getResourceId()) : null);
    }

    /**
     * Get the lowslot xpic status.
     */
    public AxxEnum getLowSlotXPICStatus() {
        MOID mmuMoid = buildXpicIndicatorMoid(false);
        if (mmuMoid == null) {
            return new AxxEnum(NA_XPIC_INDICATOR);
        }

        Object o = resource.getAttribute(buildXpicIndicatorMoid(false), "LowSlotXPICStatus");
        // Any non-Integer value, including null, falls back to the -1 enum without the XPIC_STATUS
        // type name.
        if (o instanceof Integer) {
            return new AxxEnum(((Integer)o).intValue(), "XPIC_STATUS");
        }
        return new AxxEnum(NA_XPIC_INDICATOR);
    }

    public Boolean getIsDisplayLowSlotXpicIndicator() {
        AxxEnum xpic = this.getLowSlotXPICStatus();
        // Only status values 1 and 7 show the indicator; the -1 fallback always gives false.
        return (xpic.value() == 1 || xpic.value() == 7);
    }

    /**
     * Divides by 10 and rounds half up, away from zero: 67 gives 7, 65 gives 7, 64 gives 6, and
     * -15 gives -2.
     */
    private int tenthOfdB(int val) {
        return ((new BigDecimal(val)).divide(new BigDecimal(10), 0, BigDecimal.ROUND_HALF_UP)).intValue();
    }
    
    public String getLowSlotXPILevel() {
        MOID mmuMoid = buildXpicIndicatorMoid(false);
        if( mmuMoid != null && this.getIsDisplayLowSlotXpicIndicator()){ // Check that MMU exists, otherwise return N/A
            int xpiLevel = this.tenthOfdB((Integer)resource.getAttribute(mmuMoid,"LowSlotXPILevel") );
            // Raw 55 rounds to 6 and is shown, while raw 54 rounds to 5 and yields N/A.
            if( xpiLevel >= MIN_XPI_LEVEL ){
                return String.valueOf(xpiLevel);
            }
        }
        return NA_XPIC_INDICATOR_STR;
    }

    public String getLowSlotSNIRLevel() {
        return getSnirLevel(false);
    }

    public AxxEnum getHighSlotXPICStatus() {
        MOID mmuMoid = this.buildXpicIndicatorMoid(true);
        if (mmuMoid == null) {
            return new AxxEnum(NA_XPIC_INDICATOR);
        }
        
        Object o = resource.getAttribute(mmuMoid, "HighSlotXPICStatus");
        if (o instanceof Integer) {
            return new AxxEnum(((Integer)o).intValue(), "XPIC_STATUS");
        }
        return new AxxEnum(NA_XPIC_INDICATOR);
    }
    
    public String getHighSlotXPILevel() {
        MOID mmuMoid = buildXpicIndicatorMoid(true);
        if( mmuMoid != null && this.getIsDisplayHighSlotXpicIndicator()){ // Check that MMU exists, otherwise return N/A
            int xpiLevel = this.tenthOfdB((Integer)resource.getAttribute(mmuMoid,"HighSlotXPILevel"));
            if( xpiLevel >= MIN_XPI_LEVEL ){
                return String.valueOf( xpiLevel );
            }
        }
        return NA_XPIC_INDICATOR_STR;
    }

    public String getHighSlotSNIRLevel() {
        return getSnirLevel(true);
    }
    
    /**
     * Serves both SNIR getters and picks the attribute name by slot. A raw 0 or a non-Integer
     * gives N/A; otherwise the value is rounded like the levels, so 123 gives "12" and 4 gives
     * "0". No display-flag or minimum check applies here.
     */
    private String getSnirLevel(boolean isHighSlot){
        String snirLevelStr = NA_XPIC_INDICATOR_STR;
        Object snirLevel = null;
        MOID mmuMoid = buildXpicIndicatorMoid(isHighSlot);
        if( mmuMoid != null ){
            snirLevel = resource.getAttribute(mmuMoid,(isHighSlot?"HighSlotSNIRLevel":"LowSlotSNIRLevel"));
            if( (snirLevel instanceof Integer) && ((Integer)snirLevel).intValue() != 0 ){
                snirLevelStr = String.valueOf(this.tenthOfdB(((Integer)snirLevel).intValue()));
            }
        }
        return snirLevelStr;                    
    }


    /**
     * Same rule as the low slot, applied to the high-slot status.
     */
    public Boolean getIsDisplayHighSlotXpicIndicator() {
        AxxEnum xpic = this.getHighSlotXPICStatus();
        return (xpic.value() == 1 || xpic.value() == 7);
    }
}
