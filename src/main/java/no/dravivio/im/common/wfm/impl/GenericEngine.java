/*
 * Runs one workflow loaded from an XPDL file against a data model and keeps listeners told about
 * its path and state. Every change to the model (set, create, delete, a new current activity)
 * leads back to validateWorkflow, which recomputes the path by following the first qualifying
 * transition out of each activity, splices in the paths of subflow engines, updates activity
 * states and posts the differences. Listener callbacks run in submission order on one background
 * thread and get immutable snapshots of activities. Commit goes through the main model and each
 * subflow model in path order; cleanUp is held back until a running commit finishes.
 */
package no.dravivio.im.common.wfm.impl;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.ApplicationException;
import no.dravivio.common.msg.SystemException;
import no.dravivio.common.util.Duration;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.im.common.feedback.IMultiStatusFeedback;
import no.dravivio.im.common.wfm.Activity;
import no.dravivio.im.common.wfm.CommitFailedException;
import no.dravivio.im.common.wfm.EngineFactory;
import no.dravivio.im.common.wfm.WFEngine;
import no.dravivio.im.common.wfm.WorkflowListener;
import no.dravivio.mgt.ManagementServer;

public class GenericEngine implements WFEngine {

	protected static Logger log = Logger.getLogger();

	private Workflow workflow = null;

	private Activity[] currentWorkflowPath = null;

	/**
	 * A single thread delivers listener callbacks, so insert, remove, change and state events
	 * reach listeners in the order they were posted, without holding up the calling thread.
	 */
	private ExecutorService callBackThreadPool = Executors.newSingleThreadExecutor();

	private List workflowListners = new ArrayList();

	private boolean cleanupInvoked = false;

	private AbstractWFModel model = null;

	private String workflowId = null;

	/**
	 * Subflow engines keyed by the id of the subflow activity they replace; each is created on
	 * first use and then reused on every later path computation.
	 */
	private Map engineMap = new HashMap();

	private String currentActivityId = null;

	private String previousActivityId = null;

	private String sessionId = "NA";

	/**
	 * Models to commit, in path order: the main model first, then each subflow model. Rebuilt on
	 * every path computation.
	 */
	private List modelCommitList = new ArrayList(5);

	private boolean commitInProgress = false;

	private String workflowState = "INCOMPLETE";

	private boolean isCommitAborted = false;

	protected static final List EMPTY_LIST = Collections
			.unmodifiableList(new ArrayList(0));

	protected static final Set EMPTY_SET = Collections
			.unmodifiableSet(new HashSet(0));

	public GenericEngine(String workflowId, String xpdlDirectory,
			String xpdlFile) {
		this.workflowId = workflowId;
		XPDLLoader l = new XPDLLoader(xpdlDirectory);
		// The session id is the construction time in milliseconds, as a decimal string.
		workflow = l.loadWorkflow(xpdlFile);
		sessionId = "" + System.currentTimeMillis();

	}

	protected Workflow getWorkflow() {
		return workflow;
	}

	protected ManagementServer getManagementServer() {
		ServiceLocator locator = ServiceLocator.getInstance();
		ManagementServer mgtSrv = (ManagementServer) locator.lookup(
				"BSManagementServer", true);
		return mgtSrv;
	}

	/**
	 * Computes the path on the first call only; after that it returns the snapshot array from the
	 * last validation in which the path changed.
	 */
	public Activity[] getActivities() throws SystemException {
		if (currentWorkflowPath == null) {
			validateWorkflow();
		}
		return currentWorkflowPath;
	}

	protected List getWorkflowPath() {
		List l = validateWorkflow();
		return l;
	}
	
	/**
	 * Central recompute step called after every model change. It builds the path, adds activity
	 * attributes to their models, updates states around the current activity, and stores a new
	 * snapshot only on the first run or when listeners were told about a difference.
	 */
	protected List validateWorkflow() {

		List newWfPath = computeWorkflowPath();
		assertActivityAttributes(newWfPath);
		validateActivityStates(newWfPath);

		if (currentWorkflowPath == null
				|| computeWorkflowChange(newWfPath)) {
			setCurrentWorkflowPath(newWfPath);
		}
		return newWfPath;

	}

	/**
	 * Initial attributes go into an activity's model once, guarded by its initialized flag.
	 * Dynamic attributes are added again on every validation.
	 */
	private void assertActivityAttributes(List newWfPath) {
		Iterator it = newWfPath.iterator();
		while (it.hasNext()) {
			AbstractActivity act = (AbstractActivity) it.next();
			if (!act.isAttributesInitialized()) {
				AbstractWFModel model = act.getModel();
				List atts = act.getInitialAttributes();
				if (atts != null && atts.size() > 0) {
					model.addAll(atts);
				}
				act.setAttributesInitialized(true);
			}
			List dynAtts = act.getDynamicAttributes();
			if (dynAtts != null && dynAtts.size() > 0) {
				AbstractWFModel model = act.getModel();
				model.addAll(dynAtts);
			}
		}
	}

	private void setCurrentWorkflowPath(List newWfPath) {
		currentWorkflowPath = makeImmutable(newWfPath);

	}

	/**
	 * Compares the stored snapshot with the new path by activity id and posts one event per
	 * difference. For example, current [A,B,C] and new [A,C,D], with C in a new state: B is
	 * removed, C is changed and D is inserted after C. Returns true if any event was posted.
	 */
	private boolean computeWorkflowChange(List newWfPath) {
		boolean dirty = false;
		if (currentWorkflowPath != null) {
			// A LinkedHashMap keeps the new path order, so each insert can name the activity just
			// before it.
			Map newWfPathMap = new LinkedHashMap();
			Iterator it = newWfPath.iterator();
			while (it.hasNext()) {
				Activity act = (Activity) it.next();
				newWfPathMap.put(act.getId(), act);
			}

			Set currentSet = new HashSet();
			for (int i = 0; i < currentWorkflowPath.length; i++) {
				Activity currentAct = currentWorkflowPath[i];
				Activity newAct = (Activity) newWfPathMap.get(currentAct
						.getId());
				if (newAct != null) {
					currentSet.add(newAct);
					// State strings are compared with !=, by reference, not with equals.
					if (currentAct.getState() != newAct.getState()) {
						postActivityChange(newAct);
						dirty = true;
					}
				} else {
					postActivityRemove(currentAct);
					dirty = true;
				}

			}

			// prevAct tracks every activity in the new path, not only inserted ones, so each
			// insert names its real predecessor. It is null when the insert is at the head.
			Activity prevAct = null;
			Iterator iter = newWfPathMap.values().iterator();
			while (iter.hasNext()) {
				Activity act = (Activity) iter.next();
				if (!currentSet.contains(act)) {
					postActivityInsert(act, prevAct);
					dirty = true;
				}
				prevAct = act;
			}
		}
		return dirty;
	}

	/**
	 * Walks the process from its first activity, taking one qualifying transition at each split,
	 * until it reaches an activity with no outgoing transitions. Each activity found is given the
	 * main model. An ApplicationException is thrown if no transition qualifies.
	 */
	private List computeWorkflowPath() {

		// The commit list is rebuilt together with the path, so it holds only the models of
		// subflows on the current path.
		modelCommitList.clear();

		List pathList = new ArrayList();
		Process process = workflow.getProcess();
		AbstractWFModel mainModel = getModel();

		if (mainModel != null) {
			modelCommitList.add(mainModel);
		}

		AbstractActivity currentAct = process.getFirstActivity();
		boolean atEnd = false;
		boolean foundSubAct = false;
		do {
			if (currentAct.isSubflowActivity()) {
				foundSubAct = true;
			}
			List trans = process.getSplitTransitions(currentAct);
			if (trans.size() == 0) {
				atEnd = true;
				currentAct.setModel(mainModel);
				pathList.add(currentAct);
			} else {
				Transition selectedTrans = getQualifiedTransition(trans);
				if (selectedTrans == null) {
					throw new ApplicationException(
							"Unexpected end of workflow. False transitions:"
									+ trans.toString());
				}
				String toActId = selectedTrans.getToActivityId();
				AbstractActivity nextAct = process.getActivity(toActId);

				currentAct.setModel(mainModel);
				pathList.add(currentAct);
				currentAct = nextAct;
			}

		} while (!atEnd);

		if (foundSubAct) {
			computeSubWorkflowPath(pathList);
		}

		return pathList;
	}

	/**
	 * Replaces each subflow activity in place with its sub-engine's own computed path, whose
	 * activities are rebound to the sub-engine's model. For example, [A,S,C], where S runs a
	 * subflow with path [X,Y], becomes [A,X,Y,C].
	 */
	private void computeSubWorkflowPath(List pathList) {

		for (int i = 0; i < pathList.size(); i++) {
			AbstractActivity act = (AbstractActivity) pathList.get(i);
			if (act.isSubflowActivity()) {
				SubflowActivity subAct = (SubflowActivity) act;
				String workflowId = subAct.getWorkflowId();

				GenericEngine engine = null;

				// Sub-engines come from EngineFactory using the subflow's workflow id. A null
				// engine means the factory has no such configuration, which is treated as an
				// application error.
				if (!isEngineRegistered(subAct.getId())) {
					engine = (GenericEngine) EngineFactory.getInstance()
							.createWorkflowEngine(workflowId);
					if (engine == null) {
						throw new ApplicationException(
								"No workflow engine with id="
										+ workflowId
										+ " associated with subflow "
										+ subAct.getId()
										+ ". Verify configuration for workflow factory.");
					}
					registerEngine(subAct.getId(), engine);
				} else {
					engine = getRegisteredEngine(subAct.getId());
				}

				AbstractWFModel model = engine.getModel();
				if (model != null) {
					modelCommitList.add(model);
				}

				// The sub-engine validates its own path here, so its own subflows are already
				// expanded by the time its list is spliced in.
				List subActsList = engine.getWorkflowPath();
				Iterator iter = subActsList.iterator();
				while (iter.hasNext()) {
					AbstractActivity a = (AbstractActivity) iter.next();
					a.setModel(model);
				}

				// After the splice the loop goes on from index i, so the first inserted activity
				// is checked next.
				pathList.remove(i);
				pathList.addAll(i, subActsList);

			}
		}

	}

	private GenericEngine getRegisteredEngine(String subActId) {
		return (GenericEngine) engineMap.get(subActId);
	}

	private void registerEngine(String subActId, GenericEngine engine) {
		engineMap.put(subActId, engine);
	}

	private boolean isEngineRegistered(String subActId) {
		return engineMap.containsKey(subActId);
	}

	/**
	 * Only the current activity and the one right after it change state. The current activity
	 * takes its own validated state. A following activity becomes ENABLED after OK or OK_COMMITTED
	 * and DISABLED after ENABLED or ERROR. Nothing happens when no current activity is set.
	 */
	private void validateActivityStates(List wfPath) {
		AbstractActivity lastAct = null;
		String currentActId = getCurrentActivity();
		if (currentActId != null) {
			Iterator iter = wfPath.iterator();
			while (iter.hasNext()) {
				AbstractActivity act = (AbstractActivity) iter.next();
				if (act.getId().equals(currentActId)) {
					String newState = act.validateState();
					// A current activity may never validate to DISABLED, because the user is on
					// it.
					if (newState.equals("DISABLED")) {
						throw new ApplicationException(
								"Current activity can not be validated to DISABLED");
					}
					act.setState(newState);

					// Reading the next activity moves the iterator past it, so the loop does not
					// visit it again.
					if (iter.hasNext()) {
						AbstractActivity actNext = (AbstractActivity) iter
								.next();
						if (newState.equals("OK")
								|| newState.equals("OK_COMMITTED")) {
							actNext.setState("ENABLED");
						} else if (newState.equals("ENABLED")
								|| newState.equals("ERROR")) {
							actNext.setState("DISABLED");
						}
					}
				}
				lastAct = act;
			}

			// COMPLETE or INCOMPLETE is posted only when the overall state actually changes, so
			// listeners are not sent the same state twice.
			if (lastAct != null && lastAct.getState().equals("ENABLED")
					&& model.isModified()) {
				if (!getWorkflowState().equals("COMPLETE")) {
					postWorkflowState("COMPLETE");

				}
			} else {
				if (!getWorkflowState().equals("INCOMPLETE")) {

					postWorkflowState("INCOMPLETE");
				}
			}
		}
	}

	public synchronized void addWorkflowListener(WorkflowListener listener)
			throws SystemException {
		workflowListners.add(listener);
	}

	/**
	 * The state is stored at once on the calling thread. Listeners hear about it later on the
	 * callback thread, and not at all once cleanup has started. A failure in one listener is
	 * logged and stops delivery to the listeners after it.
	 */
	protected void postWorkflowState(final String state) {

		setWorkflowState(state);
		Runnable r = new Runnable() {
			public void run() {
				try {
					Iterator it = workflowListners.iterator();
					while (it.hasNext()) {
						WorkflowListener wfListener = (WorkflowListener) it
								.next();
						wfListener.workflowStateChanged(state);
					}

				} catch (Exception e) {
					log.error("Could not signal validation of the workflow", e);
				}
			}
		};
		if (!isCleanupInvoked()) {
			callBackThreadPool.execute(r);
		}
	}

	private synchronized boolean isCleanupInvoked() {
		return cleanupInvoked;
	}

	private synchronized void setCleanupInvoked(boolean cleanupInvoked) {
		this.cleanupInvoked = cleanupInvoked;
	}

	/**
	 * Without a model, no condition can be evaluated, so the default transition is used; if none
	 * is marked default, the first one is used. With a model, the first conditional transition
	 * that holds is preferred, and the same default fallback applies after that.
	 */
	private Transition getQualifiedTransition(List trans) {
		Transition transition = null;
		if (getModel() == null) {
			transition = getDefaultTransition(trans);

		} else {
			transition = getConditionalTransition(trans);
			if (transition == null) {
				transition = getDefaultTransition(trans);

				if (transition == null) {
					transition = getFirstNoConditionalTransition(trans);
				}
			}

		}
		return transition;
	}

	/**
	 * Stops at the first transition that has no condition and is not marked default.
	 */
	private Transition getFirstNoConditionalTransition(List trans) {
		Transition t = null;
		boolean doLoop = true;
		Iterator iter = trans.iterator();
		while (doLoop && iter.hasNext()) {
			t = (Transition) iter.next();
			if (t.getCondition() == null && !t.isDefault()) {
				doLoop = false;
			}
		}
		return t;
	}

	/**
	 * A condition is evaluated only if every variable it names resolves. If any variable cannot be
	 * resolved, that transition is skipped and the next one is tried.
	 */
	private Transition getConditionalTransition(List trans) {
		Transition t = null;
		boolean doLoop = true;
		Iterator tranIt = trans.iterator();
		while (doLoop && tranIt.hasNext()) {

			Transition transition = (Transition) tranIt.next();

			if (transition.getCondition() != null) {
				boolean isConditionValid = true;
				Map vars = new HashMap();
				List varList = transition.getConditionVariables();
				Iterator iter = varList.iterator();
				while (iter.hasNext()) {
					String var = (String) iter.next();
					if (!resolve(vars, var)) {
						isConditionValid = false;
						break;
					}
				}

				if (isConditionValid && transition.evaluateCondition(vars)) {
					t = transition;
					doLoop = false;
				}
			}
		}
		return t;
	}

	/**
	 * Converts model values into the string form that conditions compare against. Enums give their
	 * label, Booleans give yes or no, and anything else gives toString. A missing attribute or a
	 * null value leaves the variable unresolved.
	 */
	private boolean resolve(Map vars, String var) {
		boolean isResolved = true;
		AbstractWFModel model = getModel();

		// FEATURE is not read as an attribute. It asks a resource model whether that feature is
		// enabled.
		if (var.equals("FEATURE") && (model instanceof AbstractResourceModel)) {

			AbstractResourceModel resModel = (AbstractResourceModel) model;
			boolean enabled = resModel.isFeatureEnabled(var);
			vars.put("FEATURE", enabled ? "yes" : "no");

		} else {

			ModelAttribute att = model.getAttribute(var);
			if (att != null) {
				Object val = att.getValue();
				if (val != null) {
					if (val instanceof AxxEnum) {
						vars.put(var, ((AxxEnum) val).getLabel());
					} else if (val instanceof Boolean) {
						vars.put(var, ((Boolean) val).booleanValue() ? "yes"
								: "no");
					} else {
						vars.put(var, val.toString());
					}
				} else {
					isResolved = false;
				}
			} else {
				isResolved = false;
			}
		}

		return isResolved;
	}

	private Transition getDefaultTransition(List trans) {
		Transition res = null;
		boolean doLoop = true;
		Iterator iter = trans.iterator();
		while (doLoop && iter.hasNext()) {
			Transition t = (Transition) iter.next();
			if (t.isDefault()) {
				res = t;
				doLoop = false;
			}
		}

		// With no transition marked default, the first transition in the list stands in for it.
		// The result is null only for an empty list.
		if (res == null && trans.size() > 0) {
			res = (Transition) trans.get(0);
		}

		return res;
	}

	/**
	 * Snapshots hold only id, name and state, so readers of getActivities cannot change the live
	 * activities.
	 */
	private Activity[] makeImmutable(List newWfPath) {
		Activity[] res = new Activity[newWfPath.size()];
		int i = 0;
		Iterator iter = newWfPath.iterator();
		while (iter.hasNext()) {
			Activity a = (Activity) iter.next();
			res[i] = makeImmutable(a);
			i++;
		}
		return res;
	}

	private Activity makeImmutable(Activity act) {
		return new ImmutableActivity(act.getId(), act.getName(), act.getState());
	}

	/**
	 * Read-only copy of an activity as it was when the snapshot was taken; setState always throws.
	 */
	private static class ImmutableActivity implements Activity {

		private static final long serialVersionUID = 3758850446635242879L;
		private String id;
		private String name;
		private String state;

		public ImmutableActivity(String id, String name, String state) {
			this.id = id;
			this.name = name;
			this.state = state;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			throw new UnsupportedOperationException("Activiy is immutable");
		}

		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("Activity[").append(id).append(",").append(name).append(
					",").append(state).append("]");
			return sb.toString();

		}
	}

	/**
	 * One listener notification, sent on the callback thread. An exception from the listener is
	 * logged so later tasks still run.
	 */
	private static class ActivityCallbackTask implements Runnable {

		private WorkflowListener listener = null;
		// 0 = insert, 1 = remove, 2 = change
		private int changeMode = 0;
		private Activity act = null;
		private Activity insertAfterAct = null;

		public ActivityCallbackTask(WorkflowListener listener, int changeMode,
				Activity act, Activity insertAfterAct) {
			this.listener = listener;
			this.changeMode = changeMode;
			this.act = act;
			this.insertAfterAct = insertAfterAct;
		}

		public void run() {
			try {
				switch (changeMode) {
				case 0:
					listener.insert(act, insertAfterAct);
					break;
				case 1:
					listener.remove(act);
					break;
				case 2:
					listener.activityChanged(act);
					break;
				}
			} catch (Exception e) {
				log.error(
						"Could not notify workflow change through callback listener",
						e);
			}

		}

	}

	/**
	 * Each listener gets a fresh snapshot of the activity, so it sees the state as it was at
	 * posting time, even if the state changes before the task runs.
	 */
	protected void postActivityChange(Activity act) {
		Iterator it = workflowListners.iterator();
		while (it.hasNext()) {
			WorkflowListener listener = (WorkflowListener) it.next();
			if (log.isDebugEnabled()) {
				log.debug("Activity Change:" + act.toString());
			}
			if (!isCleanupInvoked()) {
				Runnable task = new ActivityCallbackTask(listener,
						2, makeImmutable(act),
						null);
				callBackThreadPool.execute(task);
			}
		}
	}

	/**
	 * The predecessor is passed as given, not copied, and may be null when the insert is at the
	 * head of the path.
	 */
	protected void postActivityInsert(Activity act, Activity actAfter) {
		Iterator it = workflowListners.iterator();
		while (it.hasNext()) {
			WorkflowListener listener = (WorkflowListener) it.next();
			if (log.isDebugEnabled()) {
				log.debug("Activity Insert:" + act.toString() + " after:"
						+ String.valueOf(actAfter));
			}
			if (!isCleanupInvoked()) {
				Runnable task = new ActivityCallbackTask(listener,
						0, makeImmutable(act),
						actAfter);
				callBackThreadPool.execute(task);
			}
		}
	}

	protected void postActivityRemove(Activity act) {
		Iterator it = workflowListners.iterator();
		while (it.hasNext()) {
			WorkflowListener listener = (WorkflowListener) it.next();
			if (log.isDebugEnabled()) {
				log.debug("Activity Remove:" + act.toString());
			}
			if (!isCleanupInvoked()) {
				Runnable task = new ActivityCallbackTask(listener,
						1, makeImmutable(act),
						null);
				callBackThreadPool.execute(task);
			}
		}
	}

	protected AbstractWFModel getModel() {
		return model;
	}

	public void abort() {
		isCommitAborted = true;
	}

	/**
	 * Looks up the live activity behind the last snapshot so that its state can be changed. The
	 * snapshot must already exist.
	 */
	private Activity getLastActivity() {
		Activity last = currentWorkflowPath[currentWorkflowPath.length - 1];
		last = getActivity(last.getId());
		return last;
	}

	/**
	 * Commits each model in path order until one fails or abort is flagged. On failure, the
	 * activity of every failing attribute and the last activity are set to ERROR, the workflow is
	 * revalidated and the exception is rethrown. On success, every activity becomes OK_COMMITTED
	 * and COMMITTED is posted.
	 */
	private void commit(IStatusFeedback fb, IMultiStatusFeedback mfb)
			throws CommitFailedException {

		setCommitInProgress(true);

		Iterator iter = modelCommitList.iterator();
		// abort only raises the flag; a model commit already running is not interrupted, and the
		// loop stops before the next model.
		while (!isCommitAborted && iter.hasNext()) {

			AbstractWFModel model = (AbstractWFModel) iter.next();

			try {
				if (fb != null) {
					model.commit(fb);
				} else {
					model.commit(mfb);
				}
			} catch (CommitFailedException e) {
				List failingAtts = e.getFailingAttributes();
				Iterator it = failingAtts.iterator();
				while (it.hasNext()) {
					ModelAttribute att = (ModelAttribute) it.next();
					Activity act = getActivity(att.getActivityGroup());
					act.setState("ERROR");
				}
				Activity lastAct = getLastActivity();
				lastAct.setState("ERROR");

				validateWorkflow();

				setCommitInProgress(false);
				throw e;
			}
		}

		if (!isCommitAborted) {

			// Set all activities to be committed
			for (int i = 0; i < currentWorkflowPath.length; i++) {
				Activity imAct = currentWorkflowPath[i];
				Activity act = getActivity(imAct.getId());
				act.setState("OK_COMMITTED");
			}

			validateWorkflow();
			postWorkflowState("COMMITTED");

		}

		// Reached only on success or abort; a failed commit clears commitInProgress before
		// rethrowing, so any deferred cleanup does not run here.
		setCommitInProgress(false);

		// A cleanUp call made during the commit only set the flag; the deferred cleanup is done
		// here.
		if (isCleanupInvoked()) {
			cleanUp();
		}
	}

	public void commit(IStatusFeedback fb) throws CommitFailedException {
		commit(fb, null);
	}

	public void commit(IMultiStatusFeedback mfb)
			throws CommitFailedException {
		commit(null, mfb);
	}

	/**
	 * Both create and delete revalidate at once, because the change may switch transitions and so
	 * change the path.
	 */
	public synchronized Object create(String id, Object value)
			throws SystemException {

		Object res = model.create(id, value);
		validateWorkflow();

		return res;
	}

	public synchronized void delete(String id, Object value)
			throws SystemException {
		model.delete(id, value);
		validateWorkflow();
	}

	/**
	 * Qualifies an id with its context, so context "order" and id "qty" give "order.qty". A null
	 * context or null id leaves the id unchanged.
	 */
	private String resolveId(Object context, String id) {

		if (context != null && id != null) {
			id = context.toString() + "." + id;
		}

		return id;
	}

	public Object get(Object context, String id) throws SystemException {
		id = resolveId(context, id);
		return get(id);
	}

	public Object get(String id) throws SystemException {
		return get(id, (IStatusFeedback) null);
	}

	public Object get(String id, IStatusFeedback fb) throws SystemException {
		return get(id, fb, (IMultiStatusFeedback) null);
	}

	public Object get(String id, IMultiStatusFeedback fb)
			throws SystemException {
		return get(id, (IStatusFeedback) null, fb);
	}

	/**
	 * Uses whichever feedback is given to read the value, preferring single-status over
	 * multi-status, then falls back to a plain read. Returns null if no model holds the attribute.
	 */
	private synchronized Object get(String id, IStatusFeedback fb,
			IMultiStatusFeedback mfb) {
		long t1 = System.currentTimeMillis();
		Object val = null;
		AbstractWFModel model = getModelForAttribute(id);

		if (model != null) {
			ModelAttribute att = model.getAttribute(id);
			if (att != null) {
				if (fb != null) {
					val = att.getValue(fb);
				} else if (mfb != null) {
					val = att.getValue(mfb);
				} else {
					val = att.getValue();
				}
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("GET [" + Duration.asString(System.currentTimeMillis() - t1)
					+ "] Id=" + id + " Value="
					+ (val == null ? "null" : val.toString()));
		}

		return val;
	}

	/**
	 * An id like "name::sub1" is looked up only in the model of the sub-engine registered for
	 * subflow activity sub1. A plain id is tried in the main model first, then in the first
	 * sub-engine model that has it. If none has it, the main model is returned anyway.
	 */
	private AbstractWFModel getModelForAttribute(String attId) {
		AbstractWFModel model = null;
		int scopeIdx = attId.indexOf("::");
		if (scopeIdx != -1) {
			String subActId = attId.substring(scopeIdx + 2, attId.length());
			GenericEngine engine = getRegisteredEngine(subActId);
			model = engine.getModel();
		} else {
			model = getModel();
			if (!model.hasAttribute(attId)) {
				boolean doLoop = true;
				Iterator iter = engineMap.values().iterator();
				while (doLoop && iter.hasNext()) {
					GenericEngine engine = (GenericEngine) iter.next();
					AbstractWFModel subModel = engine.getModel();
					if (subModel.hasAttribute(attId)) {
						model = subModel;
						doLoop = false;
					}
				}
			}
		}
		return model;
	}

	/**
	 * Searches the main process first, then each sub-engine, which in turn searches its own
	 * subflows.
	 */
	protected AbstractActivity getActivity(String actId) {

		AbstractActivity act = workflow.getProcess().getActivity(actId);
		if (act == null) {
			boolean doLoop = true;
			Iterator iter = engineMap.values().iterator();
			while (doLoop && iter.hasNext()) {
				GenericEngine engine = (GenericEngine) iter.next();
				act = engine.getActivity(actId);
				if (act != null) {
					doLoop = false;
				}
			}
		}

		return act;
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Changing a workflow-affecting attribute first disables every activity after the current one
	 * and clears their attributes. validateWorkflow then enables the next activity again if the
	 * current one validates to OK.
	 */
	public synchronized void set(String attId, Object value)
			throws SystemException {
		long t1 = System.currentTimeMillis();

		if (log.isDebugEnabled()) {
			log.debug("SET Id=" + attId + " Value=" + value);
		}

		AbstractWFModel model = getModelForAttribute(attId);

		if (model != null) {
			ModelAttribute att = model.getAttribute(attId);
			validateDynamicAttributes(att);
			
			if (att != null) {
				
				if(att.isWorkflowAffecting()){
					String curActId = getCurrentActivity();
					disableAllActivitiesAfterActivity(curActId);
				}
				
				model.set(attId, value);
				validateWorkflow();
			}
			if (log.isDebugEnabled()) {

				log.debug("SET ["
						+ Duration.asString(System.currentTimeMillis() - t1)
						+ "] OK");
			}

		} else {
			throw new ApplicationException("No model found for attribute "
					+ attId);
		}
	}

	private void validateDynamicAttributes(ModelAttribute att) {
	}

	/**
	 * Walks the snapshot path after actId. Only the activity right after it posts a change event,
	 * and only if it was not DISABLED before or after its last change. Every later activity is
	 * disabled and cleared without events. If actId is not on the path, nothing changes.
	 */
	protected void disableAllActivitiesAfterActivity(String actId) {

		boolean foundActivity = false;
		boolean nextActivity = true;
		for (int i = 0; i < currentWorkflowPath.length; i++) {
			Activity imAct = currentWorkflowPath[i];

			if (!foundActivity && imAct.getId().equals(actId)) {
				foundActivity = true;
			} else if (foundActivity) {

				AbstractActivity act = getActivity(imAct.getId());

				// Only signal next activity
				if (nextActivity) {

					if (!act.getState().equals("DISABLED")
							&& !act.getPreviousState().equals(
									"DISABLED")) {
						act.setState("DISABLED");
						clearActivityAttributes(act.getId());
						postActivityChange(act);
					}
					nextActivity = false;
				}

				if (!act.getState().equals("DISABLED")) {
					act.setState("DISABLED");
					clearActivityAttributes(act.getId());
					
				}
			}
		}
	}

	private void clearActivityAttributes(String actId) {
		
		AbstractWFModel model  = getModelForActivity(actId);
		model.clearAllActivityAttributes(actId);
		
	}

	/**
	 * Returns the model bound to an activity in the main process, or else the model of the first
	 * sub-engine that knows the activity. Returns null if no engine knows it.
	 */
	private AbstractWFModel getModelForActivity(String actId) {
		AbstractWFModel model = null;
		AbstractActivity act = workflow.getProcess().getActivity(actId);
		if (act == null) {
			boolean doLoop = true;
			Iterator iter = engineMap.values().iterator();
			while (doLoop && iter.hasNext()) {
				GenericEngine engine = (GenericEngine) iter.next();
				act = engine.getActivity(actId);
				if (act != null) {
					model = engine.getModel();
					doLoop = false;
				}
			}
		} else {
			model = act.getModel();
		}
		return model;
	}

	/**
	 * Returns the shared unmodifiable empty set when the activity is not found or its sub-engine
	 * has no model.
	 */
	protected Set getActivityAttributes(String actId) {
		Set actAttSet = EMPTY_SET;
		AbstractActivity act = workflow.getProcess().getActivity(actId);
		if (act == null) {
			boolean doLoop = true;
			Iterator iter = engineMap.values().iterator();
			while (doLoop && iter.hasNext()) {
				GenericEngine engine = (GenericEngine) iter.next();
				act = engine.getActivity(actId);
				if (act != null) {
					AbstractWFModel model = engine.getModel();
					actAttSet = model != null ? model
							.getActivityAttributes(actId) : EMPTY_SET;
					doLoop = false;
				}
			}
		} else {
			actAttSet = getModel().getActivityAttributes(actId);
		}
		return actAttSet;
	}
	
	
	public void set(Object context, String id, Object value)
			throws SystemException {

		id = resolveId(context, id);
		set(id, value);

	}

	protected synchronized boolean isCommitInProgress() {
		return commitInProgress;
	}

	private synchronized void setCommitInProgress(boolean commitInProgress) {
		this.commitInProgress = commitInProgress;
	}

	/**
	 * The previous activity is recorded before the lookup, so it changes even when the id turns
	 * out to be unknown and an exception is thrown.
	 */
	public synchronized void setCurrentActivity(String currentActivityId)
			throws SystemException {

		previousActivityId = this.currentActivityId;
		this.currentActivityId = currentActivityId;
		AbstractActivity curAct = getActivity(currentActivityId);
		if (curAct != null) {
			AbstractValidationStrategy strategy = curAct
					.getValidationStrategy();
			// Activities validated by OK_WHEN_CURRENT become OK just by being current, so the
			// workflow is revalidated only when that has not happened yet.
			if (strategy != null
					&& strategy
							.getName()
							.equals(AbstractValidationStrategy.OK_WHEN_CURRENT)
					&& !curAct.getState().equals("OK")) {
				validateWorkflow();
			}
		} else {
			throw new ApplicationException("Can not set current activity to "
					+ currentActivityId + " that do not exist in the workflow");
		}
	}

	public synchronized String getCurrentActivity() throws SystemException {
		return currentActivityId;
	}

	public synchronized String getPreviousActivity() throws SystemException {
		return previousActivityId;
	}

	/**
	 * While a commit runs, only the flag is set. From then on no new callbacks are queued, and
	 * commit calls this method again when it ends. Otherwise the models, the workflow and the
	 * sub-engines are cleaned up, the listeners are dropped and the callback thread is shut down.
	 */
	public void cleanUp() {

		setCleanupInvoked(true);
		if (!isCommitInProgress()) {
			AbstractWFModel model = getModel();
			if (model != null) {
				model.cleanUp();
			}

			workflow.cleanUp();

			workflowListners.clear();

			model = null;

			Iterator it = engineMap.values().iterator();
			while (it.hasNext()) {
				GenericEngine engine = (GenericEngine) it.next();
				engine.cleanUp();
			}

			callBackThreadPool.shutdown();
		}
	}

	/**
	 * The model must be set before get, set, create or delete is used, because those methods call
	 * it directly; initAttributes runs once here.
	 */
	public synchronized void setModel(AbstractWFModel model) {
		this.model = model;
		model.initAttributes();
	}

	protected String getWorkflowId() {
		return workflowId;
	}

	protected String getWorkflowState() {
		return workflowState;
	}

	protected void setWorkflowState(String workflowState) {
		this.workflowState = workflowState;
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
	}

}
