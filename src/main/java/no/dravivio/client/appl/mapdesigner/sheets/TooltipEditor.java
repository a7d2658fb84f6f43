/*
 * Shows a tooltip text field with a button that opens a field-editor dialog on the same text. The
 * dialog is created on first use and kept for later clicks. Saving in the dialog or closing its
 * window copies the dialog text back into the field. Each click first loads the field's current
 * text into the dialog, then gives it the data-source MOID of the enclosing properties window.
 */
package no.dravivio.client.appl.mapdesigner.sheets;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import no.dravivio.client.appl.fieldeditor.FieldEditor;
import no.dravivio.client.appl.mapdesigner.ObjectProperties;
import no.dravivio.client.gui.AxxTextField;
import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.JDialogWrapper;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

/**
 * A GUI element for tooltip editing.
 * 
 * 
 */
@SuppressWarnings("serial")
class TooltipEditor extends JPanel {
	
	// --- MEMBERS --- //
	
	private AxxTextField tooltip = new AxxTextField();
	private JButton btn = new JButton(ResourceService.getInstance().getImage(
		"16x16/EditTooltip.gif"));
	private FieldEditor app;

	// --- CONSTRUCTORS --- //
	
	/**
	 * Constructs a new instance.
	 */
	public TooltipEditor() {
		setLayout(new BorderLayout());
		tooltip.setColumns(10);
		add(tooltip, BorderLayout.CENTER);
		add(btn, BorderLayout.EAST);

		// The button cannot take focus, so clicking it leaves keyboard focus where it was.
		btn.setFocusable(false);
		btn.setFocusPainted(false);
		btn.setMargin(new Insets(0, 0, 0, 0));

		btn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The dialog and its two listeners are set up only once per editor; later clicks
				// reuse them.
				if (app == null) {
					app = (FieldEditor) CommandManager.getInstance().execute(
						"FieldEditor.Run(views:single,mode:dialog,onClose:hide,name:'TooltipEditor',title:'Tooltip Editor')",
						null).getResultObject();
					app.setMarkers("%selected.moid.", "%");
					app.addSaveListener(new ActionListener() {

						public void actionPerformed(ActionEvent e) {
							tooltip.setText(app.getText());
						}

					});
					JDialogWrapper win = (JDialogWrapper) (Object) app.getFrame();
					win.addWindowListener(new WindowAdapter() {

						public void windowClosing(WindowEvent e) {
							tooltip.setText(app.getText());
						}

					});
				}
				// Loaded on every click, so the dialog shows edits made directly in the field
				// since it was last closed.
				app.setText(tooltip.getText());
				app.setVisible(true);
				// The desktop window holding this panel is treated as ObjectProperties to find the
				// MOID whose fields the dialog offers.
				MOID moid = ((ObjectProperties) (Object) DesktopWindow.getDesktopWindow(TooltipEditor.this))
					.getDataSource();
				app.setFields(moid);
			}

		});
	}
	
	// --- API --- //

	public void setText(String text) {
		tooltip.setText(text);
	}

	public String getText() {
		return tooltip.getText();
	}

	public JTextField getTextField() {
		return tooltip;
	}
}
