/*
 * Offers a date/time picker and passes the chosen date to the selection callback when Add
 * date/time is pressed. The picker's time field uses the translated short filter date/time
 * pattern. setSelectionCallback also registers the same callback as the picker's double-click
 * listener, so a double-click delivers a value as well.
 */
package no.dravivio.client.gui.filter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import no.dravivio.client.gui.DateTimePanel;
import no.dravivio.common.Env;
import no.dravivio.common.ICallback;
import no.dravivio.common.lang.TranslationManager;

public class PossibleValuesCalendar extends JPanel implements IPossibleValueUI {

	DateTimePanel calendar = new DateTimePanel(false);
	JButton addButton = new JButton("Add date/time");
	protected ICallback callback;

	public PossibleValuesCalendar() {
		String timeFormatPattern=TranslationManager.getInstance().getString("$DATE_TIME_FILTER_FORMAT_SHORT");
		calendar.setTimeFieldFormat(timeFormatPattern);
		// In date-format patterns S marks milliseconds, so a pattern such as HH:mm:ss.SSS, which
		// ends in S, makes the picker include milliseconds.
		if(timeFormatPattern.endsWith("S")){
			calendar.setAddMilliseconds(true);
		}
		setLayout(new BorderLayout(5, 5));
		add(calendar, BorderLayout.CENTER);
		add(addButton, BorderLayout.SOUTH);
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A press before any callback is set does nothing.
				if (callback != null) {
					callback.call(calendar.getDate());
				}
			}
		});
	}

	public void setSelectionCallback(ICallback callback) {
		this.callback = callback;
		calendar.setDoubleClickListener(callback);
	}

	public JComponent getPossibleValueUI() {
		return this;
	}

	public void init(Env config) {
	}

}
