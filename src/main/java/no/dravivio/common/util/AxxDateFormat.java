package no.dravivio.common.util;

import java.text.SimpleDateFormat;

import no.dravivio.common.lang.TranslationManager;

/**
 * The date and time formats used throughout the application.
 * <p>
 * The patterns of the named formats are read from the translations (family MLCraftCommon, e.g.
 * <code>$MLCraftCommon.DATE_FORMAT</code>), so they follow the chosen language. Where a
 * translation is missing or not a valid pattern the built-in pattern is used.
 */
public class AxxDateFormat extends SimpleDateFormat
{
  private static final long serialVersionUID = 1L;

  /**
   * The named formats, with their translation key and built-in pattern.
   */
  public enum Format
  {
    DATE_FORMAT("yyyy-MM-dd"),
    TIME_FORMAT_SHORT("HH:mm"),
    TIME_FORMAT_MEDIUM("HH:mm:ss"),
    DATE_TIME_FORMAT_SHORT("yyyy-MM-dd HH:mm"),
    DATE_TIME_FORMAT_MEDIUM("yyyy-MM-dd HH:mm:ss"),
    DATE_TIME_FORMAT_LONG("yyyy-MM-dd HH:mm:ss z");

    private final String defaultPattern;

    private Format(String defaultPattern)
    {
      this.defaultPattern = defaultPattern;
    }

    /**
     * @return the translated pattern, or the built-in one
     */
    String getPattern()
    {
      String key = "$MLCraftCommon." + name();
      String pattern = null;
      try
      {
        pattern = TranslationManager.getInstance().getString(key);
        // A result equal to the key counts as no translation.
        if (pattern != null && !pattern.equals(key))
        {
          // Rejects text that is not a pattern
          new SimpleDateFormat(pattern);
          return pattern;
        }
      }
      catch (RuntimeException e)
      {
        // Translations not available or not a pattern
      }
      return defaultPattern;
    }
  }

  /**
   * Date and time with seconds, as DATE_TIME_FORMAT_MEDIUM.
   */
  public AxxDateFormat()
  {
    this(Format.DATE_TIME_FORMAT_MEDIUM);
  }

  public AxxDateFormat(Format format)
  {
    // The pattern is looked up on every construction, so a change of language only affects formats
    // created after it.
    super(format.getPattern());
  }

  /**
   * @param pattern a SimpleDateFormat pattern
   */
  public AxxDateFormat(String pattern)
  {
    super(pattern);
  }
}
