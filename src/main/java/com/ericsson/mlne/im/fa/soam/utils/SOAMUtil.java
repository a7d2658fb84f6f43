/*
 * Static helpers that read node values through the management layer and turn them into display
 * text. They produce a GMT-offset time zone, a label for an Ethernet switch port or LAG, and a MAC
 * address string cut from a byte array. getSystemTimeZone builds on the offset string from
 * getNodeSystemTimeZone. The port label walks the child ports of the EthernetSwitch object on the
 * given resource. The only shared state is the logger.
 */
package com.ericsson.mlne.im.fa.soam.utils;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;

import java.util.Iterator;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.ByteArray;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.OperationException;

public class SOAMUtil {
    private static Logger log = Logger.getLogger();
    private static final String ETHERNET_SWITCH = "EthernetSwitch";
    private static final String DEFAULT_TIMEZONE = "GMT";

    /**
     * @returns the system timezone. 
     */
    public static final TimeZone getSystemTimeZone() {
        // The string is "GMT" alone or "GMT" followed by a signed hh:mm offset.
        String timeZone = getNodeSystemTimeZone();
        TimeZone zone = TimeZone.getTimeZone(timeZone);
        if(zone == null)
        {
        	zone = TimeZone.getTimeZone(DEFAULT_TIMEZONE);
        }
        return zone;
    }

    
    public static String getNodeSystemTimeZone() {
		//assemble timezone string in "GMT+-00:00" format
		String systemTimeZone = null;
		// The equipment object is taken from the shared environment, and its "TimeZone" attribute
		// is the only input.
		MOID basicNE = (MOID) Env.getInstance().getObject(
				"EQUIPMENT.MOID");
		try {
			systemTimeZone = (String) MgtUtil.getInstance().getAttribute(
					basicNE, "TimeZone");
		} catch (Exception ex) {
			// This fallback has no space, so the method ends up returning plain "GMT".
			systemTimeZone = "UTC";
		}
		// Only the second space-separated token is checked. If that token is "+5:30", the result
		// is "GMT+5:30". A value with no space, or a second token not starting with a sign and
		// digits, leaves the bare "GMT".
		final String[] details = systemTimeZone.split(" ");
		final StringBuilder timeZone = new StringBuilder("GMT");
		if (null != details && details.length > 1) {
			final Pattern pattern = Pattern
					.compile("^([\\+-]\\d{1,2}:\\d{1,2})(.*)");
			final Matcher matcher = pattern.matcher(details[1]);
			if (matcher.find()) {
				timeZone.append(matcher.group(1));
			}
		}
		return timeZone.toString();
	}    
    
    /*
     *  Gets the label for the ethernet port. If the ethernet port is disconnected return "null".
     * @param port of the switch
     * @param rsrc node on which the port lies. 
     * @return port label
     */
    public static String getEthernetPortLabel(Integer port, ManagedResource rsrc)
    {
        String portName = "Switch Port ";

   	 	// Numbers above 100 address LAGs, so 103 is matched against child port 3 and labelled "LAG
   	 	// ".
   	 	if(port > 100)
   	 	{
   	 		port = port-100;
   	 		portName = "LAG ";
   	 	} 
   	 	MOID switchMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch",ETHERNET_SWITCH,rsrc.getRID());
   	 	MOIDList switchPorts = RelationSearchUtil.getChildren(switchMOID, "com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort",1);
   	 	Iterator iter = switchPorts.iterator();
   	 	while(iter.hasNext()) 
   	 	{
   	 		MOID switchPort = (MOID)iter.next();
   	 		// Each child object id is split at ':' and its second part is parsed as the port
   	 		// number. This parse runs outside the try block.
   	 		String[] portArray = switchPort.getObjectId().toString().split(":");
   	 		
   	 		// Only the first matching port decides the result, since every completed path inside
   	 		// the try returns.
   	 		if(Integer.parseInt(portArray[1]) == port ) 
   	 		{
   	 			MOID switchPortConfig = (MOID)rsrc.getAttribute(switchPort, "SwitchPortsConfigAndStatus");
   	 			 try { 
   					String connectedInterfaceName = (String)MgtUtil.getInstance().getAttribute(
   							switchPortConfig, "ConnectedInterfaceName");
   					
   					AxxEnum portRole = (AxxEnum)MgtUtil.getInstance().getMgtService().getAttribute(switchPortConfig, "PortRole");
   					
   					String disConnected = TranslationManager.getInstance().getString("$ETHERNET.DISCONNECTED");

   					// A port whose connected name equals the translated "disconnected" text, or
   					// whose role value is 3, gets no label.
   					if(disConnected.equals(connectedInterfaceName) || portRole.value() == 3) {
   						 return null;
   					}
   					String index = MOIDUtil.getIndexPart(switchPortConfig);
   					// For example: "Switch Port " + index part of the config object + " - " +
   					// connected interface name.
   					return portName + index + " - " + connectedInterfaceName ;
   	 			 }
   	 			catch (MBeanException e) { 
   	 				String msg = "Could not create VLAN member ports constraints."; 
   	 				log.error(msg, new ApplicationException(msg, e)); 
   	 			}
   	 			 catch (OperationException e) {
   	 				 log.error(e);
   	 			 }
   				 catch (Exception e) {
   	 				 log.error(e);
   				 }
   	 		}
   	 	}
		return null;
    }
    
    
    /**
     * Null or empty arrays give null. The array's text form is split at spaces, and six or fewer
     * tokens are returned as the whole text without applying delim. Longer forms keep only the
     * last six tokens joined by delim, so "a b c d e f g h" with ":" gives "c:d:e:f:g:h".
     */
    public static String convertToMacAddress(ByteArray val, String delim) {
		
		if (val == null) {
			return null;
		} else if (val.byteValue().length == 0) {
			return null;
		}

		String[] strs = val.toString().split(" ");
		if(strs.length<=6) { 
			return val.toString(); 
			}	

		StringBuffer sb = new StringBuffer();
		for (int i = strs.length - 6; i < strs.length; i++) {
			sb.append(strs[i]);
			if (i < strs.length - 1) {
				sb.append(delim);
			}
		}
		return sb.toString();
	}
}
