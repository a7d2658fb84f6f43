package no.dravivio.common.db.xmldb.local;

import java.util.HashMap;

import no.dravivio.common.Logger;

/**
 * File Locker.
 */
public class FileLocker
{ 

	//
	//
	// ----- Private 
	//
	//
	
	/**
	 * Owner & accessed member.
	 */
	public class LockEntry
	{
		public String name;
		public Thread owner;
		public Thread prevOwner;
		
		public String toString()
		{
			return "LockEntry: " + name + " owned by " + owner;
		}
	}
	
	/** Log reference */
	private Logger aCat = Logger.getLogger( "common.db.access.axxlocal.locks" );
	
	/** Implementation for the internal lock mechanism. */
	private HashMap fileLocks;
	
	/** My name, available through getName() */
	String myName = null;
	
	public FileLocker( String name )
	{
		myName = name;
		fileLocks = new HashMap();
	}
	
	/**
	 * Locks are reentrant only by accident: a holder that acquires again waits on itself.
	 */
	public void acquireFileLock( String name )
	{
		boolean debug = aCat.isDebugEnabled();
		
		/* The lock we are using */
		LockEntry lock = null;
		
		/* Checker for whether the lock was grabbed or not */
		boolean isLocked = false;
		
		if( debug )
			aCat.debug( "Acquire lock: " + name + "@" + this );
		
		/* -------------- */
		/* The lock part. */
		/* -------------- */
		synchronized( fileLocks )
		{
			/* Look for the lock */
			lock = ( LockEntry ) fileLocks.get( name );
			
			// No lock found.
			if( null == lock )
			{
				lock = new LockEntry( );
				lock.name = getName() + '-' + Thread.currentThread().getName();
				lock.owner = Thread.currentThread( );
				fileLocks.put( name, lock );
				
				/* We have grabbed */
				isLocked = true;
			}
		}
				
		/* If we made it down here, we didn't grab the lock in the first place. */
		if( null != lock && !isLocked )
		{		
			/* Awaiting free resource. */
			synchronized( lock )
			{	
				while( null != lock.owner ) try
				{
					if( debug )
						aCat.debug( "Awaiting lock: " + name + "@" + lock );
					
					lock.wait();
				}
				catch( InterruptedException e ){ /* No interruptions please... */ }
				lock.owner = Thread.currentThread();
			}
		}

		if( !isLocked )
		{
			/* Reset lock values */
			synchronized( fileLocks )
			{
				// After waking, the waiter takes over the same entry under the map monitor.
				lock.name = getName( ) + '-' + Thread.currentThread().getName();
				lock.owner = Thread.currentThread();
				fileLocks.put( name, lock );
			}
		}

		if( debug )
			aCat.debug( "Locked: " + name + "@" + lock );
	}
	
	public void releaseFileLock( String name )
	{
		boolean debug = aCat.isDebugEnabled();
		LockEntry lock = null;
		
		if( debug )
			aCat.debug( "Release lock: " + name + "@" + this );
		
		/* First, get the lock reference from the locks hashmap.*/
		synchronized( fileLocks )
		{
			lock = ( LockEntry ) fileLocks.get( name );
		}
		
		/* Okay, if the lock-entry is not null, something can be done. */
		if( null != lock )
		{
			// Release clears the owner but keeps the entry in the map, and wakes only one waiter.
			synchronized( lock )
			{	
				// Clear the owner.
				lock.prevOwner = Thread.currentThread();
				lock.owner = null;
				
				/* Alert threads that are waiting for this lock */
				lock.notify();
				
				if( debug )
					aCat.debug( "Notified lock: " + name + "@" + lock );
			}
		}
	}
	
	public String getName()
	{
		return myName;
	}

	public String toString()
	{
		String rc = getName();
		
		synchronized( fileLocks )
		{
			rc += ": " + fileLocks;
		}
		
		return rc;
	}
}
