/*
 * Dialog for entering a single comment. initUI builds a label and text field, and typing marks the
 * dialog modified only while the field is non-empty. apply passes the text, cut to 255 characters,
 * to the callback before the superclass apply runs.
 */
package no.dravivio.client.appl.nl;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import no.dravivio.client.gui.DesktopWindow;
import no.dravivio.client.gui.DialogWindow;
import no.dravivio.common.ICallback;
import no.dravivio.common.resource.ResourceService;

public class CommentDialog extends DialogWindow {
	private ImageIcon infoIcon = ResourceService.getInstance().getImage("OidLabel.gif");

	private JTextField commentField = new JTextField();
	private ICallback callback;

	public CommentDialog(DesktopWindow window, ICallback callback) {
		super("Add comment", window, true);
		this.callback = callback;
	}

	public void initUI() {
		setIcon(infoIcon);
		setText("Add a comment to a notification.");
		setButtons(2);

		setLayout(new GridBagLayout());

		commentField.setPreferredSize(new Dimension(200, 20));

		add(new JLabel("Comment:"), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		add(commentField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 10), 0, 0));

		// Focus is requested later, so it is applied after the components have been added and the
		// current event has finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				commentField.requestFocus();
			}
		});

		commentField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// keyTyped runs before the typed character reaches the field, so the text is read
				// in a later event.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						String val = commentField.getText();
						setModified(val.length() > 0);
					}
				});
			}
		});
	}

	public boolean apply() {
		String comment = commentField.getText();
		// Example: a 300-character entry is passed on as its first 255 characters.
		if(comment.length() > 255) {
			comment = comment.substring(0, 255);
		}

		// Without a callback the comment is dropped, but the dialog still applies.
		if(callback != null) {
			callback.call(comment);
		
		}

		return super.apply();
	}
}
