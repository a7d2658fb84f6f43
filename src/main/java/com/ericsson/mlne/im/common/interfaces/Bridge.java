/*
 * Represents an Ethernet bridge interface as a managed bean that answers attribute reads and feeds
 * two status groups to forms. When the device's bridge port table is empty, attribute reads are
 * filtered. Listed attributes are left out of the underlying query and come back as "N/A", or null
 * for the PM attribute, with a shorter list used on ATU chassis. For the status groups,
 * initStatusGroup finds either the HDLC interface and its stacked inverse multiplexers over SNMP,
 * or the IM group named by the IMReference attribute. getFieldInfo and getTitle rebuild the
 * requested group before reading it. The SNMP resource is captured in onCreate, so the SNMP-backed
 * methods need onCreate to have run first.
 */
package com.ericsson.mlne.im.common.interfaces;

import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.ValueConverter;
import com.ericsson.mlcraft.fa.ethernet_im.status.ImLinkStatusGroup;
import com.ericsson.mlcraft.im.common.IAttributeGroupHelper;
import com.ericsson.mlcraft.im.common.IAttributeGroupProvider;
import com.ericsson.mlne.im.fa.ethernet.InverseMultiplexerStatusGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.il.snmp.SimplifiedCachedSNMPAdapter;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.il.snmp.SnmpTable;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

public class Bridge extends Interface implements IAttributeGroupProvider
{

    private static final long serialVersionUID = -4911590429846275165L;

    /**
     * Set by initStatusGroup for the inverse multiplexer id and null until then; replaced by a new
     * group on each call with that id.
     */
    private IAttributeGroupHelper inverseMultiplexerStatusGroup = null;
    /**
     * Set by initStatusGroup for the IM link id and null until then.
     */
    private IAttributeGroupHelper imLinkStatusGroup = null;

    /**
     * Group ids recognised by initStatusGroup, getFieldInfo and getTitle; any other id builds no
     * group and makes both getters return null.
     */
    private static String ETHERNET_BRIDGE_INVERSE_MULTIPLEXER = "ETHERNET_BRIDGE_INVERSE_MULTIPLEXER";
    private static String IM_LINK = "IM_LINK";

    private static StaticSnmpIdxHelper staticIndexHelper = StaticSnmpIdxHelper.instance();
    // snmp ifname bit configuration for IM bridge
    private static final String HDLC_PREFIX = "1111111";
    /**
     * These and the prefix are parsed as base-2 text in createHDLCIndex, giving prefix 127, rack
     * 7, application 15, ifType 12 and offset 2.
     */
    private static final String HDLC_RACK = "111";
    private static final String HDLC_APPLICATION = "1111";
    private static final String HDLC_IFTYPE = "1100";
    private static final String HDLC_OFFSET = "10";

    /**
     * Same object as the inherited resource, cast in onCreate; it is null before that, so getHDLC,
     * getIMList and isBridged depend on onCreate having run.
     */
    private SnmpResource snmpResource = null;
    /**
     * attribute list for "no bridge".
     */
    private static final String[] filteredTarget = { "Moi", "Moc", "MocMoi", "PhysAddress", "OperStatus", "EthernetDown", "Speed", "Mtu", "Notifications", "EthernetInterfacePm", "OctetsReceived", "OctetsTransmitted",
        "UnicastsReceived", "UnicastsTransmitted", "MulticastReceived", "MulticastTransmitted", "BroadcastReceived", "BroadcastTransmitted", "DiscardedReceived", "DiscardTransmitted", "ErrorReceived",
        "ErrorTransmitted" };
    // ATU attr list for no bridge table
    private static final String[] filteredTargetATU = { "PhysAddress" };
    /**
     * Cached result of isAtu, where null means not yet computed; once set it is reused for the
     * life of the bean, including a false stored after a failed chassis lookup.
     */
    private Boolean isAtu = null;

    public Bridge(final MBeanInfo info)
    {
        super(info);
        // Leaves the ATU cache empty so the first isAtu call queries the chassis.
        Bridge.this.isAtu = null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        this.snmpResource = (SnmpResource) this.resource;
    }

    public boolean getEnable()
    {
        try
        {
            // This call goes through the overriding getAttribute below, so when the device is not
            // bridged the read is routed to this bean's own filtered lookup.
            final Object o = this.getAttribute(this.moid, "BridgeMacAddress");
            // Any returned value other than a null-value marker counts as enabled; a thrown
            // Throwable counts as disabled.
            if (!(o instanceof AttributesNullValueException))
            {
                return true;

            }
            else
            {
                return false;
            }
        }
        catch (final Throwable t)
        {
            return false;
        }
    }

    public AttRef getHDLC()
    {
        MOIDList hdlcMOIDList = null;
        final RID rid = this.snmpResource.getRID();
        // The table is read through the adapter wrapped by the cached SNMP adapter.
        final SnmpAdapter adapter = ((SimplifiedCachedSNMPAdapter) this.snmpResource.getAdapter()).getAdapter();
        // Only the ifDescr column is requested; the matching index table gives each row's ifIndex.
        final SnmpTable helpTable = adapter.getTable("ifEntry", new String[] { "ifDescr" }, -1, null);
        final SnmpTable indexTable = helpTable.getIndexTable();
        for (int i = 0; i < helpTable.getRowCount(); i++)
        {
            final Object refColumn = helpTable.getValueAt(i, 0);
            final String Index = (String) indexTable.getValueAt(i, 0);

            // Each row described as HDLC replaces the earlier query result, so with several
            // matches the last row wins.
            if (refColumn.equals("HDLC"))
            {
                hdlcMOIDList = this.resource.queryMBeans(new MOID("com.ericsson.mlne.im.common.interfaces.HDLC",
                    "HDLC:" + Index, rid));
            }
        }
        // No HDLC row gives null, while a match with no registered bean gives an AttRef that holds
        // a null MOID.
        if (hdlcMOIDList == null)
        {
            return null;
        }

        final MOID moid = hdlcMOIDList.size() > 0 ? hdlcMOIDList.get(0) : null;
        return new AttRef(moid);
    }

    private long createHDLCIndex(final long bridgeIndex)
    {

        final long prefix = Long.valueOf(HDLC_PREFIX, 2);
        final long rack = Long.valueOf(HDLC_RACK, 2);
        final long application = Long.valueOf(HDLC_APPLICATION, 2);
        final long ifType = Long.valueOf(HDLC_IFTYPE, 2);
        final long offset = Long.valueOf(HDLC_OFFSET, 2);
        // The slot is taken from the bridge's own index through the shared helper and combined
        // with the fixed fields into one static ifIndex.
        final long slot = staticIndexHelper.getSlotNo(bridgeIndex);

        return staticIndexHelper.createIfStaticIndex(prefix, rack, application, ifType, slot, offset);
    }

    public AttRef getIMGroup()
    {
        // The IMReference value's text forms the instance part, so a reference of 3 gives the
        // object id "IM Group:3" under this bean's resource.
        final String instanceId = this.resource.getAttribute(this.moid, "IMReference").toString();
        final MOID gotMoid = new MOID("com.ericsson.mlne.im.common.interfaces.IMGroup", "IM Group:" + instanceId, this.moid.getResourceId());

        final MOIDList moidList = this.context.getManagementServer().queryMBeans(gotMoid);
        // Uses the first bean the management server returns for that MOID.
        return new AttRef(moidList.get(0));

    }

    public AttRef getCommonBridgeConfig()
    {
        // The attribute value is used directly as the referenced bean's MOID.
        final MOID commonMOID = (MOID) this.resource.getAttribute(this.moid, "CommonBridgeConfig");
        return new AttRef(commonMOID);
    }

    public String getEthernetDown()
    {
        return "N/A";
    }

    public MOID getProvider()
    {
        return this.moid;
    }

    /**
     * Synchronized on this bean, so concurrent getFieldInfo and getTitle calls build groups one at
     * a time.
     */
    public synchronized void initStatusGroup(final String id)
    {
        if (id.equals(ETHERNET_BRIDGE_INVERSE_MULTIPLEXER))
        {
            // Stays -1 if there is no HDLC bean or its id does not parse, because any exception in
            // the block below is swallowed; getIMList(-1) then matches only stack entries that
            // start with "-1.".
            long index = -1;
            try
            {
                final MOID moid = getHDLC().getMoid();
                String oid = moid.getObjectId().getId();
                // The HDLC object id has the form "HDLC:<index>", so the text after the colon is
                // parsed; for example, "HDLC:1234" gives 1234.
                oid = oid.substring(oid.indexOf(":") + 1);
                index = Long.parseLong(oid);
            }
            catch (final Exception e)
            {

            }
            final MOIDList moidList = getIMList(index);
            this.inverseMultiplexerStatusGroup = new InverseMultiplexerStatusGroup(id, "Inverse Multiplexer", moidList, getContext());
        }
        if (id.equals(IM_LINK))
        {
            // Unlike the inverse multiplexer path, failures in this lookup are not caught and
            // reach the caller.
            final MOID moid = getIMGroup().getMoid();
            this.imLinkStatusGroup = new ImLinkStatusGroup(id, moid, null, getContext());
        }

    }

    private MOIDList getIMList(final long instanceIdx)
    {
        final SnmpAdapter adapter = this.snmpResource.getAdapter();
        // ifStackEntry rows are indexed by the higher-layer and lower-layer ifIndex joined with a
        // dot.
        final SnmpTable t = adapter.getTable("ifStackEntry",
            new String[]
            { "ifStackStatus" }, -1, null);
        final List<String> indexes = t.getIndexTable().getColumn(0);
        final MOIDList imInstance = new MOIDList();
        for (final String doubleIdx : indexes)
        {
            // Matching on the index plus a dot keeps "1234.5678" but not "12345.1"; the part after
            // the first dot names the bean, so "1234.5678" gives "E1 Inverse Multiplexer:5678".
            if (doubleIdx.startsWith(instanceIdx + "."))
            {
                imInstance.add(new MOID("com.ericsson.mlne.im.common.interfaces.InverseMultiplexer", "E1 Inverse Multiplexer:" + doubleIdx.substring(doubleIdx.indexOf(".") + 1), this.moid.getResourceId()));
            }

        }
        return imInstance;
    }

    public List<FieldInfo> getFieldInfo(final String id)
    {
        // Rebuilds the requested group before reading it, so each call reflects current device
        // data.
        this.initStatusGroup(id);
        if (id.equals(ETHERNET_BRIDGE_INVERSE_MULTIPLEXER))
        {
            return this.inverseMultiplexerStatusGroup.getFieldInfo();
        }
        if (id.equals(IM_LINK))
        {
            return this.imLinkStatusGroup.getFieldInfo();
        }
        return null;
    }

    public String getTitle(final String id)
    {
        // Same rebuild-then-read order as getFieldInfo.
        this.initStatusGroup(id);
        if (id.equals(ETHERNET_BRIDGE_INVERSE_MULTIPLEXER))
        {
            return this.inverseMultiplexerStatusGroup.getTitle();
        }
        if (id.equals(IM_LINK))
        {
            return this.imLinkStatusGroup.getTitle();
        }
        return null;
    }

    @Override
    public Object getAttribute(final String attribute) throws AttributeOperationException
    {
        // A single-name read through the filtering getAttributes, so filtered names also come back
        // as "N/A" here; a null or empty list gives null.
        final AttributeList attrs = getAttributes(new String[]
        {
        attribute });
        if ((attrs != null) && (attrs.size() > 0))
        {
            return attrs.getAttribute(0).getValue();
        }
        return null;
    }

    /**
     * Check attribute if mbean is no bridge mbean.
     *
     */
    @Override
    public Object getAttribute(final MOID target, final String attribute)
    {
        // While unbridged, reads aimed at any Bridge bean are answered by this bean's filtered
        // lookup, which uses this.moid rather than target.
        if (!isBridged() && target.getClassname().equals("com.ericsson.mlne.im.common.interfaces.Bridge"))
        {
            return this.getAttribute(attribute);
        }
        return super.getAttribute(target, attribute);
    }

    /**
     * Check attributes if mbean is no bridge mbean.
     *
     */
    @Override
    public AttributeList getAttributes(final MOID target, final String[] attributes)
    {
        // Same routing as the single-attribute read above.
        if (!isBridged() && target.getClassname().equals("com.ericsson.mlne.im.common.interfaces.Bridge"))
        {
            return this.getAttributes(attributes);
        }
        return super.getAttributes(target, attributes);
    }

    /**
     * If Bridge mbean exist return original attr list. If not bridged, a non-ETU, non-ATU mbean with id -1 and an ATU
     * mbean return a specific attr list with "N/A" for the filtered attributes.
     *
     */
    @Override
    public AttributeList getAttributes(final String[] attributes)
    {
        AttributeList attrList;
        ArrayList<String> attrs;
         // Full filtering applies only to an unbridged bean that is not under an ETU, not on an
         // ATU chassis and whose object id is "-1"; each isBridged call here reads the SNMP table
         // again.
         if (!isBridged() && !isParentETU(this.moid) && !isAtu() && this.moid.getObjectId().toString().equals("-1"))
        {
            final ArrayList<String> filteredAttrs = new ArrayList<String>();
            attrs = new ArrayList<String>();

            // The names are copied into a mutable list so that matched names can be removed before
            // the underlying query.
            for (final String attr : attributes)
            {
                attrs.add(attr);
            }

            for (final String tar : Bridge.filteredTarget)
            {
                // remove drops only the first occurrence, so a name passed twice is still queried
                // once and is also added as "N/A".
                if (attrs.contains(tar))
                {
                    attrs.remove(tar);
                    filteredAttrs.add(tar);
                }
            }

            // The remaining names go back into a String array. For example, {"Speed","Label"}
            // queries only Label and then appends Speed as "N/A", so filtered attributes always
            // follow the queried ones.
            attrList = super.getAttributes(Arrays.copyOf(attrs.toArray(), attrs.toArray().length, String[].class));
            Attribute attr;
            for (final String tar : filteredAttrs)
            {
                if (tar.equals("EthernetInterfacePm"))
                {
                    // The PM attribute gets a null value instead of the "N/A" text.
                    attr = new Attribute(tar, null);
                }
                else
                {
                    attr = new Attribute(tar, "N/A");
                }
                attrList.add(attr);
            }
        }
        else if (!isBridged() && isAtu())
        {
            // On an ATU chassis while unbridged, only PhysAddress is replaced by "N/A", whatever
            // the object id or parent.
            final ArrayList<String> filteredAttrs = new ArrayList<String>();
            attrs = new ArrayList<String>();

            for (final String attr : attributes)
            {
                attrs.add(attr);
            }
            for (final String tar : Bridge.filteredTargetATU)
            {
                if (attrs.contains(tar))
                {
                    attrs.remove(tar);
                    filteredAttrs.add(tar);
                }
            }
            attrList = super.getAttributes(Arrays.copyOf(attrs.toArray(), attrs.toArray().length, String[].class));
            Attribute attr;
            for (final String tar : filteredAttrs)
            {
                attr = new Attribute(tar, "N/A");
                attrList.add(attr);
            }
        }
        else
        {
            // if in Bridge table, use original way.
            return super.getAttributes(attributes);
        }
        attrs = null;
        return attrList;

    }

    /**
     * Method for check whether the bridge port table has entries.
     *
     * @return True if the bridge port table has rows, if not false.
     */
    private boolean isBridged()
    {
        // Bridged means dot1dBasePortEntry has at least one row; a null table counts as not
        // bridged, and nothing is cached.
        final SnmpTable staticIndexes = this.snmpResource.getAdapter().getTable("dot1dBasePortEntry", new String[]
        { "dot1dBasePortIfIndex" }, -1, null);
        if ((staticIndexes != null) && (staticIndexes.getRowCount() > 0))
        {
            return true;
        }
        return false;
    }

    /**
     * Check if MBean belong to a ATU chassis.
     *
     * @return true if ATU, if not false
     */
    private boolean isAtu()
    {
        if (this.isAtu != null)
        {
            return this.isAtu.booleanValue();
        }
        boolean isAtuChassis = false;
        AxxEnum chassisType = null;
        // Looks up Chassis beans on this bean's resource and uses the first one; if there are
        // none, false is computed and cached.
        final MOIDList mList = MgtUtil.getInstance().getMgtService().queryMBeans(new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis", null, this.moid.getResourceId()));
        if (mList.size() > 0)
        {
            final MOID chassis = mList.get(0);
            try
            {
                chassisType = (AxxEnum) MgtUtil.getInstance().getAttribute(chassis, "Type");
                // Chassis type values 6 through 14 count as ATU; any other value does not.
                switch (chassisType.value())
                {
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    isAtuChassis = true;
                    break;
                default:
                    isAtuChassis = false;
                }

            }
            catch (final OperationException e)
            {
                // Each failure is logged and leaves the result false, which is then cached like a
                // real answer.
                Logger.getLogger().error(e);
            }
            catch (final MBeanException e)
            {
                Logger.getLogger().error(e);
            }
            catch (final Exception e)
            {
                Logger.getLogger().error(e);
            }
        }
        this.isAtu = new Boolean(isAtuChassis);
        return isAtuChassis;

    }

    /**
     * Check if MBean parent is ETU.
     *
     * @return True if parent is ETU, if not false
     */
    private boolean isParentETU(final MOID moid)
    {
        // A match is any parent whose class name contains "ETU"; a null parent list, or no such
        // parent, gives false.
        final MOIDList parents = MgtUtil.getInstance().getParents(moid);
        if (parents != null)
        {
            for (final MOID parent : parents)
            {
                if ((parent != null) && parent.getClassname().contains("ETU"))
                {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Get speed attribute for IM-bridge. Speed = Mega bits per second
     *
     */
    public Object getSpeed()
    {
        final Object tmpSpeed = this.resource.getAttribute(this.moid, "Speed");
        // A missing or non-Long Speed value is treated as 0.
        long speed = tmpSpeed instanceof Long ? (Long) tmpSpeed : 0;

        // 4294967295 is 2^32 - 1, the largest value a 32-bit unsigned Speed can hold.
        if (speed == NOT_USED_VALUE)
        // Speed is saturated; take it from HighSpeed when that holds a non-zero value.
        {
            final Object newSpeed = this.resource.getAttribute(this.moid, "HighSpeed");
            // For example, a HighSpeed of 10000 becomes 10,000,000,000 bits per second; a zero or
            // non-Long HighSpeed leaves speed at the saturated value.
            if ((newSpeed instanceof Long)
                && (((Long) newSpeed).longValue() != 0))
            {
                // Convert speed from Mega bit to bit. newSpeed = Mega bits per second
                speed = (((Long) newSpeed).longValue() * 1000000);
            }
        }

        // Converts from bits to megabits without unit.
        final float convertedSpeed = ValueConverter.bitToMbitRounded(speed, 2);

        return ValueConverter.appendZeroForOneDecimalFloat(convertedSpeed);
    }

    /**
     * Used above its declaration, which is fine because a static final long literal is a
     * compile-time constant.
     */
    private static final long NOT_USED_VALUE = 4294967295L;

}
