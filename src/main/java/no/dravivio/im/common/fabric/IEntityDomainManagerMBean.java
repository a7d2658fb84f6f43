package no.dravivio.im.common.fabric;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.expr.IWhere;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.MoAttributeList;

/**
 * Management interface of an entity domain manager: queries and batch changes by kind of entity.
 * The batch operations return one result per entity, a MoAttributeList or the exception that
 * stopped the batch.
 */
public interface IEntityDomainManagerMBean extends Mo, IEntityDomainManager {

    /**
     * @param type the kind of entity
     * @param select the columns, or null for all
     * @param where the condition, or null for all entities
     * @return the matching entities as attribute lists
     */
    public AxxIterator query(int type, String[] select, IWhere where);

    /**
     * Creates one entity of the kind for each attribute list.
     */
    public AxxIterator batchCreate(int type, AttributeList[] parameters, IStatusFeedback fb)
            throws MBeanException, IllegalArgumentException;

    /**
     * Sets the attributes of each entity.
     */
    public AxxIterator batchSet(MoAttributeList[] moAtts, IStatusFeedback fb)
            throws MBeanException, IllegalArgumentException;

    /**
     * Deletes the entities.
     *
     * @param cascade whether entities depending on them are deleted too
     */
    public AxxIterator batchDelete(MOIDList victims, Boolean cascade, IStatusFeedback fb)
            throws MBeanException, IllegalArgumentException;
}
