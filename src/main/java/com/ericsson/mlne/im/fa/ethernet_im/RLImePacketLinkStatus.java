package com.ericsson.mlne.im.fa.ethernet_im;

import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

public class RLImePacketLinkStatus extends MrBean {

	private static final long serialVersionUID = 766346003240771844L;
	private static final long NOT_USED_VALUE = 4294967295L;

	public RLImePacketLinkStatus(MBeanInfo info) {
		super(info);
	}

	// Returns the RAU interface whose index matches the suffix of this object id.
	public Object getLinkIndex() {
		String oid = moid.getObjectId().getId().toString();
		int idx = Integer.parseInt(oid.substring(oid.indexOf(".") + 1));
		MOID searchMoid = new MOID("com.ericsson.mlne.im.app.rl.common.interfaces.RAU_IF", "*:" + idx, moid
				.getResourceId());
		MOIDList mlist = context.getManagementServer().queryMBeans(searchMoid);
		return mlist.get(0);
	}

	/**
	 * Return the speed representation according to the Speed attribute value from Manager
	 * 
	 * @return string value of the speed in Mbit/s
	 */
	public Object getSpeed() {
		String tmpString = "0.00";
		Object tmpSpeed = 0L;
		Integer linkstatus = (Integer) resource.getAttribute(moid, "LinkStatus");
		// Any link status other than 1 shows "0.00" without reading Speed.
		if (linkstatus.intValue() != 1) {
			return tmpString;
		}
		tmpSpeed = resource.getAttribute(moid, "Speed");

		// A non-Long Speed is treated as 0.
		long speed = (tmpSpeed instanceof Long) ? ((Long) tmpSpeed).longValue() : 0;
		// Speed saturates at NOT_USED_VALUE; HighSpeed then holds the value in Mbit/s
		if (speed == NOT_USED_VALUE) {
			Object newSpeed = resource.getAttribute(moid, "HighSpeed");
			if (newSpeed instanceof Long) {
				if (((Long) newSpeed).longValue() != 0) {
					speed = ((Long) newSpeed).longValue() * 1000000;
				}
			}
		}
		// Converts bits to Mbit/s rounded to two decimals.
		float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);
		return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
	}

	/**
	 * Return the speed representation according to the MinSpeed attribute value from Manager
	 * 
	 * @return string value of the speed in Mbit/s
	 */
	public Object getMinSpeed() {
		Object minSpeed = resource.getAttribute(moid, "MinSpeed");
		float convertedMinSpeed = ValueConverter.bitToMbitRounded(minSpeed, 2);
		return ValueConverter.appendZeroForOneDecimalFloat(convertedMinSpeed);
	}

	/**
	 * Return the speed representation according to the MaxSpeed attribute value from Manager
	 * 
	 * @return string value of the speed in Mbit/s
	 */
	public Object getMaxSpeed() {
		Object maxSpeed = resource.getAttribute(moid, "MaxSpeed");
		float convertedMaxSpeed = ValueConverter.bitToMbitRounded(maxSpeed, 2);
		return ValueConverter.appendZeroForOneDecimalFloat(convertedMaxSpeed);
	}

}
