/*
 * Models one WAN interface for the wizards, either as a dummy built from a MOID and moi or as a
 * port loaded from the management service by getAll. Its status field holds the interface-usage
 * value. commitDo writes that value to the linked status-and-config object and then derives the
 * admin status from it. For a WAN that does not exist yet, startWaitForWanCreation registers a
 * listener that fills in moid when a matching creation notification arrives, and
 * waitForWanCreation polls for that, so the listener must be started first.
 * getCommitFinishedInformation reads the committed attributes back into a text summary.
 */
package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlne.im.fa.ethernet.EthernetUtil;
import com.ericsson.mlne.utils.MMUUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxStepDouble;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationFilter;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SingleNotifListener;
import no.dravivio.mgt.notification.filter.MultiTypeFilter;
import no.dravivio.mgt.relation.RelationNotification;
import no.dravivio.mgt.relation.RoleNotFoundException;

public class WanPort extends XanPort {

    private static final long serialVersionUID = 3167842518706740631L;

    public static enum WanType { Unknown, Pdh, Ne, Sdh }
    
    /**
     * Set only through the constructors; getAll passes WanType.Unknown for loaded ports.
     */
    WanType type;
    /**
     * For loaded ports this is the interface's Variant attribute; dummies use -1.
     */
    int variant;

    /** only dummies */
    public WanPort(MOID moid, String moi) {
        // A dummy passes the same MOID as both the interface and its config, and labels itself
        // "WAN " followed by the moi.
        super(moid, moid, moi, "WAN " + moi);
        // A null or empty moi marks the dummy UNCONFIGURED; any other value, such as "1/2/3",
        // marks it CONFIGURED.
        currentState = (moi != null && moi.length() > 0 ? ConfigState.CONFIGURED
                : ConfigState.UNCONFIGURED);
        // LazyDummy holds a fixed value without any load; 513 is the same usage code that
        // commitWANAdminStatus tests for.
        status = new LazyDummy<AxxEnum>(new AxxEnum(513, "ETHERNET_INTERFACE_USAGE"));
        type = WanType.Unknown;
        variant = -1;
    }

    private WanPort(MOID moid, MOID config, String moi, String mocMoi, WanType type, int variant) {
        super(moid, config, moi, mocMoi);
        // Loaded lazily from the same config attribute that commitDo later writes.
        status = new LazyAttribute<AxxEnum>(config, "PullDownInterfaceUsage");
        this.type = type;
        this.variant = variant;
    }

    public WanType getType() {
        return type;
    }

    public Overviewable[] getChildren() {
        return null;
    }

    public boolean commitDo() throws Exception {
        // The config MOID is resolved again from moid at commit time, so moid must refer to an
        // existing WAN interface by now.
        MOID config = ((AttRef) load(moid, getClassEnding("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig"))).getMoid();
        try {
            // The usage is saved before the admin status because commitWANAdminStatus derives its
            // value from status.
            save(config, "PullDownInterfaceUsage", status);
            commitWANAdminStatus(config);
        } catch (RemoteException e) {
            // A RemoteException from either save is rethrown with this message, keeping the
            // original as the cause.
            throw new Exception("There are no resources left to connect this interface to Ethernet.", e);
        }
        return true;
    }

    /**
     * Linear scan over getAll; returns null when no port has an equal moi.
     */
    public static WanPort getWithMoi(String moi) {
        for (WanPort wp : getAll()) {
            if (wp.getMoi().equals(moi)) {
                return wp;
            }
        }
        return null;
    }

    /**
     * Synchronized on the class so that concurrent first callers cannot both run the search and
     * append ports.
     */
    public static synchronized List<WanPort> getAll() {
        List<WanPort> list = Cake.list();
        // A non-empty list from Cake.list() is returned as is; otherwise the search below appends
        // each built port to that same list.
        if (list.size() > 0) {
            return list;
        }

        MOIDList wanList = search("com.ericsson.mlne.im.fa.ethernet.WanInterface", "WAN:*");
        for (MOID wan : wanList) {
            try {
                String configAttribute = getClassEnding("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig");
                // Fetches the moi, the display name and the config reference in a single batch
                // call.
                BatchResult br = batchLoad(wan, "Moi", "MocMoi", configAttribute);
                String moi = (String) br.get("Moi");
                String mocMoi = (String) br.get("MocMoi");
                MOID config = ((AttRef) br.get(configAttribute)).getMoid();
                
                // A null Variant makes the int unboxing at construction throw; the catch below
                // then skips this WAN.
                Integer variant = (Integer) load(wan, "Variant");

                WanType type;
                try {
                    type = WanType.Unknown;
                } catch (Exception e) {
                    type = WanType.Unknown;
                }
                
                WanPort wp = new WanPort(wan, config, moi, mocMoi, type, variant);
                list.add(wp);
            } catch (Exception e) {
                log.error("WAN loading error", e);
                Logger.getLogger().warn(e);
            }
        }
        return list;
    }

    /**
     * Returns Pdh when the parent interface is a PDH_IME. Otherwise it scans the RLIme
     * link-connection table and, for each operational row, takes the last dotted segment of
     * ImGroupIndx. A one-character segment gives Sdh only when the row's link name matches the
     * interface name. A longer segment, such as "15" from "1.2.15", gives Ne. Later rows overwrite
     * earlier results, and no match leaves Unknown.
     */
    private static WanType getType(MOID wanMoid, String intefaceName) throws OperationException, MBeanException, ClassNotFoundException {
        WanType type = WanType.Unknown;
        MOID pdhParent = RelationSearchUtil.getParent(wanMoid, "com.ericsson.mlne.im.common.interfaces.Interface");
        if (pdhParent != null && pdhParent.getClassname().equals("com.ericsson.mlne.im.app.etu.interfaces.PDH_IME")) {
            type = WanType.Pdh;
        } else {
            // Uses the instance wildcard "*" with the WAN's resource id to reach the RLIme on the
            // same resource.
            MOID rLIMEMOID = new MOID("com.ericsson.mlne.im.fa.ethernet_im.RLIme", "*", wanMoid.getResourceId());
            Object o = MgtUtil.getInstance().getMgtService().getAttribute(rLIMEMOID, "RLIMELinkConnectionTable");
            if (o instanceof TableRef) {
                TableRef tr = (TableRef) o;
                AxxMBTableMBean serviceConnectionTable = (AxxMBTableMBean) MBeanProxy.createInstance(tr.getMoid(), MgtUtil.getInstance().getMgtService());
                String[] fields = new String[] {"IfIndexPacketLink", "OperStatus", "IfNamePacketLink", "ImGroupIndx"};
                AxxIterator<?> it = serviceConnectionTable.getRowIterator(fields);
                while (it.hasNext()) {
                    MoAttributeList list = (MoAttributeList) it.next();
                    int operstatus = ((AxxEnum) list.getAttribute("OperStatus").getValue()).value();
                    // 1 = operational status up
                    if (1 == operstatus) {
                        String dottedString = list.getAttribute("ImGroupIndx").getValue().toString();
                        String connectionService = dottedString.substring(dottedString.lastIndexOf(".") + 1);
                        if (connectionService.length() == 1) {
                            String ifName = (String) list.getAttribute("IfNamePacketLink").getValue();
                            // The part after the first space is compared, e.g. "WAN 1/2/3" gives
                            // "1/2/3"; with no space, indexOf returns -1 and the whole name is
                            // compared.
                            if (intefaceName.substring( intefaceName.indexOf(" ")+1 ).equals(ifName)) {
                                type = WanType.Sdh;
                            }
                        } else {
                            type = WanType.Ne;
                        }
                    }
                }
            }
        }
        return type;

    }
    
    
    /**
     * Polls every 200 ms until the listener sets moid, and throws once more than 60000 ms have
     * passed.
     */
    public void waitForWanCreation() throws Exception {
        Date dateStarted = new Date();
        while (moid == null) {
            if ((java.util.Calendar.getInstance().getTimeInMillis() - dateStarted.getTime()) > 60000) {
                throw new Exception("Time out! Created WAN not found!");
            }
            Thread.sleep(200);
        }
        changeState(ConfigState.COMMITED);
    }

    /**
     * Start listen on new WAN creation
     * 
     */
    public void startWaitForWanCreation(String moi) {
    	NotificationHandler nh = MgtUtil.getInstance().getNotificationHandler();
    	// Inside the anonymous listener, this is the listener itself, so the port is captured here
    	// to assign its moid.
    	final WanPort that = this;
		SingleNotifListener snl = new SingleNotifListener() {
			@Override
			public void handleNotification(Notification notification, Object handback) {
				// Other notification types that pass the filter are ignored.
				if (!((Object) notification instanceof RelationNotification)) {
					return;
				}				
				RelationNotification rn = (RelationNotification) (Object) notification;
				try {
					MOID child = rn.getRelation().getRole("child");
					// Only relations whose child is a WanInterface can be the awaited WAN.
					if (!child.getClassname().equals("com.ericsson.mlne.im.fa.ethernet.WanInterface")) {
						return;
					}
					String childMoi = (String) load(child, "Moi");
					// On a match the listener also removes itself, so later notifications are
					// ignored; non-matching children leave it registered.
					if (childMoi.equals(moi)) {
						that.moid = child;
						nh.removeNotificationListener(this);
					}
				} catch (RoleNotFoundException e) {
					Logger.getLogger().warn(e);
				} catch (OperationException e) {
					Logger.getLogger().warn(e);
				} catch (MBeanException e) {
					Logger.getLogger().warn(e);
				}
			}
    	};
    	NotificationFilter relationFilter = new MultiTypeFilter(new int[]{10});
    	nh.addNotificationListener(snl, relationFilter, null);
    }

    @Override
    public Overviewable getParent() {
        return null;
    }

    @Override
    public String getSummaryData() {
        return "WANPort Dummy";
    }

    @Override
    public String getCommitFinishedInformation() {
        // This setting decides whether the summary shows the switch-port role or the pull-down
        // usage.
        boolean isAutoSwPortAssignmentSupported = EthernetUtil.isAutoSwPortAssignmentSupported();
        StringBuilder sb = new StringBuilder();
        try {      
            MOID config = ((AttRef)load(moid, getClassEnding("com.ericsson.mlne.im.fa.ethernet.WanStatusAndConfig"))).getMoid();
            // A null config reference yields an empty summary.
            if (config != null) {
                String wan = (String)load(moid, "MocMoi");
                sb.append(wan);
                sb.append("\n");
                
                if(isAutoSwPortAssignmentSupported) {
                    // Follows config, then its EthernetSwitchPort reference, then
                    // SwitchPortsConfigAndStatus, to reach PortRole.
                    MOID ethSwitchPort = ((AttRef) load(config, getClassEnding("com.ericsson.mlne.im.fa.ethernet_bridge.EthernetSwitchPort"))).getMoid();
                    MOID switchPortsConfigAndStatusMOID = ((AttRef)load(ethSwitchPort, "SwitchPortsConfigAndStatus")).getMoid();
                    AxxEnum currentRole = (AxxEnum) load(switchPortsConfigAndStatusMOID, "PortRole");
                    sb.append("Role: " + currentRole.getLabel());
                    sb.append("\n");
                } else {
                    AxxEnum connectedTo = (AxxEnum)load(config, "PullDownInterfaceUsage");
                    sb.append("Connected to: " + connectedTo.getLabel());
                    sb.append("\n");
                }
                
                AxxEnum adminStatus = (AxxEnum)load(moid, "AdminStatus");
                sb.append("Admin Status: " + adminStatus.getLabel());
                sb.append("\n");
                
                AxxStepDouble holdOffTime = (AxxStepDouble)load(config, "HoldOffTime");
                sb.append("Hold Off Time (s): " + holdOffTime.getValue());
                sb.append("\n");
                
                AxxStepDouble waitToRestoreTime = (AxxStepDouble)load(config, "WaitToRestore");
                sb.append("Wait to Restore Time (s): " + waitToRestoreTime.getValue());
                sb.append("\n");
                
                // The speeds are stored as strings and printed as floats, so "100" appears as
                // "100.0"; a non-numeric value throws NumberFormatException, which neither catch
                // below handles.
                Float minSpeed = Float.valueOf((String)load(config, "MinSpeed"));
                sb.append("Min Speed (Mbit/s): " + minSpeed);
                sb.append("\n");
                
                Float maxSpeed = Float.valueOf((String)load(config, "MaxSpeed"));
                sb.append("Max Speed (Mbit/s): " + maxSpeed);
                sb.append("\n");
            }
        } catch (OperationException e) {
            Logger.getLogger().warn(e);
        } catch (MBeanException e) {
            Logger.getLogger().warn(e);
        }
        return sb.toString();
    }

    public String[] getTasks() {
        return null;
    }

    public int getVariant() {
        return variant;
    }

    private void commitWANAdminStatus(MOID wanSACMoid) throws Exception {
        // The Boolean is unboxed, so this attribute must be present on the config object.
        Boolean asSupportted = (Boolean)MMUUtil.getAttribute(wanSACMoid, "AdminStatusSupported");
        if (asSupportted) {
            // Any usage other than 513 saves admin value 1, and 513 itself saves 2, so an
            // unchanged dummy default commits 2.
            if (status.get().value() != 513) {
                save(moid, "AdminStatus", new AxxEnum(1, "IF_ADMIN_STATUS"));
            } else {
                save(moid, "AdminStatus", new AxxEnum(2, "IF_ADMIN_STATUS"));
            }
        } else {
            // WAN admin status not supported nothing to do.
        }
    }
}
