package no.dravivio.il.snmp;

import java.util.EventObject;

/**
 * <p>Title: Trap Event</p>
 * <p>Description: Trap event is associated to equipment Id</p>
 */
public class TrapEvent extends EventObject {
    /**
     * Identifies the equipment the trap belongs to; the community is set separately and stays null
     * until setTrapCommunity is called.
     */
    private String eqId;
    private String trap_community = null;
    private Trap trap;

    public TrapEvent(Object source, String eqId, Trap trap) {
        super(source);
        this.trap = trap;
        this.eqId = eqId;
    }

    public Trap getTrap() {
        return trap;
    }

    /**
     * Get the EquipmentId
     * @return String
     */
    public String getEquipmentId() {
        return eqId;
    }


    /**
     * Get the trap community
     * @return String
     */
    public String getTrapCommunity() {
        return trap_community;
    }

    /**
     * Set the trap community
     * @param trap_community String
     */
    public void setTrapCommunity(String trap_community) {
        this.trap_community = trap_community;
    }
}
