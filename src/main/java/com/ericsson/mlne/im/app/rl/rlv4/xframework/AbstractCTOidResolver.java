/*
 * Resolves the object id of a carrier terminal (CT) for a radio link hop, used as a framework
 * variable by subclasses that fix a CT position and a near- or far-end choice. The hop MOID's id
 * holds the near-end and far-end RLT indexes, which are looked up in the RadioLinkModelStructure
 * singleton. getCtOid returns an assigned CT's id, "0.1" if only a candidate CT exists at the
 * position, or "0.0" otherwise.
 */
package com.ericsson.mlne.im.app.rl.rlv4.xframework;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlne.im.app.rl.rlv4.common.util.RLTUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.im.fa.ethernet.utils.translator.OIDTools;
import com.ericsson.mlne.utils.ICarrierTermNode;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

import java.util.Collection;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;

public abstract class AbstractCTOidResolver implements VariableResolver {

	/**
	 * CT positions passed as ctPos by subclasses, used to pick among several assigned CTs and to
	 * match the position field of candidate CTs.
	 */
	protected static Integer CT1_NUMBER = 1;
	protected static Integer CT2_NUMBER = 2;
	protected static Integer CT3_NUMBER = 3;
	protected static Integer CT4_NUMBER = 4;

	protected StaticSnmpIdxHelper idxHelper = StaticSnmpIdxHelper.instance();

	protected Object getCtOid(Object context, boolean isFarEnd, Integer ctPos) {
	  MOID hopMoid = (MOID) context;
	  ICarrierTermNode ct;
	  IRadioLinkTermNode rlt = null;
	  IRadioLinkTermNode neRlt = getNeRLT(hopMoid);
	  IRadioLinkTermNode feRlt = getFeRLT(hopMoid);
	  // Far-end RLT data is read directly only when both ends support auto selection; otherwise
	  // the near-end RLT is used and its CTs are mapped across with getFarEnd.
	  boolean ctAutoSelectionSupported = RLTUtil.isCTAutoSelectionSupported(neRlt)
	      && RLTUtil.isCTAutoSelectionSupported(feRlt);

	  if (isFarEnd && ctAutoSelectionSupported) {
	    rlt = feRlt;
	  } else {
	    rlt = neRlt;
	  }

	  Collection<ICarrierTermNode> assigned = rlt.getAssignedCTs();
	  if (assigned.size() > 0) {
	    ct = null;
	    // A single assigned CT is returned whatever ctPos is, so every position resolver yields
	    // the same id in that case.
	    if (assigned.size() == 1) {
	      for (ICarrierTermNode c : assigned) {
	        ct = c;
	      }
	    } else {
	      ct = RadioLinkModelStructure.getInstance().findCTFromAssignedCTs(ctPos, rlt);
	    }
	    if (ct != null) {
	      if (!ctAutoSelectionSupported) {
	        ct = isFarEnd ? ct.getFarEnd() : ct;
	      }
	      return ct.getMOID().getObjectId().getId();
	    }
	  }

	  // No assigned CT found: check whether a candidate CT exists at this position
	  Collection<ICarrierTermNode> candidate = rlt.getCandidateCTs();
	  for (ICarrierTermNode c : candidate) {
	    c = (isFarEnd && !ctAutoSelectionSupported) ? c.getFarEnd() : c;
	    // The third "/"-separated field of the CT's string is the position, so ctPos 2 matches a
	    // candidate whose string has "2" after its second slash.
	    if ((ctPos + "").equals(c.toString().split("/")[2])) {
	      return "0.1";
	    }
	  }

	  return "0.0";
	}

	protected IRadioLinkTermNode getNeRLT(MOID radio_link_hop_ex_moid) {
	  // The first OID component of the hop id is the near-end RLT index; getFeRLT takes the second
	  // component instead.
	  String rltOid = OIDTools.getOIDArray(radio_link_hop_ex_moid.getObjectId().getId())[0];
	  return RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rltOid));
	}

	public IRadioLinkTermNode getFeRLT(MOID radio_link_hop_ex_moid) {
	  String rltOid = OIDTools.getOIDArray(radio_link_hop_ex_moid.getObjectId().getId())[1];
	  return RadioLinkModelStructure.getInstance().getRLT(Integer.valueOf(rltOid));
	}

}
