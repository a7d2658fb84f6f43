package com.ericsson.mlcraft.common.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import no.dravivio.common.thread.AxxThread;

/**
 * Daemon threads factory.
 * This threads have daemon attribute set that allows VM to exit 
 * although these threads are not dead
 */
public class DaemonThreadFactory implements ThreadFactory
{   
    /**
     * Thread numbers start at 1 and are shared by all threads of this factory, e.g.
     * "DaemonThread-1", "DaemonThread-2".
     */
    private AtomicInteger number = new AtomicInteger(1);
    private String threadName;
    
    public DaemonThreadFactory(String name)
    {
    	// A null or empty name falls back to "DaemonThread".
    	if (name == null || name.length() == 0)
    	{
    		threadName = "DaemonThread";
    	}
    	else
    	{
    		threadName = name;
    	}
    }
    
    public Thread newThread(Runnable r)
    {
        Thread t = new AxxThread(r, threadName + "-" + number.getAndIncrement());
        // Daemon threads do not keep the VM alive after the last non-daemon thread ends.
        t.setDaemon(true); // KEY LINE!
        return t;
    }
    
}
