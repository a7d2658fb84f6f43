package com.ericsson.mlcraft.im.xc;

import com.ericsson.mlcraft.IMC;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.ChainedAxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.mgt.MBeanContext;

/**
 * This class is a ports handler.
 */
public class TpPortHandler extends AbstractXcTypeHandler implements XcConstants, IMC {
	
	/** Shared logger. */
	protected static Logger log = Logger.getLogger(); 
	
	private MBeanContext context = null;
	
	public TpPortHandler(MBeanContext context){
	  this.context = context;
	}

	/**
	 * Returns an empty ChainedAxxIterator.
	 * @param selectInfo
	 * @param whereInfo
	 * @return an empty iterator
	 */
	public AxxIterator<?> query(String[] selectInfo, IWhere whereInfo) {
 		// Always returns an empty chain; port queries for this handler produce no rows.
 		ChainedAxxIterator<?> chain = new ChainedAxxIterator();
		
		return chain;
	}

}
