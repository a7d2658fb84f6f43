/*
 * Renders a PortInfo as the GUIMOID of its Id value through the inherited renderer. A null value
 * is shown as "No items available", and the cell border is removed.
 */
package no.dravivio.client.appl.xc;

import javax.swing.JComponent;

import no.dravivio.client.gui.GUIConstants;
import no.dravivio.client.gui.table.GUIMOIDRenderer;
import no.dravivio.client.util.GUIMOID;
import no.dravivio.im.common.xc.PortInfo;
import no.dravivio.mgt.MOID;

public class PortInfoRenderer extends GUIMOIDRenderer {
	public PortInfoRenderer() {
		setBorder(GUIConstants.NO_CELL_BORDER);
	}

	public JComponent getComponent(Object value) {
		if (value == null) {
			value = "No items available";
		} else {
			PortInfo info = (PortInfo) value;
			value = GUIMOID.getInstance((MOID) info.getValue("Id"));
		}		
		return super.getComponent(value);
	}
}
