/*
 * Represents a protection switch made by a managed element, with a MOID as its source. The
 * constructor fixes the notification type, and the setters fill in six optional details
 * afterwards, in any order. getMap adds those details to the map built by the superclass, each
 * under its public key constant.
 */
package no.dravivio.mgt.notification;

import java.util.Map;

import no.dravivio.mgt.MOID;

/**
 * A protection switch made by a managed element, from one protected object to another.
 */
public class ProtectionSwitchNotification extends Notification {

    private static final long serialVersionUID = -2248905906413466425L;

    public static final String SWITCH_ID = "SwitchId";
    public static final String SWITCH_TYPE = "SwitchType";
    public static final String SWITCH_REASON = "SwitchReason";
    public static final String SWITCH_TO = "SwitchTo";
    public static final String SWITCH_FROM = "SwitchFrom";
    public static final String DESCRIPTION = "Description";

    /**
     * The details stay null until their setter is called; the constructor sets none of them.
     */
    private String switchId;
    private String switchType;
    private String switchReason;
    private MOID switchToMO;
    private MOID switchFromMO;
    private String description;

    public ProtectionSwitchNotification(MOID source, long seqno) {
        super(NotificationType.NT_PROTECTION_SWITCH, source, seqno);
    }

    public void setSwitchId(String switchId) {
        this.switchId = switchId;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }

    public void setSwitchReason(String switchReason) {
        this.switchReason = switchReason;
    }

    public void setSwitchToMO(MOID switchToMO) {
        this.switchToMO = switchToMO;
    }

    public void setSwitchFromMO(MOID switchFromMO) {
        this.switchFromMO = switchFromMO;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Starts from the superclass map, then passes each detail with its key to putIfSet. What an
     * unset, null detail adds to the map is therefore up to putIfSet.
     */
    protected Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        putIfSet(map, SWITCH_ID, switchId);
        putIfSet(map, SWITCH_TYPE, switchType);
        putIfSet(map, SWITCH_REASON, switchReason);
        putIfSet(map, SWITCH_TO, switchToMO);
        putIfSet(map, SWITCH_FROM, switchFromMO);
        putIfSet(map, DESCRIPTION, description);
        return map;
    }
}
