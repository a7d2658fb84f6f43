/*
 * Contract for loaders that answer a select list and a where clause with an iterator.
 */
package no.dravivio.im.xc;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.expr.IWhere;

public interface XCLoader extends XcConstants
{
	AxxIterator EMPTY_ITERATOR = EmptyIterator.getInstance();
	
	AxxIterator query(String[] select, IWhere where);

}
