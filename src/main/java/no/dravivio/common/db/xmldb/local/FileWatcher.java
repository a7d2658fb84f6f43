/*
 * Polls files on disk for creation, modification and removal and reports each event to registered
 * listeners. getFileWatcher keeps one FileWatcher per path string. Each new watcher records a
 * baseline for its own path and joins one daemon thread shared by all watchers, which calls every
 * watcher's run once per sniff interval. run compares each entry's existence, timestamp and length
 * with the baseline, updates the baseline and calls fireUpdate, which notifies listeners in
 * sorted-set order. With discovery on, run also walks the path recursively and adds files not yet
 * watched.
 */
package no.dravivio.common.db.xmldb.local;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.as.SingletonRegister;
import no.dravivio.common.thread.AxxThread;

/**
 * Description: Simple helper class to monitor local files available in the file system.
 *              Usage:
 *              <pre>
 *              addFileUpdateListener(a_file, a_listener);
 *
 *              a_listener.fileChanged(...)...
 *              </pre>
 */
public class FileWatcher implements Runnable 
{
    /**
     * When true, each poll also adds files found under the watcher's path. It is read at the end
     * of run, so a change applies from the next poll.
     */
    private boolean discoverNew = false;
    
    /**
     * Maps each path string to its FileWatcher for getFileWatcher. Keys are compared as strings,
     * so "a.txt" and "./a.txt" get separate watchers.
     */
    private static HashMap watchers = new HashMap();
     
    /**
     * Holds the baseline for each path, keyed by the string passed to addFile. Every read or write
     * holds this map's own monitor.
     */
    private HashMap toWatch; // <String>, <FileWatcher.WatchData>
    /**
     * A TreeSet makes fireUpdate visit listeners in a fixed order. Adding a listener already
     * present, by compareTo or by identity, has no effect.
     */
    private Set heap; //TreeSet          // order of iteration is deterministic with this one.
                                        // note that fileupdate listeners must implement
                                        // java.lang.Comparable.
    private String path;
    /**
     * The single polling thread shared by every FileWatcher in the JVM, created lazily by
     * ensureThread.
     */
    private static FileWatcherChain thrd = null;

    // <<< INNER CLASS FileWatcherChain (extends AxxThread) >>>
    private class FileWatcherChain extends AxxThread
    {
        public static final String PROPERTY_SNIFF_INTERVAL = "dravivio.common.db.local.sniff";
        public static final int SNIFF_INTERVAL = 40000; //millis
        private ArrayList runnables = null;
        private boolean stop = false;
        private int sniffInterval = SNIFF_INTERVAL;

        public FileWatcherChain()
        {
            super("FileWatcherChain");
            //Try getting a sniff interval property value.
            String s = System.getProperty( PROPERTY_SNIFF_INTERVAL );
            // A non-integer value is logged and the 40-second default is kept. A value of 0 makes
            // the wait below block until stopNow notifies.
            if( null != s ) {
                try{
                    sniffInterval = Integer.parseInt( s );
                } catch( NumberFormatException nfe ){
                    Logger.getLogger().error("Property not an integer: "+PROPERTY_SNIFF_INTERVAL+" ( "+s+")");
                }
            }
            runnables = new ArrayList();

            // This must come before start(), since setDaemon throws on a running thread. As a
            // daemon, the poller does not keep the JVM alive.
            setDaemon( true );
            start();
        }

        /**
         * A watcher added during a round is first polled in the next round, because run works on a
         * copy of the list.
         */
        public void addWatcher( FileWatcher w )
        {
            synchronized( runnables )
            {
                runnables.add( w );
                super.setName( "FileWatcherChain ("+runnables.size()+" in chain)" );
            }
        }

        public void run()
        {
            while( !stop ){
                // The loop:
                try{
                    // Waiting on this object lets stopNow end the pause early with notifyAll. An
                    // interrupt also ends the pause at once.
                    synchronized( this ){
                        // Wait - and hence delay - this thread for a period of time, either
                        // set the period in properties or use default.
                        wait( sniffInterval );
                    }
                } catch( InterruptedException ie ) {
                    // Instant wake-up.
                }
                // After a wake-up by stopNow, the round is skipped so the loop test ends the
                // thread without polling again.
                if( stop ){
                    continue;
                }
                // Work the watchers. Copy the bucket, since we cannot loop it
                // after releasing the monitor on 'runnables'.
                FileWatcher watchers[] = null;
                // Copying under the lock keeps addWatcher from blocking for a whole round.
                synchronized( runnables ) {
                    // Get workers as an array of this loop.
                    watchers = new FileWatcher[runnables.size()];
                    runnables.toArray( watchers );
                }
                // When the bucket (runnables) is again available, proceed with
                // the work...
                for(int i=0;i<watchers.length;i++){
                    FileWatcher theWatcher = watchers[i];
                    // A RuntimeException from one watcher, such as one thrown by a listener, is
                    // logged so the rest of the round still runs.
                    try{
                        theWatcher.run();
                    } catch( RuntimeException re ){
                        Logger.getLogger().error("FileWatcher failed: "+re);
                    }
                }
            }
        }

        /**
         * The flag is set before notifying, so a thread woken from wait sees stop as true.
         */
        public void stopNow()
        {
            stop = true;
            // Release finally.
            synchronized( this ){
                notifyAll();
            }
        }
    }
    
    // <<< INNER CLASS WatchData >>>
    private class WatchData
    {
        /**
         * Baseline from the last poll: time and length as File reports them (0 for a missing
         * file), set to -1 after a removal is reported.
         */
        public long original_time;
        public long original_sz;
        public boolean present;
        public String name;
    }
    private static int count = 0;
    /**
     * The listener set and map exist before the watcher joins the chain, since the shared thread
     * may call run as soon as it does.
     */
    protected FileWatcher(String name)
    {
        path = name;
        // Orders Comparable listeners by compareTo. For other listeners it returns 0 only for the
        // same instance, so one object is not added twice.
        heap = new TreeSet(new Comparator(){
                public int compare( Object o1, Object o2 )
                {
                    if( o1 instanceof Comparable && o2 instanceof Comparable ) {
                        return ((Comparable) o1).compareTo( o2 );
                    }
                    return (o1 == o2 ? 0 : 1);
                }                
            });
        toWatch = new HashMap();
        // The watcher's own path is the first file it watches.
        addFile( name );
        
        // ensureThread must run first, because thrd is null until the first watcher is built.
        ensureThread();
        thrd.addWatcher( this );
        count++;
    }

    /**
     * Creates the shared thread on first use. It also registers a cleanup hook calling this
     * watcher's stop, which halts the thread for every watcher.
     */
    private void ensureThread()
    {
        if( null == thrd ) {
            thrd = new FileWatcherChain();

            // Register the watcher with register, use same set of system as
            // singletons.
            SingletonRegister.getInstance().add( new ICleanUp(){
                public void cleanUp()
                {
                    stop();
                }
            });
        }
    }

    /**
     * Records the current state as the baseline without firing an event, and re-adding a path
     * replaces its baseline. A missing file is stored as not present, so when it appears later a
     * created event fires.
     */
    public void addFile( String path )
    {
        // Add file to compare
        WatchData data = new WatchData();
        data.name = path;
        File f = new File(path);
        data.original_sz = f.length();
        data.original_time = f.lastModified();
        data.present = f.exists();
        synchronized( toWatch ){
            toWatch.put( path, data );
        }
    }

    public void removeFile( String path )
    {
        synchronized( toWatch ){
            toWatch.remove( path );
        }
    }

    /**
     * Listeners are called on the polling thread, or on whichever thread calls run directly.
     */
    public void addUpdateListener( FileUpdateListener l )
    {
        synchronized( heap ){
            heap.add(l);
        }
    }

    public void removeUpdateListener( FileUpdateListener l )
    {
        synchronized( heap ){
            heap.remove(l);
        }
    }

    /**
     * Runs while run holds the toWatch monitor. A listener must not add or remove listeners on
     * this watcher from fileChanged, since the TreeSet iterator would throw
     * ConcurrentModificationException.
     */
    private void fireUpdate( String target, int change )
    {
        synchronized( heap ){
            Iterator it = heap.iterator();
            while( it.hasNext() ){
                FileUpdateListener l = (FileUpdateListener)it.next();
                l.fileChanged( target, change );
            }
        }
    }

    /**
     * Public-friendly semantics in order to allow processes to start FileWatchers
     * without necessarily launching a new daemon thread. Ok to restrict signature
     * if this programming is not considered Ok.
     */
    public void run()
    {
        // Holding the map for the whole round keeps addFile and removeFile from changing entries
        // while they are compared.
        synchronized( toWatch )
        {
            // Check for file changes: 0 = created, 1 = changed, 2 = removed.
            WatchData data;
            File file;
            long newDate, newSize;
            Iterator it = toWatch.keySet().iterator();
            while( it.hasNext() ){
                data = (WatchData)toWatch.get(it.next());
                file = new File(data.name);
                // A missing entry that now exists fires a created event, and its current time and
                // length become the new baseline.
                if( !data.present &&
                    file.exists() ){
                    // File appeared.
                    data.present = true;
                    data.original_time = file.lastModified();
                    data.original_sz = file.length();
                    fireUpdate( data.name, FileUpdateListener.STATE_CREATED );
                }else{
                    if( data.present ){
                        // A present entry is reported as removed (2) once it no longer exists.
                        if( !file.exists() ){
                            // Deleted
                            data.present = false;
                            // -1 marks a removed file. The baseline is rebuilt through the created
                            // branch above when the file reappears.
                            data.original_time = -1;
                            data.original_sz = -1;
                            fireUpdate( data.name, FileUpdateListener.STATE_REMOVED );
                        }else{
                            newDate = file.lastModified();
                            newSize = file.length();
                            // An equal length and a time no later than the baseline count as
                            // unchanged. Example: with baseline time 1000 and size 50, a poll
                            // reading 1000/60 fires changed, and so does 1200/50.
                            if( data.original_time >= newDate &&
                                (data.original_sz >= newSize &&
                                 data.original_sz <= newSize) )
                            {
                                // Unchanged.
                            }else{
                                // Changed file.
                                data.original_time = newDate;
                                data.original_sz = newSize;
                                fireUpdate( data.name, FileUpdateListener.STATE_CHANGED );
                            }
                        }
                    }
                }
            }
            // Discovery runs after the iteration ends, so new entries do not modify the map under
            // the live iterator. The new files are compared from the next round.
            if( discoverNew ){
                executeDiscovery( path );
            }
        }
    }

    /**
     * listFiles returns null on an I/O error, and that case is skipped. Files are keyed by
     * absolute path and stored as present, so no created event fires for a discovered file.
     */
    private void executeDiscovery( String root )
    {
        // Discovery is for files only, recurse.
        File f = new File( root );
        if( f.exists() ){
            if( f.isDirectory() ){
                File files[] = f.listFiles();
                if( null != files ){
                    for( int i=0; i < files.length; i++ ) {
                        executeDiscovery( files[i].getAbsolutePath() );
                    }
                }
            }else{
                // Only the file's own name is tested for a leading dot, so files inside
                // dot-directories are still added.
                if( null == toWatch.get( f.getAbsolutePath()) &&
                    !f.getName().startsWith(".")){ // do not care for '.'-files.
                    addFile(f.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Returns the watcher for this exact string, or creates one, which starts watching the path
     * and joins the shared thread.
     */
    public static FileWatcher getFileWatcher( String path )
    {
        FileWatcher rc = (FileWatcher)watchers.get( path );
        if( null == rc ){
            rc = new FileWatcher( path );
            watchers.put( path, rc );
        }
        return rc;
    }

    /* Main method for testing ! */
    public static void main( String args[] ) 
    {
        // With arguments, registers a printing listener per path. It then loops forever, because
        // the daemon polling thread alone would not keep the JVM running.
        if( 0 == args.length ) {
            System.out.println("usage:  "+FileWatcher.class.getName()+" <filename>");
        }else{
            for(int i=0;i<args.length;i++){
                System.out.println("Watching: "+args[i]);
                FileUpdateListener ful = new FileUpdateListener()
                {
                    public void fileChanged( String path, int f )
                    {
                        switch(f){
                        case STATE_CREATED:
                            System.out.print("Created: ");
                            break;
                        case STATE_CHANGED:
                            System.out.print("Changed: ");
                            break;
                        case STATE_REMOVED:
                            System.out.print("Removed: ");
                            break;
                        default:
                            System.out.print(""+f+"?: ");
                            break;
                        }
                        System.out.println(path);
                    }
                };
                addFileUpdateListener(args[i], ful);
            }

            System.out.println("--------\n"+watchers+"\n-----");

            while( true ) {
                try{Thread.sleep(1000);}catch(InterruptedException e){e.printStackTrace();}
            }
        }
    }

    public static void addFileUpdateListener( String pathToFile, FileUpdateListener listener )
    {
        FileWatcher fw = getFileWatcher( pathToFile );
        fw.addUpdateListener( listener );
    }

    /**
     * Stops the thread shared by all watchers, not just this one. thrd keeps its reference
     * afterwards.
     */
    public void stop()
    {
        if( null != thrd ) {
            thrd.stopNow();
        }
    }

    public void setDiscoverNew( boolean b )
    {
        discoverNew = b;
    }

    public boolean getDiscoverNew()
    {
        return discoverNew;
    }
    
}
