/*
 * A table node tagged licensedTable that exposes a license tip and license status; setLicenseTip
 * writes the tip as the license_tip property.
 */
package no.dravivio.client.gui.forms.nodes;

import no.dravivio.client.appl.license.LicenseStatus;

public class LicensedTable extends Table {

    private LicenseStatus status;
    private String licenseTip;

    public LicensedTable() {
        setTag("licensedTable");
    }

    public void setLicenseTip(String tip) {
        setProperty("license_tip", tip);
    }

    public String getLicenseTip() {
        return licenseTip;
    }

    public LicenseStatus getLicenseStatus() {
        return status;
    }

}
