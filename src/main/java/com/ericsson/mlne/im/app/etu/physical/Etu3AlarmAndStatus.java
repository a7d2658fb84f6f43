/*
 * Reports the unit's profile alarm severity. It reads the EtuAlarmBits byte array from the
 * resource and lets BitsWrap turn the bit mapped to the alarm name into an XF_SEVERITY enum.
 */
package com.ericsson.mlne.im.app.etu.physical;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.util.BitsWrap;
import com.ericsson.mlne.im.common.MrBean;

import java.util.HashMap;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.ByteArray;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;

public class Etu3AlarmAndStatus extends MrBean implements IMC
{
	private static final long serialVersionUID = -2934219846163863528L;

	private static HashMap<String, Integer> attributeToPosMapper =
		new HashMap<String, Integer>();

	public Etu3AlarmAndStatus(MBeanInfo info)
	{
		super(info);
		// The map is static, so every instance puts the same key and it still holds one entry;
		// getAlarm needs it filled before any lookup.
		attributeToPosMapper.put("ProfileAlarm",new Integer(0));
	}

	public AxxEnum getProfileAlarm()
	{
		return getAlarm("ProfileAlarm");
	}
	
    private AxxEnum getAlarm(String alarmName)
    {
    	
        ByteArray etuAlarmBits = (ByteArray)resourceGetAttribute(this.moid, "EtuAlarmBits");

        AttributeList list = BitsWrap.getSeveritiesfromBits(new String[]
        { alarmName }, etuAlarmBits, attributeToPosMapper, "XF_SEVERITY");

        // An empty result returns value 6 of XF_SEVERITY rather than null.
        if (list.size() == 0)
        {
            return new AxxEnum(6, "XF_SEVERITY");
        }
        return (AxxEnum)list.getValue(alarmName);
    
    
    }
}
