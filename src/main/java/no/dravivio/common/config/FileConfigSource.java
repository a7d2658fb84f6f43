/*
 * Serves one file as a ConfigSource, reading it through the ResourceRepository. It registers
 * itself with the factory's UpdateMonitor when the factory has one and removes itself on dispose.
 * checkUpdated compares the file's current existence and timestamp with the remembered values,
 * updates them, and returns the ConfigSourceEvent type that describes the change. fireUpdate then
 * passes that type on to listeners.
 */
package no.dravivio.common.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import no.dravivio.common.ResourceRepository;
import no.dravivio.common.update.Updatable;
import no.dravivio.common.update.UpdateMonitor;

/**
 * A ConfigSource implementation for file-based configurations
 */
public class FileConfigSource extends ConfigSource implements Updatable {
  private File file;
  private long timestamp;
  private boolean exists;
  private ResourceRepository resourceRepository = ResourceRepository.getInstance ();

  /**
   * Constructor for a file based config source
   * @param file the file to base this config source on
   * @param factory the factory responsible for this source
   */
  public FileConfigSource(File file, ConfigSourceFactory factory) {
    // The id comes from the bare file name only, so files with the same name in different
    // directories get equal ids; equals compares the File instead.
    super(new SourceId(file.getName()), factory);
    this.file = file;
    if (resourceRepository.exists(file)) {
      exists = true;
    }
    // The timestamp is read even when the file is missing; a later creation is reported as
    // SOURCE_CREATED without comparing it.
    timestamp = resourceRepository.lastModified(file);
    // Only factories built as updatable have a monitor, so sources from other factories never
    // register for checks.
    if (factory != null) {
      UpdateMonitor updateMonitor = factory.getUpdateMonitor();
      if (updateMonitor != null) {
        updateMonitor.add(this);
      }
    }
  }

  public InputStream getInputStream() throws IOException {
    return resourceRepository.getResourceInputStream(file);
  }

  public File getFile() {
    return file;
  }

  public void dispose() {
    super.dispose();
    ConfigSourceFactory factory = getFactory();
    if (factory != null) {
      UpdateMonitor updateMonitor = factory.getUpdateMonitor();
      if (updateMonitor != null) {
        updateMonitor.remove(this);
      }
    }
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(getId()).append(" [");
    sb.append(file.getPath());
    sb.append("]");
    return sb.toString();
  }

  /**
   * Example: the file exists with timestamp 100. If it now reads 200, the result is SOURCE_UPDATED
   * and 200 is stored, and the next call with no change returns SOURCE_UNCHANGED. Removing the
   * file yields SOURCE_DELETED once, then SOURCE_UNCHANGED until it reappears as SOURCE_CREATED.
   */
  public int checkUpdated() {
    int change = ConfigSourceEvent.SOURCE_UNCHANGED;
    if (resourceRepository.exists(file)) {
      long newtimestamp = resourceRepository.lastModified(file);
      if (!exists) {
        change = ConfigSourceEvent.SOURCE_CREATED;
        exists = true;
        timestamp = newtimestamp;
      } else if (newtimestamp != timestamp) {
        change = ConfigSourceEvent.SOURCE_UPDATED;
        timestamp = newtimestamp;
      }
    } else {
      if (exists) {
        change = ConfigSourceEvent.SOURCE_DELETED;
        exists = false;
      }
    }
    return change;
  }

  public void fireUpdate(int type) {
    super.fireConfigSourceEvent(type);
  }

  /**
   * Queries the repository each time rather than returning the flag kept by checkUpdated.
   */
  public boolean exists() {
    return resourceRepository.exists(file);
  }

  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj != null) {
      try {
        equal = file.equals(((FileConfigSource)obj).file);
      } catch (ClassCastException cce) {
      }
    }
    return equal;
  }

}
