/*
 * Static helpers for carrier terminations. One builds the OID string that joins a CT index with
 * its far end's index. The other rebuilds the reference-SEC enum constraint for a CT in the shared
 * SNMP constraint repository. The SEC values offered depend on the telecom standard and, for
 * standard 1, on the channel spacing looked up in the capability table by CT index and frame id.
 */
package com.ericsson.mlne.im.app.rl.rlv4.logical.ct;

import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.ICarrierTermNode;

import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.ConstraintRepositoryImpl;

public class CarrierTerminationUtils {
	/**
	 * Returns CarrierTermination OID. If ct does not have a far end
	 * returns just a ct index @see {@linkplain ICarrierTermNode#getFarEnd()} 
	 * 
	 * @param ctIndex
	 * 
	 * @return ctOid
	 */
	public static String getCtOid(String ctIndex){		
		ICarrierTermNode ct = RadioLinkModelStructure.getInstance().getCT(Integer.parseInt(ctIndex));
		// For ctIndex "4" with a far end of index 7 this gives "4-7"; a non-numeric index makes
		// parseInt throw.
		return ct.getFarEnd()==null?ctIndex+"":ctIndex+"-"+ct.getFarEnd().getIndex();
	}
	
	public static String getCTReferenceSecConstrantId(String ctIndex) {
		String minAcmConsId;
		if (null == ctIndex || ctIndex.isEmpty())
			minAcmConsId = "RL4_REFERENCE_SEC";
		else {
			// For ctIndex "3" the id is RL4_REFERENCE_SEC_3, so each CT gets its own constraint.
			minAcmConsId = "RL4_REFERENCE_SEC_" + ctIndex;
		}
		return minAcmConsId;
	}
	
	public static AxxEnumConstraint buildReferenceSecCons(String ctIndex, int frameId) {
		final ConstraintRepositoryImpl constraintRepository = MLNEUtil.getSnmpResource().getConstraintRepository();

		if (constraintRepository != null) {
			final String RSEC_CONS_NAME = getCTReferenceSecConstrantId(ctIndex);
			final int CHANNEL_SPACING__CH_SP_40_MHZ = 9;
			// Removing first makes repeated calls replace the CT's constraint instead of keeping
			// an earlier one.
			constraintRepository.remove(RSEC_CONS_NAME);
			final AxxEnumConstraint cons = new AxxEnumConstraint(RSEC_CONS_NAME);

			if (MLNEUtil.getTelecomStandard().value() == 1)
			{
				// SEC-2, SEC-4L and SEC-4H are not offered for 40 MHz channel spacing
				if ( getChannelSpacing(ctIndex,frameId) != CHANNEL_SPACING__CH_SP_40_MHZ) {
					cons.addValue(2, "SEC-2", "");
					cons.addValue(3, "SEC-4L", "");
					cons.addValue(4, "SEC-4H", "");
				}
				cons.addValue(5, "SEC-5LB", "");
				cons.addValue(6, "SEC-5HB", "");
				cons.addValue(7, "SEC-6LB", "");
				cons.addValue(8, "SEC-6HB", "");
				cons.addValue(9, "SEC-7B", "");
									
			} else
			{
				cons.addValue(1, "Not Specified", "");
			}

			constraintRepository.addConstraint(cons);
			return cons;
		}

		return null;
	}
	
	private static int getChannelSpacing(String ctIndex,int frameId){
		CarrierTerminationCapabilityTable ctCapTable = CarrierTerminationCapabilityTable.getInstance();
		if (ctCapTable == null){
				// The table is created on first use if no instance exists yet.
				ctCapTable = CarrierTerminationCapabilityTable.createInstance();
		}
		String ctIndexPlusFrameId = ctIndex + "." + frameId;
		CarrierTerminationCapabilityTable.CarrierTerminationCapabilityItem item = ctCapTable
			.getCarrierTerminationCapability(ctIndexPlusFrameId);
		// Keys look like "3.5" for CT 3 and frame id 5. A missing entry gives 0, which is not 9,
		// so SEC-2 to SEC-4H stay offered.
		return item==null ? 0 : item.getChannelSpacing();
	}
}
