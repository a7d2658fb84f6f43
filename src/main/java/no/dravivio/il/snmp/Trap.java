/*
 * Model of a received SNMP trap. It holds generic and specific trap types, agent and sender
 * addresses, port, unique identifier and enterprise, on top of the variable OIDs, values and
 * timestamp kept by NotifierEvent. The full constructor passes the variables and timestamp to the
 * superclass and sets the other fields here. Enterprise is set only through its setter, so it
 * stays null until then. toString gives a one-line summary and debugToString a multi-line dump
 * with every variable binding.
 */
package no.dravivio.il.snmp;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>Title: Trap class</p>
 * <p>Description: A model class for SNMP trap</p>
 */
public class Trap extends NotifierEvent implements Serializable {
    /**
     * -1 marks a trap type that was never set, as after the no-argument constructor.
     */
    private int genericTrapType = -1;
    private int specificTrapType = -1;
    private String agentIPAddress;
    private String senderIPAddress;
    private Date timeStamp;
    private int port;
    private String uniqueIdentifier;
    private String enterprise;

    /**
     * Leaves both trap types at -1 and this class's reference fields null until the setters fill
     * them.
     */
    public Trap() {
    }

    public Trap(int genTrapType, int specTrapType, String agentIp, String senderIp,
            String[] varOids, Object[] values, Date tStamp, int p, String uniqueId) {
        super(varOids, values, tStamp);
        this.genericTrapType = genTrapType;
        this.specificTrapType = specTrapType;
        this.agentIPAddress = agentIp;
        this.senderIPAddress = senderIp;
        this.port = p;
        this.uniqueIdentifier = uniqueId;
    }

    public int getGenericTrapType() {
        return genericTrapType;
    }

    public int getSpecificTrapType() {
        return specificTrapType;
    }


    public String getAgentIPAddress() {
        return agentIPAddress;
    }

    public String getSenderIPAddress() {
        return senderIPAddress;
    }

    public int getPort() {
        return port;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }


    public void setGenericTrapType(int type) {
        this.genericTrapType = type;
    }

    public void setSpecificTrapType(int type) {
        this.specificTrapType = type;
    }

    public void setAgentIPAddress(String ipAddress) {
        this.agentIPAddress = ipAddress;
    }

    public void setSenderIPAddress(String ipAddress) {
        this.senderIPAddress = ipAddress;
    }

    public void setPort(int p) {
        this.port = p;
    }


    /**
     * Set unique identifier
     * @param uniqueId String
     */
    public void setUniqueIdentifier(String uniqueId) {
        this.uniqueIdentifier = uniqueId;
    }

    /**
     * Set enterprise
     * @param enter String
     */
    public void setEnterprise(String enter) {
        this.enterprise = enter;
    }


    /**
     * <p>Method: toString conveniently summarizes the SNMP trap object</p>
     * @return String
     */
    public String toString() {
        // Leaves out port, unique identifier, time and variables; debugToString shows them.
        StringBuffer out = new StringBuffer();
        out.append("Trap,")
                .append("gen=").append(genericTrapType)
                .append(", spec=").append(specificTrapType)
                .append(", agent=").append(agentIPAddress)
                .append(", sender=").append(senderIPAddress)
                .append(", enterprise=").append(enterprise);
        return out.toString();
    }

    /**
     * <p>Method: debugToString provides more information than "toString" and it is usually
     * used for debug</p>
     * @return String
     */
    public String debugToString() {
        StringBuffer out = new StringBuffer();
        out.append("Trap information").append("\n");
        out.append("  Generic Type: ").append(genericTrapType).append("\n");
        out.append("  Specific Type: ").append(specificTrapType).append("\n");
        out.append("  AgentIP: ").append(agentIPAddress).append("\n");
        out.append("  SenderIP: ").append(senderIPAddress).append("\n");
        out.append("  Enterprise: ").append(enterprise).append("\n");
        out.append("  Time: ").append(timeStamp).append("\n");
        out.append("  Variables: ").append("\n");
        String[] oids = this.getVariableOids();
        Object[] vals = this.getVariableValues();
        // Values are read by the same index as OIDs, so the values array must be at least as long
        // as the OID array. A null OID array prints no variables, and a null value prints as null.
        for (int i = 0; oids != null && i < oids.length; i++) {
            out.append("    ").append(oids[i]).append("  =  ");
            if (vals[i] != null) {
                out.append(vals[i].toString());
            } else {
                out.append("null");
            }
            out.append("\n");
        }
        return out.toString();
    }
}
