package no.dravivio.client.gui;

import javax.swing.JPasswordField;

/**
 * Password field of the client, whose action event can be sent by its user
 * (an editor reporting each key stroke).
 */
public class AxxPasswordField extends JPasswordField
{
	private static final long serialVersionUID = -7799424768564919211L;

	/**
	 * Creates an empty password field.
	 */
	public AxxPasswordField()
	{
		super();
	}

	/**
	 * Sends an action event to the action listeners of the field.
	 */
	public void fireActionPerformed()
	{
		// Made public so that code outside the field can send the action event, which JTextField
		// keeps protected.
		super.fireActionPerformed();
	}
}
