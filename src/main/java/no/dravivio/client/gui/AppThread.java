package no.dravivio.client.gui;

import java.util.Vector;

import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.AxxException;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.thread.AxxThread;

/**
 * <p>
 * <b>AppThread</b> is a tiny specialization of AxxThread that separates the 
 * logic to be executed from the framework by encapsulating it in a function-class
 * AppOperation. It only accepts child of this class to run in it's thread of
 * operation. It also only accepts up to max jobs to be pending at any one time.
 * When the number of queued jobs reaches the maximum the current job is
 * cancelled, and when it is exceeded a pending job is dropped from the queue.
 * </p>
 * <p>
 * The methods for adding jobs are all non-blocking so the rate at which new jobs 
 * are added should not exceed the maximum of jobs allowed in order
 * to prevent any jobs from being dropped, possibly without ever running.
 * </p>
 * 
 */
public class AppThread extends AxxThread implements ICleanUp {

  /** The logger for this thread */
  private Logger log;
  
  /**
   * Monitor the worker waits on while the queue is empty.
   */
  private Object lock = new Object();
  
  private boolean running = true;
  
  private volatile AppOperation current;
  
  private int idCounter = 0;

  /**
   * Index 0 is the next job to run.
   */
  private Vector<AppOperation> queue = new Vector();
  
  private int max = 1;
  
  private ApplicationContext appContext;
  
  
  /**
   * Creates a thread that never blocks the execution of a parent thread. It has
   * a maximum limit of pending jobs.
   */
  public AppThread(String name, int max, ApplicationContext appContext) {
    this(name, max);
    setApplicationContext(appContext);
  }
  
  
  public AppThread(String name, int max) {
    super(name);
    log = Logger.getLogger("client.gui.AppThread."+name);
    this.max = max;
  }
  
  
  public void setApplicationContext(ApplicationContext appContext) {
    this.appContext = appContext;
  }
  
  
  public void addOp(AppOperation op) {
    synchronized (lock) {
      queue.add(op);
      //if the buffer is becoming full, then clear jobs
      int num = queue.size();
      // Cancelling only flags the running job; it keeps running until it checks isCancelled.
      if (num >= max) cancelCurrent(false);
      // Removes index 1: with max 2 and [a,b,c], b is dropped; with max 1 and [a], a newly added b
      // is itself dropped.
      if (num > max) queue.remove(1);
      
      //notify thread
      lock.notify();
    }
  }
  
  
  public void endThread() {
    // Cleared first so the worker picks up nothing more; the loop ends after the current job.
    queue.clear();
    cancelCurrent(false);
    running = false;
    synchronized (lock) {
      lock.notifyAll();
    }
  }
  
  
  public void cancelCurrent(boolean wait) {
    AppOperation op = current;
    if (op != null) {
      op.cancel();
      if (wait) {
        // Polls every 100 ms until the job finishes or the worker clears current.
        while(current == op && op.isRunning()) {
          try {
            Thread.sleep(100);
          } catch (Exception ex) { }
        }
      }
    }
  }
  

  public void safeRun() {
    while (running) {
      synchronized(lock) {
        if (queue.size() == 0 && running) {
          try {
            lock.wait();
          } catch (Exception ex) { }
        }
        // After a wakeup from endThread the queue can be empty, leaving current null.
        if (queue.size() > 0) current = queue.remove(0);
      }
      if (current != null) {
        try {
          current.setApplicationContext(appContext, log);
          // The job id is idCounter, which advances after every job, failed or not.
          current.execute(idCounter);
        } catch (Exception ex) {
          DesktopWindow dt = Desktop.getInstance();
          DesktopWindow app  = (appContext != null ? appContext.getDesktopWindow() : null);
          // No error dialog while the desktop or application window is closing; the error is still
          // logged.
          boolean isClosing = false;
          if (dt != null) isClosing = dt.windowClosingCalled;
          if (!isClosing && app != null) isClosing = app.windowClosingCalled;
          String error = "Operation failed! See log for details!";
          // Exceptions of the Axx types carry their own message; others get the generic text.
          if (ex instanceof AxxException) error = ((AxxException)ex).getMsg().getMsg();
          else if (ex instanceof AxxRuntimeException) error = ((AxxRuntimeException)ex).getMsg().getMsg();
          //only show the error dialog when the windows are not closing; always log it
          if (!isClosing && appContext != null) { 
            appContext.showErrorDialog(error);
          }
          log.error(error, ex);
        }
        idCounter++;
        current = null;
      }
    }
  }
  
  
  public void cleanUp() {
    endThread();
  }
  
  
  public AppOperation getCurrentOperation() {
    return current;
  }
  
  
  public void setMaximumOperations(int num) {
    max = num;
  }
}
