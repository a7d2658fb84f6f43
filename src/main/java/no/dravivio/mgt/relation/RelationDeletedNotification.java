/*
 * Announces a deleted relation as a notification of type RS_RELATION_DELETED, with the relation id
 * as its source.
 */
package no.dravivio.mgt.relation;

import no.dravivio.mgt.notification.NotificationType;

/**
 * A relation has been deleted.
 */
public class RelationDeletedNotification extends RelationNotification {

    private static final long serialVersionUID = 1939734066216391416L;

    public RelationDeletedNotification(String relationId, long seq, Relation relation) {
        // The type is fixed here, so callers give only the id, sequence number and relation.
        super(NotificationType.RS_RELATION_DELETED, relationId, seq, relation);
    }
}
