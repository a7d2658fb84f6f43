/*
 * Builds a text report of one network element's configuration as nested XML-style tags, reading
 * attributes through the management server starting from the root object. getReport writes fixed
 * root attributes and then walks several tables (SNMP managers, IP routes, sync sources, OSPF
 * areas, PPP interfaces) by turning each table reference into a table proxy and visiting its row
 * objects. The network sync, OSPF and PPP sections are considered only when the element reports
 * the IsCNX10 flag, and the private CN710, CN810 and CN810_R2 checks further decide which of those
 * parts are written. The three caught exception types are logged and the text built so far is
 * returned.
 */
package com.ericsson.mlcn.report;

import com.ericsson.mlcraft.report.AbstractReportGenerator;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class NetworkElementReportGenerator extends AbstractReportGenerator
{
	public NetworkElementReportGenerator(MOID rootMoid)
	{
		super(rootMoid);
	}

	public String getReport()
	{
		// All sections append into this one buffer; on a caught exception it is returned as is, so
		// the text can stop mid-section without its closing tags.
		StringBuffer reportContents = new StringBuffer();

		try
		{
			appendNewLine(reportContents, "<NEConfiguration>");
			appendReportElement(reportContents, rootMoid, "Name", null, null);
			appendReportElement(reportContents, rootMoid, "NELocation", null, null);
			appendReportElement(reportContents, rootMoid, "Contact", null, null);
			appendReportElement(reportContents, rootMoid, "IPAddress", null, null);
			appendReportElement(reportContents, rootMoid, "IPSubnetMask", null, null);
			appendReportElement(reportContents, rootMoid, "IPDefaultGateway", null, null);
			appendReportElement(reportContents, rootMoid, "DHCPAddress", null, null);
			appendReportElement(reportContents, rootMoid, "SiteSwitchModeReportContent", null, null);
			appendReportElement(reportContents, rootMoid, "DcnNTPAddress", null, null);
			appendReportElement(reportContents, rootMoid, "DcnNTPStatus", null, null);
			appendReportElement(reportContents, rootMoid, "SystemClock", null, new DateToDateTimeMediumConverter());

			// SNMP Manager
			TableRef tableRef = (TableRef) mgtServer.getAttribute(rootMoid, "SNMPManagerTable");
			// Table attributes come back as a TableRef; the table is reached by creating a proxy
			// for the referenced object on the same server, and getRows gives one object per row,
			// each read below for its own attributes.
			AxxMBTableMBean snmpManagerTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
					mgtServer);
			MOID[] snmpManagerRows = snmpManagerTable.getRows();
			appendNewLine(reportContents, "<SNMPManagers>");

			// SendAlarmsAndEvents is a root attribute but is written inside the SNMPManagers
			// block, ahead of the per-manager entries; with no rows the block holds only this
			// element.
			appendReportElement(reportContents, rootMoid, "SendAlarmsAndEvents", null,
					new BooleanToEnableStatusConverter());
			for ( int i = 0; i < snmpManagerRows.length; i++ )
			{
				appendNewLine(reportContents, "<SNMPManager>");
				appendReportElement(reportContents, snmpManagerRows[i], "IPAddress", null, null);
				appendReportElement(reportContents, snmpManagerRows[i], "Port", null, null);
				appendReportElement(reportContents, snmpManagerRows[i], "Version", null, null);
				appendNewLine(reportContents, "</SNMPManager>");
			}
			appendNewLine(reportContents, "</SNMPManagers>");

			appendReportElement(reportContents, rootMoid, "TimeZone", null, null);
			appendReportElement(reportContents, rootMoid, "TimeContinent", null, null);
			appendReportElement(reportContents, rootMoid, "TimeCity", null, null);

			appendReportElement(reportContents, rootMoid, "AlarmFilterTime", null, null);
			appendReportElement(reportContents, rootMoid, "PMStartTime", null, null);

			// Site Software Block.
			AttRef ftpConfigRef = (AttRef) mgtServer.getAttribute(rootMoid, "FtpConfig");
			// FTP values are read from the object that the root's FtpConfig reference points to,
			// not from the root itself.
			appendReportElement(reportContents, ftpConfigRef.getMoid(), "FTPAddress1", null, null);
			appendReportElement(reportContents, ftpConfigRef.getMoid(), "FTPUserName1", null, null);

			// Static Routes Block
			tableRef = (TableRef) mgtServer.getAttribute(rootMoid, "IPRoutingTable");
			AxxMBTableMBean staticRoutingTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),
					mgtServer);
			MOID[] staticRoutingRows = staticRoutingTable.getRows();
			appendNewLine(reportContents, "<StaticRoutings>");
			for ( int i = 0; i < staticRoutingRows.length; i++ )
			{
				// Only rows whose RouteProto enum value equals 3 are written; every other row is
				// skipped, so the StaticRoutings block can be empty even when the table has rows.
				if ( ((AxxEnum) mgtServer.getAttribute(staticRoutingRows[i], "RouteProto")).value() == 3 )
				{
					appendNewLine(reportContents, "<StaticRouting>");
					appendReportElement(reportContents, staticRoutingRows[i], "Destination", null, null);
					appendReportElement(reportContents, staticRoutingRows[i], "RouteMask", null, null);
					appendReportElement(reportContents, staticRoutingRows[i], "Gateway", null, null);
					appendNewLine(reportContents, "</StaticRouting>");
				}
			}
			appendNewLine(reportContents, "</StaticRoutings>");

			// SiteLAN
			AttRef siteLANref = (AttRef) mgtServer.getAttribute(rootMoid, "SiteLAN");
			// On CNX10 the Site LAN address and mask are taken from the root object's IPAddress
			// and IPSubnetMask, the same attributes written near the top, while other elements
			// read IPAddress and SubnetMask from the SiteLAN object.
			if ( MMUUtil.isCNX10(rootMoid) )
			{
				appendReportElement(reportContents, rootMoid, "IPAddress", "SiteLANIPAddress", null);
				appendReportElement(reportContents, rootMoid, "IPSubnetMask", "SiteLANSubnetMask", null);
			}
			else
			{
				appendReportElement(reportContents, siteLANref.getMoid(), "IPAddress", "SiteLANIPAddress", null);
				appendReportElement(reportContents, siteLANref.getMoid(), "SubnetMask", "SiteLANSubnetMask", null);
			}
			
			// Speed, MdiMdix and AutoNegotiate come from the SiteLAN object in both cases.
			appendReportElement(reportContents, siteLANref.getMoid(), "Speed", "SiteLANSpeed", null);
			appendReportElement(reportContents, siteLANref.getMoid(), "MdiMdix", "SiteLANMdiMdix", null);
			appendReportElement(reportContents, siteLANref.getMoid(), "AutoNegotiate", "SiteLANAutoNegotiate", null);
			
			// This flag is read again as a plain attribute, separately from the isCNX10 check
			// above, and alone decides whether the sync, OSPF and PPP sections are considered.
			boolean IsCNX10 = MMUUtil.getBooleanAttribute(rootMoid, "IsCNX10");
			if (IsCNX10)
			{
				Boolean IsCNX10Release2 = MMUUtil.getBooleanAttribute(rootMoid, "IsCNX10Release2");
				// True only for a Release 2 element that is none of CN710, CN810 or CN810_R2; for
				// example, IsCNX10Release2 true and IsCN810 true gives false, so the header
				// attribute reads false and SyncFormat and SyncSquelchControl are left out.
				Boolean IsCNX10Release2Original = ((IsCNX10Release2 && !isCN710(rootMoid)) && (!isCN810(rootMoid)) && (!isCN810_R2(rootMoid)));
				MOID NetworkSyncMoid = MMUUtil.getMoidAttribute(rootMoid, "NetworkSync");
				// Without a NetworkSync reference the whole CNX10NetworkSync section, tags
				// included, is skipped.
				if (null != NetworkSyncMoid)
				{
					MOID row;				
					appendNewLine(reportContents, "<CNX10NetworkSync>");
					// String concatenation writes the flag as the text true or false inside the
					// opening tag.
					appendNewLine(reportContents, "<GeneralSettings IsCNX10Release2=\""+ IsCNX10Release2Original+"\">");
					appendReportElement(reportContents, NetworkSyncMoid, "SyncEnable", "SyncEnable",new BooleanToEnableStatusConverter());
					appendReportElement(reportContents, NetworkSyncMoid, "SyncSwitchMode", "SyncSwitchMode", null);
					appendReportElement(reportContents, NetworkSyncMoid, "SyncSelectionMode", "SyncSelectionMode", null);
					appendReportElement(reportContents, NetworkSyncMoid, "NodeSquelching", "NodeSquelching",new BooleanToEnableStatusConverter());
					if (IsCNX10Release2Original)
					{
						appendReportElement(reportContents, NetworkSyncMoid, "SyncFormat", "SyncFormat", null);
					    appendReportElement(reportContents, NetworkSyncMoid, "SyncSquelchControl", "SyncSquelchControl", null);
					}
					appendNewLine(reportContents, "</GeneralSettings>");
					appendNewLine(reportContents, "<SyncSources>");
					AxxMBTableMBean sourceTable = MMUUtil.getAxxMBTable(NetworkSyncMoid, "SyncSourceTable");
					MOID[] srcRows = sourceTable.getRows();
					for ( int i = 0; i < srcRows.length; i++ )
					{
						row = srcRows[i];
						appendNewLine(reportContents, "<SyncSource>");
						// From here the shorter overload is used, passing the attribute name
						// twice; SignalDegraded is the one value in each row given a converter.
						appendReportElement(reportContents, row, "Status", "Status");
						appendReportElement(reportContents, row, "Priority", "Priority");
						appendReportElement(reportContents, row, "Module", "Module");
						appendReportElement(reportContents, row, "Interface", "Interface");
						appendReportElement(reportContents, row, "AssignedQuality", "AssignedQuality");
						appendReportElement(reportContents, row, "ActualQuality", "ActualQuality");
						appendReportElement(reportContents, row, "HoldOffTime", "HoldOffTime");
						appendReportElement(reportContents, row, "WaitTimeToRestore", "WaitTimeToRestore");
						appendReportElement(reportContents, row, "SignalDegraded", "SignalDegraded", new BooleanToYesNoConverter());
						appendReportElement(reportContents, row, "Lockout", "Lockout");
						appendReportElement(reportContents, row, "SSMSupport", "SSMSupport");
						appendNewLine(reportContents, "</SyncSource>");
					}
					appendNewLine(reportContents, "</SyncSources>");
					appendNewLine(reportContents, "</CNX10NetworkSync>");
				}
				
				// Uses the unfiltered Release 2 flag, so OSPF areas are written for CN710 and
				// CN810 elements too, unlike the two extra sync settings.
				if (IsCNX10Release2)
				{	
					// The DCN object is addressed directly by class, name and this element's
					// resource id rather than through a root attribute.
					MOID dcnMoid = new MOID("com.ericsson.mlne.im.fa.dcn.DCN", "DCN", rootMoid.getResourceId());
					AttRef ospfv2Ref = null;
					// A failure here is logged and leaves the reference null, which drops the OSPF
					// section without ending the report.
					try
					{
						ospfv2Ref = (AttRef) MgtUtil.getInstance().getAttribute(dcnMoid, "OSPFv2");
					} catch(Exception e)
					{
						log.error("Error occurs when getting OSPFv2 MOID", e);
					}
					
					AxxMBTableMBean OSPFConfigTable = (null == ospfv2Ref) ? null : MMUUtil.getAxxMBTable(ospfv2Ref.getMoid(),"OSPFConfigTable");
					if (null != OSPFConfigTable)
					{
						appendNewLine(reportContents, "<CNX10OSPF>");
						MOID[] areaRows = OSPFConfigTable.getRows();
						MOID row;
						for ( int i = 0; i < areaRows.length; i++ )
						{
							row = areaRows[i];
							appendNewLine(reportContents, "<Area>");
							appendReportElement(reportContents, row, "NetAddress", "NetAddress");
							appendReportElement(reportContents, row, "SubnetMask", "SubnetMask");
							appendReportElement(reportContents, row, "AreaID", "AreaID");
							appendReportElement(reportContents, row, "AreaType", "AreaType");
							appendNewLine(reportContents, "</Area>");
						}
						appendNewLine(reportContents, "</CNX10OSPF>");
					}				
				}

				// PPP interfaces are written only for CN710, CN810 or CN810_R2; each check reads
				// its flag separately and counts as false on any error.
				if (isCN710(rootMoid) || isCN810(rootMoid) || isCN810_R2(rootMoid))
				{			
					MOID dcnMoid = MMUUtil.getMoidAttribute(rootMoid, "DCN");
					AxxMBTableMBean pppInterfaceTable = MMUUtil.getAxxMBTable(dcnMoid, "PPPInterfaceTable");
					// A null table skips the PPP section; each interface row is wrapped in an Area
					// tag and several attributes are passed with a different second name, such as
					// Name with PPPInterface and MRUSize with Size.
					if (null != pppInterfaceTable)
					{	
						appendNewLine(reportContents, "<PPP>");
						MOID[] areaRows = pppInterfaceTable.getRows();
						MOID row;
						for ( int i = 0; i < areaRows.length; i++ )
						{
							row = areaRows[i];
							appendNewLine(reportContents, "<Area>");
							appendReportElement(reportContents, row, "Name", "PPPInterface");
							appendReportElement(reportContents, row, "AdminStatus", "AdminStatus");
							appendReportElement(reportContents, row, "Notifications", "EnableNotifications",	new BooleanToEnableStatusConverter());
							appendReportElement(reportContents, row, "IPAddress_IPv4", "IPAddress");
							appendReportElement(reportContents, row, "MRUSize", "Size");	
							appendNewLine(reportContents, "</Area>");
						}
						appendNewLine(reportContents, "</PPP>");
					}
				}
			} 			
			
			appendNewLine(reportContents, "</NEConfiguration>");
		} catch ( MBeanException e )
		{
			log.error(e);
		} catch ( OperationException e )
		{
			log.error(e);
		} catch ( ClassNotFoundException e )
		{
			log.error(e);
		}
		return reportContents.toString();
	}
	
	/**
	 * Reads the IsCN710 flag from the eqroot object that shares the given object's resource id;
	 * any exception, including a null flag failing to unbox, makes the result false.
	 */
	private boolean isCN710(MOID m)
	{
		MOID cn710 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m.getResourceId());
		try
		{
			return (Boolean) MgtUtil.getInstance().getAttribute(cn710, "IsCN710");
		} catch ( Exception e )
		{
			return false;
		}
	}
	/**
	 * Same lookup as isCN710 for the IsCN810 flag, with the same false on any error.
	 */
	private boolean isCN810(MOID m)
	{
		MOID cn810 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m.getResourceId());
		try
		{
			return (Boolean) MgtUtil.getInstance().getAttribute(cn810, "IsCN810");
		} catch ( Exception e )
		{
			return false;
		}
	}
	/**
	 * Same lookup for IsCN810_R2; together with the other two it excludes these models from the
	 * Release 2 sync settings and selects the PPP section.
	 */
	private boolean isCN810_R2(MOID m)
	{
		MOID cn810 = new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m.getResourceId());
		try
		{
			return (Boolean) MgtUtil.getInstance().getAttribute(cn810, "IsCN810_R2");
		} catch ( Exception e )
		{
			return false;
		}
	}
}
