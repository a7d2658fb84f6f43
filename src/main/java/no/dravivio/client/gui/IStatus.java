/*
 * Declares a status sink that accepts plain text, text with a locking mode, a progress value or a
 * key/value pair. It also provides a console implementation that routes every call through
 * setStatusText.
 */
package no.dravivio.client.gui;

public interface IStatus {

	public final static String STATUS_TEXT = "TEXT";
	public final static String STATUS_PROGRESS = "PROGRESS";
	/**
	 * Progress value for when no percentage is known; the logon dialog passes it to
	 * setStatusProgress while its callback runs.
	 */
	public final static int INDETERMINATE = -2;
	/** Default status text */
	public final static int MODE_NORMAL = 0;
	/** Status text will be locked for every setStatusText */
	public final static int MODE_LOCKED = 1;
	/** Unlocks status text */
	public final static int MODE_UNLOCKED = 2;
	/** Only sets temporary status text, will be reset */
	public final static int MODE_TEMPORARY = 3;

	public void setStatusText(String text);
	public void setStatusText(String text, int mode);
	
	public void setStatusProgress(int value);
	public void setStatus(Object key, Object value);

	/**
	 * Console fallback: the mode argument is ignored, and progress and key/value calls are turned
	 * into text first. For example, setStatusProgress(40) prints "LOGON: " followed by the
	 * translation of "Progress: 40%".
	 */
	public static final IStatus systemOutStatus =
		new IStatus() {
			public void setStatusText(String text) {
				System.out.println("LOGON: " + no.dravivio.common.lang.TranslationManager.getInstance().getString(text));
			}
			public void setStatusText(String text, int mode) {
				setStatusText(text);
			}
			public void setStatusProgress(int value) {
				setStatusText("Progress: " + value + "%");
			}
			public void setStatus(Object key, Object value) {
				setStatusText(key + ": " + value);
			}
		};
		
}
