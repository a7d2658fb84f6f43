package no.dravivio.client.appl.mapdesigner.sheets;

/**
 * A GUI element for transparency panels.
 * 
 * 
 */
public class TransparencyPanel extends BehaviorPanel {

	// --- CONSTRUCTORS --- //
	
	/**
	 * Constructs a new instance.
	 */
	public TransparencyPanel() {
		super("Value", "Transparency", "Transparency");
		getTable().addRenderer(Double.class, new TransparencyRenderer());
		// No default value is preselected, unlike the other behavior panels.
		setSelectedItem(null);
	}
}
