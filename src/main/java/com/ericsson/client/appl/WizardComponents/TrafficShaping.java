package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.fa.ethernet_bridge.utils.EthernetQoSUtil;

import java.util.ArrayList;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

/**
 * This components represents Port Based Reserved in Port Queueing for Traffic Shaping
 * 
 *
 */
public class TrafficShaping extends AbstractOverviewComponent implements IMC {
    private static final long serialVersionUID = -6460210043542049775L;

    protected int portId;
    protected String connectedInterface;
    protected Lazy<AxxEnum> shaping;
    protected AxxStepDouble trafficShapingCir;
    protected Lazy<AxxEnum> trafficShapingCbs;
    protected String lagUsage;
    protected String lagName;
    protected boolean isTrafficShapingSupported = false;

    /**
     * Public no-arg instance starts unconfigured and has no MOID or lazy values; getters on it
     * would fail.
     */
    public TrafficShaping() {
        currentState = ConfigState.UNCONFIGURED;
    }

    /**
     * Gets the port ID.
     * @return Port ID.
     */
    public int getPortId() {
        return portId;
    }

    /**
     * Gets the connected interface.
     * @return Connected interface.
     */
    public String getConnectedInterface() {
        return connectedInterface;
    }

    public AxxEnum getShaping() {
        // Returns a clone so edits only take effect through setShaping, which also signals
        // memberChanged.
        return (AxxEnum)shaping.get().clone();
    }

    public void setShaping(AxxEnum shaping) {
        // memberChanged must follow every setter so listeners see the pending change.
        this.shaping.set((AxxEnum)shaping.clone());
        memberChanged();
    }

    public AxxStepDouble getTrafficShapingCir() {
        return trafficShapingCir;
    }

    public void setTrafficShapingCir(AxxStepDouble trafficShapingCir) {
        // The CIR object is stored and returned as is, unlike shaping and CBS which are cloned.
        this.trafficShapingCir = trafficShapingCir;
        memberChanged();
    }

    public AxxEnum getTrafficShapingCbs() {
        return (AxxEnum)trafficShapingCbs.get().clone();
    }

    public void setTrafficShapingCbs(AxxEnum trafficShapingCbs) {
        this.trafficShapingCbs.set((AxxEnum)trafficShapingCbs.clone());
        memberChanged();
    }

    /**
     * Gets the LAG usage.
     * @return LAG usage.
     */
    public String getLagUsage() {
        return lagUsage;
    }

    /**
     * Gets the LAG name.
     * @return LAG name.
     */
    public String getLagName() {
        return lagName;
    }

    public boolean getIsTrafficShapingSupported() {
        return isTrafficShapingSupported;
    }

    /**
     * Creating a Traffic Shaping
     * @param moid MOID of a Traffic Shaping
     * @param moi MOI of a Traffic Shaping
     * @param portId Port ID of a Traffic Shaping
     * @param connectedInterface Connected interface of a Traffic Shaping
     * @param shaping Shaping setting of a Traffic Shaping
     * @param trafficShapingCir Traffic Shaping setting of a Traffic Shaping
     * @param trafficShapingCbs Traffic Shaping setting of a Traffic Shaping
     * @param lagUsage Lag usage setting of a Traffic Shaping
     * @param lagName Lag name setting of a Traffic Shaping
     * @param isTrafficShapingSupported Whether traffic shaping is supported
     */
    private TrafficShaping(MOID moid, String moi, int portId,
            String connectedInterface, AxxEnum shaping,
            AxxStepDouble trafficShapingCir, AxxEnum trafficShapingCbs,
            String lagUsage, String lagName, boolean isTrafficShapingSupported) {
        super(moid, moi, "Switch Port " + portId, ConfigState.COMMITED);
        this.portId = portId;
        this.connectedInterface = connectedInterface;
        // Values from the table row are wrapped as already-known lazy values, so no further load
        // is needed.
        this.shaping = new LazyDummy<AxxEnum>(shaping);
        this.trafficShapingCir = trafficShapingCir;
        this.trafficShapingCbs = new LazyDummy<AxxEnum>(trafficShapingCbs);
        this.lagUsage = lagUsage;
        this.lagName = lagName;
        this.isTrafficShapingSupported = isTrafficShapingSupported;
    }

    /**
     * Gets the traffic shaping instance of a port.
     * @param portId This value depicts the Port ID. It must be greater than zero.
     * @return Instance.
     */
    public static TrafficShaping getByPortId(int portId) {
        // Assumes the cached list is ordered by port with no gaps: port 1 is index 0. Port 0, an
        // unknown port, or an empty list throws IndexOutOfBoundsException.
        return getAll().get(portId - 1);
    }


    /**
     * Save changes to the selected instance.
     */
    @Override
    public boolean commitDo() throws OperationException, MBeanException {
        // Shaping is always saved; the rate and burst size only when shaping is value 1, so they
        // are left untouched on the node when shaping is off.
        save(moid, "Shaping", shaping.get());
        //Save the parameters only when Shaping is enable (1)
        if (shaping.get().value() == 1){
            save(moid, "CommittedInformationRate", trafficShapingCir);
            save(moid, "CommittedBurstSize", trafficShapingCbs.get());
        }
        return true;
    }


    /**
     * Gets the traffic shaping instances or empty if unavailable.
     * @return List of instances.
     */
    public static synchronized List<TrafficShaping> getAll() {
        // The cached list is reused when non-empty; an empty result is recomputed on every call.
        List<TrafficShaping> trafficShapingList = Cake.list();
        if (trafficShapingList.size() > 0)
            return trafficShapingList;
        try {
            MOIDList swtichPortQoSMoids = search(
                    "com.ericsson.mlne.im.fa.ethernet_bridge.SwitchPortConfigureQoS",
                    "Switch Port:*");
            // The flag comes from the first switch port QoS MOID; no match leaves the list empty.
            if (swtichPortQoSMoids.size() == 0)
                return trafficShapingList;
            Boolean isExtendedBufferSupportedOnAnyLan = (Boolean)load(swtichPortQoSMoids.get(0), "IsExtendedBufferSupportedOnAnyLAN");
            Boolean isNewMibQoSSupported = EthernetQoSUtil.isNewQoSMibSupported();
            // Rows are loaded only with extended buffer support and without the new QoS MIB;
            // otherwise the list stays empty. A null flag would throw on unboxing.
            if (isExtendedBufferSupportedOnAnyLan && (!isNewMibQoSSupported) ) {
                loadExistingTrafficShapingList(trafficShapingList, swtichPortQoSMoids.get(0));
            }

        } catch (OperationException e) {
            log.error(e);
        } catch (MBeanException e) {
            log.error(e);
        }
        return trafficShapingList;
    }

    /**
     * Loading Traffic Shaping MOs from existing Switch Port QoS
     * @param list List of Traffic Shaping to be filled
     * @param swtichPortQoSMoid MOID of the Switch Port QoS
     */
    private static void loadExistingTrafficShapingList(
            List<TrafficShaping> list,
            MOID swtichPortQoSMoid) {
        try {
            TableRef trafficShapingTableRef = (TableRef)load(swtichPortQoSMoid, "SwitchPortTrafficShapingTable");
            AxxMBTableMBean trafficShapingTabMBean = (AxxMBTableMBean)MBeanProxy.createInstance(trafficShapingTableRef.getMoid(), MgtUtil.getInstance().getMgtService());
            AxxIterator<?> trafficShapingTabIterator = trafficShapingTabMBean.getRowIterator(new String[] {
                    "PortID",
                    "Interface",
                    "Shaping",
                    "CommittedInformationRate",
                    "CommittedBurstSize",
                    "LAGUsage",
                    "LAGName"
            });

            while (trafficShapingTabIterator.hasNext()) {
                // Rows are fetched one at a time; an empty batch is skipped.
                Object[] row = trafficShapingTabIterator.next_n(1);
                if (row.length > 0) {
                    MoAttributeList trafficShapingAttrList = (MoAttributeList) row[0];
                    MOID trafficShapingTabMoid = trafficShapingAttrList.getMOID();
                    int portId = trafficShapingAttrList.getAttribute("PortID").getIntValue();
                    // The MOI is the port number as text, and the display name becomes "Switch
                    // Port <n>".
                    String moi = portId + "";
                    String connectedInterface = (String)trafficShapingAttrList.getAttribute("Interface").getValue();
                    AxxEnum shaping = (AxxEnum)trafficShapingAttrList.getAttribute("Shaping").getValue();
                    AxxStepDouble trafficShapingCir = (AxxStepDouble)trafficShapingAttrList.getAttribute("CommittedInformationRate").getValue();
                    AxxEnum trafficShapingCbz = (AxxEnum)trafficShapingAttrList.getAttribute("CommittedBurstSize").getValue();
                    // LAG usage is kept only as the enum label text.
                    String lagUsage = ((AxxEnum)trafficShapingAttrList.getAttribute("LAGUsage").getValue()).getLabel();
                    String lagName = (String)trafficShapingAttrList.getAttribute("LAGName").getValue();
                    TrafficShaping trafficShaping = new TrafficShaping(trafficShapingTabMoid, moi, portId, connectedInterface, shaping, trafficShapingCir, trafficShapingCbz, lagUsage, lagName, true);
                    list.add(trafficShaping);
                }
            }
          } catch (OperationException e) {
              log.error(e);
          } catch (MBeanException e) {
              log.error(e);
          } catch (ClassNotFoundException e) {
              log.error(e);
        }
    }

    @Override
    public Overviewable getParent() {
        // The list is always empty here, so this method always returns null.
        List<Layer2Connection> vlanWithPort = new ArrayList<Layer2Connection>();
        if (vlanWithPort.size() == 1) {
            Layer2Connection vlan = vlanWithPort.get(0);
            String lbl = String.format("%s (%d)",
                    vlan.getName().length() <= 0 ? "VLAN" : vlan.getName(),
                    vlan.getId().value());
            MockOverviewable mo = MockOverviewable.mocked(lbl, ConfigState.COMMITED);
            mo.setDoubleSize(true);
            return mo;
        }
        if (vlanWithPort.size() > 1) {
            MockOverviewable mo = MockOverviewable.mocked("VLANs", ConfigState.COMMITED);
            mo.setDoubleSize(true);
            return mo;
        }
        return null;
    }

    /** not implemented */
    @Override
    public String getSummaryData() {
        return "Traffic Shapping Dummy";
    }

    /** not implemented */
    @Override
    public String getCommitFinishedInformation() {
        return null;
    }

    /** not implemented */
    @Override
    public String[] getTasks() {
        return null;
    }

}
