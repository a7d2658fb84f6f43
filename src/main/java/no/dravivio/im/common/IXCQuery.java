package no.dravivio.im.common;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;

/**
 * Interface which performs raw query for mgt commands
 */
public interface IXCQuery 
{ 
	/**
	 * Attribute descriptions allowed in a where clause for the given concurrency type.
	 */
	MBeanAttributeInfo[] getWhereInfo(int concurrencyType);

   	MBeanAttributeInfo[] getSelectInfo(int concurrencyType);

	AxxIterator query(String[] classNames, AttributeList where);

}
