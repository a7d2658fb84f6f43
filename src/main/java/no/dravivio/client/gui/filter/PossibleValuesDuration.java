/*
 * Builds a Duration from hour, minute and second fields and passes it to the selection callback
 * when Add duration is pressed. Pressing Enter in any field clicks that button. Focus moves from
 * hours to minutes to seconds and then back to hours. Each press reads all three fields afresh and
 * leaves their text in place.
 */
package no.dravivio.client.gui.filter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.mgt.notification.Duration;

public class PossibleValuesDuration extends JPanel implements IPossibleValueUI {

	private ICallback callback;
	private JTextField hoursField = new JTextField();
	private JTextField minutesField = new JTextField();
	private JTextField secondsField = new JTextField();
	private JButton addButton = new JButton("Add duration");

	public PossibleValuesDuration() {
		setLayout(new GridBagLayout());
		hoursField.setNextFocusableComponent(minutesField);
		minutesField.setNextFocusableComponent(secondsField);
		secondsField.setNextFocusableComponent(hoursField);
		// enterListener is set by an instance field initialiser, and those run before this
		// constructor body, so it is already available here.
		hoursField.addActionListener(enterListener);
		minutesField.addActionListener(enterListener);
		secondsField.addActionListener(enterListener);

		add(new JLabel("Hours:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		add(hoursField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));

		add(new JLabel("Minutes:"), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		add(minutesField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));

		add(new JLabel("Seconds:"), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 10, 5, 5), 0, 0));
		add(secondsField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));
		// The button spans both columns of the fourth row and stretches across the panel's width.
		add(addButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				long hours = 0;
				// An empty field counts as zero. Any other text must parse as an int, or parseInt
				// throws NumberFormatException and no callback is made. This includes text that is
				// only spaces.
				if (hoursField.getText().length() > 0) {
					hours = Integer.parseInt(hoursField.getText());
				}
				long minutes = 0;
				if (minutesField.getText().length() > 0) {
					minutes = Integer.parseInt(minutesField.getText());
				}
				long seconds = 0;
				if (secondsField.getText().length() > 0) {
					seconds = Integer.parseInt(secondsField.getText());
				}
				// The result is in milliseconds and is computed in long because the parts are
				// long. For example, 1 h, 30 min and 15 s give 3,600,000 + 1,800,000 + 15,000 =
				// 5,415,000.
				long duration = hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000;
				Duration dur = new Duration(duration);
				// Needs a callback set through setSelectionCallback before the button is used.
				callback.call(dur);
			}
		});

	}

	private ActionListener enterListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			addButton.doClick();
		}
	};

	public JComponent getPossibleValueUI() {
		return this;
	}

	public void setSelectionCallback(ICallback callback) {
		this.callback = callback;
	}

	public void init(Env config) {		
	}

}
