package no.dravivio.mgt.relation;

import no.dravivio.common.msg.ApplicationException;
import no.dravivio.mgt.MOID;

/**
 * An object cannot be deleted since it has a relation whose role type has the property
 * {@link RoleProp#STRICT_REL_DEPENDENCY} to another object.
 */
public class StrictRelationException extends ApplicationException {

    private static final long serialVersionUID = -1200541734632426914L;

    private String relationId;
    private MOID roleValue;
    /**
     * The other end of the strict relation, whose presence keeps roleValue from being deleted.
     */
    private MOID opposingRoleValue;

    /**
     * @param message what went wrong
     * @param relationId the id of the strict relation
     * @param roleValue the object that was to be deleted
     * @param opposingRoleValue the object it has the strict relation to
     */
    public StrictRelationException(String message, String relationId, MOID roleValue,
            MOID opposingRoleValue) {
        // Extends ApplicationException, not RelationException, so a catch of RelationException
        // does not catch it.
        super(message);
        this.relationId = relationId;
        this.roleValue = roleValue;
        this.opposingRoleValue = opposingRoleValue;
    }
}
