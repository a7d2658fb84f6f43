package com.ericsson.mlne.utils;

import no.dravivio.mgt.MOID;

/**
 *
 * This interface is used to find path, does not instantiate the items.
 * 
 */
public interface ICarrierTermNode {

    /**
     * Relation kinds a carrier term node can be asked about.
     */
    public enum RelationType {
        INTERFACE
    }

    public int getIndex();

    public ICarrierTermNode getFarEnd();

    public MOID getMOID();

    public boolean isFarEnd();

    public IRadioLinkTermNode getFatherRLT();
    
    /**
     * 
     * @param relationType
     *            the type of the relation defined in {@code RelationType}
     * @return - Returns -1 if the relations of the specified type doesn't exist.
     */
    public int getRelationIndexByType(RelationType relationType);
}
