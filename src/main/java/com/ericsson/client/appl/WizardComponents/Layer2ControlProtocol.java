/*
 * Holds the Layer 2 control protocol dispositions of one switch port, for protocols 5, 13 and 16
 * only. On construction init reads the port role. For roles 1, 4 and 5 it binds each supported
 * protocol to its row in the node's Layer2ProtocolTable. For any other role it fills in defaults
 * that are not linked to a row. changePortRole replaces each disposition with the default for the
 * new role, keeping the old value when the new constraint still allows it. commitDo writes each
 * disposition to the row that matches this port and protocol. Callers iterate over the protocols,
 * or read and set them by id.
 */
package com.ericsson.client.appl.WizardComponents;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.TableRef;

public class Layer2ControlProtocol extends AbstractDataComponent implements Iterable<Layer2ControlProtocol.Protocol> {

    private static final long serialVersionUID = 2012114214384522090L;

    /**
     * Only these protocol ids are loaded, defaulted or committed. The list is returned to callers
     * directly.
     */
    protected static List<Integer> supportedProtocols = Arrays.asList(new Integer[] { 5, 13, 16 });

    protected static final int DEFAULT = -1;

    /**
     * The map is filled by the constructor, so getProtocolName returns null until a first instance
     * exists. Each later construction puts the same entries again.
     */
    public static final Map<Integer, String> PROTOCOL_NAME = new HashMap<Integer, String>();

    protected int switchPort;

    protected List<Protocol> protocols;

    public static List<Integer> getSupportedProtocols() {
        return supportedProtocols;
    }

    public static String getProtocolName(int protocol) {
        return PROTOCOL_NAME.get(protocol);
    }

    protected Layer2ControlProtocol(MOID uniConfig) {
        super(uniConfig, "L2P", ConfigState.COMMITED);

        PROTOCOL_NAME.put(1, "Customer Bridge Protocol Data Unit (BPDU)");
        PROTOCOL_NAME.put(2, "MAC Pause");
        PROTOCOL_NAME.put(3, "Link Aggregation Control Protocol (LACP)");
        PROTOCOL_NAME.put(4, "Link Aggregation Marker Protocol (LAMP)");
        PROTOCOL_NAME.put(5, "Link OAM");
        PROTOCOL_NAME.put(6, "Reserved for future standard slow protocols");
        PROTOCOL_NAME.put(7, "802.1X Port Authentication");
        PROTOCOL_NAME.put(8, "Reserved for future standard bridge protocols");
        PROTOCOL_NAME.put(9, "All Bridges address");
        PROTOCOL_NAME.put(10, "GMRP");
        PROTOCOL_NAME.put(11, "GVRP");
        PROTOCOL_NAME.put(12, "Reverved for future standard GARP protocols");
        PROTOCOL_NAME.put(13, "Provider Bridge Protocol Data Unit (BPDU)");
        PROTOCOL_NAME.put(14, "Provider GVRP");
        PROTOCOL_NAME.put(15, "Link Layer Discovery Protocol");
        PROTOCOL_NAME.put(16, "Ethernet Synchronization Messaging Channel");

        protocols = new LinkedList<Protocol>();

        String oid = uniConfig.getObjectId().getId();
        // The switch port is the number after the last ':' of the object id. For example, an id
        // ending in ":7" gives 7. Non-numeric text throws NumberFormatException.
        switchPort = Integer.parseInt(oid.substring(oid.lastIndexOf(':') + 1));

        init();
    }

    /**
     * Example: a move to role 5 gives protocol 13 the peer default, which allows 1 or 2. An old
     * value of 2 is kept, while an old value of 3 becomes the default value 1.
     */
    public void changePortRole(AxxEnum portRole) {
        for (Protocol p : protocols) {
            AxxEnum oldD = p.getDisposition();
            // get a new default disposition
            //
            AxxEnum newD = DefaultDispositions.get(portRole.value(), p.getId());
            // if still supported, use the old disposition, otherwise use the
            // new default value
            //
            if (((AxxEnumConstraint) newD.getConstraint()).containsValue(oldD.value())) {
                newD.setValue(oldD.value());
            }
            p.setDisposition(newD);
        }
    }

    protected void init() {
        try {
            AxxEnum portRole = (AxxEnum) load(moid, "PortRole");
            // Roles other than 1, 4 and 5 take the role 0 defaults and do not read the table.
            if (!isOneOf(portRole, 1, 4, 5)) {
                createDefault();
                return;
            }

            TableRef tableRef = (TableRef) load(moid, "Layer2ProtocolTable");
            AxxMBTableMBean table = proxy(tableRef.getMoid());
            for (MOID row : table.getRows()) {
                int protocolId = getProtocol(row);
                // Rows of other switch ports and of unsupported protocols are skipped.
                if (getSwitchPort(row) == switchPort && supportedProtocols.contains(protocolId)) {
                    protocols.add(new Protocol(protocolId, row));
                }
            }
        } catch (Exception e) {
            // A failure while reading rows leaves the protocols added so far.
            log.error("Unable to load Layer 2 Control Protocols", e);
        }

    }

    private void createDefault() {
        for (int protocolId : supportedProtocols) {
            // The role 0 defaults are peer for protocols 5 and 16 and discard for 13. They are
            // held in LazyDummy, so nothing is read from the node.
            protocols.add(new Protocol(protocolId, DefaultDispositions.get(0, protocolId)));
        }
    }

    protected int getProtocol(MOID row) {
        String oid = row.getObjectId().getId();
        // The protocol id is the number after the last '.'. For example, "...:3.13" gives 13.
        int protocolId = Integer.parseInt(oid.substring(oid.lastIndexOf('.') + 1));
        return protocolId;
    }

    protected int getSwitchPort(MOID row) {
        String oid = row.getObjectId().getId();
        // The switch port lies between the last ':' and the last '.'. For example, "...:3.13"
        // gives 3.
        int switchPort = Integer.parseInt(oid.substring(oid.lastIndexOf(':') + 1, oid.lastIndexOf('.')));
        return switchPort;
    }

    @Override
    protected boolean commitDo() throws Exception {
        // For each protocol the rows are scanned and only the first matching row is saved. A
        // protocol with no matching row is not written.
        TableRef tableRef = (TableRef) load(moid, "Layer2ProtocolTable");
        AxxMBTableMBean table = proxy(tableRef.getMoid());
        for (Protocol p : protocols) {
            for (MOID row : table.getRows()) {
                if (getSwitchPort(row) == switchPort && p.getId() == getProtocol(row)) {
                    save(row, "Disposition", p.getDisposition());
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public String getCommitFinishedInformation() {
        // This component adds no summary, no finished information and no tasks, and it always
        // reports itself valid.
        return null;
    }

    @Override
    public String getSummaryData() {
        return null;
    }

    @Override
    public String[] getTasks() {
        return new String[0];
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * This is a linear search that returns null for an id not in the list. getDisposition and
     * setDisposition use the result directly, so they need an id that was loaded.
     */
    protected Protocol getProtocol(int id) {
        for (Protocol p : protocols) {
            if (p.getId() == id) {
                return p;
            }
        }
        return null;
    }

    public AxxEnum getDisposition(int protocolId) {
        return getProtocol(protocolId).getDisposition();
    }

    public void setDisposition(int protocolId, AxxEnum disposition) {
        getProtocol(protocolId).setDisposition(disposition);
        memberChanged();
    }

    @Override
    public Iterator<Protocol> iterator() {
        return protocols.iterator();
    }

    /**
     * The disposition is either a fixed default or the row's Disposition attribute, which is read
     * on first get.
     */
    protected class Protocol {

        protected int protocolId;

        protected Lazy<AxxEnum> disposition;

        protected Protocol(int protocolId, AxxEnum disposition) {
            this.protocolId = protocolId;
            this.disposition = new LazyDummy<AxxEnum>(disposition);
        }

        protected Protocol(int protocolId, MOID row) {
            this.protocolId = protocolId;
            this.disposition = new LazyAttribute<AxxEnum>(row, "Disposition");
        }

        public int getId() {
            return protocolId;
        }

        public String getName() {
            return Layer2ControlProtocol.getProtocolName(protocolId);
        }

        /**
         * A clone is stored and the enclosing component is marked changed. getDisposition also
         * returns a clone, so edits take effect only through this setter.
         */
        public void setDisposition(AxxEnum disposition) {
            this.disposition.set((AxxEnum) disposition.clone());
            Layer2ControlProtocol.this.memberChanged();
        }

        public AxxEnum getDisposition() {
            return (AxxEnum) disposition.get().clone();
        }

    }

    /**
     * All four constants start with value 1. They differ only in their constraints, which the
     * first static block narrows. That block must run before the map is filled, as its textual
     * order ensures.
     */
    protected static class DefaultDispositions {

        protected final static AxxEnum discard = new AxxEnum(1, "LAYER_2_CONTROL_PROTOCOL_DISPOSITION");
        protected final static AxxEnum peer = new AxxEnum(1, "LAYER_2_CONTROL_PROTOCOL_DISPOSITION");
        protected final static AxxEnum forward = new AxxEnum(1, "LAYER_2_CONTROL_PROTOCOL_DISPOSITION");
        protected final static AxxEnum tunneling = new AxxEnum(1, "LAYER_2_CONTROL_PROTOCOL_DISPOSITION");
        static {
            //
            // Restrict each default to the dispositions it may take:
            // discard only, discard or peer, discard or forward,
            // discard or tunneling
            //
            AbstractDataComponent.removeAllBut((AxxEnumConstraint) discard.getConstraint(), 1);
            AbstractDataComponent.removeAllBut((AxxEnumConstraint) peer.getConstraint(), 1, 2);
            AbstractDataComponent.removeAllBut((AxxEnumConstraint) forward.getConstraint(), 1, 3);
            AbstractDataComponent.removeAllBut((AxxEnumConstraint) tunneling.getConstraint(), 1, 4);
        }
        /**
         * Keys are 100 times the port role plus the protocol. For example, protocol 13 with role 5
         * gives 513, and with role 0 it gives 13.
         */
        static final Map<Integer, AxxEnum> defaultDispositions = new HashMap<Integer, AxxEnum>();
        static {
            addDefault(5, peer);
            addDefault(13, discard);
            addDefault(13, peer, 5);
            addDefault(16, peer);
        }

        private static void addDefault(int protocol, AxxEnum disposition) {
            addDefault(protocol, disposition, 0);
        }

        private static int getKey(int protocol, int portRole) {
            return 100 * portRole + protocol;
        }

        private static void addDefault(int protocol, AxxEnum disposition, int portRole) {
            defaultDispositions.put(getKey(protocol, portRole), disposition);
        }

        /**
         * The role comes first here, while getKey takes the protocol first. Example: role 4 with
         * protocol 13 finds no key 413 and falls back to key 13, discard. A clone is returned so
         * the shared constants stay unchanged, and an unknown protocol gives null.
         */
        public static AxxEnum get(int portRole, int protocol) {
            AxxEnum d;
            if (defaultDispositions.containsKey(getKey(protocol, portRole))) {
                d = defaultDispositions.get(getKey(protocol, portRole));
            } else {
                d = defaultDispositions.get(getKey(protocol, 0));
            }
            return d == null ? null : (AxxEnum) d.clone();
        }
    }

}
