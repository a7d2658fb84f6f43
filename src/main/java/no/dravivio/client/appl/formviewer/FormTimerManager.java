/*
 * A single shared manager that passes start, stop, lazy start, lazy stop and map ticks on to a
 * static list of FormTimers, in the order they were added. start clears the hasMap flag, so
 * mapTick forwards nothing until setHasMap(true) is called. In each broadcast, a Throwable from
 * one timer ends the loop and is swallowed, so the later timers miss that call.
 */
package no.dravivio.client.appl.formviewer;

import java.util.ArrayList;
import java.util.Iterator;

public class FormTimerManager {

    /**
     * The list is static and is shared by every caller of getInstance. getTimers hands out this
     * same list, so changes to it change the manager.
     */
    private static ArrayList<FormTimer> timers = new ArrayList<FormTimer>();    
    private static FormTimerManager manager;
    private boolean hasMap = false;
    
    private FormTimerManager() {}
    
    public static FormTimerManager getInstance() {
        if (manager == null) {
            manager = new FormTimerManager();
        }
        return manager;
    }
    
    public void start() {
        // Clearing the flag here means map ticks are suppressed after each restart until a map is
        // registered again.
        hasMap = false;
        try {
            Iterator i = timers.iterator();
            while (i.hasNext()) {
                ((FormTimer)i.next()).start();
            }
        } catch (Throwable t) {
            //ignore
        }
    }

    public void mapTick() {
        if (hasMap) {
            try {
                Iterator i = timers.iterator();
                while (i.hasNext()) {
                    ((FormTimer)i.next()).mapTick(); 
                }   
            } catch (Throwable t) {
                //ignore;
            }
        }
    }
        
    public void stop() {
        try {
            Iterator i = timers.iterator();
            while (i.hasNext()) {
                ((FormTimer)i.next()).stop(); 
            }   
        } catch (Throwable t) {
            //ignore
        }
    }
    
    public void lazyStart() {
        try {
            Iterator i = timers.iterator();
            while (i.hasNext()) {
                ((FormTimer)i.next()).lazyStart(); 
            }
        } catch (Throwable t) {
            //ignore
        }
    }
    
    public void lazyStop() {
        try {
            Iterator i = timers.iterator();
            while (i.hasNext()) {
                ((FormTimer)i.next()).lazyStop();
            }  
        } catch (Throwable t) {
            //ignore
        }
    }
    
    public void addTimer(FormTimer timer) {
        // addTimer does not check for duplicates. A timer added twice receives every call twice,
        // so callers use hasExistTimer first.
        timers.add(timer);
    }

    public void removeTimer(FormTimer timer) {
        // ArrayList.remove drops only the first matching entry.
        timers.remove(timer);
    }

    /**
     * Tells whether the timer is already added, so that a shared timer is not added twice.
     */
    public boolean hasExistTimer(FormTimer timer) {
        return timers.contains(timer);
    }
    
    public ArrayList<FormTimer> getTimers(){
        return timers;
    }
    
    public void setHasMap(boolean hasMap) {
        this.hasMap = hasMap;
    }
    
    public boolean hasMap() {
        return hasMap;
    }
        
}
