package no.dravivio.common.as;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;

import no.dravivio.common.ICleanUp;

import org.apache.log4j.Logger;

/**
 * A ServiceProxy creates proxy objects for remote services.
 *
 * Calls on BaseService and Object methods are handled by this class,
 * other calls are passed on to the connector created by the ConnectorFactory.
 */
public class ServiceProxy implements InvocationHandler, BaseService {
    /** Logger for proxy failures */
    private static Logger log = Logger.getLogger("ServiceProxy");

    /** the methods that we accept method invocation calls for */ 
    private MethodMap methods = new MethodMap();

    /** name of the service this class proxies to */
    private String serviceName = null;

    /** the connector to the remote service */
    private Object target = null;

    /** all request and other interfaces including BaseService */
    private Class[] interfaces;
    
    /** proxy object if created */
    private BaseService proxy = null;
    
    /**
     * Create a proxy handler for the named service and interfaces.
     */
    public ServiceProxy(String serviceName, Class[] interfaces) {
        // BaseService is always appended, so lifecycle calls reach this handler even when the
        // caller did not list it.
        this.serviceName=serviceName;

        //add base and other interfaces to be proxy
        Collection tmp =  new ArrayList(Arrays.asList(interfaces));
        tmp.add(BaseService.class);
        this.interfaces = (Class[])tmp.toArray(new Class[tmp.size()]);
    }

    /**
     * <ol>
     * <li>Create the dynamic proxy instance for
     *      all the interfaces of this object</li>
     * <li>Add all the methods to the internal method map.</li>
     * </ol>
     * @return The proxy object for this instance
     */
    public BaseService getProxy() {
        // The proxy and the method map are built together on the first call; later calls reuse
        // them.
        if (this.proxy==null) {
            this.proxy
                    = (BaseService)Proxy.newProxyInstance(this
                    .getClass().getClassLoader(), this.interfaces, this);
            //generate a cache of methods for later method invocation calls
            this.methods.addAll(this.interfaces);
        }
        
        return this.proxy;
    }

    /**
     * Set the target object for reflection of 
     * the method invokes
     */
    public void setTarget(Object target) {
        this.target = target;
    }
    

    /**
     * Handle the dispatching of the methods that
     * is triggered from the java.lang.reflect.Proxy instance.
     *
     * @param proxy The actual dynamic proxy instance.
     * @param method The method to call.
     * @param args The arguments to give in the call.
     * @return The result of the method invocation.
     * @throws Throwable the unwrapped exceptions thrown
     *      either from the called method or the internal
     *      code.
     * @see java.lang.reflect.InvocationHandler#invoke(
     *      java.lang.Object,
     *      java.lang.reflect.Method,
     *      java.lang.Object[])
     */
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        Object result=null;
        try {
            if (method.getDeclaringClass().equals(Object.class)) {
                // Object methods such as equals, hashCode and toString run on this handler, not on
                // the remote connector.
                result = method.invoke(this, args);
            } else if (method.getDeclaringClass().equals(BaseService.class)) {
                // life-cycle calls are handled by this proxy itself
                result = method.invoke(this, args);
            } else {
                // If not a base method check the cache
                // for existing method.
                if (this.target == null) {
                    // Calls fail until startup() has created a connector or setTarget has supplied
                    // one.
                    throw new java.lang.IllegalStateException("Cannot invoke operation on non-init'ed service proxy");
                }
                Class[] sig = method.getParameterTypes();
                String name = method.getName();
                // Lookup is by name and exact parameter types among the proxied interfaces and
                // their super-interfaces.
                Method found = this.methods.getMethod(name, sig);
                if (found==null) {
                    log.error("Failed invoking remote method "+ method.getDeclaringClass().getName() + "." + method.getName());
                    String sigstr="";
                    for (int i = 0; i < sig.length; i++) {
                        // Type names are joined with no separator.
                        sigstr+=sig[i].getName();
                    }
                    throw new NoSuchMethodException(name+"("+sigstr+")");
                }
                //invoked against the target object
                result = found.invoke(this.target,args);
            }
        } catch (InvocationTargetException ite) {
            // Unwrap the exceptions.
            throw ite.getCause();
        } catch (UndeclaredThrowableException ute) {
            // Unwrap the exceptions.
            throw ute.getCause();
        }
        // Exceptions from the target are unwrapped so callers see the original checked or runtime
        // exception.
        return result;
    }

    public void init(Properties properties) {
        //initialization is done at remote end
    }

    /**
     * Blocks until a ConnectorFactory is bound and ready; if creating the connector fails, target
     * stays null and isReady stays false.
     */
    public void startup() {
        ConnectorFactory factory = (ConnectorFactory) ServiceLocator.getInstance().lookup("ConnectorFactory",true);
        try {
            this.target = factory.createConnector(serviceName, this.interfaces);
        } catch (Exception e) {
            log.error("Failed to create connector to service "+serviceName,e);
        }
    }

    public void shutdown() {
        // Cleanup is delegated only when the connector is itself a dynamic proxy whose handler
        // implements ICleanUp; target is kept as it is.
        if (target != null && Proxy.isProxyClass(target.getClass())) {
            InvocationHandler handler = Proxy.getInvocationHandler(target);
            if (handler instanceof ICleanUp) {
                //cleanup on this end
                ((ICleanUp)handler).cleanUp();
            }
        }
    }

    public boolean isReady() {
        return this.target != null;
    }
}
