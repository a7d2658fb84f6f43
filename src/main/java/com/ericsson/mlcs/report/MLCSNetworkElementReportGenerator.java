/*
 * Builds a text report of a network element's configuration, wrapped in an NEConfiguration
 * element. It reads attributes of the root object through the inherited appendReportElement helper
 * and appends them one at a time to a single buffer. It also walks every row of the SNMP manager
 * and IP routing tables, and then reads a SiteLAN object that the root's "SiteLAN" attribute
 * refers to. Any management error is logged, and the text built up to that point is returned.
 */
package com.ericsson.mlcs.report;

import com.ericsson.mlcraft.report.AbstractReportGenerator;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class MLCSNetworkElementReportGenerator extends AbstractReportGenerator {

    /**
     * The given MOID goes to the superclass, and getReport reads it back as rootMoid, the object
     * every top-level attribute comes from.
     */
    public MLCSNetworkElementReportGenerator(final MOID rootMoid) {
        super(rootMoid);
    }

    public String getReport() {
        // A failure partway through leaves the text already appended in this buffer, and that text
        // is returned. The result can therefore end without its closing tags.
        StringBuffer reportContents = new StringBuffer();

        try {
            // Start of tag for NE configuration
            appendNewLine(reportContents, "<NEConfiguration>");
            // NE general configuration
            appendReportElement(reportContents, rootMoid, "Name", null, null);
            appendReportElement(reportContents, rootMoid, "NELocation", null, null);
            appendReportElement(reportContents, rootMoid, "Contact", null, null);
            appendReportElement(reportContents, rootMoid, "IPAddress", null, null);
            appendReportElement(reportContents, rootMoid, "IPSubnetMask", null, null);
            appendReportElement(reportContents, rootMoid, "IPDefaultGateway", null, null);

            // DHCP configuration
            appendReportElement(reportContents, rootMoid, "DHCPAddress", null, null);

            // NTP configuration
            appendReportElement(reportContents, rootMoid, "DcnNTPAddress", null, null);
            appendReportElement(reportContents, rootMoid, "DcnNTPStatus", null, null);
            // SystemClock is the only general attribute given a converter, here
            // DateToDateTimeMediumConverter, for its value.
            appendReportElement(reportContents, rootMoid, "SystemClock", null, new DateToDateTimeMediumConverter());

            // Get SNMP managers configuration
            TableRef tableRef = (TableRef) mgtServer.getAttribute(rootMoid, "SNMPManagerTable");
            // The table attribute yields a TableRef, and a proxy built on its MOID returns one
            // MOID per row. Each row MOID is then used as the object for that row's attributes.
            AxxMBTableMBean snmpManagerTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), mgtServer);
            MOID[] snmpManagerRows = snmpManagerTable.getRows();
            appendNewLine(reportContents, "<SNMPManagers>");
            // SendAlarmsAndEvents comes from the root object, not from a table row. It sits inside
            // SNMPManagers ahead of the per-manager entries, so it still appears when the table
            // has no rows.
            appendReportElement(reportContents, rootMoid, "SendAlarmsAndEvents", null, new BooleanToEnableStatusConverter());

            // Each manager row becomes one SNMPManager element holding IPAddress, Port and Version
            // read from that row's MOID. With zero rows the SNMPManagers element holds only the
            // alarm setting.
            for (int i = 0; i < snmpManagerRows.length; i++) {
                appendNewLine(reportContents, "<SNMPManager>");
                appendReportElement(reportContents, snmpManagerRows[i], "IPAddress", null, null);
                appendReportElement(reportContents, snmpManagerRows[i], "Port", null, null);
                appendReportElement(reportContents, snmpManagerRows[i], "Version", null, null);
                appendNewLine(reportContents, "</SNMPManager>");
            }

            appendNewLine(reportContents, "</SNMPManagers>");

            // Time and location configuration
            appendReportElement(reportContents, rootMoid, "TimeZone", null, null);
            appendReportElement(reportContents, rootMoid, "TimeContinent", null, null);
            appendReportElement(reportContents, rootMoid, "TimeCity", null, null);
            appendReportElement(reportContents, rootMoid, "AlarmFilterTime", null, null);
            appendReportElement(reportContents, rootMoid, "PMStartTime", null, null);

            // FTP configuration
            appendReportElement(reportContents, rootMoid, "FTPAddress1", null, null);
            appendReportElement(reportContents, rootMoid, "FTPUserName1", null, null);

            // Get static routings configuration
            tableRef = (TableRef) mgtServer.getAttribute(rootMoid, "IPRoutingTable");
            AxxMBTableMBean staticRoutingTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), mgtServer);
            MOID[] staticRoutingRows = staticRoutingTable.getRows();
            appendNewLine(reportContents, "<StaticRoutings>");

            // Each route row produces Destination, RouteMask and Gateway. An empty table leaves an
            // empty StaticRoutings element.
            for (int i = 0; i < staticRoutingRows.length; i++) {
                appendNewLine(reportContents, "<StaticRouting>");
                appendReportElement(reportContents, staticRoutingRows[i], "Destination", null, null);
                appendReportElement(reportContents, staticRoutingRows[i], "RouteMask", null, null);
                appendReportElement(reportContents, staticRoutingRows[i], "Gateway", null, null);
                appendNewLine(reportContents, "</StaticRouting>");
            }

            appendNewLine(reportContents, "</StaticRoutings>");

            // Get SiteLAN configuration
            AttRef siteLANref = (AttRef) mgtServer.getAttribute(rootMoid, "SiteLAN");
            // These calls pass a prefixed name such as "SiteLANIPAddress" as the third argument,
            // unlike the root's IPAddress and IPSubnetMask calls, which pass null.
            appendReportElement(reportContents, siteLANref.getMoid(), "IPAddress", "SiteLANIPAddress", null);
            appendReportElement(reportContents, siteLANref.getMoid(), "SubnetMask", "SiteLANSubnetMask", null);
            appendReportElement(reportContents, siteLANref.getMoid(), "Speed", "SiteLANSpeed", null);
            appendReportElement(reportContents, siteLANref.getMoid(), "MdiMdix", "SiteLANMdiMdix", null);
            appendReportElement(reportContents, siteLANref.getMoid(), "AutoNegotiate", "SiteLANAutoNegotiate", null);

            // End of tag for NE configuration
            appendNewLine(reportContents, "</NEConfiguration>");
        }
        catch (MBeanException e) {
            // Every caught exception is only logged, never rethrown. Callers cannot tell a failed
            // report from a complete one except by its content.
            log.error(e);
        }
        catch (OperationException e) {
            log.error(e);
        }
        catch (ClassNotFoundException e) {
            log.error(e);
        }

        return reportContents.toString();
    }
}
