package no.dravivio.client.gui;

/**
 * View that can be zoomed, by factor or by level. Levels 0 to 9 are the
 * factors of {@link #ZOOM_LEVELS} (level 3 is 100 %); level 10 fits the
 * width and level 11 the whole page. {@link #ZOOM_LABELS} names the levels.
 */
public interface IZoomable
{
	/** Zoom factors of the levels 0 to 9. */
	public static final double[] ZOOM_LEVELS = { 0.1, 0.25, 0.5, 1.0, 1.5, 2.0, 3.0, 4.0, 5.0, 7.5 };

	/** Names of the levels 0 to 11. */
	public static final String[] ZOOM_LABELS = { "10 %", "25 %", "50 %", "100 %", "150 %", "200 %", "300 %",
		"400 %", "500 %", "750 %", "Fit width", "Fit page" };

	/**
	 * Zooms by a factor.
	 * @param factor the factor, 1 for 100 %
	 * @return the factor applied
	 */
	public double zoom(double factor);

	/**
	 * Zooms to a level.
	 * @param level the level, 0 to 11
	 * @return the factor applied
	 */
	public double zoom(int level);

	/**
	 * Zooms in one step.
	 * @return the zoom reached, in percent
	 */
	public double zoomIn();

	/**
	 * Zooms out one step.
	 * @return the zoom reached, in percent
	 */
	public double zoomOut();

	/**
	 * Gets the zoom as text.
	 * @return the zoom, as " 100 %"
	 */
	public String getZoomLabel();
}
