/*
 * Turns server-side objects whose class was registered here into remote handles before they are
 * sent, and turns handles that arrive back into local proxies. Registration maps each class to the
 * interface list that RemoteServerImpl.getAllInterfaces derives for it, and can also mark those
 * interfaces as auto-cleanable or not to be stored. convert reuses or creates a RemoteServerImpl
 * per object, and always wraps it in a fresh RemoteObjectWrapper. convertUnmarshal asks each
 * incoming wrapper to create a proxy. Weak maps keep track of what was sent and received so
 * cleanUp can release it. The session id is copied onto the calling thread through a static
 * ThreadLocal that OnewayClientSocketFactory also reads.
 */
package no.dravivio.mgt.server.rmi;

import java.beans.PropertyChangeListener;
import java.lang.reflect.Array;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;

import javax.security.auth.Subject;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.common.as.CleanableCallback;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.db.IDataview;
import no.dravivio.common.db.IHierarchicalDataview;
import no.dravivio.common.db.IResourceModificationListener;
import no.dravivio.common.db.IResourceModificationProvider;
import no.dravivio.common.swdl.FileTransferService;
import no.dravivio.common.user.CallbackObject;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.deploy.Component;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.server.CommStatusListener;

import org.apache.commons.collections4.CollectionUtils;

public class ObjectConverter implements ICleanUp {

  private static Logger log = Logger.getLogger();
  /**
   * Shared by every converter and by OnewayClientSocketFactory, so the session id bound to a
   * thread is visible to socket creation on that same thread.
   */
  private static ThreadLocal threadSessionId = new ThreadLocal();
  /**
   * Keys are registered classes; values are the interface arrays returned by getAllInterfaces,
   * which getInterfaces hands back for matching objects.
   */
  private Map classesToConvert = new HashMap();
  /**
   * Holds the registered classes in assignableComparator order, so getInterfaces meets a more
   * specific registered class before any registered supertype of it.
   */
  private Set sortedIntf = new TreeSet(assignableComparator);
  /**
   * Interfaces of classes registered with addCleanup; isAutoCleanable tests against this set.
   */
  private Set autoCleanableInterfaces = new HashSet();
  /**
   * Interfaces of classes registered with skipStoring; convert does not cache server objects that
   * implement any of these.
   */
  private Set noStoreInterfaces = new HashSet();
  private CommStatusListener commListener;
  /**
   * Maps a local object to its RemoteServerImpl so repeated sends reuse one server object; weak
   * keys let the entry go once the local object is unreachable.
   */
  private Map remoteObjects = new WeakHashMap();
  /**
   * Used as a weak set: keys are the wrappers sent out and values are always null, kept only so
   * cleanUp can reach the wrappers still alive.
   */
  private Map wrappersSent = new WeakHashMap();
  /**
   * Maps each proxy created on unmarshal to its wrapper, which keeps the wrapper reachable for as
   * long as the proxy is.
   */
  private Map wrappersReceived = new WeakHashMap();
  
  // Orders subtypes before their supertypes
  final static Comparator assignableComparator = new Comparator() {
    public int compare(Object o1, Object o2) {
      int result = 0;
      if (!o1.equals(o2)) {
        // A result of 1 when o1 is a supertype of o2 sorts o1 after o2; for example, with o1 =
        // Collection and o2 = List the result is 1, so List comes first.
        result = ((Class)o1).isAssignableFrom((Class)o2) ?1:-1;
      }
      
      return result;
    }
  };
  
  private String sessionId;
  
  public String getSessionId() {
	return sessionId;
  }

  public static String getThreadSessionId() {
	return (String)threadSessionId.get();
  }

  public boolean hasSessionId() {
	return sessionId != null;
  }
  
  public ObjectConverter(CommStatusListener commListener) {
    this.commListener = commListener;
    // AxxIterator objects are registered with skipStoring, so every convert call creates a new
    // server object for them instead of reusing a cached one.
    addClass(AxxIterator.class, false, true);
    addClass(Iterator.class);
    addClass(NotificationListener.class);
    // Registered by name because the class may not be on the classpath; its interfaces become
    // auto-cleanable.
    addClass("no.dravivio.bs.dyndata.DynamicDataListener", true, false);
    addClass(ConfigManager.class);
    addClass(ConfigContainer.class);
    addClass(ConfigTypeManager.class);
    addClass(ConstraintRepository.class);
    addClass(CallbackObject.class);
    addClass(IStatusFeedback.class);
    addClass("no.dravivio.im.common.feedback.IMultiStatusFeedback");
    addClass("no.dravivio.im.common.feedback.IFeedbackListener");
    addClass("no.dravivio.il.snmp.SnmpTrapMapperDataInterface");
    addClass("no.dravivio.im.common.wfm.WorkflowListener");
    addClass("no.dravivio.im.common.wfm.WFEngine");
    addClass(PropertyChangeListener.class);
    addClass(IResourceModificationListener.class);
    addClass(IResourceModificationProvider.class);
    addClass(IHierarchicalDataview.class);
    addClass(IDataview.class);
    addClass(Component.class);
    addClass(FileTransferService.class);
  }

  public void addClass(String classname) {
    addClass(classname, false, false);
  }

  public void addClass(Class cl) {
    addClass(cl, false, false);
  }

  public void addClass(String classname, boolean addCleanup, boolean skipStoring) {
    addClass(classname, addCleanup, skipStoring, false);
  }

  /**
   * Loads the class by name and registers it; a missing class is logged as a warning unless
   * ignoreError is set, which none of the public overloads do.
   */
  private void addClass(String classname, boolean addCleanup, boolean skipStoring, 
                        boolean ignoreError) {
    try {
      Class cl = Class.forName(classname);
      addClass(cl, addCleanup, skipStoring);
    }
    catch (ClassNotFoundException e) {
      if (!ignoreError) {
        log.warn("Class " + classname + " not found", e);
      }
    }
  }

  /**
   * Registering the same class again replaces its interface array, but marks already added to the
   * cleanup and no-store sets stay in place.
   */
  public void addClass(Class cl, boolean addCleanup, boolean skipStroing) {
    Class[] intf = RemoteServerImpl.getAllInterfaces(new Class[]{cl});
    classesToConvert.put(cl, intf);
    sortedIntf.add(cl);
    if (addCleanup || skipStroing) {
      for (int i=0;i<intf.length;i++) {
        if (addCleanup) {
          autoCleanableInterfaces.add(intf[i]);
        }
        if (skipStroing) {
          noStoreInterfaces.add(intf[i]);
        }
      }
    }
  }

  /**
   * Returns the object unchanged when it is null, a primitive array, or an instance of no
   * registered class; otherwise returns a new RemoteObjectWrapper.
   */
  public Object convert(Object obj, Subject subject) throws RemoteException {
    Object result = obj;
    Class clazz;
    if (obj != null && (clazz = obj.getClass()).isArray()) {
      Class compType = clazz.getComponentType();
      // Object arrays are converted element by element and recursively; when an element changes,
      // it is written into a new array of the same component type, so the caller's array is never
      // modified.
      if (!compType.isPrimitive()) {
        Object[] array = (Object[])obj;
        boolean copied = false;
        for (int i=0;i<array.length;i++) {
          Object object = array[i];
          Object conv = convert(object,subject);
          if (conv!=object) {
            if (!copied) {
              Object[] newArray = (Object[])Array.newInstance(compType,array.length);
              System.arraycopy(array,0,newArray,0,array.length);
              array = newArray;
              result = newArray;
            }
            array[i] = conv;
          }
        }
      }
    } else {
       // For an array this branch is not reached; here obj may still be null, in which case both
       // lookups yield null and obj is returned as is.
       RemoteServerImpl remote = (RemoteServerImpl)remoteObjects.get(obj);
       Class[] intf = getInterfaces(obj);
      if ( remote == null && intf != null ) {

		// Binds this converter's session id to the current thread before the server object is
		// created.
		assertSessionId();
		//We don't already have this one, so we must create it
        remote = new RemoteServerImpl( result, intf, this, subject );
        boolean skipStore = false;
        // The loop stops at the first interface found in noStoreInterfaces; a single match is
        // enough to skip caching.
        for (int i=0;i<intf.length && !skipStore;i++) {
          skipStore = noStoreInterfaces.contains(intf[i]);
        }
        if (!skipStore) {
          remoteObjects.put( result, remote );
        }
      }
      if (remote != null) {
          // A new wrapper is built on every call, even when the RemoteServerImpl was reused from
          // remoteObjects.
          result = new RemoteObjectWrapper( remote,intf, this);
          wrappersSent.put(result,null);
      }
    }
    return result;
  }
  
  /**
   * Sets the thread's session id only when the thread has none; an existing different id is logged
   * as an error and left unchanged.
   */
  public void assertSessionId() {
	if(hasSessionId()) {
		Object existingId = threadSessionId.get();
		if(existingId == null) {
			threadSessionId.set(getSessionId());
		} else if(!existingId.equals(getSessionId())) {
			log.error("Mismatch between thread session id ("+existingId+") and ObjectConverter session id ("+getSessionId()+")");
		}
	} else {
		// A missing session id is reported only when debug logging is enabled.
		if(log.isDebugEnabled()) log.infoWhere("ObjectConverter without session id!!");
	}
  }

  /**
   * Reverses convert on received data: each wrapper is given this converter and replaced by its
   * proxy, object arrays are handled recursively, and any other value is returned unchanged.
   */
  public Object convertUnmarshal( Object obj ) {
    if ( obj instanceof RemoteObjectWrapper ) {
        //It's a wrapper
        RemoteObjectWrapper wrapper = (RemoteObjectWrapper)obj;
        wrapper.setObjectConverter(this);
        obj = ((RemoteObjectWrapper)obj).createProxy();
        wrappersReceived.put(obj,wrapper);
    } else if (obj != null && obj.getClass().isArray()) {
      Class clazz = obj.getClass();
      Class compType = clazz.getComponentType();
      if (!compType.isPrimitive()) {
        Object[] array = (Object[])obj;
        boolean copied = false;
        for (int i=0;i<array.length;i++) {
          Object object = array[i];
          Object conv = convertUnmarshal(object);
          if (conv!=object) {
            if (!copied) {
              Object[] newArray = (Object[])Array.newInstance(compType,array.length);
              System.arraycopy(array,0,newArray,0,array.length);
              array = newArray;
              obj = newArray;
            }
            array[i] = conv;
          }
        }
      }
    }
    return obj;
  }

  public boolean isDistributed(Object obj) {
    return getInterfaces(obj)!=null;
  }

  /**
   * Returns true when at least one of the given interfaces came from a class registered with
   * addCleanup.
   */
  public boolean isAutoCleanable(Class[] intfs) {
    Collection toCheck = Arrays.asList(intfs);
    Collection intersection = CollectionUtils.intersection(toCheck, autoCleanableInterfaces);
    return !intersection.isEmpty();
  }

  /**
   * Returns the interface array of the first registered class, in sorted order, that obj's class
   * can be assigned to, or null when obj is null or no registered class matches.
   */
  private Class[] getInterfaces(Object obj) {
    Class[] result = null;
    if ( obj != null ) {
      Class objClass = obj.getClass();
      Iterator intfs = sortedIntf.iterator();
      Class inClass;
      while (intfs.hasNext()) {
        inClass = (Class)intfs.next();
        if (inClass.isAssignableFrom(objClass)) {
          result = (Class[])classesToConvert.get(inClass);
          break;
        }
      }
    }
    return result;
  }

  /**
   * Releases sent wrappers, cached server objects and received proxies that implement
   * CleanableCallback, in that order, and then drops the listener. Entries already cleared by the
   * garbage collector are skipped.
   */
  public void cleanUp() {
    log.debug("Running cleanup");
    Iterator iter = wrappersSent.keySet().iterator();
    while (iter.hasNext()) {
      RemoteObjectWrapper wrapper = (RemoteObjectWrapper)iter.next();
      wrapper.cleanUp();
    }
    iter = remoteObjects.values().iterator();
    while (iter.hasNext()) {
      RemoteServerImpl impl = (RemoteServerImpl)iter.next();
      impl.cleanUp();
    }
    iter = wrappersReceived.keySet().iterator();
    while (iter.hasNext()) {
      Object proxy = iter.next();
      if (proxy instanceof CleanableCallback) {
        ((CleanableCallback)proxy).doCleanup();
      }
    }
    // After this, getCommStatusListener returns null.
    commListener = null;
  }

  /**
   * Returns a live view of the weak map, so its contents can shrink as wrappers are collected.
   */
  public Collection getObjectWrappers() {
    return wrappersSent.keySet();
  }

  /**
   * Also a live view, of the cached server objects.
   */
  public Collection getRemoteObjects() {
    return remoteObjects.values();
  }

  public CommStatusListener getCommStatusListener() {
    return commListener;
  }

/**
 * Must be called before convert for assertSessionId to bind an id to the thread;
 * RMIConnectorFactory sets it from its startup thread.
 */
public void setSessionId(String id) {
	this.sessionId = id;	
}

public static void setThreadSessionId(String sessionId) {
	threadSessionId.set(sessionId);
}


}
