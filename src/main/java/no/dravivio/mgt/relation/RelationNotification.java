package no.dravivio.mgt.relation;

import java.util.Map;

import no.dravivio.mgt.notification.Notification;

/**
 * A change of the relations; the source is the relation id.
 */
public class RelationNotification extends Notification {

    private static final long serialVersionUID = -4630549419017733040L;

    public static final String RELATION = "Relation";
    public static final String RELATION_TYPE = "RelationType";

    private Relation relation;

    /**
     * @param type the notification type
     * @param relationId the relation id
     * @param seq the sequence number
     * @param relation the relation
     */
    protected RelationNotification(int type, String relationId, long seq, Relation relation) {
        super(type, relationId, seq);
        this.relation = relation;
    }

    public Relation getRelation() {
        return relation;
    }

    /**
     * Extends the base map with the relation under RELATION and its type name under RELATION_TYPE.
     */
    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        putIfSet(map, RELATION, relation);
        // The guard lets a notification carry a null relation without a NullPointerException; the
        // type name is only looked up when a relation is present.
        if (relation != null) {
            putIfSet(map, RELATION_TYPE, relation.getRelationTypeName());
        }
        return map;
    }
}
