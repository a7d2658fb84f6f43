/*
 * Overrides bulk attribute writes so that each 15-minute set/reset threshold pair (ESs, SESs, CVs)
 * in the request is written one attribute at a time in a chosen order. Everything else in the list
 * then goes to the superclass in one call. For each pair, the order comes from comparing the
 * incoming set value with the reset value the resource currently holds.
 */
package com.ericsson.mlne.im.app.rl.sdh.interfaces;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.ArrayList;

import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.OperationException;

public class SectionConfig extends MrBean implements IMC {

	private static final long serialVersionUID = -8121645693098639753L;
		
	public SectionConfig(MBeanInfo mbi) {
		super(mbi);
	}
	
	@Override
	public AttributeList setAttributes(AttributeList al_attrList) {
		try {
			ArrayList<String> al = new ArrayList<String>();
			// Write each set/reset threshold pair in an order that never leaves the set threshold below the reset threshold
			Integer curResetEs = (Integer)resourceGetAttribute(getId(), "ResetThreshold15mESs");
			Integer curResetSes = (Integer)resourceGetAttribute(getId(), "ResetThreshold15mSESs");
			Integer curResetCv = (Integer)resourceGetAttribute(getId(), "ResetThreshold15mCVs");
			Attribute setEs = al_attrList.getAttribute("SetThreshold15mESs");
			Attribute setSes = al_attrList.getAttribute("SetThreshold15mSESs");
			Attribute setCv = al_attrList.getAttribute("SetThreshold15mCVs");
			// A pair is ordered only when the request carries a set value and the resource reports
			// a current reset value. Otherwise neither name is queued, and any reset value in the
			// request travels in the final bulk call. Example: incoming set 10 against current
			// reset 20 queues the reset first, then the set.
			if (setEs != null && curResetEs != null) {
				if(setEs.getLongValue() < curResetEs) {
					al.add("ResetThreshold15mESs");
					al.add("SetThreshold15mESs");
				}
				else {
					al.add("SetThreshold15mESs");
					al.add("ResetThreshold15mESs");
				}
			}
			if (setSes != null && curResetSes != null) {
				if(setSes.getLongValue() < curResetSes) {
					al.add("ResetThreshold15mSESs");
					al.add("SetThreshold15mSESs");
				}
				else {
					al.add("SetThreshold15mSESs");
					al.add("ResetThreshold15mSESs");
				}
			}
			if (setCv != null && curResetCv != null) {
				if(setCv.getLongValue() < curResetCv) {
					al.add("ResetThreshold15mCVs");
					al.add("SetThreshold15mCVs");
				}
				else {
					al.add("SetThreshold15mCVs");
					al.add("ResetThreshold15mCVs");
				}
			}
			// Queued names that are absent from the request are skipped. Each one written is
			// removed from the list so the bulk call does not write it a second time.
			for(int i = 0; i < al.size(); i++) {
				String attrName = al.get(i);
				if (al_attrList.getAttribute(attrName) != null) {
					super.setAttribute(al_attrList.getAttribute(attrName));
					al_attrList.removeAllAttributes(attrName);
				}
			}
			// The returned result covers only the attributes that remained after the ordered
			// single writes.
			return super.setAttributes(al_attrList);
		} catch (OperationException e) {
			Logger.getLogger().error(e);
		} catch (MBeanException e) {
			Logger.getLogger().error(e);
		}
		// Reached only when a read or write throws. The exception is logged and the caller gets
		// null instead of a result list, and writes already done are not rolled back here.
		return null;
	}

}
