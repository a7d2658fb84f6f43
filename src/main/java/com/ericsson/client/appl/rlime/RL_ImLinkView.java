package com.ericsson.client.appl.rlime;

import com.ericsson.client.appl.LinkTransferView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import no.dravivio.client.gui.table.AxxTableModel;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

/**
 * Window that assigns radio links to an RL-IME (radio link inverse multiplexing of Ethernet).
 * The packet links of the RL-IME are the rows of its RLIMELinkConnectionTable: the connected ones
 * are shown as assigned, the others as available. Saving disconnects (Command 2) the links moved
 * out and connects (Command 1) the links moved in, at most NumberOfSupportedLinks of them; with
 * more than one link, segmentation (bonding) is switched on first.
 */
public class RL_ImLinkView extends LinkTransferView {
    private static final long serialVersionUID = -6915451386549372811L;

    private static final String COLUMN = "Radio Link";
    private static final String[] FIELDS = { "ImGroupIndx", "IfNamePacketLink", "OperStatus" };

    private static final int OPER_STATUS_CONNECTED = 1;
    private static final int COMMAND_CONNECT = 1;
    private static final int COMMAND_DISCONNECT = 2;
    private static final int ENABLED = 1;
    private static final int SEGMENTATION_NOT_SUPPORTED = 4;

    /** radio link name to the MOID of its row in the connection table */
    private Map<String, MOID> linkRows = new TreeMap<String, MOID>();
    /** radio links connected when the data was read */
    private Set<String> connected = new HashSet<String>();

    public RL_ImLinkView() {
        super("RL_ImLinkApp", "RL-IME");
    }

    protected String getTooManyLinksMessage() {
        return "The RL-IME supports at most " + maxLinks + " radio links.";
    }

    /**
     * callback method from ApplicationWindow, init ui components
     */
    public void initUI() {
        super.initUI();
        transferPanel.setTitles("Available Radio Links", "Assigned Radio Links");
    }

    /**
     * Edited when the assigned links differ from the connected ones.
     */
    protected boolean isEdited() {
        // transferPanel is null until initUI runs. Sets are compared, so order does not matter.
        return transferPanel != null && !getAssigned().equals(connected);
    }

    /**
     * Disconnects the links moved out, then connects the links moved in.
     */
    protected void save() {
        Set<String> assigned = getAssigned();
        // Nothing is written when allowsLinks refuses the number of assigned links.
        if (!allowsLinks(assigned.size())) {
            return;
        }
        List<MoAttributeList> disconnect = new ArrayList<MoAttributeList>();
        List<MoAttributeList> connect = new ArrayList<MoAttributeList>();
        // Only links whose state changes get a command; unchanged links are left alone.
        for (String link : connected) {
            if (!assigned.contains(link)) {
                disconnect.add(command(link, COMMAND_DISCONNECT));
            }
        }
        for (String link : assigned) {
            if (!connected.contains(link)) {
                connect.add(command(link, COMMAND_CONNECT));
            }
        }

        try {
            AxxMBTableMBean table = getConnectionTable();
            // Disconnects are written before any connect, each group in one editRows call.
            if (!disconnect.isEmpty()) {
                table.editRows(disconnect.toArray(new MoAttributeList[0]));
            }
            if (!connect.isEmpty()) {
                // Several links need segmentation; with no link left connected, one is connected
                // before segmentation is switched on.
                if (assigned.size() > 1 && !isSegmentationEnabled()) {
                    // This counts the links still connected after the disconnects. With 1
                    // connected and 1 disconnected it is 0, so one new link is connected alone
                    // first.
                    if (connected.size() - disconnect.size() <= 0) {
                        // The link is removed from connect so that it is not sent twice.
                        table.editRows(new MoAttributeList[] { connect.remove(0) });
                    }
                    MgtUtil.getInstance().setAttribute(getStatusAndConfigMoid(), "EnableSegmentation",
                            new AxxEnum(ENABLED, "ENABLE_STATUS"));
                }
                if (!connect.isEmpty()) {
                    table.editRows(connect.toArray(new MoAttributeList[0]));
                }
            }
        } catch (Exception e) {
            log.error("Unable to save the radio links of the RL-IME", e);
            appContext.showErrorDialog("Unable to save the radio links: " + e.getMessage());
        }
        // The data is read again even after a failure, so the tables show the state of the node.
        reloadData();
    }

    private MoAttributeList command(String link, int command) {
        MoAttributeList entry = new MoAttributeList(linkRows.get(link));
        entry.add(new Attribute("Command", command));
        return entry;
    }

    private Set<String> getAssigned() {
        Set<String> assigned = new HashSet<String>();
        AxxTableModel model = transferPanel.getModelB();
        for (int i = 0; i < model.getRowCount(); i++) {
            assigned.add(String.valueOf(model.getValueAt(i, 0)));
        }
        return assigned;
    }

    /**
     * Reads the RL-IME and its packet links and fills both tables.
     */
    protected void reloadData() {
        // Nothing can be read before the owner is set.
        if (ownerMoid == null) {
            return;
        }
        String mocMoi = "";
        final List<String> available = new ArrayList<String>();
        final List<String> assigned = new ArrayList<String>();
        // Cleared before reading, so a failed read leaves empty tables and maxLinks 0, not old
        // data.
        linkRows.clear();
        connected.clear();
        maxLinks = 0;
        try {
            ManagementServer server = MgtUtil.getInstance().getMgtService();
            mocMoi = String.valueOf(server.getAttribute(ownerMoid, "MocMoi"));
            Object links = server.getAttribute(getStatusAndConfigMoid(), "NumberOfSupportedLinks");
            // A count that is not an Integer allows one link.
            maxLinks = links instanceof Integer ? ((Integer) links).intValue() : 1;

            String thisIndex = getIndex(ownerMoid.getObjectId().getId());
            AxxIterator<?> it = getConnectionTable().getRowIterator(FIELDS);
            while (it.hasNext()) {
                MoAttributeList row = (MoAttributeList) it.next();
                // rows of other RL-IMEs are left out
                if (!thisIndex.equals(getIndex(String.valueOf(row.getValue("ImGroupIndx"))))) {
                    continue;
                }
                String link = String.valueOf(row.getValue("IfNamePacketLink"));
                linkRows.put(link, row.getMOID());
                Object status = row.getValue("OperStatus");
                // Any other status, or a value that is not an AxxEnum, makes the link available.
                if (status instanceof AxxEnum && ((AxxEnum) status).value() == OPER_STATUS_CONNECTED) {
                    connected.add(link);
                    assigned.add(link);
                } else {
                    available.add(link);
                }
            }
            it.close();
        } catch (Exception e) {
            log.error("Unable to read the radio links of the RL-IME", e);
        }

        final String heading = mocMoi + " - Configure Radio Links";
        // The models are replaced on the event thread; the lists are final so the Runnable can use
        // them.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                transferPanel.setModelA(toModel(available));
                transferPanel.setModelB(toModel(assigned));
                showLoaded(heading);
            }
        });
    }

    private AxxTableModel toModel(List<String> links) {
        AxxTableModel model = new AxxTableModel();
        for (String link : links) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put(COLUMN, link);
            model.add(row);
        }
        model.setMonitorAdd(true);
        return model;
    }

    private boolean isSegmentationEnabled() {
        try {
            AxxEnum enabled = (AxxEnum) MgtUtil.getInstance().getAttribute(getStatusAndConfigMoid(), "EnableSegmentation");
            AxxEnum status = (AxxEnum) MgtUtil.getInstance().getAttribute(getStatusAndConfigMoid(), "SegmentationStatus");
            // where segmentation is not supported there is nothing to switch on
            return (enabled != null && enabled.value() == ENABLED)
                    || (status != null && status.value() == SEGMENTATION_NOT_SUPPORTED);
        } catch (Exception e) {
            // When the state cannot be read, segmentation is taken as enabled, so save does not
            // switch it on.
            log.warn(e);
            return true;
        }
    }

    private MOID getStatusAndConfigMoid() {
        return new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLImeStatusAndConfig",
                "RLImeStatusAndConfig." + ownerMoid.getObjectId().toString(), ownerMoid.getResourceId());
    }

    private AxxMBTableMBean getConnectionTable() throws Exception {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        TableRef ref = (TableRef) server.getAttribute(ownerMoid, "RLIMELinkConnectionTable");
        return (AxxMBTableMBean) MBeanProxy.createInstance(ref.getMoid(), server);
    }

    /**
     * The index is the text after the last '.' or ':', for example "RL-IME:2" and "x.y.2" give
     * "2".
     */
    private static String getIndex(String id) {
        // With neither '.' nor ':', both indexes are -1 and the whole id is the index, e.g. "7"
        // gives "7".
        return id.substring(Math.max(id.lastIndexOf('.'), id.lastIndexOf(':')) + 1);
    }
}
