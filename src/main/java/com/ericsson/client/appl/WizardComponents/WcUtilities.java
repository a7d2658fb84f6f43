package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlne.im.fa.ethernet_bridge.UserPriorityGroupTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.TableRef;

/**
 * A collection of utilities regarding data handling for the wizards mostly for filtering the data model.
 * 
 */
public abstract class WcUtilities {

    /**
     * Copies by serialising and reading back, so the object graph must be Serializable; on any I/O
     * or class failure the warning is logged and null is returned.
     */
    public static Object deepClone(Object object) {
        Object obj = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(object);
            out.flush();
            out.close();

            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            obj = in.readObject();
        } catch (IOException e) {
            Logger.getLogger().warn(e);
        } catch (ClassNotFoundException cnfe) {
            Logger.getLogger().warn(cnfe);
        }
        return obj;
    }
    
    /**
     * Returns a list with all the elements in inThis parameter that does not exist in butNotInThis
     * 
     * @param inThis
     * @param butNotInThis
     * @return
     */
    public static <A> List<A> getInThisButNotInThis(Collection<A> inThis, Collection<A> butNotInThis) {
    	List<A> result = new LinkedList<A>();
    	// An empty exclusion collection returns a copy of every element of inThis.
    	if(butNotInThis.size()<=0) {
    		result.addAll(inThis);
    	} else if(inThis.size()>0) {    	    
    		for(A a : inThis) {
    			boolean existed=false;
    			for(A na : butNotInThis) {
    				if(a.equals(na)) {
    					existed=true;
    					break;
    				}
    			}
    			if(!existed) {
    				result.add(a);
    			}
    		}
    	}
    	return result;
    	
    }

    /**
     * Filter out Layer1 connections where Connections list contained UnsupportedConnections.
     * UnsupportedConnections means a connection that points to an interface with an equipped card but
     * no plugin available.  
     * @param <T>
     * 
     * @param connections
     * @return
     */
    public static <T extends AbstractConnection> List<T> filterOnlySupported(List<T> connections) {
        List<T> result = new LinkedList<T>();
        for (T c : connections) {
            if (c instanceof Layer1Connection) {
                Layer1Connection c1 = (Layer1Connection) c;
                // Keeps the connection unless its WAN side is an UnsupportedConnection; a null WAN
                // connection is kept.
                if (!((c1.getWanConnection() instanceof UnsupportedConnection) && c1.getWanConnection() != null)) {
                    result.add(c);
                }
            } else if (c instanceof Layer2Connection) {
                Layer2Connection c2 = (Layer2Connection) c;
                boolean isSupported = true;
                // One unsupported port excludes the whole Layer2 connection.
                for (SwitchPort sp : c2.getPorts()) {
                    if ((sp.getInterfaceConnection() instanceof UnsupportedConnection)) {
                        isSupported = false;
                        break;
                    }
                }
                if (isSupported) {
                    result.add(c);
                }
            }
        }
        return result;
    }
    
    /**
     * If service interface connections have been looped over and have not been changed they should 
     * be seen as not used. 
     * 
     * This method filters out all xan interfaces with a connection/reference to them that are still not used 
     * If an interface is Not used (its main port not used) its assumed that its not used in a wizard either.
     * 
     * Virtual below means that it is like a virtual connection, not availble when FCM is deactivated. Ex: User defined interfaces
     * 
     * @param <T>
     * 
     * @param interfaceConnections   The interfaces to analyze
     * @return         A list of all wans not used (assumed to be)
     */
    public static <T extends AbstractInterfaceConnection> List<T> filterDisconnectedInterfaceConnections(List<T> interfaceConnections) {
        List<T> result = new LinkedList<T>();
        for(T aic : interfaceConnections) {
            // Unused main ports are always kept; the other branches keep LAN connections with no
            // parent and no children, and WAN connections with no parent.
            if(aic.getMainPort().getStatus() == XanPort.PortStatus.UNUSED) {
                result.add(aic);
            } else if(aic instanceof LanConnection && (((LanConnection)aic).getParent() == null && aic.getChildren().length <= 0)) { 
                // Is it still a virtual interface (default NE interfaces not shown with FCM deactivated)
                result.add(aic);
            } else if(aic instanceof WanConnection && ((WanConnection)aic).getParent() == null) { 
                // WAN port not still virtual. A connection still there
                result.add(aic);
            }
        }
        return result;
    }


    /**
     * Keeps connections whose main port status equals any of the given statuses; with no statuses
     * the result is empty.
     */
    public static <T extends AbstractInterfaceConnection> List<T> filterInterfaceConnections(List<T> interfaceConnections,
                                                                                             XanPort.PortStatus... validPortStatuses) {
        List<T> result = new LinkedList<T>();
        for(T aic : interfaceConnections) {
            XanPort.PortStatus status = aic.getMainPort().getStatus();
            for(XanPort.PortStatus ps : validPortStatuses) {
                if(status == ps) {
                    result.add(aic);
                    break;
                }
            }
        }
        return result;
    }
    
    public static <T extends AbstractInterfaceConnection> List<T> filterLayer1(List<T> interfaceConnections) {
      return filterInterfaceConnections(interfaceConnections, XanPort.PortStatus.LAYER1);
    }    
    
    public static <T extends AbstractInterfaceConnection> List<T> filterLayer2(List<T> interfaceConnections) {
        return filterInterfaceConnections(interfaceConnections, XanPort.PortStatus.LAYER2);
    }
    
    public static <T extends AbstractInterfaceConnection> List<T> filterNotUsed(List<T> interfaceConnections) {
       return filterInterfaceConnections(interfaceConnections, XanPort.PortStatus.UNUSED);
    }
    
    public static <T extends AbstractInterfaceConnection> List<T> filterNotLayer1(List<T> interfaceConnections) {
        return filterInterfaceConnections(interfaceConnections, XanPort.PortStatus.UNUSED, XanPort.PortStatus.LAYER2);
    }
    
    public static <T extends AbstractInterfaceConnection> List<T> filterNotLayer2(List<T> interfaceConnections) {
        return filterInterfaceConnections(interfaceConnections, XanPort.PortStatus.UNUSED, XanPort.PortStatus.LAYER1);
    }
    
    public static <T extends AbstractInterfaceConnection> List<T> filterInterfacesConnectToCEUNI(List<T> interfaceConnections) {
        List<T> result = new LinkedList<T>();
        for (T interf : interfaceConnections) {
            // Role value 4 marks a CE-UNI switch port; LAN-DCN interfaces are excluded even when
            // attached to one.
            if(!interf.toString().startsWith("LAN-DCN") && interf.getParent() instanceof SwitchPort && ((SwitchPort)interf.getParent()).getRole().value()==4)
                result.add(interf);
        }
        return result;
    }

    public static <T extends AbstractInterfaceConnection> List<T> filterInterfacesNotConnectToCEUNI(List<T> interfaceConnections) {
        List<T> result = new LinkedList<T>();
        // Starts from the non-Layer1 set, then drops interfaces on role-4 switch ports.
        for (T interf : filterNotLayer1(interfaceConnections)) {
            if(interf.getParent() instanceof SwitchPort &&  ((SwitchPort)interf.getParent()).getRole().value()==4)
                continue;
            result.add(interf);
        }
        return result;
    }
    
    /**
     * @param portsList the switch ports to filter
     * @return list without CEUNI connected ports
     */
    public static List<SwitchPort> filterSwitchPortsNotCEUNI(List<SwitchPort> portsList) {
        List<SwitchPort> result = new LinkedList<SwitchPort>();
        for (SwitchPort port : portsList) {
            if (port.getRole().value() != 4) {
                result.add(port);
            }
        }
        return result;
    }

    /**
     * @param portsList the switch ports to filter
     * @return list without not available ports
     */
    public static List<SwitchPort> filterSwitchPortsNotAvailable(
            List<SwitchPort> portsList) {
        List<SwitchPort> result = new LinkedList<SwitchPort>();
        for (SwitchPort port : portsList) {
            // A port is available only if its role is not 3, it belongs to no LAG ("-") and it is
            // not a mirror source.
            if (port.getRole().value() != 3 && port.getLagName().equals("-")) {
                boolean isMirrored = isUsedAsMirrorSourcePort(port);
                if (!isMirrored) {
                    result.add(port);
                }
            }

        }
        return result;
    }

    /**
     * 
     * @param switchPort
     * @return true if the port is source port for a port mirror
     */
    public static boolean isUsedAsMirrorSourcePort(SwitchPort switchPort) {
    	boolean isMirrored = false;
        // Ports with no interface connection are never reported as mirrored.
        if(switchPort.getInterfaceConnection()!=null)
        try {
        	MOID switchMoid = new MOID("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitch", "EthernetSwitch", switchPort.getMoid().getResourceId());
			// The switch is addressed by the port's resource id; every error while reading the
			// mirror table is swallowed and the port is reported as not mirrored.
			TableRef mirrorPort = (TableRef)MgtUtil.getInstance().getAttribute(switchMoid,"MirrorPortTable");
			AxxMBTableMBean mpTable = (AxxMBTableMBean)MBeanProxy.createInstance(mirrorPort.getMoid(), MgtUtil.getInstance().getMgtService());
			AxxIterator<MoAttributeList> rows = mpTable.getRowIterator(new String[]{"MirrorFromPort"});
			Integer portValue = -1;
			while (rows.hasNext()) {
				MoAttributeList row = rows.next();
				// Rows without MirrorFromPort read as -1, which matches no real port number.
				portValue=row.getIntegerValue("MirrorFromPort", -1);
				if (portValue.intValue() == switchPort.getPortNumber()) {
					isMirrored = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return isMirrored;
    }

    /**
     * All objects in the input list are split into separate node and slot groups.
     * To ensure user friendly moi list display port lists will be compacted.
     * 
     * @param moiObjects Input moi objects
     * @return String with moi enumeration, separated with commas
     */
    public static String toShortMoiString(Collection<? extends AbstractDataComponent> moiObjects) {
        //<Node, <Slot, Ports>>
        TreeMap<Integer, TreeMap<Integer, List<Integer>>> nodeMap = new TreeMap<Integer, TreeMap<Integer, List<Integer>>>();
        for (AbstractDataComponent o : moiObjects) {
            String moi = o.getMoi();
            // Each moi must have the form node/slot/index with integer parts, e.g. "1/2/5";
            // anything else throws NumberFormatException or StringIndexOutOfBoundsException.
            Integer node = Integer.parseInt(moi.substring(0, moi.indexOf('/')));
            Integer slot = Integer.parseInt(moi.substring(moi.indexOf('/') + 1, moi.lastIndexOf('/')));
            Integer index = Integer.parseInt(moi.substring(moi.lastIndexOf('/') + 1));
            if (!nodeMap.containsKey(node)) {
                nodeMap.put(node, new TreeMap<Integer, List<Integer>>());
            }
            if (!nodeMap.get(node).containsKey((slot))) {
                nodeMap.get(node).put(slot, new LinkedList<Integer>());
            }
            nodeMap.get(node).get(slot).add(index);
        }
        StringBuilder sb = new StringBuilder();
        for (Integer node : nodeMap.keySet()) {
            for (Integer slot : nodeMap.get(node).keySet()) {
                // Port indices of one slot are merged into comma-separated groups, and each group
                // is prefixed with its node and slot, e.g. "1/2/3-5, 1/2/7" for ports 3, 4, 5 and
                // 7.
                String merged = UserPriorityGroupTable.translate(nodeMap.get(node).get(slot));
                String[] groups = merged.split(",");
                for (String group : groups) {
                    if (sb.length() != 0) {
                        sb.append(", ");
                    }
                    sb.append(node).append("/").append(slot).append("/").append(group);
                }
            }
        }
        return sb.toString();
    }

    public static <T extends AbstractInterfaceConnection> List<T> filterInterfacesConnectedToLAGSlaves(List<T> interfaceConnections) {
        List<T> result = new LinkedList<T>();
        for (T interf : filterNotLayer1(interfaceConnections)) {
            // Drops interfaces whose switch port LAG usage contains "slave", case-insensitive.
            if (!((interf.getParent() instanceof SwitchPort) && (((SwitchPort) interf.getParent()).getLagUsage().toLowerCase().contains("slave")))) {
                    result.add(interf);
            }
        }
        return result;
    }


    public static <T extends AbstractInterfaceConnection> List<T> filterLanDcnInterfaces(List<T> interfaceConnections) {
        List<T> result = new LinkedList<T>();
        for (T interf : filterNotLayer1(interfaceConnections)) {
            // Removes LAN-DCN connections after excluding Layer1 ones.
            if (!(interf instanceof LanDcnConnection)) {
                    result.add(interf);
            }
        }
        return result;
    }

}
