/*
 * Holds value constraints and constraint factories for one configuration container, and hands out
 * one repository per container name. The static getInstance methods resolve a name from the
 * current service profile, look the container up through the service locator's "constraints" type
 * manager, cache it, and fall back to a shared default repository when the lookup yields nothing.
 * getConstraint turns stored entries into usable constraints: it clones plain constraints and runs
 * factories with a factory context kept in a thread-local. Every result is stamped with this
 * container's id.
 */
package no.dravivio.common.val;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.common.Globals;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.as.ServiceProfile;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.config.ConfigTypeManager;
import no.dravivio.common.config.ContId;

import org.apache.log4j.Logger;

public class ConstraintRepositoryImpl extends
		 ConfigContainerImpl
	implements ConstraintRepository {

	/**
	 * Shared fallback repository. setDefaultRepository can set it, and otherwise
	 * getInstance(String) creates it the first time a lookup fails.
	 */
	private static ConstraintRepositoryImpl defaultCon = null;
	/**
	 * Cache keyed by container name, read and written only inside the synchronized
	 * getInstance(String). Only successful lookups are stored, so a failed name is looked up again
	 * on the next call.
	 */
	private static Map<String,ConstraintRepository> cachedRepositories = new HashMap<String,ConstraintRepository>();
	
	private static Logger log = Logger.getLogger("common.val.ConstraintRepositoryImpl");
	/**
	 * Factory context for the current thread, set only while an outer getConstraint call runs.
	 * Nested getConstraint calls on the same thread, on this or any other repository, reuse that
	 * outer context instead of their own.
	 */
	private static ThreadLocal<ConstraintFactoryContext> currentContext = new ThreadLocal<ConstraintFactoryContext>();

	/**
	 * The service profile property name for the default constraint
	 * repository.
	 */
	private static final String PROP_CR_DEFAULT = "ConstraintRepository.Default";
	
	/**
	 * The name of the default constraint repository.
	 */
	private static final String CR_DEFAULT_NAME = "DEFAULT";
	
	private ConstraintFactoryContext factoryContext;
	
	public ConstraintRepositoryImpl() {
		setEntityResolver( new ConstraintOverrideResolver() );
	}
	
	public static void setDefaultRepository(ConstraintRepositoryImpl rep) {
		defaultCon = rep;
	}
	
	public static ConstraintRepository getInstance() {
		return getInstance(resolveDefaultContainer());
	}
	
	// Determine what default constraint repository to get with
	// getInstance()
	private static String resolveDefaultContainer() {
		// Name order is the profile property, then the profile's name, then "DEFAULT". With no
		// profile the result is "DEFAULT"; with a profile named "x" and no property set, it is
		// "x".
		String default_rep = null;
		ServiceProfile sp = ApplicationRunner.getCurrentProfile();
		if (sp != null) 
			default_rep = sp.getProperty(PROP_CR_DEFAULT);
		
		if (default_rep == null)
			default_rep = sp == null ? CR_DEFAULT_NAME : sp.getName();
		
		return default_rep;
	}
	
	public static ConstraintRepository getInstance(ContId id) {
		// A null id falls back to the profile-derived default name.
		if(id == null)
			return getInstance();
		
		return getInstance(id.toString());
	}
	
	public synchronized static  ConstraintRepository getInstance(String neType)
	{
		// A null name falls back the same way, so callers never look up or cache a null key.
		if (neType == null)
			neType = resolveDefaultContainer();
		
		ConstraintRepository result = cachedRepositories.get(neType);
		if(result == null) {
			ServiceLocator sl = ServiceLocator.getInstance();
			if( sl!= null ) {
				ConfigManager confmgr = (ConfigManager)sl.lookup("ConfigManager", false);
				if( confmgr != null ) {
					ConfigTypeManager typemgr = null;
					try {
						// Lookup failures here and in the next block are logged rather than
						// thrown, leaving result null so the default fallback below applies.
						typemgr = confmgr.getTypeManager("constraints");
					} catch(Throwable e) {
						log.error("Getting type manager for " + neType, e);
					}
					try {
						Object o = typemgr.getContainer(neType, true);
						result = (ConstraintRepository)o;
						cachedRepositories.put(neType, result);
					} catch(Throwable e) {
						log.error("Getting constr. container for " + neType, e);
					}					
				}
			}
		}
		// Reached when there is no locator or ConfigManager or when the lookup failed. The shared
		// default is returned but not cached under neType.
		if( result == null ) {
			log.warn("Used default constr. rep. for " + neType);
			if (defaultCon==null) {
				defaultCon = new ConstraintRepositoryImpl();
			}
			result = defaultCon;
		}
		return result;
	}

	public void setFactoryContext(ConstraintFactoryContext factoryContext) {
		this.factoryContext = factoryContext;
	}
	
	public ConstraintFactoryContext getFactoryContext() {
		return factoryContext;
	}
	
	/**
	 * Returns the constraint object with the given identity.
	 * 
	 * Here we do factory handling of the constraints.
	 */	
    public AxxValueConstraint getConstraint(String constraintId) {
		// Records whether this call set the thread-local, so that only the outermost call clears
		// it in the finally block.
		boolean contextSet = false;
		try {
			if (currentContext.get() == null) {
				currentContext.set(factoryContext);
				contextSet = true;
			}
			AxxValueConstraint constraint = null;
			Object item = super.get(constraintId); 

			// A factory entry builds a fresh constraint on each call, and createFactoryConstraint
			// marks it dynamic. Without a context the call logs a warning and returns null.
			if (item instanceof ConstraintFactory) {
				ConstraintFactory factory = (ConstraintFactory) item;
				ConstraintFactoryContext factoryContext = currentContext.get();
				if (factoryContext != null) {
					constraint = createFactoryConstraint(factory, factoryContext);
				} else {
					log.warn("Tried to execute constraint factory in container " + getId() + " without factory context");
				}
			} else {
				// Any other non-null item must be an AxxValueConstraint or the cast fails. The
				// caller gets the result of clone(), never the stored instance.
				constraint = (AxxValueConstraint) item;
				AxxValueConstraint clone = null;
				if (constraint != null) {
					clone = (AxxValueConstraint) constraint.clone();
					clone.setContainerId(new ContId(getId().getId()));
					constraint = clone;
				}
			}

			// Every non-null result gets a new ContId built from this container's id, whether it
			// was cloned or made by a factory.
			if (constraint != null) {
				constraint.setContainerId(new ContId(getId().getId()));
			}
			return constraint;
		} finally {
			if (contextSet) {
				currentContext.set(null);
			}
		}
    }

	private AxxValueConstraint createFactoryConstraint(ConstraintFactory factory,
											 ConstraintFactoryContext factoryContext) {
		AxxValueConstraint constraint = factory.createConstraint(factoryContext);
		if (constraint != null) {
			constraint.setDynamic(true);
		}
		return constraint;		
	}
    
	/**
	 * Returns the constraint object with the given identity.
	 * 
	 * Here we do factory handling of the constraints.
	 */	
	public Object get(Object id) {
		// The id must be a String, or the cast throws ClassCastException.
		return getConstraint((String)id);
	}

	/**
	 * Adds a constraint to the repository. 
	 * @param con constraint
	 */
	public void addConstraint(AxxValueConstraint con) {
		// Entries are keyed by the constraint's own id, and factories added below share that key
		// space.
		super.add(con.getConstraintId(),con);
	}

	/**
	 * Adds a constraint factory to the repository. 
	 * @param factory constraint factory
	 */
	public void addConstraintFactory(ConstraintFactory factory) {
		super.add(factory.getConstraintId(), factory);
	}
	
	/**
	 * Returns a collection of constraints.
	 * @return collection of constraints
	 */
	public Collection getConstraints() {
		// Returns the raw stored items, factories included. Nothing is cloned or built through
		// getConstraint here.
		return values();
	}
	
	/**
	 * @param is
	 * @throws Exception
	 * @deprecated
	 */
	public void load(InputStream is) throws Exception {
		throw new RuntimeException("deprecated");
	}
	
	/**
	 * Loads constraint definitions from default location. 
	 */
	public void loadDefault() {
		// Scans Globals.configRoot for names ending in ".constraints.xml" and passes each file's
		// stream to load. Any exception ends the scan and is printed, not rethrown.
		try {
			File f = new File(Globals.configRoot);
			String files[] = f.list();
			for(int i=0;i<files.length;i++) {
				if(files[i].endsWith(".constraints.xml")) {
					String path = f.getPath() + "/" + files[i];
					load(new FileInputStream(path));
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
