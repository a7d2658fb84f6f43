/*
 * Exposes one IPv6 route as a managed bean. Its destination, prefix length and next hop are not
 * fetched as attributes but parsed from the dot-separated decimal groups of its MOID index. Reads
 * split that index and pick out fixed positions. setAttributes copies the index, overwrites the
 * positions named by the changed attributes, builds a new MOID, then sets RouteStatus to DELETE on
 * the current row and to ADD on the new one.
 */
package com.ericsson.mlne.im;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.utils.IPAddressConvertUtil;

import no.dravivio.im.common.IPv6Address;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.OperationException;

/**
 * IPv6RoutingTable represents a routing table in the managed device, containing the network routes, their addresses
 * and their gateways. Please find more info in com.ericsson.mlne.im.IPRoutingTable
 * 
 */
public class IPv6RoutingTable extends MrBean implements IMC
{
    private static final long  serialVersionUID    = 7267438119299232212L;
    private static final Long  ADD                 = new Long(4);
    private static final Long  DELETE              = new Long(6);
    /*
     * Positions in the dot-separated instance id: destination bytes, prefix length and next hop bytes.
     */
    private static final int   DES_START_IDX       = 1;
    private static final int   DES_END_IDX         = 16;
    /**
     * Group 17 holds the prefix length as a decimal number, between the destination groups and the
     * next hop groups.
     */
    private static final int   PREFIX_LENGTH_IDX   = 17;
    /**
     * Next hop bytes occupy groups 20 through 35, again 16 groups.
     */
    private static final int   NEXT_HOP_START_IDX  = 20;
    private static final int   NEXT_HOP_END_IDX    = 35;
    /**
     * This is a regex, hence the escaped dot. String.split treats its argument as a pattern, and
     * an unescaped dot would match every character.
     */
    private static final String INSTANCE_SEPERATOR = "\\.";
    private static final int   IPV6_ADDRESS_BYTES  = 16;

    public IPv6RoutingTable(MBeanInfo info)
    {
        super(info);
    }

    public IPv6Address getDestination()
    {
        return getIpv6AddrFromInstanceId(moid, DES_START_IDX, DES_END_IDX);
    }

    public int getPrefixLength()
    {
        String oid = MOIDUtil.getIndexPart(moid);
        String[] oidGroup = oid.split(INSTANCE_SEPERATOR);
        // Throws NumberFormatException if group 17 is not a decimal integer, and
        // ArrayIndexOutOfBoundsException if the index has fewer than 18 groups.
        return Integer.parseInt(oidGroup[PREFIX_LENGTH_IDX]);
    }

    public IPv6Address getNextHop()
    {
        return getIpv6AddrFromInstanceId(moid, NEXT_HOP_START_IDX, NEXT_HOP_END_IDX);
    }

    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException
    {
        MOID newMoid = createNewMoid(attributes);
        // The current row is deleted first, then the row under the new index is added. Both steps
        // run even when no route field changed, in which case the new MOID matches the current
        // one.
        resource.setAttribute(moid, "RouteStatus", DELETE);
        resource.setAttribute(newMoid, "RouteStatus", ADD);
        return attributes;
    }

    private IPv6Address getIpv6AddrFromInstanceId(MOID moid, int startIndex, int endIndex)
    {
        String oid = MOIDUtil.getIndexPart(moid);
        String[] oidGroup = oid.split(INSTANCE_SEPERATOR);

        byte[] ipv6AddrBytes = new byte[IPV6_ADDRESS_BYTES];

        for (int i = 0; i < IPV6_ADDRESS_BYTES; i++)
        {
            // Each group is a decimal byte value. The cast keeps its low 8 bits, so 254 becomes
            // the signed byte -2, which has the same bit pattern.
            ipv6AddrBytes[i] = (byte) Integer.parseInt(oidGroup[i + startIndex]);
        }

        return new IPv6Address(ipv6AddrBytes);
    }

    private MOID createNewMoid(AttributeList attributes)
    {
        String instanceId = MOIDUtil.getIndexPart(moid);
        // The update helpers below edit oidGroup in place, and it is then joined back, so the
        // order must stay split, overwrite, join.
        String[] oidGroup = instanceId.split(INSTANCE_SEPERATOR);
        StringBuilder newValue = new StringBuilder();
        newValue.append(MOIDUtil.getOidWithoutIndex(moid));
        String[] attrNames = attributes.getNames();

        for (int i = 0; i < attrNames.length; i++)
        {
            if (attrNames[i].equals("Destination"))
            {
                updateIpv6AddrInInstanceId((IPv6Address)attributes.getAttribute(i).getValue(), oidGroup,
                        DES_START_IDX);
            }
            else if (attrNames[i].equals("PrefixLength"))
            {
                // Going through toString accepts any value whose text is a decimal integer. Other
                // text throws NumberFormatException.
                updatePrefixLengthInInstanceId(Integer.parseInt(attributes.getAttribute(i).getValue().toString()),
                        oidGroup);
            }
            else if (attrNames[i].equals("NextHop"))
            {
                updateIpv6AddrInInstanceId((IPv6Address)attributes.getAttribute(i).getValue(), oidGroup,
                        NEXT_HOP_START_IDX);
            }
        }

        int groupLen = oidGroup.length;

        for (int i = 0; i < groupLen; i++)
        {
            newValue.append(oidGroup[i]);

            // Dots are added only between groups, so for example the groups 1, 2, 3 join as 1.2.3,
            // with no trailing dot.
            if (i < groupLen - 1)
            {
                newValue.append(".");
            }
        }

        return new MOID("com.ericsson.mlne.im.IPv6RoutingTable", newValue.toString(), moid.getResourceId());
    }

    private void updateIpv6AddrInInstanceId(IPv6Address ipv6Addr, String[] instanceId, int startIndex)
    {
        IPv6Address addr = ipv6Addr;

        // An address without an InetAddress form is rebuilt from its own text before the decimal
        // conversion.
        if (ipv6Addr.getIpv6InetAddress() == null)
        {
            addr = new IPv6Address(ipv6Addr.toString());
        }

        // The converted text must split into at least 16 decimal groups, one per address byte.
        // These overwrite the array from startIndex onward.
        String[] decmialFormat = IPAddressConvertUtil.convertIpv6AddrToDecimal(addr).split(INSTANCE_SEPERATOR);

        for (int i = 0; i < IPV6_ADDRESS_BYTES; i++)
        {
            instanceId[i + startIndex] = decmialFormat[i];
        }

    }

    private void updatePrefixLengthInInstanceId(int prefixLen, String[] instanceId)
    {
        instanceId[PREFIX_LENGTH_IDX] = Integer.toString(prefixLen);
    }

}
