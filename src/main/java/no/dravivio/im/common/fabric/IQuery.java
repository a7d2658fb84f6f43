package no.dravivio.im.common.fabric;

import no.dravivio.common.AxxIterator;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;

/**
 * Query access to the objects of a domain, by kind of object: the columns that may be selected and
 * used in a where clause for each kind, and the plain query by column names and attribute values.
 */
public interface IQuery {

    /**
     * @param kind the kind of object
     * @return the columns that may be selected for the kind
     */
    public MBeanAttributeInfo[] getSelectInfo(int kind);

    /**
     * @param kind the kind of object
     * @return the columns that may be used in a where clause for the kind
     */
    public MBeanAttributeInfo[] getWhereInfo(int kind);

    /**
     * Queries by the columns to select and the attribute values to match. Implementations that
     * only answer queries by kind reject it with UnsupportedOperationException.
     */
    public AxxIterator query(String[] select, AttributeList where);
}
