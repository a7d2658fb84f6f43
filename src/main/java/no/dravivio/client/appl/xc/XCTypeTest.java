/*
 * Opens a test window that shows an XcPreviewPanel bound to one XcPreviewModel and, on each mouse
 * press on the panel, steps the model through ten direction and protection combinations in a fixed
 * cycle. The model starts as an undirected, unprotected VC4 point-to-point connection, and each
 * step calls the model's setters, which fire property change events with the new values.
 */
package no.dravivio.client.appl.xc;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import no.dravivio.client.gui.DesktopWindow;

class XCTypeTest extends DesktopWindow {
	/**
	 * Index of the combination currently set, from 0 to 9; 0 matches the state the constructor
	 * sets up.
	 */
	int pos = 0;
	public XCTypeTest() {
		setSize(400, 400);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setTitle("XCTypePanel Test Application");
		setLayout(new BorderLayout());
		final XcPreviewPanel panel = new XcPreviewPanel();
		// Both the panel and the model are final so that the anonymous mouse listener below can
		// capture the model.
		final XcPreviewModel type = new XcPreviewModel("Point to Point");
		type.setDirection(XcPreviewModel.UNDEFINED);
		type.setProtectedTp(XcPreviewModel.NONE);
		type.setLayerRate("VC4");
		panel.setModel(type);
		add(panel, BorderLayout.CENTER);
		panel.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// The index advances before the switch. So the first press shows case 1
				// (unidirectional, unprotected), and a press while at 9 wraps back to case 0.
				if (pos == 9) {
					pos = 0;
				} else {
					pos++;
				}
				switch (pos) {
					case 0:
						type.setDirection(XcPreviewModel.UNDEFINED);
						type.setProtectedTp(XcPreviewModel.NONE);
						break;
					case 1:
						type.setDirection(XcPreviewModel.UNIDIRECTIONAL);
						type.setProtectedTp(XcPreviewModel.NONE);
						break;
					case 2:
						type.setDirection(XcPreviewModel.UNIDIRECTIONAL);
						type.setProtectedTp(XcPreviewModel.PROTECTED_A);
						break;
					case 3:
						type.setDirection(XcPreviewModel.UNIDIRECTIONAL);
						type.setProtectedTp(XcPreviewModel.PROTECTED_B);
						break;
					case 4:
						type.setDirection(XcPreviewModel.BIDIRECTIONAL);
						type.setProtectedTp(XcPreviewModel.NONE);
						break;
					case 5:
						type.setDirection(XcPreviewModel.BIDIRECTIONAL);
						type.setProtectedTp(XcPreviewModel.PROTECTED_A);
						break;
					case 6:
						type.setDirection(XcPreviewModel.BIDIRECTIONAL);
						type.setProtectedTp(XcPreviewModel.PROTECTED_B);
						break;
					case 7:
						type.setDirection(XcPreviewModel.UNIDIRECTIONAL_DOWN);
						type.setProtectedTp(XcPreviewModel.PROTECTED_A);
						break;
					case 8:
						type.setDirection(XcPreviewModel.UNIDIRECTIONAL_DOWN);
						type.setProtectedTp(XcPreviewModel.NONE);
						break;
					case 9:
						type.setDirection(XcPreviewModel.TESTLOOP);
						type.setProtectedTp(XcPreviewModel.NONE);
						break;
				}
			}
		});
	}
	public void initUI() {
	}
}
