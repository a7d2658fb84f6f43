/*
 * Presents the LAN-DCN interface to the management layer: getters read values from the node's
 * resource or other managed objects and reshape them, and setConnectTo writes SiteLANUsage and
 * PullDownInterfaceUsage. getConnectTo and setConnectTo work as a pair: the getter offers a
 * restricted set of usage values based on the NPU class and the current SiteLANUsage, and the
 * setter maps the chosen value back to one or two attribute writes. When a write makes the LAN-DCN
 * interface appear or disappear, the code polls the SNMP ifEntry index table until the change
 * shows, then rewrites the index inside the form viewer's current address so the view follows the
 * new object. IPv4 and IPv6 configuration references are found by matching Ethernet-type ifTable
 * entries against DCN config table rows that have an address set. All of this runs on the
 * inherited resource, moid and context fields, and npuClass caches the NPU class once found.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.MLNEUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlne.im.MLNE;
import com.ericsson.mlne.im.common.interfaces.Interface;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.il.snmp.SnmpUtil;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.InstanceAlreadyExistsException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.ReflectionException;
import no.dravivio.mgt.db.DBErrorException;
import no.dravivio.mgt.impl.CachedResource;

/**
 * This class represent LanDcnInterface, which is an emulated interface. This is
 * the FunctionalAccess for the LAN-DCN interface of type LanDcn.
 */
public class LanDcnInterface extends Interface {

    private static final long serialVersionUID = -4784115516674569781L;

    /**
     * ifType value that getIfList compares each ifTable row against; only rows with this type
     * become candidate interface indexes.
     */
    private static final int ETHERNET_CSMACD = 6;

    /**
     * These names serve as SNMP table names in the table readers and as the prefix of the object
     * id in the IPv4/IPv6 configuration MOIDs; getIndexTable builds a table only for exactly these
     * two strings.
     */
    private static final String DCN_ETH_CFG_ENTRY = "xfDcnEthernetConfigEntry";
    private static final String DCN_IPV6_ETH_CFG_ENTRY = "xfDcnIPv6EthernetConfigEntry";

    /**
     * Largest unsigned 32-bit value; getSpeed treats a Speed reading equal to it as the signal to
     * fall back to HighSpeed.
     */
    private static final long NOT_USED_VALUE = 0xFFFFFFFFL;

    /**
     * Constructor.
     * 
     * @param info MLNE LanDcnInterface MBeanInfo.
     */
    public LanDcnInterface(final MBeanInfo info) {
        super(info);
    }

    /**
     * Get LAN DCN interface speed.
     * 
     * @return Object
     */
    public Object getSpeed() {
        Object tmpSpeed = resource.getAttribute(moid, "Speed");
        // A reading that is not a Long, such as a missing value or an error object, counts as
        // speed 0.
        long speed = (tmpSpeed instanceof Long) ? (Long) tmpSpeed : 0;
        // HighSpeed is taken as megabits and scaled to bits, e.g. HighSpeed 10000 gives
        // 10,000,000,000; if HighSpeed is 0 or not a Long, the value 4294967295 itself goes on to
        // the conversion.
        if (speed == NOT_USED_VALUE) {
            Object newSpeed = resource.getAttribute(moid, "HighSpeed");
            if (newSpeed instanceof Long && (Long) newSpeed != 0) {
                speed = (Long) newSpeed * 1000000;
            }
        }
        // The bit count goes to ValueConverter with a rounding argument of 2, and the method
        // returns whatever object appendZeroForOneDecimalFloat produces, not a plain number.
        float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);
        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
    }

    /**
     * Get MOC of this interface.
     * 
     * @return The MOC of this interface.
     */
    @Override
    public String getMoc() {
        // Both SITE-LAN and LAN map to LAN-DCN; null and every other class name pass through
        // unchanged.
        return super.getMoc() == null || !(super.getMoc().equals("SITE-LAN") || super.getMoc().equals("LAN")) ? super.getMoc() : "LAN-DCN";
    }

    /**
     * String represents the NPU class.
     */
    private String npuClass = null;

    /**
     * The method finds the NPU moid and get npu class name from it.
     * 
     * @return The NPU class.
     */
    private String getNpuClassName() {
        // A null result is not cached, so the module query repeats on each call until an NPU is
        // found.
        if (npuClass != null) {
            return npuClass;
        }
        final MOID npu = getNpu();
        npuClass = (npu == null) ? null : npu.getClassname();
        return npuClass;
    }

    /**
     * The method finds the NPU moid by querying the modules for the NPU index.
     * 
     * @return The first NPU moid found, or null if none.
     */
    private MOID getNpu() {
        // Modules are matched by a wildcard prefix with the NPU index as suffix, within this
        // interface's resource; if several match, the first one returned by queryMBeans is used.
        final long npuIndex = Util.getNpuIndex();

        final MOID searchNpuMoid = new MOID("com.ericsson.mlne.im.common.physical.Module", "*:" + npuIndex, resource.getRID());
        final MOIDList npuList = context.getManagementServer().queryMBeans(searchNpuMoid);
        return !npuList.isEmpty() ? npuList.get(0) : null;
    }

    /**
     * Returns Connect to attribute by implementing non-combining rules
     * included in site LAN attribute
     * 
     * @return the connect to value with its allowed values
     */
    public AxxEnum getConnectTo() {
        // A value-0 enum of the ETHERNET_LANDCNINTERFACE_USAGE type is built only to borrow its
        // labels, which are read from a clone of its constraint.
        final AxxEnum oldEnum = new AxxEnum(0, "ETHERNET_LANDCNINTERFACE_USAGE");
        final AxxEnumConstraint constraint = (AxxEnumConstraint) oldEnum.getConstraint().clone();

        AxxEnumConstraint newConstraint = new AxxEnumConstraint();
        
        // If the NPU is not one of the six listed classes, 514 is both the only offered and the
        // selected value, whatever SiteLANUsage holds; a null NPU MOID is passed to isInstanceOf
        // as it is.
        final MOID npuMoid = getNpu();
        if (!(MgtUtil.getInstance().getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU1_C") || //CN
                MgtUtil.getInstance().getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU1_D") || //CN
                MgtUtil.getInstance().getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU3_B") || //CN
                MgtUtil.getInstance().getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU_1002") || //cnx
                MgtUtil.getInstance().getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.NPU_1003") || //cnx
                MgtUtil.getInstance().getMgtService().isInstanceOf(npuMoid, "com.ericsson.mlne.im.barebone.npu.PNM_1001")) //cn x
                ) {
            newConstraint.addValue(514, constraint.getLabel(514), constraint.getLabel(514));
            return new AxxEnum(514, newConstraint);
        }
        
        
        // This object's SiteLANUsage and the PullDownInterfaceUsage of the linked
        // EthInterfaceStatusAndConfig object decide which values are offered below.
        final AxxEnum port = (AxxEnum) getAttribute("SiteLANUsage");
        final AttRef ethIfSC = (AttRef) getAttribute("EthInterfaceStatusAndConfig");
        final AxxEnum ifUsage = (AxxEnum) getAttribute(ethIfSC.getMoid(), "PullDownInterfaceUsage");

        // With no SiteLANUsage reading, the result is the same single value as for an unlisted
        // NPU.
        if (port == null) {
            newConstraint.addValue(514, constraint.getLabel(514), constraint.getLabel(514));
            return new AxxEnum(514, newConstraint);
        } else if (port.getValue().equals(2)) {
            newConstraint.addValue(513, constraint.getLabel(513), constraint.getLabel(513));
            newConstraint.addValue(514, constraint.getLabel(514), constraint.getLabel(514));
            return new AxxEnum(514, newConstraint);

        } else {
            // For any other SiteLANUsage the choices start from the interface usage constraint,
            // and 514 is removed and re-added so it appears once with the label of the LAN-DCN
            // usage type. Value 1 selects 513, value 3 selects the current PullDownInterfaceUsage,
            // and any other value falls through to return null.
            newConstraint = (AxxEnumConstraint) ifUsage.getConstraint().clone();
            newConstraint.removeValue(514);
            newConstraint.addValue(514, constraint.getLabel(514), constraint.getLabel(514));

            if (port.getValue().equals(1)) {
                return new AxxEnum(513, newConstraint);
            } else if (port.getValue().equals(3)) {
                return new AxxEnum(((Integer) ifUsage.getValue()).intValue(), newConstraint);
            }
        }
        return null;

    }

    /**
     * Set Connect to attribute by implementing non-combining rules included in
     * site LAN usage
     * 
     * @param connectTo
     *            The connect to to set.
     */
    public void setConnectTo(final AxxEnum connectTo) {
        // All three reads happen before any write, so each condition below tests the original
        // SiteLANUsage and interface usage; for any starting combination at most one of the three
        // blocks runs. port and ethIfSC are dereferenced without a null check, so both must be
        // present.
        final AxxEnum port = (AxxEnum) getAttribute("SiteLANUsage");
        final AttRef ethIfSC = (AttRef) getAttribute("EthInterfaceStatusAndConfig");
        final AxxEnum ifUsage = (AxxEnum) getAttribute(ethIfSC.getMoid(), "PullDownInterfaceUsage");

        // From SiteLANUsage 2, choosing 513 switches the mode to 3, deletes the object the viewer
        // shows from the container database, waits for a LAN-DCN row in ifEntry and puts the new
        // index into the viewer address. On timeout the warning is logged and the mode change
        // stays, with the viewer left on the old address.
        if (port.getValue().equals(2) && connectTo.getValue().equals(513)) { // Port
                                                                             // LAN
                                                                             // to
                                                                             // DCN

            setAttribute(moid, new Attribute("SiteLANUsage", 3));
            final MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
            final Address address = view.getAddress();
            resource.getContainerDB().delete(address.getMOID());

            String complete = address.toString();
            String replace;
            try {
                replace = waitForLanDcnToEmerge();
            } catch (final Exception e) {
                Logger.getLogger().warn(e);
                return;
            }
            // The old index is the text after "LAN-DCN" plus one separator character, up to the
            // comma before the resource id; e.g. "LAN-DCN:7,R", where R is the resource id, yields
            // "7". If either marker is absent, substring throws, and String.replace swaps every
            // occurrence of the old text, not only this one.
            final String toBeReplaced = complete.substring(complete.indexOf("LAN-DCN") + "LAN-DCN".length() + 1, complete.indexOf("," + moid.getResourceId().getId()));
            complete = complete.replace(toBeReplaced, replace);
            final Address newAddr = new Address(complete);
            view.setAddress(newAddr);
        }

        // SiteLANUsage 1, or 3 with interface usage 513: choosing 514 returns to mode 2 and
        // refreshes the view, and choosing 513 changes nothing. Any other value becomes the new
        // interface usage, written directly in mode 3, or in mode 1 only after switching to mode 3
        // and waiting for the LAN-DCN interface.
        if (port.getValue().equals(1) || (port.getValue().equals(3) && ifUsage.getValue().equals(513))) { // Port
                                                                                                          // DCN

            if (connectTo.getValue().equals(514)) {
                setAttribute(moid, new Attribute("SiteLANUsage", 2));
                refreshLANDCN();
            } else if (!connectTo.getValue().equals(513)) {
                if (port.getValue().equals(3)) { // NO-DCN
                    setAttribute(ethIfSC.getMoid(), new Attribute("PullDownInterfaceUsage", new AxxEnum(((Integer) connectTo.getValue()).intValue())));

                } else {
                    setAttribute(moid, new Attribute("SiteLANUsage", 3));

                    final MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
                    final Address address = view.getAddress();
                    resource.getContainerDB().delete(address.getMOID());

                    String complete = address.toString();
                    String replace;
                    try {
                        replace = waitForLanDcnToEmerge();
                    } catch (final Exception e) {
                        Logger.getLogger().warn(e);
                        return;
                    }
                    final String toBeReplaced = complete.substring(complete.indexOf("LAN-DCN") + "LAN-DCN".length() + 1, complete.indexOf("," + moid.getResourceId().getId()));
                    complete = complete.replace(toBeReplaced, replace);
                    final Address newAddr = new Address(complete);

                    // In the mode-1 path, the usage is written on the EthInterfaceStatusAndConfig
                    // of the first LAN-DCN object found after the switch, not on this object's own
                    // link, and the viewer moves to the new address only after that write; an
                    // empty query result makes get(0) throw.
                    final MOID lanDcnSearchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.LanDcnInterface", "LAN-DCN:*", resource.getRID());
                    final MOIDList moids = MgtUtil.getInstance().getMgtService().queryMBeans(lanDcnSearchMoid);
                    final AttRef ethIfcMoid = (AttRef) getAttribute(moids.get(0), "EthInterfaceStatusAndConfig");
                    setAttribute(ethIfcMoid.getMoid(), new Attribute("PullDownInterfaceUsage", new AxxEnum(((Integer) connectTo.getValue()).intValue())));

                    view.setAddress(newAddr);
                }

            }
        }

        // SiteLANUsage 3 with any other interface usage: 513 only resets the usage to 513, while
        // 514 also resets it, then returns to mode 2 and refreshes the view; other values change
        // nothing.
        if (port.getValue().equals(3) && !ifUsage.getValue().equals(513)) { // No
                                                                            // DCN

            if (connectTo.getValue().equals(513)) {
                setAttribute(ethIfSC.getMoid(), new Attribute("PullDownInterfaceUsage", new AxxEnum(513)));
            } else if (connectTo.getValue().equals(514)) {
                setAttribute(ethIfSC.getMoid(), new Attribute("PullDownInterfaceUsage", new AxxEnum(513)));
                setAttribute(moid, new Attribute("SiteLANUsage", 2));
                refreshLANDCN();
            }

        }

    }

    /**
     * Method waits until the LAN DCN interface had emerged on the node. If the
     * LAN DCN interface doesn't emerge before 60 sec, it throws an exception.
     * 
     * @return The LAN DCN index.
     * @throws Exception thrown if DCN interface doesn't emerge
     */
    private String waitForLanDcnToEmerge() throws Exception {
        // The SNMP adapter comes from the wrapped resource when it is a CachedResource, else from
        // the resource itself; either one must be an SnmpResource or the cast throws
        // ClassCastException.
        SnmpAdapter snmpAdapter = null;
        if (resource instanceof CachedResource) {
            snmpAdapter = ((SnmpResource) ((CachedResource) resource).getResourceImpl()).getAdapter();
        } else {
            snmpAdapter = ((SnmpResource) resource).getAdapter();
        }

        SnmpTable table = snmpAdapter.getIndexTable("ifEntry", null);
        int i;
        final StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
        long index;
        String idx;
        boolean lanDcnEmerge = false;
        String lanDcnIndex = "*";
        final Date dateStarted = new Date();
        // Each pass reads every row's first column as a long interface index and stops at the
        // first one the helper marks as LAN-DCN. After a hit the elapsed-time check, one 200 ms
        // sleep and one more table read still run before the loop ends, so a hit found after 60000
        // ms still throws.
        do {
            for (i = 0; i < table.getRowCount(); i++) {
                idx = (String) table.getValueAt(i, 0);
                // A first-column value that is not a decimal number makes parseLong throw
                // NumberFormatException, which ends the wait.
                index = Long.parseLong(idx);
                if (helper.isLanDcnIfIdx(index)) {
                    lanDcnIndex = index + "";
                    lanDcnEmerge = true;
                    break;
                }
            }

            if ((Calendar.getInstance().getTimeInMillis() - dateStarted.getTime()) > 60000) {
                throw new Exception("Timout! LAN-DCN has not emerged!");
            }
            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (final InterruptedException e) {
            }
            table = snmpAdapter.getIndexTable("ifEntry", null);
        } while (!lanDcnEmerge);

        return lanDcnIndex;
    }

    /**
     * Method waits until LAN DCN interface disappears from the node. If the LAN
     * DCN interface doesn't disappear before 60 sec it throws an exception.
     * 
     * @return The SITE-LAN index.
     * @throws Exception thrown if LAN DCN interface doesn't disappear
     */
    private String waitForLanDcnToDisappear() throws Exception {
        // The adapter lookup and the 200 ms / 60 s polling match waitForLanDcnToEmerge, but the
        // loop ends only after a pass that finds no LAN-DCN index, and only once some SITE-LAN
        // index has been seen.
        SnmpAdapter snmpAdapter = null;
        if (resource instanceof CachedResource) {
            snmpAdapter = ((SnmpResource) ((CachedResource) resource).getResourceImpl()).getAdapter();
        } else {
            snmpAdapter = ((SnmpResource) resource).getAdapter();
        }

        SnmpTable table = snmpAdapter.getIndexTable("ifEntry", null);
        int i;
        final StaticSnmpIdxHelper helper = StaticSnmpIdxHelper.instance();
        long index;
        String idx;
        boolean lanDcnExisting = true;
        String siteLanIndex = "*";
        final Date dateStarted = new Date();
        do {
            boolean lanDcnFound = false;
            for (i = 0; i < table.getRowCount(); i++) {
                idx = (String) table.getValueAt(i, 0);
                index = Long.parseLong(idx);
                // siteLanIndex is not reset per pass, so it holds the last SITE-LAN index seen in
                // any pass; "*" means none seen yet and keeps the loop going.
                if (helper.isSiteLanIfIdx(index)) {
                    siteLanIndex = index + "";
                }
                if (helper.isLanDcnIfIdx(index)) {
                    lanDcnFound = true;
                }
            }

            lanDcnExisting = lanDcnFound || siteLanIndex.equals("*");
            if ((Calendar.getInstance().getTimeInMillis() - dateStarted.getTime()) > 60000) {
                throw new Exception("Timout! LAN-DCN has not disappeared!");
            }
            try {
                TimeUnit.MILLISECONDS.sleep(200);
            } catch (final InterruptedException e) {
            }
            table = snmpAdapter.getIndexTable("ifEntry", null);
        } while (lanDcnExisting);

        return siteLanIndex;
    }

    /**
     * Read the SiteLAN (ref to data interface)
     * 
     * @return reference to the first row of the ethernet config table, or null
     */
    public AttRef getSiteLAN() {
        // The table object named by EthernetConfigTable is opened through a management server
        // proxy, and only the Speed column is requested. The result is a reference to the first
        // row's MOID, null for an empty table, and also null after a ClassNotFoundException from
        // these calls is logged.
        final MOID ethernetConfigTableRef = (MOID) resource.getAttribute(moid, "EthernetConfigTable");

        AxxMBTableMBean entries;
        try {
            final ServiceLocator locator = ServiceLocator.getInstance();
            final ManagementServer managementServer = (ManagementServer) locator.lookup("ManagementServer", true);
            entries = (AxxMBTableMBean) MBeanProxy.createInstance(ethernetConfigTableRef, managementServer);
            final String[] cols = { "Speed" };
            final AxxIterator<?> iter = entries.getRowIterator(cols);
            while (iter.hasNext()) {
                final Object[] o = iter.next_n(1);
                if (o.length > 0) {
                    final MoAttributeList atts = (MoAttributeList) o[0];
                    // This local moid shadows the field of the same name.
                    final MOID moid = atts.getMOID();
                    return new AttRef(moid);
                }
            }
        } catch (final ClassNotFoundException e) {
            Logger.getLogger().warn(e);
            return null;
        }
        return null;
    }

    /**
     * Read the ethernetSwitchPort referred to by the
     * PullDownInterfaceUsage-value.
     * 
     * @return the Ref to the available port.
     */

    public AttRef getEthernetSwitchPort() {
        // The EthInterfaceStatusAndConfig MOID reuses this object's object id, and its
        // PullDownInterfaceUsage is read as an Integer and used as the switch port number, e.g.
        // usage 3 gives "Switch Port:3". A null reading gives "Switch Port:null", and no check is
        // made that the port exists.
        final MOID ethInterfaceStatusAndConfigMoid = new MOID("com.ericsson.mlne.im.fa.ethernet.EthInterfaceStatusAndConfig", this.moid.getObjectId().getId(), resource.getRID());
        final Integer portId = (Integer) resource.getAttribute(ethInterfaceStatusAndConfigMoid, "PullDownInterfaceUsage");

        final MOID moid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort", "Switch Port:" + portId, resource.getRID());
        return new AttRef(moid);

    }

    /**
     * Read the ethernetSwitchPort portRole attribute.
     * 
     * @return the port role, or "N/A" if it can't be read.
     */
    public AxxEnum getPortRole() {
        final MOID switchPortMoid = getEthernetSwitchPort().getMoid();
        try {
            // Any failure, including a non-AxxEnum value or a null port role, is logged and shown
            // as "N/A".
            final AxxEnum portRole = (AxxEnum) MgtUtil.getInstance().getAttribute(switchPortMoid, "PortRole");
            final AxxEnumConstraint portRoleCons = EthernetUtil.getConfigAndStatusPortRoleConstraint(portRole.value());
            return new AxxEnum(portRole.value(), portRoleCons);
        } catch (final Exception e) {
            Logger.getLogger().error(e);
            return new AxxEnum("N/A");
        }
    }

    /**
     * fetch the EthernetConfigIPv4Entry attribute.
     * 
     * @return The EthernetConfigIPv4Entry.
     */
    public AttRef getEthernetIPv4ConfigEntry() {
        // The object id joins the table name and the interface index from getIndex, e.g.
        // "xfDcnEthernetConfigEntry:5"; it ends in an empty index when no Ethernet interface is
        // listed.
        return new AttRef(new MOID("com.ericsson.mlne.im.EthernetIPv4Configuration", DCN_ETH_CFG_ENTRY + ":" + getIndex(DCN_ETH_CFG_ENTRY), moid.getResourceId()));
    }

    /**
     * fetch the EthernetConfigIPv6Entry attribute.
     * 
     * @return The EthernetConfigIPv6Entry.
     */
    public AttRef getEthernetIPv6ConfigEntry() {
        return new AttRef(new MOID("com.ericsson.mlne.im.EthernetIPv6Configuration", DCN_IPV6_ETH_CFG_ENTRY + ":" + getIndex(DCN_IPV6_ETH_CFG_ENTRY), moid.getResourceId()));
    }

    /**
     * Refresh LAN-DCN moid
     */
    private void refreshLANDCN() {
        // Unlike setConnectTo, the shown object is not deleted first; the new address object is
        // created in the container database before the viewer switches to it. Creation errors are
        // only logged and the address still changes, while a timeout prints the stack trace and
        // leaves the view as it was.
        final MLCraftFormViewer view = (MLCraftFormViewer) ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
        final Address address = view.getAddress();
        String complete = address.toString();
        String replace;
        try {
            replace = waitForLanDcnToDisappear();
        } catch (final Exception e1) {
            e1.printStackTrace();
            return;
        }
        // The old LAN-DCN index is cut out of the address as in setConnectTo, and the SITE-LAN
        // index takes its place.
        final String toBeReplaced = complete.substring(complete.indexOf("LAN-DCN") + "LAN-DCN".length() + 1, complete.indexOf("," + moid.getResourceId().getId()));
        complete = complete.replace(toBeReplaced, replace);
        final Address newAddr = new Address(complete);
        final MOID newMoid = newAddr.getMOID();
        try {
            resource.getContainerDB().create(newMoid);
        } catch (final InstanceAlreadyExistsException e) {
            Logger.getLogger().warn(e);
        } catch (final InstanceNotFoundException e) {
            Logger.getLogger().warn(e);
        } catch (final DBErrorException e) {
            Logger.getLogger().warn(e);
        } catch (final ReflectionException e) {
            Logger.getLogger().warn(e);
        } catch (final MBeanException e) {
            Logger.getLogger().warn(e);
        }

        view.setAddress(newAddr);

    }

    /*
     * Returns the SiteLANUsage value; if it is not available, the only value
     * offered is 2.
     */
    public AxxEnum getSiteLANUsage() {
        // "Not available" covers both a null reading and an AttributesNullValueException returned
        // as the value. In that case mode 2 is the only offered and selected value, with its label
        // taken from the ETHERNET_DCN_MODE type; otherwise the value must be an Integer and keeps
        // that type's full constraint.
        final Object o = resource.getAttribute(moid, "SiteLANUsage");
        final AxxEnum oldEnum = new AxxEnum(0, "ETHERNET_DCN_MODE");
        final AxxEnumConstraint constraint = (AxxEnumConstraint) oldEnum.getConstraint().clone();

        final AxxEnumConstraint newConstraint = new AxxEnumConstraint();
        if ((o == null) || (o instanceof AttributesNullValueException)) {
            newConstraint.addValue(2, constraint.getLabel(2), constraint.getLabel(2));
            return new AxxEnum(2, newConstraint);
        }

        final Integer mode = (Integer) o;
        return new AxxEnum(mode.intValue(), "ETHERNET_DCN_MODE");

    }

    @Override
    public String getHelpContext() {
        // The first check wins: either of the first two node types gives no help context even when
        // CN_R2 is present. CN_R2 gives a context only when none of the four excluded types is
        // also present.
        if (MLNEUtil.getType().contains(MLNE.NodeType.CN_810) || MLNEUtil.getType().contains(MLNE.NodeType.CN_810_R2)) {
            return null;
        } else

        if (MLNEUtil.getType().contains(MLNE.NodeType.CN_R2) && !MLNEUtil.getType().contains(MLNE.NodeType.ML6651_1) && !MLNEUtil.getType().contains(MLNE.NodeType.ML6651_2)
                && !MLNEUtil.getType().contains(MLNE.NodeType.ML6366_1) && !MLNEUtil.getType().contains(MLNE.NodeType.ML6366_4)) {
            return "MLCN510_R2";
        } else {
            return null;
        }

    }

    /**
     * Returns true if node type is CN-X-10
     * 
     * @return Boolean
     */
    public Boolean getIsCNX10() {
        // Resolves the network element that owns this object and leaves the type test to MMUUtil.
        final MOID neMOID = MgtUtil.getInstance().getNe(moid);
        final Boolean isCnx = MMUUtil.isCNX10(neMOID);
        return isCnx;
    }

    /**
     * Returns true if node type is CN 210 or CN 510
     * 
     * @return Boolean
     */
    public Boolean getIsCN210_510() {
        // Same network element lookup as getIsCNX10, with a different MMUUtil test.
        final MOID neMOID = MgtUtil.getInstance().getNe(moid);
        final Boolean isCnx = MMUUtil.isCN210_510(neMOID);
        return isCnx;
    }

    /**
     * Returns true if connected port is validated.
     * 
     * @return Boolean
     */
    public Boolean getIsConnectedPortValidated() {
        try {
            // Only the first BridgeConfigAndStatus object on this resource counts, and the port
            // counts as validated when provider bridging is not supported. Any exception,
            // including an empty query or a null value failing to unbox, yields false.
            final MOID bridgeMoid = context.getManagementServer().queryMBeans(new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.BridgeConfigAndStatus", "*", moid.getResourceId())).get(0);
            final Boolean providerBridgeSupported = (Boolean) MgtUtil.getInstance().getAttribute(bridgeMoid, "ProviderBridgeSupported");
            return !providerBridgeSupported;
        } catch (final Exception e) {
            return false;
        }
    }

    /**
     * Util method for returning support for IPv4 loopback
     * 
     * @return boolean
     */
    public boolean getIsIPv4LoopbackSupported() {
        final MOID neMOID = MgtUtil.getInstance().getNe(this.moid);
        boolean res = false;
        try {
            // A failed read keeps the default false, and a null value fails to unbox inside the
            // try, which is swallowed too.
            res = (Boolean) MgtUtil.getInstance().getAttribute(neMOID, "IsIPv4LoopbackSupported");
        } catch (final Exception e) {
        }
        return res;
    }

    /**
     * To check if menu item association must be displayed or not based on
     * conditions. This is a getter for attributes having dynamic MenuItem
     * Display Condition.
     * 
     * @return the evaluated enumSet for the menu item display.
     */
    public EnumSet<EthernetInterface.EthIfMenuItemDisplayConditions> getMenuItemDisplayCondition() {
        // Starting from EMPTY means the set always has at least one member before the switch-port
        // items for this object are added.
        final EnumSet<EthernetInterface.EthIfMenuItemDisplayConditions> lanDcnIfMenuItemDisplay = EnumSet.of(EthernetInterface.EthIfMenuItemDisplayConditions.EMPTY);

        lanDcnIfMenuItemDisplay.addAll(EthernetUtil.getSwitchPortMenuItems(this.moid));
        return lanDcnIfMenuItemDisplay;
    }

    /**
     * Name of the only column in tables built by buildIndexTable.
     */
    private static final String INDEX_VALUE = "instance";

    private SnmpResource getSnmpResource() {
        // The SNMP resource comes from SnmpUtil, not from this object's resource field as in the
        // two wait methods.
        return (SnmpResource) SnmpUtil.getSnmpResource();
    }

    private SnmpTable getSnmpTable(final String tableOid, final String[] columnOids, final int rows, final Object context) {
        final SnmpAdapter snmpAdapter = getSnmpResource().getAdapter();

        return snmpAdapter.getTable(tableOid, columnOids, rows, context);
    }

    private SnmpTable getIfTable() {
        // All three table readers ask for up to 999 rows with a null context.
        return getSnmpTable("ifTable", new String[] { "ifIndex", "ifType" }, 999, null);
    }

    private SnmpTable getDcnEthernetConfigTable() {
        return getSnmpTable(DCN_ETH_CFG_ENTRY,
                new String[] { "ifIndex", "xfDcnEthernetConfigIpAddr", "xfDcnEthernetConfigMask" },
                999, null);
    }

    private SnmpTable getDcnIPv6EthernetConfigTable() {
        return getSnmpTable(DCN_IPV6_ETH_CFG_ENTRY,
                new String[] { "ifIndex", "xfDcnIPv6EthernetConfigIpAddr",
                        "xfDcnIPv6EthernetConfigPrefixLength" },
                999, null);
    }

    /**
     * Reading the last element throws IndexOutOfBoundsException when no Ethernet interface exists.
     * An IndexOutOfBoundsException from any step returns indexStr: empty if the list was empty,
     * otherwise the last Ethernet index.
     */
    private String getIndex(final String tableName) {
        String indexStr = "";
        try {
            final Vector<Integer> ifList = getIfList();
            final int index = ifList.get(ifList.size() - 1);
            indexStr = String.valueOf(index);
            return getIfIndex(ifList, tableName);
        } catch (final IndexOutOfBoundsException e) {
            return indexStr;
        }
    }

    /**
     * Filter out the interfaces with the type "ethernetCsmacd", return can be
     * used for indexing with the specific table you want.
     */
    private Vector<Integer> getIfList() {
        // Collects the ifIndex of every row whose ifType equals ETHERNET_CSMACD, in table order;
        // the ifType value is unboxed from Integer, so a null there throws.
        final SnmpTable ifTable = getIfTable();
        final int noOfRows = ifTable.getRowCount();
        Object o;
        final Vector<Integer> ifIndex = new Vector<Integer>();
        for (int i = 0; i < noOfRows; i++) {
            o = ifTable.getValueAt(i, "ifType");
            if (((Integer) o) == ETHERNET_CSMACD) {
                ifIndex.add((Integer) ifTable.getValueAt(i, "ifIndex"));
            }
        }

        return ifIndex;
    }

    private SnmpTable buildIndexTable(final SnmpTable table) {
        final int noOfRows = table.getRowCount();
        int index = 0;
        List<Object> dataRow;
        List<Object> indexRow;

        final SnmpTable result = new SnmpTable();
        final SnmpTable sourceIndexTable = table.getIndexTable();
        result.addColumn(INDEX_VALUE);

        for (int i = 0; i < noOfRows; i++) {
            dataRow = table.getRow(i);
            if (!dataRow.get(1).equals("")) {
                indexRow = sourceIndexTable.getRow(i);
                result.setValueAt(index++, INDEX_VALUE, indexRow.get(0));
            }
        }

        return result;
    }

    private SnmpTable getIndexTable(final String tableName) {
        SnmpTable configTable;
        SnmpTable indexTable = null;
        // Only the two DCN entry names produce a table; any other name returns null, which
        // getIfIndex dereferences without a check.
        if (tableName.equals(DCN_ETH_CFG_ENTRY)) {
            configTable = getDcnEthernetConfigTable();
            indexTable = buildIndexTable(configTable);
        } else if (tableName.equals(DCN_IPV6_ETH_CFG_ENTRY)) {
            configTable = getDcnIPv6EthernetConfigTable();
            indexTable = buildIndexTable(configTable);
        }

        return indexTable;
    }

    /**
     * Ethernet interfaces are tried in ifTable order, and the first configured index equal to one
     * of them is returned. E.g. Ethernet list [3, 5] with configured indexes "5", "3" gives "3",
     * since 3 is tried first. If nothing matches, the last index value read is returned anyway, or
     * "" when the config table is empty.
     */
    private String getIfIndex(final Vector<Integer> ifIndex, final String tableName) {
        int instance1;
        Integer instance2;
        String index = "";

        final SnmpTable indexTable = getIndexTable(tableName);
        final int noOfRows = indexTable.getRowCount();
        boolean found = false;

        for (int i = 0; i < ifIndex.size() && !found; i++) {
            instance1 = ifIndex.get(i);
            for (int j = 0; j < noOfRows && !found; j++) {
                index = (String) indexTable.getValueAt(j, 0);
                // new Integer throws NumberFormatException for a non-decimal index, and since
                // instance1 is an int, the comparison below unboxes instance2 and compares values.
                instance2 = new Integer(index);
                if (instance1 == instance2) {
                    found = true;
                }
            }
        }
        return index;
    }

    /**
     * Read the MTU size from the SiteLan interface pointed to by the
     * SiteLAN attribute.
     * 
     * @return The MTU value
     */

    public Integer getMtu() {
        // The MTU is read from the object that the SiteLAN reference points to; that reference
        // must be non-null, and MTUSize must read as an Integer for the cast to succeed.
        final AttRef siteLan = (AttRef) getAttribute("SiteLAN");

        return (Integer) resource.getAttribute(siteLan.getMoid(), "MTUSize");
    }
}
