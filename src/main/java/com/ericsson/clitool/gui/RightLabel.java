package com.ericsson.clitool.gui;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Label whose text is aligned to the right, for the captions in front of input fields.
 */
public class RightLabel extends JLabel {
	private static final long serialVersionUID = 2413716585372520341L;

	public RightLabel(String text) {
		super(text, SwingConstants.RIGHT);
	}
}
