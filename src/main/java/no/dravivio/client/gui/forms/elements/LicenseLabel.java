package no.dravivio.client.gui.forms.elements;

import javax.swing.JLabel;

/**
 * 
 * Implemented to be able to set this one Even If the form itself is disabled
 * 
 */
public class LicenseLabel extends Label {

    @Override
    protected JLabel initLabel() {
	return new MyLabel();
    }

    private class MyLabel extends JLabel {

	private static final long serialVersionUID = 6007820816130397259L;

	@Override
	public void setEnabled(boolean enable) {
	    // Any requested state is ignored and true is passed up, so the label stays enabled even
	    // when the form disables its children.
	    super.setEnabled(true);
	}

    }
}
