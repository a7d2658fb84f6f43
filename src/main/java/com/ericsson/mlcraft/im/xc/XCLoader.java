package com.ericsson.mlcraft.im.xc;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.expr.IWhere;

/**
 * This interface defines the requirements for query implementation.
 * @see XCFabric
 */
public interface XCLoader extends XcConstants  {

	/**
	 * One shared empty iterator for loaders with nothing to return.
	 */
	public static final AxxIterator<?> EMPTY_ITERATOR = EmptyIterator.getInstance();


	/**
	 * @param select the selected attributes
     * @param where the query filter
     * @return Iterator with the query result
	 */
	AxxIterator<?> query(String[] select, IWhere where);

}
