package no.dravivio.im.common.wfm.impl;

import java.util.List;

import no.dravivio.im.common.wfm.Activity;

/**
 * The base class of the workflow activities. An activity has a state, a validation strategy that
 * decides its state when it is the current activity, and the workflow model holding its
 * attributes. <p>
 *
 * An activity class named in a workflow definition (TMN:Class) extends this class and has a public
 * (String id, String name) constructor. It may add attributes to the model by overriding
 * {@link #getInitialAttributes()} and {@link #getDynamicAttributes()}.
 */
public abstract class AbstractActivity implements Activity {

	private static final long serialVersionUID = -2871469356925283735L;

	/** The activity id. */
	private String id;

	/** The activity name. */
	private String name;

	/** The activity state. Activities are disabled until the workflow reaches them. */
	private String state = "DISABLED";

	/** The state before the last state change. */
	private String previousState = "DISABLED";

	/** The validation strategy, or null. */
	private AbstractValidationStrategy validationStrategy = null;

	/** The workflow model holding the activity's attributes. */
	private transient AbstractWFModel model = null;

	/** Indicates whether the initial attributes have been added to the model. */
	private boolean attributesInitialized = false;

	/**
	 * Creates an activity.
	 *
	 * @param id the activity id
	 * @param name the activity name
	 */
	public AbstractActivity(String id, String name) {
		this.id = id;
		this.name = name;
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

	/**
	 * Sets the state, keeping the old state as the previous state.
	 *
	 * @param state the new state
	 */
	public void setState(String state) {
		// The old state is kept even when it equals the new one, so setting the same state twice
		// makes the previous state the same as the current one.
		this.previousState = this.state;
		this.state = state;
	}

	/**
	 * Gets the state the activity had before the last state change.
	 *
	 * @return the previous state
	 */
	public String getPreviousState() {
		return previousState;
	}

	/**
	 * Checks if this activity stands for a subflow.
	 *
	 * @return false; a subflow activity returns true
	 */
	public boolean isSubflowActivity() {
		// Subflow activities override this to return true.
		return false;
	}

	/**
	 * Gets the validation strategy.
	 *
	 * @return the strategy, or null if the activity has none
	 */
	public AbstractValidationStrategy getValidationStrategy() {
		return validationStrategy;
	}

	/**
	 * Sets the validation strategy.
	 *
	 * @param strategy the strategy
	 */
	public void setValidationStrategy(AbstractValidationStrategy strategy) {
		this.validationStrategy = strategy;
	}

	/**
	 * Validates the state of the activity, which the engine does when it is the current activity.
	 * The validation strategy decides; an activity without a strategy keeps its state, so a last
	 * activity without strategy stays enabled until the workflow is committed. The current
	 * activity has been reached, so it is at least enabled: a still disabled activity (the first
	 * activity of a workflow) gives "ENABLED".
	 *
	 * @return the new state
	 */
	public String validateState() {
		// The current state is the starting point, so an activity without a strategy keeps its
		// state.
		String newState = getState();
		if (validationStrategy != null) {
			newState = validationStrategy.validateState(this);
		}
		// The strategy must not return null, since equals is called on its result. "DISABLED" is
		// raised to "ENABLED" even when a strategy returns it.
		if (newState.equals("DISABLED")) {
			newState = "ENABLED";
		}
		// Only the new state is returned; the caller decides whether to apply it with setState.
		return newState;
	}

	/**
	 * Gets the workflow model.
	 *
	 * @return the model
	 */
	public AbstractWFModel getModel() {
		return model;
	}

	/**
	 * Sets the workflow model holding the activity's attributes.
	 *
	 * @param model the model
	 */
	public void setModel(AbstractWFModel model) {
		this.model = model;
	}

	/**
	 * Checks if the initial attributes have been added to the model.
	 *
	 * @return true, if added
	 */
	public boolean isAttributesInitialized() {
		return attributesInitialized;
	}

	/**
	 * Sets whether the initial attributes have been added to the model.
	 *
	 * @param attributesInitialized true, if added
	 */
	public void setAttributesInitialized(boolean attributesInitialized) {
		this.attributesInitialized = attributesInitialized;
	}

	/**
	 * Gets the attributes the activity adds to the model once, the first time it is on the
	 * workflow path.
	 *
	 * @return the model attributes, or null; this base activity has none
	 */
	public List getInitialAttributes() {
		// Callers must check for null here, because addAll does not accept null.
		return null;
	}

	/**
	 * Gets the attributes the activity adds to the model each time the workflow is validated.
	 *
	 * @return the model attributes, or null; this base activity has none
	 */
	public List getDynamicAttributes() {
		return null;
	}

	/**
	 * Prints out the activity.
	 *
	 * @return the string
	 */
	public String toString() {
		return "Activity[" + id + "," + name + "," + state + "]";
	}
}
