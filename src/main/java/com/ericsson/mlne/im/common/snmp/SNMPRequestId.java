/*
 * Builds a user-facing error text for an SNMP request bean from the SNMPErrStatus column of an
 * error table linked to it. The table reference is read as an attribute, resolved through the
 * management server, and each row's status is appended as one line.
 */
package com.ericsson.mlne.im.common.snmp;

import com.ericsson.mlne.im.common.MrBean;

import java.util.NoSuchElementException;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

public class SNMPRequestId extends MrBean
{
	private static final long serialVersionUID = -2868511891282562198L;
	
	private static final Logger logger = Logger.getLogger();

	public SNMPRequestId(MBeanInfo info)
	{
		super(info);
	}
	
	public String getUserErrorMessage()
	{
		String result = "";
		
		String[] columns = { "SNMPErrStatus" };

		// The attribute name is the text after the last dot, "SNMPErrConfigStatusTable".
		int lastDotIndex = "com.ericsson.mlne.im.common.snmp.SNMPErrConfigStatusTable".lastIndexOf(".");
		String tableName = "com.ericsson.mlne.im.common.snmp.SNMPErrConfigStatusTable".substring(lastDotIndex + 1);

		Object object = getAttribute(tableName);
		// If the attribute is absent or is not a TableRef, an empty string is returned.
		if (object instanceof TableRef)
		{
			TableRef tableRef = (TableRef) object;
			try
			{
				AxxMBTableMBean errorTextTable = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), context
						.getManagementServer());
	
				AxxIterator<?> it;
				it = errorTextTable.getRowIterator(columns);
				while (it.hasNext())
				{
					MoAttributeList list = (MoAttributeList) it.next();
					// Each row adds its value plus "\r\n", so rows "a" and "b" give "a\r\nb\r\n".
					result += list.getAttribute("SNMPErrStatus").getValue().toString() + "\r\n";
				}
			}
			catch (ClassNotFoundException e)
			{
				// Failures are only logged; lines already appended are still returned.
				logger.error(e);
			}
			catch (NoSuchElementException e)
			{
				logger.error(e);
			}
		}
		
		return result;
	}
}
