package no.dravivio.common.config;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Common interface for a config container, containing a map of config entities
 * The interface defines methods for accessing the entities,
 * relationships between containers and their structure
 * 
 *  
 * 
 */
public interface ConfigContainer<T> {

    /**
     * Checks whether the container contains the requested config entity
     * @param id
     * @return
     */
    public boolean containsKey(Object id);
    
    /**
     * Retrieves the config entity with the requested id
     * @param key
     * @return
     */
    public T get(Object key);
    
    /**
     * Iterates through all config entities in this container instance.
     * To iterate also through subcontainers, see {@link ConfigContainerImpl#getContainerTree()} 
     * 
     * @see ConfigContainerImpl#getContainerTree()
     * @return
     */
    public Iterator<T> iterator();
    
    /**
     * Returns a set of all keys in the container 
     * @return
     */
    public Set<Object> keySet();
    
    /**
     * Returns all values in the container
     * @return
     */
    public Collection<T> values();

    /**
     * Returns the number of entities in the container
     * @return
     */
    public int size();
    
    /**
     * Returns the unique id of the container
     * @return
     */
    public SourceId getId();
    
    
    
    /**
     * Returns all parent containers of this container
     * @return
     * @see ConfigContainerImpl#getContainerTree()
     */
    public Iterator<? extends ConfigContainer<T>> included();
    
    /**
     * Returns all containers containing this container as a parent
     * 
     * @return
     */
    public Iterator<? extends ConfigContainer<T>> including();

	/**
	 * Searches this container first, then included containers depth first; returns null when no
	 * container in the tree holds the key.
	 */
	public ConfigContainerImpl<T> getContainerFor(String key);      

}
