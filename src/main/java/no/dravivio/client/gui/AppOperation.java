package no.dravivio.client.gui;

import java.util.ArrayList;
import java.util.Iterator;

import no.dravivio.common.ICallback;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;

/**
 * <p>
 * Represents a long-living operation that the AppThread of the current client will
 * execute. The AppThread is configurable in the number of jobs it can hold
 * pending, and pending jobs may be dropped if the limit is exceeded. This means
 * that a job may be cancelled if it is running but it may also never start
 * running if it is pending and the limit was exceeded.
 * </p>
 * <p>
 * In order to ensure that a running job is stopped properly it depends on how
 * the job is implemented. If some connection to a server is initiated it should be 
 * properly closed when the job is cancelled. A safe primer on how to achive this
 * is to call isCancelled at the top of your loops and insert a finally clause in 
 * catch's that would need an active client connection.
 * </p>
 * <p>
 * Every operation has a callback chain that receives the result of the operation
 * and may be used to prompt the user for error messages, update a UI 
 * or perform some logical action of your choice. Every callback added is executed
 * only after every previous one is done.
 * </p>
 *
 */
public abstract class AppOperation implements ICleanUp, IStatus{
  
  /** 
   * If a job finished successfully this is universally accepted as a success flag 
   * that is returned to the callback chain.
   */
  public static final Boolean SUCCESS = new Boolean(true);
  
  /** 
   * If a job finished with any errors this is universally accepted as a error flag 
   * that is returned to the callback chain.
   */
  public static final Boolean ERROR = new Boolean(false);
  
  /** The order id if this job */
  protected int jobId;
  
  /** A flag that indicates if this job has been cancelled */
  protected boolean cancelled = false;
  
  /** A flag that indicates if this operation is already running. */
  protected boolean running = true;
  
  /** The list of callsback objects */
  protected ArrayList resultCallbacks;
  
  /**
   * Set by the AppThread just before execute; until then the status methods throw
   * NullPointerException.
   */
  protected ApplicationContext appContext;
  
  protected Logger log;
  
  
  /**
   * Gives the child of this abstract type access to the application context
   * and the logger of the AppThread running it.
   * @param appContext
   * @param log
   */
  void setApplicationContext(ApplicationContext appContext, Logger log) {
    this.appContext = appContext;
    this.log = log;
  }
  
  
  /**
   * Adds a callback to the chain. Each link in the chain gets the result of the
   * execute method as parameter. The callbacks are executed serially on the same
   * thread as this AppOperation is running.
   * @param cb
   */
  public void addCallback(ICallback cb) {
    // Created on first use; null means no callbacks.
    if (resultCallbacks == null) resultCallbacks = new ArrayList();
    resultCallbacks.add(cb);
  }
  
  
  /**
   * Removes a callback from the queue if possible.
   * @param cb
   */
  public void removeCallback(ICallback cb) {
    if (resultCallbacks != null) resultCallbacks.remove(cb);
  }
  
  
  public void removeAllCallbacks() {
    // The list is dropped rather than cleared, and a later addCallback creates a new one.
    resultCallbacks = null;
  }
  
  
  public Object execute(int id) {
    // Flags are reset on every run so the same object can be queued again; a cancel made before
    // this point is overwritten.
    jobId = id; cancelled = false; running = true;
    // If execute() throws, no callback runs and the exception goes to the caller.
    Object res = execute();
    if (resultCallbacks != null) {
      Iterator i = resultCallbacks.iterator();
      while (i.hasNext()) {
        ICallback cb = (ICallback) i.next();
        // Every callback gets the same result in the order added; one that throws stops the rest.
        cb.call(res);
      }
    }
    // Cleared only after all callbacks, so a waiting cancelCurrent(true) also waits for the
    // callbacks.
    running = false;
    return res;
  }

  
  /**
   * Implement this method. The returned value is passed to every callback.
   * @return the result of the operation
   */
  public abstract Object execute();
  
  
  public void cancel() {
    // Only sets the flag; execute() must poll isCancelled to actually stop.
    cancelled = true;
  }
  
  
  public boolean isCancelled() {
    return cancelled;
  }
  
  
  public boolean isRunning() {
    return running;
  }

  
  public void cleanUp() {
    removeAllCallbacks();
  }
  
  
  /**
   * Calls up the ApplicationContext and hands over the statusText.
   * @param status
   */
  public void setStatusText(String status) {
    appContext.setStatusText(status);
  }
  
  
  public void setStatusText(String status, int mode) {
    appContext.setStatusText(status, mode);
  }
  
  
  public void setStatusProgress(int value) {
    appContext.setStatusProgress(value);
  }
  
  
  public void setStatus(Object id, Object statusValue) {
    appContext.setStatus(id, statusValue);
  }
}
