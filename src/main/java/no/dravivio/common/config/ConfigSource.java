package no.dravivio.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;

/**
 * ConfigSource abstraction
 */
public abstract class ConfigSource {
    protected static final Category cat = Category.getInstance( "ConfigSource" );
    private SourceId id;
    private List listeners = new ArrayList();
    private ConfigSourceFactory factory;

    public ConfigSource(SourceId id)
    {
        this.id = id;
    }

    public ConfigSource(SourceId id, ConfigSourceFactory factory)
    {
        this( id );
        setFactory( factory );
    }

    /**
     * Unique id of the source
     *
     * @return
     */
    public SourceId getId()
    {
        return id;
    }

    public ConfigSource getSource(String ref)
    {
        // Throws NullPointerException if no factory was set.
        return factory.createSource( this, ref );
    }

    /**
     * Returns an input stream from the source
     *
     * @return
     */
    public abstract InputStream getInputStream() throws IOException;

    public abstract boolean exists();

    /**
     * Sets the source factory used for retrieving child source instances.
     *
     * @param factory
     */
    public void setFactory(ConfigSourceFactory factory)
    {
        this.factory = factory;
    }

    public ConfigSourceFactory getFactory()
    {
        return factory;
    }

    /**
     * Add a config source listener
     *
     * @param listener
     */
    public void addConfigSourceListener(ConfigSourceListener listener)
    {
        synchronized(listeners)
        {
            listeners.add( listener );
        }
    }

    /**
     * Remove a config source listener
     *
     * @param listener
     */
    public void removeConfigSourceListener(ConfigSourceListener listener)
    {
        synchronized(listeners)
        {
            listeners.remove( listener );
        }
    }

    /**
     * Perform any disposal necessary
     */
    public void dispose()
    {
        // Override
    }

    /**
     * hashCode depends only on id, while equals stays identity-based.
     */
    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    /**
     * Notify update to all listeners
     */
    protected void fireConfigSourceEvent()
    {
        // 2 is the default change code passed to listeners.
        fireConfigSourceEvent( ConfigSourceEvent.SOURCE_UPDATED );
    }

    /**
     * Notify update to all listeners
     *
     * @param change
     */
    protected void fireConfigSourceEvent(int change)
    {
        ConfigSourceEvent evt = new ConfigSourceEvent( this, change, null );
        fireConfigSourceEvent( evt );
    }

    /**
     * Notify update to all listeners
     *
     * @param evt
     */
    protected void fireConfigSourceEvent(ConfigSourceEvent evt)
    {
        List listeners=null;

        synchronized(this.listeners)
        {
            // Copied under the lock so listeners can add or remove themselves while being notified
            // without a ConcurrentModificationException, and so no lock is held during callbacks.
            listeners = new ArrayList( this.listeners );
        }

        Iterator iter = listeners.iterator();
        while(iter.hasNext())
        {
            ConfigSourceListener listener = (ConfigSourceListener) iter.next();
            listener.configSourceUpdate( evt );
        }
    }

}
