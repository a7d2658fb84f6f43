package no.dravivio.client.appl.mapdesigner.sheets;

/**
 * A GUI element for image behavior panels: the table maps each value to the image shown for it.
 */
public class ImageBehaviorPanel extends BehaviorPanel {

	/**
	 * Constructs a new instance.
	 */
	public ImageBehaviorPanel() {
		super("Value", "Image", "Images");
		// No default template is preselected, as for transparency.
		setSelectedItem(null);
	}
}
