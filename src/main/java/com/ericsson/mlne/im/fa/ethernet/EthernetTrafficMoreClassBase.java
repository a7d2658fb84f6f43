/*
 * Holds the traffic direction and a 900-second interval base for an Ethernet PM MBean. It derives
 * a formatted timestamp by stepping back whole intervals from the StartTime of an associated
 * class's MO, and passes five counters to getRatio, with missing counters as -1.
 */
package com.ericsson.mlne.im.fa.ethernet;

import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

public abstract class EthernetTrafficMoreClassBase extends EthernetPMClassBase {

	private static final long serialVersionUID = -6302670159503446544L;
	
	private String direction=null;
	
	public EthernetTrafficMoreClassBase(MBeanInfo info){
		super(info);
	}
	public EthernetTrafficMoreClassBase(MBeanInfo info,String dir){
		super(info);
		this.direction=dir;
		intervalBase=900L;
	}
	
	@Override
	public String getEndTime() {
		Integer IntervalNumber=(Integer)getAttribute("IntervalNumber");
		
		if (IntervalNumber == null || IntervalNumber.intValue() < 1)
		{
			return "N/A";
		}
		
		// Interval 1 gives no offset; for example IntervalNumber 3 gives 2 * 900 * 1000 =
		// 1,800,000 ms before StartTime.
		long intervalLen=(IntervalNumber.intValue()-1)*intervalBase*1000L;
		
		Class<?> curClass=this.getAssociatedClass();
		
		// The object id joins the associated class's simple name, ".EthernetPm.", its first three
		// letters upper-cased, a colon, and this MOID's object id text between its first colon and
		// the next dot.
		MOID curIntMoid=new MOID(
					 curClass.getName(), 
		        	 curClass.getSimpleName() + ".EthernetPm."
		        		+ curClass.getSimpleName().substring(0, 3).toUpperCase()
		        		+ ":"
		        		+ moid.getObjectId().toString().split(":")[1].split("\\.")[0], 
		        		 moid
		        		.getResourceId());
		try {
			String startTime=(String)getAttribute(curIntMoid,"StartTime");
			AxxDateFormat dateFormat = new AxxDateFormat();
			long tmpTime=dateFormat.parse(startTime).getTime();
			
			long beginTime=tmpTime-intervalLen;
			
			return formatDate(beginTime,DATE_TIME_PATTERN);
		} catch (Exception e) {
			System.out.println(e);
			return "";
		}

	}
	
	/**
	 * 
	 * @return The associate class which used for endtime measurement
	 */
	abstract Class<?> getAssociatedClass();
	
	public String getPacketLossRatio(){
		long up = longOrNagetive(getAttribute("UnicastPkts"));
		long mp = longOrNagetive(getAttribute("MulticastPkts"));
		long bp = longOrNagetive(getAttribute("BroadcastPkts"));
		long dc = longOrNagetive(getAttribute("Discards"));
		long e = longOrNagetive(getAttribute("Errors"));
		return getRatio(direction,up,mp,bp,dc,e);
	}
	
	/**
	 * A missing counter becomes the sentinel -1 rather than a null.
	 */
	private long longOrNagetive(Object o){
		if(o == null){
			return -1;
		}else{
			return ((Number)o).longValue();
		}
	}
	
	public String getDirection() {
		return direction;
	}
}
