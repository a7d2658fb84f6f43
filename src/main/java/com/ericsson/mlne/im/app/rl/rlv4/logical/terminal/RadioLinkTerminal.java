/*
 * Reads and writes a radio link terminal's TDM settings and status as attributes of a separate TDM
 * managed object, whose MOID the shared TdmConfigUtil derives from this terminal's own moid. The
 * capacity and allocation getters first check getTdmEnable and return 0 when TDM is off. The
 * rx-loop getter falls back to 3 when its attribute is absent. Setters store the raw value of the
 * wrapper type rather than the wrapper itself.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.terminal;

import com.ericsson.mlne.im.app.rl.rlv4.logical.tdm.TdmConfigUtil;

import no.dravivio.common.val.AxxBitArray;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/**
 * RadioLinkTerminal
 *  
 */
public class RadioLinkTerminal extends RadioLinkTerminalBase {

    /**
     * Other product type
     */
	public static final int OTHER = 1;
	
	public static final int ONE_PLUS_ZERO = 2;
    public static final int ONE_PLUS_ONE_RADIO_LINK_PROTECTION = 3;
    public static final int TWO_PLUS_ZERO_ADVANCED_RADIO_LINK_BONDING = 4;
    public static final int ONE_PLUS_ONE_RADIO_LINK_PROTECTION_WITH_EQP = 5;
    public static final int TWO_PLUS_ZERO_ADVANCED_RADIO_LINK_BONDING_WITH_EQP = 6;
    public static final int FOUR_PLUS_ZERO_ADVANCED_RADIO_LINK_BONDING_WITH_EQP = 8;
    
    final static private long serialVersionUID = 4604763502558483019L;
    
    /** TDM */
    private static final String WANTED_TDM_ALLOCATION = "WantedTDMAllocation";
    private static final String ACTUAL_TDM_CAPACITY = "ActualTDMCapacity";
    private static final String ACTUAL_TDM_ALLOCATION = "ActualTDMAllocation";
    private static final String TDM_RX_LOOP = "TdmRxLoop";
    private static final String TDM_IF_ALARMS = "TdmIfAlarms";

    /**
     * Singleton shared by every TDM accessor here; each call maps this.moid to the TDM object's
     * MOID before any attribute access.
     */
    private TdmConfigUtil tdmCfg = TdmConfigUtil.getInstance();

    public RadioLinkTerminal(final MBeanInfo mbi) {
        super(mbi);
    }

    @Override
    public int getActualTDMCapacity() {
        // Returns 0 both when TDM is disabled (no read happens) and when the attribute is null; a
        // non-Integer value would throw ClassCastException.
        if (this.getTdmEnable()) {
            Object actualTDMCapacity = this.resource.getAttribute(this.tdmCfg
                    .getTdmMoid(moid), ACTUAL_TDM_CAPACITY);
            if (actualTDMCapacity != null) {
                return ((Integer) actualTDMCapacity).intValue();
            }
        }
        return 0;
    }
    
    @Override
    public Object getActualTDMAllocation() {
        return getTdmAllocation(RadioLinkTerminal.ACTUAL_TDM_ALLOCATION);
    }
    
    /**
     * Converts the raw ByteArray to an AxxBitArray only when TDM is enabled; otherwise it returns
     * the boxed Integer 0, so callers of the Object-typed getters must check the type.
     */
    private Object getTdmAllocation(String tdmName) {
        if (this.getTdmEnable()) {
            ByteArray listOfX1sVal = (ByteArray) this.resource.getAttribute(this.tdmCfg
                    .getTdmMoid(this.moid), tdmName);
            return this.tdmCfg.byteArray2AxxBitArray(listOfX1sVal, this.moid);
        }
        return 0;
    }
    
    /**
     * Retrieves the wanted TDM allocation configuration attribute.
     * @return AxxBitArray
     */
    @Override
    public Object getWantedTDMAllocation() {
    	return getTdmAllocation(RadioLinkTerminal.WANTED_TDM_ALLOCATION);
    }

    /**
     * Sets the wanted TDM allocation configuration attribute.
     * @param wantedTDMAllocation
     */
    @Override
    public void setWantedTDMAllocation(AxxBitArray wantedTDMAllocation) {
        // A null argument throws NullPointerException before anything is written.
        this.resource.setAttribute(this.tdmCfg.getTdmMoid(this.moid),
                RadioLinkTerminal.WANTED_TDM_ALLOCATION, wantedTDMAllocation.getValue());
    }

    /**
     * Retrieves the TDM interface alarms statistics item as String
     * @return String
     */
    @Override
    public String getTdmIfAlarms() {
        // Unlike the capacity getter, this read has no TDM-enable check, and it yields null when
        // the attribute is absent.
        return (String) this.resource.getAttribute(this.tdmCfg
                .getTdmMoid(this.moid), TDM_IF_ALARMS);
    }

    @Override
    public AxxEnum getTdmRxLoop() {
    	final MOID rmoid = this.tdmCfg.getTdmMoid(this.moid);
    	// The attribute is read twice when present; if absent, 3 is used, e.g. a null reading
    	// becomes AxxEnum(3, "EXT_ENABLE_STATUS").
    	final Integer resultInteger = this.resource.getAttribute(rmoid, TDM_RX_LOOP) == null ? new Integer(3) : (Integer) this.resource.getAttribute(rmoid, TDM_RX_LOOP);		 
    	return new AxxEnum(resultInteger.intValue(), "EXT_ENABLE_STATUS");
    }
    
    @Override
    public void setTdmRxLoop(AxxEnum tdmRxLoop) {
        // Stores the enum's integer value, matching the Integer that getTdmRxLoop reads back.
        this.resource.setAttribute(this.tdmCfg.getTdmMoid(this.moid),
                RadioLinkTerminal.TDM_RX_LOOP, tdmRxLoop.value());
    }
}
