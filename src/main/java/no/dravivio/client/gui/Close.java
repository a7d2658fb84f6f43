package no.dravivio.client.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JButton;

/**
 * Small flat button with an X closing a pane, for the title bar of a
 * {@link ClosePane}. Its border shows while the mouse is over it.
 */
public class Close extends JButton
{
	private static final long serialVersionUID = -2339105436960669216L;

	/**
	 * Creates the button.
	 */
	public Close()
	{
		super(ExitButton.getFlatCloseIcon(SystemColor.controlDkShadow, 2));
		setRolloverIcon(ExitButton.getFlatCloseIcon(Color.BLACK, 2));
		setRolloverEnabled(true);
		setMargin(new Insets(1, 1, 1, 1));
		// Not focusable, so clicking it does not take the focus from the content of the pane.
		setFocusable(false);
		setContentAreaFilled(false);
		setBorderPainted(false);
		setPreferredSize(new Dimension(16, 16));
		setToolTipText("Close");
		getModel().addChangeListener(new javax.swing.event.ChangeListener()
		{
			public void stateChanged(javax.swing.event.ChangeEvent e)
			{
				// The border shows only while the mouse is over the button.
				setBorderPainted(getModel().isRollover());
			}
		});
	}
}
