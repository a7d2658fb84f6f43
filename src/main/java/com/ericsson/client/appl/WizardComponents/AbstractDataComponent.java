package com.ericsson.client.appl.WizardComponents;

import com.ericsson.mlcraft.common.util.SnmpUtil;
import com.ericsson.mlcraft.im.common.SnmpToMbeanExceptionMsgHandler;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.RemoteException;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.common.val.AxxValue;
import no.dravivio.il.snmp.SnmpAdapter;
import no.dravivio.il.snmp.SnmpResource;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;

/**
 * An AbstractDataComponent is a class which holds and handles parameters of a lower ML craft function.
 *
 */
public abstract class AbstractDataComponent implements Serializable {

	private static final long serialVersionUID = -1664435651647939488L;

	/**
	 * Configuration state of a component
	 */
	public static enum ConfigState {
		/**
		 * The configuration object has successfully committed the values to the NE. 
		 */
		COMMITED,

		/**
		 * The values of all required attributes have been specified. This is the state
		 * a configuration object "aims at", if the creation of the M0s which it abstracts,
		 * is to be commited to the NE. 
		 */
		CONFIGURED,

		/**
		 * The last commit of the configuration object failed.
		 */

		FAULTY,

		/**
		 * UNCONFIGURED A configuration object shall have this state as long as no MOs
		 * have been created on the NE. UNCONFIGURED is also the default state for a
		 * newly created configuration object.
		 */
		UNCONFIGURED
	};

	
	/**
	 * AmmPositions is a class holding the board structur deduced from an MOI.
	 */
	public class AmmPositions {
		/** The list of the positions as integers */
		private List<Integer> positions = new LinkedList<>();

		/**
		 * Default constructor
		 */
		protected AmmPositions() {
			this(new int[0]);
		}

		/**
		 * Create a new posiotion based on another
		 * @param ap an {@link AmmPositions} to copy
		 */
		protected AmmPositions(AmmPositions ap) {
			this(ap.getPositions());
		}

		/**
		 * Constructor from a String.
		 * The positions are separated by '+'. If the string also contains
		 * the parent MOI, this will be cut away.
		 * @param ap the ammPositions as a string.
		 */
		protected AmmPositions(String ap) {
			this();
			// The text between the first and last '/' of the argument is kept; with a single '/'
			// everything after it is kept. For "SWI/0+1+6/" the result is "0+1+6".
			String apos = new String(ap);
			if (apos.contains("/")) {
				int start = apos.indexOf("/") + 1;
				int end = apos.lastIndexOf('/');
				apos = apos.substring(start, end >= start ? end : apos.length());
			}
			// Each '+'-separated token must parse as an int or NumberFormatException is thrown; an
			// empty token, as from "1++2", also fails here.
			for (String apo : apos.split("\\+")) {
				add(Integer.parseInt(apo));
			}
		}

		/**
		 * Constructor from an integer
		 * @param pos the position
		 */
		protected AmmPositions(int pos) {
			this(new int[] { pos });
		}

		/**
		 * Constructor from an array of integers.
		 * @param pos the position array
		 */
		protected AmmPositions(int[] pos) {
			for (int p : pos) {
				positions.add(Integer.valueOf(p));
			}
		}

		/**
		 * @return the positions as an int [],
		 * e.g. {@code {0, 1, 6}}.
		 */
		public int[] getPositions() {
			// Returns a fresh array, so callers can modify it without touching this instance; the
			// copy constructor relies on this.
			int[] posArr = new int[positions.size()];

			for (int i = 0; i < positions.size(); i++) {
				posArr[i] = positions.get(i);
			}

			return posArr;
		}

		/**
		 * Add to this {@code AmmPositions} - this will ensure that it is always sorted.
		 * @param pos the other {@code AmmPositions} to add.
		 */
		public void add(AmmPositions pos) {
			add(pos.getPositions());
		}

		/**
		 * Append a position to this {@code AmmPositions} - this will ensure that it is always sorted
		 * @param toAdd the positions to append.
		 */
		public void add(int... toAdd) {
			// Duplicates are skipped and the list is re-sorted after every call, so positions stay
			// unique and ascending whatever order they arrive in.
			for (int t : toAdd) {
				if (!positions.contains(t)) {
					positions.add(t);
				}
			}
			Collections.sort(positions);
		}

		/**
		 * @return the {@code AmmPositions} converted to a comma separated string.
		 */
		public String toString() {
			// Despite the "+" input format, output separates with ", ", e.g. positions {0, 1, 6}
			// give "0, 1, 6".
			String built = "";
			for (int i = 0; i < positions.size(); i++) {
				built += positions.get(i);
				if (i != positions.size() - 1) {
					built += ", ";
				}
			}
			return built;
		}
	}

	/**
	 * The listener lists start null and are created on first use; every reader either null-checks
	 * them or goes through a getter that creates them.
	 */
	protected List<CommitListener> commitListeners;
	protected List<StateListener> stateListeners;
	protected List<ValidationListener> validationListeners;
	protected List<Validation> customValidations = new LinkedList<>();

	protected ConfigState currentState;
	/**
	 * Cleared at the start of each commit and filled by checkLicense during save calls, so it
	 * holds only the licenses reported missing by the latest commit.
	 */
	protected Set<String> brookenLicensesLastCommit = new HashSet<>();

	protected String friendlyName;

	protected String moi;

	protected MOID moid;
	
	protected static final Random r = new Random();

	protected AbstractDataComponent() {
	}

	protected AbstractDataComponent(MOID moid, String moi, String friendlyName, ConfigState state) {
		this();
		this.moid = moid;
		this.moi = moi;
		this.friendlyName = friendlyName;
		this.currentState = state;
	}

	protected AbstractDataComponent(MOID moid, String name, ConfigState state) {
		this(moid, name, name, state);
	}

	public List<CommitListener> getCommitListeners() {
		if (commitListeners == null) {
			commitListeners = new LinkedList<>();
		}

		return commitListeners;
	}

	public List<StateListener> getStateListeners() {
		if (stateListeners == null) {
			stateListeners = new LinkedList<>();
		}

		return stateListeners;
	}

	public List<ValidationListener> getValidationListeners() {
		if (validationListeners == null) {
			validationListeners = new LinkedList<>();
		}
		return validationListeners;
	}

	/**
	 * Gets the Ammpositions of this {@code AbstractDataComponent}
	 * @return the {@link AmmPositions} of this {@code AbstractDataComponent},
	 */
	public AmmPositions getAmmPositions() {
		// A null or empty moi yields an empty AmmPositions instead of a parse failure.
		if((moi != null) && (moi.length() > 0)) {
			return new AmmPositions(moi);
		} else {
			return new AmmPositions(new int[0]);
		}
	}

	/**
	 * Gets a list of string, listing all the task which will be done on commit. This is for
	 * the progress list.
	 * @return a list of all the task which will be executed on commit.
	 */
	public abstract String [] getTasks();

	/**
	 * This is additional information to be set in the second column for all overview components.
	 * To override for returning an instance.
	 * @return the additional information
	 */
	public String getAdditionalInformation() {
		String additionalInformation = "The additional information is information!";
		return additionalInformation;
	}

	@Override
	public boolean equals(Object that) {

		if(this == that) {
			return true;
		}

		// Exact class match is required, so a subclass instance never equals a parent-class
		// instance with the same MOID.
		if((that == null) || (that.getClass() != this.getClass())) {
			return false;
		}

		AbstractDataComponent dat = (AbstractDataComponent)that;
		// Two components with null MOIDs are never equal unless they are the same object.
		return ((this.getMoid() != null) && this.getMoid().equals(dat.getMoid()));
	}

	@Override
	public int hashCode() {
		// Falls back to the friendly name when there is no MOID; if friendlyName is also null
		// toString returns null and this throws NullPointerException.
		return getMoid() != null ? getMoid().hashCode() : this.toString().hashCode();
	}

	/**
	 * The value argument is not used; validations are kept in insertion order, duplicates
	 * included.
	 */
	public void addCustomValidation(Object value, Validation validation) {
		customValidations.add(validation);
	}

	public void removeCustomValidation(Object value, Validation validation) {
		customValidations.remove(validation);
	}

	/**
	 * Validates the object using the specified validations and fires the corresponding events
	 *
	 * @param value the value that is validated
	 * @param validations the validations
	 *
	 * @return true if all validations were successfully completed, false otherwise
	 */
	public boolean checkValidation(Object value, Validation... validations) {
		boolean isValid = true;

		if(validationListeners == null) {
			validationListeners = new LinkedList<>();
		}

		for(Validation v : validations) {
			// A failing WARNING-severity validation is reported as a warning but never blocks a
			// commit.
			boolean isThisValid = v.isValid(value);
			ValidationEvent ve = new ValidationEvent(this, v);
			for (ValidationListener vl : validationListeners) {
				// Failed warnings are reported through warning(), other failures through error().
				if (isThisValid) {
					vl.valid(ve);
				} else {
					if(v.getSeverity() == Validation.Severity.WARNING) {
						vl.warning(ve);
					} else {
						vl.error(ve);
					}
				}
			}
			// All validations run and notify listeners even after one has failed, so every error
			// is reported in one pass.
			isValid = isValid && (isThisValid || (v.getSeverity() == Validation.Severity.WARNING));
		}
		return isValid;
	}

	/**
	 * Adds a validation listener
	 *
	 * @param listener the validation listener to be added
	 */
	public void addValidationListener(ValidationListener listener) {
		if(this.validationListeners == null) {
			this.validationListeners = new LinkedList<>();
		}
		this.validationListeners.add(listener);
	}

	/**
	 * Adds a commit listener
	 *
	 * The same type of listener can only be added one time.
	 *
	 * @param listener the commit listener to be added
	 */
	public void addCommitListener(CommitListener listener) {
		if(this.commitListeners == null) {
			this.commitListeners = new LinkedList<>();
		}
		boolean sameTypeExists = false;
		// Types are compared with equals, so a second listener whose getType matches an existing
		// one is silently dropped.
		for (CommitListener cl : commitListeners) {
			if(cl.getType().equals(listener.getType())) {
				sameTypeExists = true;
				break;
			}
		}
		if(!sameTypeExists) {
			commitListeners.add(listener);
		}
	}

	/**
	 * Adds the given state listener to this component
	 * @param listener the listener to be added
	 */
	public void addStateListener(StateListener listener) {
		if(this.stateListeners == null) {
			this.stateListeners = new LinkedList<>();
		}
		stateListeners.add(listener);
	}

	/**
	 * Each wrapper forwards only warnings and failures, so the other component's progress and
	 * completion events never reach this component's listeners. The wrapper reuses the original
	 * type, so it is dropped if adc already has a listener of that type.
	 */
	public boolean commitOther(AbstractDataComponent adc) {
		for (final CommitListener cl : getCommitListeners()) {
			adc.addCommitListener(new CommitListener() {
				
				@Override
				public void commitWarning(CommitEvent ce) {
					cl.commitWarning(ce);
				}
				
				@Override
				public void commitTaskStarted(CommitEvent ce) {
				}
				
				@Override
				public void commitTaskProgress(CommitEvent ce) {
				}
				
				@Override
				public void commitTaskDone(CommitEvent ce) {
				}
				
				@Override
				public void commitStarted(CommitEvent ce) {
				}
				
				@Override
				public void commitFailed(CommitEvent ce) {
					cl.commitFailed(ce);
				}
				
				@Override
				public void commitDone(CommitEvent ce) {
				}
				
				@Override
				public String getType() {
					return cl.getType();
				}
			});
		}
		return adc.commit();
	}

	/**
	 * Function which sends all data to the NE. This function will perform validations and
	 * fire the corresponding commit events.
	 * <br><br>The actual work is performed in commitDo, which is implemented by specific
	 * implementations. On failure the state is changed to FAULTY.
	 * @return false whenever an error occured. Otherwise {@code true}
	 */
	public final boolean commit() {
		try {
			if (!commitBegin()) {
				return false;
			}
			// commitEnd runs only on success; a false return or an exception both leave the state
			// FAULTY.
			if (commitDo()) {
				commitEnd();
				return true;
			}
			changeState(ConfigState.FAULTY);
			return false;
		} catch(Exception e) {
			changeState(ConfigState.FAULTY);
			log.debug(null, e);
			// The exception message is rewritten before being sent, so listeners see the
			// translated text, not the raw SNMP message.
			Exception e1 = (Exception) SnmpToMbeanExceptionMsgHandler.getInstance()
					.changeExceptionMsg(e);
			fireCommitEvents(CommitEvent.createFail(this, e1.getMessage()));
			return false;
		}
	}

	protected boolean commitBegin() {
		// Both checks always run because isValid is evaluated first and custom validations fire
		// their own listener events.
		boolean isValid = isValid() && isCustomsValid();
		if (!isValid) {
			fireCommitEvents(CommitEvent.createFailInvalid(this));
		} else {
			String tasks = "";
			if (getTasks() != null) {
				// Task names are joined with ';' and a trailing ';', e.g. {"A", "B"} gives "A;B;",
				// and sent as a progress-0.0 event, which listeners receive as commitStarted.
				for (String s : getTasks()) {
					tasks += s + ";";
				}
			}
			CommitEvent ce = new CommitEvent(this, tasks,
					CommitEvent.CommitEventType.COMMIT_PROGRESS, 0.0);
			fireCommitEvents(ce);
			// Licenses are reset and refreshed before commitDo, since save calls commitDo makes
			// record missing licenses into this set.
			brookenLicensesLastCommit.clear();
			LicenseChecker.refreshLicenses();
		}
		return isValid;
	}

	protected abstract boolean commitDo() throws Exception;

	protected void commitEnd() {
		// A missing license does not fail the commit; it is reported as a warning before the state
		// becomes COMMITED.
		if (brookenLicensesLastCommit.size() > 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("License missing!\nThe following licenses for this type of feature are missing on the NE:");
			for (String bl : brookenLicensesLastCommit) {
				sb.append("\n");
				sb.append(bl);
			}
			fireCommitEvents(CommitEvent.createWarning(this, sb.toString()));
		}
		changeState(ConfigState.COMMITED);
		fireCommitEvents(CommitEvent.createCommitDone(this));
		
		Cake.clearCake();
	}

	/**
	 * The Moi (SWI+++++/) of this object. The Moi is used
	 * to display this object in the navigation tree
	 * @return the MOI
	 */
	public String getMoi() {
		return moi;
	}

	/**The MOID of this object
	 * @return the MOID
	 */
	public MOID getMoid() {
		return moid;
	}

	public ConfigState getState() {
		return currentState;
	}

	/**
	 * Removes a validation listener from this object.
	 *
	 * @param listener the listener to be removed
	 */
	public void removeValidationListener(ValidationListener listener) {
		if(validationListeners != null) {
			validationListeners.remove(listener);
		}
	}

	/**
	 * Removes a commit listener from this object.
	 *
	 * @param listener the listener to be removed
	 */
	public void removeCommitListener(CommitListener listener) {
		if (commitListeners != null) {
			commitListeners.remove(listener);
		}
	}

	/**
	 * Removes the given state listener from this component 
	 * @param listener the listener to be removed
	 */
	public void removeStateListener(StateListener listener) {
		if(stateListeners != null) {
			stateListeners.remove(listener);
		}
	}

	/**
	 * @return this objects summary information e.g. if this is a software download wizard, this will return
	 * the version of the download which was done on committ.
	 */
	public abstract String getSummaryData();

	/**
	 * @return the information to show once the commit has finished.
	 */
	public abstract String getCommitFinishedInformation();
	
	@Override
	public String toString() {
		return friendlyName;
	}

	/**
	 * Checks whether the instance is in a valid state for commitDo.
	 * commitDo will only be called if the instance is in a valid state.
	 * @return true if and only if the instance is in a valid state
	 */
	public abstract boolean isValid();
	

	private synchronized void fireCommitEvent(CommitEvent ce, CommitListener cl) {
		CommitEvent.CommitEventType cet = ce.getEventType();
		double progress = ce.getProgress();
		if(cet == CommitEvent.CommitEventType.COMMIT_FAILED) {
			cl.commitFailed(ce);
		} else if(cet == CommitEvent.CommitEventType.COMMIT_WARNING) {
			cl.commitWarning(ce);
		} else if(cet == CommitEvent.CommitEventType.COMMIT_PROGRESS) {
			// Only exactly 0.0 and 1.0 are delivered for whole-commit progress; intermediate
			// COMMIT_PROGRESS values reach no listener method.
			if(progress == 0.0) {
				cl.commitStarted(ce);
			} else if(progress == 1.0) {
				cl.commitDone(ce);
			}
		} else if(cet == CommitEvent.CommitEventType.TASK_PROGRESS) {
			if(progress == 0.0) {
				cl.commitTaskStarted(ce);
			} else if(progress == 1.0) {
				cl.commitTaskDone(ce);
			} else {
				cl.commitTaskProgress(ce);
			}
		}
	}

	protected synchronized void fireCommitEvents(CommitEvent ce) {
		if(commitListeners == null) {
			return;
		}
		// Iterates the live list, so a listener that adds or removes commit listeners from within
		// a callback risks ConcurrentModificationException.
		for (CommitListener cl : commitListeners) {
			fireCommitEvent(ce, cl);
		}
	}

	protected void changeState(ConfigState newState) {
		ConfigState oldState = this.currentState;
		this.currentState = newState;
		fireStateEvents(oldState, newState);
	}

	protected synchronized void fireStateEvents(ConfigState oldState, ConfigState newState) {
		if(stateListeners == null) {
			return;
		}
		StateEvent se = new StateEvent(this, oldState, newState);
		// A copy is iterated so listeners can add or remove state listeners while being notified.
		List<StateListener> sls = new LinkedList<>();
		sls.addAll(stateListeners);
		for (StateListener cl : sls) {
			cl.stateChanged(se);
		}
	}

	/**
	 * Any member change moves the state to CONFIGURED, so a previously COMMITED component is no
	 * longer shown as matching the NE.
	 */
	protected void memberChanged() {
		revalidate();
		// Change state to configured in case previous state was commited (now something has changed
		// and so the configuration is no longer the same as the one in the NE)
	}

	public void revalidate() {
		ConfigState newState = ConfigState.CONFIGURED;
		changeState(newState);
	}

	/**
	 * Checks whether all custom validations of this component are valid.
	 * @return true if and only if all checks were valid, false otherwise.
	 */
	protected boolean isCustomsValid() {
		return checkValidation(this, customValidations.toArray(new Validation[0]));
	}

	/**
	 * Gets the ending of class e.g. {@code com.ericsson.mlcraft.oclient.wizardComponents.xxx.ConfigMSPrimaryCom} becomes
	 * "ConfigMSPrimaryCom"
	 * @param inClass the {@code Class#getName} of the class.
	 * @return the String representing the Class name stripped from its package
	 */
	protected static String getClassEnding(String inClass) {
		// A name without '.' is returned whole, because lastIndexOf gives -1 and the substring
		// starts at 0.
		return inClass.substring(inClass.lastIndexOf('.') + 1);
	}
  
	protected static Logger log = Logger.getLogger();
	
	// The translation manager instance
    protected static TranslationManager tm = TranslationManager.getInstance();

	/**
	 * @return the adapter object
	 */
	protected static SnmpAdapter getAdapter() {
		return ((SnmpResource) SnmpUtil.getSnmpResource()).getAdapter();
	}

	/**
	 * @return the managed entity RID
	 */
	public static RID getRID() {
		RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"))
				.getResourceId();
		return neRID;
	}
	/**
	 * Deduces whether the system type is ansi (system type value 2).
	 * @return if the system type is an Ansi system 
	 */
	public static boolean isAnsi() {
		// A system type that could not be loaded becomes 1, which makes the system count as ETSI.
		return getSystemType().value() == 2;
	}

	/**
	 * Deduces whether the system type is etsi, i.e. not ansi.
	 * @return if the system type is an Etsi system 
	 */
	public static boolean isEtsi() {
		return !isAnsi();
	}

	/**
	 * Test whether an {@link AxxEnum} has one of the values contained a list.
	 * @param aEnum the {@code AxxEnum} to test
	 * @param values the values of which on of to test if this {@code AxxEnum}
	 * has.
	 * @return {@code true} if the {@code AxxEnum} has one of the
	 * values. Otherwise {@code false}
	 */
	protected static boolean isOneOf(AxxEnum aEnum, int... values) {
		// Sorts the caller's varargs array in place, as binarySearch requires sorted input.
		Arrays.sort(values);
		return (Arrays.binarySearch(values, aEnum.value()) >= 0);
	}

	/**
	 * Removes list of values of an {@link AxxEnum}.
	 * @param e the {@code AxxEnum} to remove the values from.
	 * @param values the values of which to remove from the {@code AxxEnum}.
	 */
	protected static void removeAll(AxxEnum e, int... values) {
		if (e.getConstraint() != null) {
			removeAll((AxxEnumConstraint) e.getConstraint(), values);
		}
		if (e.getDynamicConstraint() != null) {
			removeAll((AxxEnumConstraint) e.getDynamicConstraint(), values);
		}
	}

	/**
	 * Removes all values but those specified in the {@code values} list from an {@link AxxEnumConstraint}.
	 * @param aec the {@code AxxEnumConstraint} to remove the values from.
	 * @param values the values not to be removed from the {@code AxxEnumConstraint}.
	 */
	protected static void removeAllBut(AxxEnumConstraint aec, int... values) {
		Arrays.sort(values);
		// Values are removed while iterating getAxxValueSet; this depends on that call returning a
		// set that removal does not affect.
		for (AxxEnum v : aec.getAxxValueSet()) {
			if (Arrays.binarySearch(values, v.value()) < 0) {
				aec.removeValue(v.value());
			}
		}
	}

	/**
	 * Removes a list of values from an {@link AxxEnumConstraint}.
	 * @param aec the {@code AxxEnumConstraint} to remove the values from.
	 * @param values the values to be removed from the {@code AxxEnumConstraint}.
	 */
	protected static void removeAll(AxxEnumConstraint aec, int... values) {
		Arrays.sort(values);
		for (AxxEnum v : aec.getAxxValueSet()) {
			if (Arrays.binarySearch(values, v.value()) >= 0) {
				aec.removeValue(v.value());
			}
		}
	}

	/**
	 * @return SystemType of the equipment as an AxxEnum, or the value 1 if it could not be loaded.
	 */
	public static AxxEnum getSystemType() {
		MOID neMoid = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID"));
		AxxEnum sysType;
		try {
			sysType = load(neMoid, "SystemType");
		} catch (Exception e) {
			Logger.getLogger().warn(e);
			sysType = new AxxEnum(1);
		}
		return sysType;
	}

	/**
	 * Search for MOIDs of a given class that match the filter provided.
	 *
	 * @param classOf the class e.g IPv4InterfaceAddress
	 * @param filter  the filter
	 * @return a list of the matching MOIDs.
	 */
	protected static MOIDList search(Class<?> classOf, String filter) {
		return search(classOf.getName(), filter);
	}

	/**
	 * Search for MOIDs of a given class that match the filter provided.
	 *
	 * @param clsName the name of the class e.g IPv4InterfaceAddress
	 * @param filter  the filter
	 * @return a list of the matching MOIDs.
	 */
	protected static MOIDList search(String clsName, String filter) {
		MgtUtil mu = MgtUtil.getInstance();
		ManagementServer ms = mu.getMgtService();
		MOID searchMoid = new MOID(clsName, filter, getRID());
		return ms.queryMBeans(searchMoid);
	}

	
	/**
	 * This command loads all attributes for the specified moid.
	 *
	 * @param moid the moid for which the attributes should be loaded
	 *
	 * @return a list consisting of the loaded attributes
	 * @throws Exception
	 */
	protected static Map<String,Object> load(MOID moid) throws Exception {
		MgtUtil mu = MgtUtil.getInstance();
		return mu.getAttributes(moid);
	}

	protected static BatchResult batchLoad(MOID moid, String ... attributes) throws OperationException, MBeanException {
		MgtUtil mu = MgtUtil.getInstance();
		ManagementServer ms = mu.getMgtService();
		return new BatchResult(ms.getAttributes(moid, attributes));
	}

	/**
	 * Loads the attribute for the specified moid
	 *
	 * @param moid the moid for which the attribute should be loaded
	 * @param attribute the name of the attribute to be loaded
	 *
	 * @return the value of the loaded attribute
	 * @throws MBeanException
	 */
	public static <A> A load(MOID moid, String attribute) throws OperationException, MBeanException {
		MgtUtil mu = MgtUtil.getInstance();
		ManagementServer ms = mu.getMgtService();
		return (A) ms.getAttribute(moid, attribute);
	}

	protected static AxxMBTableMBean proxy(MOID moid) throws ClassNotFoundException {
		MgtUtil mu = MgtUtil.getInstance();
		ManagementServer ms = mu.getMgtService();
		AxxMBTableMBean proxy;
		try {
			proxy = (AxxMBTableMBean) MBeanProxy.findInstance(moid, ms);
		} catch (InstanceNotFoundException infe) {
			proxy = (AxxMBTableMBean) MBeanProxy.createInstance(moid, ms);
		}
		return proxy;
	}

	/**
	 * Saves the specified value for the attribute on the MOID of this object.
	 *
	 * @param attribute the name of the attribute to be saved
	 * @param value the object that contains the value to be set for the attribute
	 * @throws OperationException
	 * @throws MBeanException
	 */
	protected void save(String attribute, Object value) throws OperationException, MBeanException {
		save(moid,attribute,value);
	}

	protected void save(MOID moid, String attribute, Object value) throws OperationException, MBeanException {
		// An unloaded Lazy value was never read or changed, so nothing is written for it.
		if (value instanceof Lazy) {
			@SuppressWarnings("rawtypes")
			Lazy lazy = (Lazy) value;
			if (!lazy.isLoaded()) {
				return;
			} else {
				value = lazy.get();
			}
		}
		
		Attribute attr = new Attribute(attribute, value);
		MgtUtil mu = MgtUtil.getInstance();
		ManagementServer ms = mu.getMgtService();
		try {

		// Check old value
		Object oldValue = ms.getAttribute(moid, attribute);
		// If new value different from old or actually the same (possibly modified) object
		if(!isValueEqual(value, oldValue) || isReferringToSameObject(value, oldValue)) {
			ms.setAttribute(moid, attr);			
		}
		} catch (RemoteException e) {
			log.error(
					"Failed to set '" + attribute + "' on MOID " + moid + " to: " + value,
					e);
			throw e;
		}
		// Licenses are checked even when the value was unchanged and nothing was written.
		checkLicense(moid, attribute, value);
	}

	/**
	 * Set attrbute values on a specific {@link MOID}.
	 * @param moid the {@link MOID} to operate on
	 * @param attributes the attributes to set.
	 * @throws OperationException if operating wrong
	 * @throws MBeanException if server didn't understand
	 */
	protected void saveMultiple(MOID moid, AttributeList attributes) throws OperationException, MBeanException {		
        MgtUtil mu = MgtUtil.getInstance();
        ManagementServer ms = mu.getMgtService();

        AttributeList toBeSaved = new AttributeList(); 

        for(int i = 0; i < attributes.size(); i++) {
        	Attribute currentAttribute = attributes.get(i);
			Object value = currentAttribute.getValue();
			
			if (value instanceof Lazy) {
				@SuppressWarnings("rawtypes")
				Lazy lazy = (Lazy) value;
				if (!lazy.isLoaded()) {
					continue;
				}
				value = lazy.get();
				currentAttribute = new Attribute(currentAttribute.getName(), value);
			}


			// Check old value
        	Object oldValue = ms.getAttribute(moid, currentAttribute.getName());
        	// If new value different from old or actually the same (possibly modified) object
        	if(!isValueEqual(value, oldValue) || isReferringToSameObject(value, oldValue)) {
        		
        		toBeSaved.add(currentAttribute);
        	}
        
        }
        
        // If every attribute is unchanged or unloaded, no request is sent and no license check is
        // made.
        if(toBeSaved.isEmpty()) {
        	return;
        }
        
        try {
        	ms.setAttributes(moid, toBeSaved);
        } catch(OperationException | MBeanException e) {
        	log.error("Failed to set attributes '" + attributes + "' on MOID " + moid, e);
        	throw e;
        }
        
        // Only attributes actually sent are license-checked.
        checkLicense(new MoAttributeList(moid, toBeSaved));

	}
	
	private boolean isReferringToSameObject(Object value, Object oldValue) {
		return value == oldValue ||
		value == extractRawValue(oldValue) ||
		(extractRawValue(value) == oldValue) ||
		extractRawValue(value) == extractRawValue(oldValue);
	}
	
	private Object extractRawValue(Object value) {
		Object raw;
		if(value instanceof AxxValue) {
			raw = ((AxxValue)value).getValue();
		} else {
			raw = value;
		}
		return raw;
	}

	private boolean isValueEqual(Object value, Object oldValue) {
		Object rawValue = extractRawValue(value);
		Object rawOldValue = extractRawValue(oldValue);
		// Throws NullPointerException when the new raw value is null.
		return rawValue.equals(rawOldValue);
	}

	protected void checkLicense(MOID moid, String attribute, Object value) {
		final List<String> brooken = LicenseChecker.getFailedLicenses(moid, attribute, value);
		brookenLicensesLastCommit.addAll(brooken);
	}

	protected void checkLicense(MoAttributeList toValidate) {
		for (Attribute attribute : toValidate.getAttributeList()) {
			checkLicense(toValidate.getMOID(), attribute.getName(), attribute.getValue());
		}
	}

	protected void checkLicense(List<MoAttributeList> toValidate) {
		for (MoAttributeList mal : toValidate) {
			checkLicense(mal);
		}
	}

}
