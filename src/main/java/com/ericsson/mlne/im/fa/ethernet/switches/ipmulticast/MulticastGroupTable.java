/*
 * Formats rows of the multicast group table for display. Each getter reads one raw attribute from
 * the resource and rewrites it. An inner VLAN tag of 0 becomes "untagged". The egress port bitmask
 * becomes a comma-separated port list with consecutive ports collapsed into ranges, expanded into
 * per-port labels when automatic switch port assignment is supported. Source and group addresses
 * are rendered through IPv4v6Address, and the unspecified source address becomes "*".
 */
package com.ericsson.mlne.im.fa.ethernet.switches.ipmulticast;

import com.ericsson.mlne.im.common.MrBean;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.im.fa.ethernet.PortUtil;

import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.mgt.MBeanInfo;

public class MulticastGroupTable extends MrBean {
    private static final long serialVersionUID = -248618811151567867L;

    public MulticastGroupTable(MBeanInfo info) {
        super(info);
    }

    public String getVlanInnerTag() {
        String tag = resource.getAttribute(moid, "VlanInnerTag").toString();
        if("0".equals(tag)) {
            return "untagged";
        }
        return tag;
    }

    public String getEgressPorts() {
        Object ob = resource.getAttribute(moid, "EgressPorts");
        // Port bitmask as colon separated hex bytes, most significant bit is the lowest port
        String[] sections = ob.toString().split(":");
        int i = 0;
        // The mask 0x80 tests the most significant bit first, which is the lowest port of each
        // byte.
        int init = Integer.valueOf("10000000", 2);
        boolean found = false;
        StringBuilder sb = new StringBuilder();
        for(String ports : sections) {
            int b = init;
            int portInt = Integer.valueOf(ports, 16);
            // The port number is i + j: the byte offset plus bit number 1 to 8. For example,
            // "C0:01" yields ports 1 and 2 from 0xC0 and port 16 from 0x01, so sb becomes
            // ",1-2,16".
            for(int j = 1 ; j < 9  ; j++) {
                if(b == (b & portInt)) {
                    // A port that follows a set one joins with "-", otherwise "," starts a new
                    // entry. Because found carries across bytes, ports 8 and 9 also join.
                    sb.append(found ? "-" : ",");
                    sb.append(i + j);
                    found = true;
                } else {
                    found = false;
                }
                b = b >>> 1;
            }
            i = i + 8;
        }

        // An empty mask shows as "-"; otherwise the leading separator is dropped.
        if(sb.length() == 0) {
            sb.append("-");
        } else {
            sb.deleteCharAt(0);
        }

        // Collapse consecutive ports into ranges, e.g. 1-2-3 becomes 1-3
        String formattedPortList = sb.toString().replaceAll("(-\\d+)+-", "-");        

        // The "-" placeholder for no ports is kept as is instead of being parsed as a range.
        if(EthernetUtil.isAutoSwPortAssignmentSupported() && !sb.toString().equals("-")) {

            sb= new StringBuilder();
            String[] formattedPorts= formattedPortList.toString().split(",");
            for(String formattedPort : formattedPorts) {
                if (formattedPort.contains("-")) {

                    // After the collapse, each range holds only a start port and an end port, and
                    // every port between them gets its own label.
                    String[] portSpan = formattedPort.split("-");
                    int start= Integer.valueOf(portSpan[0]);
                    int end = Integer.valueOf(portSpan[1]);

                    for (int port = start; port <= end; port++) {
                        sb.append(PortUtil.getPortLabel(port));
                        sb.append(",");
                    }
                }
                else{
                    sb.append(PortUtil.getPortLabel(Integer.valueOf(formattedPort)));
                    sb.append(",");
                }
            }
            // Drops the trailing comma; no entries gives an empty string.
            formattedPortList = sb.length() > 0 ? sb.substring(0,sb.length()-1):"";
        }

        return formattedPortList;
    }

    public String getSourceAddress() {
        Object ob = resource.getAttribute(moid, "SourceAddress");
        // The unspecified address, in any of these three spellings, is shown as "*".
        if("::".equals(ob) || "0.0.0.0".equals(ob) || "0000:0000:0000:0000:0000:0000:0000:0000".equals(ob)) {
            return "*";
        }
        IPv4v6Address iPv4v6Address = new IPv4v6Address(ob.toString());
        return iPv4v6Address.IsIPv6Address()? iPv4v6Address.getIPv6Address().toString():iPv4v6Address.getIPv4Address().toString();        
    }

    public String getGroupAddress() {
        Object ob = resource.getAttribute(moid, "GroupAddress");
        IPv4v6Address iPv4v6Address = new IPv4v6Address(ob.toString());
        return iPv4v6Address.IsIPv6Address()? iPv4v6Address.getIPv6Address().toString():iPv4v6Address.getIPv4Address().toString();
    }
}
