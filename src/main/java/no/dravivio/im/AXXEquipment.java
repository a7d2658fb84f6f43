package no.dravivio.im;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.StringUtil;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.val.AxxIntConstraint;
import no.dravivio.im.common.IPAddress;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.AxxMBTable;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagedResource;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

import org.apache.log4j.Logger;

/**
 * AXX Basic Equipment class.
 */
public abstract class AXXEquipment extends EquipmentRoot {

    private static final Logger    log = Logger.getLogger("im.common.AXXEquipment");

    /**
     * Shared by all instances so that label uniqueness checks across equipments are not
     * interleaved.
     */
    private static Object globalLabelLock = new Object();
    private static final long     locationCacheTimeout     = 30000;  //30 sec
    private static final long     failedOperationCache     = 5000;   //5 sec, cache time for the failed operation

    private String	previousLabel = null;	// For AVC events
	private String  locationCache = null;	// Cached value of last location
    private long    locationCacheTS = 0L;   // Timestamp for of location cache
    private String  label = null;           // The label we return
    private int     labelSeq = 1;           // The label sequence

    public AXXEquipment(MBeanInfo info) {
        super(info);
    }

    // Returns the label for the AXX equipment from the first successfull of:
    // - the NE location attribute from equipmment
    // - the NE label attribute
    // - the resource id
    
    // Note this code will probably run on several threads at once. To ensure
    // uniqness protect the labeling with an global synchronized block.
    @Override
    public String getLabel() {
        synchronized ( globalLabelLock ) {
            long   now = System.currentTimeMillis(); // Relative
		    Object val;
			String loc;
		    
			// The location is reread at most every 30 s. On a failed read the timestamp is set so
			// the next try comes after 5 s: now - (30000 - 5000) makes the age 25 s.
			if( now - locationCacheTS > locationCacheTimeout ) {
				// Waits up to 300 ms for the attribute; a non-String value is treated as a failed
				// read.
				val = this.getAttributeWithTimeout("Location", 300);
            
				if( val != null && val instanceof String) {
					loc = (String)val;
				}
				else {
					loc = null;
				}

				if (loc != null) {
					locationCache = loc;
					locationCacheTS = now;
				}
				else {
					// Failed, so reset to previous value, and don't try again
					// for another 5 secs.
					loc = locationCache;
					locationCacheTS = now - (locationCacheTimeout - failedOperationCache);
				}
			}
			else {
                // use cached value
				loc = locationCache;
			}
			// An empty location leaves the label as it was; the check below then switches to the
			// resource id.
			if (loc != null && !"".equals(loc) ) {
                Set otherLabels = getOtherLabels();
                // labelSeq is kept between calls, so the search resumes from the last used suffix;
                // with "Oslo" and "Oslo_1" taken it tries "Oslo_1", then settles on "Oslo_2".
                if (otherLabels.contains(loc)) {
                    // There are other labels with the same value
                    // append numner to the label, and keep trying until we
                    // get a unique one.
                    String tryLabel = loc + "_" + labelSeq;
                    while (otherLabels.contains(tryLabel)) {
                        labelSeq++;
                        tryLabel = loc + "_" + labelSeq;
                    }
                    label = tryLabel;
                } else {
                    label = loc;
                    labelSeq = 1;
                }
			}

		    // Also reached when the location was never read and no earlier label exists.
		    if ( label == null || "".equals(loc) ) {
                // Failed to read attribute value or its not set. Use resource id.
			    MOID moid = getId();
			    RID rid = moid.getResourceId();
			    label = rid.getId();
		    }

            // An AVC is sent only when the label differs from the one last returned or set.
            boolean changed = previousLabel == null || !previousLabel.equals(label);
            previousLabel = label;
            if( changed ) {
	    		sendLabelAVC();
	        }

            return label;
        }
    }

    @Override
    public String fetchCachedLabel() {
        // Returns the last computed label without locking or refreshing; null before the first
        // getLabel call.
        return label;
    }

    /**
     * On create, check if it is previously created node and seed the location
     * cache from its label, then send AVC.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            MOID ne = this.getNeMoid();
            if (ne != null) {
                // Splits a stored label like "Oslo_3" into location "Oslo" and sequence 3, so a
                // recreated node keeps its numbering. A label with no numeric suffix is used whole
                // as the location.
                String label = (String) context.getManagementServer().getAttribute( ne, "Label" );
                // Split [loc]_[seqnumber]
                String loc = StringUtil.substring(label, '_', 1);
                String seqStr = StringUtil.substringFrom(label, '_', 1);
                try {
                    labelSeq = Integer.parseInt(seqStr);
                } catch (NumberFormatException nfe) {
                    // if the sequence is unparsable, then there was no sequence
                    loc = label;
                } 
                locationCache = loc;
            }
        } catch (Exception e) {
            // If the NE does not have a label, ignore.
            log.warn("Failed getting cached label from NE", e);
        }
        // Sent even when seeding from the NE failed.
        this.sendLabelAVC();
    }

    @Override
    public void onDelete() {
        super.onDelete();
    }

    public TableRef getIPInterfaces() {
        MOID tableMoid = new MOID("no.dravivio.mgt.AxxMBTable", moid.getObjectId() + ".IPAddresses",
                moid.getResourceId());

        // The table MBean is created on first use only; creation errors are logged and a reference
        // to the table is still returned.
        MOIDList list = context.getManagementServer().queryMBeans(tableMoid);

        if (list.size() == 0) {
            try {
                String signature[] = { AxxMBTable.RowProvider.class.getName(),
                        int.class.getName() };

                AxxMBTable.RowProvider rowProvider = new IpInterfaceTable();
                Object params[] = { rowProvider, new Integer(0) };

                context.getManagementServer().create(tableMoid, params, signature);
            } catch (OperationException e) {
                log.error("getIPInterfaces", e);
            } catch (MBeanException e) {
                log.error("getIPInterfaces", e);
            }
        }

        return new TableRef(tableMoid);
    }

	public String getManagementIP() {
		String c = super.getAttribute("CurrentIP").toString();	// Current IP
		
		// Check cache
		String retval = GeneralNE.getCachedManagementIP(c);

		// The cache is keyed by the current IP; an empty cached value counts as a miss.
		if(retval==null || retval.equals("")) {
			// Not in cache
			retval = c; // Default
		
			// Query the mgt model, go backwards...
	  		MOID queryMOID = new MOID( null, "managementInterfaces", moid.getResourceId() );
	    	MOIDList list = context.getManagementServer().queryMBeans( queryMOID );
	    		
			// Without exactly one managementInterfaces object, the current IP is cached and
			// returned as the management IP.
			if( list != null && list.size() == 1) {
			   	// just a controlcheck, there should allways be ONE managementInterfaces object/table...
			 	try {
					AttRef  mgtPort   = (AttRef)context.getManagementServer().getAttribute(list.getMOID(0), "ManagementPort");
					TableRef ipAddr    = (TableRef)context.getManagementServer().getAttribute(mgtPort.getMoid(), "IpAddress");

	    			AxxMBTableMBean tref = (AxxMBTableMBean) MBeanProxy.createInstance(ipAddr.getMoid(), context.getManagementServer());
	    			MOID[] rows =  tref.getRows();
	    			if( rows != null && rows.length > 0 ) {
						// Get IP from first row
						Object o = this.context.getManagementServer().getAttribute( rows[0], "IpAddress");
						retval = o.toString();
					}
				} catch (MBeanException me) {
					throw new ApplicationException(me.getMessage(), me);
				} catch (ClassNotFoundException e) {
					throw new EnvironmentException(e.getMessage(), e);
				}		
			}
			// The result is cached even when it fell back to the current IP.
			GeneralNE.setCachedManagementIP(c, retval);
		}
		return retval;
	}

    @Override
    public void setLocation(String loc) {
        super.setLocation(loc);
		// A set location is treated as freshly read, so the next 30 s use it without querying, and
		// previousLabel is set so the explicit AVC here is not repeated by getLabel.
		synchronized ( globalLabelLock ) {
			locationCacheTS	= System.currentTimeMillis();
			locationCache 	= loc;
			previousLabel	= loc;
		}
        sendLabelAVC();
    }

    /**
     * MOID for parent NE.<br>
     * Find NE MOID:
     * Create a NE Moid using the resource Id, then query mgt server
     * for the moid.
     *
     * @return The parent NE moid or null.
     */
    @Override
    protected MOID getNeMoid() {
    	// Moid is unique, but resource id is not, if several NEs has teh same RID,
		// we may end up with the wrong one. Use the obj Id to search for the NE.
        RID rid = context.getResource().getRID();
        // Searches by the "NE:" object id as well as the RID because several NEs may share a RID;
        // the first match is used.
        MOID query = new MOID(NE.class.getName(), "NE:" + rid.getId(), rid);
        MOIDList list = context.getManagementServer().queryMBeans(query);

        MOID result = null;

        if (!list.isEmpty()) {
            result = list.get(0);
        }
        return result;
    }

    /**
     * Defaults: retry for up to 15 s with 1 s pauses.
     */
    protected Object retryGetIfNull(MOID m, String attName) {
        return retryGetIfNull(m, attName, 15000L, 1000L);
    }

    /**
     *
     * @param m           Equipment moid to fetch attribute from
     * @param attName     Attribute to fetch
     * @param timeout     Fetch timeout in ms.
     * @param sleep       Time between fetches in ms.
     *
     * @return The value or null if not fetched within timeout
     */
    protected Object retryGetIfNull(MOID m, String attName, long timeout, long sleep) {
        Object result = null;

        try {
            long start = System.currentTimeMillis();
            boolean keepLooking = true;

            // At least one read is always made; an interrupt during the pause is swallowed and
            // only shortens that wait. Any throwable ends the loop and yields null.
            while (keepLooking) {
                result = resource.getAttribute( m, attName, true );
                if (result != null ) {
                    keepLooking = false;
                }

                if (keepLooking) {
                    try {
                        Thread.sleep(sleep);
                    }
                    catch(InterruptedException ie) { }
                    long now = System.currentTimeMillis();
                    keepLooking = timeout > now - start;
                }
            }

            if (result == null) {
                log.warn("Unable to get " + attName +
                    " from " + m.getResourceId() + " within " + timeout + "ms");
            }
        }
        catch(java.lang.Throwable th) {
            log.error("retryRead failed :" + attName + ", " + m.getResourceId(), th);
        }
        return result;
    }

    public class IpInterfaceTable implements AxxMBTable.RowProvider {

        public MOID[] getRows(ManagedResource mr) {

            String equipmentType = mr.getEquipmentType();

            String id;
            // Prefixes are tested in this order because "AXXMETRO" also begins with "AXX". Unknown
            // types give no rows.
            if (equipmentType.startsWith("AXXMETRO") || equipmentType.startsWith("OMS1410")) {

                MOID[] metroRows = getAxxMetroRows(mr);    
                // With no interface rows found, a single row keyed by the current IP stands in.
                if (metroRows == null || metroRows.length == 0) {
                    id = AXXEquipment.super.getAttribute( "CurrentIP" ).toString();
                    MOID eqMOID = new MOID( getRowClassname(), id, mr.getRID());
                    metroRows = new MOID[] { eqMOID };
                }
                return metroRows;

            } else if (equipmentType.startsWith("AXX") || equipmentType.startsWith("ONS")) {

                MOID[] edgeRows = getAxxEdgeRows(mr);  
                if (edgeRows == null || edgeRows.length == 0) {
                    id = AXXEquipment.super.getAttribute( "CurrentIP" ).toString();
                    MOID eqMOID = new MOID( getRowClassname(), id, mr.getRID());
                    edgeRows = new MOID[] { eqMOID };                    
                }
                return edgeRows;
            } else {
                return null;
            }
        }

        public AxxIterator getRowIterator(ManagedResource mr, String[] fields) {
            MOID[] moid = getRows(mr);
            List list = new ArrayList();
            if (moid != null) {
                for (int i = 0; i < moid.length; i++) {
                    list.add(new MoAttributeList(moid[i]));
                }
            }
            AxxIteratorWrapper wrapper = new AxxIteratorWrapper(list);
            return wrapper;
        }
        public String getRowClassname() {
            return "no.dravivio.im.common.ip.IPInterfaces";
        }

        public AxxIntConstraint getRowsConstraint() {
            return null;
        }
        public AxxIterator getAttributes(ManagedResource mr, String[] fields) {
            return getRowIterator(mr, fields);
        }

        protected MOID[] getAxxEdgeRows(ManagedResource mr) {
            MOID[] moidArray = null;

            try {
                MOID queryMOID = new MOID( null, "ip", moid.getResourceId() );
                MOIDList list = context.getManagementServer().queryMBeans( queryMOID );
                if (list != null && list.size() == 1) {
                    //find IpInterface table    
                    TableRef ipInterface = (TableRef) context.getManagementServer().getAttribute(list.getMOID(0), "IpInterface");
                    MOID ipMOID = ipInterface.getMoid();
                    AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(ipMOID, context.getManagementServer());
                    MOID[] rows =  table.getRows();
                    IPAddress[] ips = new IPAddress[rows.length];
                    moidArray = new MOID[rows.length];

                    //fill moidArray with correct MOIDs using the IP
                    for (int i = 0; i < rows.length; i++) {
                        ips[i] = (IPAddress) context.getManagementServer().getAttribute(rows[i], "InterfaceIpAddress");
                        moidArray[i] = new MOID( getRowClassname(), ips[i].toString(), mr.getRID());
                    }
                }
            } catch (CommunicationException ce) {
                //no need for a stacktrace here
            } catch (Exception e) {
                log.error("getAxxEdgeRows", e);
            }

            return moidArray;
        }

        protected MOID[] getAxxMetroRows(ManagedResource mr) {
            MOID[] moidArray = null;

            try {
                MOID queryMOID = new MOID( null, "73", moid.getResourceId() );
                MOIDList list = context.getManagementServer().queryMBeans( queryMOID );
                if (list != null && list.size() == 1) {
                    //find IpInterface table
                    TableRef ipInterface = (TableRef) context.getManagementServer().getAttribute(list.getMOID(0), "IpInterface");
                    MOID ipMOID = ipInterface.getMoid();
                    AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(ipMOID, context.getManagementServer());
                    MOID[] rows =  table.getRows();
                    IPAddress[] ips = new IPAddress[rows.length];
                    moidArray = new MOID[rows.length];

                    //fill moidArray with correct MOIDs using the IP
                    for (int i = 0; i < rows.length; i++) {
                        ips[i] = (IPAddress) context.getManagementServer().getAttribute(rows[i], "IpAddress");
                        moidArray[i] = new MOID( getRowClassname(), ips[i].toString(), mr.getRID());
                    }

                    //if there is more than one MOID and the first two have the same IP we return only the first MOID
                    if ( ips.length > 1 && ips[0].equals(ips[1]) ) {
                        moidArray = new MOID[] { moidArray[0] };
                        log.debug("Found duplicates, ip unnumbered");
                    }
                }
            } catch (CommunicationException ce) {
                //no need for a stacktrace here
            } catch (Exception e) {
                log.error("getAxxMetroRows", e);
            }

            return moidArray;
        }
    }

}
