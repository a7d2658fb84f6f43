package com.ericsson.mlne.im;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlne.im.common.MrBean;

import java.util.StringTokenizer;

import no.dravivio.common.Logger;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;

/**
 * IPRoutingTable represents a routing table in the managed device, containing the network routes, their masks and 
 * their gateways.
 * 
 * For each route, information is given from the managed device about the route, such as what the subnet mask is
 * for the destination, what is the gateway, and so on.
 * 
 * The route information is limited to IPv4 routes, in other words, each IPRoutingTable management bean holds 
 * information about one IPv4 route.
 */
public class IPRoutingTable extends MrBean implements IMC
{
    private static final long  serialVersionUID    = 1032550933598475268L;
    /**
     * Values written to RouteStatus. On replace, DELETE is written to the old row and ADD to the
     * new one.
     */
    private static final Long  ADD                 = new Long(4);
    private static final Long  DELETE              = new Long(6);

    private static final String DESTINATION         = "Destination";
    private static final String ROUTEMASK           = "RouteMask";
    private static final String GATEWAY             = "Gateway";
    
    /**
     * The rebuilt index keeps only the first 13 dot-separated tokens. Any token after the 13th is
     * dropped.
     */
    private static final int   ENDIDX               = 13; 
    
    /**
     * Token positions are counted from 1 and replaced only when start < i < end. Destination
     * therefore covers tokens 1..4, the mask 5..8 and the gateway 10..13. Token 9 is never
     * replaced.
     */
    private static final int   DES_START_IDX        = 0;
    private static final int   DES_END_IDX          = 5;
    
    private static final int   RMASK_START_IDX      = 4;
    private static final int   RMASK_END_IDX        = 9;
    
    private static final int   GATE_START_IDX       = 9;
    private static final int   GATE_END_IDX         = 14;
    
    
    public IPRoutingTable(MBeanInfo info)
    {
        super(info);
    }
    
    /**
     * The destination of the route 
     */
    public IPAddress getDestination()
    {
        // On OperationException the warning is logged and an empty IPAddress is returned, not an
        // exception.
        IPAddress destination = new IPAddress();
        try
        {
            destination = (IPAddress)resource.getAttribute(moid, DESTINATION);
        }
        catch (OperationException e)
        {
            Logger.getLogger().warn(e);
        }
        return destination;
    }

    /**
     * The mask of the route,
     */
    public IPAddress getRouteMask()
    {
        IPAddress routeMask = new IPAddress();
        try
        {
            routeMask = (IPAddress)resource.getAttribute(moid, ROUTEMASK);
        }
        catch (OperationException e)
        {
            Logger.getLogger().warn(e);
        }
        return routeMask;
    }
        
        
    /**
     * The gateway of this route
     */
    public IPAddress getGateway()
    {
        IPAddress gateway = new IPAddress();
        try
        {
            gateway = (IPAddress)resource.getAttribute(moid, GATEWAY);
        }
        catch (OperationException e)
        {
            Logger.getLogger().warn(e);
        }
        return gateway;
    }
    
    /**
     * Replaces the route: if no row exists for the changed index, the current row is deleted and a new one is added.
     * 
     * @param attributes
     *            - the changed attributes, whose values form the new row index
     * @throws OperationException.
     * @throws MBeanException.
     */
    @Override
    public AttributeList setAttributes(AttributeList attributes) throws MBeanException, OperationException
    {
        // The new MOID is built from the current index with the changed address octets
        // substituted.
        MOID setValue = resetValues(attributes);

        // A missing TypeOfService means no row exists yet at the new index. Only then is the route
        // moved. If a row already exists, nothing is written, yet the attributes are still
        // returned as if set.
        if (resource.getAttribute(setValue, "TypeOfService") == null)
        {
            // The old row is deleted before the new one is added.
            resource.setAttribute(moid, "RouteStatus", DELETE);
            resource.setAttribute(setValue, "RouteStatus", ADD);

        }

        return attributes;
    }
    
    private MOID resetValues(AttributeList attributes)
    {
        OID oid        = moid.getObjectId();
        
        // The object id string has the form "<prefix>:<index>". Only the index part is rewritten,
        // and the prefix is joined back on afterwards.
        String idx       = (oid.toString()).split(":")[1];
        String[] attrNames = attributes.getNames();

        // Each changed attribute rewrites its own slice of the index. The results accumulate, so
        // changing several attributes in one call gives a single combined index.
        for (int i = 0; i < attrNames.length; i++)
        {
            if (attrNames[i].equals(DESTINATION))
            {
                idx = resetValue(idx, attributes.getAttribute(DESTINATION));
            }

            if (attrNames[i].equals(ROUTEMASK))
            {
                idx = resetValue(idx, attributes.getAttribute(ROUTEMASK));
            }

            if (attrNames[i].equals(GATEWAY))
            {
                idx = resetValue(idx, attributes.getAttribute(GATEWAY));
            }

        }

        idx = (oid.toString()).split(":")[0] + ":" + idx;

        MOID ret = new MOID("com.ericsson.mlne.im.IPRoutingTable", idx, moid.getResourceId());

        return ret;
    }

    private String resetValue(String idx, Attribute attribute)
    {
        int  startIdx  = 0;
        int  endIdx    = 0;

        // If the name matches none of the three attributes, start and end both stay 0 and the
        // index is copied unchanged, apart from the 13-token limit.
        if (attribute.getName().equals(DESTINATION))
        {
            startIdx = DES_START_IDX;
            endIdx = DES_END_IDX;
        }

        if (attribute.getName().equals(ROUTEMASK))
        {
            startIdx = RMASK_START_IDX;
            endIdx = RMASK_END_IDX;
        }

        if (attribute.getName().equals(GATEWAY))
        {
            startIdx = GATE_START_IDX;
            endIdx = GATE_END_IDX;
        }

        StringTokenizer hexValues = new StringTokenizer(idx, ".");
        StringBuffer retValue = new StringBuffer();
        StringTokenizer ret = new StringTokenizer(attribute.getValue().toString(), ".");

        int i = 1;

        // Replace the index tokens strictly between startIdx and endIdx with the new address octets
        while (hexValues.hasMoreTokens())
        {
            if ((startIdx < i) && (i < endIdx))
            {
                // The new value must supply 4 dotted octets. With fewer, nextToken throws
                // NoSuchElementException.
                retValue.append(ret.nextToken());
                hexValues.nextToken();
            }
            else
            {
                retValue.append(hexValues.nextToken());
            }

            if (i == ENDIDX)
            {
                break;
            }

            retValue.append(".");
            i++;
        }

        return retValue.toString();
    }
}
