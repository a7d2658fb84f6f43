/*
 * Keeps the alarm notifications from one network element in sequence-number order before they
 * reach the TrapSyncImpl, and falls back to a resync when the order can't be restored. Callers
 * pass each notification through checkSeq, which accepts the next expected number and parks
 * out-of-order ones in the shared buffer. The run loop, on its own thread, waits on that buffer,
 * reorders parked notifications, refetches gaps through TrapRefetch and calls ts.softResync when a
 * gap can't be filled. seqNr and cutOff are the state shared by both paths. fullResync rebuilds
 * the active alarm cache by comparing it with the alarms the AlarmStatusLoader reports, then
 * raising or clearing each difference.
 */
package no.dravivio.il.snmp.trapsync;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.thread.ThreadBlocker;
import no.dravivio.il.snmp.AlarmStatusLoader;
import no.dravivio.mgt.EquipmentCommunicationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OID;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.notification.AlarmNotification;
import no.dravivio.mgt.notification.NeMgtNotification;
import no.dravivio.mgt.notification.Notification;
import no.dravivio.mgt.notification.NotificationHandler;
import no.dravivio.mgt.notification.SequenceNumberGenerator;

/**
 * This class will make sure that the active alarms cache allways reflects
 * the sum of all traps received since the last resync.
 */
public class TrapResync implements Runnable {
    /**
     * Set whenever a notification is parked, and cleared when the buffer empties; checkSeq drops
     * the whole buffer if this is set when an in-order notification arrives.
     */
    private boolean bufferChanged = false;
    /**
     * Cleared only by shutdown; the run loop, refetchTraps and every run branch test it so work
     * stops at the next check.
     */
    private boolean keepRunning = true;
    static Logger log = Logger.getLogger("snmp.trapsync.TrapResync");

    /**
     * Holds out-of-order notifications, and is also the monitor that the run loop waits on and
     * that addToBuffer and checkForNew notify.
     */
    private List buffer = new ArrayList();

    /**
     * Starts true, so the first pass of run does a softResync before anything else.
     */
    private boolean needFullResync = true;

    /**
     * Last sequence number passed on; -1 means none is known yet, so checkSeq accepts any first
     * number and getMissing refuses to refetch.
     */
    private long seqNr = -1;
    /**
     * Numbers at or below this were already covered by a resync or refetch; checkSeq rejects them
     * only for outstanding checks.
     */
    private long cutOff = -1;

    private TrapRefetch trapRefetch;
    private TrapSyncImpl ts;
    private RID rid;
    private AlarmStatusLoader alarmLoader;
    private OID oid;

    private NotificationHandler notificationHandler;

    /**
     * Shared by all instances: created by the first constructor and stopped when the instance
     * count drops back to zero.
     */
    private static ThreadBlocker blocker = null;
    private static int instancecount = 0;

    /**
     * Set by checkForNew() and consumed by the run loop, which then calls pCheckForNew.
     */
    private boolean checkForNew;
    /**
     * Raised inside the wait loop once pollInterval milliseconds have passed since lastPollTime.
     */
    private boolean pollSequenceNumber = false;
    private long lastPollTime = new Date().getTime();
    private long pollInterval = 120000;

    /**
     * Set when a poll finds the element's last sequence number ahead of seqNr; handled by
     * refetchTraps in run.
     */
    private boolean lostTraps = false;

    /**
     *
     * @param trapRefetch the TrapRefetch object to use when needing to cover holes in the trap stream
     * @param ts the TrapSyncImpl to pass ordered traps on to
     */
    public TrapResync(TrapRefetch trapRefetch, TrapSyncImpl ts, RID rid, AlarmStatusLoader alarmLoader, OID oid, int pollInterval) {
        super();
        this.trapRefetch = trapRefetch;
        this.ts = ts;
        this.rid = rid;
        this.alarmLoader = alarmLoader;
        this.oid = oid;
        // Converts seconds to milliseconds, e.g. 120 becomes 120000; zero or a negative value
        // turns polling off, because run tests pollInterval > 0.
        this.pollInterval = pollInterval * 1000;

        if (instancecount == 0)
            blocker = new ThreadBlocker("TrapResync", 3);

        instancecount++;

        // ts must be set before this call, since the handler is read from it.
        notificationHandler = getNotificationHandler();

        if (log.isDebugEnabled())
            log.debug("TrapResync for rid " + rid + " got refetch for rid " + trapRefetch.getRID());

        // A mismatched RID is only logged; construction still completes.
        if (!rid.equals(trapRefetch.getRID())) 
            log.error("TrapResync for rid " + rid + " got refetch for rid " + trapRefetch.getRID());
    }

    /**
     * resyncs the buffer, and adds the missed traps if possible and performs a full resync
     * if something smells funny
     */
    @Override
    public void run() {
        try {
            // Each pass waits for work, optionally polls, takes the blocker, does at most one
            // branch of work and releases the blocker.
            while (keepRunning) {
                synchronized (buffer) {

                    // wait for processing
                    while (!needFullResync && buffer.size() == 0 && keepRunning && !checkForNew && !pollSequenceNumber) {
                        try {
                            buffer.wait(5000);

                            //Check if sequencenumber need updating
                            long currentTime = new Date().getTime();
                            // Example: with pollInterval 120000 and lastPollTime at 1000, the flag
                            // is set once the current time exceeds 121000.
                            if (pollInterval > 0 && currentTime > lastPollTime + pollInterval)
                                pollSequenceNumber = true;
                        } catch (InterruptedException e) {
                        }
                    }
                }
                // Skipped while a full resync is pending, since that resync resets seqNr anyway.
                if(pollSequenceNumber && !needFullResync) {
                    pollSequenceNumber = false;
                    long currentTime = new Date().getTime();
                    long lastSeqNo = trapRefetch.getLastSequenceNumber(oid);
                    lastPollTime = currentTime;
                    
                    // Example: seqNr 40 and an element reporting 43 flag lost traps; seqNr -1 or a
                    // reported value of 0 or -1 never does.
                    if (lastSeqNo>0 && lastSeqNo > seqNr && seqNr>-1){
                        log.debug("Lost alarms:"+lastSeqNo+":"+seqNr );
                        lostTraps = true;
                    }else{
                        lostTraps = false;
                    }
                    
                }
                // wait in case of many resyncs running at the same time
                try {
                    // Every pass, idle or not, calls block here and finished at the end of the
                    // pass, so the calls stay paired.
                    blocker.block();
                }catch (InterruptedException e1) {
                    log.error("Caught exeption", e1);
                }

                // Branch order gives priority to a pending full resync, then checkForNew, then
                // lost traps, then the buffer.
                synchronized (ts) {
                    if (needFullResync && keepRunning) {
                        ts.softResync();
                        needFullResync = false;
                    } else if (checkForNew && keepRunning) {
                        checkForNew = false;
                        //DO a last check to see if seqNr is correct
                        try {
                            pCheckForNew();
                        } catch (EquipmentCommunicationException e) {
                        }
                    } else if (lostTraps && keepRunning) {
                        // refetchTraps sets needFullResync when a number can't be refetched, so
                        // that case is handled in the same pass.
                        lostTraps = false;
                        refetchTraps();
                        if(needFullResync && keepRunning)  {
                            ts.softResync();
                            needFullResync = false;
                        }
                    } else if (buffer.size() > 0 && keepRunning) {
                        // Give the system time to tell us if we actually need this.
                        try {
                            // The buffer lock isn't held while sleeping, so checkSeq can still
                            // accept or park notifications that may fill the gap.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }

                        try {
                            // reorganize returns false when nothing in the buffer continues from
                            // seqNr.
                            if (!reorganize()) {
                                // traps are missing, try to refetch them
                                getMissing();
                            }

                            if (needFullResync && keepRunning) {
                                if (log.isDebugEnabled())
                                    log.debug("starting full resync");
                                // Holding the buffer lock means no notification can be parked
                                // between the resync and the clear.
                                synchronized (buffer) {
                                    ts.softResync();
                                    clearBuffer();
                                    needFullResync = false;
                                }
                            }
                        } catch (Exception e) {
                            log.error("run() exception", e);
                        }
                    }
                }
                blocker.finished();
            }
            // When the last instance leaves its loop the shared blocker is stopped and dropped, so
            // a later constructor creates a fresh one.
            instancecount--;
            if (instancecount == 0) {
                blocker.stop();
                blocker = null;
            }
        } catch (Throwable t) {
            log.error("run", t);
        }
    }

    /**
     * refetch the traps starting from the one getting a seqnr after the current
     */
    private void refetchTraps() {
        if (log.isDebugEnabled())
            log.debug("refetchTraps from sequenceNumber:" + seqNr);

        Notification n;
        boolean finished = false;
        // -1 means the element reports no last number, so nothing is refetched.
        long lastSeqNo =  trapRefetch.getLastSequenceNumber(oid);
        if (lastSeqNo != -1) {
            long tempSeq = seqNr;
            // Without a known number, refetching starts at 1; otherwise e.g. seqNr 40 and last 43
            // fetches 41, 42 and 43.
            if (tempSeq == -1) 
                tempSeq = 0;
            for (long i = tempSeq + 1; i <= lastSeqNo && keepRunning && !finished; i++) {
                if (oid != null)
                    n = trapRefetch.refetchAlarm(i,oid);
                else
                    n = trapRefetch.refetchAlarm(i);
                
                if (n != null) {
                    // A refetched notification without a number takes the number it was fetched
                    // by.
                    if(n.getNeSequenceNumber() <0) n.setNeSequenceNumber(i);
                    
                    // A source with an empty class name makes ts.hardResync take over, and
                    // refetching stops.
                    if(((MOID) n.getSource()).getClassname().equals("")) {
                        ts.hardResync();
                        return;
                    }
                        
                    ts.putRefetched(n);
                    // cutOff and seqNr move together, so a late live copy of the same trap is
                    // treated as already handled by checkSeq.
                    setCutOff(i);
                    setSeqNr(i);
                } else {
                    // A missing number stops the loop and requests a full resync from run.
                    finished = true;
                    needFullResync = true;
                }
            }
        }
    }
    
    /**
     * trigger shutdown
     * do a bit of work to clean up when traps are dropped
     * @param removeActiveAlarms
     */
    public void shutdown(boolean removeActiveAlarms) {
        // The run loop exits at its next keepRunning check; this method doesn't wait for it.
        keepRunning = false;
        // The map's values are lists of AlarmNotification; each is sent as a remove clone from
        // setRemove when removeActiveAlarms is set.
        Map m = ts.getCache().destructiveGet();
        if (removeActiveAlarms) {
            List l;
            AlarmNotification notif;
            for (Iterator lists = m.values().iterator(); lists.hasNext();) {
                l = (List) lists.next();
                for (int x = 0; x < l.size(); x++) {
                    notif = (AlarmNotification) l.get(x);

                    notif = setRemove(notif);

                    if (log.isDebugEnabled())
                        log.debug("shutdown: remove " + notif);

                    ts.sendNotification(notif, null);

                }
            }

        }
    }

    /**
     * Passes the contiguous run found by getGoodToGo to ts.putRefetched in sequence order;
     * getGoodToGo has already advanced seqNr past them.
     */
    private boolean reorganize() {
        List l = getGoodToGo();
        if (l != null) {
            if (log.isDebugEnabled())
                log.debug("reorg got goodtogo");
            ListIterator li = l.listIterator();
            Notification n;
            while (li.hasNext()) {
                n = (Notification) li.next();
                ts.putRefetched(n);
            }
            return true;
        } else {
            if (log.isDebugEnabled())
                log.debug("reorg got empty goodtogo");
            return false;
        }
    }

    /**
     * add the notification to the buffer
     * @param notif
     */
    public void addToBuffer(Notification notif) {
        // The notify wakes the run loop if it is waiting on the buffer.
        synchronized (buffer) {
            buffer.add(notif);
            bufferChanged = true;
            buffer.notify();
        }
    }

    public void clearBuffer() {
        synchronized (buffer) {
            buffer.clear();
            bufferChanged = false;
        }
    }

    /**
     * Run through the buffer and return a list only of alarms worth
     * processing
     *
     * @return the resulting list
     */
    private List getGoodToGo() {
        // Advances seqNr itself. Example: seqNr 10 and buffer [13, 11, 12]; the first pass takes
        // 11 and 12, the second takes 13, leaving seqNr 13 and returning [11, 12, 13]. Returns
        // null when nothing continues seqNr.
        List l = new ArrayList();
        Notification notif = null;

        boolean found = true;
        if (log.isDebugEnabled())
            log.debug("getGoodToGo buffer size: " + buffer.size() + " seq: " + seqNr);

        while (found && buffer.size() > 0) {
            synchronized (buffer) {

                // the buffer is not sorted, so keep passing over it until no next sequence number is found
                ListIterator li = buffer.listIterator();
                found = false;
                while (li.hasNext()) {
                    notif = (Notification) li.next();
                    if (log.isDebugEnabled())
                        log.debug("checking: " + notif.getNeSequenceNumber());
                    // Only an exact match with the next number is taken; earlier numbers stay in
                    // the buffer.
                    if (notif.getNeSequenceNumber() == seqNr + 1) {
                        l.add(notif);
                        seqNr++;
                        found = true;
                        li.remove();
                    }
                }
                if (buffer.size() == 0)
                    bufferChanged = false;
            }
        }

        if (l.size() > 0) {
            if (log.isDebugEnabled()) {
                log.debug("good to go: ");
                for (int i = 0; i < l.size(); i++)
                    log.debug("seq: " + ((Notification) l.get(i)).getNeSequenceNumber());
            }
            return l;
        } else
            return null;

    }

    /**
     * Find the sequence numbers missing between the current one and those in the buffer,
     * refetch them from the network element and add them to the buffer
     */
    private void getMissing() {
        // do refetches one by one, and redo reorganize when more appears in buffer
        if (log.isDebugEnabled())
            log.debug("getMissing() in tr for " + rid + " with refetch: " + trapRefetch.toString());

        // The sorted set gives the buffered numbers in ascending order and collapses duplicates.
        SortedSet got = new TreeSet();
        List need = new ArrayList();

        // With no current number there is no start point for refetching, so a full resync is
        // requested instead.
        if (seqNr == -1) {
            if (log.isDebugEnabled())
                log.debug("Have no alarms at the moment, can't refetch!");

            needFullResync = true;
            return;
        }

        synchronized (buffer) {
            ListIterator li = buffer.listIterator();
            Notification noti;
            while (li.hasNext()) {
                noti = (Notification) li.next();
                got.add(new Long(noti.getNeSequenceNumber()));
            }
        }

        // Walks upward from seqNr + 1 until every buffered number is matched. Example: seqNr 10
        // and buffer {12, 14} gives need [11, 13].
        long l = seqNr + 1;
        while (got.size() > 0) {
            Long nextLong = (Long) got.first();
            long next = nextLong.longValue();

            // old traps in the buffer
            if (next < l) {
                // A buffered number below seqNr + 1 means the buffer holds stale traps, so it is
                // discarded and nothing is refetched.
                log.warn("old elements in TrapResync buffer");
                clearBuffer();
                return;
            }

            if (next == l)
                got.remove(nextLong);
            else
                need.add(new Long(l));
            l++;
        }

        if (log.isDebugEnabled())
            log.debug("need: " + need);

        if (need.size() > 0) {
            Long l1 = null;
            Notification n;
            ListIterator li = need.listIterator();
            while (li.hasNext()) {
                l1 = (Long) li.next();
                if (oid != null)
                    n = trapRefetch.refetchAlarm(l1.longValue(),oid);
                else
                    n = trapRefetch.refetchAlarm(l1.longValue());
                // Each refetched notification goes back into the buffer; a failed refetch requests
                // a full resync and abandons the rest.
                if (n != null) {
                    synchronized (buffer) {
                        if (log.isDebugEnabled())
                            log.debug("getMissing adding: " + n.getNeSequenceNumber());

                        if(n.getNeSequenceNumber() < 0) {
                            if (log.isDebugEnabled())
                                log.debug("getMissing: refetched alarm had NeSequenceNumber -1, resync, " +n);
                            n.setNeSequenceNumber(l1.longValue());
                        }

                        addToBuffer(n);
                    }
                } else {
                    needFullResync = true;
                    return;
                }
            }

            if (log.isDebugEnabled())
                log.debug("needed in buffer now");
            // With the gaps filled, reorganize can pass the whole run on in order.
            reorganize();
        }
    }

    /** set which the sequence number the TrapResync shall start on */
    public void setSeqNr(long seqNr) {
        this.seqNr = seqNr;
    }

    public boolean checkSeq(Notification notif) {
        // Treats the notification as not outstanding, so numbers at or below cutOff are accepted.
        return checkSeq(notif,false);
    }
    /**
     * See if it is OK to process this alarm as far as fetching goes...
     *
     * @param notif the notification to be checked
     * @return true/false on success/failure
     */
    public boolean checkSeq(Notification notif, boolean outstanding) {
        long currentTime = new Date().getTime();
        // Pushes the next poll back: with a 120000 ms interval, a poll happens at least 180
        // seconds after the latest notification.
        lastPollTime = currentTime + 60000;
        
        long nseq = notif.getNeSequenceNumber();
        if (log.isDebugEnabled())
            log.debug("checkSeq: " + nseq + " against seq " + seqNr + " and cutoff " + cutOff);

        // alarms without a sequence number are always accepted
        if (nseq == -1) {
            return true;
        }

        // Already covered by a resync or refetch; an outstanding check rejects it, a normal one
        // lets it through.
        if (nseq <= cutOff) {
            if (log.isDebugEnabled()) 
                log.debug("Alarm below cutoff, seq: " + nseq);
            if (outstanding) return false;
            else return true;
        }
        // Numbers between cutOff and seqNr were already passed on and are accepted again.
        if (nseq <= seqNr) {
            if (log.isDebugEnabled())
                log.debug("Old alarm (re)received, seq: " + nseq + " is less than " + seqNr);
            return true;
        }
        
        // A gap parks the notification and returns false; while seqNr is -1 any number is accepted
        // as the first. Example: with seqNr 20, 21 is accepted and 23 is parked.
        if (nseq != seqNr + 1 && (seqNr != -1)) {
            if (log.isDebugEnabled())
                log.debug("out of order, adding to buffer");
            addToBuffer(notif);
            return false;
        }


        // Accepting the notification moves seqNr to its number.
        seqNr = nseq;

        if (log.isDebugEnabled())
            log.debug("checkSeq: bingo!");

        //AlarmBuffer may contain alarms that have been given again, by TMN
        if (bufferChanged)
            clearBuffer();

        return true;
    }

    /**
     * Get the notificationhandler from the TrapSyncImpl if not already set
     *
     * @return the initialized notificationhandler
     */
    private NotificationHandler getNotificationHandler() {
        // Fetched from ts once and reused afterwards.
        if (notificationHandler == null) {
            notificationHandler = ts.getNotificationHandler();
        }
        return notificationHandler;
    }

    private void sendResyncMessage(int msg) {
        // Each message gets a fresh number from the global SequenceNumberGenerator.
        long seq = SequenceNumberGenerator.getInstance().getSequnceNumber();

        String className = null;
        MOID theSource = null;

        // These three ids use a fixed RemoteModule source; any other id takes its class name from
        // alarmLoader, which must then be non-null.
        if (oid != null && (oid.getId().equals("axx10") ||
                oid.getId().equals("axx11") ||
                oid.getId().equals("remModule"))) {
            className = "no.dravivio.im.RemoteModule";
            theSource = new MOID(className, "remModule", rid);
        } else {
            className = this.alarmLoader.getEqClassname();
            theSource = new MOID(className, oid != null ? oid.getId() : null, rid);
        }

        long timestamp = Calendar.getInstance().getTime().getTime();
        NeMgtNotification mgtNotification = new NeMgtNotification(msg, theSource, seq, timestamp);
        mgtNotification.setMeMoid(theSource);

        // Sent straight to the handler, not through ts.
        notificationHandler.handleNotification(mgtNotification, null);
    }
    /**
     * fetch all the current alarms from the alarm resource, due to fears
     * of missed traps and such, we need to do a check every now and then...
     *
     * @return true/false on success/failure
     */
    public boolean fullResync() {
        // Returns false without touching the buffer, sequence numbers or cache.
        if (!trapRefetch.isConnected()) {
            log.debug("fullResync:  notConnected");
            return false;
        }
        // send a message that the resync is starting
        sendResyncMessage(4);
        
        // Resetting seqNr and cutOff to -1 lets checkSeq accept any first number while the resync
        // runs.
        clearBuffer();
        setSeqNr(-1);
        setCutOff(-1);
        
        //Fetch last seqno. before clearing active alarms
        long lastSeqNo = trapRefetch.getLastSequenceNumber(oid);

        // reinitialize the cache
        ts.getCache().clear();
        // cachedAlarms maps each MOID to its list of cached alarms and is compared below against
        // neAlarms, built the same way from the loader.
        Map cachedAlarms = ts.getCache().get();
        Map neAlarms = new HashMap();

        // Collects every MOID from both sides without duplicates, so each is compared exactly
        // once.
        List moids = new ArrayList();// used as a set here
        for (Iterator i = cachedAlarms.keySet().iterator(); i.hasNext();)
            moids.add(i.next());

        AxxIterator iterator = null;
        if (this.alarmLoader != null) 
            iterator = alarmLoader.getCurrentAlarms(oid);
        else if (log.isDebugEnabled())
            log.warn("Skipping alarm resynch, no alarmLoader");

        while(iterator != null && iterator.hasNext()) {
            // The loader's alarms are read in batches of ten.
            Object[] currentAlarms = iterator.next_n(10);
            if(currentAlarms != null) {
                for (int j =0; j < currentAlarms.length; j++) {
                    AlarmNotification notif = (AlarmNotification)currentAlarms[j];
                    List l = (List) neAlarms.get(notif.getMOID());
                    if (l == null) {
                        l = new ArrayList();
                        neAlarms.put(notif.getMOID(), l);
                        if (!moids.contains(notif.getMOID()))
                            moids.add(notif.getMOID());
                    }
                    l.add(notif);
                }
            }
        }

        // raise / clear the differences
        for (int k = 0; k < moids.size(); k++) {
            if (log.isDebugEnabled())
                log.debug("resync: moid " + moids.get(k));

            MOID moid = (MOID) moids.get(k);
            if (cachedAlarms.containsKey(moid) && !neAlarms.containsKey(moid)) {
                // need to remove all alarms for this moid
                List l = (List) cachedAlarms.get(moid);
                AlarmNotification notif;
                for (int x = 0; x < l.size(); x++) {
                    notif = (AlarmNotification) l.get(x);

                    notif = setRemove(notif);

                    if (log.isDebugEnabled())
                        log.debug("resync: remove " + notif);

                    ts.sendNotification(notif, null);
                }
                ts.getCache().remove(moid);

            } else if (!cachedAlarms.containsKey(moid) && neAlarms.containsKey(moid)) {
                // need to raise all alarms for this moid
                AlarmNotification notif;
                List l = (List) neAlarms.get(moid);
                for (int x = 0; x < l.size(); x++) {
                    notif = (AlarmNotification) l.get(x);

                    if (log.isDebugEnabled())
                        log.debug("resync: raise " + notif);
                    ts.sendNotification(notif, null);
                    ts.getCache().add(notif);
                }
            } else {
                List neList = (List) neAlarms.get(moid);
                List cachedList = (List) cachedAlarms.get(moid);
                AlarmNotification notif, nn, contains;
                // see which we should raise
                for (int x = 0; x < neList.size(); x++) {
                    notif = (AlarmNotification) neList.get(x);
                    contains = null;

                    // search for the alarm in our local cache
                    for (int w = 0; w < cachedList.size(); w++) {
                        nn = (AlarmNotification) cachedList.get(w);
                        // Alarms are matched by alarm id; if several match, the last one found is
                        // used.
                        if (nn.getAlarmId().equals(notif.getAlarmId())) {
                            contains = nn;
                        }
                    }
                    // raise or remove it (remove from local copy if found,
                    // as we will later be removing the left overs)
                    if (contains != null) {
                        if (log.isDebugEnabled())
                            log.debug("resync: existing, remove from list of alarms to clear " + notif);
                        int s = cachedList.size();
                        // Matched alarms are taken out of cachedList, so what remains afterwards
                        // is exactly the set to clear.
                        cachedList.remove(contains);
                        if (s - cachedList.size() != 1) {
                            log.error("Unable to remove element from cache copy!");
                        }
                    } else {
                        if (log.isDebugEnabled())
                            log.debug("resync: raise " + notif);
                        ts.sendNotification(notif, null);
                        ts.getCache().add(notif);
                    }
                }

                // remove any left overs
                for (int x = 0; x < cachedList.size(); x++) {
                    notif = (AlarmNotification) cachedList.get(x);

                    notif = setRemove(notif);

                    if (log.isDebugEnabled())
                        log.debug("resync: remove " + notif);
                    ts.sendNotification(notif, null);
                }
            }
        }
        // Takes the larger of the element's and the cache's last number, e.g. element 50 and cache
        // 52 give 52, for both cutOff and seqNr.
        if (lastSeqNo != -1) {
            // set the seqnr to the lastseqnr
            if (ts.getCache().getLastSeqNr() > lastSeqNo)
                lastSeqNo =  ts.getCache().getLastSeqNr();

            setCutOff(lastSeqNo);
            setSeqNr(lastSeqNo);
            
        } else {
            // fall back to the last sequence number in the cache
            setCutOff(ts.getCache().getLastSeqNr());
            setSeqNr(ts.getCache().getLastSeqNr());
        }

        // Only for the eqroot OID, the current TMN alarms are looked up through the
        // ManagementServer and resent as clones with fresh sequence numbers.
        if (oid != null && "eqroot".equals(oid.toString())) {
            // resend the TMN alarms
            AxxIterator tmn_alarms_iterator = null;
            try {
                ServiceLocator locator = ServiceLocator.getInstance();
                ManagementServer server = (ManagementServer) locator.lookup("ManagementServer", true);
                MOID alarms = new MOID("no.dravivio.im.Alarms", "alarms", rid);
                tmn_alarms_iterator = (AxxIterator) server.getAttribute(alarms, "CurrentTMNAlarms");

                while(tmn_alarms_iterator.hasNext())
                {
                    AlarmNotification next;
                    Object[] next_n = tmn_alarms_iterator.next_n(10);
                    for (int j=0; j < next_n.length; j++) {
                        next = (AlarmNotification)next_n[j];
                        AlarmNotification clone = (AlarmNotification)next.clone();
                        clone.setSequenceNumber(SequenceNumberGenerator.getInstance().getSequnceNumber());
                        notificationHandler.handleNotification(clone, null);
                    }
                }
            } catch (Exception ex) {
                // A failure here is logged and the resync still completes and returns true.
                log.error("Caught exception when processing CurrentTMNAlarms",ex);
            }
        }

        // Sent last, after the cache and sequence numbers are updated.
        sendResyncMessage(5);
        return true;
    }

    /**
     * Returns a clone of the notification, with SCM=remove
     * @param notif the notification to process
     */
    public static AlarmNotification setRemove(AlarmNotification notif) {
        // The original is left unchanged; the clone links back to it through previous sequence and
        // gets a fresh number of its own.
        AlarmNotification clone = (AlarmNotification) notif.clone();
        clone.setSCM(2);
        clone.setPreviousSequence(notif.getSequenceNumber());
        long seq = SequenceNumberGenerator.getInstance().getSequnceNumber();
        clone.setSequenceNumber(seq);
        return clone;
    }

    /**
     * Only sets a flag and wakes the run loop; the check itself runs on that thread in
     * pCheckForNew.
     */
    public void checkForNew() {
        synchronized (buffer) {
            checkForNew=true;
            buffer.notify();
        }
    }

    /**
     * Confirms that the element still holds an alarm with number seqNr; if so the numbers after it
     * are refetched, otherwise a soft resync is done.
     */
    public void pCheckForNew() {
        if (seqNr == -1) {
            if (log.isDebugEnabled())
                log.debug("Will resync when seqNr is -1 (no traps received yet)");
            ts.softResync();
        } else {
            Notification n;
            if (oid != null) 
                n = trapRefetch.refetchAlarm(seqNr,oid);
            else
                n = trapRefetch.refetchAlarm(seqNr);
            
            if(n!=null && n.getNeSequenceNumber() == seqNr) {
                refetchTraps();
            } else {
                if (log.isDebugEnabled())
                    log.debug("refetched last alarm, was invalid, will resync");
                ts.softResync();
            }
        }
    }

    public void setCutOff(long l) {
        cutOff = l;
    }
}
