package com.ericsson.mlne.im.app.rl.rlv4.common.util;

import com.ericsson.mlne.im.app.rl.rlv4.logical.RadioLinkModelStructure;
import com.ericsson.mlne.utils.IRadioLinkTermNode;

/**
 * Utility class for handling RLT hte model structure and Ent Logical indexes
 *
 */
public class RLTHierarchyModuleUtil {
	
	private static final int FAR_END_PREFIX_IDX = 2;
	
	/**
	 * Get the Far End WAN Logical Index from the WAN index of the Near End RLT.
	 */
	public static Integer getFarEndWanIdxByNearEndEntLogicIdx(int neRltIndex){
		
		IRadioLinkTermNode neRlt = RadioLinkModelStructure.getInstance().getRLT(neRltIndex);
		int neWanIdx = neRlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.RLWAN);
		// they are the same in prefix and suffix
		String neWanBinStr = Integer.toBinaryString( neWanIdx );
		return Integer.parseInt(neWanBinStr.substring( 0 , FAR_END_PREFIX_IDX ) + "0"
		                + neWanBinStr.substring( FAR_END_PREFIX_IDX + 1 ), 2 );
	}

	/**
	 * Get the Far End MMU Logical Index for a Far End RLT from its Near End MMU index.
	 */
	public static Integer getFarEndMmuIdxForFarEndRlt(int feRltIndex, boolean eqpCompanion){
		int entPhysicalIndex = -1;
		IRadioLinkTermNode feRlt = RadioLinkModelStructure.getInstance().getRLT(feRltIndex);
		// If the RLT is not a far end, the result is -1.
		if(feRlt.isFarEnd()){
			IRadioLinkTermNode neRlt = feRlt.getFarEnd();
			int neMmuEntPhysicalIndex = ! eqpCompanion ? 
										neRlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU) :
										neRlt.getRelationIndexByType(IRadioLinkTermNode.RelationType.MMU_HIGH_SLOT_EQP_COMPANION);
			// -1 means there is no MMU relation, so the result stays -1.
			if(neMmuEntPhysicalIndex != -1){
				String neMmuBinStr = Integer.toBinaryString( neMmuEntPhysicalIndex );
				entPhysicalIndex = Integer.parseInt(neMmuBinStr.substring( 0 , FAR_END_PREFIX_IDX ) + "0"
		                + neMmuBinStr.substring( FAR_END_PREFIX_IDX + 1 ), 2 );
			}
		}
		return entPhysicalIndex;
	}
}
