package com.ericsson.mlcraft.im.common.performance;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.mgt.MBeanInfo;

/**
 * Represents a Performance counter with the following naming:
 * PerformanceData.moc
 *
 */
public abstract class PerformanceData extends MrBean {

  private static final long serialVersionUID = 1772891516825716861L;

  /**
   * Constructor.
   *
   * @param info The info for the new object.
   */
  public PerformanceData(final MBeanInfo info)
  {
    super(info);
  }

  /**
   * Returns the ES value as a String.
   *
   * @return the ES value.
   */
  public String getES()
  {
    // Yields "Invalid" or "NA" instead of a number; see getStringValue.
    return getStringValue("ES");
  }

  /**
   * Returns the BB value as a String.
   *
   * @return the BB value.
   */
  public String getBB()
  {
    return getStringValue("BB");
  }

  /**
   * Returns the BBE value as a String.
   *
   * @return the BBE value.
   */
  public String getBBE()
  {
    return getStringValue("BBE");
  }

  /**
   * Returns the SES value as a String.
   *
   * @return the SES value.
   */
  public String getSES()
  {
    return getStringValue("SES");
  }

  /**
   * Returns the UAS value as a String.
   *
   * @return the UAS value.
   */
  public String getUAS()
  {
    return getStringValue("UAS");
  }

  /**
   * Returns true or false, whether this collection is valid or not.
   *
   * @return the collection status.
   */
  public Boolean getValidData()
  {
    // Base data is always valid; history subclasses override this.
    return Boolean.TRUE;
  }

  /**
   * Returns the value of the given attribute as a String.
   *
   * @param attribute The attribute to use.
   *
   * @return the value of the given attribute as a String.
   */
  protected String getStringValue(final String attribute)
  {
    // Validity is checked before reading, so invalid data never triggers an attribute read.
    if (!getValidData().booleanValue()) {
      return "Invalid";
    } else {
      Object value = resource.getAttribute(moid, attribute);
      // The resource layer can return an exception object instead of throwing; it is shown as
      // "NA".
      if (value instanceof Exception) {
        return "NA";
      } else {
        return (value == null) ? "NA" : value.toString();
      }
    }
  }

  /**
   * Returns the time value of the given attribute as a String.<br>
   * If reading the attribute fails, "NA" is returned.
   *
   * @param attribute The attribute to use.
   *
   * @return the value of the given attribute as a String.
   */
  protected String getTimeValueDays(final String attribute)
  {
    // Unlike getStringValue, validity is not checked here.
    Object value = resource.getAttribute(moid, attribute);
    if (value instanceof Exception) {
      return "NA";
    } else {
      long days = 0;
      long hours = 0;
      long minutes = 0;
      long seconds = 0;
      if (value != null) {
        long timeInSecs = 0;
        // Only Long and Integer values are converted; any other type shows as 0 seconds.
        if (value instanceof Long) {
          timeInSecs = ((Long)value).longValue();
        } else if (value instanceof Integer) {
          timeInSecs = ((Integer) value).longValue();
        }
        // Example: 90061 s gives 1 day, 1 h, 1 min, 1 s.
        days = timeInSecs / 3600 / 24;
        hours = timeInSecs / 3600 - days * 24;
        minutes = timeInSecs / 60 - days * 24 * 60 - hours * 60;
        seconds = timeInSecs - days * 24 * 3600 - hours * 3600 - minutes * 60;
      }
      // A null value gives "0days 0h 0min 0s", not "NA".
      return days + "days " + hours + "h " + minutes + "min " + seconds + "s";
    }
  }

  /**
   * Returns the time value of the given attribute as a String.<br>
   * If reading the attribute fails, "NA" is returned.
   *
   * @param attribute The attribute to use.
   * @param onlyMinutes If this parameter is true, the hours part is left out
   * @return the value of the given attribute as a String.
   */
  protected String getTimeValue(final String attribute, boolean onlyMinutes)
  {
    Object value = resource.getAttribute(moid, attribute);
    if (value instanceof Exception) {
      return "NA";
    } else {
      long hours = 0;
      long minutes = 0;
      long seconds = 0;
      if (value != null) {
        long timeInSecs = 0;
        if (value instanceof Long) {
          timeInSecs = ((Long)value).longValue();
        } else if (value instanceof Integer) {
          timeInSecs = ((Integer) value).longValue();
        }
        // Example: 3725 s gives 1 h, 2 min, 5 s.
        hours = timeInSecs / 3600;
        timeInSecs -= hours * 3600;
        minutes = timeInSecs / 60;
        timeInSecs -= minutes * 60;
        seconds = timeInSecs;
      }
      // With onlyMinutes the hours are dropped, not folded into minutes: 3725 s shows "2min 5s".
      return ((onlyMinutes)? "":(hours + "h ")) + minutes + "min " + seconds + "s";
    }
  }

  /**
   * Returns the time value of the given attribute as a String.
   *
   * @param attribute The attribute to use.
   *
   * @return the value of the given attribute as a String.
   */
  protected String getTimeValue(final String attribute)
  {
    // The only time getter that checks validity first.
    if (!getValidData().booleanValue()) {
      return "Invalid";
    } else {
      return getTimeValue(attribute, false);
    }
  }

}
