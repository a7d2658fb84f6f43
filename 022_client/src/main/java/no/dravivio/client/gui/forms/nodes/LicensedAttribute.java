/*
 * An attribute form node that carries a license status and a license tip, kept in fields that
 * mirror the matching properties. Every write goes through setProperty, including setLicenseTip
 * and setLicenseStatus, so the fields and the stored properties stay in step. Editing the
 * attribute moves its status to EDITED unless the status is already EDITED or NO_LICENSE_NEEDED.
 */
package no.dravivio.client.gui.forms.nodes;

import javax.swing.event.EventListenerList;

import no.dravivio.client.appl.license.LicenseStatus;
import no.dravivio.client.gui.forms.AxxFormNode;

public class LicensedAttribute extends Attribute {

	private LicenseStatus status;
	private String licenseTip;
	
	public LicensedAttribute() {
		setTag("licensedAttribute");
	}
	
	public void setLicenseTip(String tip) {
		setProperty("license_tip", tip);
	}
	
	public Object cloneWithModel() throws CloneNotSupportedException {
		
		// The listener list is nulled while the superclass clones and restored afterwards, so a
		// field-by-field copy gets a null list instead of sharing this node's listeners.
		EventListenerList list = listenerList;
		listenerList = null;
		AxxFormNode node = (AxxFormNode) super.cloneWithModel();
		listenerList = list;
		
		return node;
	}

	public void setEdited(boolean edited) {
		
		super.setEdited(edited);
		
		// Only the status decides this. A null status with edited true becomes EDITED. Passing
		// edited false never changes the status.
		boolean license =	status == LicenseStatus.NO_LICENSE_NEEDED || 
							status == LicenseStatus.EDITED;
		
		if (license) {
			return;
		}
		
		if (edited) {
			setProperty("license_status", LicenseStatus.EDITED);
		}
	}
	
	public void setProperty(String name, Object value) {
		
		// The casts throw ClassCastException for a value of the wrong type, before the superclass
		// stores anything.
		if ("license_tip".equals(name)) {
			licenseTip = (String) value;
		} else if ("license_status".equals(name)) {
			status = (LicenseStatus) value;
		}
		
		super.setProperty(name, value);
	}
	
	public String getLicenseTip() {
		return licenseTip;
	}
	
	public LicenseStatus getLicenseStatus() {
		return status;
	}

	public void setLicenseStatus(LicenseStatus value) {
		setProperty("license_status", value);
	}
}
