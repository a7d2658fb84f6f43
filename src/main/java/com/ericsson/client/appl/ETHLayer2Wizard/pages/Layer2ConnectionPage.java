/*
 * Wizard page base for layer-2 connection pages: it pushes a configured bridge mode to the shared
 * switch, adds a provider or customer mode heading to the page description, and keeps a "UniFlag"
 * attribute in step with two association flags. All of these read and write the page attribute
 * store inherited from OverviewWorkflowPage. As a result, a subclass that calls
 * set("IsCeUniAssociated", ...) or set("IsUniMember", ...) also updates "UniFlag" as a side
 * effect.
 */
package com.ericsson.client.appl.ETHLayer2Wizard.pages;

import com.ericsson.client.appl.WizardComponents.Layer2Connection;
import com.ericsson.client.appl.WizardComponents.OverviewWorkflowPage;
import com.ericsson.client.appl.WizardComponents.Switch;

import no.dravivio.common.val.AxxEnum;

public abstract class Layer2ConnectionPage  extends OverviewWorkflowPage<Layer2Connection> {
    
    /**
     * The two mode labels are inserted into the bold heading template below by getDescription.
     */
    protected static final String pm = "Provider Mode\n";
    protected static final String cm = "Customer Mode\n";
    protected static final String html = "<html><b>%s</b><br>";
    
    public Layer2ConnectionPage(String id, String name, String description,
            String icon, String smallIcon, boolean isOverviewVisible,
            boolean isAligned) {
        super(id, name, description, icon, smallIcon, isOverviewVisible, isAligned);
    }

    public Layer2ConnectionPage(String id, String name, String description,
            String icon, String smallIcon, boolean isOverviewVisible) {
        super(id, name, description, icon, smallIcon, isOverviewVisible);
    }

    public Layer2ConnectionPage(String id, String name, String description,
            String icon, String smallIcon, String helpId,
            boolean isOverviewVisible) {
        super(id, name, description, icon, smallIcon, helpId, isOverviewVisible);
    }

    public Layer2ConnectionPage(String id, String name, String description,
            String icon, String smallIcon, String helpId,
            boolean isOverviewVisible, boolean isAligned) {
        super(id, name, description, icon, smallIcon, helpId, isOverviewVisible, isAligned);
    }

    @Override
    public void pageWillBecomeVisible() {
        super.pageWillBecomeVisible();
        // The null check comes before the cast and unboxing, so an unset flag skips the block
        // instead of throwing.
        if (get("IsBridgeModeConfigured") != null
                && (Boolean) get("IsBridgeModeConfigured")) {
            Integer sm = (Integer) get("BridgeMode");
            Switch.getSwitch().setBridgeMode(new AxxEnum(sm, "BRIDGE_MODE"));
        }
    }
    
    /**
     * Returns a tri-state value: null when no "BridgeMode" is stored, which makes getDescription
     * return the plain description without a mode heading.
     */
    protected Boolean isProviderMode() {
        Integer bm = (Integer) get("BridgeMode");
        // bridge mode 3 is the provider bridge mode
        return bm == null ? null : bm == 3;
    }
    
    @Override
    public String getDescription() {
        String desc;
        Boolean isPm = isProviderMode();
        if (isPm == null) {
            desc = description;
        } else {
            // Strips a leading "<html>" because the heading template opens its own, so the text is
            // not wrapped twice; e.g. "<html>Pick VLAN" in provider mode becomes
            // "<html><b>Provider Mode\n</b><br>Pick S-VLAN".
            desc = description.startsWith("<html>") ? description.replaceFirst("<html>", "") : description;
            desc = String.format(html, isPm ? pm : cm) + desc;
            if (isPm) {
                // Collapsing "S-VLAN" to "VLAN" first means the second pass cannot turn an
                // existing "S-VLAN" into "S-S-VLAN"; afterwards every VLAN mention reads "S-VLAN".
                desc = desc.replaceAll("S-VLAN", "VLAN").replaceAll("VLAN", "S-VLAN");
            } else {
                desc = desc.replaceAll("S-VLAN", "VLAN");
            }
        }
        return desc;
    }

    @Override
    public void set(String attribute, Object value) {
        // The value is stored before setUniFlag runs, so the recomputation sees the new value.
        super.set(attribute, value);
        if (attribute.equals("IsCeUniAssociated") || attribute.equals("IsUniMember")) {
            setUniFlag();
        }
    }

    private void setUniFlag() {
        // Both attributes must already hold Integer values; a null one fails on unboxing even when
        // only the other attribute changed.
        boolean isCeUniAssociated = ((Integer) get("IsCeUniAssociated")) == 1;
        boolean isUniMember = ((Integer) get("IsUniMember")) == 1;
        // The CE-UNI association takes priority over UNI membership; the flag is copied from the
        // "CEUNI", "UNI" or "NO_UNI" attribute.
        if (isCeUniAssociated) {
            super.set("UniFlag", get("CEUNI"));
        } else if (isUniMember) {
            super.set("UniFlag", get("UNI"));
        } else {
            super.set("UniFlag", get("NO_UNI"));
        }
    }
}
