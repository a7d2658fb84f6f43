/*
 * Builds the enum constraint for choosing an Ethernet interface port. It lists children of the
 * ConnectedWan node and then of ConnectedLan, in that order, in one constraint. For each port, it
 * follows the port's status-and-config reference to read PullDownInterfaceUsage and uses that
 * label as the display text. The index part of the port's MOID is the key.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.IMC;

import java.util.Iterator;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxMOIDEnumConstraint;
import no.dravivio.common.val.ConstraintRepository;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.constrfac.ResourceConstraintFactory;
import no.dravivio.mgt.query.AnyElement;
import no.dravivio.mgt.query.QueryPath;
import no.dravivio.mgt.query.QueryPathElement;

public class EthInterfacePortsFactory extends ResourceConstraintFactory implements IMC {

    private static final String CONNECTED_WAN = "ConnectedWan";
    private static final String CONNECTED_LAN ="ConnectedLan";
    @Override
    public AxxMOIDEnumConstraint createConstraint(ManagedResource resource, ConstraintRepository repository) {
        AxxMOIDEnumConstraint constraint = new AxxMOIDEnumConstraint(super.getConstraintId());

        MOID connectedWan = new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedWan", "ConnectedWan", resource.getRID());
        MOID connectedLan = new MOID("com.ericsson.mlne.im.fa.ethernet.ConnectedLan", "ConnectedLan", resource.getRID());

        // The WAN and LAN passes fill the same constraint object, so their entries end up
        // together.
        constraint = getInterfacePorts(resource, constraint, connectedWan, "WanStatusAndConfig");
        constraint = getInterfacePorts(resource, constraint, connectedLan, "LanStatusAndConfig");

        return constraint;
    }

    private AxxMOIDEnumConstraint getInterfacePorts(ManagedResource resource,
    	AxxMOIDEnumConstraint constraint, MOID connectedInterfaces, String attribute) {

        AxxEnum axxEnum = null;

        // Queries every object that is an AXXRelation child of the connected node, whatever its
        // class.
        QueryPathElement[] workingPath = new QueryPathElement[] {
            new QueryPathElement("AXXRelation", "parent", "child", connectedInterfaces, null),
            new AnyElement()
            };
        MOIDList ifsPorts = resource.queryMBeans(new QueryPath(workingPath));

        Iterator<?> iter = ifsPorts.iterator();
        while (iter.hasNext()) {
        	MOID ifsPort = (MOID) iter.next();
        	
        	// Under ConnectedLan only LanInterface children are kept. Under ConnectedWan every
        	// child is listed.
        	if(connectedInterfaces.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.ConnectedLan")
        			&& !ifsPort.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.LanInterface")) {
						continue;
					}
        	
        	String indexPart = MOIDUtil.getIndexPart(ifsPort);

        	try {
        		// Looks up the port's WanStatusAndConfig or LanStatusAndConfig MOID, then reads
        		// its usage through the ManagementServer service. Failures are logged and the port
        		// is still added.
        		MOID ifsStatusAndConfig = (MOID) resource.getAttribute(ifsPort, attribute);
				axxEnum = (AxxEnum) ((ManagementServer) ServiceLocator.getInstance().lookup(
						"ManagementServer", true)).getAttribute(
								ifsStatusAndConfig, "PullDownInterfaceUsage");
			} catch (OperationException e) {
				Logger.getLogger().warn(e);
			} catch (SystemException e) {
				Logger.getLogger().warn(e);
			} catch (MBeanException e) {
				Logger.getLogger().warn(e);
			}

            // If no usage enum has been read, the label is an empty string.
            constraint.addValue(indexPart, ifsPort, axxEnum == null ? ""
            		: axxEnum.getLabel());
        }

        return constraint;
    }
    
}
