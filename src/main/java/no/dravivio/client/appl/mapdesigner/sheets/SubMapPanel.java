package no.dravivio.client.appl.mapdesigner.sheets;

/**
 * A GUI element for sub map panels.
 * 
 * 
 */
public class SubMapPanel extends BehaviorPanel {

	/**
	 * Map preselected when the panel opens.
	 */
	private static final String STANDARD = "AXXEDGE Slots";
	
	/**
	 * Constructs a new instance.
	 */
	public SubMapPanel() {
		super("Value", "Map", "Maps");
		setSelectedItem(STANDARD);
	}
}
