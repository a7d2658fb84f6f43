package no.dravivio.common.update;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import no.dravivio.common.Logger;

/**
 * Checks all added Updatables at a fixed interval, on one background thread, and has each one that
 * reports a change fire its update.
 */
public class UpdateMonitor
{
  /** Milliseconds between two checks. */
  private static final long INTERVAL = 5000;

  private static Logger log = Logger.getLogger();
  private static UpdateMonitor instance;

  private final List<Updatable> updatables = new ArrayList<Updatable>();
  private final Timer timer;

  private UpdateMonitor()
  {
    // A daemon thread, so watching files never keeps the program alive.
    timer = new Timer("UpdateMonitor", true);
    // The first check comes one interval after creation, then one every 5000 ms.
    timer.schedule(new TimerTask() {
      public void run()
      {
        checkAll();
      }
    }, INTERVAL, INTERVAL);
  }

  /**
   * The monitor and its thread are created on first use.
   */
  public static synchronized UpdateMonitor getInstance()
  {
    if (instance == null)
    {
      // Created only once; its timer thread then runs for the rest of the process.
      instance = new UpdateMonitor();
    }
    return instance;
  }

  public void add(Updatable updatable)
  {
    synchronized (updatables)
    {
      updatables.add(updatable);
    }
  }

  /**
   * Removes this very object; sources that are equal to it but were added separately stay.
   */
  public void remove(Updatable updatable)
  {
    synchronized (updatables)
    {
      for (int i = 0; i < updatables.size(); i++)
      {
        if (updatables.get(i) == updatable)
        {
          updatables.remove(i);
          break;
        }
      }
    }
  }

  /**
   * A failing Updatable is logged and the others are still checked.
   */
  private void checkAll()
  {
    List<Updatable> copy;
    synchronized (updatables)
    {
      // Checked on a copy, so add and remove need not wait for the checks, and an Updatable may
      // add or remove others while being checked.
      copy = new ArrayList<Updatable>(updatables);
    }
    for (Updatable updatable : copy)
    {
      // Everything is caught because an exception escaping a TimerTask ends the Timer thread, and
      // all later checks would stop.
      try
      {
        int change = updatable.checkUpdated();
        if (change != 0)
        {
          updatable.fireUpdate(change);
        }
      }
      catch (Throwable t)
      {
        log.error("Update check failed for " + updatable, t);
      }
    }
  }
}
