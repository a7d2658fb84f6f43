/*
 * Picks a CVlanID for a new row of a CVLAN table. It collects the ids already in the table and
 * reads the maximum number of CVLANs from the matching SwitchPortConfig_UNI managed object. It
 * then searches upward for the first unused value below that maximum. supportsZeroCVLANID decides
 * whether the search starts at 0 or 1, and also which range constraint the new value carries into
 * propertyValueChange.
 */
package com.ericsson.mlne.im.fa.ethernet_bridge.rules;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.client.gui.table.AxxMBTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.rule.AbstractDefaultRule;
import no.dravivio.mgt.rule.inf.IContextProvider;

/**
 * Ensures a unique id for each new row
 */
public class CVLanIdGenerationRule extends AbstractDefaultRule
{
	/**
	 * Default Constructor
	 */
	public CVLanIdGenerationRule() {
		super( new String[] { "CVlanID" },"CVlanID");
		setReturnSynchronousResult(false);
	}

	public AttributeList evaluate(final Object context,
			final AttributeList inAtts, final IContextProvider contextProvider,
			final Object userData) {

		// Range constraints for the new id: 1..4094 when zero is not allowed, and 0..4094 when it
		// is.
		final AxxIntConstraint clvanidOld = AxxIntConstraint.create("1..4094",  "Value must be between 1 and 4094");

		final AxxIntConstraint clvanidWithZero = AxxIntConstraint.create("0..4094",  "Value must be between 0 and 4094");

		// get the existing cvlan rows
		final Object[] cvlans = contextProvider.getContexts();
		if(cvlans == null || inAtts==null){
			return null;
		}

		final Attribute attribute= inAtts.getAttribute("CVlanID");
		if ((context != null)){
			// only do this when a new row has been created
			return null;
		}

		// Null ids are skipped; the others are kept as AxxInteger values for the search.
		final List<Object> usedCVlans = new ArrayList<Object>();
		for(int i = 0; i < cvlans.length; i++) {
			final Map cvlan = (Map) cvlans[i];
			final Object id = cvlan.get("CVlanID");
			if(id!=null){
				usedCVlans.add(id);
			}
		}
		// remove the current cvlanID, as the current cvlanID will be in the used cvlans
		if(((AxxInteger)usedCVlans.get(usedCVlans.size()-1)).value() == ((AxxInteger)attribute.getValue()).value()){
			usedCVlans.remove(usedCVlans.size()-1);
		}

		final AxxMBTableModel tblModel = (AxxMBTableModel)contextProvider ;
		final RID rid = tblModel.getMOID().getResourceId();
		final OID oid = tblModel.getMOID().getObjectId();
		// The UNI port object shares the table's object id and resource id, so both attribute
		// reads below go to the port this table belongs to.
		final MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfig_UNI",oid.toString(),rid);
		int max_cvlans = 0;

		// If the read fails, the maximum stays 0, so the search loop does not run and the start
		// index is used as it is.
		try {
			max_cvlans = (Integer) MgtUtil.getInstance().getMgtService().getAttribute(moid,"MaximumNumberOfCVLAN");
		} catch (final MBeanException e) {
			Logger.getLogger().error(e); // should not fail
		} catch (final OperationException e) {
			Logger.getLogger().error(e); //should not fail
		}

		final boolean zeroConstraint = supportsZeroCVLANID(moid);
		int index;

		if (zeroConstraint)
		{
			index = 0; // can take value 0
		}
		else
		{
			index = 1; // cannot take value 0
		}

		boolean found = false;
		// Linear search: each candidate is compared with every used id and moved up by one on a
		// match. For example, with zero allowed, used {0,1,3} and a maximum of 10, the result is
		// 2.
		while(!found&&index < max_cvlans){
			Boolean present = false;
			for (final Iterator<Object> iterator = usedCVlans.iterator(); iterator.hasNext();) {
				final AxxInteger cvlanId = (AxxInteger) iterator.next();
				// check if the axxinteger is null
				if(cvlanId==null){
					continue;
				}
				final Long usedCVlanId = (Long) cvlanId.getValue();
				// check if the number is used already
				if(usedCVlanId!=null){
					if(usedCVlanId==index){
						present = true;
						break;
					}
				}
			}
			if(!present){
				// if the number is not used
				found = true;
			}else{
				index++;
			}
		}

		// The new value is reported only when userData is present; with null userData the computed
		// id goes unused.
		if (userData!=null)
		{
			final AxxInteger CVlanId = new AxxInteger(index);
			if (zeroConstraint)
			{
				CVlanId.setConstraint(clvanidWithZero);
			}
			else
			{
				CVlanId.setConstraint(clvanidOld);
			}
			propertyValueChange(userData, CVlanId, null, userData);
		}
		return null;
	}

	/**
	 * Returns false when MaximumNumberOfCVLAN reads as 1024, or when reading or parsing it throws;
	 * any other value allows 0.
	 */
	public boolean supportsZeroCVLANID(final MOID moid) {
		boolean currentConstraintValid = true;
		int val = -1;
		try
		{
			final String value = MgtUtil.getInstance().getAttribute(moid, "MaximumNumberOfCVLAN").toString();
			val = Integer.parseInt(value);
			if (val == 1024)
			{
				currentConstraintValid = false;
			}
		}
		catch(Exception se)
		{
			currentConstraintValid = false;
		}
		return currentConstraintValid;
	}
}
