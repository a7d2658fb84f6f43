/*
 * Orders sequence-numbered events from a SyncSource and passes them to a SyncListener in
 * contiguous runs. run() steps the FSM: each step reads the pending event, fires the matching
 * transition, then calls a do* action that stores the next event, until the FSM is parked in a
 * waiting state or reaches S_END. The loop is resumed on whichever thread calls handleEvents,
 * setConnectionLost or the TimeOutTask, and since all of these synchronize on the manager, one
 * thread at a time runs it. inbuffer, missingItems, lastSeqSent and the running/reinit flags are
 * the state shared between the loop and these callers.
 */
package no.dravivio.common.eventsynch;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.msg.CommunicationException;
import no.dravivio.common.thread.AxxThread;
import no.dravivio.common.thread.AxxThreadPool;
import no.dravivio.common.thread.DistributorThreadConfig;
import no.dravivio.common.thread.DistributorThreadContainer;

/**
 * Synchronization of a sequenced datagram protocol.
 * Creates one worker thread to process traps from one source adapter.
 * <p>
 * The sync manager will send traps contiguously and in order to the listener.
 * Traps that are out of sequence are stored until the missing traps are
 * received or refetched from the source.
 * <p>
 * On each timeout the source is polled for its last sequence number, which
 * is compared with the last sequence number sent to detect lost traps.
 */
public class SyncManager implements Runnable, SyncListener
{
	/**
	 * Key of the distributor type shared by every SyncManager; the type is configured by the first
	 * manager constructed and reused by later ones.
	 */
	private static final String TASK_NAME = "Eventsynch.SyncManager";
	private static final long DEFAULT_POLLING_INTERVAL = 60000L;
	private static final long DEFAULT_MIN_DELAY = 15L;
	private static final int DEFAULT_NO_THREADS = 1;
	private static Logger log = Logger.getLogger();
	private String stateSummary = "";
	/**
	 * Caps both the events delivered in one processing pass and the sequence numbers requested for
	 * refetch in one irregularity pass.
	 */
	private static int MAX_EVENTS_PER_ITERATION = 50;
	private SyncListener listener = null;
	private SyncSource syncSource = null;
	private AxxThread workerThread = null;
	/**
	 * When false, the next do* action picks C_SHUTDOWN, or C_SEQUENCE_RESET if reinit is set.
	 */
	private boolean running = true; // start as running.
	/**
	 * Set by reinit() and cleared by doInitializing(); it decides between a sequence reset and a
	 * plain shutdown once running is false.
	 */
	private boolean reinit = false;
	/**
	 * Within this class it is only returned by getPollInterval and replaced by setPollInterval.
	 */
	private long pollInterval = 20000L; // 20000 millisec = 20 sec
	
	/**
	 * Compared with SeqNo.seqNo() to detect a position that is not known yet.
	 */
	private long UNDEFINED_SEQ = -1L; 
	/**
	 * Upper end of the refetch range when no buffered event lies at or above the expected number;
	 * changed by setMaxLegalSequenceNumber.
	 */
	private long MAX_LEGAL_SEQ = Integer.MAX_VALUE;

	/**
	 * Events from the source are parked here according to sequence number until they are sorted.
	 */
	private SortedMap<SeqNo, Syncable> inbuffer = Collections.synchronizedSortedMap(new TreeMap<SeqNo, Syncable>());
	
	/** Traps that are missed, must be refetched */
	private Set<SeqNo> missingItems = new TreeSet<SeqNo>();
	
	/**
	 * Written by setConnectionLost; while true, doPolling chooses C_CONNECTION_LOST without asking
	 * the source.
	 */
	private boolean isSourceUnavailable = false;
	
	/** Last successfully sent sequence number - initialize to -1 */
	private SeqNo lastSeqSent = SeqNo.createSeqNo();

	private String name;
	/**
	 * Holds the current state, the pending event, per-state error flags and the waiting flag ws
	 * that stops the run loop.
	 */
	FSM fsm = new FSM();
	/**
	 * Handed to the distributor container in the constructor; it resumes the loop with C_TIMEOUT
	 * only while the FSM awaits a poll.
	 */
	TimeOutTask timeOutTask = new TimeOutTask();
	AxxThreadPool threadPool = null;
	
	DistributorThreadContainer dtc = DistributorThreadContainer.getInstance();
	
	/**
	 * Fields starting with S_ are collected by name into the states map for log output; S_END is
	 * the state that ends the run loop.
	 */
	private static final int S_START = 0; 
	private static final int S_END = 7; 

	/**
	 * Constructor.
	 * 
	 * @param sl The listener for events. This can be a simple class or a chain of classes.
	 * 
	 * @param syncSource The second argument is the callback for retrieval of old events.
	 * 
	 * @param name The unique name of this synchronization manager, used also
	 * for the worker thread.
	 */
	public SyncManager(SyncListener sl, SyncSource syncSource, String name) {
		// A null thread group makes the worker thread use the default group.
		this(sl, syncSource, name, null);
	}
	
	public SyncManager(SyncListener sl, SyncSource syncSource, String name, ThreadGroup threadGroup)
	{
		// Reads every static S_ and C_ constant by reflection to fill the shared name maps used in
		// log messages; any reflection error is swallowed, so the maps may stay partly empty and
		// logs then show null names.
		Field[] fields = SyncManager.class.getDeclaredFields();
		try {
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				if (f.getName().startsWith("S_")) {
					states.put(f.get(null), f.getName());
				} else if (f.getName().startsWith("C_")) {
					conditions.put(f.get(null), f.getName());
				}
			}
		} catch (Exception e) {/* ignored */ }
		
		this.listener = sl;
		this.name=name;
		this.syncSource = syncSource;
		// register thread to send through syncManager
		if (threadGroup != null) {
			// The worker thread runs this manager's run() once; later steps run on the threads
			// that resume the loop.
			workerThread = new AxxThread(threadGroup, this, "Sync_"+name);
		} else {
			workerThread = new AxxThread(this, "Sync_"+name);
		}
		// Non-daemon, so the JVM keeps running while the worker is still stepping the FSM.
		workerThread.setDaemon(false);
		
		workerThread.start();
		
		// Locking the container makes the exists-then-add check a single step for managers
		// constructed at the same time.
		synchronized( dtc ) {
			if (!dtc.distributorTypeExists(TASK_NAME)) {
				DistributorThreadConfig config = new DistributorThreadConfig(TASK_NAME, DEFAULT_POLLING_INTERVAL, DEFAULT_MIN_DELAY, DEFAULT_NO_THREADS);
				// Settings from the current application profile override the default interval,
				// delay and thread count.
				Properties props = ApplicationRunner.getCurrentProfile().getProperties();
				config.readProperties(props);
				dtc.addDistributorType(config);
			}
		}
        Runnable task = timeOutTask;
        // Registers this manager's timeout task under the shared type; its runs are what wake the
        // loop out of AWAITING_POLL.
        dtc.addTask(TASK_NAME, task);
	}

	/**
	 * Copy of the FSM's current state after each step; oldState keeps the state before the step
	 * for the error flag and logging.
	 */
	private int state = S_START;
	private int oldState = S_START;
	
	/**
	 * Events fed to the FSM; names starting with C_ are collected into the conditions map for log
	 * output.
	 */
	private static final int C_STARTUP=0; 
	private static final int C_SUCCESS=1;
	private static final int C_SEQUENCE_RESET=2;
	private static final int C_SHUTDOWN=3;
	private static final int C_TRAP_UNAVAILABLE=4; 
	private static final int C_TRAPS_IN_SEQUENCE=5; 
	private static final int C_TRAPS_MISSING=6; 
	private static final int C_NO_TRAPS=7; 
	private static final int C_TRAPS_RECEIVED=8;
	private static final int C_TIMEOUT=9; 
	private static final int C_POLL_ERROR=10;
	private static final int C_CONNECTION_LOST=11;
	private static final int C_CONNECTION_OK=12;
	
	/**
	 * Returned by processingTraps_irregularity when no branch sets a condition; the FSM has no
	 * case for it, so the default branch restarts through stateError.
	 */
	private static final int C_UNDEFINED = 999;
	
	/**
	 * Last event taken from the FSM, read by loggStateTransition to name the transition.
	 */
	private int event = S_START;
	/**
	 * Lock for the connection flag; shutdown notifies any threads waiting on it.
	 */
	private Object CONN_MONITOR = new Object();
	
	public String getName() {
		return this.name;
	}
	
	/**
	 * Runs state transitions until a waiting state or the end state is reached.
	 * Can be resumed by external events, for e.g. timeout, connection and received traps.
	 */
	@Override
	public synchronized void run()
	{
		// Each case fires the FSM transition for the event, then, if the state being left was
		// flagged in error, clears the flag and restarts via stateError, and otherwise runs the
		// action that chooses the next event.
		while ( !waitingState() && state != S_END ) {
			try {
				// execute the current state and get the new state
				event = fsm.getEvent();
				switch (event) {
					case C_STARTUP: 
									fsm.startUp();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doInitializing();
									state = fsm.getCurrentState();
									break;

					case C_SUCCESS: 
									fsm.success();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doProcessingTraps();
									state = fsm.getCurrentState();
									break;

					case C_SEQUENCE_RESET: 
									fsm.reinit();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doInitializing();
									state = fsm.getCurrentState();
									break;
				
					case C_SHUTDOWN: 
									fsm.shutdown();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else
										doProcessingTraps();
									state = fsm.getCurrentState();
									break;
				
					case C_TRAP_UNAVAILABLE: 
									fsm.trapsUnavailable();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doProcessingTraps();
									state = fsm.getCurrentState();
									break;
				
					case C_TRAPS_IN_SEQUENCE: 
									fsm.trapsInSequence();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doProcessingTraps();
									state = fsm.getCurrentState();
									break;

					case C_TRAPS_MISSING: 
									fsm.trapsMissing();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doCollectingTraps();
									state = fsm.getCurrentState();
									break;
									
					case C_NO_TRAPS: 
									fsm.noTraps();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doAwaitingPoll();
									state = fsm.getCurrentState();
									break;
				
					case C_TRAPS_RECEIVED: 
									fsm.trapsReceived();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doProcessingTraps();
									state = fsm.getCurrentState();
									break;
				
					case C_TIMEOUT: 
									fsm.timeOut();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doPolling();
									state = fsm.getCurrentState();
									break;
				
					case C_POLL_ERROR: 
									fsm.pollError();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doProcessingTraps();
									state = fsm.getCurrentState();
									break;
				
					case C_CONNECTION_LOST: 
									fsm.connectionLost();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doAwaitingConnection();
									state = fsm.getCurrentState();
									break;

					case C_CONNECTION_OK: 
									fsm.connectionOK();
									oldState = state;
									if (fsm.states[oldState].stateError == true) {
										unsetStateErrorFlag(oldState);
										stateError(fsm.getCurrentState(), fsm.getEvent() );
									}
									else doPolling();
									state = fsm.getCurrentState();
									break;
	
					default: 
									stateError(fsm.getCurrentState(), fsm.getEvent() );
									break;
				}
				
			} catch ( RuntimeException re ) {
				// reinit() sets reinit and clears running, so the next processing step picks
				// C_SEQUENCE_RESET and doInitializing rebuilds the sequence state.
				log.fatal( "Unexpected termination of " +workerThread.getName()+ " Current state summary " +stateSummary, re);
				reinit();
			}
			// Runs after every step, including steps that ended in an exception.
			loggStateTransition(oldState, state);
		}
	}
	
	/**
	 * The loop stops while ws is AWAITING_POLL or AWAITING_CONNECTION; each resuming caller sets
	 * ws back to NOT_WAITING before calling run().
	 */
	private boolean waitingState() {
		boolean isWaitingState = false;
		
		switch(fsm.ws) {
			case AWAITING_POLL:
			  isWaitingState = true;
			  break;
			case AWAITING_CONNECTION:
			  isWaitingState = true;
			  break;
			case NOT_WAITING  : 
			  isWaitingState = false;
			  break;
			default : 
			  log.info("Invalid waiting state");
			break;
		}
		return isWaitingState;
	}

	/**
   * Resets the error flag of an FSM state.
   * @param oldState representing the FSM state we want to reset
   */
  public synchronized void unsetStateErrorFlag(int oldState) {
    fsm.states[oldState].stateError = false;
  }
	
	
	/**
	 * Debug only; stateSummary is emptied after each logged step, so it holds the notes of one
	 * step. Boxed ints match the map keys because f.get(null) boxes the static int values.
	 */
	private void loggStateTransition(int oldState, int newstate) {
		if (log.isDebugEnabled()) {
			Object fromState = states.get(new Integer(oldState));
			Object condStr = conditions.get(new Integer( event ));
			Object toState = states.get(new Integer(newstate));
			log.debug(workerThread.getName()+": "+fromState +" -> "+ toState +" ("+ condStr +")"+" - "+ stateSummary);
			stateSummary = "";
		}
	}
			
	/**
	 * Resets the sequence state, fetches the last sequence number from the source
	 * and drains collected traps.
	 */
	private void doInitializing()
	{
		// Resets running because reinit() clears it, and resets lastSeqSent first so that a failed
		// getLast leaves a fresh sequence number rather than the old one.
		running = true;
		lastSeqSent = SeqNo.createSeqNo();		
		try {
			lastSeqSent = lastSeqSent.createSeqNo( syncSource.getLast() );
		} catch (SyncException ex) {
			Throwable cause = ex.getCause();
			// A CommunicationException cause is logged only at debug level; other causes are
			// logged as errors.
			if (!(cause instanceof CommunicationException) ) {
				log.error("initializing. Unable to get last seq number! Using UNDEFINED_SEQ");
			} else {
				if (log.isDebugEnabled()) 
					log.debug("initializing. Unable to get last seq number! Using UNDEFINED_SEQ");
			}
		}
		int cond;
		synchronized(inbuffer) {
			inbuffer.clear();
			missingItems.clear();
			cond = C_SUCCESS;
		}
		reinit = false;
		fsm.setEvent(cond);
	}
	
	

	/**
	 * Delivers the in-order run at the head of the buffer, or looks for a gap if none is in order.
	 * Example: lastSeqSent 10 with buffered {11,12,14} delivers 11 and 12 (C_TRAPS_IN_SEQUENCE);
	 * the next pass delivers nothing, finds 13 absent and picks C_TRAPS_MISSING.
	 */
	private void doProcessingTraps() {
		int cond;
		
		if ( this.running ) {
			if (log.isDebugEnabled()) stateSummary = "";
	
			List<Syncable> output = new ArrayList<Syncable>();
			
			synchronized(inbuffer) {
				if ( ! inbuffer.isEmpty() ) {
					int inSequence = processingTraps_inSequence( output );
				
					if ( inSequence == 0 ) 
						cond = processingTraps_irregularity();
					else
						cond = C_TRAPS_IN_SEQUENCE;
	
				} else { 
					cond = C_NO_TRAPS;
				}
			}
					
			// Events are handed to the listener only after the inbuffer lock is released.
			if (!output.isEmpty())
				processingTraps_output(output);
				
		} else if ( this.reinit ){
			cond = C_SEQUENCE_RESET;
			
		} else { // not running and not reinit
			cond = C_SHUTDOWN;
		}
		
		fsm.setEvent(cond);
	}
	
	/**
	 * Fetches each missing number from the source, removing it from missingItems whether the fetch
	 * worked or not; the first failure stops the loop and tells the listener events were lost. A
	 * shutdown partway leaves the unfetched numbers in missingItems and picks C_SHUTDOWN.
	 */
	private void doCollectingTraps() {
		int cond = C_SUCCESS;
		boolean failed = false;
		if (log.isDebugEnabled()) stateSummary = "Refetching";

		if (!missingItems.isEmpty()) {
			Map<SeqNo, Syncable> fetchedEvents = new LinkedHashMap<SeqNo, Syncable>(); 
			Iterator<SeqNo> seqs = missingItems.iterator();
			while(seqs.hasNext() && !failed) {
				SeqNo seq = seqs.next();
				if (this.running) {
					try {
						Syncable item = syncSource.get(seq.seqNo());
						fetchedEvents.put(seq, item);
						if ( log.isDebugEnabled() ) 
							stateSummary += " "+seq;
					} catch (SyncException e) { 
						String msg = "Failed refetching event "+seq;
						log.warn(msg, e);
						failed = true;
						if (log.isDebugEnabled())
							stateSummary += " - "+msg;
						listener.lostEvents(this.name);
					}
					seqs.remove();
				} else {
					cond = C_SHUTDOWN;
					break;
				}
			}
			// Fetched events are added under the buffer lock in one step, including those fetched
			// before a failure.
			synchronized(inbuffer) {
				inbuffer.putAll(fetchedEvents);
			}
		} else {
			log.warn("Entered state collecting traps, but did not detect any missing entries");
			if (log.isDebugEnabled()) stateSummary = "No traps identified for refetch";
		}
		// After a failed fetch the remaining numbers are dropped and lastSeqSent is reset, the
		// same reset reinit() applies.
		if (failed) {
			missingItems.clear();
			lastSeqSent = SeqNo.createSeqNo();
		}
		fsm.setEvent(cond);
	}
	
	/**
	 * Parks the loop; TimeOutTask resumes it with C_TIMEOUT and handleEvents with
	 * C_TRAPS_RECEIVED.
	 */
	private void doAwaitingPoll() {
		if (!this.running) {
			int cond = C_SHUTDOWN;
			fsm.setEvent(cond);
		} else {
			synchronized(fsm.ws) {
				fsm.ws = WaitingStates.AWAITING_POLL;
			}
		}
	}

	
	/**
	 * Compares the source's last number with lastSeqSent. Example: lastSeqSent 100 and source 105
	 * give expected 101; 105 - 101 = 4 < 300, so the numbers from 101 to 105 become missing and
	 * C_TRAPS_MISSING follows. A source number of 500 gives 399 >= 300, so nothing is refetched
	 * and C_SUCCESS follows with lastSeqSent unchanged.
	 */
	private void doPolling()
	{
		int cond;
		if (isSourceUnavailable) {
			cond = C_CONNECTION_LOST;
		} else if (!this.running) {
			if (log.isDebugEnabled()) this.stateSummary = "Shutdown";
			cond = C_POLL_ERROR;
		} else {
			try {
				SeqNo lastSeqNo = lastSeqSent.createSeqNo(syncSource.getLast() );
				if (lastSeqNo.seqNo() == UNDEFINED_SEQ) {
					cond = C_POLL_ERROR;
				}
				else if (lastSeqNo.equals(lastSeqSent)) {
					cond = C_SUCCESS;
				}
				else if (lastSeqNo.compareTo(lastSeqSent) > 0) {
					// With nothing sent yet, the source's last number becomes the starting point
					// instead of refetching earlier events.
					if (lastSeqSent.seqNo() == UNDEFINED_SEQ) {
						// A new lastSeqSent
						lastSeqSent = lastSeqNo;
						cond = C_SUCCESS;
					} else {
						// Missed lastSeqNo - lastSeqSent traps. GAP!!
						SeqNo expectedSeq = lastSeqSent.nextExpectedSeq();
						List<SeqNo> missed = SeqNo.getMissing(expectedSeq, lastSeqNo);
						if (lastSeqNo.seqNo() - expectedSeq.seqNo() < 300) {
							this.missingItems.addAll(missed);
							if (log.isDebugEnabled()) log.debug("Polling: adding "+missed.size()+" items to missing. We are missing from "+expectedSeq+" to "+lastSeqNo);
							cond = C_TRAPS_MISSING;
						} else {
							// 300 or more traps missing: they are not refetched.
							log.debug("polling  dropping traps");
							cond = C_SUCCESS;
						}
						if (log.isDebugEnabled()) this.stateSummary = "Polled "+lastSeqNo+", last sent is "+lastSeqSent;
					}
				}
				else {
					// The source reports a number below lastSeqSent.
					cond = C_POLL_ERROR;
				}
			} catch (SyncException e) {
				// The connection flag is read after the failure, so a failed poll while the source
				// is marked unavailable parks the loop awaiting a connection.
				if (isSourceUnavailable) {
					cond = C_CONNECTION_LOST;
				} else {
					cond = C_POLL_ERROR;
				}
			}
		}
		fsm.setEvent(cond);
	}
	
	/**
	 * Parks the loop until setConnectionLost resumes it with C_CONNECTION_OK.
	 */
	private void doAwaitingConnection() {
		if (!this.running) {
			int cond = C_SHUTDOWN;
			fsm.setEvent(cond);
		} else {
			synchronized(fsm.ws) {
				fsm.ws = WaitingStates.AWAITING_CONNECTION;
			}
		}
	}
	
	/**
	 * Shared by all managers and filled again by each constructor with the same names.
	 */
	private static Map<Object, String> states = new HashMap<Object, String>();
	private static Map<Object, String> conditions = new HashMap<Object, String>();

	
	/**
	 * Unhandled state/condition
	 * @param state
	 * @param cond
	 */	
	private void stateError(int state , int cond) 
	{
		String msg = "Unhandled condition " + cond + " ("+ conditions.get(new Integer(cond)) +")" + " when in state " + state + " ("+states.get(new Integer(state))+")";
		log.error(msg);
		fsm.setCurrentState(S_START); 
		fsm.setEvent(C_STARTUP);
		log.error("Reinitalising");
	}
	
	/**
	 * Receives events from the source and resumes processing when awaiting poll.
	 */
	@Override
	public synchronized void handleEvents(List<Syncable> events, String name)
	{
		// Blocks while another thread runs the loop, since both hold the manager lock. Each event
		// is keyed by a SeqNo made through lastSeqSent; a repeated number replaces the buffered
		// event.
		StringBuffer dbgMsg = null;
		int size = events.size();
		
		synchronized(this.inbuffer) {
			if (log.isDebugEnabled()) {
				dbgMsg = new StringBuffer();
				dbgMsg.append(workerThread.getName()+": Received");
			}
			
			for(int i = 0; i < size; i++) {
				Syncable event = events.get(i);
				SeqNo seq = lastSeqSent.createSeqNo(event.getSequenceNumber());
				
				boolean valid = lastSeqSent.valid(seq);
				
				if (log.isDebugEnabled() && dbgMsg != null) {
					dbgMsg.append(" " + seq);
					if (inbuffer.containsKey(seq)) {
						dbgMsg.append("(Duplicate)");
					} else if (!valid) {
						dbgMsg.append("(OutOfOrder)");
					}
				}
				
				if (valid) {
					inbuffer.put(seq, event);
				} else if ((seq.seqNo() < 4 || (lastSeqSent.seqNo() - seq.seqNo() > 50))) {
					lastSeqSent = SeqNo.createSeqNo();
					inbuffer.clear();
					inbuffer.put(seq, event);
				}
			}
			
			if (log.isDebugEnabled() && dbgMsg != null)
				log.debug(dbgMsg.toString());
			
			// Only a loop parked awaiting a poll is resumed here, on the caller's thread; while it
			// awaits a connection the events just stay buffered.
			if (fsm.ws == WaitingStates.AWAITING_POLL) {
				fsm.ws = WaitingStates.NOT_WAITING;
				if ( !this.running ) {
					fsm.setEvent(C_SHUTDOWN);
				} else {
					fsm.setEvent(C_TRAPS_RECEIVED);
				}
				run();
			}
		}
 	}

	/**
	 * Not implemented
	 */
	@Override
	public void lostEvents(String eventInfo)
	{
		//not relevant for sync manager
	}
	
	/**
	 * Shutdown Polling and consuming of input traps.
	 */
	 public synchronized void shutdown()
	 {
		// Does not stop the loop at once; the next action that checks running picks C_SHUTDOWN or,
		// if reinit is set, C_SEQUENCE_RESET.
		running = false;
		synchronized( this.inbuffer ) {
			this.inbuffer.notifyAll();
		}
		synchronized(CONN_MONITOR) {
			CONN_MONITOR.notifyAll();
		}
	 }
	
	 public synchronized void reinit() {
		// Acts once until doInitializing clears the flag, so repeated failures do not stack
		// resets.
		if ( !reinit ) {
			reinit = true;
			synchronized( this.inbuffer ) {
				inbuffer.clear();
				lastSeqSent = SeqNo.createSeqNo();
			}
			// If the loop is awaiting a connection, this call resumes it right here, before
			// shutdown() clears running.
			setConnectionLost(false, false); // clear connection problems
			shutdown();
		}
	 }
 
	 /**
	  * Marks the source as unavailable or available again, and resumes
	  * polling when awaiting connection.
	  */
	  public synchronized void setConnectionLost(boolean isConnectionLost, boolean isLogsCleared) { 
	    // A true flag makes the next poll report C_CONNECTION_LOST; a false one lets polling ask
	    // the source again.
	    synchronized(CONN_MONITOR) {
	      isSourceUnavailable = isConnectionLost;
	      // Set lastSeqSent to zero if the logs of the source are cleared.
	      if(!isConnectionLost && isLogsCleared){
	  		  // The next poll then compares the source's number with 0 instead of the number sent
	  		  // before the logs were cleared.
	  		  lastSeqSent = SeqNo.createSeqNo().createSeqNo( 0 );
	  	  	}		  
    	  // Continue polling process.
	  	  if (fsm.ws == WaitingStates.AWAITING_CONNECTION) {
	  		fsm.ws = WaitingStates.NOT_WAITING;
	  		if ( !this.running ) {
	  			fsm.setEvent(C_SHUTDOWN);
	  		} else {
	  			fsm.setEvent(C_CONNECTION_OK);
	  		}
	  	  	run();
	  	  }
	    }
	  }
	  
	  public long getPollInterval() {
		  return this.pollInterval;
	  }
	  
	  /**
	   * Wakes any threads waiting on the buffer so they can see the new interval.
	   */
	  public void setPollInterval(long millis) {
		  this.pollInterval = millis;
		  
		  synchronized(this.inbuffer) {
			  this.inbuffer.notifyAll();
		  }
	  }
	  
	  public void setMaxLegalSequenceNumber(long seqNumber) {
		  MAX_LEGAL_SEQ = seqNumber;
	  }

	 /**
	  * Sends any traps that comes in sequence.
	  * @param output
	  * @return number of traps processed
	  */
	 private final int processingTraps_inSequence(List<Syncable> output)
	 {
		int count = 0;
		
		if (log.isDebugEnabled()) this.stateSummary = "Processed";
		
		boolean inSequence = true;
		
		while (inSequence && ! this.inbuffer.isEmpty() ) {
			
			SeqNo expectedSeq = lastSeqSent.nextExpectedSeq();
			SeqNo key;
			if (expectedSeq.seqNo() == UNDEFINED_SEQ) {
				key = inbuffer.firstKey();
			} else {
				key = expectedSeq;
			}
			
			Object eventObject = inbuffer.get(key);

			inSequence = (eventObject != null);

			if (inSequence) {
				long seq = 0;
				
				if (eventObject instanceof Syncable) {
					Syncable event = (Syncable) eventObject;
					seq = event.getSequenceNumber();
					output.add(event);
				} else {
					seq = key.seqNo();
				}
				
				if (log.isDebugEnabled()) this.stateSummary += " "+ seq;
				
				// Advancing before removal keeps the next pass looking for the following number.
				lastSeqSent = key;
				this.inbuffer.remove(key);
				
				// Limit processed objects to ensure fairness
				count++;
				// A full batch still returns a count above 0, so the FSM comes back to processing
				// for the rest after other events have had a turn.
				if (count == MAX_EVENTS_PER_ITERATION) {
					break;
				}
			}
			
		}
		return count;
	 }
	
	/**
	 * The case when missed traps are detected
	 * @return the next condition, 999 if undefined
	 */
	private final int processingTraps_irregularity()
	{
		int cond=C_UNDEFINED;
		SeqNo expectedSeq = lastSeqSent.nextExpectedSeq();

		SeqNo key = expectedSeq;
		Object eventObject = inbuffer.get(expectedSeq);
		
		
		if ( eventObject == null )  { // sequence irregularity
			SeqNo refetchFrom = expectedSeq;
			SeqNo refetchTo = SeqNo.createSeqNo();
			SortedMap<SeqNo, Syncable> tailMap = inbuffer.tailMap(key);
			if ( !tailMap.isEmpty() ) {
				SeqNo firstKey = tailMap.firstKey();
				refetchTo = firstKey.createSeqNo(firstKey.seqNo() - 1);
			}else {
				// With nothing buffered at or above the expected number, the range ends at
				// MAX_LEGAL_SEQ and is usually 400 or more wide, which leads to a reset.
				refetchTo = expectedSeq.createSeqNo(MAX_LEGAL_SEQ);
			}
			
			// At most MAX_EVENTS_PER_ITERATION numbers are requested; later ones are found again
			// on a later pass.
			List<SeqNo> missed = SeqNo.getMissing(refetchFrom, refetchTo, MAX_EVENTS_PER_ITERATION);
			
			if ( (refetchTo.seqNo()-refetchFrom.seqNo()) < 400 ) {
				this.missingItems.addAll(missed);
				log.debug("processingTraps_irregularity: adding "+missed.size()+" items to missing. We are missing from "+refetchFrom+" to "+refetchTo);
				cond = C_TRAPS_MISSING;
			} else {
				// 400 or more traps missing: start again from a new sequence number.
				log.debug("processingTraps_irregularity  dropping traps");
				// Resetting lastSeqSent lets the next in-sequence pass start from the smallest
				// buffered key.
				lastSeqSent = SeqNo.createSeqNo();
				cond = C_TRAPS_IN_SEQUENCE;
			}
			
			if (log.isDebugEnabled()) this.stateSummary += " Missing";
			
		} else if ( eventObject instanceof Exception ) { 
			// Source failed fetching this trap. Give up and go to next.
			log.warn("Missing event for " + expectedSeq, (Throwable)eventObject);
			if (log.isDebugEnabled()) this.stateSummary += "Unavail:" +expectedSeq;
			
			// Skip this trap immediately since it is not there.
			lastSeqSent = expectedSeq;
			
			cond = C_TRAP_UNAVAILABLE;
		}
		
		return cond;
	}
	
	/**
	 * Sending a collection of traps.
	 * 
	 * @param output
	 */
	private final void processingTraps_output( List<Syncable> output )
	{
		// A listener failure is logged and dropped; these events are already out of inbuffer and
		// lastSeqSent has moved past them, so they are not delivered again.
		try {
			listener.handleEvents( output, this.name );
		
		} catch (Exception e) {
			String msg = "Failed handling events";
			log.error(msg, e);
		}
	}
	
	/**
	 * Run by the distributor container's threads; when it finds the loop awaiting a poll, it runs
	 * the next steps on its own thread.
	 */
	class TimeOutTask implements Runnable {

		@Override
		public void run() {
			// This locks the manager, so the check and the resume are atomic with other
			// resuming callers.
			synchronized(SyncManager.this) {
				if (fsm.ws == WaitingStates.AWAITING_POLL) {
					fsm.ws = WaitingStates.NOT_WAITING;
					fsm.setEvent(C_TIMEOUT);
					SyncManager.this.run();
				}
			}
		}
		
	}

	
}
