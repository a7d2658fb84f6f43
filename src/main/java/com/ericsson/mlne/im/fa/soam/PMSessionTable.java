/*
 * A base managed-object bean for PM session rows that reads and writes attributes through the
 * resource by MOID. It exposes the session id from the index, converts the CoS priority to an enum
 * and formats the creation time in the system time zone. setAttributes removes whichever
 * destination attribute DestIsMepId does not select before passing the list to the superclass.
 */
package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.soam.utils.SOAMUtil;

import java.util.Calendar;
import java.util.Date;

import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class PMSessionTable extends MrBean
{
    private static final long serialVersionUID = 7182329607598201898L;

    public PMSessionTable(MBeanInfo info)
    {
        super(info);
    }

    public Integer getMeasureSessionId()
    {
        return Integer.parseInt(getIndexString().split("\\.")[3]);
    }

    public AxxEnum getMeasurementCoSPriority()
    {
        Object measureCoSPriority = resource.getAttribute(moid, "MeasurementCoSPriority");

        // The raw value is parsed from its string form and wrapped in an enum bound to the
        // "PMSESSIONS_COS_PRIORITY" constraint.
        return new AxxEnum(Integer.parseInt(measureCoSPriority.toString()), "PMSESSIONS_COS_PRIORITY");
    }

    public void setMeasurementCoSPriority(AxxEnum measureCoSPriority)
    {
        resource.setAttribute(moid, "MeasurementCoSPriority", measureCoSPriority.value());
    }

    public String getCreationTime()
    {
        int creationTime = (Integer) resource.getAttribute(moid, "CreationTime");

        Calendar calender = Calendar.getInstance();
        // Seconds are turned into milliseconds as a long, so large timestamps do not overflow int.
        calender.setTimeInMillis(creationTime * 1000L);

        Date date = calender.getTime();

        AxxDateFormat sdf = new AxxDateFormat();
        sdf.setTimeZone(SOAMUtil.getSystemTimeZone());

        return sdf.format(date);
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException
    {
        Attribute destIsMepId = attributes.getAttribute("DestIsMepId");

        // If DestIsMepId is not part of this update, both destination attributes are passed on
        // unchanged.
        if(destIsMepId != null)
        {
            // True keeps DestMep and drops DestMacAddr; false keeps DestMacAddr and drops DestMep.
            if(destIsMepId.getBooleanValue())
            {
                attributes.removeAttribute("DestMacAddr");
            }
            else
            {
                attributes.removeAttribute("DestMep");
            }
        }

        return super.setAttributes(attributes);
    }
}
