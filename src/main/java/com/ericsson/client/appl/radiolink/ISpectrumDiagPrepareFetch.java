/*
 * Defines the per-terminal data a spectrum diagnostics view reads: terminal identity, protection
 * mode, per-position channel spacing, Rx frequency, RF and RAU objects, XPIC state and scan date.
 */
package com.ericsson.client.appl.radiolink;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.MOID;

public interface ISpectrumDiagPrepareFetch {
    /**
     * Position numbers passed to the per-position methods: 1 is the low slot and 2 the high slot.
     */
    public static final int LOW_POSITION = 1;
    public static final int HIGH_POSITION = 2;
    
    public MOID getTerminalMoid();
    public AxxEnum getProtectionMode();
    public AxxEnum getChannelSpacing(int pos);
    public boolean isRadioTernimalAvailabel();
    public MOID getRfMoid(int rfPos);
    public String getRfName(int rfPos);
    public AxxStepDouble getRxFrequency(int pos);
    public String getRauName(int rauPos);
    public MOID getRauMoid(int rauPos);
    public boolean isXpicEnabled();
    public String getTermId();
    public String getScanDate();
}
