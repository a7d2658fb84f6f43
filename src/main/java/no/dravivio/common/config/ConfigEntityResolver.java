package no.dravivio.common.config;

/**
 * Resolver for a config entity. This method is invoked when a lookup for a
 * config instance is executed in a {@link ConfigContainerImpl}
 * <p>
 * Implement {@link #resolve(Object, Object, ConfigContainerImpl)} to change the
 * resolving of the requested value - for caching, combining or overriding
 * purposes
 * 
 * 
 */
public interface ConfigEntityResolver<T> {

    /**
     * Returns a new instance of the implementation
     * @return
     */
    public ConfigEntityResolver<T> getInstance();
    
    /**
     * Clears any internal cache
     */
    public void clear();
    
    /**
     * Removes an item from the resolver cache
     * @param o
     */
    public void remove(Object o);

    /**
     * Invoked when a config entity is being looked up. 
     * 
     * @param key Request key
     * @param ent object stored under this key in the {@link ConfigContainerImpl}
     * @param cont a reference to the container which is looked up
     * @return the object resulting from the method
     */
    public T resolve(Object key, T ent, ConfigContainerImpl<T> cont);
}
