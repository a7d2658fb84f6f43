/*
 * Gives callers one stable ConfigSource per SourceId while the real source behind it can be
 * swapped. The facade subscribes to its current underlying source and forwards that source's
 * events as its own. When the underlying source reports deletion, refresh asks the factory for
 * whatever source now serves the id. The factory also calls refresh on its registered facades when
 * its top container reports a change.
 */
package no.dravivio.common.config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An implementation of ConfigSource which can serve as a facade for
 * another ConfigSource. This allows classes to register events from,
 * and retrieve the same ConfigSource, even if the underlying classes
 * are different, because of file system changes. The SourceId serves as
 * the identifier for this involved ConfigSource
 */
public class FacadeSource extends ConfigSource implements ConfigSourceListener {
  private ConfigSource src;

  /**
   * Starts with no underlying source: reads return an empty stream and exists() is false until a
   * refresh finds one.
   */
  public FacadeSource(SourceId id, ConfigSourceFactory factory) {
    super(id, factory);
  }

  public FacadeSource(ConfigSource src) {
    super(src.getId(), src.getFactory());
    setSource(src);
  }

  public void refresh() {
    ConfigSourceFactory factory = getFactory();
    SourceId sid = getId();
    if (cat.isDebugEnabled()) {
      cat.debug("Refreshing facade " + sid);
    }
    // Passes false so the factory returns the raw source rather than building and registering
    // another facade; the result may be null.
    ConfigSource newsrc = factory.getSource(sid, false);
    setSource(newsrc);
  }

  public InputStream getInputStream() throws IOException {
    InputStream result = null;
    if (src != null) {
      result = src.getInputStream();
    } else {
      result = new ByteArrayInputStream(new byte[0]);
    }
    return result;
  }

  public ConfigSource getSource() {
    return src;
  }

  public void setSource(ConfigSource src) {
    // Compared by identity: setting the same object again fires nothing. The facade unsubscribes
    // from the old source before subscribing to the new one so stale events stop arriving.
    // SOURCE_UPDATED is fired even when the new source is null.
    if (src != this.src) {
      if (cat.isDebugEnabled()) {
        cat.debug("Facade changed from " + this.src + " to " + src);
      }
      if (this.src != null) {
        this.src.removeConfigSourceListener(this);
      }
      this.src = src;
      if (src != null) {
        src.addConfigSourceListener(this);
      }
      super.fireConfigSourceEvent(ConfigSourceEvent.SOURCE_UPDATED);
    }
  }

  public void configSourceUpdate(ConfigSourceEvent evt) {
    cat.info(evt);
    switch(evt.getType()) {
    // A deletion is not forwarded as is. It triggers refresh, which fires SOURCE_UPDATED only if
    // the factory returns a different object.
    case ConfigSourceEvent.SOURCE_DELETED:
      refresh();
      break;
    default:
      fireConfigSourceEvent(evt.getType());
      break;
    }
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("facade ");
    if (src != null) {
      sb.append(src);
    } else {
      sb.append(getId());
    }
    return sb.toString();
  }

  public boolean exists() {
    boolean exists = false;
    if (src != null) {
      exists = src.exists();
    }
    return exists;
  }

  /**
   * Two facades with underlying sources compare those sources. If either lacks a source, the two
   * SourceIds are compared instead.
   */
  public boolean equals (Object obj) {
    boolean equal = false;
    try {
      FacadeSource otherFacade = (FacadeSource)obj;
      if (src != null && otherFacade.src != null) {
        equal = src.equals (otherFacade.src);
      } else {
        equal = getId().equals (otherFacade.getId ());
      }
    } catch (ClassCastException cce) {}
    return equal;
  }
}
