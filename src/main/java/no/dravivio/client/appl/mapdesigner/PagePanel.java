package no.dravivio.client.appl.mapdesigner;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JComponent;

import no.dravivio.client.gui.border.PageBorder;

public class PagePanel extends JComponent {

	public PagePanel() {
        setBorder(new PageBorder());
        setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
	}
	
	// Always sized to the preferred size, ignoring the requested size
	public void setSize(int x, int y) {
		Dimension d = getPreferredSize();
		super.setSize(d.width,d.height);
	}

}
