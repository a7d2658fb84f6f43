/*
 * Contract for a managed resource: reading and writing attributes of objects addressed by MOID,
 * adding, deleting and editing table rows, iterating rows of a type filtered by an IWhere,
 * creating, deleting and invoking objects, and running batches. It also covers a lifecycle with
 * startup, shutdown and shutdown listeners, and per-resource features. It gives access to the
 * container, its database, the relation database and the notification handler that the resource
 * works with.
 */
package no.dravivio.mgt;

import java.util.List;
import java.util.Properties;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.relation.RelationServiceDB;

public interface ManagedResource {
    ConstraintRepositoryImpl getConstraintRepository();
    String getEquipmentType();
    String getEquipmentTypeVersion();
    String getUserLabel();
    void setUserLabel(String label);

    void startup();
    void shutdown(boolean force);

    void addShutdownListener(ShutdownListener listener);
    void removeShutdownListener(ShutdownListener listener);

    /**
     * The getters declare SystemException, while the setters below declare no checked exception,
     * so set failures can only arrive as unchecked exceptions.
     */
    Object getAttribute(MOID moid, String name) throws SystemException;
    Object getAttribute(MOID moid, String name, boolean checkAccess) throws SystemException;
    void setAttribute(MOID moid, String name, Object value);
    AttributeList getAttributes(MOID moid, String[] names) throws SystemException;
    AttributeList getAttributes(MOID moid, String[] names, boolean checkAccess) throws SystemException;
    void setAttributes(MOID moid, AttributeList attributes);

    /**
     * Row operations pass a type string with the parent or row MOIDs; the multi-row forms return
     * an AxxIterator instead of a single MOID or nothing.
     */
    MOID addRow(MOID parent, AttributeList attributes, String type) throws AttributeNotFoundException, InvalidAttributeValueException;
    AxxIterator addRows(MOID parent, List<AttributeList> rows, String type) throws AttributeNotFoundException, InvalidAttributeValueException;
    void deleteRow(MOID moid, String type) throws InstanceNotFoundException;
    AxxIterator deleteRows(MOIDList moids, String type) throws InstanceNotFoundException;
    AxxIterator editRows(MoAttributeList[] rows);
    int getMultipleOperationsSize();

    /**
     * where can be a ManagedResourceWhere, which carries an index filter, a row limit and AVLF
     * expressions.
     */
    AxxIterator getIterator(String type, String label, IWhere where, String[] attributes);

    MOID create(String type, String name, AttributeList attributes);
    void delete(MOID moid);
    Object invoke(MOID moid, String operation, AttributeList params);

    RID getRID();
    boolean isConnected();
    boolean getPrivacy();

    /**
     * Returns the features that are directly related to this resource.
     *
     * @param enabledOnly boolean, true means that only enabled features are returned
     * @return FeatureList
     */
    FeatureList getFeatures(boolean enabledOnly);
    void addFeature(Feature feature);
    void setFeatureEnabled(String name, boolean enabled);

    /**
     * Both non-deprecated query forms return a MOIDList; the deprecated form further down takes a
     * QueryExp and returns an AxxIterator instead.
     */
    MOIDList queryMBeans(QueryPath path);
    void init(Properties properties, MBeanContainer container);
    Properties getProperties();

    /**
     * Get the MOs that match the given MOID.
     *
     * @param moid MOID
     * @return MOIDList
     */
    MOIDList queryMBeans(MOID moid);

    MBeanContainer getMBeanContainer();

    MBeanContainerDB getContainerDB();

    /**
     * Get a DB-based relation service for this resource.
     */
    RelationServiceDB getRelationDB();

    NotificationHandler getNotificationHandler();

    public ManagedResource getResourceImpl();
    public void executeBatch(Batch batch);
    public String[] getMappedAttributes(MOID moid, String[] aliases);
    public long getDelayAfterSet(MOID moid);

    @Deprecated
    public AxxIterator queryMBeans(MOID moid, QueryExp query);

    public boolean exists(MOID moid);
}
