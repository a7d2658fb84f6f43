/*
 * Answers free termination point queries for the cross-connect fabric. The filter must carry a PP
 * or WAN Type and a Layer. The handler asks its TpLoader for candidate MOIDs, then reads a fixed
 * set of attributes for each one from the management server and returns those attribute lists. In
 * WAN context, candidates whose Id has the SXU VC12 interface class are dropped. A candidate whose
 * attribute read fails is logged and left out, so the result can be shorter than the loader's
 * list.
 */
package com.ericsson.mlcraft.im.xc;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

public class TpHandler extends AbstractXcTypeHandler implements XcConstants{

	private static final Logger log = Logger.getLogger();

	// Loader class to get trail terminations that are free
	private TpLoader loader = null;

	/**
	 * Attributes read for each candidate. "Id" must stay in this list because the WAN VC12 check
	 * reads it from the returned AttributeList.
	 */
	private static final String[] beanAttributes = {"Id","A", "Availability", "Type", "License"};
	
	/**
	 * Used in query to reach the management server for each candidate's attributes.
	 */
	private final MBeanContext context;

	/**
	 * Registers the VC4, VC3 and VC12 free termination point classes as supported, and takes the
	 * select info from the FreeTP class through the context.
	 */
	public TpHandler(MBeanContext context, TpLoader tpLoader){
		this.context = context;
		this.loader = tpLoader;

		addSupportedClass(XcConstants.CN_XCTP_VC4);
		addSupportedClass(XcConstants.CN_XCTP_VC3);
		addSupportedClass(XcConstants.CN_XCTP_VC12);
		setSelectInfoFromMBean(XcConstants.CN_FREETP, context);
	}

	@Override
	public AxxIterator<?> query(String[] selectInfo, IWhere whereNa){
		
		AxxIterator<?> it = EmptyIterator.getInstance();

		// Type 1 is PP and Type 0 is WAN. Any other value, for example 2, throws here before the
		// loader or server is touched.
		if (!(isPPXCContext(whereNa) || isWANXCContext(whereNa))) {
			throw new IllegalArgumentException("Only PP and WAN connections are supported!");
		}
		
		List<AttributeList> tpAttributesList = new ArrayList<AttributeList>();

		// Look up layer
		Integer layer = getFilterInt(whereNa, "Layer");
		// A null from getFilterInt goes to the else branch and throws, so every query needs a
		// Layer.
		if (layer != null) {
			// Get a list of possible Tps
			AxxIterator<?> potentialTpList = loader.query(selectInfo, whereNa);
			AttributeList tpAtts;

			// Check their availability
			while (potentialTpList.hasNext()) {
				// The cast relies on the loader yielding MOIDs, which TpLoader does.
				MOID tpMoid = (MOID) potentialTpList.next();
				try {
				tpAtts = context.getManagementServer().getAttributes(tpMoid, beanAttributes);
				if(isWANXCContext(whereNa)){
				    // VC12 interfaces are skipped for WAN connections
				    MOID TpMoid = (MOID)tpAtts.getAttribute("Id").getValue();
				    // The class name compared is the one in the fetched Id attribute, not the
				    // candidate's own MOID class.
				    if("com.ericsson.mlne.im.app.sxu.interfaces.VC12".equals(TpMoid.getClassname())){
				     continue;
				    }
				 }
				tpAttributesList.add(tpAtts);
 				} catch (MBeanException e) {
					log.error(e);
				} catch (OperationException e) {
					log.error(e);
				}
			}

			it = (AxxIterator<?>)new AxxIteratorWrapper(tpAttributesList.iterator());
		} else {
			throw new IllegalArgumentException("Need layer for tp query");
		}
		return it;
	}

	/**
	 * True only when the filter's Type is the Integer 1. The filter must be an AttributeList, and
	 * Type must be present, or the cast or unboxing fails.
	 */
	private boolean isPPXCContext(IWhere attrs){
		boolean res = false;
		Integer type = (Integer) ((AttributeList) attrs).getValue(ATTR_TP_TYPE);
		if (type.intValue() == 1) {
			res = true;
		}
		return res;
	}

	/**
	 * True only when the filter's Type is the Integer 0.
	 */
	private boolean isWANXCContext(IWhere attrs){
	  boolean res = false;
	  Integer type = (Integer) ((AttributeList) attrs).getValue(ATTR_TP_TYPE);
	  if (type.intValue() == 0) {
	    res = true;
	  }
	  return res;
	 }

 
}
