/*
 * Declares the operations a remote client can call on managed objects identified by MOIDs: reading
 * their MBeanInfo, registering and unregistering MBean classes by name, invoking methods, reading
 * and writing attributes singly or in lists, querying, creating and deleting. Every method
 * declares RemoteException, as java.rmi.Remote requires of remote methods, so callers must handle
 * it on each call.
 */
package no.dravivio.mgt.rmi_iiop;

import java.rmi.Remote;
import java.rmi.RemoteException;

import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.query.QueryPath;

/**
 * The remote (RMI-IIOP) interface of the ManagementServer, served by
 * {@link ManagementServerRMISrv} and used through
 * {@link ManagementServerConnector}. The exceptions of the ManagementServer
 * travel as the detail of the RemoteException.
 */
public interface ManagementServerRMI extends Remote {

    public MBeanInfo getMBeanInfo(MOID moid) throws RemoteException;

    public MBeanInfo registerMBean(String className) throws RemoteException;

    public void unRegisterMBean(String className) throws RemoteException;

    public Object invoke(MOID moid, String method, Object[] args, String[] sigs) throws RemoteException;

    public Object getAttribute(MOID moid, String attribute) throws RemoteException;

    public void setAttribute(MOID moid, Attribute attribute) throws RemoteException;

    public AttributeList getAttributes(MOID moid, String[] attributes) throws RemoteException;

    public void setAttributes(MOID moid, AttributeList attributes) throws RemoteException;

    /**
     * Three overloads select objects: by a QueryPath, by a MOID, or by a MOID narrowed with a
     * QueryExp, and each returns the matching MOIDs as a MOIDList.
     */
    public MOIDList queryMBeans(QueryPath qp) throws RemoteException;

    public MOIDList queryMBeans(MOID moid) throws RemoteException;

    public MOIDList queryMBeans(MOID moid, QueryExp exp) throws RemoteException;

    public MOID create(MOID moid, Object[] params, String[] signature) throws RemoteException;

    public void delete(MOID moid) throws RemoteException;
}
