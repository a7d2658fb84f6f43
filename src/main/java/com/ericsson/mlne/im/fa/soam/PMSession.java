package com.ericsson.mlne.im.fa.soam;

import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.soam.utils.SOAMUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.util.AxxDateFormat;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.MBeanInfo;

import org.apache.commons.lang.StringUtils;

public class PMSession extends PMSessionTable
{
    private static final long serialVersionUID = 1L;

    private static final String SESSION = "Session";

    /**
     * Maps attribute name to the names of the licensed tables it depends on; it is returned as is,
     * not copied.
     */
    private Map<String, ArrayList<String>> licensedAttributes = new HashMap<String, ArrayList<String>>();

    public Map<String, ArrayList<String>> retrieveLicenseAttributes()
    {
        return licensedAttributes;
    }

    public PMSession(MBeanInfo info)
    {
        super(info);
        // A single list instance is shared by every entry, so adding to it changes the license
        // data for all attributes.
        ArrayList<String> licenseData = new ArrayList<String>();
        licenseData.add("xfServiceOamPmSessionCfgTable");

        licensedAttributes.put("DestIsMepId", licenseData);
        licensedAttributes.put("DestMep", licenseData);
        licensedAttributes.put("DestMacAddr", licenseData);
        licensedAttributes.put("MeasurementCoSPriority", licenseData);
        licensedAttributes.put("SummaryInterval", licenseData);
        licensedAttributes.put("ConfidenceInterval", licenseData);
        licensedAttributes.put("AdminState", licenseData);
        licensedAttributes.put("PduSentInterval", licenseData);
        licensedAttributes.put("DelayPercentile", licenseData);
        licensedAttributes.put("DelayVariationPercentile", licenseData);
        licensedAttributes.put("DelayThreshold", licenseData);
        licensedAttributes.put("DelayVariationThreshold", licenseData);
    }

    public String getLabel()
    {
        return getMoc() + " " + StringUtils.substringAfterLast(Util.getIndexString(moid), ".");
    }

    public String getMoc()
    {
        return SESSION;
    }

    public String getMoi()
    {
        return StringUtils.substringAfterLast(Util.getIndexString(moid), ".");
    }

    public String getMocMoi()
    {
        return "PM " + getMoc() + " " + getMoi();
    }

    public String getMEPMocMoi()
    {
        String ret = Util.getIndexString(moid).replace(".", "/");
        ret = ret.substring(0, ret.lastIndexOf("/"));

        return "MEP " + ret;
    }

    public String getEnableTime()
    {
        // EnableTime is read as seconds since the epoch.
        int time = (Integer) resource.getAttribute(moid, "EnableTime");

        Calendar calender = Calendar.getInstance();
        // Multiplying by 1000L keeps the product in long; 1,700,000,000 * 1000 would overflow int.
        calender.setTimeInMillis(time * 1000L);

        Date date = calender.getTime();

        AxxDateFormat sdf = new AxxDateFormat();
        // The time is shown in the system time zone taken from SOAMUtil, not in the client's
        // default zone.
        sdf.setTimeZone(SOAMUtil.getSystemTimeZone());

        return sdf.format(date);
    }

    @SuppressWarnings("unchecked")
    public AxxEnum getSOAMActiveFTP() throws Exception
    {
        Integer soamActiveFTP = (Integer) resource.getAttribute(moid, "SOAMActiveFTP");

        SnmpResource snmpResource = (SnmpResource) context.getResource();
        // Reads the index, alias and address columns of the FTP configuration table, asking for up
        // to 999 rows.
        SnmpTable ftpManagerTable = snmpResource.getAdapter().getTable("xfDcnFTPConfigEntry",
                new String[] {"xfDcnFTPConfigIndex", "xfDcnFTPConfigAlias", "xfDcnFTPConfigAddress"}, 999,
                null);

        AxxEnumConstraint ftpServerList = new AxxEnumConstraint();
        for(int i = 0; i < ftpManagerTable.getRowCount(); i++)
        {
            Integer index = (Integer) ftpManagerTable.getValueAt(i, "xfDcnFTPConfigIndex");
            String siteName = (String) ftpManagerTable.getValueAt(i, "xfDcnFTPConfigAlias");
            String address = (String) ftpManagerTable.getValueAt(i, "xfDcnFTPConfigAddress");

            ftpServerList.addValue(index.intValue(), siteName + " (" + address + ")", null);
        }

        // The enum carries the current active FTP index, with the constraint listing the available
        // servers.
        return new AxxEnum(soamActiveFTP.intValue(), ftpServerList);
    }
}
