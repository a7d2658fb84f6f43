package no.dravivio.im.common.wfm.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.dravivio.common.ICleanUp;

/**
 * The Process class. Contains all the process activities.
 */
public class Process implements ICleanUp {
	/** The activity map. */
	private Map actMap = new LinkedHashMap();

	/** A map over subflow activities. */
	private Map actSubflowMap = new LinkedHashMap(); 

	/** The workflow transitions in a map structure.
	 * 	The key is the from activity Id. The value is a nested map:
	 *  actNext1 	-> Transition1 
	 *  actNext2 	-> Transition2 
	 */
	private Map transitionMap = new HashMap();

	/**  The first workflow activity (may a subflow activity). */
	private AbstractActivity firstActivity = null;

	/** The process name. */
	private String name = null;

	/**
	 * Instantiates a new process.
	 * 
	 * @param name the process name
	 */
	public Process(String name) {
		this.name = name;
	}

	/**
	 * Cleans up the object.
	 */
	public void cleanUp() {
		actMap.clear();
		actSubflowMap.clear();
		transitionMap.clear();
		firstActivity = null;
	}

	/**
	 * Gets the process name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Prints out the process.
	 * 
	 * @return the string
	 */
	public String toString() {
		return "Workflow process[#Activities:" + actMap.size() + "," + actMap.toString()
				+ "," + transitionMap.toString() + "]";
	}

	/**
	 * Gets an activity.
	 * 
	 * @param id the activity id
	 * @return the activity
	 */
	public AbstractActivity getActivity(String id) {
		AbstractActivity act =  (AbstractActivity) actMap.get(id);
		return act;
	}

	/**
	 * Gets the list out-going split transitions from the given from activity Id.
	 * 
	 * @param fromActId the activity Id to get the state transition list from
	 *  
	 * @return the state transitions
	 */
	public List getSplitTransitions(String fromActId) {
		List res = null;
		// Always returns a new list, empty when the activity has no outgoing transitions, never
		// null.
		Map m = (Map) transitionMap.get(fromActId);
		if (m == null)
			res = new ArrayList(0);
		else {
			Collection transCollection = m.values();
			res = new ArrayList(transCollection.size());
			res.addAll(transCollection);
		}
		return res;
	}

	/**
	 * Gets the list out-going split transitions from the given from activity.
	 * 
	 * @param activity the activity to get the state transition list from
	 *  
	 * @return the state transitions
	 */
	public List getSplitTransitions(AbstractActivity activity) {
		String actId = activity.getId();
		return getSplitTransitions(actId);

	}

	/**
	 * Gets all the workflow transitions.
	 * 
	 * @return - a list of all the transitions
	 */
	public List getAllTransistions() {
		List trans = new ArrayList();
		Iterator iter = transitionMap.values().iterator();
		while(iter.hasNext()) {
			Map m = (Map) iter.next();
			Iterator it = m.values().iterator();
			while (it.hasNext()) {
				Transition t = (Transition) it.next();
				trans.add(t);
			}
		}
		return trans;
	}	

	/** 
	 * Gets the first workflow activity.
	 *
	 * @return AbstractActivity the workflow activity which the Workflow engine must process first
	 */
	public AbstractActivity getFirstActivity() {
		if (firstActivity == null) {
			// The first activity is the earliest-added activity that is no transition's target, so
			// A->B, B->C gives A. actMap is a LinkedHashMap, so the copy keeps insertion order.
			// The result is cached. If every activity is a target, null is returned and the search
			// repeats next call.
			Map acts = (Map) ((HashMap) actMap).clone();
			List transList = getAllTransistions();
			Iterator iter = transList.iterator();
			while (iter.hasNext()) {
				Transition t = (Transition) iter.next();
				String actToId = t.getToActivityId();
				acts.remove(actToId);
			}
			Iterator it = acts.values().iterator();
			if (it.hasNext()) {
				firstActivity = (AbstractActivity) it.next();
			}
		}
		return firstActivity;	
	}	

	/**
	 * Gets the activity map.
	 * 
	 * @return the activity map
	 */
	public Map getActivityMap() {
		return actMap;
	}	
	
	/**
	 * Gets all the activities.
	 * 
	 * @return the activities
	 */
	public AbstractActivity[] getAllActivities() {
		AbstractActivity[] l = new AbstractActivity[actMap.size()];

		int i = 0;
		Iterator iter = actMap.values().iterator();
		while (iter.hasNext()) {
			l[i] = (AbstractActivity) iter.next();
			i++;
		}
		return l;
	}

	/**
	 * Adds an activity the process.
	 * 
	 * @param activity the activity
	 */
	public void addActivity(AbstractActivity activity) {
		// An activity with an id already present replaces the earlier one in both maps.
		actMap.put(activity.getId(), activity);
		if (activity.isSubflowActivity()) {
			actSubflowMap.put(activity.getId(), activity);
		}
	}

	/**
	 * Gets the number of subflow activities in the process.
	 * 
	 * @return the number of subflow activities
	 */
	public int getNumberOfSubflowActivities() {
		return actSubflowMap.size();
	}	

	/**
	 * Adds a transition.
	 *
	 * @param trans the transition to add
	 */
	public void addTransition(Transition trans) {
		Map toMap = (Map) transitionMap.get(trans.getFromActivityId());
		if (toMap == null) {
			toMap = new HashMap();
			transitionMap.put(trans.getFromActivityId(), toMap);
		}
		// Only one transition is kept per from/to pair; a later one with the same ends replaces
		// the earlier.
		toMap.put(trans.getToActivityId(), trans);
	}

	/**
	 * Gets the transition map.
	 * 
	 * @return transition map
	 * @see Process#transitionMap
	 */
	public Map getTransitionMap() {
		return transitionMap;
	}

	/**
	 * Sets the transition map.
	 * 
	 * @param map the transition map
	 */
	public void setTransitionMap(Map map) {
		transitionMap = map;
	}

	/**
	 * Sets the start activity in the process. 
	 * The start activity may be a workflow activity or a subflow activity.
	 *
	 * @param activityId the activity Id
	 */
	public void setStartActivity(String activityId) {
		// An unknown id sets null, which makes getFirstActivity derive the start activity again.
		firstActivity = getActivity(activityId);
	}	
	
	/**
	 * Gets the sub flow activities.
	 * 
	 * @return the list of subflow activities
	 */
	public List getSubActivities() {
		// A copy, so callers can change it without touching the process.
		return new ArrayList(actSubflowMap.values());
	}
	
}
