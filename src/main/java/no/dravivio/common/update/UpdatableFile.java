package no.dravivio.common.update;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.ResourceRepository;

/**
 * A file watched for changes: it counts as changed when it appears, disappears or gets another
 * modification time. The file is looked up through the ResourceRepository. Listeners are told
 * of each change.
 */
public class UpdatableFile implements Updatable
{
  private static final int UNCHANGED = 0;
  private static final int CREATED = 1;
  private static final int UPDATED = 2;
  private static final int DELETED = 3;

  private final File file;
  private boolean exists;
  private long timestamp;
  private final List<UpdateListener> listeners = new ArrayList<UpdateListener>();

  public UpdatableFile(File file)
  {
    this.file = file;
    ResourceRepository repository = ResourceRepository.getInstance();
    exists = repository.exists(file);
    // The state at construction is the starting point, so a file present from the start is not
    // reported as created.
    timestamp = exists ? repository.lastModified(file) : 0;
  }

  public void addUpdateListener(UpdateListener listener)
  {
    synchronized (listeners)
    {
      listeners.add(listener);
    }
  }

  public synchronized int checkUpdated()
  {
    int change = UNCHANGED;
    ResourceRepository repository = ResourceRepository.getInstance();
    if (repository.exists(file))
    {
      long newTimestamp = repository.lastModified(file);
      // A file that comes back counts as created, even with its old timestamp.
      if (!exists)
      {
        change = CREATED;
      }
      else if (newTimestamp != timestamp)
      {
        change = UPDATED;
      }
      exists = true;
      // Remembered on every check, so each change is reported once.
      timestamp = newTimestamp;
    }
    else if (exists)
    {
      change = DELETED;
      // The old timestamp is kept and is replaced when the file comes back.
      exists = false;
    }
    return change;
  }

  /**
   * Tells every listener; the listeners are copied first so they may add or remove listeners.
   */
  public void fireUpdate(int type)
  {
    List<UpdateListener> copy;
    synchronized (listeners)
    {
      copy = new ArrayList<UpdateListener>(listeners);
    }
    // One event for all listeners. It carries only this source, not the change type.
    UpdateEvent evt = new UpdateEvent(this);
    for (UpdateListener listener : copy)
    {
      listener.updated(evt);
    }
  }

  public String toString()
  {
    return file.getPath();
  }
}
