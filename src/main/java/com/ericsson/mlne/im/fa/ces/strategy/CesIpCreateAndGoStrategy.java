/*
 * Prepares an IP address row under a CES node, then hands row creation to the inherited
 * create-and-go logic. invoke stores the CES node index in a field, rewrites the addresses as
 * strings and the subnet mask as a prefix length, drops the tagging attributes and adds IpVersion.
 * createIndexPart builds the row index from that stored index and VlanId, so invoke must set the
 * field before any index is built.
 */
package com.ericsson.mlne.im.fa.ces.strategy;

import com.ericsson.mlne.im.common.snmp.MLCraftRowCreateAndGoStrategy;

import no.dravivio.il.snmp.OperationMappingEntry;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;

public class CesIpCreateAndGoStrategy extends MLCraftRowCreateAndGoStrategy
{
    /**
     * Set on each invoke and read by createIndexPart, so an instance carries the CES index of its
     * latest call.
     */
    private String cesIndex;

    @Override
    public Object invoke(Object[] params, SnmpAdapter adapter, OperationMappingEntry opEntry)
    {
        // Get the index of the CES node.
        MOID cesMoid = (MOID) params[0];
        cesIndex = MOIDUtil.getIndexPart(cesMoid); 
        AttributeList paramList = (AttributeList) params[1]; 
        
        // Pass the addresses on as strings and the subnet mask as a prefix length.
        Attribute ipAddressAttr = paramList.getAttribute("IpAddress");
        paramList.set("IpAddress", ipAddressAttr.getValue().toString());
        Attribute defaultGatewayAttr = paramList.getAttribute("DefaultGateway");
        paramList.set("DefaultGateway", defaultGatewayAttr.getValue().toString());
        Attribute subnetMaskAttr = paramList.getAttribute("SubnetMask");
        paramList.set("SubnetMask", Integer.valueOf(convertSubnetMask(subnetMaskAttr.getValue().toString())));
        
        
        // Default values
        paramList.removeAttribute("VlanTagging"); 
        paramList.removeAttribute("CVlanTagging");
        paramList.add(new Attribute("IpVersion", 1));
        
        // Now do the actual call.
        return super.invoke(params, adapter, opEntry);
    }
    
    /**
     * This method is overridden to return the proper index for the IP addresses created.
     */
    @Override
    protected String createIndexPart(AttributeList alist, String[] indices, boolean removeIndices)
    {
        // For a CES index of 3 and a VlanId of 100 the index is ".3.100.1".
        return "." + cesIndex + "." + alist.getAttribute("VlanId").getValue() + "." + 1;
    }
    
    private int convertSubnetMask(String subnetMask)
    {
        StringBuilder subnetMaskBinary = new StringBuilder();
        String[] subnetMaskArray = subnetMask.split("\\.");
        for (String temp : subnetMaskArray)
        {
            // toBinaryString drops leading zeros, so each octet is padded to 8 digits: 0 gives "0"
            // and then "00000000", and 192 gives "11000000" unchanged.
            String tempBinary = Integer.toBinaryString(Integer.parseInt(temp));
            if (tempBinary.length() < 8) // 8 == amount of bits in an octet
            {
                StringBuilder zeroString = new StringBuilder();
                for (int i = 0; i < 8 - tempBinary.length(); i++)
                {
                    zeroString.append("0");
                }
                tempBinary = zeroString + tempBinary;
            }
            subnetMaskBinary.append(tempBinary);
        }
        return subnetMaskBinary.lastIndexOf("1") + 1;
    }
}
