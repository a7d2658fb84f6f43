package com.ericsson.mlne.utils;

import java.util.Collection;

import no.dravivio.mgt.MOID;

/**
 *
 * This interface is used to find path, does not instantiate the items.
 * 
 */
public interface IRadioLinkTermNode {

    /**
     * Relation kinds a radio link term node can be asked about. Each is resolved to an index or a
     * MOC name.
     */
    public enum RelationType {

        /** RadioLinkTermToApplication */
        TDM,

        /** MinilinkMMUsTofattherRLT */
        MMU,

        /** RLWANsTofattherRLT */
        RLWAN,

        /** RadioLinkTermNodeCCTNode */
        INTERFACE
    }

    public int getIndex();

    public boolean isFarEnd();

    public MOID getMOID();

    /**
     * 
     * @param relationType
     *            the type of the relation defined in {@code RelationType}
     * @return - Returns -1 if the relations of the specified type doesn't exist.
     */
    public int getRelationIndexByType(RelationType relationType);
    
    /**
     * 
     * @param relationType
     *            the type of the relation defined in {@code RelationType}
     * @return the class name of the MOC type, e.g. "AIR_INTERFACE_CONN_TOS"; null if the relations of the
     *         specified type doesn't exist.
     */
    public String getRelationMocByType(RelationType relationType);

    public IRadioLinkTermNode getFarEnd();

    /**
     * Candidate and assigned carrier terms are separate collections.
     */
    public Collection<ICarrierTermNode> getCandidateCTs();

    public Collection<ICarrierTermNode> getAssignedCTs();
}
