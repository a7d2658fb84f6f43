package no.dravivio.bs.fm;

import java.util.Iterator;
import java.util.List;

import no.dravivio.bs.BSLookup;
import no.dravivio.bs.fm.apc.APC;
import no.dravivio.bs.fm.apc.APF;
import no.dravivio.bs.fm.apc.wm.ManagementMBean;
import no.dravivio.bs.fm.apc.wm.WorkingMemoryMBean;
import no.dravivio.bs.log.AbstractEventStorage;
import no.dravivio.bs.log.HistoryIterator;
import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.Logger;
import no.dravivio.mgt.DefaultMo;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.notification.MgtInfo;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.ODNotification;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.filter.NotExprFilter;
import no.dravivio.mgt.notification.filter.RIDFilter;
import no.dravivio.mgt.notification.filter.TypeFilter;

/**
 * The Fault Manager service is the central service for managing and performing the alarm handling process. This service facilitate
 * providing a basic set of tools that is used by external processes for performing the alarm handling process.
 */
public class FaultManager  extends DefaultMo implements FaultManagerMBean  {

    private static Logger log = Logger.getLogger();
    private static final String APPTYPE_LCT = "LCT";

    private String circuitName = null;
    private APC apc = null;

    public FaultManager(String circuitName) {
       this.circuitName = circuitName;
       // Management mode 0 is set only when the circuit name is exactly "AXXCraft"; a null circuit
       // name throws here before any state is used.
       if (circuitName.equals("AXXCraft")) {
         MgtInfo.setManagementMode(0);
       }
    }
    public FaultManager(String circuitName, String applicationType) {
        this.circuitName = circuitName;
        // The constant comes first in the comparison, so a null application type just leaves the
        // management mode unchanged.
        if (APPTYPE_LCT.equals(applicationType)) {
          MgtInfo.setManagementMode(0);
        }
     }
    
    /**
     * Nasty hack to handle removal of fault reports when NE/SBC is deleted.
     */
    public void handleNotification(Notification notification, Object handback) {
    	// The source is cast without a check, so this listener depends on NEDeleteFilter passing
    	// only notifications whose source is a MOID.
    	MOID me = (MOID) notification.getSource();
    	// Throws OperationException if the circuit has no "AlarmRepository" function; that name
    	// must match the apf name used in the circuit configuration.
    	WorkingMemoryMBean wm = (WorkingMemoryMBean) getLocalAlarmProcessingFunction("AlarmRepository");
    	List list = wm.queryManagedElement(me);
    	// Each stored alarm for the deleted element is removed by its sequence number, one at a
    	// time, so an empty list removes nothing.
    	for (Iterator iter = list.iterator(); iter.hasNext();) {
			Notification n = (Notification)iter.next();
    		long id = n.getSequenceNumber();
    		wm.remove(id);
    	}
    }
    
    /**
     * Passes only type 1 notifications whose source object id equals "eqroot"; these are what
     * trigger removal of fault reports in handleNotification.
     */
    private static class NEDeleteFilter extends TypeFilter {
    	private OID oid = new OID("eqroot");
    	
    	public NEDeleteFilter() {
    		super(1);
    	}
    	
    	public boolean match(Notification notification) {
    		boolean match = super.match(notification);
    		if (match) {
    			// The cast assumes that every notification passing the type 1 check is an
    			// ODNotification.
    			ODNotification odn = (ODNotification)notification;
    			MOID source = (MOID) odn.getSource();
    			OID oid = source.getObjectId();
    			// The local oid hides the field; the comparison is against this.oid, the fixed
    			// "eqroot" id.
    			match = oid.equals(this.oid);
    		}
    		return match;
    	}
    	
    }
    
    public void onCreate() {
    	try {
    		// The delete listener is registered only in management mode 0, which the constructors
    		// set for the "AXXCraft" circuit or the "LCT" application type.
    		if (MgtInfo.getManagementMode() == 0) {
    			context.getNotificationHandler().addNotificationListener(this, new NEDeleteFilter(), null);
    		}
    		
	        // The single String parameter selects the APC(String) constructor, so the circuit name
	        // is also the configuration name the APC loads.
	        Object[] params = new Object[1];
	        params[0] = circuitName;
	        Class[] clazz = new Class[1];
	        clazz[0] = String.class;
	        // Creating the APC runs its onCreate, which loads the circuit config and builds every
	        // APF; any failure there lands in the catch below.
	        apc = (APC) resource.getContainerDB().create(new MOID("no.dravivio.bs.fm.apc.APC", circuitName, RID), params, clazz);

	        log.debug("FM Service with Alarm Processing Circuit '" + circuitName + "' started");
    	} catch (Exception e) {
    		String message = "FM Service NOT started successfully. Alarm Processing Circuit '" + circuitName + "' may not process alarms properly. Further use of the system is not recommended.";
    		log.fatal(message, e);
    		// Every start failure is rethrown as an OperationException after logging, so the
    		// service never comes up half started without notice.
    		throw new OperationException(message, getId());
    	}
    }
	/**
	 * Retrieves a list of all active alarms. The content will be restricted using the specified filter.  
	 * @param filter The filter used.
	 * @return Returns an iterator over the alarms matching the filter specified.
	 * @throws MBeanException
	 */
	public AxxIterator getActiveAlarms(NotExprFilter filter) throws MBeanException {
		WorkingMemoryMBean repository = (WorkingMemoryMBean) getLocalAlarmProcessingFunction("AlarmRepository");
		AxxIterator it = repository.iterator(filter);
		// The repository iterator is wrapped with the event storage permission before it reaches
		// the caller.
		AxxIteratorWrapper wrapperIt = new AxxIteratorWrapper(it, AbstractEventStorage.PERMISSION);
		return wrapperIt;
	}

	/**
	 * Gets the moid of the Alarm Processing Function mbean by a given mbean id of the APF.
	 * @param apfName The APF mbean id
	 * @return Returns the MOID that uniqely identifies the APF mbean.
	 * @throws MBeanException
	 */
	public MOID getAlarmProcessingFunctionMoid(String apfName) throws MBeanException {
		APF apfLocal = getLocalAlarmProcessingFunction(apfName);
		String apfClassName =apfLocal.getExecutionManager().getApfClassName();
		// The object id has the form circuit:apf, for example "FM:AlarmRepository", the same form
		// the APC uses when it creates each APF MBean.
		String apfOid = circuitName + ":" + apfName;
		MOID apfMoid = new MOID(apfClassName, apfOid, RID);
		return apfMoid;
	}

	/**
	 * Gets a managed reference to the Alarm Processing Function.
	 * @param apfName The APF name.
	 * @return Returns a reference to the APF mbean.
	 * @throws MBeanException
	 */
	public Mo getAlarmProcessingFunction(String apfName) throws MBeanException {
		MOID apfMoid = getAlarmProcessingFunctionMoid(apfName);
		// Returns a proxy built from the MOID instead of the local APF object.
		Mo apfProxy = BSLookup.createProxy(apfMoid);
		return apfProxy;
	}
	
    /**
     * Marks an alarm process as acknowledged. Note that setting the state to acknowledged will be propagated to all linked alarm
     * processes.
     * @param seqIds The list of sequence ids.
     * @return The operation response.
     * @throws MBeanException
     */
    public AckResp ack(long[] seqIds) throws MBeanException {
        // Acknowledge, comment and remove are all delegated to the function named "Management",
        // which must exist in the circuit.
        ManagementMBean mgt =(ManagementMBean)  getLocalAlarmProcessingFunction("Management");
        return mgt.ack(seqIds);
    }

    /**
     * Adds a comment to an alarm.
     * @param seqIds The sequence ids.
     * @param comment The comment.
     * @return The operation response.
     * @throws MBeanException
     */
    public CommentResp comment(long[] seqIds, String comment) throws MBeanException {
        ManagementMBean mgt = (ManagementMBean) getLocalAlarmProcessingFunction("Management");
        return mgt.comment(seqIds, comment);

    }

    /**
     * Removes an alarm process.
     * @param seqIds The sequence ids.
     * @return The operation response.
     * @throws MBeanException
     */
    public MgtOpResp remove(long[] seqIds) throws MBeanException {
        ManagementMBean mgt =(ManagementMBean) getLocalAlarmProcessingFunction("Management");
        return mgt.remove(seqIds);
    }

    /**
     * Gets severity info for a managed elements.
     * @param me The MOID of the managed element.
     * @return Returns a <b>SeverityInfo</b> object containing statistics for the active alarms related to the <b>me</b> element.
     * @see SeverityInfo
     */
    public SeverityInfo getSeverityInfo(MOID me) {
        // A null element is refused here before the repository is reached.
        if (me == null) {
            throw new IllegalArgumentException("Me MOID can not be null");
        }
        
        WorkingMemoryMBean repository = (WorkingMemoryMBean) getLocalAlarmProcessingFunction("AlarmRepository");
        return repository.getSeverityInfo(me);
    }

    /**
     * Gets the most severe alarm based on the specified filter.
     * @param filter The filter to apply.
     * @return Returns the most severe alarm matching the specified <b>filter</b>.
     * @see Severity
     */
    public Severity getMostSevereAlarm(NotExprFilter filter) {
        WorkingMemoryMBean repository = (WorkingMemoryMBean) getLocalAlarmProcessingFunction("AlarmRepository");
        return repository.getMostSevereAlarm(filter);
    }

    /**
     * Gets an iterator over an ordered list of alarm processes either historical or active depending on the specified query type.
     * The iterator order is based on the <b>LastIncidentTimestamp</b>.
     * @return Returns an ordered list of alarm processes matching the specified filter.
     */
    public AxxIterator getNeAlarms(RIDFilter filter, int nType) {
        // Builds a new iterator per call; the repository of the circuit is not consulted.
        return new HistoryIterator(filter, nType);
    }
    
    private APF getLocalAlarmProcessingFunction(String apfName) {
   	 // The APC itself throws OperationException for an unknown name, so the null branch below is a
   	 // second guard.
   	 APF apfLocal = apc.getLocalAlarmProcessingFunction(apfName);
     if (apfLocal == null) {
        String msg = "Manadatory function '" + apfName + "' does not exists in circuit";
        log.fatal(msg);
        throw new OperationException(msg);
     }
     return apfLocal;
    
    }
}
