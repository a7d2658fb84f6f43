/*
 * Declares the queries a carrier termination node answers: its index, slot and position, its MOID,
 * its far-end peer and the radio link termination it belongs to.
 */
package com.ericsson.mlne.utils;

import no.dravivio.mgt.MOID;

public interface ICarrierTermNode {
	enum RelationType {
		INTERFACE
	};

	int getIndex();

	ICarrierTermNode getFarEnd();

	MOID getMOID();

	boolean isFarEnd();

	IRadioLinkTermNode getFatherRLT();

	int getRelationIndexByType(RelationType relationType);

	String getSlotNumber();

	int getPosition();
}
