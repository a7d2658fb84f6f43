package no.dravivio.client.appl.mapviewer;

/**
 * The scroll position and zoom a map was left at, so that a map shown again opens as it was.
 */
class Prefs {
	/** Horizontal scroll position. */
	int x;
	/** Vertical scroll position. */
	int y;
	/** Zoom factor, 1.0 for 100 %. */
	double zoom;

	/**
	 * No check is made, so negative positions or a zero zoom are kept as given.
	 */
	Prefs(int x, int y, double zoom) {
		this.x = x;
		this.y = y;
		this.zoom = zoom;
	}
}
