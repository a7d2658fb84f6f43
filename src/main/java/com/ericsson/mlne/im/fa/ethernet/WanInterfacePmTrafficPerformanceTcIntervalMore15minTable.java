/*
 * Configures a 15-minute traffic-class interval view on EthernetPMClassBase and adds a
 * discarded-packet ratio. The translator is keyed to the current 15-minute traffic-class class and
 * entry. The ratio reads Packets and Discards for the current moid through the shared resource.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;

import java.text.DecimalFormat;

import no.dravivio.mgt.MBeanInfo;

public class WanInterfacePmTrafficPerformanceTcIntervalMore15minTable extends
		EthernetPMClassBase {

	private static final long serialVersionUID = 1L;

	public WanInterfacePmTrafficPerformanceTcIntervalMore15minTable(MBeanInfo f) {
		super(f);
		// 900 seconds, set after super(f) so it overrides the base's value.
		this.intervalBase = 15 * 60;
		this.translator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmTrafficPerformanceTcCurrent15minTable","xfTrafficTcCurrent15mEntry");
	}

	public String getDiscardedRatio() {
		// The Long cast is unboxed into a long, so a null attribute throws NullPointerException
		// and a non-Long value throws ClassCastException.
		long packetsValue = (Long) resource.getAttribute(this.moid, "Packets");
		long discardsValue = (Long) resource.getAttribute(this.moid, "Discards");
		// Scientific notation with three decimals: 3 discards over 1000 packets gives 0.003,
		// formatted as 3.000E-3.
		DecimalFormat f = new DecimalFormat("0.000E0");
		// Zero discards returns the literal without dividing, so zero packets with zero discards
		// still yields 0.000E0.
		return discardsValue == 0 ? "0.000E0" : f.format((double)discardsValue / packetsValue);
	}

}
