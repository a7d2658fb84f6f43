/*
 * Base class for a managed resource, identified by its RID. It keeps the resource's container DB,
 * relation DB, feature list, constraint repository and notification handler. A subclass sets the
 * RID and equipment type and then calls init, which builds the constraint repository, looks up the
 * notification handler and creates both DBs from class names in the properties. Queries go to the
 * synchronous loader manager first, then to the loader manager, and only then to the container or
 * relation DB. Features merge the configured entries with the enabled states set at runtime.
 * shutdown notifies the registered listeners and then detaches and clears what the resource holds.
 */
package no.dravivio.mgt.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.ThrowableAxxIterator;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.config.ConfigUpdateEvent;
import no.dravivio.common.config.ConfigUpdateListener;
import no.dravivio.common.config.ContId;
import no.dravivio.common.expr.IWhere;
import no.dravivio.common.feature.Feature;
import no.dravivio.common.feature.FeatureList;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.thread.AxxThreadPool;
import no.dravivio.common.thread.AxxThreadPoolFactory;
import no.dravivio.common.val.ConstraintRepositoryImpl;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.AttributesOperationException;
import no.dravivio.mgt.DefaultDynamicMBean;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.InvalidAttributeValueException;
import no.dravivio.mgt.MBeanContainer;
import no.dravivio.mgt.MBeanFactory;
import no.dravivio.mgt.MBeanRepository;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.QueryExp;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.ShutdownListener;
import no.dravivio.mgt.constrfac.ResourceConstraintFactoryContext;
import no.dravivio.mgt.db.MBeanContainerDB;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.query.LoaderManager;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;
import no.dravivio.mgt.query_new.SynchLoaderManager;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;
import no.dravivio.mgt.relation.RelationServiceDB;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Transformer;

/**
 * Base implementation of a ManagedResource, holding its container DB, relation DB,
 * features and notification handler.
 */
public abstract class AbstractManagedResource implements ManagedResource{
	
	/**
	 * Thread pool used for relation DB updates
	 */
	private static final String THREAD_POOL_NAME = "GlobalThreadPool";

	/**
	 * the logger
	 */
	private static Logger log=Logger.getLogger("AbstractManagedResource");
	
	private String userLabel;
    
    private RID rid;

	/**
	 * Created empty on first use by addFeature, getFeatures or updateFeatures, so readers of this
	 * field through those methods never see null.
	 */
	private FeatureList features = null;
    
    /**
     * map holding dynamically added features, to ensure that incoming static features does
     * not override the dynamic entries.
     */
    private Map<String ,Boolean> dynamicRegisteredFeatures= new HashMap<String ,Boolean>();
    
    private String eqType;

	private String eqTypeVer=null;
    
    /**
     * Feature container
     */
    private ConfigContainerImpl<Feature> featureContainer;
 
    /**
     * MBean container DB
     */
	private MBeanContainerDB containerDB;
 
    /**
     * Relation service DB
     */
	private RelationServiceDB  relationServiceDB;

    /**
     * MBeanContainer
     */
	private MBeanContainer cont;

    /**
     * The notification handler for this resource
     */
	private NotificationHandler notifHandler;

	/**
	 * Built lazily by getConstraintRepository once a RID exists; shutdown clears it but keeps the
	 * reference.
	 */
	private ConstraintRepositoryImpl constraintRepository = null;

	private transient  LoaderManager loaderManager;
	
	/**
	 * Built at construction with this resource as owner and never reassigned, but, being
	 * transient, it is not restored by serialization, which is why callers check it for null.
	 */
	private transient  SynchLoaderManager synchLoaderManager = new SynchLoaderManager(this);

	/**
	 * Guarded by synchronizing on the list itself when listeners are added or removed.
	 */
	private List<ShutdownListener> shutdownListeners = new LinkedList<ShutdownListener>();
	
	private Properties properties;
	
	/**
	 * resource thread group (container for all ManagedResatces worker threads
	 * for this resource.
	 */
	private ThreadGroup resourceThreadGroup;
	
	/**
	 * ref. to the shared thread pool used for relation DB updates.
	 */
	private static AxxThreadPool  relationDBThreadPool = AxxThreadPoolFactory.get(THREAD_POOL_NAME );
	
	/**
	 * Property key to force a 'resynch' (install/bring up) of all active alarms at startup.
	 */
	public static final  String ATT_RESYNCH_ALARMS_ON_STARTUP="ManagedResource.alarms.resyncOnStartup";
	
 
 
    /**
     * Leaves every field at its default; the RID, equipment type and DBs are set later through the
     * protected setters and init.
     */
    protected AbstractManagedResource() {
       
    }


	/**
	 * Get the resource (worker) thread group for this resource. (Parent for all worker threads,
	 * one thread group per resource.
	 * Returns the calling thread group if this ManagedResource have not a thread group.
	 */
	public ThreadGroup getThreadGroup(){
		// The group is created only once a RID is set, and is then cached. For a RID whose id is
		// "r1" the group is named "Resource-r1".
		if(this.resourceThreadGroup == null){
			RID rid = this.getRID();
			if(rid != null){
				String name = rid.getId();
				this.resourceThreadGroup = new ThreadGroup("Resource-"+name);
			}	
		}
			
		// With no RID yet, nothing is cached, so a later call after setRID still creates the
		// resource's own group.
		if(this.resourceThreadGroup==null)
			return Thread.currentThread().getThreadGroup();
		
		return this.resourceThreadGroup;
		
	}
	
	public LoaderManager getLoaderManager() {
		return this.loaderManager;
	}
    

    protected void setLoaderManager(LoaderManager loaderManager){
        this.loaderManager=loaderManager;
    }
    public SynchLoaderManager getSynchLoaderManager() {
        return this.synchLoaderManager;
    }
    
    /**
     * Builds a path from the given object to any related object and asks the synchronous loader
     * manager whether these attribute changes affect the relation tree; only then is the tree
     * reloaded, on the shared pool, so the caller is not held up by the reload.
     */
    protected void updateRelationService(MOID moid,  AttributeList attributes){
    	//we need correct resourceId
    	MOID fromMOID=new MOID(moid.getClassname(), moid.getObjectId().toString(), moid.getResourceId());
    	// The "*" class name with no object or resource id stands for any target of the query.
    	MOID toMOID=new MOID("*", null, null);
     	QueryPath queryPath=new QueryPath(fromMOID, toMOID);
        SynchLoaderManager synchLoaderManager= getSynchLoaderManager();
        if( synchLoaderManager!=null){
            if(synchLoaderManager.isTreeEffectingAttribute(queryPath, attributes)){
        		//we must take this request in thread, not the caller.
            	RelationDBUpdater treeUpdater=new RelationDBUpdater(queryPath, this);
				// The pool is static, so updates from all resources share its threads.
				AbstractManagedResource.relationDBThreadPool.invokeLater(treeUpdater);
			}	
        }
	}
	
	/**
	 * internal class, load the relation DB "in a thread"
	 */
	private static class RelationDBUpdater  implements Runnable{
		/**
		 * Path whose query result is discarded; the query is run only for its effect of loading
		 * the relation data.
		 */
		QueryPath queryPath;
		ManagedResource managedResource;

		public RelationDBUpdater(QueryPath queryPath,  ManagedResource managedResource) {
			this.queryPath=queryPath;
			this.managedResource=managedResource;
		}

		public void run(){
			try{
				// Any exception from the query is swallowed, so a failed reload leaves no trace
				// and does not stop the pool thread.
				managedResource.queryMBeans(queryPath);
			} catch( Exception e) {
				
			}
		}
	}
	
	/**
	 * Returns null while no RID is set. Once it is set, the repository keyed by the RID string is
	 * fetched, given a factory context bound to this resource, and chained to the repository for
	 * the equipment type as its parent, so lookups not found per resource can fall back to the
	 * equipment type.
	 */
	public synchronized ConstraintRepositoryImpl getConstraintRepository() {
		if (this.constraintRepository == null && this.getRID() != null ){
		    ConstraintRepositoryImpl eqrepository = (ConstraintRepositoryImpl) ConstraintRepositoryImpl.getInstance(this.getEquipmentType());
		    this.constraintRepository = (ConstraintRepositoryImpl) ConstraintRepositoryImpl.getInstance(new ContId(
		    	this.getRID().toString()));
		    this.constraintRepository.setFactoryContext(new ResourceConstraintFactoryContext(this.constraintRepository, this));
		    this.constraintRepository.addParent(eqrepository);
		}
		return this.constraintRepository;
	}

	public NotificationHandler getNotificationHandler() {
		return this.notifHandler;
	}

	public MBeanContainer getMBeanContainer() {
		return this.cont;
	}
	
	/**
	 * The order matters: the RID must already be set for the constraint repository to be built
	 * here, and setEquipmentType must run before init so that initDBs can hand the type to the
	 * bean factory.
	 */
	public void init(Properties properties, MBeanContainer cont){
		this.properties = properties;
        //ensure config exists

		this.getConstraintRepository(); 
		this.cont = cont;
        // look up notification handler in server
        ServiceLocator locator = ServiceLocator.getInstance();
        // The lookup result may be null, in which case sendNotification silently drops
        // notifications.
        this.notifHandler = (NotificationHandler)locator.lookup("NotificationHandler", true);
        // Called last, after cont is stored, because the container DB is initialised with cont and
        // its bean repository.
        this.initDBs(properties, cont);

	}

	public Properties getProperties() {
		return properties;
	}
	    
	public void sendNotification(Notification notif) {
		if (this.notifHandler != null)
		    this.notifHandler.handleNotification(notif,null);
	}

	/**
	 * Creates and initializes the container DB and the relation DB.
	 * @param properties
	 */
	protected void initDBs(Properties properties, MBeanContainer cont) {
		// Both DB classes are chosen by property, with a default for each, and built through their
		// no-argument constructors, so a replacement class needs a public one.
		try {
			String cdbClassName= properties.getProperty("MBean.db.class",
				"no.dravivio.mgt.db.MemoryDBImpl");
			Class cdbClass=Class.forName(cdbClassName);
			MBeanContainerDB containerDB=(MBeanContainerDB)cdbClass.newInstance();
			// The container DB is set only after init and the factory wiring succeed; if the
			// relation DB then fails, the container DB stays set and the relation DB stays as it
			// was.
			containerDB.init(properties, cont);
			MBeanRepository rep=cont.getMBeanRepository();
			MBeanFactory beanFactory = new MBeanFactoryImpl(rep);
			// Reads eqType as it stands now; a type set after init does not reach this factory.
			beanFactory.setEqId(eqType);
			containerDB.setMBeanFactory(beanFactory);
			setContainerDB(containerDB);
			
			String rdbClassName= properties.getProperty("Relation.db.class",
				"no.dravivio.mgt.relation.RelationServiceDBImpl");
			Class rdbClass=Class.forName(rdbClassName);
			RelationServiceDB relationServiceDB=(RelationServiceDB)rdbClass.newInstance();
			relationServiceDB.init(properties);
			setRelationDB(relationServiceDB);
			
		}
		catch (Exception e) {
	    	// Any failure, such as an unknown class name or a class of the wrong type, is logged
	    	// and not rethrown, so init returns normally with one or both DBs missing.
	    	log.error("Failed init ManagedResource", e);
	    
		}

	}
    
    public String getEquipmentType() {
		return this.eqType;
	}
    
	public String getEquipmentTypeVersion() {
		return this.eqTypeVer;
	}
	
	public String getUserLabel() {
		return userLabel;
	    }
    
	public void setUserLabel(String userLabel) {
		this.userLabel = userLabel;
	}
    
	public AttributeList getAttributes(MOID moid, String attributes[]) {
		// Delegates to the three-argument overload with false, so subclasses only need to
		// implement that one.
		return getAttributes(moid,  attributes, false);
	}

	public Object getAttribute(MOID moid, String attribute) {
		return getAttribute(moid, attribute, false);
	}
	
	public AxxIterator getIterator(String beanClassName, String context,
	    IWhere where, String[] attNames){
		// The operations from here to invoke are not supported by default; subclasses that support
		// them override them.
		throw new UnsupportedOperationException("getIterator not impl. for this resource");
	}
     
	
	public MOID create(String beanClassName,  String context, AttributeList atts) {
		throw new UnsupportedOperationException("create not impl. for this resource");
	}
   
	public void delete(MOID moid) {
		throw new UnsupportedOperationException("delete not impl. for this resource");
	}
    
	public Object invoke(MOID moid, String methodName, AttributeList params) {
		throw new UnsupportedOperationException("invoke not impl. for this resource");
	}
    
	/**
	 * AddTableRows
	 */
	public AxxIterator addRows(MOID tableMoid, List<AttributeList> attLists, String rowClassname)
			throws AttributeNotFoundException, InvalidAttributeValueException {


		// One result per processed entry: the MOID of each added row in order, and if an entry
		// fails, its exception as the last element. With three entries where the second fails, the
		// iterator yields the first MOID and then the exception, and the third entry is never
		// tried.
		List<Object> holder = new ArrayList<Object>();
		Iterator<AttributeList> iter = attLists.iterator();

		boolean stop = false;
		while (iter.hasNext() && !stop) {
			Object nextPrm = iter.next();
			// Guards against lists whose elements are not AttributeLists, as can happen through
			// raw or unchecked use of the generic list; such an element ends the loop with an
			// error entry.
			if (!(nextPrm instanceof AttributeList)) {
				stop = true;
				holder
						.add(new AttributesOperationException(
								"Wrong parameters!"));

			} else {
				try {
					MOID next = addRow(tableMoid, (AttributeList) nextPrm, rowClassname);
					holder.add(next);
				} catch (Exception ex) {
					stop = true;
					holder.add(ex);
				}
			}
		}
		return new AxxIteratorWrapper(holder);
	}

	public AxxIterator deleteRows(MOIDList rowMoids, String rowClassname)
	throws InstanceNotFoundException {

		// Same contract as addRows: each deleted MOID in order, then at most one exception, after
		// which no more rows are deleted.
		List<Object> holder = new ArrayList<Object>();
		boolean stop = false;
		for (int i = 0; i < rowMoids.size() && !stop; i++) {
			try {
				deleteRow(rowMoids.get(i), rowClassname);                
				holder.add(rowMoids.get(i));
			} catch (Exception ex) {
				stop = true;
				holder.add(ex);
			}
		}
		return new AxxIteratorWrapper(holder);
	}

	public  AxxIterator editRows(MoAttributeList[] setParams){

		// Unlike addRows and deleteRows, a failure here is recorded and the loop goes on to the
		// next entry, so the result has exactly one element per entry: attributes, MOID or
		// exception.
		List<Object> holder = new ArrayList<Object>();
		boolean stop = false;
		for (int i = 0; i < setParams.length && !stop; i++) {
			try {
				MOID next=setParams[i].getMOID();
				AttributeList alist=setParams[i].getAttributeList();
				Mo instance=this.getContainerDB().getMBean(next);
				if(instance instanceof  DefaultDynamicMBean){
					DefaultDynamicMBean bean=(DefaultDynamicMBean)instance;
					bean.setAttributes(alist);
					// the edited row goes back as its attributes, as the table models read it, its
					// enumerations in the resource's constraints as other reads give them
					holder.add(EnsureContainerIdClosure.ensureContainerIds(this, bean.getAttributes(bean.getAttributeNames())));
					continue;
				}
				else{
					// A MOID in the result therefore means the object was not a
					// DefaultDynamicMBean and no attributes were set.
					log.warn("Unable to set attributes for "+next);
				}	
				holder.add(next);
		    } catch (Exception ex) {
		    	holder.add(ex);
		    }
		   }
		// Wrapped so that exception elements are told apart from normal results by the caller's
		// iterator.
		return new ThrowableAxxIterator(holder.iterator());
	}


	/**
	 * get the max size of "multiple operations".
	 */
	public int getMultipleOperationsSize(){
		// One operation at a time is the default; subclasses that batch operations can return
		// more.
		return 1;
	}

	/**
	 * Returns the rid.
	 * 
	 * @return RID
	 */
	public RID getRID() {
	    return rid;
	}

	/**
	 * Sets the rid.
	 * 
	 * @param rid
	 *            The rid to set
	 */
	protected void setRID(RID rid) {
	    this.rid = rid;
	}


	public void addFeature(Feature feature) {
    // For a feature that is not locked, an enabled state set earlier through setFeatureEnabled
    // overrides the incoming state, so static definitions do not undo runtime changes.
    if( features == null) features = new FeatureList();
    if(feature.isLocked() == false){
        String featureKey = feature.getKey();
        Boolean isEnabled = dynamicRegisteredFeatures.get(featureKey);
        if(isEnabled != null){
            feature.setEnabled(isEnabled.booleanValue());
        }
    }
    //only cloned instances should be used and returned to caller.
    feature = (Feature )feature.clone();
	// A clone is stored, so later changes to the caller's object do not reach the list.
	features.add(feature);
	}

	public FeatureList getFeatures(boolean onlyEnabled) {
    if(features == null) features = new FeatureList();
    FeatureList result;
    if(onlyEnabled){
        // With onlyEnabled false the live list is returned, so changes made through it affect this
        // resource.
        result = features.getEnabled();
    }
    else{
        result = features;
    }
	return result;
	}
    
    /** 
     * Set the feature enabled state. Note that only registered features can be changed.
     * @param featureKey the key to search for.
     * @param enabled the state
     */
    public void setFeatureEnabled(String featureKey, boolean enabled){
        // The override is recorded before the lookup, so it applies even to a feature added later
        // through addFeature or a config update.
        this.dynamicRegisteredFeatures.put(featureKey, enabled ? Boolean.TRUE : Boolean.FALSE);
        FeatureList list = getFeatures(false);
        Feature feature = list.getFeature(featureKey);
        if(feature != null){
            if(!feature.isLocked())
                feature.setEnabled(enabled);
            else
                log.warn("Feature "+featureKey+" is not dynamic, cannot change state");
        }
        else
            log.warn("Feature "+featureKey+" not defined, unable to change state");
    }

	/**
	 * Sets the resource's eqType.
	 *
	 * @param eqType
	 */
	protected void setEquipmentType(String eqType) {
	    	this.eqType = eqType;
	}
	protected void initFeatures() {
		// Features are looked up under the equipment type, so with no type set no features are
		// loaded.
		String eq=getEquipmentType();
		if(eq!=null){
			initFeatures(eq);
		}
		   
	}
	   
	protected void initFeatures(String features) {
	    	if(features != null){
	    		ConfigManager mgr = ConfigManager.Default.lookup();
	    		ConfigTypeManager typemgr = mgr.getTypeManager("features");
	    		// The container is created if absent; the listener keeps the list in step with
	    		// later config changes until shutdown removes it.
	    		this.featureContainer = (ConfigContainerImpl<Feature>)typemgr.getContainer(features,true);
	    		if(this.featureContainer != null){
	    			this.updateFeatures(this.featureContainer);
	    			this.featureContainer.addConfigUpdateListener(this.featureUpdateListener);
	    		}
	    	}
	}
	   
	/**
	 * Runs updateFeatures on each change to the feature container, reading the field instead of
	 * the event.
	 */
	private ConfigUpdateListener featureUpdateListener = new ConfigUpdateListener(){
		public void configUpdated(ConfigUpdateEvent evt) {
			updateFeatures(AbstractManagedResource.this.featureContainer);
		}
	};

	void updateFeatures(ConfigContainerImpl<Feature> cont) {
    	FeatureList list = getFeatures(false);
    	// Keeps in the key collection of the current list only the keys the container still
    	// defines.
    	Collection<String> old_keys = list.keySet();
    	Collection new_keys = cont.keySet();
    	old_keys.retainAll(new_keys);
    	Collection<Feature> values = cont.values();
    	// Each value is replaced by its clone before overrides are applied, so the enabled state
    	// is set on the copies that get added to this resource's list.
    	CollectionUtils.transform(values,cloneTransformer);
    	for (Feature feature : values) {
    		// Locked features keep their configured state; for the others a runtime override wins.
    		// A feature configured as disabled but enabled at runtime is added as enabled.
    		if (feature != null && !feature.isLocked()) {
    			Boolean isEnabled = dynamicRegisteredFeatures.get(feature.getKey());
    			if (isEnabled != null) {
    				feature.setEnabled(isEnabled.booleanValue());
    			}
    		}
    	}
    	list.addAll(values);
    }
  
	/**
	 * Null elements stay null, which the loop in updateFeatures skips.
	 */
	private static Transformer cloneTransformer = new Transformer(){
		public Object transform(Object arg) {
        	return (arg == null) ? null : ((Feature )arg).clone();
        }
    };
    
    
    /**
	 * @return Returns the container.
	 */
	public MBeanContainerDB getContainerDB() {
        return this.containerDB;
    }
    
	/**
	 * @return Returns the RelationService.
	 */
	public RelationServiceDB getRelationDB() {
        return this.relationServiceDB;
    }

	/**
	 * @param mcdb The mbeanContainerDB as set.
	 */
	public void setContainerDB(MBeanContainerDB mcdb){
		this.containerDB=mcdb;
	}

	/**
	 * @param rsdb The relation service DB as set.
	 */
	public void setRelationDB(RelationServiceDB rsdb){
		this.relationServiceDB=rsdb;
	}
	
	
	
	
    public void startup(){

    	
    }

    public void shutdown(boolean removeActiveAlarms) {
        // Listeners run first, while the DBs and constraints are still in place, so they can still
        // use the resource during their own shutdown.
        Iterator iter = shutdownListeners.iterator();
		while(iter.hasNext()) {
			ShutdownListener element = (ShutdownListener) iter.next();
			element.shutdown(this);
		}
		
         // Removes everything the container DB holds for this RID, including active alarms;
         // otherwise it is left in place.
         if( removeActiveAlarms==true) {
        	this.getContainerDB().deleteMResource(this.getRID());
        }

		// Detaching the listener stops config changes from updating the features of a resource
		// that has been shut down.
		if (featureContainer != null){
			featureContainer.removeConfigUpdateListener(this.featureUpdateListener);
		}
		if (constraintRepository != null){
			constraintRepository.clear();
		}
    }				

	public void addShutdownListener(ShutdownListener shutdownListener) {
		synchronized(shutdownListeners) {
			shutdownListeners.add(shutdownListener);
		}
		
	}

	public void removeShutdownListener(ShutdownListener shutdownListener) {
		synchronized(shutdownListeners) {
			shutdownListeners.remove(shutdownListener);
		}
	}

    public AxxIterator queryMBeans(MOID moid, QueryExp exp) {
     	// By default no query expression is supported and the result is always empty.
     	AxxIterator result = EmptyIterator.getInstance();
		return result;
    }
 

	/**
     * Method queryMBeans.
     */
    public MOIDList queryMBeans(QueryPath qp) {
        // Sources are tried in a fixed order. First the synchronous loader manager, if it has a
        // relation or instance loader for the path. Then the loader manager, if one is set.
        // Otherwise a one-element path with no relation type or roles is looked up directly in the
        // container DB, and any other path is resolved by the relation DB.
        MOIDList result = new MOIDList();
        //in case we have a loader that might handle the request, use it.
        if(getSynchLoaderManager().hasRelationLoader(qp) || getSynchLoaderManager().hasInstanceLoader(qp)){
            result = getSynchLoaderManager().queryMBeans(qp);
        }
//        otherwise try the standard loaderManager:
        else if (getLoaderManager() != null  && result.size()==0) {
            result=getLoaderManager().queryMBeans(qp);
        }
        
        else{
        	//maybe just one instance
            try{
                QueryPathElement[] path=qp.getQueryPathElements();
                if(path.length>0) {
                    QueryPathElement qpe = path[0];
                    // A bare element path, as built by queryMBeans(MOID), means a plain lookup of
                    // one object with no relations to follow.
                    if(path.length==1 && qpe.getRelationType()==null && qpe.getRoleFrom()==null && qpe.getRoleTo()==null) {
                        MBeanContainerDB conDB=getContainerDB();
                        MOID moid=qpe.getElementMOID();
                        result = conDB.find(moid, (QueryPath)null);
                    }
                    // it seems that we know something about tree
                    else {
                        RelationServiceDB relDB=getRelationDB();
                        // Each relation result is reduced to its MOID, so a path that reaches
                        // three related objects gives a three-element list.
                        RelationResult[] res=relDB.queryMBeans(qp);
                        result = new MOIDList();
                        for(int i=0;i<res.length;i++) {
                            RelationResult rel=res[i];
                            result.add(rel.getMOID());
                        }
                    }
                }
                else { 
                    // A path with no elements matches nothing.
                    result = new MOIDList();			
                }
            }catch(RelationNotFoundException e) {
                // An unknown relation is logged and gives an empty list instead of an exception.
                log.error("query on DB",e);
                result = new MOIDList();
            }
        }
        return result;
	}

	/**
	 * Method queryMBeans.
	 * @param moid
	 * @return MOIDList
	 */
	public MOIDList queryMBeans(MOID moid) {
        // The element has only a MOID, with no relation type or roles, so without loaders
        // queryMBeans(QueryPath) takes the direct container lookup.
        QueryPathElement elt= new QueryPathElement(null,null,null,moid,null);
        QueryPathElement[] elts=new QueryPathElement[1];
        elts[0]= elt;
        QueryPath path = new QueryPath(elts);
        MOIDList result=queryMBeans(path);
        return result;
	}
    public ManagedResource getResourceImpl() {
   		return this;
    }

	/**
     * This default implementation uses {@link #queryMBeans(MOID) } to determine
     * if the given MOID is a valid AIMF object, subclasses may override and provide other implementations
     * if necessary.
	 */
	public boolean exists(MOID moid) {
		// An object exists when the query returns at least one MOID; a RemoteException from the
		// query counts as not existing.
		try {
			MOIDList list = this.queryMBeans(moid);
			return !list.isEmpty();
		} catch (RemoteException re) {
			return false;
		}
	}
	
	
	/**
	 * @return Returns the delay after a set, 0 by default.
	 */

	public long getDelayAfterSet(MOID moid){
		// No delay after a set by default; subclasses may return a wait time in their own unit.
		return 0;
	}


	/**
	 * Only the RID is hashed, matching equals. A null RID gives 31; otherwise the result is 31
	 * plus the RID's hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((rid == null) ? 0 : rid.hashCode());
		return result;
	}


	/**
	 * Two resources are equal only if they have the same class and equal RIDs, both null included,
	 * so two instances of one subclass without a RID are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbstractManagedResource other = (AbstractManagedResource) obj;
		if (rid == null) {
			if (other.rid != null)
				return false;
		} else if (!rid.equals(other.rid))
			return false;
		return true;
	}
	
}
