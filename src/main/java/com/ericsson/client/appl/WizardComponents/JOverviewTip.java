package com.ericsson.client.appl.WizardComponents;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 *
 * GUI element that displays a pop-up box with explanations
 * on how to interact with a component.
 * 
 *
 */
public class JOverviewTip extends JDialog implements MouseListener {

	private static final long serialVersionUID = -3242982397346235881L;

	/**
	 * Holds a reference to this dialog so inner code can reach it.
	 */
	final JOverviewTip that;
	
	protected Component view;
	
	protected static final Color tipBackground = new Color(255, 255, 225);

	public JOverviewTip(JComponent jc) {
		JPanel jp = new JPanel(new GridBagLayout());

		jp.setBackground(tipBackground);
		setBackground(Color.black);
		setLayout(new GridBagLayout());
		setUndecorated(true);
		setAlwaysOnTop(true);
		// Calls super directly so the overriding setVisible does not resize the dialog before its
		// content is added.
		super.setVisible(false);

		that = this;
		view = jc;

		jp.add(jc, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(4, 4, 4, 4), 40, 20));

		add(jp, new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));

		addMouseListener(this);
	}

	/**
	 * 
	 * Shows or hides the tooltip explanation.<br>
	 * Always resizes the window to its minimum size.
	 * 
	 * @param isVisible true to show the tooltip, false to hide it
	 */
	public void setVisible(boolean isVisible) {
		// Shrinks to the minimum size before showing, so the tip fits its current content.
		super.setSize(super.getMinimumSize());
		super.setVisible(isVisible);
	}

	/**
	 * 
	 * {@inheritDoc}
	 */
	public Insets getInsets() {
		// A 1-pixel inset shows the black dialog background as a border around the pale panel.
		return new Insets(1, 1, 1, 1);
	}

	/**
	 * 
	 * Adjusts the location of the tooltip,
	 * so it will fit on the screen.
	 * 
	 */
	public void setLocation(Point p) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		
		// Resized before placement because the clamping below uses the current width and height.
		super.setSize(super.getMinimumSize());
		
		// Lifts the tip by three quarters of its height, so it sits mostly above the point. Note
		// that the passed-in Point is changed in place.
		p.y -= 0.75 * super.getHeight();

		// Keeps the tip on the screen. Edges past the right or bottom are pulled back in, and zero
		// or negative coordinates become 1.
		if(p.x + getWidth() > screen.width)
			p.x = screen.width - getWidth();
		else if(p.x <= 0)
			p.x = 1;
		
		if(p.y + getHeight() > screen.height)
			p.y = screen.height - getHeight();
		else if(p.y <= 0)
			p.y = 1;
		
		super.setLocation(p);
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseExited(MouseEvent e) {
		// Leaving the tip with the mouse hides it without resizing.
		super.setVisible(false);
	}

	/**
	 * {@inheritDoc}
	 */
	public void mousePressed(MouseEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseReleased(MouseEvent e) {
	}
}
