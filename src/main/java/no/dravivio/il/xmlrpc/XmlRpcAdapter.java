package no.dravivio.il.xmlrpc;

import java.util.Map;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.netw.IPAccessHelper;
import no.dravivio.common.netw.PingReport;
import no.dravivio.common.netw.PingReportListener;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.snmp.TrapListener;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.NotificationListener;

/**
 * Adapter for one network element over XML-RPC; it also receives ping reports and notifications.
 */
public interface XmlRpcAdapter extends PingReportListener, NotificationListener {
    /**
     * Role numbers run from 1 to 4, lower meaning more privileged, as returned boxed by getRole.
     */
    public final static int ROLE_SYSADMIN = 1;
    public final static int ROLE_NETWADMIN = 2;
    public final static int ROLE_OPERATOR = 3;
    public final static int ROLE_GUEST = 4;

    /**
     * Sets the root moid in the mapper referenced by this adapter.
     *
     * @param rootMoid The root MOID to set.
     */
    public void setRootMoid(MOID rootMoid);

    public MOID getRootMoid();

    /**
     * Gets the attributes of an object.
     *
     * @param className
     * @param oid
     * @param attribute
     * @param rid
     * @return
     */
    public Map<String, Object> getAttributes(String className, String oid, String attribute, String rid);

    /**
     * Same as the four-argument form, but lets the caller choose whether associations are loaded
     * with the attributes.
     */
    public Map<String, Object> getAttributes(String className,String oid, String attribute, String rid, boolean loadAssociations);

    /**
     * @see #getAttributes(String, String, String, String)
     * @see #getInstances(String, String, String, String)
     */
    public Map<String, Object> getAttributes(String className,String oid, String attribute, String filter, String[] attributeList, boolean loadAssociations);

    /**
     * Gets the attributes of several objects of type className.
     *
     * @param className type of class to gather instances from.
     * @return
     */
    public Map<String, Object> multipleGetAttributes(String className,String[] oids, String attribute, String rid);


    /**
     *  @param className
     * @return
     */
    public AxxIterator getInstances(String className)throws AttributesOperationException;

    /**
     * @param className
     * @param oid
     * @param attribute
     * @param rid
     * @return
     */
    public AxxIterator getInstances(String className, String oid, String attribute, String rid)throws AttributesOperationException;

    /**
     * Extra filter argument narrows the returned instances; the other arguments match the
     * four-argument form.
     */
    public AxxIterator getInstances(String className, String oid, String attribute, String rid,String filter)throws AttributesOperationException;

    /**
     * Iterates child instances of the given parent attribute that match childsWhere; rVal carries
     * the resource id.
     */
    public AxxIterator getIterator(String parentClass, String parentOid, String attribute, IWhere childsWhere, boolean loadAssoc, RID rVal);


    /**
     * Sets the attributes of an object.
     *
     * @param className
     * @param oid
     * @param attribute
     * @param rid
     * @param value
     * @return
     */
    public Map<String, Object> setAttributes(String className,String oid, String attribute, String rid, Map<String, Object> value)throws AttributesOperationException;



    /**
     * Invokes a method on an object with the given parameters.
     *
     * @param className
     * @param oid
     * @param rid
     * @param attribute
     * @param methodName
     * @param parameter
     * @return
     */
    public Object invoke(String className,String oid, String rid, String attribute, String methodName, Map<String, Object> parameter)throws AttributesOperationException;



    /**
     * Runs every entry of the batch and returns the batch with results.
     */
    public XmlBatch executeBatch(XmlBatch xmlBatchList);

    public boolean isConnected();
    public void login(String user, String password) throws Exception;
    public void logout();
    public String getIp();
    public String getUser();
    public Integer getRole();
    public void changePassword(String password);
    /**
     * Opens the connection; a false result or an exception both mean the element cannot be
     * reached.
     */
    public boolean connect() throws Exception;
    public void addTrapListener( TrapListener listener );
    public void removeTrapListener( TrapListener listener );
    public Set<Integer> getUdpPorts();

    public void addIpAlias( String key );
    public void removeIpAlias( String key );
    public Set<String> getIpAliases();
    /**
     * Replaces the whole alias set rather than adding to it.
     */
    public void setIpAliases( Set<String> ipAliasKeys );
    @Override
    public void handlePingReport( PingReport report );
    public void addPingReportListener( PingReportListener listener );
    public void setAccessHelper( IPAccessHelper accessHelper );
    public void shutdown();
}
