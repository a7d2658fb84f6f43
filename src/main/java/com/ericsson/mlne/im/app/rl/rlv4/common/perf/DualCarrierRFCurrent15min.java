/*
 * Info bean that formats the current 15-minute RF counters of a dual carrier as display strings.
 * Each getter reads one integer attribute of the bean's MOID and passes it to genericReturn. Each
 * call carries a sentinel that prints as Invalid and a unit suffix. Receive levels are divided by
 * ten and the other counters are shown whole. The elapsed time of the running period is shown as
 * minutes and seconds.
 */
package com.ericsson.mlne.im.app.rl.rlv4.common.perf;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * @asg.InfoBean nls="PerformanceRFTab.infobeanLabel"
 */

public class DualCarrierRFCurrent15min extends MrBean {

    private static final long serialVersionUID = -5438789050472647995L;
    private final String SECONDS = " s";
    private final String DBM = " dBm";
    private final String DB = " dB";
    private final String INVALID = "Invalid";

    public DualCarrierRFCurrent15min(MBeanInfo info) {
	super(info);

    }

    /**
     * Returns INVALID when value equals limit. Otherwise it gives value/10 as a Double when div is
     * set, so -453 becomes "-45.3 dBm", or the plain integer when div is not set, so 12 becomes
     * "12 s".
     */
    public String genericReturn(int value, int limit, String suffix, boolean div) {
	Object r_value = new Double(value);
	// The sentinel is compared before any scaling, so a limit of 0 matches the raw value 0 and not
	// a scaled one.
	if (limit == value) {
	    return INVALID;
	} else if (div) {
	    r_value = (Double) r_value / 10;
	} else
	    r_value = new Integer(value);
	return r_value + suffix;
    }

    /**
     * @asg.Column nls="PerformanceRFTab.rltS1Label" comment="ds sec"
     */
    public String getRLTS1() {
	// A value of -1 marks the seconds counter as invalid.
	int value = (Integer) resource.getAttribute(moid, "RLTS1");
	return genericReturn(value, -1, SECONDS, false);

    }

    /**
     * @asg.Column nls="PerformanceRFTab.rltS2Label" comment="ds sec"
     */
    public String getRLTS2() {
	int value = (Integer) resource.getAttribute(moid, "RLTS2");
	return genericReturn(value, -1, SECONDS, false);

    }

    /**
     * @asg.Column nls="PerformanceRFTab.rlMinLabel" comment="dBm"
     */
    public String getRLMin() {
	// RL levels are divided by ten for display, with raw 0 as the sentinel. The raw value -453
	// prints as "-45.3 dBm".
	int value = (Integer) resource.getAttribute(moid, "RLMin");
	return genericReturn(value, 0, DBM, true);

    }

    /**
     * @asg.Column nls="PerformanceRFTab.rlMaxLabel" comment="dBm"
     */
    public String getRLMax() {
	int value = (Integer) resource.getAttribute(moid, "RLMax");
	return genericReturn(value, 0, DBM, true);

    }

    /**
     * @asg.Column nls="PerformanceRFTab.tltS1Label" comment="ds sec"
     */
    public String getTLTS1() {
	int value = (Integer) resource.getAttribute(moid, "TLTS1");
	return genericReturn(value, -1, SECONDS, false);

    }

    /**
     * @asg.Column nls="PerformanceRFTab.tlMinLabel" comment="dBm"
     */
    public String getTLMin() {
	// TL levels are shown without scaling, and 255 marks them invalid.
	int value = (Integer) resource.getAttribute(moid, "TLMin");
	return genericReturn(value, 255, DBM, false);

    }

    /**
     * @asg.Column nls="PerformanceRFTab.tlMaxLabel" comment="dBm"
     */
    public String getTLMax() {
	int value = (Integer) resource.getAttribute(moid, "TLMax");
	return genericReturn(value, 255, DBM, false);
    }

    /**
     * @asg.Column nls="PerformanceRFTab.elapsedLabel" comment="H:mm:ss"
     */
    public String getElapsedTime_C15Min() {
	// The long goes to int through its decimal text, so a value beyond int range throws
	// NumberFormatException.
	long elapsedTime = (Long) resource.getAttribute(moid, "ElapsedTime_C15Min");
	int value = Integer.valueOf(String.valueOf(elapsedTime));
	return toElapsedTime(value);
    }

    /**
     * Formats a number of seconds as minutes and seconds.
     * 
     * @param seconds elapsed seconds
     * @return String in the format "mm min ss sec "
     */
    private String toElapsedTime(int seconds) {
	// Minutes are not capped at 60, and each part below ten gets a leading zero. For example, 605
	// seconds gives min 10 and sec 5, which prints as "10 min 05 sec " with a trailing space.
	int min = seconds / 60;
	int sec = (seconds - (60 * min));

	StringBuffer retval = new StringBuffer();
	retval.append(min < 10 ? "0" + min : min).append(" min ");
	retval.append(sec < 10 ? "0" + sec : sec).append(" sec ");

	return retval.toString();
    }

}
