package no.dravivio.mgt;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A local stand-in for an MBean, reached through a ManagementServer. The proxy implements the
 * MBean interface of the class of the MOID (the class name with "MBean" appended) and Mo.
 * A call of a getter (getName() or isName()) reads the attribute Name, a call of a setter
 * (setName(value)) sets it, and every other call invokes the operation of that name on the
 * MBean.
 */
public class MBeanProxy {

  /**
   * Creates a proxy for the MBean.
   * @param moid the MBean
   * @param server the server the calls are made through
   * @return the proxy, implementing the MBean interface of the class of the MOID
   * @throws ClassNotFoundException if there is neither an MBean interface nor a class of the name
   */
  public static Mo createInstance(MOID moid, ManagementServer server) throws ClassNotFoundException {
    Class<?> intf = mbeanInterface(moid.getClassname());
    // Mo is listed only when the MBean interface does not already extend it, since Proxy rejects
    // an interface given twice.
    Class<?>[] intfs = Mo.class.isAssignableFrom(intf) ? new Class<?>[] { intf } : new Class<?>[] { intf, Mo.class };
    // Every listed interface must be visible from this loader, or newProxyInstance fails.
    ClassLoader loader = intf.getClassLoader();
    return (Mo) Proxy.newProxyInstance(loader, intfs, new Handler(moid, server));
  }

  /**
   * The MBean interface of the class, or else of its nearest superclass that has one; Mo where
   * none has.
   * @throws ClassNotFoundException if there is neither an MBean interface nor a class of the name
   */
  private static Class<?> mbeanInterface(String className) throws ClassNotFoundException {
    try {
      // For class a.b.C the interface a.b.CMBean is tried first.
      return Class.forName(className + "MBean");
    } catch (ClassNotFoundException e) {
      // Class.forName here throws when the class itself is unknown, the only way this method
      // fails.
      for (Class<?> c = Class.forName(className).getSuperclass(); c != null; c = c.getSuperclass()) {
        try {
          return Class.forName(c.getName() + "MBean");
        } catch (ClassNotFoundException notThisOne) {
          // try the next superclass
        }
      }
    }
    // Reached when neither the class nor any superclass has an MBean interface.
    return Mo.class;
  }

  /**
   * Looks the MBean up on the server and creates a proxy for the first MBean found; the MOID
   * may leave out the object id or the resource.
   * @return the proxy, or null if the server has no such MBean
   * @throws OperationException if there is no MBean interface for the class
   */
  public static Mo findInstance(MOID moid, ManagementServer server) {
    // A MOID with parts left out may match several MBeans; only the first is used.
    MOIDList found = server.queryMBeans(moid);
    if (found == null || found.isEmpty()) {
      return null;
    }
    try {
      return createInstance(found.get(0), server);
    } catch (ClassNotFoundException e) {
      throw new OperationException("No MBean interface for " + found.get(0).getClassname(), e);
    }
  }

  /**
   * Turns the calls on the proxy into calls on the server.
   */
  private static class Handler implements InvocationHandler {

    private final MOID moid;

    private final ManagementServer server;

    Handler(MOID moid, ManagementServer server) {
      this.moid = moid;
      this.server = server;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      int argCount = args == null ? 0 : args.length;
      // equals, hashCode and toString are answered from the MOID, without calling the server.
      if (method.getDeclaringClass() == Object.class) {
        if (name.equals("equals")) {
          // Two proxies are equal only when both use this handler and name equal MOIDs.
          return Boolean.valueOf(args[0] != null && Proxy.isProxyClass(args[0].getClass())
              && Proxy.getInvocationHandler(args[0]) instanceof Handler
              && moid.equals(((Handler) Proxy.getInvocationHandler(args[0])).moid));
        } else if (name.equals("hashCode")) {
          return Integer.valueOf(moid.hashCode());
        }
        // The one other Object method Proxy passes on is toString.
        return "MBeanProxy[" + moid + "]"; // toString
      }
      // getId returns the MOID itself rather than reading an attribute Id.
      if (name.equals("getId") && argCount == 0) {
        return moid;
      }
      // Only a getter with no arguments and a return value reads an attribute, e.g. isActive()
      // reads Active; getX(arg) is invoked as an operation.
      if (argCount == 0 && method.getReturnType() != Void.TYPE) {
        if (name.startsWith("get") && name.length() > 3) {
          return server.getAttribute(moid, name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2) {
          return server.getAttribute(moid, name.substring(2));
        }
      }
      // Only a one-argument void setter sets an attribute; a setter returning a value is invoked
      // as an operation.
      if (argCount == 1 && method.getReturnType() == Void.TYPE && name.startsWith("set") && name.length() > 3) {
        server.setAttribute(moid, new Attribute(name.substring(3), args[0]));
        return null;
      }
      // The signature is the Java type names, e.g. {"int", "java.lang.String"} for (int, String).
      Class<?>[] types = method.getParameterTypes();
      String[] sigs = new String[types.length];
      for (int i = 0; i < types.length; i++) {
        sigs[i] = types[i].getName();
      }
      try {
        // args is null for a call with no arguments and is passed on as such.
        return server.invoke(moid, name, args, sigs);
      } catch (MBeanException e) {
        // an exception the operation declares is thrown as itself, not wrapped
        Throwable cause = e.getCause();
        // A null cause matches no declared type, so the MBeanException itself is thrown.
        for (Class<?> declared : method.getExceptionTypes()) {
          if (declared.isInstance(cause)) {
            throw cause;
          }
        }
        throw e;
      }
    }
  }
}
