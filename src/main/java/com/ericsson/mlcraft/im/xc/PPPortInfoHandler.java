/*
 * Lists the ports that can serve as cross-connect end points, as port-info rows. The constructor
 * reads the select attribute info and the constraint container id, and builds one shared iterator
 * template, sdhItTemplate, from the IdToList transformer and the SdhFillClosure closure. query
 * collects RS ports that are not of the LTU RS class, then every VC12 port plus the fixed
 * all-ports MOID. It runs both lists through that template and chains the results. Each row is a
 * PPPortInfo whose identity, equality and ordering rest only on its "Id" attribute.
 */
package com.ericsson.mlcraft.im.xc;

import com.ericsson.mlcraft.IMC;

import java.util.ArrayList;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorStack;
import no.dravivio.common.ChainedAxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.config.ContId;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.common.xc.AbstractXcTypeHandler;
import no.dravivio.im.common.xc.PortInfo;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.RID;

import org.apache.commons.collections.Closure;
import org.apache.commons.collections.Transformer;

/**
 * GUI client PP PortInfo class
 */
public class PPPortInfoHandler extends AbstractXcTypeHandler implements XcConstants, IMC {
	/** Logger */
	protected static Logger log = Logger.getLogger();
	/** Attribute info */
	private MBeanAttributeInfo[] xcSelectInfo = null;
	/** container id */
	private ContId containerId = null;
	/** Context */
	private MBeanContext context;

	/**
	 * PP port info class
	 */
	public static class PPPortInfo extends PortInfo {
		/** serialversion uid */
		private static final long serialVersionUID = 5247413060144881522L;

		@Override
		public String toString() {
			return toColumnString();
		}

		@Override
		public int hashCode() {
			// The hash is taken from the Id alone, so it agrees with equals below.
			MOID idA = (MOID) getValue("Id");
			return idA.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			// Two port infos are equal only when both carry a non-null Id and the Ids are equal,
			// so rows without an Id never match anything, not even themselves.
			boolean res = false;
			if (o != null) {
				PortInfo p = (PortInfo) o;
				MOID idA = (MOID) getValue("Id");
				MOID idB = (MOID) p.getValue("Id");
				if (idA != null && idB != null)
					res = idA.equals(idB);
			}
			return res;
		}

		public int compareTo(Object o) {
			PortInfo p = (PortInfo) o;
			MOID idA = (MOID) getValue("Id");
			MOID idB = (MOID) p.getValue("Id");
			// Ordering follows MOID ordering of the Ids.
			return idA.compareTo(idB);
		}
	}

	/**
	 * Constructor
	 * @param context
	 * @param xcMBeanClass
	 */
	public PPPortInfoHandler(MBeanContext context, String xcMBeanClass) {
		// xcSelectInfo and containerId must be set before any iteration, because SdhFillClosure
		// reads both when it fills each row.
		xcSelectInfo = getAttInfos(context, xcMBeanClass);
		containerId = new ContId(context.getResource().getConstraintRepository().getId().getId());

		this.context = context;
		
		// A single pseudo-port MOID that query appends to the VC12 list.
		allMoid = new MOID("com.ericsson.mlcraft.im.xc.AllPorts","All:0",context.getResource().getRID());

		// The pushed transformer turns each MOID into a PPPortInfo holding only its Id, and the
		// closure then adds the select info, Layer and Groups.
		sdhItTemplate = new AxxIteratorStack<MOID>(null);
		sdhItTemplate.push(new IdToList());
		sdhItTemplate.push(new SdhFillClosure());
	}


	/**
	 * Constraint container id property accessor
	 * @return the containerId
	 */
	public ContId getConstraintConstainerId() {
		return containerId;
	}


	/**
	 * Id to list transformer
	 */
	public static class IdToList implements Transformer {

		/* (non-Javadoc)
		 * @see org.apache.commons.collections.Transformer#transform(java.lang.Object)
		 */
		@Override
		public Object transform(Object arg) {
			// The row is a PPPortInfo, so its equals, hashCode and compareTo work on the Id set
			// here.
			MOID moid = (MOID) arg;
			AttributeList aList = new PPPortInfo();
			aList.add(new Attribute("Id", moid));
			return aList;
		}

	}

	/**
	 * Closure for filling SDH mbean attributes
	 */
	private class SdhFillClosure implements Closure {
		@Override
		public void execute(Object o) {
			PortInfo info = (PortInfo) o;
			info.setSelectInfo(xcSelectInfo);
			// Every row gets the same layer value, 1 of the SXU_XC_LAYER_RATES enum, bound to the
			// handler's constraint container.
			AxxEnum layer = new AxxEnum(1, "SXU_XC_LAYER_RATES");
			layer.setContainerId(containerId);
			info.add(new Attribute("Layer", layer));
			// Groups
			info.add(new Attribute("Groups", new Attribute("Layer", layer)));
		}
	}

	/** Iterator for SDH Resource/VC12 */
	protected AxxIteratorStack<MOID> sdhItTemplate = null;

	/** All ports moid */
	private MOID allMoid = null;

	/**
	 * Sets the select info on the given port info.
	 * @param portInfo
	 */
	public void addSelectInfo(PortInfo portInfo) {
		portInfo.setSelectInfo(xcSelectInfo);
	}

	/**
	 * Create a reduced AxxEnum based on a constraint value filter.
	 * 
	 * @param orgEnum not manipulated by this method.
	 * @param excludeFilter
	 * @param defValue
	 * @return reduced AxxEnum (dynamic constraint).
	 */
	protected AxxEnum createReducedEnum(AxxEnum orgEnum, int[] excludeFilter,
			int defValue) {
		// The returned enum holds defValue without checking it against the values kept below.
		AxxEnum _enum = new AxxEnum(defValue);
		AxxEnumConstraint orgConstr = (AxxEnumConstraint) orgEnum
				.getConstraint();
		// The new constraint takes the original id with an "xc:" prefix, so it is separate from
		// the original, which is left unchanged.
		AxxEnumConstraint newConstr = new AxxEnumConstraint("xc:"
				+ orgConstr.getConstraintId());
		AxxEnum[] valueSet = orgConstr.getAxxValueSet();
		// For example, original values {1,2,3} with excludeFilter {2} keep 1 and 3 with their
		// labels and descriptions. An empty filter copies every value.
		for (int i = 0; i < valueSet.length; i++) {
			AxxEnum tmpEnum = valueSet[i];
			int tmpValue = tmpEnum.value();
			boolean exclude = false;
			for (int j = 0; j < excludeFilter.length; j++) {
				int tmpExclude = excludeFilter[j];
				if (tmpExclude == tmpValue) {
					exclude = true;
					break;
				}
			}
			if (!exclude) {
				newConstr.addValue(tmpValue, tmpEnum.getLabel(), tmpEnum
						.getDescription());
			}
		}
		_enum.setDynamicConstraint(newConstr);
		return _enum;
	}
	
	/**
	 * GUI query
	 */
	public AxxIterator<MOID> query(String[] select, IWhere where) {		
		MOIDList sdhRes = null;
		RID rid = context.getResource().getRID();
		
		MOIDList sdhResTmp = context.getManagementServer().
		queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.RS","RS:*",rid));

		sdhRes = new MOIDList();
		
		ArrayList<MOID> tempRs = new ArrayList<MOID>();
		// skip RS instances that belong to an LTU
		for(int i =0; i< sdhResTmp.size(); i++){
			MOID m = sdhResTmp.get(i);
			MOIDList lturs = context.getManagementServer().queryMBeans
			(new MOID("com.ericsson.mlne.im.common.interfaces.RS","RS:"+m.getObjectId(),rid));
		
			if(!lturs.get(0).getClassname().equals("com.ericsson.mlne.im.app.ltu.interfaces.LTU_RS")){
				tempRs.add(lturs.get(0));
			}		    		    		
		}

		sdhRes.addAll(tempRs);

		ChainedAxxIterator<MOID> chain = new ChainedAxxIterator<MOID>();
		
		// The RS rows come first in the chain, followed by the VC12 rows with allMoid at their
		// end.
		chain.add(sdhItTemplate.createIterator(sdhRes.iterator()));
		sdhRes = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.app.sxu.interfaces.VC12", null, rid));
		sdhRes.add(allMoid);
		chain.add(sdhItTemplate.createIterator(sdhRes.iterator()));
		return chain;
	}
}
