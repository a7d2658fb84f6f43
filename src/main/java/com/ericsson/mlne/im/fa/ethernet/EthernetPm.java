/*
 * Exposes start and elapsed times for one interface's current 15-minute and 24-hour Ethernet PM
 * tables as display strings. Each getter maps a MOID through a fixed translator onto the matching
 * table entry, then passes the result to the base-class start or elapsed logic, which owns the
 * node-clock reads and caching. Traffic-class getters first build a MOID whose object id has ".1"
 * appended, so they read that sub-entry instead of the interface's own. getFormType separates LAN
 * from WAN by the object id text.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.fa.ethernet.utils.translator.BaseNameOIDTranslator;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.Current15TcTableMOIDTranslator;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.Current24TcTableMOIDTanslator;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.IMOIDTranslator;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public class EthernetPm extends EthernetPMClassBase {
    private static final long serialVersionUID = -929836099976766505L;
    /**
     * Each translator is built once per bean from fixed class and entry names and reused by the
     * Start and Elapsed getters of its table.
     */
    private IMOIDTranslator current15MinTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmDelayCurrent15minTable", "xfDelayCurrent15mEntry", 1);
    private IMOIDTranslator Lancurrent15minBandwidthTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.LanInterfacePmBandwidthTxCurrent15minTable", "xfBandwidthCurrent15mEntry", 1);
    private IMOIDTranslator Wancurrent15minBandwidthTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmBandwidthTxCurrent15minTable", "xfBandwidthCurrent15mEntry", 1);
    private IMOIDTranslator WanInterfaceBandwidthTcCurrent15minTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmBandwidthTcCurrent15minTable", "xfBandwidthTcCurrent15mEntry", 2);
    private IMOIDTranslator current24hTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmDelayCurrent24hTable", "xfDelayCurrent24hEntry", 1);
    private IMOIDTranslator LancurrentBandwidth24hTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.LanInterfacePmBandwidthTxCurrent24hTable", "xfBandwidthCurrent24hEntry", 1);
    private IMOIDTranslator WancurrentBandwidth24hTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmBandwidthTxCurrent24hTable", "xfBandwidthCurrent24hEntry", 1);
    private IMOIDTranslator WanInterfaceBandwidthTcCurrent24hTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmBandwidthTcCurrent24hTable", "xfBandwidthTcCurrent24hEntry", 2);
    /**
     * The frame-delay traffic-class tables use dedicated translator classes rather than
     * BaseNameOIDTranslator.
     */
    private IMOIDTranslator current15MinTcTranslator = new Current15TcTableMOIDTranslator();
    private IMOIDTranslator current24hTcTranslator = new Current24TcTableMOIDTanslator();
    private IMOIDTranslator WanInterfacePmTrafficPerformanceTcCurrent15minTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmTrafficPerformanceTcCurrent15minTable", "xfTrafficTcCurrent15mEntry", 2);
    private IMOIDTranslator WanInterfacePmTrafficPerformanceTcCurrent24hTranslator = new BaseNameOIDTranslator("com.ericsson.mlne.im.fa.ethernet.WanInterfacePmTrafficPerformanceTcCurrent24hTable", "xfTrafficTcCurrent24hEntry", 2);

    public EthernetPm(MBeanInfo info) {
        super(info);
    }


	/**
	 * Traffic-class getters translate the ".1" MOID, not the bean's own, and hold it in a local
	 * that shadows the moid field.
	 */
	public String getWanInterfaceBandwidthTcCurrent15minStart(){
		MOID moid = generateTrafficClassMOID();
		// Each Start call does its own elapsed read through the base class. When the translated
		// class name lacks 24h, an Elapsed call 10 to 500 ms later can reuse the cached value
		// instead of querying again.
		String time = getStartTimeInStringByMOID(WanInterfaceBandwidthTcCurrent15minTranslator.translate(moid));
		return time;
   } 
	
	public String getWanInterfaceBandwidthTcCurrent15minElapsed(){
		MOID moid = generateTrafficClassMOID();
		return getElapsedTimeByMOID(WanInterfaceBandwidthTcCurrent15minTranslator.translate(moid));
	}
	
	/**
	 * Interface-level getters translate the bean's own MOID directly.
	 */
	public String getLanInterfaceBandwidthCurrent15minStart(){
		String time = getStartTimeInStringByMOID(Lancurrent15minBandwidthTranslator.translate(moid));
		return time;
	}
	
	public String getLanInterfaceBandwidthCurrent15minElapsed(){
		return getElapsedTimeByMOID(Lancurrent15minBandwidthTranslator.translate(moid));
	}
	
	
	public String getWanInterfaceBandwidthCurrent15minStart(){
		String time = getStartTimeInStringByMOID(Wancurrent15minBandwidthTranslator.translate(moid));
		return time;
	}
	
	public String getWanInterfaceBandwidthCurrent15minElapsed(){
		return getElapsedTimeByMOID(Wancurrent15minBandwidthTranslator.translate(moid));
	}
	
	/**
	 * Whether the base class caches here depends on whether the translated MOID's class name
	 * contains 24h.
	 */
	public String getLanInterfaceBandwidthCurrent24hStart(){
		String time = getStartTimeInStringByMOID(LancurrentBandwidth24hTranslator.translate(moid));
		return time;
	}
	
	public String getLanInterfaceBandwidthCurrent24hElapsed(){
		return getElapsedTimeByMOID(LancurrentBandwidth24hTranslator.translate(moid));
	}
	
	
	public String getWanInterfaceBandwidthCurrent24hStart(){
		String time = getStartTimeInStringByMOID(WancurrentBandwidth24hTranslator.translate(moid));
		return time;
	}
	
	public String getWanInterfaceBandwidthCurrent24hElapsed(){
		return getElapsedTimeByMOID(WancurrentBandwidth24hTranslator.translate(moid));
	}
	
	public String getWanInterfaceBandwidthTcCurrent24hStart(){
		MOID moid = generateTrafficClassMOID();
		String time = getStartTimeInStringByMOID( WanInterfaceBandwidthTcCurrent24hTranslator.translate( moid));
		return time;
	}
	
	
	public String getWanInterfaceBandwidthTcCurrent24hElapsed(){
		MOID moid = generateTrafficClassMOID();
		return getElapsedTimeByMOID( WanInterfaceBandwidthTcCurrent24hTranslator.translate( moid));
	}
	
    /**
     * Frame-delay getters follow the same pattern with the delay-table translators.
     */
    public String getWanInterfaceFrameDelayCurrent15minStart() {
		String time = getStartTimeInStringByMOID(current15MinTranslator.translate(moid));
		return time;
    }

    public String getWanInterfaceFrameDelayCurrent15minElapsed() {
	    return getElapsedTimeByMOID(current15MinTranslator.translate(moid));
    }
    
    public String getWanInterfaceFrameDelayCurrent24hStart() {
    	String time = getStartTimeInStringByMOID(current24hTranslator.translate(moid));
		return time;
	
    }

    public String getWanInterfaceFrameDelayCurrent24hElapsed() {
	    return getElapsedTimeByMOID(current24hTranslator.translate(moid));
    }
    
    public String getWanInterfaceFrameDelayTcCurrent15minStart() {
    	MOID moid = generateTrafficClassMOID();
    	return getStartTimeInStringByMOID(current15MinTcTranslator.translate(moid));
    }
    
    /* Builds the instance object id by appending the ".1" suffix
     * to this bean's object id.
     */
    private String generateTrafficClassOID(){
    	return moid.getObjectId().toString() + ".1";
    }

    public String getWanInterfaceFrameDelayTcCurrent15minElapsed() {
    	MOID moid = generateTrafficClassMOID();
	    return getElapsedTimeByMOID(current15MinTcTranslator.translate(moid));

    }

    /**
     * Keeps the class name and resource id of this bean's MOID, swaps in the ".1" object id, and
     * returns a new MOID each call, so the field itself is never changed.
     */
    private MOID generateTrafficClassMOID(){
    	MOID moid = new MOID(this.moid.getClassname(), generateTrafficClassOID(), this.moid.getResourceId());
		return moid;
    }

    public String getWanInterfaceFrameDelayTcCurrent24hStart() {
	    MOID moid = generateTrafficClassMOID();
	    return getStartTimeInStringByMOID(current24hTcTranslator.translate(moid));
    }

    public String getWanInterfaceFrameDelayTcCurrent24hElapsed() {
	    MOID moid = generateTrafficClassMOID();
	    return getElapsedTimeByMOID(current24hTcTranslator.translate(moid));
    }

    /**
     * The traffic-performance getters repeat the traffic-class pattern with their own 15-minute
     * and 24-hour translators.
     */
    public String getWanInterfacePmTrafficPerformanceTcCurrent15minStart() {
    	MOID moid = generateTrafficClassMOID();
		String time = getStartTimeInStringByMOID(WanInterfacePmTrafficPerformanceTcCurrent15minTranslator.translate(moid));
		return time;
    }

    public String getWanInterfacePmTrafficPerformanceTcCurrent24hStart() {
    	MOID moid = generateTrafficClassMOID();
		String time = getStartTimeInStringByMOID(WanInterfacePmTrafficPerformanceTcCurrent24hTranslator.translate(moid));
		return time;
    }

    public String getWanInterfacePmTrafficPerformanceTcCurrent15minElapsed() {
     	MOID moid = generateTrafficClassMOID();
		return getElapsedTimeByMOID(WanInterfacePmTrafficPerformanceTcCurrent15minTranslator.translate(moid));
    }

    public String getWanInterfacePmTrafficPerformanceTcCurrent24hElapsed() {
    	MOID moid = generateTrafficClassMOID();
		return getElapsedTimeByMOID(WanInterfacePmTrafficPerformanceTcCurrent24hTranslator.translate(moid));
    }
    
    /**
     * Any object id without LAN in any letter case counts as WAN, so an unexpected id yields 1.
     */
    public Integer getFormType(){
    	String OID1 = moid.getObjectId().toString();
		int index = OID1.toUpperCase().indexOf("LAN");
		// if this is Lan menu
		if(index != -1){
			return 0;
		// if this is Wan menu
		}else{
			return 1;
		}
	  	
    }
}
