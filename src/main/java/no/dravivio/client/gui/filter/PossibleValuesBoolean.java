/*
 * Lets the user choose true or false with a check box and pass the choice on with the Add State
 * button. Pressing the button hands the string "true" or "false" to the callback, not a Boolean.
 * That callback comes from setSelectionCallback and has to be set before the button is used.
 */
package no.dravivio.client.gui.filter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import no.dravivio.client.gui.AxxCheckBox;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;

public class PossibleValuesBoolean extends JPanel implements IPossibleValueUI {

	private static final long serialVersionUID = -2791843189759346371L;
	private AxxCheckBox checkBox = new AxxCheckBox("true/false");
	private JButton addButton = new JButton("Add State");
	private ICallback callback;

	public PossibleValuesBoolean() {
		setLayout(new GridBagLayout());
		add(checkBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		add(addButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Starts unchecked, so pressing the button without touching the box yields "false".
		checkBox.setSelected(false);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				callback.call(checkBox.isSelected() ? "true" : "false");
			}
		});
	}

	public JComponent getPossibleValueUI() {
		return this;
	}

	public void setSelectionCallback(ICallback callback) {
		this.callback = callback;
	}

	public void init(Env config) {		
	}
}
