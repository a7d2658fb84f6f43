package no.dravivio.im.common.fabric;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.expr.IWhere;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;

/**
 * Handles one kind of entity for an entity domain manager: the manager finds the handler by the
 * kind, or by the class of an entity's MOID ({@link #supports(MOID)}), and hands the work on.
 * The batch methods may return null, which makes the manager do the batch one entity at a time.
 */
public interface IObjectTypeHandler {

    /**
     * @return true if the handler handles the entity
     */
    public boolean supports(MOID moid);

    /**
     * @return the columns that may be selected
     */
    public MBeanAttributeInfo[] getSelectInfo();

    /**
     * The columns asked for should be among those of getSelectInfo().
     */
    public AxxIterator query(String[] select, IWhere where);

    /**
     * Returns the MOID of the new entity.
     */
    public MOID create(AttributeList parameters, IStatusFeedback fb) throws MBeanException, IllegalArgumentException;

    public AttributeList delete(MOID victim, Boolean cascade, IStatusFeedback fb) throws MBeanException, IllegalArgumentException;

    /**
     * Same as the delete above, but reports to a feedback that follows several operations at once
     * instead of a single status feedback.
     */
    public AttributeList delete(IMultiStatusFeedback mfb, MOID victim, Boolean cascade) throws MBeanException, IllegalArgumentException;

    /**
     * @return the attributes of the entity after the change
     */
    public AttributeList setAttributes(MOID moid, AttributeList atts) throws MBeanException;

    public AttributeList getAttributes(MOID moid, String[] attributes);

    /**
     * Null makes the manager call create for each attribute list in turn.
     */
    public AxxIterator batchCreate(AttributeList[] parameters, IStatusFeedback fb) throws MBeanException, IllegalArgumentException;

    /**
     * Null makes the manager call setAttributes for each entity in turn.
     */
    public AxxIterator batchSet(MoAttributeList[] moAtts, IStatusFeedback fb) throws MBeanException, IllegalArgumentException;

    /**
     * Null makes the manager call delete for each victim in turn.
     */
    public AxxIterator batchDelete(MOIDList victims, Boolean cascade, IStatusFeedback fb) throws MBeanException, IllegalArgumentException;
}
