/*
 * Builds a license report as tagged text, with one row element per license list entry. getReport
 * first resolves the handler MOID from the NE managed object, then asks the management service for
 * the license lists and writes number, product name, installed quantity, used count and status per
 * row. Failed lookups or calls are logged and leave the report with only its outer Licenses tags.
 */
package com.ericsson.mlcraft.report;

import com.ericsson.mlne.im.barebone.misc.LicenseHandler;

import java.util.ArrayList;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.im.IMLookup;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.OperationException;

/**
 * Class responsible for collecting the license information of the network element.
 * 
 */
public class LicenseListReportGenerator extends AbstractReportGenerator
{

	/**
	 * Assigned only when the NE lookup in getReport succeeds, so a later call whose lookup fails
	 * reuses the earlier MOID, or null if none was ever set.
	 */
	private MOID lhMoid = null;

	private static final String REFRESH = "refresh";

	private static final String RETRIEVE_LICENSE_LIST = "getLicenseLists";

	public LicenseListReportGenerator(MOID rootMoid)
	{
		super(rootMoid);
	}

	/**
	 * Gets the License information, formats and write to string buffer
	 * 
	 * @return the license report as a String
	 */
	public String getReport()
	{
		final StringBuffer reportContents = new StringBuffer();
		ArrayList<LicenseHandler.LicenseList> licenselists = null;
		LicenseHandler.LicenseList licenseList = null;

		Mo neMo = IMLookup.getMo("com.ericsson.mlne.im.MLNE");
		if(neMo != null)
		{
			lhMoid = new MOID("com.ericsson.mlne.im.barebone.misc.LicenseHandler", "lh", //$NON-NLS-1$//$NON-NLS-2$
					neMo.getId().getResourceId());
		}

		// Reads through lhMoid, so this must follow the MOID assignment above.
		licenselists = getLicenseLists(); // get the latest information from nodes

		appendNewLine(reportContents, "<Licenses>");//$NON-NLS-1$

		// A null result from getLicenseLists gives zero iterations, leaving just the opening and
		// closing Licenses lines.
		for(int i = 0; licenselists != null && i < licenselists.size(); i++)

		{
			licenseList = licenselists.get(i);

			appendNewLine(reportContents, "<row>");

			appendReportElement(reportContents, "Number", licenseList.getprodNumber());//$NON-NLS-1$
			appendReportElement(reportContents, "Prodname", licenseList.getProdName());//$NON-NLS-1$
			// Numeric fields are written as decimal strings, for example a quantity of 5 becomes
			// "5".
			appendReportElement(reportContents, "Installed", Long.toString(licenseList.getQuantity()));//$NON-NLS-1$
			appendReportElement(reportContents, "Used", Long.toString(licenseList.getSubscribed()));//$NON-NLS-1$
			appendReportElement(reportContents, "Status", Integer.toString(licenseList.getStatus()));//$NON-NLS-1$

			appendNewLine(reportContents, "</row>");//$NON-NLS-1$
		}
		appendNewLine(reportContents, "</Licenses>");//$NON-NLS-1$

		return reportContents.toString();
	}

	/**
	 * Invokes the handler's refresh operation when lhMoid is set; failures are logged, not thrown.
	 */
	private void refreshLicenses()
	{
		if(lhMoid != null)
		{
			try
			{
				MgtUtil.getInstance().getMgtService().invoke(lhMoid, REFRESH, null, null);
			}
			catch(MBeanException e)
			{
				log.error("refreshLicenses() got MBeanException.", e);
			}
			catch(OperationException e)
			{
				log.error("refreshLicenses() got OperationException.", e);
			}
		}
		else
		{
			log.error("got null MOID for LicenseHandler");
		}
	}

	/*
	 * get the license lists from the LicenseHandler; null if they could not be retrieved
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<LicenseHandler.LicenseList> getLicenseLists()
	{
		ArrayList<LicenseHandler.LicenseList> licenseLists = null;

		if(lhMoid != null)
		{
			try
			{
				// The invoke result is cast without a check, so its element type is assumed rather
				// than verified here.
				licenseLists = (ArrayList<LicenseHandler.LicenseList>) MgtUtil.getInstance().getMgtService().invoke(lhMoid, RETRIEVE_LICENSE_LIST, null, null);
			}
			catch(MBeanException e)
			{
				log.error("getLicenseLists() got MBeanException.", e);
			}
			catch(OperationException e)
			{
				log.error("getLicenseLists() got OperationException.", e);
			}
		}
		else
		{
			log.error("got null MOID for LicenseHandler");
		}

		return licenseLists;
	}
}
