/*
 * Builds a license report by following rootMoid's Licenses_POD attribute to a license feature
 * table, wrapping that table in a table MBean proxy, and writing one PODLicenses block per row
 * with number, name, installed and used values. MBean, operation and class-loading failures are
 * logged and the text built so far is returned, so a failure before the opening tag yields an
 * empty string.
 */
package com.ericsson.pod.report;

import com.ericsson.mlcraft.report.AbstractReportGenerator;

import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class PODLicensesReportGenerator extends AbstractReportGenerator
{
	
	public PODLicensesReportGenerator( MOID rootMoid )
	{		
		super( rootMoid );
	}
	
	public String getReport()
	{
		StringBuffer reportContents = new StringBuffer();

	    try 
		{
	    	AttRef att           = (AttRef)  mgtServer.getAttribute ( rootMoid               , "Licenses_POD"            );
	    	TableRef tableRef		= (TableRef)mgtServer.getAttribute ( att.getMoid()           , "LicenseFeatureTable_POD" );

	    	AxxMBTableMBean snmpManagerTable =  ( AxxMBTableMBean ) MBeanProxy.createInstance( tableRef.getMoid(), mgtServer);
	    	MOID[] snmpManagerRows = snmpManagerTable.getRows();
	    	
	    	appendNewLine( reportContents, "<PODLicensesConfiguration>" );
	    	
	    	// Rows are written in the order getRows returns them; an empty table yields only the
	    	// opening and closing PODLicensesConfiguration tags.
	    	for ( int i = 0; i < snmpManagerRows.length; i++ )
			{
				appendNewLine( reportContents, "<PODLicenses>" );
				appendReportElement( reportContents, snmpManagerRows[i], "Number"        , "Number"       , null );
				appendReportElement( reportContents, snmpManagerRows[i], "Name"          , "Name"         , null );
				appendReportElement( reportContents, snmpManagerRows[i], "Quantity"      , "Installed"    , null );
				appendReportElement( reportContents, snmpManagerRows[i], "Subscribed"    , "Used"         , null );
				appendNewLine( reportContents, "</PODLicenses>" );
			}
	    	
	    	appendNewLine( reportContents, "</PODLicensesConfiguration>" );
	    	
		}
		catch (MBeanException e) 
		{
			log.error( e );
		} 
		catch (OperationException e) 
		{
			log.error( e );
		} 
		catch (ClassNotFoundException e) 
		{
			log.error( e );
		}
		
		return reportContents.toString();
	
	}
   
}
