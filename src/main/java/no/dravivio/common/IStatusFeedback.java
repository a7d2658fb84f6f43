/*
 * Declares a receiver of status updates, taking text with an optional mode, an int progress, or a
 * generic pair, plus constants for status keys, an indeterminate progress value and modes.
 */
package no.dravivio.common;

/**
 * Callback interface to set status
 */
public interface IStatusFeedback 
{
  public static String STATUS_TEXT     = "TEXT";
  public static String STATUS_PROGRESS = "PROGRESS";

  public static final int INDETERMINATE = -2;

  public static final int MODE_NORMAL = 0;
  public static final int MODE_LOCKED = 1;
  public static final int MODE_UNLOCKED = 2;
  public static final int MODE_TEMPORARY = 3;

  public void setStatusText(String text);
  public void setStatusText(String text, int mode);
  public void setStatusProgress(int progress);
  public void setStatus(Object arg0, Object arg1);
}
