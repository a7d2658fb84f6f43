package no.dravivio.mgt.server.rmi;

import java.rmi.Remote;

/**
 * Remote access to an object exported through an {@link ObjectConverter}.
 * The other side calls the object through a proxy made by a
 * {@link RemoteObjectWrapper}.
 */
public interface RemoteServer extends Remote {

    /**
     * Invokes a method of one of the exported interfaces on the object.
     * 
     * @param methodName name of the method
     * @param parameterTypes parameter types of the method
     * @param args the arguments, wrapped by the caller's ObjectConverter
     * @return the result, wrapped by this side's ObjectConverter
     * @throws Exception whatever the method throws, or a RemoteException
     */
    public Object invoke(String methodName, Class[] parameterTypes, Object[] args) throws Exception;
}
