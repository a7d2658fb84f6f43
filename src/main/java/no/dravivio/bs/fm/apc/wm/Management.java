package no.dravivio.bs.fm.apc.wm;

import java.util.List;

import no.dravivio.bs.fm.AckResp;
import no.dravivio.bs.fm.CommentResp;
import no.dravivio.bs.fm.MgtOpResp;
import no.dravivio.bs.fm.apc.DefaultAPF;
import no.dravivio.common.Logger;
import no.dravivio.common.user.UserContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.MgtInfo;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.SequenceNumberGenerator;
import no.dravivio.mgt.notification.Severity;
import no.dravivio.mgt.notification.TrendIndication;

/**
 * Alarm management policy service.
 *
 */
public class Management extends DefaultAPF implements ManagementMBean {
    private static final long serialVersionUID = 1331571344438756134L;

    private static Logger log = Logger.getLogger();

    /** Reference to the working memory */
    private WorkingMemoryMBean wm = null;

    /**
     * These count every received alarm and every blocked alarm, for the MBean getters only.
     */
    private int clearable;
    private int nonClearable;
    private int blocked;
    private long lastBlockedAlarmId = -1;


    /**
     * wm is also the lock for every alarm-point change and management operation, so it must be set
     * before any notification or MBean call arrives.
     */
    public void onCircuitResolved() {
		wm = (WorkingMemoryMBean)exeManager.getDependency(WorkingMemoryMBean.class);
    }

    /**
     * Receives an alarm and calls the handler matching its state
     * and the state of its alarm point.
     * @param notification
     * @param handback
     */
    public void handleNotification(Notification notification, Object handback) {
        
        // The query and the following remove and add must run under one lock on wm. Otherwise two
        // alarms for the same alarm point could both find an empty list and both be added.
        AlarmNotification newAlarm = (AlarmNotification) notification;
        
        // Lock the associated working memory
        synchronized (wm) {
            
            // Find the alarm point associated with this instance
            List currentList = wm.queryAlarmPoint(
                    newAlarm.getMOID(),
                    newAlarm.getAlarmId()
            );
            
            // Dispatch depending on whether the alarm point already exists
            if (currentList.size() == 0) {
                // SCM 2 is the removed case. It is tested before the ack flag, so a removed alarm
                // that is also acked is handled as removed.
                if (newAlarm.getSCM() == 2) {
                    handleNewRemoved(newAlarm);
                } else if (newAlarm.getManagementInfo().isAcked()) {
                    handleNewAcked(newAlarm);
                } else {
                    handleNew(newAlarm);
                }
            } else {
                if (newAlarm.getSCM() == 2) {
                    handleUpdateRemoved(newAlarm,currentList);
                } else if (newAlarm.getManagementInfo().isAcked()) {
                    handleUpdateAcked(newAlarm,currentList);
                } else {
                    handleUpdate(newAlarm,currentList);
                }
            }
        }

        // Counted after the lock is released and for every alarm, including blocked and log-only
        // ones.
        if (newAlarm.isClearable()) {
            clearable++;
        } else {
            nonClearable++;
        }
    }
     
	/**
	 * handleNew method for Alarm
	 * This method is execute of no AlarmNotification exist of then incoming NEW alarm
	 * @param newAlarm
	 */
	private void handleNew(AlarmNotification newAlarm) {
        // handleNew sets 0; updates, acks and comments set 1; removals set 2.
        newAlarm.setSCM(0);
        // The raised time starts at the NE time stamp, and update carries it forward while a
        // clearable alarm point stays active.
        newAlarm.setRaisedTime(newAlarm.getNeTimeStamp());
       
        // The alarm is raised
        wm.add(newAlarm);
 
        if (log.isDebugEnabled()) {
            log.debug("No ALARM exists,got NEW->Added it: " +
                      newAlarm.getSequenceNumber());
        }
	}
	/**
	 * This method is execute of no AlarmNotification exist of then incoming removed alarm
	 * @param newAlarm
	 */
	private void handleNewRemoved(AlarmNotification newAlarm) {
	    
        // A REMOVED alarm that doesnot exist is blocked!
        newAlarm.setSuppressed(true);
        // Nothing is added to or removed from the working memory; the alarm is only marked
        // suppressed and counted as blocked.
        blocked++;
        lastBlockedAlarmId = newAlarm.getSequenceNumber();

        if (log.isDebugEnabled()) {
            log.debug("No ALARM exists,got REMOVED->Supress it: " +
                      newAlarm.getSequenceNumber());
        }
	}

	/**
	 * This method is execute of no AlarmNotification exist of then incoming acked alarm
	 * @param newAlarm
	 */
	private void handleNewAcked(AlarmNotification newAlarm) {
	    // An acked alarm with no existing alarm point is stored only if it is clearable and not
	    // cleared. Otherwise it is kept for logging only (log info 1), which Output then withholds
	    // from clients.
	    if (!newAlarm.getSeverity().equals(Severity.SEVERITY_CLEARED) &&
            newAlarm.isClearable()) {	        
            
            // The ack flag on the incoming alarm is left as it is, so the stored alarm point
            // starts out acked.
            handleNew(newAlarm);
        } else {
            // Log only, do not insert it
            newAlarm.getManagementInfo().setAlarmLogInfo(1);
	        
            if (log.isDebugEnabled()) {
                log.debug("No ALARM exists,got ACKED,CLEARED->Log only: " + 
                        newAlarm.getSequenceNumber());
            }
	    }
	}	

    private void handleUpdate(AlarmNotification newAlarm, List currentAlarmList) {
        
	    // Only the first alarm in the list is treated as the current one.
	    AlarmNotification currentAlarm = (AlarmNotification)currentAlarmList.get(0);
	    
        String addText = currentAlarm.getAdditionalText();
        // If the current alarm carries exactly this text, its NE time stamp is not trusted and the
        // NE comparison below never rejects the new alarm.
        boolean clearedDuringSynch = (addText != null && addText.equals(
                "Cleared during synchronization. NE time stamp is not reliable."));
        
	    // Decide if this alarm is more uptodate than the current alarm related to this event.
        // 1. NE TS is available and comparison is possible
        if (newAlarm.getNeTimeStamp() != 0 && currentAlarm.getNeTimeStamp() != 0) {
            // If the alarm does not contain unreliable timestamps and is older than
            // the current alarm, then ignore it.
            if (newAlarm.getNeTimeStamp() < currentAlarm.getNeTimeStamp() &&
                !clearedDuringSynch) {
                
                // Reached only when both NE stamps are non-zero and the new one is strictly older.
                // For example, new 1000 against current 1500 is blocked, while 1500 against 1500
                // goes on to update.
                newAlarm.setSuppressed(true);
                blocked++;
                lastBlockedAlarmId = newAlarm.getSequenceNumber();
 
                if (log.isDebugEnabled()) {
                    log.debug("NE Time is equal for same Alarm Point->Rejects new alarm " + 
                    newAlarm.getSequenceNumber());
                }

                // if the current alarm has not been synchronized, it must be synchronized.
                if (!currentAlarm.getManagementInfo().isSynchronized() &&
                        newAlarm.getManagementInfo().isSynchronized()) {
                    
                    // A rejected alarm can still bring the synchronized flag. It is copied onto
                    // the stored alarm and pushed with SYNCH_UPDATE.
                    currentAlarm.getManagementInfo().setSynchronized(true);
                    wm.update(WorkingMemoryMBean.SYNCH_UPDATE, currentAlarm);
                }
                
                // A rejected alarm leaves the alarm point as it was, apart from the synch update
                // above.
                return;
            }

        // 2. Otherwise compare the EMS time stamps if both are available
        } else if (newAlarm.getEmsTimeStamp() != 0 && currentAlarm.getEmsTimeStamp() != 0) {
            if (newAlarm.getEmsTimeStamp() < currentAlarm.getEmsTimeStamp()) {
                
                // The EMS stamps are compared only when at least one NE stamp is 0. Again, only a
                // strictly older stamp is rejected.
                newAlarm.setSuppressed(true);
                blocked++;
                lastBlockedAlarmId = newAlarm.getSequenceNumber();
 
                if (log.isDebugEnabled()) {
                    log.debug("EMS Time is equal for same Alarm Point->Rejects new alarm " + 
                    newAlarm.getSequenceNumber());
                }
                
                return;
            }
        }
	    
	    // Reuse the Management Info if the current alarm is acked and the new is cleared
	    if (currentAlarm.getManagementInfo().isAcked() &&
	            newAlarm.getSeverity() == Severity.SEVERITY_CLEARED) {
    	    // An acked alarm that clears ends its alarm point. The new alarm becomes a removal
    	    // that inherits the ack sign and time, and it is never added back.
    	    newAlarm.setSCM(2);
           
            // Update existing alarm in the wm but dont add it.
            update(currentAlarm, newAlarm);
               
            // Issue the removed alarm when acked
            MgtInfo mgtInfo = newAlarm.getManagementInfo();
 
            mgtInfo.setAcked(true);
            mgtInfo.setAckSign(currentAlarm.getManagementInfo().getAckSign());
            mgtInfo.setAckTime(currentAlarm.getManagementInfo().getAckTime());
            
    	    // Removed by the current alarm's sequence number. Because nothing is added, the alarm
    	    // point disappears.
    	    wm.remove(currentAlarm.getSequenceNumber());
	    } else {
    	    // Regular update of an unacked alarm
    	   
            update(currentAlarm, newAlarm);

    	    /* 
    	     * The new alarm has a new sequence number, this change should also
    	     * be reflected in the working memory
    	     */
    	    wm.remove(currentAlarm.getSequenceNumber());
    	    // The remove above must come first. The new alarm has a different sequence number, so
    	    // without the remove queryAlarmPoint would find both alarms.
    	    newAlarm.setSCM(1);
    	    wm.add(newAlarm);
    	    
            if (log.isDebugEnabled()) {
                log.debug("ALARM exists,got NEW->Updates current :" + 
                        currentAlarm.getSequenceNumber() +
                        "replaced with :" + newAlarm.getSequenceNumber() +
                        ")");
            }
        }
    }

    /**
     * The removed alarm takes over a copy of the current management info, so its ack state and
     * comment are carried over. update is not called here, so duration, trend and update count are
     * not carried over. Nothing is added back to the working memory.
     */
    private void handleUpdateRemoved(AlarmNotification newAlarm, List currentAlarmList){
        
	    AlarmNotification currentAlarm = (AlarmNotification)currentAlarmList.get(0);
        wm.remove(currentAlarm.getSequenceNumber());
        
        // Create a copy of the current mgt info parameters 
        MgtInfo mgtInfoClone = (MgtInfo)currentAlarm.getManagementInfo().clone();

        // Log the removed alarm, not the current!
        mgtInfoClone.setAlarmLogInfo(2);

        // Cloning leaves the current alarm's own info object unchanged.
        newAlarm.setManagementInfo(mgtInfoClone);
        newAlarm.setPreviousSequence(currentAlarm.getSequenceNumber());
        
        if (log.isDebugEnabled()) {
            log.debug("ALARM exists,got REMOVED->Removes current");
        }	    
	}
    
	/**
	 * @param newAlarm
	 * @param currentAlarmList
	 */
	private void handleUpdateAcked(AlarmNotification newAlarm,List currentAlarmList) {
	   
        AlarmNotification currentAlarm = (AlarmNotification)currentAlarmList.get(0);

        // An acked alarm that is clearable and not cleared follows the normal update path and
        // keeps its ack flag. Any other acked alarm ends the alarm point.
        if(newAlarm.getSeverity() != Severity.SEVERITY_CLEARED &&
                newAlarm.isClearable()) {
        	handleUpdate(newAlarm, currentAlarmList);
        } else {
	    	update(currentAlarm, newAlarm);
	    	wm.remove(currentAlarm.getSequenceNumber());
            MgtInfo info = newAlarm.getManagementInfo();
            // Log info 0 is not the log-only value 1, so Output still sends this removal to
            // clients.
            info.setAlarmLogInfo(0);
            newAlarm.setSCM(2);
	        if (log.isDebugEnabled()) {
	            log.debug("Current ALARM is NACK,got NEW,ACK,CLEARED->Removes current: " +
	                    newAlarm.getSequenceNumber());
	        }
	    }
	}
    /**
     * Update the alarm point.
     * 
     * @param currentAlarm
     * @param newAlarm
     */
    private void update(
            AlarmNotification currentAlarm,
            AlarmNotification newAlarm
    ) {
        // Copies state from the current alarm to the new one and never touches the working memory.
        // Callers run it before removing the current alarm.
        MgtInfo currentMgtInfo = currentAlarm.getManagementInfo();
        MgtInfo newMgtInfo = newAlarm.getManagementInfo();
        
	    long duration;
	    long newtime;
	    long currenttime;
        
        if (currentAlarm.isClearable()) {
            // Add to the duration here if the alarm is being cleared
            if(newAlarm.getSeverity() == Severity.SEVERITY_CLEARED) {
                // Duration is measured from the current alarm's stamp, not from its raised time,
                // so after several updates it covers only the last interval. For example, current
                // NE 10000 and clearing NE 25000 give 15000.
                newtime = newAlarm.getNeTimeStamp();
                currenttime = currentAlarm.getNeTimeStamp();
                
                // EMS stamps are used unless both NE stamps are non-zero.
                if (newtime == 0 || currenttime == 0) {
                    newtime = newAlarm.getEmsTimeStamp();
                    currenttime = currentAlarm.getEmsTimeStamp();
                }
       
                duration=(newtime-currenttime);
                
                newMgtInfo.setDuration(  duration);
            }
        }

        // The new alarm follows the current!
        long prevSeqNum = currentAlarm.getSequenceNumber();
        String comment = currentMgtInfo.getComment();

        // Calculate the new trend
        TrendIndication trend = TrendIndication.compareSeverity(
                currentAlarm.getSeverity(),
                newAlarm.getSeverity()
        );
        
        // Set the FM specific attributes
        newAlarm.setPreviousSequence(prevSeqNum);
        // With no severity change, the new alarm keeps whatever previous severity it arrived with.
        if (!trend.equals(TrendIndication.NO_CHANGE)) {
            newAlarm.setPrevSeverity(currentAlarm.getSeverity());
        }
        
        // Keep the comment if the current alarm is clearable
        if (currentAlarm.isClearable()) {
            // For a non-clearable current alarm, the new alarm keeps its own comment.
            newMgtInfo.setComment(comment);
        }
        
        // Bump the UPDATE counter
        newMgtInfo.setNumUpdated(currentMgtInfo.getNumUpdated() + 1);
        
        // Set the new trend indication and the RaisedTime
        newAlarm.setTrendIndication(trend);
        
        // This branch depends on the new alarm's clearability, while duration and comment above
        // depend on the current alarm's.
        if (newAlarm.isClearable()) {
            if(currentAlarm.getSeverity() == Severity.SEVERITY_CLEARED && newAlarm.getSeverity() != Severity.SEVERITY_CLEARED){
                // This condition typically occurs if a CLEARED alarm is re-raised on the NE, we need to
                // reset the duration = reset RaisedTime to new NEtime.
                newAlarm.setRaisedTime(newAlarm.getNeTimeStamp());
            } else {
                // RaisedTime is not reset if the NEW alarm only represents "a change" in a already raised
                // alarm point.   
                newAlarm.setRaisedTime(currentAlarm.getRaisedTime());
            }
        } else {       
            // This is an event type of alarm; RaisedTime is taken from the new alarm's NE time stamp
            newAlarm.setRaisedTime(newAlarm.getNeTimeStamp());
        }
    }

    /**
     * Each id takes the lock on wm separately, so other changes can interleave between ids.
     * Unknown ids, already-acked alarms and callers without a name are skipped; only already-acked
     * alarms are counted in the response.
     */
    public AckResp ack(long[] seqIds) throws MBeanException {
        
        AckResp resp = new AckResp();
       
        try {
            AlarmNotification clone, alarm;
            
            for (int i = 0; i<seqIds.length; i++) {
                synchronized (wm) {
                    /*
                     * Look if we have the alarm in the working memory
                     */
                    alarm = wm.query(seqIds[i]);
                    
                    if (alarm != null) {
                        MgtInfo mgtInfo = alarm.getManagementInfo();
    
                        // Check if event is already acknowledged
                        if (mgtInfo.isAcked()) {
                            resp.incrementAlreadyAcknowledged();
                            continue;
                        }
                        
                        // Deny the operation if signature is missing
                        UserContext uc = context.getUserContext();
                        // The caller's name becomes the ack signature.
                        String sign = uc.getName();
                        
                        if (sign == null){
                            log.error(
                                    "Acknowlegde operation denied since signature is missing for alarm " +
                                    "with id : " + alarm.getSequenceNumber()
                            );
    
                            continue;
                        }
    
                        // The clone becomes the acknowledged version of the alarm
                        clone = (AlarmNotification)alarm.clone();
                                    
                        /* 
                         * The cloned alarm gets a new sequence number and
                         * refers to the previous version.
                         */
    
                        clone.setSequenceNumber(SequenceNumberGenerator.getInstance().getSequnceNumber());
                        // The acked version is a clone with a fresh sequence number, chained to
                        // the stored alarm so that clients can replace it.
                        clone.setPreviousSequence(alarm.getSequenceNumber());
                        clone.getManagementInfo().setAcked(true);
                        clone.getManagementInfo().setAckSign(sign);
                        clone.getManagementInfo().setAckTime(System.currentTimeMillis());
                        
                        // Remove from working memory
                        wm.remove(alarm.getSequenceNumber());
                                    
                        // Remove, if event is cleared or is non-clearable, insert if not
                        if (!clone.isClearable()) {
                            // Non-clearable and cleared alarms leave the working memory when
                            // acked. Only active clearable alarms are re-added, as an update.
                            clone.setSCM(2);
                        } else if (clone.getSeverity() == Severity.SEVERITY_CLEARED) {
                            clone.setSCM(2);
                        } else {
                            clone.setSCM(1);
                            wm.add(clone);
                        }
                                    
                        // Notify the change
                        exeManager.notifyUpdate("", clone, getExecutionManager());
                    } else {
                        continue;
                    }
                    
                }
            }

            // Override result if some clients ack'ed already acked alarms
            if (resp.getNumAlreadyAcknowledged() > 0) {
                // 1 flags that at least one id was already acked; otherwise the response keeps its
                // default result.
                resp.setResult(1);
            }
            
            return resp;
        } catch (Exception e) {
            String msg = "Error occured during acknowledge operation";
            log.error(msg, e);
            
            // Any failure, such as a failed cast or clone, ends the loop. Ids processed before it
            // stay applied.
            throw new MBeanException(e, msg);
        }
    } // ack(long[])

    /**
     * Each found alarm gets a new version that replaces any earlier comment. Unlike ack, the alarm
     * is always re-added with SCM 1, even when cleared.
     */
    public CommentResp comment(long[] seqIds, String comment) throws MBeanException {
        CommentResp resp = new CommentResp();

        try {
            AlarmNotification clone, alarm;
            
            for (int i = 0; i<seqIds.length; i++) {
                synchronized (wm) {
                    alarm = wm.query(seqIds[i]);
                    
                    if (alarm != null) {
                        // Deny the operation if signature is missing
                        String sign = context.getUserContext().getName();
                        
                        if (sign == null){
                            log.error(
                                    "Comment operation denied since signature is missing for alarm " +
                                    "with id : " + alarm.getSequenceNumber()
                            );
    
                            continue;
                        } 
                        
                        // Remove the alarm from the working memory, local sync
                        wm.remove(alarm.getSequenceNumber());
                        
                        // The clone will be our new alarm which will contain a comment
                        clone = (AlarmNotification)alarm.clone();
                        clone.setSequenceNumber(SequenceNumberGenerator.getInstance().getSequnceNumber());
                        clone.setPreviousSequence(alarm.getSequenceNumber());
                        // The signer is prefixed to the text. For example, user "ops" with comment
                        // "fan" gives "[ops] fan".
                        clone.getManagementInfo().setComment("[" + sign + "] " + comment);
                        
                        // The Attributevalue change dictates that we should use UPDATE
                        clone.setSCM(1);
                        wm.add(clone);
                        
                        // Notify the commented alarm
                        exeManager.notifyUpdate("", clone, getExecutionManager());
                    }
                }
            } 

            return resp;
        } catch (Exception e) {
            String msg = "Error occured during comment operation";
            log.error(msg, e);
            
            throw new MBeanException(e, msg);
        }
    } // comment(long[],String)

    /**
     * Sends two versions for each alarm: an update carrying the removal text, then a removal
     * chained to that update. Neither version is put back into the working memory.
     */
    public MgtOpResp remove(long[] seqIds) throws MBeanException {
        MgtOpResp resp = new MgtOpResp();
        
        try {
            AlarmNotification updClone, rmvClone, alarm;
            
            for (int i = 0; i<seqIds.length; i++) {
                synchronized (wm) {
                    alarm = wm.query(seqIds[i]);
                    
                    if (alarm != null) {
                        String sign = context.getUserContext().getName();
                        
                        if (sign == null){
                            log.error(
                                    "Removed operation denied since signature is missing for alarm " +
                                    "with id : " + alarm.getSequenceNumber()
                            );
    
                            continue;
                        }

                        // Remove alarm from the working memory, local sync
                        wm.remove(alarm.getSequenceNumber());
                                    
                        // The clone is an update that marks the alarm as removed manually
                        updClone = (AlarmNotification)alarm.clone();
                        updClone.setSequenceNumber(SequenceNumberGenerator.getInstance().getSequnceNumber());
                        updClone.setPreviousSequence(alarm.getSequenceNumber());
                        // The EMS time stamp is set to the moment of the manual removal.
                        updClone.setEmsTimeStamp(System.currentTimeMillis());
                        updClone.setAdditionalText("[" + sign + "] Removed manually");
                                    
                        // Send the update first
                        updClone.setSCM(1); 
                                    
                        // The update must go out before the removal, because the removal refers to
                        // the update's sequence number.
                        exeManager.notifyUpdate("", updClone, getExecutionManager());
                        
                        // Now we send a remove notification to remove this alarm
                        rmvClone = (AlarmNotification)updClone.clone();
                        rmvClone.setSequenceNumber(SequenceNumberGenerator.getInstance().getSequnceNumber());
                        rmvClone.setPreviousSequence(updClone.getSequenceNumber());
                        rmvClone.setSCM(2); 
                                    
                        exeManager.notifyUpdate("", rmvClone, getExecutionManager());
                    } else {
                        continue;
                    }
                }
            } // for

            return resp;
        } catch (Exception e) {
            String msg = "Error occured during remove operation";
            log.error(msg, e);
            
            throw new MBeanException(e, msg);
        }
    }

	public Integer getReceivedClearableAlarms() {
		return new Integer(clearable);
	}


	public Integer getReceivedNonClearableAlarms() {
		return new Integer(nonClearable);
	}

	public Integer getBlockedAlarms() {
		return new Integer(blocked);
	}

	public Long getLastBlockedAlarmId() {
		return new Long(lastBlockedAlarmId);
	}

    public String getDescription() {
        return "Management policy for alarms contained in a Working Memory";
    }

} // Management
