/*
 * Caches lists and maps in the current node of one shared CakeTree, keyed by the class and method
 * that called list or map. A caller gets its earlier collection back while it is fresh enough;
 * otherwise an empty one is registered and returned, and the caller fills it, so an empty result
 * means the data must be loaded. clearCake empties the current node, or only the entries that
 * reach given classes through reflection. Reads and writes of the tree go through a shared lock.
 */
package com.ericsson.client.appl.WizardComponents;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;

public class Cake
{
    /**
     * Integer.MAX_VALUE seconds, so the no-argument list and map practically never treat an entry
     * as stale.
     */
    private static final int DEFAULT_LIFE_TIME_SEC = 2147483647;
    private static CakeTree tree = new CakeTree( "Wizard" );
    private static Object lock = new Object( );
    /**
     * Created once at class load, so getTimeInMillis returns that same instant on every call.
     */
    private static Calendar calendar = Calendar.getInstance( );

    /**
     * No method in this class moves the tree's current node, so the step in use is whatever the
     * tree currently points at.
     */
    protected static CakeNode cake()
    {
        return tree.getCurrent( );
    }

    public static void removeCalories()
    {
        clearCake( );
    }

    public synchronized static void clearCake()
    {
        synchronized ( lock )
        {
            tree.getCurrent( ).removeCrumbles( );
        }
    }

    /**
     * Keys are collected first and removed afterwards so the map is not changed while its key set
     * is being iterated.
     */
    public synchronized static void clearCake( Class<?> ...classes )
    {
        synchronized ( lock )
        {
            Map<String, CookieCrumble> crumbles = tree.getCurrent( )
                    .getCrumbles( );
            List<String> toRemove = new LinkedList<String>( );
            for ( String key : crumbles.keySet( ) )
            {
                if ( hasRelationTo( crumbles.get( key ), classes ) )
                    toRemove.add( key );
            }

            for ( String key : toRemove )
            {
                crumbles.remove( key );
            }
        }
    }

    /**
     * Compares class identity only, so a subclass of a listed class does not match.
     */
    @SuppressWarnings( "rawtypes" )
    private static boolean existsIn( Class<?> c, Class[] classes )
    {
        for ( Class<?> cc : classes )
            if ( c == cc )
                return true;

        return false;
    }

    /**
     * True when the object's class is listed, or when any field declared on it or its superclasses
     * is a collection with a related element (checked recursively), a map with a key or value of a
     * listed class, or another field whose declared type is listed. Unreadable fields are logged
     * and treated as null, which still lets their declared type match.
     */
    @SuppressWarnings( "rawtypes" )
    private static boolean hasRelationTo( Object o, Class<?> ...classes )
    {
        if ( o == null )
            return false;

        if ( existsIn( o.getClass( ), classes ) )
            return true;

        Class<?> c = o.getClass( );
        while ( !c.equals( Object.class ) )
        {
            Field[] fields = c.getDeclaredFields( );
            for ( Field f : fields )
            {
                f.setAccessible( true );
                Object fo;
                try
                {
                    fo = f.get( o );
                }
                catch ( Exception e )
                {
                    fo = null;
                    Logger.getLogger( ).warn( e );
                }
                if ( fo instanceof Collection )
                {
                    Collection cfo = (Collection) fo;
                    Object[] oa = cfo.toArray( new Object[0] );
                    for ( Object cfoo : oa )
                    {
                        if ( hasRelationTo( cfoo, classes ) )
                            return true;
                    }
                }
                else if ( fo instanceof Map )
                {
                    Map mfo = (Map) fo;
                    for ( Object mk : mfo.keySet( ).toArray( new Object[0] ) )
                    {
                        if ( mk != null && existsIn( mk.getClass( ), classes ) )
                            return true;
                    }
                    for ( Object mv : mfo.values( ).toArray( new Object[0] ) )
                    {
                        if ( mv != null && existsIn( mv.getClass( ), classes ) )
                            return true;
                    }
                }
                else
                {
                    if ( existsIn( f.getType( ), classes ) )
                        return true;
                }

            }
            c = c.getSuperclass( );
        }

        return false;
    }

    /**
     * Builds the cache key from the first calling class and method outside this class.
     */
    public static String getKey()
    {
        // The first frames belong to this class, e.g. CesLanServer.getAll calling list() gives the
        // key "...CesLanServer:getAll", shared by all calls from that method whatever their
        // arguments.
        StackTraceElement[] elements = new Throwable( ).getStackTrace( );
        for ( StackTraceElement e : elements )
        {
            String cn = e.getClassName( );
            if ( !cn.equals( Cake.class.getName( ) ) )
                return cn + ":" + e.getMethodName( );
        }

        return "" + calendar.getTimeInMillis( );
    }

    /**
     * Example: with secondsFreshness 60 and an entry that isOlderThan reports as older, a new
     * empty list replaces it; otherwise the stored object is cast and returned as is.
     */
    public static <A> List<A> list( int secondsFreshness )
    {
        String key = getKey( );
        List<A> list; 
        
        synchronized (lock)
        {
            boolean isOld = cake( ).containsCrumble( key );
            if ( !isOld || cake( ).getCrumble( key ).isOlderThan( secondsFreshness ) )
            {
                list = new LinkedList<A>( );
                cake( ).addCrumble( key, list );
            }
            else
            {
                list = (List<A>) cake( ).getCrumble( key ).getObject( );
            }

        }
        
        return list;
    }
    
    /**
     * Uses the caller's key, so it answers for the calling method, and ignores age.
     */
    public static boolean isExistedCrumble() 
    {

        return cake()
                .containsCrumble(getKey());
    }

    public static <A> List<A> list()
    {
        return list( DEFAULT_LIFE_TIME_SEC );
    }

    /**
     * Works as list does, but stores and returns a HashMap.
     */
    public static <A, B> Map<A, B> map( int secondsFreshness )
    {
        String key = getKey( );
        Map<A, B> list;

        synchronized ( lock )
        {
            boolean isOld = cake( ).containsCrumble( key );
            if ( !isOld || cake( ).getCrumble( key ).isOlderThan(secondsFreshness ) )
            {
                list = new HashMap<A, B>( );
                cake( ).addCrumble( key, list );
            }
            else
            {
                list = (Map<A, B>) cake( ).getCrumble( key ).getObject( );
            }

        }

        return list;
    }
    
    public static <A, B> Map<A, B> map()
    {
        return map( DEFAULT_LIFE_TIME_SEC );
    }
}
