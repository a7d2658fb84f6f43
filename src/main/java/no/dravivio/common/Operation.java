package no.dravivio.common;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * An operation that can be queued and executed, notifying registered callbacks with the result
 *
 * Override the execute() method to make it work for you
 */
public abstract class Operation implements ICleanUp
{
  public static final  Boolean SUCCESS = new Boolean(true);
  public static final  Boolean ERROR   = new Boolean(false);

  /**
   * Set from OpThread's counter each time the operation runs.
   */
  int                jobId;
  boolean         cancelled     = false;
  /**
   * Starts as true, so a queued operation reports running before it executes. cancelCurrent(true)
   * also waits while the callbacks run.
   */
  boolean         running       = true;

  ArrayList            resultCallbacks;

  public void addCallback(ICallback cb)
  {
    if (resultCallbacks == null)
      resultCallbacks = new ArrayList();
    resultCallbacks.add(cb);
  }

  public void removeCallback(ICallback cb)
  {
    if (resultCallbacks != null)
      resultCallbacks.remove(cb);
  }

  public void removeAllCallbacks()
  {
    resultCallbacks = null;
  }

  /**
   * Implementations should poll isCancelled(), because cancel() only sets a flag.
   */
  public abstract Object execute(); // overriden by the class implementing the operation

  public Object execute(int id)
  {
    jobId = id;
    // The flag is reset at the start, so a cancel() made before the operation was dequeued is
    // lost.
    cancelled = false;
    running = true;
    Object res = execute();
    // Callbacks run on the executing thread in the order they were added. If a callback throws,
    // running stays true.
    if (resultCallbacks != null)
    {
      Iterator i = resultCallbacks.iterator();
      while (i.hasNext())
      {
        ICallback cb = (ICallback)i.next();
        cb.call(res);
      }
    }
    running = false;
    return res;
  }

  /** Cancels the current operation
   */
  public void cancel()
  {
    cancelled = true;
  }

  public boolean isCancelled()
  {
    return cancelled;
  }

  public boolean isRunning()
  {
    return running;
  }

  public void cleanUp()
  {
    removeAllCallbacks();
  }
}
