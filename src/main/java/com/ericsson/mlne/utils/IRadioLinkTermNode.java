/*
 * Declares what a radio link termination node exposes: its index, MOID, slot and position, and
 * relations looked up by RelationType. It also gives its far end, its companions and equipment
 * protection, and three collections of carrier terminations (candidate, assigned and member), with
 * lookups by index or position.
 */
package com.ericsson.mlne.utils;

import java.util.Collection;

import no.dravivio.mgt.MOID;

public interface IRadioLinkTermNode {

	enum RelationType {
		TDM, MMU, RLWAN, INTERFACE, MMU_HIGH_SLOT_EQP_COMPANION
	};

	int getIndex();

	boolean isFarEnd();

	MOID getMOID();

	int getRelationIndexByType(RelationType relationType);

	void switched();

	String getRelationMocByType(RelationType relationType);

	IRadioLinkTermNode getFarEnd();

	Collection<IRadioLinkTermNode> getCompanions();

	Collection<ICarrierTermNode> getCandidateCTs();

	Collection<ICarrierTermNode> getAssignedCTs();

	Collection<ICarrierTermNode> getCTMembers();

	ICarrierTermNode getMemberCT(int carrierTerminationIndex);

	ICarrierTermNode getAssignedCT(int carrierTerminationIndex);

	boolean isPositionAssignedCT(int carrierTerminationPosition);

	int getPosition();

	String getSlotNumber();

	IEquipmentProtection getEquipmentProtection();
}
