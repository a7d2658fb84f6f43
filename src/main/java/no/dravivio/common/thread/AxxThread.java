/*
 * A Thread that runs its body under the access control context captured at construction, and logs
 * anything thrown instead of passing it on. Constructors given no ThreadGroup put the thread in
 * the shared AxxThreadGroup. The exception is the no-argument constructor, which uses Thread's
 * default group. run wraps safeRun in doPrivileged with the saved context, and safeRun calls
 * Thread.run, which runs the target Runnable.
 */
package no.dravivio.common.thread;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.apache.log4j.Logger;

public class AxxThread extends Thread {

    private static Logger log = Logger.getLogger("common.AxxThread");
    
    private AccessControlContext accessContext;
    
    private static ThreadGroup axxThreadGroup = new ThreadGroup("AxxThreadGroup");
    
    public AxxThread() {
        super();
        init();
    }
    
    public AxxThread(Runnable target) {
        super(axxThreadGroup, target);
        init();
    }
    
    public AxxThread(String name) {
        super(axxThreadGroup, name);
        init();
    }
    
    public AxxThread(ThreadGroup group, Runnable target) {
        super(group, target);
        init();
    }

    public AxxThread(Runnable target, String name) {
        super(axxThreadGroup, target, name);
        init();
    }
    
    public AxxThread(ThreadGroup group, String name) {
        super(group, name);
        init();
    }
    
    public AxxThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
        init();
    }
    
    public AxxThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
        init();
    }
    
    private void init() {
        // The context is taken on the constructing thread, so permission checks inside run also
        // consult the creator's context.
        accessContext = AccessController.getContext();
    }
    
    public void run() {
        try {
            if(accessContext != null) {
                PrivilegedAction action = new PrivilegedAction() {
                    public Object run() {
                        safeRun();
                return null;
                    }
                };
                AccessController.doPrivileged(action, accessContext);
            }
            else {
                safeRun();
            }
        }
        catch (Throwable t) {
            String name = getName();
            log.fatal("Thread " + name + " got uncaught exception, terminated", t);
        }
    }
    
    public void safeRun() {
        super.run();
    }
    
    public static ThreadGroup getDefaultThreadGroup() {
        return axxThreadGroup;
    }
}
