/*
 * Announces a created relation as a notification of type RS_RELATION_CREATED, with the relation id
 * as its source.
 */
package no.dravivio.mgt.relation;

import no.dravivio.mgt.notification.NotificationType;

/**
 * A relation has been created.
 */
public class RelationCreatedNotification extends RelationNotification {

    private static final long serialVersionUID = -3722140611208950118L;

    public RelationCreatedNotification(String relationId, long seq, Relation relation) {
        // The type is fixed here, so callers give only the id, sequence number and relation.
        super(NotificationType.RS_RELATION_CREATED, relationId, seq, relation);
    }
}
