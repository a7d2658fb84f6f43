package no.dravivio.common.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.common.Logger;

/**
 * Default implementation of a {@link ConfigContainer} containing a mapping from
 * unique ids to Config Objects
 * 
 * The container is optimized for lazy loading.
 * 
 * 
 */
public class ConfigContainerImpl<T> extends AbstractConfigContainer<T>
        implements ConfigUpdateListener, ConfigSourceListener, ConfigContainer<T>,
        Iterable<T> {

    private static Logger log = Logger.getLogger();

    /**
     * LinkedHashMap keeps insertion order, so iterator and getKeys return entities in load order,
     * unlike keySet, which sorts.
     */
    private Map<Object, T> items = new LinkedHashMap<Object, T>();
    private List<ConfigContainer<T>> children = null;
    private List<ConfigContainer<T>> parents = null;

    private ConfigSource source;
    private ConfigLoader loader;
    private ConfigEntityResolver<T> entityResolver = null;
    private ConfigTypeManagerImpl mgr;
    private boolean initialized = false;
	private boolean isInitializing = false;
	
	
    /**
     * Creates a new instance
     * @param id The source id of the configuration container
     */
    public ConfigContainerImpl(SourceId id) {
        super(id);
       
    }

    /**
     * Creates a new instance based on a {@link ConfigSource}
     * 
     * @param source
     */
    public ConfigContainerImpl(ConfigSource source) {
        setSource(source);
    }

    protected ConfigContainerImpl() {
		
	}

	/**
     * Initializes the container. Needs to be called after container
     * is connected to loader, manager etc
     */
    public void init() {
        ensureInitialized();
    }

    /**
     * Returns the configured {@link ConfigSource}
     * 
     * @return
     */
    public ConfigSource getSource() {
        return this.source;
    }

    /**
     * Returns the configured {@link ConfigLoader}
     * 
     * @return
     */
    public ConfigLoader getLoader() {
        return this.loader;
    }

    /**
     * Returns the configured manager
     * 
     * @return
     */
    public ConfigTypeManagerImpl getManager() {
        return this.mgr;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigContainer#get(java.lang.Object)
     */
    @SuppressWarnings("unchecked")
	public T get(Object id) {
        return get(id, getEntityResolver());
    }

    /**
     * Get entity with the given identifier
     * 
     * @param id
     *            identifying the entity
     * @param resolver
     * @return the entity matching the identifier
     */
    public T get(Object id, ConfigEntityResolver<T> resolver) {
        // Resolution is skipped when initialization could not complete (a load in progress), so
        // the raw local entry, possibly null, is returned.
        boolean isInit = ensureInitialized();
        T ent = items.get(id);
        if (isInit && resolver != null) {
            ent = resolver.resolve(id, ent, this);
        }

        return ent;
    }

    /**
     * Returns all keys
     * 
     * @return
     */
    public Set<Object> getKeys() {
        ensureInitialized();
        return items.keySet();
    }

    /**
     * Removes an entity from the container. This container instance only if
     * <code>removeFromParents</code> is false - else all containers in the
     * hierarchy
     * 
     * @param id
     * @param removeFromParents
     *            whether to remove the item from all parents as well
     */
    public void remove(Object id, boolean removeFromParents) {
        // Only the local map and resolver cache are touched; included containers keep their
        // entries unless removeFromParents is set.
        items.remove(id);
        if (removeFromParents) {
        	for(ConfigContainer<T> parents : getIncluded() ){
        		ConfigContainerImpl<T> parent = (ConfigContainerImpl<T>)parents;
                parent.remove(id);
        	}
        }

        if (entityResolver != null) {
            entityResolver.remove(id);
        }
    }

    /**
     * Removes an entity from the container. Also removes from all included containers
     * 
     * @param id
     */
    public void remove(Object id) {
        remove(id, true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigContainer#iterator()
     */
    public Iterator<T> iterator() {
        boolean doneInit = ensureInitialized();

        if (doneInit) {
            return items.values().iterator();
        } else {
            return Collections.<T> emptyList().iterator();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigContainer#keySet()
     */
    public Set<Object> keySet() {
        // TreeSet sorts keys, so all keys in the tree must be mutually comparable or this throws
        // ClassCastException; duplicates across containers collapse to one.
        return keySet(new TreeSet<Object>());
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigContainer#values()
     */
    public Collection<T> values() {
        Collection<T> result = new ArrayList<T>();
        Set<?> keys = keySet();
        Iterator<?> iter = keys.iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            result.add(get(key));
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigContainer#containsKey(java.lang.Object)
     */
    public boolean containsKey(Object id) {
        boolean result = false;
        // A local hit returns without initializing; only a miss triggers the load and the parent
        // search.
        if (!(result = items.containsKey(id))) {
            boolean isInit = ensureInitialized();
            result = items.containsKey(id);

            if (isInit && !result && parents != null) {
            	for(ConfigContainer<T> parent : parents)
            	{
            		ConfigContainerImpl<T> pcont = (ConfigContainerImpl<T>) parent;
                    if (pcont.containsKey(id)) {
                        result = true;
                        break;
                    }	
            	}
            }
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigContainer#size()
     */
    public int size() {
        ensureInitialized();
        return items.size();
    }

    /**
     * Indicates whether the container is initialized
     * 
     * @return
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Clears all content from the container.
     */
    public void clear() {
        if (parents != null) {
        	for(ConfigContainer<T> parent : parents)
        	{
        		ConfigContainerImpl<T> pcont = (ConfigContainerImpl<T>) parent;
                pcont.removeConfigUpdateListener(this);
        	}
            parents.clear();
        }
        if (children != null) {
            children.clear();
        }

        // Parent links and listeners are dropped even when not initialized, but loaded items stay
        // only if initialization never ran.
        if (initialized) {
            items.clear();
            if (entityResolver != null) {
                entityResolver.clear();
            }
            initialized = false;
        }
    }

    /**
     * Sets a {@link ConfigSource} to an existing container
     * 
     * @param src
     */
    public void setSource(ConfigSource src) {
        if (source != null) {
            source.removeConfigSourceListener(this);
        }

        source = src;
        // src must be non-null; the container's id always follows the source's id.
        super.setId(src.getId());
        src.addConfigSourceListener(this);
    }

    /**
     * Sets a {@link ConfigLoader} for this instance
     * 
     * @param loader
     */
    public void setLoader(ConfigLoader loader) {
        this.loader = loader;
    }

    /**
     * Returns the default {@link ConfigEntityResolver} for resolving lookup to
     * this container. Creates a {@link OverrideResolver} as default.
     * 
     * @return
     */
    public ConfigEntityResolver<T> getEntityResolver() {
        if (entityResolver == null) {
            entityResolver = new OverrideResolver<T>();
        }
        return entityResolver;
    }

    /**
     * Sets the default entity resolver for this container
     * 
     * @param res
     */
    public void setEntityResolver(ConfigEntityResolver<T> res) {
        entityResolver = res;
    }

    /**
     * Adds a config object to the container. Only if no object with the same id
     * exists already.
     * 
     * @param key
     * @param value
     */
    public void add(Object key, T value) {
        if (key != null) {
            // The first value for a key wins; later duplicates are only logged, so repeated loads
            // do not overwrite.
            if (!items.containsKey(key)) {
                items.put(key, value);
            }
            else {
                log.warn("ConfigContainer " + this + " already defined " + key);
            }
        } else {
            try {
                // The exception is thrown only to capture a stack trace for the log showing who
                // passed the null key.
                throw new Exception();
            } catch (Exception e) {
                log.warn("Tried adding value " + value + " to ConfigContainer "
                        + this + " with null key", e);
            }
        }
    }

    /**
     * Sets a {@link ConfigTypeManager} for this container
     * 
     * @param mgr
     */
    public void setManager(ConfigTypeManagerImpl mgr) {
        this.mgr = mgr;
    }

    /**
     * Adds a parent to this container
     * 
     * @param cont
     */
    public void addParent(ConfigContainerImpl<T> cont) {
        if (parents == null) {
            parents = new ArrayList<ConfigContainer<T>>();
        }

        parents.add(cont);
        cont.addChild(this);
        // Registering as listener makes a parent's update clear this container's resolver cache
        // and pass the event on to its own listeners.
        cont.addConfigUpdateListener(this);
    }

    @SuppressWarnings("unchecked")
	void addChild(ConfigContainerImpl<T> cont) {
        if (children == null) {
            children = new ArrayList<ConfigContainer<T>>();
        }
        children.add(cont);
    }

    /**
     * Returns all parents of this container
     * 
     * @return
     */
    public Collection<ConfigContainer<T>> getIncluded() {
        boolean doneInit = ensureInitialized();
        Collection<ConfigContainer<T>> result;
        if (doneInit && parents != null) {
            result = parents;
        } else {
            result = Collections.emptyList();
        }

        return result;
    }
    
    /**
     * Returns the entire tree of config containers included by this one
     * @return
     */
    public Collection<ConfigContainer<T>> getContainerTree()
    {
        // Containers reachable by several paths appear once per path; a cycle in the parent links
        // recurses without end.
        Collection<ConfigContainer<T>> result = new ArrayList<ConfigContainer<T>>();
        getContainerTree(result);
        return result;
    }
    
    @SuppressWarnings("unchecked")
	private Collection<ConfigContainer<T>> getContainerTree(Collection<ConfigContainer<T>> result)
    {
        result.add(this);
        for(ConfigContainer<T> parent : getIncluded())
        {
            ConfigContainerImpl<T> impl = (ConfigContainerImpl<T>) parent;
            // Calls the public overload, which builds a fresh list per parent that is then copied
            // in; the passed list is not shared downward.
            result.addAll(impl.getContainerTree());
        }

        return result;
    }

    /**
     * Returns all containers including this container as a parent
     * 
     * @return
     */
    public Collection<ConfigContainer<T>> getIncluding() {
        Collection<ConfigContainer<T>> result;
        if (children == null) {
            result = Collections.emptyList();
        } else {
            result = children;
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigContainer#getContainerFor(java.lang.String)
     */
    public ConfigContainerImpl<T> getContainerFor(String item) {
        ConfigContainerImpl<T> result = null;

        if (!items.containsKey(item)) {
        	for(ConfigContainer<T> parents : getIncluded() )
        	{
        		ConfigContainerImpl<T> parent = (ConfigContainerImpl<T>) parents;
                result = parent.getContainerFor(item);
                if (result != null) {
                    break;
                }
        	}
        }
        else {
            result = this;
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigUpdateListener#configUpdated(no.dravivio.common.config.ConfigUpdateEvent)
     */
    public void configUpdated(ConfigUpdateEvent evt) {
        if (entityResolver != null) {
            // Clear cache
            entityResolver.clear();
        }
        // Propagates through the child chain, since each child listens on its parents.
        fireConfigUpdateEvent();
    }

    /*
     * (non-Javadoc)
     * 
     * @see no.dravivio.common.config.ConfigSourceListener#configSourceUpdate(no.dravivio.common.config.ConfigSourceEvent)
     */
    public void configSourceUpdate(ConfigSourceEvent evt) {
        // Reload order matters: clear drops items and parents, then init reloads them before
        // anyone is notified.
        clear();
        init();

        // Notify listeners
        fireConfigUpdateEvent();

        if (mgr != null) {
            mgr.fireConfigUpdateEvent();
        }
    }

    @SuppressWarnings("unchecked")
	private Set<Object> keySet(Set<Object> addTo) {
        boolean doneInit = ensureInitialized();
        addTo.addAll(items.keySet());

        if (doneInit) {
            Collection<ConfigContainer<T>> parents = getIncluded();
            if (parents != null) {
            	for(ConfigContainer<T> parents2 : parents )
            	{
            		ConfigContainerImpl<T> parent = (ConfigContainerImpl<T>) parents2;
                    parent.keySet(addTo);
            	}
            }
        }

        return addTo;
    }
    
    /**
     * Indicates whether we are currently initializing this container
     * @return
     */
    protected boolean isInitializing()
	{
    	return isInitializing;
	}

    /**
     * Method called on all methods to make sure the container has been
     * initialized after construction. The method loads the contents from
     * the configured {@link ConfigSource} and {@link ConfigLoader}
     * 
     * @return <code>true</code> if the initialization check <b>was completed</b>
     */
    protected boolean ensureInitialized() {
        if (!initialized) {
        	synchronized (this) {
        		// Rechecked under the lock because another thread may have finished loading while
        		// this one waited.
        		if (initialized) {
        			return true;
        		}
        		else if (!isInitializing)
        		{
        			isInitializing = true;
                    try {
                        if (loader != null) {
                            loader.load(this, source);
                            if (entityResolver != null) {
                                entityResolver.clear();
                            }
                        }
                    } catch (IOException ioe) {
                        log.warn("Failed loading", ioe);
                    } finally {
                        isInitializing = false;
                        // Set even when loading failed or threw, or no loader exists, so a failed
                        // load is not retried until clear.
                        initialized = true;
                    }
        			
        			return true;
        		}
        		
			}

            // Reached only during a load in progress; callers treat false as "do not resolve or
            // traverse parents".
            return false;
        } 
		return true;
    }

	@Override
	public Iterator<ConfigContainer<T>> included() {
		return getIncluded().iterator();
	}

	@Override
	public Iterator<ConfigContainer<T>> including() {
		return getIncluding().iterator();
	}

}
