package no.dravivio.mgt.db;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBean;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanFactory;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.query.QueryPath;

import org.apache.commons.collections4.MultiMap;
import org.apache.commons.collections4.map.MultiValueMap;

/**
 * A class implementing Container DB interface. This implementation is using only
 * local memory as database.
 */
public class MemoryDBImpl extends AbstractContainerDB{

  private static Logger log = Logger.getLogger("mgt.db.MBeanContainerDB");

  /**
   * Class name to all MOIDs of that class; a MultiValueMap keeps several values per key.
   */
  private MultiMap classMap = new MultiValueMap();
  /**
   * Context to MOIDs; only non-empty contexts are recorded.
   */
  private MultiMap contextMap = new MultiValueMap();

  // moid -> Instance of class where moid is the key
  private Map<MOID, Mo> moidMap =  new HashMap<MOID, Mo>();
  /**
   * Reverse index so a bean can be found by OID alone, without its class or resource.
   */
  private Map<OID, MOID> oidMap = new HashMap<OID, MOID>();

  private MBeanFactory beanFactory;
  private OidGenerator oidGenerator = OidGenerator.getInstance();

  public void setMBeanFactory(MBeanFactory f){
    beanFactory = f;
  }

  /**
   * Creates a new Mo implementation, inserts the MO and initializes the MBean
   */
  public Mo create(MOID moid, Object[] params, Class[] sigs)
      throws ReflectionException, MBeanException, InstanceAlreadyExistsException,
             InstanceNotFoundException, DBErrorException{
    //Check if the MBean exists
    if(moidMap.containsKey(moid)){
      // Checked before a new OID is generated, so a MOID without an OID never collides here.
      throw new InstanceAlreadyExistsException("The Mo allready exists -> " + moid, moid);
    }

    // A MOID without an object id gets a freshly generated one; the new MOID is what is stored and
    // returned.
    if (moid.getObjectId() == null){
      String oid = oidGenerator.getOid();
	    MOID new_moid = new MOID(moid.getClassname(), oid, moid.getResourceId());
	    moid = new_moid;
    }

    //Create the instance
    Mo instance = beanFactory.create(moid, params, sigs);
    if (instance!=null){
      ((MBean)instance).setId(moid);
    	// Inserted before initialize so the container can already look the bean up during
    	// initialization.
    	insertMBean(instance);
      MBeanContainer cont = getMBeanContainer();
      cont.initialize(instance);
    }else{
      System.out.println("instance==null for MOID "+moid);
    }
    return instance;
  }
  
  public Mo create(MOID moid) 
    throws ReflectionException , MBeanException , InstanceAlreadyExistsException , InstanceNotFoundException , DBErrorException{
    return this.create(moid, null, null); 
  }
  
  /**
   * Deinitializes the MBean and removes it from all lookup maps.
   */
  public void delete(MOID moid) throws DBErrorException{
    String clname = moid.getClassname();
    OID oid = moid.getObjectId();
    String context = moid.getContext();
    
    // No lookup happens under the lock, so a concurrent insert or delete can race with this read.
    Mo bean = this.moidMap.get(moid);
    if(bean != null){
      MBeanContainer cont = getMBeanContainer();
      Notification odNotif = cont.deinitialize(bean);
      if(odNotif != null){
        // The deinitialize notification is fired before the bean leaves the maps.
        super.fireLocalNotification(odNotif);
      }
      synchronized(moidMap){
        moidMap.remove(moid);
        classMap.removeMapping(clname,moid);
        oidMap.remove(oid);
      }
    }
    // The context mapping is dropped even when no bean was found.
    if(context != null){
      contextMap.removeMapping(context, moid);
    }
  }


  public void deleteMResource(RID rid) throws DBErrorException, InstanceNotFoundException{
    //Get list of all Mbeans that belong to the given resource
    MOIDList moidList = new MOIDList();

    // MOIDs are collected under the lock and deleted after it, because delete changes moidMap.
    synchronized(moidMap){
      Set<MOID> keys = moidMap.keySet();
      Iterator<MOID> iter = keys.iterator();
      while(iter.hasNext()){
        Mo m = moidMap.get( iter.next());
        MOID moid = m.getId();

        RID id = moid.getResourceId();
        // A stored MOID without a resource id never matches.
        if(id != null && id.equals(rid)){
          moidList.add(m.getId());
        }
      }
    }
    //List is retrieved, loop through it and delete...
    for(int i=0; i<moidList.size(); i++){
      this.delete(moidList.get(i));
    }
  }

  /**
   * Finds the MOIDs matching the given MOID, including subclasses if the path asks for it.
   */
  public MOIDList find(MOID moid, QueryPath path){
    if(moid == null) throw new IllegalArgumentException("MOID cannot be null!");
    MOIDList result = new MOIDList();
    OID oid = moid.getObjectId();
    String classname = moid.getClassname();
    if(classname != null) {
      // Take descendants into account
      if(path != null && path.getLength() > 0 && path.getQueryPathElements()[0].isIncludeSubclasses()) {
        ManagementServer mgtServer =
          (ManagementServer)(ServiceLocator.getInstance().lookup("ManagementServer",true));
        
        Set<String> subclasses = mgtServer.getDescendants(moid);
        
        for(String s:subclasses) {
          // Subclass queries use a non-recursive path, so descendants are searched only one level
          // from this call.
          MOID m = new MOID(s, (oid == null)? null : oid.getId(), moid.getResourceId());
          QueryPath qp = new QueryPath(m,false); 
          result.addAll(find(m,qp));
        }
      }
    }
    if(oid != null && classname != null){
      if(moid.getResourceId() != null) {
        if(moidMap.containsKey(moid)){
          result.add(moid);
        }else{
      		String index;
      		// An id "*:suffix" matches every MOID of the class whose object id ends with suffix;
      		// "*:" alone matches nothing. The id "*" matches every MOID of the class.
      		if(oid.getId().equals("*") && classMap.get(classname) != null){
      			result.addAll((Collection)classMap.get(classname));
      		}else if((oid.getId()).startsWith("*:")){
      			Collection<? extends MOID> c = (Collection)classMap.get(classname);
      			if(c != null && (oid.getId()).length() > 2){
      				index = oid.getId().substring(2); //skip "*:"
      				Iterator<? extends MOID> iter = c.iterator();
          			while(iter.hasNext()){
          				MOID m = iter.next();
              			if(m.getObjectId() != null && (m.getObjectId().getId()).endsWith(index)){
            				result.add(m);
            			}
          			}
      			}
      		}        	
        }
      } else {
        // Without a resource id the OID index is used, and the class must match exactly.
        MOID m = oidMap.get(oid);
        if(m != null && m.getClassname().equals(classname)){
          result.add(m);
        }
      }
    }else if(classname != null){
      Collection<? extends MOID> c = (Collection)classMap.get(classname);
      if(c != null){
        result.addAll(c);
      }
      String context = moid.getContext();
      // A non-empty context narrows the class matches to those also registered under that context.
      if(context != null && 0 < context.length()){
        Collection c2 = (Collection)contextMap.get(context);
        if(c2 != null){
          result.retainAll(c2);
        }else{
          result.clear();
        }
      }
    }else if(oid != null){
      MOID m = oidMap.get(oid);
      if(m != null) result.add(m);
    }
    return result;
  }

  // The query expression is ignored; the lookup is done on the MOID only
  public MOIDList find(MOID moid, QueryExp q){
    return find(moid,(QueryPath)null);
  }

  public ManagedResource[] getAllManagedResource(){
    return null;
  }

  public Mo getMBean(MOID moid) throws DBErrorException,InstanceNotFoundException{
    Mo retval = null;
    try {
      // A null MOID finds nothing and ends in InstanceNotFoundException.
      retval = moidMap.get(moid);
      // The id "*" names the object of the class, as find matches it (the first one held)
      if(retval == null && moid != null && moid.getObjectId() != null && "*".equals(moid.getObjectId().getId())
          && classMap.get(moid.getClassname()) != null && !((Collection<?>)classMap.get(moid.getClassname())).isEmpty()){
        retval = moidMap.get(((Collection<?>)classMap.get(moid.getClassname())).iterator().next());
      }
      if(retval != null){
        return retval;
      } else {
        throw new InstanceNotFoundException("The specified MBean (" + moid + ") was not found", moid);
      }
    } catch(ClassCastException ex) {
      String cn = moid!=null?moid.getClassname():"'moid is null'";
      log.error("getMBean: Class not Mo, but "+cn);
      throw new DBErrorException(ex.getClass().getName() + ":" + ex.getMessage());
    }

  }

  public ManagedResource getMResource(RID rid) throws DBErrorException,InstanceNotFoundException{
    return null;
  }

  public void insertMBean(Mo bean) throws DBErrorException{
    if(log.isDebugEnabled()) log.debug("insertMBean(Mo:"+bean.toString()+")");
    MOID moid = bean.getId(); 
    synchronized(moidMap){
      //Checks that it is not the same MOID reffering to two different MBeans
      if(!moidMap.containsKey(moid)){
        moidMap.put(moid, bean);
        classMap.put(moid.getClassname(), moid);
        oidMap.put(moid.getObjectId(), moid);

        String context = moid.getContext();
        if(context != null && context.length() > 0){
          contextMap.put(context, moid);
        }
      }
    }
  }

  public void  insertMResource(ManagedResource r)throws DBErrorException{
  }

  public void update(){
  }

  /**
    * Updates an MBean
    * @param bean The MBean to update
    * @throws InstanceNotFoundException If the MBean is not found in the repository
    * @throws DBErrorException If there is a DB error
    */
  public void updateMBean(Mo bean) throws InstanceNotFoundException,DBErrorException{
    /* Check that the MBean is stored in the DB */
    MOID moid = bean.getId();
    // Only checks that the bean exists; throws InstanceNotFoundException otherwise and stores
    // nothing.
    getMBean(moid);
  }

}
