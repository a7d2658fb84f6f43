/*
 * Declares a managed-object query contract: per-kind attribute metadata for select and where
 * clauses, an iterator-returning query, and attribute lookup by MOID and names.
 */
package no.dravivio.im.common.fabric;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;

public interface IQueryMBean extends Mo, IQuery {
    public MBeanAttributeInfo[] getSelectInfo(int kind);

    public MBeanAttributeInfo[] getWhereInfo(int kind);

    public AxxIterator query(int kind, String[] select, IWhere where);

    public AttributeList getAttributes(MOID moid, String[] names);
}
