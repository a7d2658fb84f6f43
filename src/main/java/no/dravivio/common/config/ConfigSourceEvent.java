package no.dravivio.common.config;

import java.util.EventObject;

/**
 * ConfigSourceEvent represents the information on a change of a ConfigSource.
 * The type of change (source created, updated or deleted) is represented by
 * the type field.
 */
public class ConfigSourceEvent extends EventObject {
  static final long serialVersionUID = -966798478275216259L;

  /** The source was unchanged */
  public static final int SOURCE_UNCHANGED = 0;
  /** The source has been created */
  public static final int SOURCE_CREATED = 1;
  /** The source has been updated */
  public static final int SOURCE_UPDATED = 2;
  /** The source has been deleted */
  public static final int SOURCE_DELETED = 3;
  private int type;
  private String info;

  /**
   * Constructor
   * @param source the source generating the event
   * @param type the type of event, see {@link #getType()}
   * @param info extra info
   */
  public ConfigSourceEvent(ConfigSource source, int type, String info) {
    // EventObject rejects a null source, so a null ConfigSource or SourceContainer throws
    // IllegalArgumentException here.
    super(source);
    this.type = type;
    this.info = info;
  }

  /**
   * Constructor
   * @param source the source generating the event
   * @param type the type of event, see {@link #getType()}
   * @param info extra info
   */
  public ConfigSourceEvent(SourceContainer source, int type, String info) {
    super(source);
    this.type = type;
    this.info = info;
  }

  /**
   * Get the type of event.
   * @return the type of change
   */
  public int getType() {
    return type;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    Object src = getSource ();
    // A facade is shown through its wrapped source so the log names the real file; an empty facade
    // prints itself.
    if (src instanceof FacadeSource && ((FacadeSource)src).getSource() != null) {
      src = ((FacadeSource)src).getSource();
    }
    sb.append(src);
    sb.append(" ").append(getChangeDesc(getType()));
    if (info != null) {
      sb.append(" [").append(info).append("]");
    }
    return sb.toString();
  }

  /**
   * Maps the SOURCE_* constants to words; any other value, such as a negative one, yields
   * "unknown" rather than failing.
   */
  public static String getChangeDesc(int type) {
    switch (type) {
    case SOURCE_UNCHANGED:
      return "unchanged";
    case SOURCE_CREATED:
      return "created";
    case SOURCE_UPDATED:
      return "updated";
    case SOURCE_DELETED:
      return "deleted";
    }
    return "unknown";
  }
}
