package com.ericsson.clitool.gui;

import com.sshtools.ui.swing.ActionMenuItem;
import com.sshtools.ui.swing.AppAction;

/**
 * Menu item for an application action, optionally with a mnemonic.
 */
class CliActionMenuItem extends ActionMenuItem {

    private static final long serialVersionUID = 2766934321631091711L;
    
    public CliActionMenuItem(final AppAction action) {
        super(action);
    }


	/**
	 * Same as the plain constructor, but also sets a keyboard mnemonic key code.
	 */
	public CliActionMenuItem(final AppAction action, int mnemonic) {
		super(action);
		setMnemonic(mnemonic);

	}
}
