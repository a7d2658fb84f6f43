/*
 * An attribute node that carries a license tip and a license status, kept in fields that mirror
 * the license_tip and license_status properties.
 */
package no.dravivio.client.gui.forms.nodes;

import no.dravivio.client.appl.license.LicenseStatus;

public class LicensedAttribute extends Attribute {

    private LicenseStatus status;
    private String licenseTip;

    public LicensedAttribute() {
        setTag("licensedAttribute");
    }

    public void setLicenseTip(String tip) {
        setProperty("license_tip", tip);
    }

    public void setEdited(boolean edited) {
        super.setEdited(edited);
        // Once the status is NO_LICENSE_NEEDED or EDITED it is left alone. Otherwise an edit moves
        // it to EDITED, and clearing the edit flag never changes it.
        if(status == LicenseStatus.NO_LICENSE_NEEDED || status == LicenseStatus.EDITED) {
            return;
        }
        if(edited){
            setProperty("license_status", LicenseStatus.EDITED);
        }
    }

    /**
     * Every write to the two license keys, including writes made through the setters, updates the
     * field before reaching the property map.
     */
    public void setProperty(String name, Object value) {
        if("license_tip".equals(name)) {
            licenseTip = (String)value;
        } else if("license_status".equals(name)) {
            status = (LicenseStatus)value;
        }
        super.setProperty(name, value);
    }

    public String getLicenseTip() {
        return licenseTip;
    }

    public LicenseStatus getLicenseStatus() {
        return status;
    }

    public void setLicenseStatus(LicenseStatus status) {
        setProperty("license_status", status);
    }
}
