/*
 * Extends the inherited attribute element so its label shows a license status icon and tooltip. A
 * listener registered on the node updates both when the node reports license_tip or license_status
 * changes. When a lazy attribute is shown, the node is asked for a license refresh.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;

/**
 * Attribute with license icon showing.
 * 
 */
public class LicensedAttribute extends Attribute {
	
	private static final long serialVersionUID = 1861819453304533008L;
	
    /**
     * The listener reacts only to the two license property names; all other node property changes
     * are ignored here.
     */
    private PropertyChangeListener statusUpdateListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			if ("license_tip".equals(evt.getPropertyName())){
				setTooltipForLicense((String)evt.getNewValue());	
			}else if("license_status".equals(evt.getPropertyName())){
				updateIcon((LicenseStatus)evt.getNewValue());
			}
		}
	};
	
	public void updateIcon(LicenseStatus status) {
		if (status == null) {
			return;
		}
		// Every status other than EDITED or NO_LICENSE_NEEDED is shown as LEGACY, so only three
		// icons can appear.
		if (status != LicenseStatus.EDITED && status != LicenseStatus.NO_LICENSE_NEEDED){
			status = LicenseStatus.LEGACY;
		}
		Icon icon = LicenseStatus.getIcon(status);
		getLabel().setIcon(icon);
		// The disabled icon is set too, so a disabled label shows the same status icon.
		getLabel().setDisabledIcon(icon);
	}

	public void setTooltipForLicense(String tip) {
		getLabel().setToolTipText(tip);
	}

	@Override
    public JComponent getFormComponent( Component container, AxxFormModel model, AxxFormNode node, Object value)
    {
        // The listener is added only while the inherited initialized flag is false, which keeps
        // later calls on an initialized element from adding it again.
        if (!initialized) {
            node.addPropertyChangeListener(statusUpdateListener);
        }
        return super.getFormComponent(container, model, node, value);
    }
    
	/**
	 * Asks the node for a license refresh when a lazy attribute becomes visible.
	 * @param visible
	 */
    @Override
	public void setVisible(boolean visible) {
        boolean refresh = false;
        // Visibility is read before super.setVisible changes it, so refresh is true only on a
        // hidden-to-visible change of a node whose lazy property is true.
        if (!isVisible() && visible && FormUtil.getBoolean(node.getProperty("lazy"))) {
            refresh = true;
        }
		super.setVisible(visible);
		if (refresh) {
			// The refresh request is set after the element is shown.
			node.setProperty("license_refresh", Boolean.TRUE);
		}
	}
}
