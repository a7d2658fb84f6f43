package no.dravivio.mgt.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessControlException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.DefaultBaseService;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.common.lm.LicenseUtil;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.mgt.AbstractDynamicMBean;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.Batch;
import no.dravivio.mgt.BatchGet;
import no.dravivio.mgt.BatchOp;
import no.dravivio.mgt.BatchSet;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.DynamicMBean;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBean;
import no.dravivio.mgt.MBeanAttributeInfo;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanNotificationInfo;
import no.dravivio.mgt.MBeanRepository;
import no.dravivio.mgt.MGTRuntimeException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ReflectionException;
import no.dravivio.mgt.ResourceNotFoundException;
import no.dravivio.mgt.TransactionException;
import no.dravivio.mgt.TransientDynamicMBean;
import no.dravivio.mgt.db.DBErrorException;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.deploy.XMLEquipmentLoader;
import no.dravivio.mgt.notification.AVCNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.NotificationListener;
import no.dravivio.mgt.notification.OCNotification;
import no.dravivio.mgt.notification.ODNotification;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;
import no.dravivio.mgt.relation.Relation;
import no.dravivio.mgt.relation.RelationService;
import no.dravivio.mgt.relation.RelationServiceDB;
import no.dravivio.mgt.relation.RelationType;
import no.dravivio.mgt.relation.RelationTypeNotFoundException;
import no.dravivio.mgt.relation.Role;
import no.dravivio.mgt.relation.RoleProp;
import no.dravivio.mgt.relation.RoleType;
import no.dravivio.mgt.relation.RoleTypeNotFoundException;
import no.dravivio.mgt.relation.StrictRelationException;
import no.dravivio.mgt.rule.BusinessRuleDefinition;
import no.dravivio.mgt.rule.DefaultCompositeRule;
import no.dravivio.mgt.security.AxxAccessController;
import no.dravivio.mgt.security.FeaturePermission;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

/**
 * This is the root of management framework. ManagedResource's are registered from here,
 * create, delete and queries are done on the proper ManagedResource.
 */

public final class MBeanContainterImpl extends DefaultBaseService implements MBeanContainer {
    /**
     * One logger shared by all instances; most debug output is guarded with isDebugEnabled, so
     * those message strings are built only when debug is on.
     */
    private static final Logger cat = Logger.getLogger("mgt.MBeanContainer");

    // The manager for mbeans (static info) used for reflection
    private MBeanRepository repository;
    
    // ManagedResource pool. RID key, ManagedResource value
    private Map<RID,ManagedResource> mResourcePool = new HashMap<RID,ManagedResource>();
    
    
    /**
     * Set in startup from the ServiceLocator; the OC, OD and AVC notifications raised here, and
     * notifications for MBeans that cannot be found, go to it, so calls that notify need startup
     * to have run first.
     */
    private NotificationHandler mNotificationHandler;
    /**
     * Looked up in startup and passed into each MBeanContext built by setContext and by the
     * notification paths.
     */
    private ManagementServer mManagementServer;
    private RelationService mRelationService;
    /**
     * Shared generator for the sequence numbers of the notifications created in pSetAttribute,
     * initialize and deinitialize.
     */
    private SequenceNumberGenerator seqNrGenerator = SequenceNumberGenerator.getInstance();
    /**
     * RID of the built-in default resource; a null RID in a MOID resolves to this resource in
     * getMResource, create, filterInfo and the feature methods.
     */
    private RID defaultRID = new RID("DBResource");
    /**
     * The built-in resource; startup inserts it into the pool, and a path query on any other
     * specific RID also adds this resource's results.
     */
    private ManagedResource defaultMR = new DBResource(defaultRID);
    /**
     * Caches per class name whether the class is a DynamicMBean, so Class.forName runs once per
     * name; it is read and written without a lock.
     */
    private Map<String,Boolean> dynamicMBeanClassCache = new HashMap<String,Boolean>();
    /**
     * Service names read in init, defaulting to "NotificationHandler" and "ManagementServer", and
     * looked up in startup.
     */
    private String notificationHandlerName;
    private String managementServerName;
    // the component of the server's system object (TMNSystem), property SystemComponent
    private String systemComponent;
    
    /**
     * Fills primitiveClasses with keys such as "int" and "boolean", the names Class.toString gives
     * for primitive types, so signature strings naming primitives resolve without Class.forName,
     * which cannot load them. The field initializer for primitiveClasses runs before this body
     * even though the field is declared at the end of the class.
     */
    public MBeanContainterImpl() throws DBErrorException {
      primitiveClasses.put(Boolean.TYPE.toString(),Boolean.TYPE);
      primitiveClasses.put(Character.TYPE.toString(),Character.TYPE);
      primitiveClasses.put(Byte.TYPE.toString(),Byte.TYPE);
      primitiveClasses.put(Short.TYPE.toString(),Short.TYPE);
      primitiveClasses.put(Integer.TYPE.toString(),Integer.TYPE);
      primitiveClasses.put(Long.TYPE.toString(),Long.TYPE);
      primitiveClasses.put(Float.TYPE.toString(),Float.TYPE);
      primitiveClasses.put(Double.TYPE.toString(),Double.TYPE);
      
      // Per-RID cache of whether the view_only_user feature is enabled; deleteMResource removes
      // one entry and resetViewOnlyFeatureCache drops them all.
      this.viewOnlyFeatureCache = new HashMap<RID,Boolean>();
    }
    
    /**
     * Null until init has built the repository.
     */
    public MBeanRepository getMBeanRepository() {
        return repository;
    }

    /**
     * True only when the MOID's resource is found (a null RID resolves to the default resource)
     * and its container DB holds a TransientDynamicMBean for the MOID; a missing instance gives
     * false rather than an exception.
     */
    public boolean isTransientMBean(MOID moid) {
    	boolean retval = false;
    	if (getMResource(moid.getResourceId()) != null) {
	    	try {
	    		Mo bean = getMResource(moid.getResourceId()).getContainerDB().getMBean(moid);
	    		if (bean instanceof TransientDynamicMBean) {
	    			retval = true;
	    		}
	    	} catch (InstanceNotFoundException e) { 
	    		retval = false;
	    	}
    	}
    	return retval;
    }

    /**
     * Adds a ManagedResource to the pool and initializes it, unless a resource
     * with the same RID is already registered.
     *
     * @param mr The ManagedResource to be added
     * @throws no.dravivio.mgt.db.DBErrorException is thrown on DB problems.
     */
    public void insertMResource(ManagedResource mr) throws DBErrorException {
        // A resource whose RID is already in the pool is neither stored nor initialized; the
        // pooled one stays in place.
        if (mResourcePool.get(mr.getRID()) == null) {
        	synchronized (mResourcePool) {
                mResourcePool.put(mr.getRID(), mr);
            }
        	// The resource is put in the pool before init, so calls it makes back into this
        	// container during init can already find it by RID; it is initialized with the
        	// container's own properties.
        	Properties properties = this.getProperties();
        	mr.init(properties,this);
            if (cat.isDebugEnabled()) {
                cat.debug("insertMResource: " + mr.getRID().getId());
            }
        } else {
            if (cat.isDebugEnabled()) {
                cat.debug("insertMResource: The ManagedResource " + mr.getRID().getId() + " allready exists.");
            }
        }
    }
    
    /**
     * Removes the specified resource from the pool. 
     * 
     * @param rid identifies the resource to remove
     * @throws no.dravivio.mgt.ResourceNotFoundException is thrown if the resource is not found
     * @throws no.dravivio.mgt.db.DBErrorException is thrown on DB problems.
     */
    public void deleteMResource(RID rid) throws ResourceNotFoundException,DBErrorException {
        // Throws the unchecked ResourceNotFoundException when the RID is not pooled, before
        // anything is shut down.
        ManagedResource resource = getMResourceWithException(rid);
        // A failing shutdown is only logged, so the resource's data and pool entry are still
        // removed.
        try {
            resource.shutdown(true);
        } catch (Throwable t) {
            cat.error("deleteMResource",t);
        }
        // The resource's data is removed from its container DB first and the pool entry after it,
        // so lookups by this RID still find the resource until its data is gone.
        MBeanContainerDB containerDB = resource.getContainerDB();
        containerDB.deleteMResource(rid);
        // then remove the resource from the pool
        synchronized (mResourcePool) {
        	mResourcePool.remove(rid);
        }
        // a resource inserted again with this RID (the next login) reads its own view-only feature
        viewOnlyFeatureCache.remove(rid);
        if (cat.isDebugEnabled()) {
            cat.debug("deleteMResource: " + rid);
        }
    }
    
    /**
     * Creates an MO through the container DB of the MOID's resource. Example: a MOID with class
     * "X", object id "7" and no RID is rebuilt as class "X", id "7" with the default RID, so the
     * MO is created in the default resource. Returns the new MO's id, or null when the container
     * DB returned no MO.
     */
    public MOID create(MOID moid, Object[] params, String[] sigs) throws ReflectionException, MBeanException, InstanceAlreadyExistsException, InstanceNotFoundException, DBErrorException, TransactionException {
        
        MOID result = null;
        // Signature strings are resolved before any resource lookup, so an unknown class name
        // fails with ReflectionException without touching a resource.
        Class<?>[] signatures = convertToClasses(sigs);
        Mo createdMo = null;        
        RID rid = moid.getResourceId();
        if (rid == null) {
        	rid = defaultRID;
        	// The object id is turned into its string form for this MOID constructor; a null
        	// object id stays null.
        	String oid = moid.getObjectId() == null ? null : moid.getObjectId().toString();
        	moid = new MOID(moid.getClassname(),oid,rid);
        	if (cat.isDebugEnabled()) {
        		// The missing RID is reported at warn level, but only when debug logging is
        		// enabled.
        		cat.warn("No RID, using default resource!");
        	}
        }
        createdMo = getMResourceWithException(rid).getContainerDB().create(moid, params, signatures);
       
        // Get returned MBean
        if (createdMo == null) {
            cat.error("create MO returned null for MOID:" + moid);
        } else {
            result = createdMo.getId();
        }
        return result;
    }

    /**
     * Unlike create, a null RID here resolves to the default resource through getMResource, with
     * no rewrite of the MOID.
     */
    public void delete(MOID moid) throws DBErrorException, TransactionException {
        RID rid = moid.getResourceId();
        ManagedResource mr = getMResource(rid);
        if (mr != null) {
            // A missing instance is logged at debug and treated as already deleted; any other
            // exception from the container DB is logged and rethrown as TransactionException with
            // the original as its cause.
            try {
                MBeanContainerDB containerDB = mr.getContainerDB();
                containerDB.delete(moid);
            } catch (InstanceNotFoundException e) {
                // log this for debug level and continue processing.
                cat.debug("delete:Instance not found");
            } catch (Exception ex) {
                cat.error("delete caught " + ex.getClass().getName() + " during commit.", ex);
                throw new TransactionException("Error during commit!!", ex);
            }
        } else {
            // Reached only when the RID is set but not found in the pool.
            throw new InstanceNotFoundException("The specified resource was not found");
        }
    }

    /**
     * <p>Returns the MBeanInfo of the MBean specified by MOID. Dynamic MBeans give
     * their own info, otherwise the static info from the repository is used. The info
     * is filtered by the enabled features and made read only if the view only user
     * feature is enabled.
     *
     * @param moid Identifies the MBean
     * @return MBeanInfo specifying class name and all other info, or null if moid is null
     */
    public MBeanInfo getMBeanInfo(MOID moid) {
        // The MBeanInfo of a dynamic MBean comes from the instance, and static info from the
        // repository is the fallback. Feature filtering can return null when the MBean's feature
        // is disabled. The view-only check is cached per RID until the resource is deleted or
        // resetViewOnlyFeatureCache is called, so later permission changes are not seen until then.
        MBeanInfo result = null;
        
        // A null MOID is logged together with a stack trace of the caller and answered with null
        // instead of an exception.
        if (moid == null) {
            cat.error("getMBeanInfo invoked with null param", new Exception().fillInStackTrace());
            return null;
        }
        // Check if the specified MBean is a dynamic one
        String beanClassname = moid.getClassname();
        try {
        	// A RID that is not pooled throws ResourceNotFoundException here, which is not caught;
        	// only a missing instance falls through to the repository. Only a MOID with an object
        	// id names an instance that can be asked for its own info.
        	ManagedResource  mr = getMResourceWithException(moid.getResourceId());
        	// paranoia
        	if (moid.getObjectId() != null && isDynamicMBeanClass(beanClassname)) {
                DynamicMBean bean = (DynamicMBean)mr.getContainerDB().getMBean(moid);
                result = bean.getMBeanInfo();
        	}
        } catch (InstanceNotFoundException infe) {
        	if (cat.isDebugEnabled()) cat.debug("Could not get dynamic MBeanInfo from " + moid,infe);
        }
        // Static repository info is used when the MBean is not dynamic, has no object id or could
        // not be found; a ReflectionException leaves result null, and the method then returns
        // null.
        if (result == null) {
            try {
            	result = repository.getMBeanInfo(moid);
            } catch (ReflectionException ex) {
                cat.error("Failed getting static MBeanInfo for " + moid,ex);
            }
        }
        if (result != null) {
            // Filtering runs before the read-only step, so attributes removed for disabled
            // features are never passed to setReadOnly.
            result = filterInfo(moid,result);
            // change any RW attribute to RO
            Boolean viewOnlyFeatureEnabled = viewOnlyFeatureCache.get(moid.getResourceId());
            // The first call for an RID reads the feature and stores the answer; getFeature
            // returns a disabled placeholder for an unknown key, so a feature that is not defined
            // caches false.
            if (viewOnlyFeatureEnabled == null) {
                Feature feature = getFeature(moid, "view_only_user");
                viewOnlyFeatureEnabled = feature != null && feature.isEnabled();
                viewOnlyFeatureCache.put(moid.getResourceId(), viewOnlyFeatureEnabled);
            }
            if (viewOnlyFeatureEnabled) {
                result = setReadOnly(moid, result);
            }
        }
        return result;
    }

    /**
     * Drops every cached view-only answer, so each RID reads the feature again on its next
     * getMBeanInfo call.
     */
    public void resetViewOnlyFeatureCache() {
        viewOnlyFeatureCache = new HashMap<RID,Boolean>();
    }
    
    /**
     * Forces every attribute to read access and table access 0. When info is not mutable the
     * attributes of its copy are changed, so the shared repository attributes stay as they are.
     */
    private MBeanInfo setReadOnly(MOID moid, MBeanInfo info) {
        if (!info.isMutable())
            info = (MBeanInfo)info.clone(); // Need to to copy before change
        // Every attribute gets access 1 and table access 0, and the list is then set back on info
        // as a new array.
        List<MBeanAttributeInfo> tmp = new ArrayList<MBeanAttributeInfo>();
        tmp.addAll(Arrays.asList(info.getAttributes()));
        ListIterator<MBeanAttributeInfo> iter = tmp.listIterator();
        while (iter.hasNext()) {
            MBeanAttributeInfo att = iter.next();
            att.setAccess(1);
            att.setTableAccess(0);
        }
        info.setAttributes(tmp.toArray(new MBeanAttributeInfo[tmp.size()]));
        return info;
    }
    
    /**
     * Returns the cached answer when present. For a new name it loads the class with
     * Class.forName; when the class cannot be found the initial true is kept and cached, so that
     * name is treated as dynamic from then on.
     */
    private boolean isDynamicMBeanClass(String beanClassname) {        
           
        Boolean found = dynamicMBeanClassCache.get(beanClassname);
        if (found != null) {
            return found;
        }
        boolean bool = true;
        try {
            bool = DynamicMBean.class.isAssignableFrom(Class.forName(beanClassname));
        } catch (ClassNotFoundException cfe) {}
        dynamicMBeanClassCache.put(beanClassname,bool);
        return bool;
    }
    
    /**
     * Filter the MBeanInfo based on resource, MBean and other managed entities features.
     * 
     * @param moid
     * @param info
     * @return the new MBeanInfo
     */
    private MBeanInfo filterInfo(MOID moid, MBeanInfo info) {
        
        // A null RID means the default resource. An RID that is not pooled leaves res null, and
        // the info is then returned unfiltered.
        RID rid = moid.getResourceId();
        ManagedResource res = null;
        if (rid != null) {
            res = mResourcePool.get(rid);
        } else {
        	res = defaultMR;
        	rid = defaultRID;
        }
        
        if (res != null) {
            
        	// For any resource other than the default one, the default resource's features give a
        	// second chance: an item is dropped only when both lists leave it disabled.
        	FeatureList flist = res.getFeatures(false);
        	FeatureList parentF = null;
        	if (!rid.equals(defaultRID)) {
	        	parentF = defaultMR.getFeatures(false);
        	}
            
            // Filter
            if (info.hasFeatureKeys()) {
                // Example: info whose feature keys are disabled in the resource's list and also in
                // the default list becomes null, and getMBeanInfo then returns null; if the
                // default list enables them, the info is kept.
                boolean moFeatureEnabled = flist.isEnabled(info);
                if (!moFeatureEnabled && 
                        (parentF == null || !parentF.isEnabled(info))) {
                    info = null;
                }
            }
            if (info != null) {
                boolean copyMade = false;
                MBeanAttributeInfo[] atts = info.getAttributes();
                for (int i=0;i<atts.length;i++) {
                    MBeanAttributeInfo attributeInfo = atts[i];
                    if (!flist.isEnabled(attributeInfo)) {
                        if (parentF == null || !parentF.isEnabled(attributeInfo)) {
                            // Before each change the current info is cloned, so the MBeanInfo
                            // passed in, which may come from the repository, is not modified.
                            if (!copyMade) {
                                info = (MBeanInfo)info.clone();
                            }
                            info.removeAttribute(attributeInfo.getName());
                        }
                    } else {
                        // An enabled attribute with feature-dependent constraints is swapped for
                        // the clone's copy of it, and that copy picks its constraint id from the
                        // resource's feature list; the default list is not consulted for this.
                        if (attributeInfo.hasFeatureDependentConstraints()) {
                            if (!copyMade) {
                                info = (MBeanInfo)info.clone();
                            }
                            attributeInfo = info.getAttribute(attributeInfo.getName());
                            attributeInfo.selectConstraintId(flist);
                        }
                    }
                }
            }
        }
        return info;
    }
    
    /**
     * Runs an operation on an MBean: a DynamicMBean handles it itself, and any other Mo is reached
     * by reflection on its public methods with the given signature. Afterwards the bean is written
     * back with updateMBean so state changed by the operation is stored, and ensureContainerIds is
     * applied to the return value.
     */
    public Object invoke(MOID moid, String method, Object[] args, String[] sigs) throws OperationException, MBeanException {
        if (cat.isDebugEnabled()) {
            cat.debug("invoke(MOID:" + moid.toString() + "," + method + ",args*,sigs*)");
        }
        Object returnValue = null;
        // Resolving the resource throws the unchecked ResourceNotFoundException before the MBean
        // is looked up.
        ManagedResource mr = getMResourceWithException(moid.getResourceId());
        try {
            MBeanContainerDB contDB = mr.getContainerDB();
            Mo bean = contDB.getMBean(moid);
            // The context must be set before the call so the bean can reach its resource, the
            // notification handler, the management server and the relation service.
            setContext(bean,moid.getResourceId());
            if (bean instanceof DynamicMBean) {
                returnValue = ((DynamicMBean)bean).invoke(method,args,sigs);
            } else {
                returnValue = invoke(bean,method,args,sigs);
            }
            try {
                // If the bean cannot be found for the write-back, this is only logged at debug and
                // the return value is still given back.
                getMResource(moid.getResourceId()).getContainerDB().updateMBean(bean);
            } catch (InstanceNotFoundException infe){
                cat.debug("Failed updating MBean after invoke",infe);
            }
               
        } catch (DBErrorException ex) {
            throw ex;
        } catch (InstanceNotFoundException ex) {
            throw ex;
        }
        // Applied only after a call that returned normally; an exception from the operation skips
        // it.
        EnsureContainerIdClosure.ensureContainerIds(mr, returnValue);
        return returnValue;
    }

    /**
     * <p>Reads an attribute of the MBean. A dynamic MBean is asked directly,
     * otherwise the getter ("get" or "is" prefix) is looked up by reflection.
     *
     * @param moid - reference to the MBean
     * @param attribute - the name of the attribute
     * @return Object - the attribute value
     * @throws ReflectionException if no getter is found
     */

    public Object getAttribute(MOID moid, String attribute) throws OperationException, MBeanException {
        if (cat.isDebugEnabled()) {
            cat.debug("getAttribute(" + moid.toString() + "," + attribute + ")");
        }
        RID rid = moid.getResourceId();
        ManagedResource mres = getMResourceWithException(rid);
        MBeanContainerDB contDB = mres.getContainerDB();
        // getMBeanInstance retries through a resource query when the MOID is not in the container
        // DB.
        Mo bean = getMBeanInstance(moid, contDB, mres);
        setContext(bean,moid.getResourceId());
        Object retval = null;
        // Waits out any delay-after-set before reading, so a read does not follow a set sooner
        // than the resource's configured delay for this MOID.
        checkDelayAfterSet(moid, mres, bean);
        if (bean instanceof DynamicMBean) {
            retval = ((DynamicMBean)bean).getAttribute(attribute);
        } else {
            Method method;
            Class<? extends Mo> beanClass = (Class<? extends Mo>)bean.getClass();
            // The getter name is the prefix plus the attribute name as given, matched
            // case-sensitively: "Name" finds getName or isName, while "name" looks for getname and
            // isname.
            method = findMethod(beanClass,"get" + attribute);
            if (method == null) {
                method = findMethod(beanClass,"is"+attribute);
            }
            if (method == null) {
                String msg = "Failed getting attribute " + moid + "." + attribute;
                Exception noSuchMethodException = new NoSuchMethodException(msg);
                cat.error(msg,noSuchMethodException);
                throw new ReflectionException(noSuchMethodException);
            } else {
                // A null argument array calls the getter with no arguments.
                retval = invokeMethod(method, bean, null);
            }
        }
        // The bean is written back after a read as well, and the value goes through
        // ensureContainerIds before it is returned.
        getMResource(moid.getResourceId()).getContainerDB().updateMBean(bean);
        EnsureContainerIdClosure.ensureContainerIds(mres, retval);
        return retval;
    }
    
    /**
     * Sleeps only for the part of the resource's delay-after-set that has not yet passed since the
     * bean's last set. Example: delay 500 ms and last set 200 ms ago give diff 200, so the thread
     * sleeps 300 ms; with a last set 600 ms ago it does not wait. Only DefaultMo beans carry the
     * time stamp; others are logged and read at once.
     */
    private void checkDelayAfterSet(MOID moid, ManagedResource mres, Mo bean) {
        long delayAfterSet = mres.getDelayAfterSet(moid);
        if (delayAfterSet > 0) {
            if (bean instanceof DefaultMo) {
                long lastSetTimeStamp = ((DefaultMo)bean).getLastSetTimeStamp();
                long diff = System.currentTimeMillis() - lastSetTimeStamp;
                if (diff < delayAfterSet) {
                    try {
                        // An interrupt cuts the wait short and the read goes on.
                        Thread.sleep(delayAfterSet-diff);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                cat.warn("" + moid + " has delay after set specified, but does not extend DefaultMo");
            }
        }
    }
    
    /**
     * Sets one attribute and records the set time on DefaultMo beans, which later reads use for
     * delay-after-set. SystemException passes through; any other failure is logged and becomes a
     * TransactionException carrying only the class name and message.
     */
    public void setAttribute(MOID moid, Attribute attribute) throws OperationException {
        // The resource lookup is outside the try, so ResourceNotFoundException reaches the caller
        // without being wrapped.
        ManagedResource mr = getMResourceWithException(moid.getResourceId());
        try {
            MBeanContainerDB contDB = mr.getContainerDB();
            Mo bean = getMBeanInstance(moid, contDB, mr);
            setContext(bean,moid.getResourceId());
            pSetAttribute(moid,bean,attribute);
            // save time stamp of last set operation (for delay after set)
            if (bean instanceof DefaultMo) {
                ((DefaultMo)bean).setLastSetTimeStamp(System.currentTimeMillis());
            }
        } catch (SystemException oe){
            throw oe;
        } catch (Exception e) {
            cat.error("setAttribute failed", e);
            throw new TransactionException(e.getClass().getName() + ": " + e.getMessage());
        }
    }
    /**
     * Shared by setAttribute and setAttributes; it performs the set, stores the bean and sends an
     * AVC notification, but does not stamp the set time.
     */
    private void pSetAttribute(MOID moid, Mo bean, Attribute attribute) throws OperationException, MBeanException {
        if (cat.isDebugEnabled()) {
            String output = "setAttribute(" + moid.toString() + "," + attribute.toString() + ")";
            cat.debug(output);
        }
        Class<? extends Mo> beanClass = (Class<? extends Mo>)bean.getClass();
        if (bean instanceof DynamicMBean) {
            ((DynamicMBean)bean).setAttribute(attribute);
        } else {
            String attId = attribute.getName();
            // The setter is found by name only, as the first public method named set plus the
            // attribute name; its parameter type is not checked here, and a Long value for an
            // Integer parameter is converted in invokeMethod.
            Method method = findMethod(beanClass,"set" + attId);
            if (method == null) {
                String msg = "Requested method not found(set" + attId + ")";
                cat.error(msg);
                throw new AttributeOperationException(moid,attId,msg);
            } else {
                Object[] arg = new Object[1];
                arg[0] = attribute.getValue();
                invokeMethod(method,bean,arg);
            }
        }
        // The bean is stored before the read-back that builds the notification.
        getMResource(moid.getResourceId()).getContainerDB().updateMBean(bean);
        // Attribute change notification
        try {
            // The notification carries the value read back through getAttribute, not the value
            // passed in, so a setter that adjusts its input reports the adjusted value.
            // getAttribute also applies delay-after-set, using the time stamp from before this
            // set, since callers stamp it only after this method returns. An attribute with no
            // getter gives ReflectionException, and then no notification is sent.
            Object newValue = getAttribute(moid,attribute.getName());
            Attribute newAttr = new Attribute(attribute.getName(),newValue);
            AttributeList attrList = new AttributeList();
            attrList.add(newAttr);
            long seq = seqNrGenerator.getSequnceNumber();
            AVCNotification notif = new AVCNotification(moid,seq,attrList);
            mNotificationHandler.handleNotification(notif,null);
        } catch (ReflectionException e) {
            cat.debug("No getter method exists",e);
        }
    }
    /**
     * A DynamicMBean answers the whole list at once. For other beans each name is read through
     * getAttribute, which looks up the bean and checks the delay again for each name; a failing
     * name is stored as an Attribute whose value is the exception, and the list is marked, so one
     * bad name does not stop the rest. Example: names {A, B} where B has no getter give [A=value,
     * B=ReflectionException] with containsException true.
     */
    public AttributeList getAttributes(MOID moid, String[] attributes) throws OperationException, MBeanException{
        
        RID rid = moid.getResourceId();
        ManagedResource mr = getMResourceWithException(rid);
        MBeanContainerDB contDB = mr.getContainerDB();
        Mo bean = getMBeanInstance(moid, contDB, mr);
        setContext(bean,moid.getResourceId());
        checkDelayAfterSet(moid, mr, bean);
        AttributeList attrList;
        if (bean instanceof DynamicMBean) {
            attrList = ((DynamicMBean)bean).getAttributes(attributes);
        } else {
            attrList = new AttributeList(attributes.length);
            for (int i=0;i<attributes.length;i++) {
                try {
                    Object attributeValue = getAttribute(moid,attributes[i]);
                    Attribute attr = new Attribute(attributes[i],attributeValue);
                    attrList.add(attr);
                } catch (Exception ex) {
                    attrList.setContainsException(true);
                    attrList.add(new Attribute(attributes[i],ex));
                }
            }
        }
        // re-query the resource when any attribute failed
        if (attrList.containsException()) {
        	mr.queryMBeans(moid);
        }
        EnsureContainerIdClosure.ensureContainerIds(mr, attrList);
        return attrList;
    }
    
    /**
     * Returns the instance from the container DB; on a miss it asks the resource to query for the
     * MOID and then looks again.
     */
    private Mo getMBeanInstance(MOID moid, MBeanContainerDB contDB, ManagedResource mr) {
        Mo bean;
        try {
            bean = contDB.getMBean(moid);
        } catch (InstanceNotFoundException ex) {
            // query the resource and try again
            MOIDList found = mr.queryMBeans(moid);
            // a MOID of a parent class (an X1 of an E1's index) names the one object found for it
            if (found.size() == 1 && repository.isInstanceOf(found.get(0), moid.getClassname())) {
                // With exactly one result that the repository says is an instance of the requested
                // class, that result's bean is returned even though its MOID differs from the one
                // asked for.
                return contDB.getMBean(found.get(0));
            }
            bean = contDB.getMBean(moid); // this will throw exception if not exists
        }
        return bean;
    }
    /**
     * Sets a list of attributes: a DynamicMBean gets the whole list, and other beans get one
     * pSetAttribute per attribute. An AttributeOperationException for one attribute does not stop
     * the others; all of them are gathered into one AttributesOperationException thrown after the
     * loop, while any other exception stops at that attribute. SystemException passes through,
     * AxxRuntimeException becomes OperationException with its message text, and anything else is
     * logged and becomes TransactionException.
     */
    public void setAttributes(MOID moid,AttributeList attributes) throws OperationException {
        try {
          ManagedResource mr = getMResourceWithException(moid.getResourceId());
          MBeanContainerDB contDB = mr.getContainerDB();
          Mo bean = getMBeanInstance(moid, contDB, mr);
          setContext(bean,moid.getResourceId());
          if (bean instanceof DynamicMBean) {
            ((DynamicMBean)bean).setAttributes(attributes);
          } else {
             AttributesOperationException asse = null;
             Iterator<Attribute> iter = attributes.iterator();
             while (iter.hasNext()) {
                Attribute attr = iter.next();
             
                try {
                    pSetAttribute(moid,bean,attr);
                } catch (AttributeOperationException ase) {
                    if (asse == null) {
                        asse = new AttributesOperationException();
                    }
                    asse.add(ase);
                }
             }
             // Throwing here skips the time stamp below, so a partly failed set leaves the
             // previous stamp on the bean.
             if (asse != null) {
                throw asse;
             }
          }
          // save time stamp of last set operation (for delay after set)
          if (bean instanceof DefaultMo) {
              ((DefaultMo)bean).setLastSetTimeStamp(System.currentTimeMillis());
          }
        } catch(SystemException se) {
            throw se;
        } catch (AxxRuntimeException axre) {
            if (axre.getMsg() != null) {
                throw new OperationException(axre.getMsg().getMsg(),moid);
            } else {
                throw new OperationException(axre.getMessage(),moid);
            }
        } catch (Exception e) {
            cat.error("Failed setting atts on " + moid,e);
            throw new TransactionException(e.getClass().getName() + ": " + e.getMessage());
        }
    }
    
    
    /**
     * Runs a batch on the resource of its first op's MOID, so every op is taken to belong to that
     * resource, and an empty batch list makes get(0) throw IndexOutOfBoundsException. The three
     * phases run in order, so gets are widened before execution and given back the caller's
     * attribute names afterwards. Errors are collected on the ops, and only the first failing op's
     * exception is thrown, once all phases have finished.
     */
    public void executeBatch(Batch batch){
        List<BatchOp> batchList = batch.getBatchList();
        // the resource is taken from the first batch op
        MOID moid = batchList.get(0).getMoid(); 
        ManagedResource mr = getMResourceWithException(moid.getResourceId());
        preExecuteBatch(mr,batch);
        executeBatch(mr,batch);
        postExecuteBatch(mr,batch);
        if (batch.hasErrors()) {
            BatchOp op = batch.getFirstBatchOpWithError();
            if (op != null) {
                throw op.getException();
            }
        }
    }
    
    /**
     * Only ops of type 5, which are cast to BatchGet, are touched; a failure is logged and left
     * for the execute phase to report, and the op keeps its original attribute list.
     */
    private void preExecuteBatch(ManagedResource mr, Batch batch) {
        List<BatchOp> batchList = batch.getBatchList();
        int size = batchList.size();
        for (int opNum=0; opNum<size; opNum++) {
            BatchOp op = batchList.get(opNum);
            switch(op.getType()) {
                case 5:
                    BatchGet getOp = (BatchGet)op;
                    try {
                        preExecuteBatchGet(mr,getOp);
                    } catch (Exception se) {
                        // log and continue
                        Logger.getLogger().warn(se);
                        // do not add exception to get op, leave it to execute op
                    }
                    break;
            }
        }
    }
    
    /**
     * Widens a get on a dynamic bean with the missing required source attributes of its business
     * rules. Example: a get of [A], where a rule's required sources include B, becomes a get of
     * [A, B]. A bean that is not in the container DB or is not dynamic is left alone.
     */
    private void preExecuteBatchGet(ManagedResource mr, BatchGet getOp) {
        MOID moid = getOp.getMoid();
        Mo bean = null;
        try {
            bean = mr.getContainerDB().getMBean(moid);
        } catch (InstanceNotFoundException infe) {
            // continue
        }
        if (bean instanceof DynamicMBean) {
            DynamicMBean aBean = (DynamicMBean)bean;
            MBeanInfo beanInfo = aBean.getMBeanInfo();
            BusinessRuleDefinition[] brDefs = beanInfo.getBusinessRuleDefinitions();
            if (brDefs != null && brDefs.length > 0) {
                // attribute array does not allow for business rule attributes.
                // transform to list
                String[] orgAtts = getOp.getAttributes();
                List<String> attsToGet = new ArrayList<String>(Arrays.asList(orgAtts));
                DefaultCompositeRule rules = DefaultCompositeRule.createCompositeRule(attsToGet,brDefs);
                // get the missing and add them to attributes for this get
                Set<String> missingRequiredSourceAtts = rules.getMissingRequiredSourceAtts(new HashSet<String>(attsToGet));
                if (!missingRequiredSourceAtts.isEmpty()) {
                    attsToGet.addAll(missingRequiredSourceAtts);
                    // then convert back intro string array
                    String[] newAttNames = attsToGet.toArray(new String[attsToGet.size()]);
                    getOp.setAttributes(newAttNames);
                }
            }
        }
    }
    
    /**
     * Example: ops [get G1, set S1 with a local setter, get G2] run as the resource batch [G1],
     * then S1 through the bean's own setAttributes, then the resource batch [G2]. A set on a
     * dynamic bean whose attributes have no local setter joins the current sub-batch instead.
     */
    private void executeBatch(ManagedResource mr, Batch batch) {
        // if setters exists, sub batches shall be created and call those first
        // 1. execute all opss up to first setter
        // 2. execute first setter
        // .
        // .
        // n-1 execute all up to last setter
        // n. execute last setter
        // n+1. execute all ops up to last get. 
        // Gets are executed at the end of a batch.
        
        Batch subBatch = new Batch(batch.getOperationMode());
        List<BatchOp> batchList = batch.getBatchList();
        int size = batchList.size();
        for (int opNum=0; opNum<size; opNum++) {
            BatchOp op = batchList.get(opNum);
            switch(op.getType()) {
                case 3:
                    BatchSet setOp = (BatchSet)op;
                    MoAttributeList moAtts = setOp.getAttributes();
                    MOID moid = moAtts.getMOID();
                    // The bean must be in the container DB; otherwise getMBean's
                    // InstanceNotFoundException propagates and ends the whole batch.
                    MBean bean = (MBean)mr.getContainerDB().getMBean(moid);
                    if (bean instanceof DynamicMBean) {
                        boolean hasLocalSetters = false;
                        Iterator<Attribute> iter = moAtts.iterator();
                        while (iter.hasNext()) {
                            Attribute att = iter.next();
                            // One attribute with a local setter is enough to send the whole set op
                            // through the bean instead of the resource.
                            if (att != null && bean.hasLocalSetter(att.getName())) {
                                hasLocalSetters = true;
                                break;
                            }
                        }
                        if (hasLocalSetters) {
                            DynamicMBean dBean = (DynamicMBean)bean;
                            // Everything queued before this set runs first, keeping the caller's
                            // order; the sub-batch is replaced only after the local set succeeds.
                            mr.executeBatch(subBatch); // execute all others
                            try {
                                AttributeList result = dBean.setAttributes(moAtts.getAttributeList());
                                setOp.setResult(result);
                                subBatch = new Batch(batch.getOperationMode());
                            } catch (MBeanException e) {
                                // A failed local set marks the op and stops the batch: later ops
                                // are not run, and postExecuteBatch is skipped.
                                SystemException se = new ApplicationException("Custom set operation failed during batch operation",e);
                                setOp.setException(se);
                                throw se;
                            }
                        } else { // default, delegate to mr
                            subBatch.addBatchOperation(op);
                        }
                    }
                    break;
                case 5:
                    // The get joins the sub-batch before handleBatchGet rewrites its names, which
                    // is safe because the sub-batch is sent only later.
                    subBatch.addBatchOperation(op);
                    BatchGet getOp = (BatchGet)op;
                    handleBatchGet(mr,getOp);
                    break;
                default:
                    subBatch.addBatchOperation(op);
                    break;
            }
        }
        // Sends what is left after the last local setter; an empty sub-batch is not sent.
        if (!subBatch.isEmpty()) {
            mr.executeBatch(subBatch); // execute last bit
        }
    }
    
    /**
     * Waits out delay-after-set for the bean, then asks the resource to map the requested names.
     * When the mapped array has a different length, the get is rewritten to the mapped names and
     * the caller's names are kept under "mc:org" for postExecuteBatchGet to restore; otherwise the
     * get keeps its original names.
     */
    private void handleBatchGet(ManagedResource mr, BatchGet getOp) {
        String[] atts = getOp.getAttributes();
        MOID moid = getOp.getMoid();
        String[] mappedAtts = mr.getMappedAttributes(moid,atts);
        try {
            Mo bean = mr.getContainerDB().getMBean(moid);
            if (bean != null) { // honour delay after set
                checkDelayAfterSet(moid, mr, bean);
            }
        } catch (InstanceNotFoundException e) {}
        if (mappedAtts.length != atts.length) {
            getOp.setAttributes(mappedAtts);
            getOp.putExecutionData("mc:org",atts);
        } 
    }
    
    /**
     * Post-processes each type 5 get that has no errors; a SystemException is stored on that op
     * and the loop goes on with the next op.
     */
    private void postExecuteBatch(ManagedResource mr, Batch batch) {
        List<BatchOp> batchList = batch.getBatchList();
        int size = batchList.size();
        for (int opNum=0; opNum<size; opNum++) {
            BatchOp op = batchList.get(opNum);
            switch(op.getType()) {
                case 5:
                    BatchGet getOp = (BatchGet)op;
                    if (!getOp.hasErrors()) {
                        try {
                            postExecuteBatchGet(mr,getOp);
                        } catch (SystemException se) {
                            getOp.setException(se);
                        }
                    }
                    break;
            }
        }
    }
    
    /**
     * Turns the resource's raw result back into values for the caller's names: resourceAtts are
     * the names the resource was asked for and orgAtts are the caller's, and without an "mc:org"
     * entry both are the same array.
     */
    private void postExecuteBatchGet(ManagedResource mr, BatchGet getOp) {
        String[] orgAtts = (String[])getOp.getExecutionData("mc:org");
        String[] resourceAtts = getOp.getAttributes();
        if (orgAtts == null) {
            orgAtts = getOp.getAttributes(); // none mapped, use same
        } else {
            getOp.setAttributes(orgAtts);
        }
        MOID moid = getOp.getMoid();
        Mo bean = null;
        try {
            bean = mr.getContainerDB().getMBean(moid);
        } catch (InstanceNotFoundException e) {
            MOIDList res = mr.queryMBeans(moid);
            // If the resource query finds nothing, the op keeps the resource's raw result and no
            // post-processing is done.
            if (res.size() <= 0) {// MBean not found in resource ??
               return; // skip
            }
            bean = mr.getContainerDB().getMBean(moid);
        }
        if (bean instanceof AbstractDynamicMBean) {
            // Locked on the bean because its context is swapped while the reads below run and is
            // restored in finally.
            synchronized(bean) {
                AbstractDynamicMBean aBean = (AbstractDynamicMBean)bean;
                AttributeList resourceResult = (AttributeList)getOp.getResult();
                AttributeList finalResult =  new AttributeList();
                List<String> refNames =  getAttRefs(aBean,orgAtts);
                // Three groups are read in order: names neither sent to the resource nor
                // references come straight from the bean, resource names come through a context
                // backed by the cached resource result, and reference attributes come last. The
                // merged list goes through ensureContainerIds and the bean's business rules before
                // it becomes the op's result.
                String[] noMappedAttributes = getNoMappedAttribtues(orgAtts,resourceAtts,refNames);
                if (noMappedAttributes.length > 0) {
                    AttributeList al = null;
                    al = aBean.getAttributes(noMappedAttributes);
                    finalResult.setAll(al);
                }
                if (resourceAtts.length > 0) {
                    // do get operation on a "hacked" context to return values from resource call
                    CachedResource cachedMr = new CachedResource(mr,true);
                    cachedMr.putInCache(moid, resourceResult);
                    // The original context is kept so finally can restore it even when a read
                    // throws.
                    MBeanContext orgCtx = aBean.getContext();
                    try {
                        MBeanContext newCtx = new CustomMBeanContext(cachedMr,orgCtx.getNotificationHandler(),orgCtx.getManagementServer(),orgCtx.getRelationService());
                        
                        aBean.setContext(newCtx);
                        AttributeList r = null;
                        r = aBean.getAttributes(resourceAtts);
                        finalResult.setAll(r);
                    } finally {
                        aBean.setContext(orgCtx);
                    }
                }
                if (!refNames.isEmpty()) {
                    // referenced attributes are read last
                    AttributeList refAtts = aBean.getAttributes(refNames.toArray(new String[refNames.size()]));
                    finalResult.setAll(refAtts);
                }
                EnsureContainerIdClosure.ensureContainerIds(mr, finalResult);
                AttributeList finalBsResult = aBean.evaluateBusinessRules(finalResult);
                getOp.setResult(finalBsResult);
            }
        } else { // default execute gets one by one
            // Other beans are read again one name at a time through getAttributes, replacing the
            // batch's resource result; an MBeanException becomes an ApplicationException listing
            // the names, which is set on the op and thrown.
            try {
                AttributeList resList = getAttributes(moid, orgAtts);
                getOp.setResult(resList);
            } catch (MBeanException e) {
                StringBuffer sb = new StringBuffer();
                for (int i=0;i<orgAtts.length;i++) {
                    sb.append(orgAtts[i] + ",");
                }
                SystemException se = new ApplicationException("Could not post-process batch get operation " + moid.toString() + " " + sb.toString());
                getOp.setException(se);
                throw se;
            }
        }
    }
    
    /**
     * Collects the requested names whose attribute info has kind 1 or 2; names unknown to the
     * bean's info are skipped.
     */
    private List<String> getAttRefs(AbstractDynamicMBean aBean, String[] orgAtts) {
        MBeanInfo info = aBean.getMBeanInfo();
        List<String> refNames = new ArrayList<String>();
        for (int i=0;i<orgAtts.length;i++) {
            String att = orgAtts[i];
            MBeanAttributeInfo attInfo = info.getAttribute(att);
            if (attInfo != null) {
                switch(attInfo.getKind()) {
                    case 1:
                    case 2:
                        refNames.add(att);
                        break;
                }
            }
        }
        return refNames;
    }
    /**
     * Returns the caller's names minus the resource names and reference names, keeping the
     * caller's order. Example: caller [A, B, C, D], resource [B] and references [D] give [A, C].
     * removeAll drops every copy of a matched name.
     */
    private String[] getNoMappedAttribtues(String[] orgAtts, String[] resourceAtts, List<String> attRefs) {
        List<String> orgList = new ArrayList<String>(orgAtts.length);
        for (int i=0;i<orgAtts.length;i++) {
            orgList.add(orgAtts[i]);
        }
        List<String> retractList = new ArrayList<String>(resourceAtts.length + attRefs.size());
        for (int i=0; i<resourceAtts.length; i++) {
            retractList.add(resourceAtts[i]);
        }
        retractList.addAll(attRefs);
        orgList.removeAll(retractList);
        return orgList.toArray(new String[orgList.size()]);
    }
    /**
     * Context used while post-processing a batch get; it keeps its own reference to the given
     * resource and returns it from getResource.
     */
    private class CustomMBeanContext extends MBeanContextImpl {
        private ManagedResource managedResource = null;
        public CustomMBeanContext(ManagedResource resource, NotificationHandler handler, ManagementServer mgmtServer, RelationService relService){
            super(resource, handler, mgmtServer, relService);
            managedResource = resource;
        }
        public ManagedResource getResource() {
            return managedResource;
        }
    }

    /**
     * Returns all MOID's of types (alternatively subTypes) that matches the path specified by
     * this QueryPath. This operaion supports:
     * - no relations && one type (Both subTypes and singe MBeans)
     * - one relation && two types (Both subTypes and singe MBeans)
     * Longer paths return null.
     */
    public MOIDList queryMBeans(QueryPath qp) {
        // Paths longer than two elements leave list null, so null is returned; a one-element path
        // with subclasses adds the descendants' results to the direct ones without removing
        // repeats.
        MOIDList list = null;
        QueryPathElement[] qpe = qp.getQueryPathElements();
        // *** NO RELATIONS && ONE TYPE/MBEAN ***
        if (qpe.length == 1) {
            list = queryMBeansForPath(qp);
            MOID fromMoid = qpe[0].getElementMOID();
            if (qpe[0].isIncludeSubclasses()) {
                list.addAll(queryForChildrenMBeans(fromMoid,qpe[0].getAttributeList()));
            }
            // ***** ONE RELATION && TWO TYPES/MBEANS *****
            // The second part of the if statement supports all queries like "find all ports for ne x, y"
        } else if (qpe.length == 2) {
            // Subclass search on the start element is only warned about; the query then runs with
            // the start element as given.
            MOID fromMoid = qpe[0].getElementMOID();
            // handle subClass searches (NOT supported for start elements)
            boolean startInclude = qpe[0].isIncludeSubclasses();
            if (startInclude && fromMoid != null) {
                cat.warn("Subclass search at start node in relation query not implemented");
            }
            boolean endInclude = qpe[1].isIncludeSubclasses();
                
            // searching only for end nodes for now
            if (endInclude) {
                // Example: a path from A over a relation to class X with subclasses first runs the
                // same relation query with no class on the end element, then keeps only the MOIDs
                // whose class is among X's descendants in the repository, dropping repeats. A null
                // end RID takes the start element's RID.
                MOID toMoid = qpe[1].getElementMOID();
                if (toMoid != null) { // moid can never be null, paranoia
                    String toClassname = toMoid.getClassname();
                    // A null end class skips the filtered search and leaves list null, so the
                    // plain path query runs below.
                    if (toClassname != null) {
                        RID toRID = toMoid.getResourceId();
                        if (toRID == null && fromMoid != null) { // use from rid if no to rid is given
                            toRID = fromMoid.getResourceId();
                        }
                        MOID descendantsSearchMoid = new MOID(toClassname,null,toRID);
                        Set<String> descendantsClasses = repository.getDescendants(descendantsSearchMoid);
                        String toOid = toMoid.getObjectId() == null ? null : toMoid.getObjectId().getId();
                        // The end element gets a null class name so the relation query returns
                        // ends of any class, leaving the class test to the filter below.
                        QueryPathElement qpe2 = new QueryPathElement(qpe[1].getRelationType(),qpe[1].getRoleFrom(),qpe[1].getRoleTo(),
                                new MOID(null,toOid,toMoid.getResourceId()),null,false);
                        QueryPath unfilteredQueryPath = new QueryPath(new QueryPathElement[]{qpe[0],qpe2});
                        MOIDList unfilteredList = queryMBeansForPath(unfilteredQueryPath);
                        // apply filter on the result. remove MOIDs of wrong class
                        // remove dups.
                        list = new MOIDList();
                        Iterator<MOID> iter = unfilteredList.iterator();
                        while (iter.hasNext()) {
                            MOID childMoid = iter.next();
                            if (!list.contains(childMoid) && descendantsClasses.contains(childMoid.getClassname())) {
                                list.add(childMoid);
                            }
                        }
                    }
                }
            }
            if (list == null) { // there was no search for end nodes, do normal search
                list = queryMBeansForPath(qp);
            }
        }
        return list;
    }
    
    /**
     * A MOID without an object id or without an RID is treated as a class-wide search, so objects
     * of the repository's descendant classes are added to the direct results.
     */
    public MOIDList queryMBeans(MOID moid) {
        MOIDList list = queryMBeansForMOID(moid);
        if ((moid.getObjectId() == null) || (moid.getResourceId() == null)) {
            list.addAll(queryForChildrenMBeans(moid,null));
        }        
        return list;
    }
    
    /**
     * Queries each descendant class named by the repository in the MOID's resource, giving each
     * query the attribute filter, then applies the CONTEXT_FILTER value to the index part of each
     * MOID. Example: "*-3" keeps index parts ending in "-3", "1-*" keeps those starting with "1-",
     * and "1-3" keeps exact matches; a value starting with * is taken as a suffix even when it
     * also ends with *.
     */
    private MOIDList queryForChildrenMBeans(final MOID moid,AttributeList queryPathFilter) {
        MOIDList retval = new MOIDList();
        String classname = moid.getClassname();
        if (classname != null) {
            Set<String> descendants = repository.getDescendants(moid);
            if (descendants != null) {
                Iterator<String> iter = descendants.iterator();
                while(iter.hasNext()) {
                    classname = iter.next();
                    // Each descendant becomes its own one-element path with no relation, limited
                    // to the MOID's resource; a null RID there queries all pooled resources.
                    QueryPathElement q = new QueryPathElement(null,null,null,new MOID(classname,null,moid.getResourceId()),null);
                    if (null != queryPathFilter) {
                    	q.setAttributeList(queryPathFilter);
                    }
                    QueryPath p = new QueryPath(new QueryPathElement[]{q});
                    retval.addAll(queryMBeansForPath(p));
                }
            }
        }
        // context filter applied last in the list
        if (null != queryPathFilter && null != queryPathFilter.getAttribute("CONTEXT_FILTER")) {
            // Only suffix, prefix or exact matches are supported; a * in the middle of the value
            // is compared as a plain character.
            final String ctxFilter = (String)queryPathFilter.getValue("CONTEXT_FILTER");
        	// possible cases:
        	// *<str>, <str>*, <str>
        	final String postFix = '*' == ctxFilter.charAt(0) ? ctxFilter.substring(1) : null;
            final String preFix = '*' == ctxFilter.charAt(ctxFilter.length()-1) ? ctxFilter.substring(0,ctxFilter.length()-1) : null;
        	CollectionUtils.filter(retval, 
        		   new Predicate() {
        	  	  	 public boolean evaluate(Object element) {
        	  	  		 boolean rc = false;
        	  	  		 MOID m = (MOID)element;
        	  	  		 String indexPart = MOIDUtil.getIndexPart(m);
        	  	  		 if (null != postFix) {
        	  	  			 rc = indexPart.endsWith(postFix);
        	  	  		 } else if (null != preFix) {
        	  	  			 rc = indexPart.startsWith(preFix);
        	  	  		 } else {
        	  	  			 rc = indexPart.equals(ctxFilter);
        	  	  		 }
        	  	  		 return rc;
        	  	  	 }
        		   }
        	);
        }
        return retval;
    }
    
    /**
     * A given RID queries only that resource, and an unknown RID gives an empty list; a null RID
     * queries every pooled resource while holding the pool lock, so insertMResource and
     * deleteMResource cannot change the pool meanwhile.
     */
    private MOIDList queryMBeansForMOID(MOID moid) {
        MOIDList retval = new MOIDList();
        
        // one mr, query mr
        if (moid.getResourceId() != null) {
            ManagedResource mr = getMResource(moid.getResourceId());
            if (mr != null) {
                MOIDList tmpList = mr.queryMBeans(moid);
                if (tmpList != null) {
                    retval.addAll(tmpList);
                }
            }
        } else { // no mr: ask all mr:s
            retval = new MOIDList();
            synchronized (mResourcePool) {
            	Set<RID> keys = mResourcePool.keySet();
	            Iterator<RID> iter = keys.iterator();
	            while (iter.hasNext()) {
	                ManagedResource mr = mResourcePool.get(iter.next());
	                MOIDList tmpList = mr.queryMBeans(moid);
	                if (tmpList != null) {
	                    retval.addAll(tmpList);
	                }
	            }
            }
        }
        return retval;
    }
    
    /**
     * The RID of the first element decides the scope. A pooled RID other than the default returns
     * that resource's results plus the default resource's; an unknown RID returns only the default
     * resource's; a null RID asks each pooled resource under the pool lock.
     */
    private MOIDList queryMBeansForPath(QueryPath qp) {
        RID rid = qp.getQueryPathElements()[0].getElementMOID().getResourceId();
        MOIDList result;
        if (rid != null) {
        	ManagedResource mr = getMResource(rid);
        	if (mr != null) {
        		result = mr.queryMBeans(qp);
        	} else {
        		result = new MOIDList();
        	}
        	if (!rid.equals(defaultRID)) {
            	MOIDList defaultRes = defaultMR.queryMBeans(qp);
            	if (defaultRes != null) {
            		result.addAll(defaultRes);
            	}
            }
        } else { // unspecified resource, query all resources.
            result = new MOIDList();
            synchronized (mResourcePool) {
            	Set<RID> keys = mResourcePool.keySet();
            	Iterator<RID> iter = keys.iterator();
            	while (iter.hasNext()) {
            		ManagedResource mr = mResourcePool.get(iter.next());
            		result.addAll(mr.queryMBeans(qp));
            	}
            }
        }
        return result;
    }
    
    /**
     * The RID must be pooled or null; an unknown RID makes getMResource return null and the call
     * fails with NullPointerException.
     */
    @Deprecated
    public AxxIterator queryMBeans(MOID moid, QueryExp exp) {
        return getMResource(moid.getResourceId()).queryMBeans(moid, exp);
    }
    
    /**
     * Get the equipment type of the ManagedResource, or null if it is not found.
     */
    public String getEquipmentType(RID rid) {
        String eqtype = null;
        ManagedResource res = getMResource(rid);
        if (res != null) {
            eqtype = res.getEquipmentType();
        }
        return eqtype;
    }
    
    /**
     * Adds the specified Listener to the NotificationHandler.
     * @param listener The Listener to add
     * @param filter A filter that filters out notifcations
     * @param handback Any object sent to the Listener when a notification occurs
     */
    public void addNotificationListener(NotificationListener listener, NotificationFilter filter, Object handback) {
        // Needs startup to have set the handler.
        mNotificationHandler.addNotificationListener(listener,filter,handback);
    }
    
    /**
     * Removes a listener from the notification handler.
     * @param listener The listener to be removed
     */
    public void removeNotificationListener(NotificationListener listener) {
        mNotificationHandler.removeNotificationListener(listener);
    }
        
    /**
     * Get an array of the Notifications that the NotificationHandler supports.
     */
    public MBeanNotificationInfo[] getNotificationInfo() {
        return mNotificationHandler.getNotificationInfo();
    }
    
    public void handleNotification(Notification notification, Object handback) {
        if (cat.isDebugEnabled()) {
            cat.debug("handleNotification:" + notification.getSequenceNumber());
        }
        // Exceptions are caught and logged; the MBean gets the notification
        // only if it is found in its resource
        if (!(notification.getSource() instanceof MOID)) {
            cat.warn("handleNotification: Notification is not a MBean Notification");
            return;
        }
        MOID moid = (MOID)notification.getSource();
        try {
            // A null RID resolves to the default resource here; a non-null RID with no pooled
            // resource sends the notification through the top-level handler instead.
            ManagedResource resource = getMResource(moid.getResourceId());
            if (resource == null) {
            	// emmit locally at top level
                mNotificationHandler.handleNotification(notification,null);
                return;
            }
            try {
                Mo bean = getMResource(moid.getResourceId()).getContainerDB().getMBean(moid);
                if (bean instanceof NotificationListener) {
                    // A new context is set on the bean before delivery so the listener can reach
                    // its resource and the shared services; the caller's handback is passed on,
                    // whereas the top-level fallbacks pass null.
                    MBeanContextImpl context = new MBeanContextImpl(resource,mNotificationHandler,mManagementServer,mRelationService);
                    ((MBean)bean).setContext(context);
                    ((NotificationListener)bean).handleNotification(notification,handback);
                } else {
                    cat.warn("handleNotification: MBean does not implement handleNotification:" + moid);
                }
            } catch (InstanceNotFoundException e) {
            	// emmit locally at top level
                mNotificationHandler.handleNotification(notification,null);
            }
        } catch (Exception ex) {
            cat.error("handleNotification:",ex);
        }
    }
    /**
     * Groups the notifications by source MOID, keeping each MOID's notifications in list order,
     * then delivers each group with one handleNotifications call. Groups go out in HashMap order,
     * which is not the list order. A failure in one group is logged, and the other groups are
     * still delivered.
     */
    public void handleNotifications(List<Notification> notifications, Object handback) {
        Map<MOID, List<Notification>> subs = new HashMap<MOID, List<Notification>>();
        
        Iterator<Notification> i = notifications.iterator();
        while (i.hasNext()) {
            Notification notif = i.next();
            if (cat.isDebugEnabled()) {
                cat.debug("handleNotification " + notif.getSequenceNumber());
            }
            if (!(notif.getSource() instanceof MOID)) {
                cat.warn("handleNotifications: Notification is not a MBean Notification");
                // A source that is not a MOID ends the grouping loop; groups already built from
                // earlier notifications are still delivered.
                break;
            }
            MOID moid = (MOID)notif.getSource();
            if (subs.containsKey(moid)) {
                List<Notification> notifs = subs.get(moid);
                notifs.add(notif);
            } else {
                List<Notification> notifs = new ArrayList<Notification>();
                notifs.add(notif);
                subs.put(moid, notifs);
            }
        }
        
        Iterator<MOID> j = subs.keySet().iterator();
        while (j.hasNext()) {
        
            
            MOID moid = j.next();
            List<Notification> notifs = subs.get(moid);
            
            try {
                // Unlike handleNotification, an unknown RID is not forwarded to the top-level
                // handler; the ResourceNotFoundException is caught below and logged.
                ManagedResource resource = getMResourceWithException(moid.getResourceId());
                try {
                    Mo bean = resource.getContainerDB().getMBean(moid);
                    if (bean instanceof NotificationListener) {
                        MBeanContextImpl context = new MBeanContextImpl(resource,mNotificationHandler,mManagementServer,mRelationService);
                        ((MBean)bean).setContext(context);
                        ((NotificationListener)bean).handleNotifications(notifs, handback);
                    } else {
                        cat.warn("handleNotifications: MBean does not implement handleNotification:" + moid);
                    }
                } catch (InstanceNotFoundException e) {
                    mNotificationHandler.handleNotifications(notifs, null);
                }
            } catch (Exception ex) {
                cat.error("handleNotifications:",ex);
            }
        }
    }
  
    /**
     * Builds the repository from the config manager and reads the service names, the default
     * equipment type and the system component; no service is looked up until startup.
     */
    public void init(Properties properties) {
        super.init(properties);
        ConfigManager confmgr = ConfigManager.Default.lookup();
        repository = new MBeanRepositoryImpl(this,confmgr);
        notificationHandlerName = properties.getProperty("NotificationHandler","NotificationHandler");
        managementServerName = properties.getProperty("ManagementServer", "ManagementServer");
        String defEqType = properties.getProperty("DefaultEqType",null);
        systemComponent = properties.getProperty("SystemComponent");
        if (defEqType != null) {
            ((DBResource)defaultMR).setEquipmentType(defEqType);
        }
        
    }
    /**
     * Order matters: services are looked up first, then the default resource is pooled and
     * initialized, then every pooled resource is started, then the base service, and only then is
     * equipment loaded into the default resource.
     */
    public void startup() {
        // Get references to Notification and mgmt server
        ServiceLocator locator = ServiceLocator.getInstance();
        NotificationHandler handler = (NotificationHandler)locator.lookup(notificationHandlerName,true);
        mManagementServer = (ManagementServer)locator.lookup(managementServerName,false);
        mRelationService = (RelationService)locator.lookup("RelationService",true);
        
        // A missing notification handler is logged as fatal, but startup goes on.
        if (handler == null) {
            cat.fatal("Could not get a reference to NotificationHandler name:" + notificationHandlerName);
        }
        this.mNotificationHandler = handler;        
        try {
        	// The default resource's relation DB stops listening to its container DB and listens
        	// to the shared handler instead, so it receives what is sent there, including the OC
        	// and OD notifications from initialize and deinitialize.
        	insertMResource(defaultMR);
        	MBeanContainerDB defaultContDB = defaultMR.getContainerDB();
        	RelationServiceDB defaultRelDB = defaultMR.getRelationDB();
        	defaultContDB.removeNotificationListener(defaultRelDB);
            if (handler != null) {
            	handler.addNotificationListener(defaultRelDB,null,null);
            }
        } catch (Exception ex) {
            cat.error("MBeanContainter.init",ex);
        }
        
        
        // Resources are copied out under the lock and started after it is released, so a
        // resource's startup can call methods that take the pool lock.
        Vector<ManagedResource> allResources = new Vector<ManagedResource>();
        synchronized (mResourcePool) {
        	Iterator<RID> iter = mResourcePool.keySet().iterator();
        	while (iter.hasNext()) { // store copy of shallow clone
        		allResources.add(mResourcePool.get(iter.next()));
        	}
        }
        Iterator<ManagedResource> iter = allResources.iterator();
        while (iter.hasNext()) {
        	ManagedResource resource = iter.next();
        	resource.startup();
        }
        super.startup();
        // the root object of the default resource, as the component of its equipment type describes it
        new XMLEquipmentLoader().load(defaultRID, defaultMR.getEquipmentType());
        // the server's system object in the default resource (DBbrowser, DesktopService.checkVersions)
        if (systemComponent != null) {
            new XMLEquipmentLoader().load(defaultRID, systemComponent);
        }
    }
    /**
     * Shuts down each pooled resource and then the default resource, each with shutdown(false),
     * whereas deleteMResource uses shutdown(true).
     */
    public void shutdown() {
        super.shutdown();
        Iterator<ManagedResource> iter = mResourcePool.values().iterator();
        while (iter.hasNext()) {
            ManagedResource resource = iter.next();
            resource.shutdown(false);
        }
        defaultMR.shutdown(false);
    }
    
    /**
     * Initializes a created MO and sends an object creation notification.
     * 
     * @param bean to be initilized
     * 
     */
    public void initialize(Mo bean) {
        // Called for a newly created MO: it sets the MO's context, runs onCreate and sends an OC
        // notification with the next sequence number. The context is set first so onCreate can use
        // the resource and services.
        MOID moid = bean.getId();
        RID rid = moid.getResourceId();
        setContext(bean,rid);
        ((MBean)bean).onCreate();
        long seq = seqNrGenerator.getSequnceNumber();
        Notification notif = new OCNotification(moid,seq);
        mNotificationHandler.handleNotification(notif,null);
    }
    
    /**
     * Deinitializes a deleted MO, sends an object deletion notification and
     * removes its remaining relations.
     * 
     * @param bean to be deinitilized
     * @return ODNotification for the deleted MO
     */
    public synchronized Notification deinitialize(Mo bean) {
        // Strict relations are checked before anything else, so a StrictRelationException leaves
        // the MO and its relations unchanged and sends no OD notification. After onDelete and the
        // OD notification, relations referencing the MOID are removed from its resource's relation
        // DB and from the default resource's; failures there are only logged at debug.
        MOID moid = bean.getId();
        assertRelationConstraints(moid);        
        RID rid = moid.getResourceId();
        setContext(bean,rid);
        ((MBean)bean).onDelete();
        long seq = seqNrGenerator.getSequnceNumber();
        Notification notif = new ODNotification(moid,seq);
        mNotificationHandler.handleNotification(notif,null);
        // clean relations db of remaining relations for this MOID
        try {
            Map<String,Relation> relations = getMResource(rid).getRelationDB().findReferencingRelations(moid, null, null);
            mRelationService.removeRelation(relations);
            // getMResource(null) returns the default resource.
            Map<String,Relation> relations2 = getMResource(null).getRelationDB().findReferencingRelations(moid, null, null);
            mRelationService.removeRelation(relations2);
        } catch (Throwable t) {
            cat.debug("deinitialize. Remove relation failed for " + bean, t);
        }
        return notif;
    }

    /**
     * Throws StrictRelationException for the first relation referencing the MOID that has a role
     * whose type is STRICT_REL_DEPENDENCY. Relation types or role types that cannot be found are
     * logged and skipped, so they never block a delete.
     */
    private void assertRelationConstraints(MOID moid)
    	throws ApplicationException {
        Map<String,Relation> m = getMResource(moid.getResourceId()).getRelationDB().findReferencingRelations(moid, null, null);
        Iterator<Relation> iter = m.values().iterator();
        while (iter.hasNext()) {
            Relation rel = iter.next();
            String relTypeName = rel.getRelationTypeName();
            RelationType relType = null;
            try {
                relType = mRelationService.getRelationType(relTypeName);
            } catch (RelationTypeNotFoundException e) {
                cat.warn("Relation Type " + relTypeName + " not found",e);
            }
            if (relType != null) {
                Role[] roles = rel.getRole();
                for (int i=0;i<roles.length;i++) {
                    Role role = roles[i];
                    String roleName = role.getName();
                    RoleType roleType = null;
                    try {
                        roleType = relType.getRoleType(roleName);
                    } catch (RoleTypeNotFoundException e) {
                        cat.warn("Role Type for role " + roleName + " not found",e);
                    }
                    if (roleType != null && roleType.getProperty() == RoleProp.STRICT_REL_DEPENDENCY) {
                        MOID roleMoid = role.getRoleValue();
                        // The message names the strict role's MOID and the MOID on the other side
                        // of the relation.
                        MOID opRoleMoid = rel.getOpposingRole(roleMoid).getRoleValue();
                        String msg = "MO " + roleMoid.toString() + " can not be deleted since there exists a strict relation to MO "
                                +  opRoleMoid.toString();
                        throw new StrictRelationException(msg,rel.getId(),roleMoid,opRoleMoid);
                    }
                }
            }
        }
    }
    
    /**
     * Synchronized on this object. A null RID returns the default resource; an unknown RID returns
     * null.
     */
    public synchronized ManagedResource getMResource(RID rid) {
        ManagedResource mr = null;
        if (rid != null) {
        	mr = mResourcePool.get(rid);
        } else {
            mr = defaultMR;
        }
        return mr;
    }
    
    /**
     * Same lookup, but an unknown RID throws ResourceNotFoundException, which must be unchecked
     * because this method declares no exceptions.
     */
    private ManagedResource getMResourceWithException(RID rid) {
        ManagedResource mr = getMResource(rid);
        if (mr == null) {
            throw new no.dravivio.mgt.ResourceNotFoundException(rid);
        }
        return mr;
    }
    
    /**
     * Returns a new list, so callers can change it without touching the pool; the default resource
     * is added when it is not pooled, which is the case before startup.
     */
    public synchronized Collection<ManagedResource> getMResources() {
    	Collection<ManagedResource> result = new ArrayList<ManagedResource>(mResourcePool.values());
    	if (!result.contains(defaultMR)) {
    		result.add(defaultMR);
    	}
        return result;
    }
    
    /**
     * Without a subject in the current context the list is returned as it is. With one, each
     * feature is cloned and unlocked so it can be changed: a licensed feature is enabled only when
     * its license key is installed, and a feature whose FeaturePermission check fails is marked
     * unauthorized and disabled. Example: a licensed feature that is enabled but has no installed
     * license comes back disabled. The clone then gets the original's lock state back.
     */
    private FeatureList checkEnableFlag(FeatureList features,boolean onlyEnabled) {
        if (SubjectUtil.hasSubject()) {
            FeatureList result = new FeatureList();
            Iterator<Feature> iter = features.values().iterator();
            while (iter.hasNext()) {
                Feature feature =  iter.next();
                Feature newFeature = (Feature)feature.clone();
                newFeature.setLocked(false);
                
                if (newFeature.isLicensed())  {
                    boolean installed = LicenseUtil.isLicensed(newFeature.getLicenseKey());
                    newFeature.setLicenseInstalled(installed);
                    newFeature.setEnabled(installed);
                }
                try {
                    Permission perm = new FeaturePermission(newFeature.getKey(),null);
                    AxxAccessController.getAccessController().checkPermission(perm);
                } catch (AccessControlException e) {
                    newFeature.setAuthorized(false);
                    newFeature.setEnabled(false);
                }
                newFeature.setLocked(feature.isLocked());
                result.add(newFeature);
            }
            return result;
        } else {
            return features;
        }
    }
    /**
     * An unknown key gives a new disabled Feature described as "Not installed" rather than null,
     * so callers can call isEnabled on the result.
     */
    public Feature getFeature(MOID moid, String featureKey) {
        FeatureList features = getFeatures(moid,false);
        Feature feature = features.getFeature(featureKey);
        if (feature == null) {
            feature = new Feature(featureKey,"","Not installed");
            feature.setEnabled(false);
        }
        return feature;
    }
    /**
     * Merges the default resource's features with those of the MOID's resource (the default RID
     * when the MOID or its RID is null), adding the resource's features last, then applies the
     * license and permission checks for the current subject. An RID that is not pooled throws
     * ResourceNotFoundException.
     */
    public FeatureList getFeatures(MOID moid, boolean onlyEnabled) {
        RID rid = defaultRID;
        if (moid != null && moid.getResourceId() != null) {
            rid = moid.getResourceId();
        } 
        ManagedResource res = getMResourceWithException(rid);
        FeatureList defaultFeatures= defaultMR.getFeatures(onlyEnabled);
 
        FeatureList result = new FeatureList();
        result.addAll(defaultFeatures.values());
        FeatureList features = res.getFeatures(onlyEnabled);
        result.addAll(features.values());
        return checkEnableFlag(result,onlyEnabled);
    }
    /**
     * Answers from the list after checkEnableFlag, so for a subject the license and permission
     * checks apply.
     */
    public boolean isEnabled(MOID moid, String featureKey) {
        FeatureList features = getFeatures(moid,false);
        return features.isEnabled(featureKey);
    }
    /**
     * Enables or disables a feature found in the merged list for the MOID's resource; a locked
     * feature is left unchanged without an error, and an unknown key is only logged. With a
     * subject, the change happens only when the feature's license, if it has one, is installed and
     * the FeaturePermission check passes; otherwise the call returns without a change.
     */
    public void setFeatureEnabled(MOID moid, String featureKey, boolean enableStatus) {
        
        FeatureList allFeatures = new FeatureList();
        RID rid = defaultRID;
        if (moid != null && moid.getResourceId() != null) {
            rid = moid.getResourceId();
        } 
        if (rid != null) {
            ManagedResource res = getMResourceWithException(rid);
            FeatureList defaultFeatures = defaultMR.getFeatures(false);
            allFeatures.addAll(defaultFeatures.values());
            FeatureList features = res.getFeatures(false);
            allFeatures.addAll(features.values());
            
            if (allFeatures.isDefined(featureKey)) {
                // check that the feature is not locked
                Feature editFeature = allFeatures.getFeature(featureKey);
                if (!editFeature.isLocked()) {
                    boolean canEditFeature = true;
                    // check if user has permission to edit
                    if (SubjectUtil.hasSubject()) {
                        // The checks run on a clone, so only setEnabled below changes the listed
                        // feature.
                        Feature checkFeature = (Feature)editFeature.clone();
                        if (checkFeature.isLicensed()) {
                            boolean installed = LicenseUtil.isLicensed(checkFeature.getLicenseKey());
                            canEditFeature = installed;
                        }
                        if (canEditFeature) {
                            try {
                                Permission perm = new FeaturePermission(checkFeature.getKey(),null);
                                AxxAccessController.getAccessController().checkPermission(perm);
                            } catch (AccessControlException e) {
                                canEditFeature = false;
                            }
                        }
                    }
                    if (canEditFeature) {
                        editFeature.setEnabled(enableStatus);
                    }
               }
            } else {
                cat.warn("Tried to edit unknown feature '" + featureKey + "'");
            }
        } else {
            throw new IllegalArgumentException("RID must be specified when editing features");
        }
    }
    
    /**
     * Builds a new context on every call, with the resource for the RID (the default one when the
     * RID is null) and the services found in startup, replacing any context the bean had.
     */
    private void setContext(Mo bean, RID rid) 
    	throws DBErrorException, InstanceNotFoundException {
        ManagedResource resource = getMResource(rid);
        MBeanContextImpl context = new no.dravivio.mgt.impl.MBeanContextImpl();
        context.setResource(resource);
        context.setNotificationHandler(mNotificationHandler);
        context.setManagementServer(mManagementServer);
        context.setRelationService(mRelationService);
        ((MBean)bean).setContext(context);
    }
        
    /**
     * Resolves each signature string to a class, primitives through primitiveClasses, and looks up
     * a public method with exactly those parameter types. A null signature reaches getMethod as
     * null, which the JDK treats as no parameters. Example: signature {"int", "java.lang.String"}
     * finds op(int, String).
     */
    private Object invoke(Mo bean,String method, Object[] arguments, String[] signature) throws MBeanException, ReflectionException {
        if (bean == null) {
            throw new MGTRuntimeException("Bean cannot be null");
        }
        Class<? extends Mo> beanClass = (Class<? extends Mo>)bean.getClass();
        Class[] paramTypes = null;
        if (signature != null) {
            paramTypes = new Class[signature.length];
            try {
                for (int i=0;i<signature.length;i++) {
                    Class tmp = findClassForPrim(signature[i]);
                    if (tmp != null) {
                        paramTypes[i] = tmp;
                    } else {
                        paramTypes[i] = Class.forName(signature[i]);
                    }
                }
            } catch (ClassNotFoundException ex) {
                throw new ReflectionException(ex);
            }
        }
        Method theMethod = null;
        try {
            theMethod = beanClass.getMethod(method,paramTypes);
        } catch (NoSuchMethodException ex) {
            throw new ReflectionException(ex,"The method " + method + " could not be found");
        }
        Object returnValue = invokeMethod(theMethod,bean,arguments);
        return returnValue;
    }
    
    // Find the first public method of a class with the given name
    private Method findMethod(Class<? extends Mo> theClass, String name) {
        
        // Matches by name only among public methods, inherited ones included; for an overloaded
        // name, the one returned follows the order getMethods gives, which the JDK does not
        // specify. Returns null when no method matches or reflection fails.
        Method method = null;
        
        try {
            Method[] classMethods = theClass.getMethods();
            int i = 0;
            for (;i<classMethods.length;i++) {
                if (classMethods[i].getName().equals(name)) {
                    break;
                }
            }
            if (i < classMethods.length) {
                method = classMethods[i];
            }
        } catch (Exception ex) {
            cat.error(ex.getClass().getName() + " caught in MBeanContainerImpl.findMethod!!! Message:" + ex.getMessage());
        }
        return method;
    }
    
    /**
     * Calls the method and unwraps failures. An IllegalArgumentException for a single-parameter
     * Integer method called with a Long is retried once with the value narrowed by intValue, so 5L
     * becomes 5; any other argument mismatch becomes MBeanException. Exceptions thrown by the
     * method come back as the same MBeanException, OperationException or AxxRuntimeException,
     * other runtime and checked exceptions are wrapped in MBeanException, and Throwables that are
     * not Exceptions are logged and the method returns null.
     */
    private Object invokeMethod(Method method,Object obj,Object[] args) throws MBeanException {

        Object returnValue = null;
        try {
            returnValue = method.invoke(obj,args);
        } catch (IllegalArgumentException iae) { 
          Class<?>[] paramTypes = method.getParameterTypes();
          boolean handled = false;
          Class<? extends Object> argtype = args != null && args.length == 1 && args[0] != null ? args[0].getClass() : null;
          Class ptype = null;
          if (paramTypes.length == 1) {
        	  ptype = paramTypes[0];
          }
          
          if (ptype != null) {
              handled = Integer.class.equals(ptype) && Long.class.equals(argtype);
              String msg = "Parameter mismatch in " + obj.getClass().getName() + "." + method.getName()  + ". Expected " + ptype.getName() + ", got " + (argtype == null ? "null" : argtype.getName());
        	  if (handled) {
                  cat.warn(msg,iae);
                  // cast to correct type
                  args[0] = Integer.valueOf(((Number)args[0]).intValue());
                  returnValue = invokeMethod(method,obj,args);
              } else {
                  cat.error(msg,iae);
              }
          }
          
          if (!handled) {
              String msg = "RuntimeException thrown in operation " + method.getName();
              cat.error(msg,iae);
              throw new MBeanException(iae,msg); 
          }
        } catch (InvocationTargetException ex) {
            Throwable t = ex.getTargetException();
            if (cat.isDebugEnabled()) cat.debug("Throwable caught in invokation",t);
            if (t instanceof MBeanException) {
                throw (MBeanException) t;
            } else if (t instanceof OperationException) {
            	throw (OperationException) t;
            } else if (t instanceof AxxRuntimeException) {
            	throw (AxxRuntimeException) t;
            } else if (t instanceof RuntimeException) {
          	    String msg = "RuntimeException thrown in operation " + method.getName();
          	    cat.error(msg, t);
          	    throw new MBeanException(t, msg);
            } else if (t instanceof Exception) {
                throw new MBeanException(t,"Exception thrown in operation "+method.getName());
            } else {
                t.printStackTrace();
                cat.error("Caught serious error: " + t.toString(), t);
            }
        } catch (IllegalAccessException ex) {
            throw new ReflectionException(ex,"Exception thrown trying to invoke method " + method.getName());
        }
        return returnValue;
    }
    
    /**
     * Uses the same resolution as invoke: primitive names come from primitiveClasses and others
     * from Class.forName; a null array stays null, and an unknown name becomes
     * ReflectionException.
     */
    private final Class[] convertToClasses(String[] sigs) throws ReflectionException {
        Class[] signatures = null;
        if (sigs != null) {
            signatures = new Class[sigs.length];
            try {
                for (int i=0;i<sigs.length;i++) {
                    Class primClass = findClassForPrim(sigs[i]);
                    if (primClass != null) {
                        signatures[i] = primClass;
                    } else {
                        signatures[i] = Class.forName(sigs[i]);
                    } 
                }
            } catch (ClassNotFoundException ex) {
                cat.error("create caught ClassNotFoundException. Throwing ReflectionExcepiton",ex);
                throw new ReflectionException(ex, ex.getMessage());
            }
        }
        return signatures;
    }
    /**
     * Keyed by primitive type name and filled in the constructor; being a Hashtable, its lookups
     * are synchronized.
     */
    private Map<String,Class<? extends Object>> primitiveClasses = new Hashtable<String,Class<? extends Object>>(8);
    /**
     * Assigned in the constructor and replaced by resetViewOnlyFeatureCache.
     */
    private Map<RID,Boolean> viewOnlyFeatureCache; 
    
    /**
     * Returns null for any name that is not a primitive type name, which tells callers to use
     * Class.forName.
     */
    private Class<? extends Object> findClassForPrim(String primName) {
      return (Class)primitiveClasses.get(primName);
    }
}
