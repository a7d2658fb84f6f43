/*
 * Acts as the per-application hub that actions, windows and worker code share. Objects are kept in
 * two maps: objectStore maps string ids to objects, and activeStore maps a runtime class to the
 * object currently active for it. Every add, activate, deactivate and update sends a
 * ContextChangeEvent to the listeners registered under that id or class. setApplication wires in
 * the DesktopWindow, which then supplies the dialog parent and the status implementation. The
 * dialog methods marshal work to the Swing event thread when called from an OpThread or AppThread,
 * and block the caller until the dialog returns. addOp lazily starts one AppThread, and
 * setContextSensitiveHelp works out and stores the current help string.
 */
package no.dravivio.client.gui;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import no.dravivio.client.gui.action.AxxAction;
import no.dravivio.client.gui.action.CommandContainer;
import no.dravivio.client.gui.action.ContextChangeEvent;
import no.dravivio.client.gui.action.ICommand;
import no.dravivio.client.gui.action.IContextChangeListener;
import no.dravivio.client.gui.action.Run;
import no.dravivio.client.gui.action.ShowInfo;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.cmd.ContextSensitiveHelp;
import no.dravivio.client.gui.help.HelpManager;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IPlugin;
import no.dravivio.common.Logger;
import no.dravivio.common.OpThread;
import no.dravivio.common.lang.TranslationManager;
import no.dravivio.common.msg.AxxRuntimeException;
import no.dravivio.common.msg.ValidationException;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

/**
 * @autocomplete parse 
 */
public abstract class ApplicationContext extends CommandContainer implements
		IStatus, IPlugin, Cloneable {

	/**
	 * Id under which addOp stores the AppThread it creates lazily; getAppThread reads it back
	 * through get(String).
	 */
	public final static String ACAPPTHREAD = "AC-AppThread";
	/**
	 * Id under which the current help string is kept in objectStore, so get(String) and listeners
	 * for this id can see it.
	 */
	public final static String CONTEXTSENSITIVE_HELP = "AC-ContextSensitiveHelp";

	// dialog types
	public static final int TYPE_YES_NO = 0;
	/**
	 * These codes, together with TYPE_YES_NO, pick the button set built in _showWarningDialog; any
	 * other value gets OK and Cancel.
	 */
	public static final int TYPE_YES_NO_CANCEL = 1;
	public static final int TYPE_OK_CANCEL = 2;
	public static final int TYPE_OK = 3;

	/**
	 * Target of every setStatus* call. It is null until setApplication or setStatusImpl runs, so
	 * those calls need one of them first.
	 */
	private IStatus statusImpl;
	private DesktopWindow applicationInstance;
	/**
	 * String id to object; add(String, Object) stores null values here too.
	 */
	private HashMap objectStore;
	/**
	 * Runtime class to the one object active for it; a later put for the same class replaces the
	 * earlier object.
	 */
	private HashMap activeStore;
	/**
	 * Listener lists keyed by whatever interest object was registered, in practice an id string or
	 * a Class.
	 */
	private ChangeListenerMap changeListeners;
	private Class applicationClass;
	private String baseContextId;

	protected Logger log;
	/**
	 * Read by dialog code that can run either on a worker thread or on the Swing event thread.
	 */
	private volatile Component dialogParent;
	private FileFilter[] extensions;

	/**
	 * Passed to the AppThread when addOp creates it; setMaximumOperations also pushes later
	 * changes to a running thread.
	 */
	private int maxOperations = 1;

	/**
	 * Carries the chosen option from the Runnable posted to the event thread back to the blocked
	 * caller in showWarningDialog.
	 */
	int result;

	/**
	 * The name serves as command container name, initial base context id and log category suffix
	 * ("client.appl." + name). Run and ShowInfo go through add(AxxAction), so they are bound to
	 * this context.
	 */
	public ApplicationContext(String name, Class<?> applicationClass) {
		super(name);

		baseContextId = name;
		objectStore = new HashMap();
		activeStore = new HashMap();
		changeListeners = new ChangeListenerMap();

		log = Logger.getLogger("client.appl."+name);
		this.applicationClass = applicationClass;

		add(new Run());
		add(new ShowInfo());
	}
	
	abstract public void initialize();

	public void add(AxxAction action) {
		// Binding before registration lets the action reach this context from the moment it can be
		// looked up.
		action.setApplicationContext(this);
		super.add(action);
	}

	public void activate(String id) {
		// The object is activated under its concrete runtime class, not under any interface it
		// implements; an unknown id only logs a warning.
		Object o = objectStore.get(id);
		if(o != null) {
			setActive(o.getClass(), o);
		} else {
			warn("Attempting to activate non-existing object with id: "+id);
		}
	}

	public void activate(Object o) {
		setActive(o.getClass(), o);
	}

	//
	// ### should throw excaption if interfaceClass is not part of
	// ### givingObject
	//
	public void setActive(Class<?> interfaceClass, Object implementingObject) {
		// Listeners registered for interfaceClass are notified after the map is updated, so
		// get(interfaceClass) inside a listener already sees the new object.
		activeStore.put(interfaceClass, implementingObject);
		fireContextChangeEvent(new ContextChangeEvent(
				8, interfaceClass, implementingObject));
	}

	public void deactivate(String id) {
		Object o = objectStore.get(id);
		if(o != null) {
			// Removal is by runtime class, so whatever object is active for that class goes, even
			// if a different id put it there. The objectStore entry stays, and the event is keyed
			// by the id.
			activeStore.remove(o.getClass());
			fireContextChangeEvent(new ContextChangeEvent(
					16, id, null));
		} else {
			warn("Attempting to deactivate non-existing object with id: "+id);
		}
	}

	public void deactivate(Object o) {
		activeStore.remove(o.getClass());
		// Unlike deactivate(String), this event carries the class, so listeners registered for the
		// class receive it.
		fireContextChangeEvent(new ContextChangeEvent(
				16, o.getClass(), null));
	}

	/**
	 * Find an AxxAction with the specified id. If found, the
	 * action is returned if not null is returned.
	 *
	 * @param actionId
	 * @return AxAction
	 */
	public AxxAction getAction(String actionId) {
		// Commands that are not AxxAction instances are treated as absent.
		ICommand cmd = super.getCommand(actionId);
		if(cmd instanceof AxxAction) {
			return (AxxAction)cmd;
		}
		return null;
	}

	/**
	 * Find an AxxAction representing the specified class. If found, the
	 * action is returned if not null is returned.
	 *
	 * @param actionClass
	 * @return AxAction
	 */
	public AxxAction getAction(Class actionClass) {
		// The first command in list order whose class equals or extends/implements actionClass
		// wins, so a broad superclass argument returns only the earliest match.
		Iterator i = super.getCommandList().iterator();
		while(i.hasNext()) {
			Object o = i.next();
			Class oCls = o.getClass();
			if(actionClass == oCls || actionClass.isAssignableFrom(oCls)) {
				return (AxxAction)o;
			}
		}
		return null;
	}

	public void setApplication(DesktopWindow dw) {
		applicationInstance = dw;
		// The window's UI becomes the dialog parent, and the window itself must implement IStatus
		// for this cast.
		setDialogParent(dw.getUI());
		statusImpl = (IStatus) dw;
		// Add important application components for actions to
		// find them in context
		add("window", dw);
		add("status", statusImpl);
		add("startTime", new java.util.Date());
		// Back-link set last, after the context is fully populated.
		applicationInstance.setApplicationContext(this);
	}

	public DesktopWindow getDesktopWindow() {
		return applicationInstance;
	}

	public Component getComponent() {
		DesktopWindow dw = getDesktopWindow();
		if(dw != null) {
			// Null before setApplication, unlike getFrame below.
			return dw.getContentPane();
		} else {
			return null;
		}
	}

	public IFrame getFrame() {
		// Needs setApplication to have run; applicationInstance is dereferenced unguarded.
		return applicationInstance.getFrame();
	}

	/**
	 *
	 * @param interfaceClass PostConditions: if found the interface will be returned
	 *        if not null is returned.
	 * @return Object
	 */
	public Object get(Class interfaceClass) {
		// An exact class hit wins. Otherwise the first assignable value in HashMap iteration order
		// is returned, and that order is unspecified, so with two active implementers of one
		// interface either may come back.
		Object o = activeStore.get(interfaceClass);
		if(o != null) {
			return o;
		} else {
			Iterator i = activeStore.values().iterator();
			while(i.hasNext()) {
				o = i.next();
				if(interfaceClass.isAssignableFrom(o.getClass())) {
					return o;
				}
			}
			return null;
		}
	}

	/**
	 *
	 * @param interfaceClass PostConditions: if found the interface will be returned
	 *        if not null is returned.
	 * @return Object
	 */
	public Object[] getAll(Class interfaceClass) {
		ArrayList matches = new ArrayList();
		// An exact class hit skips the assignability scan of activeStore; objectStore is still
		// scanned below.
		Object o = activeStore.get(interfaceClass);
		if(o != null) {
			matches.add(o);
		} else {
			Iterator i = activeStore.values().iterator();
			while(i.hasNext()) {
				o = i.next();
				if(interfaceClass.isAssignableFrom(o.getClass())) {
					matches.add(o);
				}
			}
		}

		// Objects from objectStore are added when assignable and not already present by identity,
		// so an object found in both maps appears once.
		Iterator i = objectStore.values().iterator();
		while(i.hasNext()) {
			o = i.next();
			if(interfaceClass.isAssignableFrom(o.getClass()) && !containsSame(matches, o)) {
				matches.add(o);
			}
		}

		// Returns null instead of an empty array when nothing matches.
		if(matches.size() > 0) {
			return matches.toArray();
		} else {
			return null;
		}
	}

	private static boolean containsSame(ArrayList list, Object o) {
		for(int k = 0; k < list.size(); k++) {
			// Identity, not equals(), so two equal but distinct objects are both kept.
			if(list.get(k) == o) {
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 * @param id PostConditions: if not null the object would be returned
	 *        if not null is returned.
	 * @return Object
	 */
	public Object get(String id) {
		return objectStore.get(id);
	}

	/**
	 * Preconditions: id is a unique identifier for the given application context.
	 * Object is not allowed to be activatad until it is put in the context and
	 * object o must not implement more than one interfaces that needs to be held
	 * in the activeStore.
	 *
	 * @param id - unique identifier for this application context
	 * @param o - object implementing any interfaces
	 */
	public void add(String id, Object o) {
		// A null value is stored under the id but neither activated nor announced. A non-null
		// value displaces any active object of the same runtime class, though both stay in
		// objectStore.
		objectStore.put(id, o);
		if(o != null) {
			activeStore.put(o.getClass(), o);
			fireContextChangeEvent(new ContextChangeEvent(
					2, id, o));
		}
	}

	public void remove() {
		// ### not implemented yet
		throw new RuntimeException("ApplicationContext.remove(Object) not implemented yet");
	}

	public void setStatusImpl(IStatus impl) {
		statusImpl = impl;
	}

	public void setStatus(Object id, Object statusValue) {
		statusImpl.setStatus(id, statusValue);
	}

	public void setStatusProgress(int value) {
		statusImpl.setStatusProgress(value);
	}

	public void setStatusText(String status, int mode) {
		statusImpl.setStatusText(status, mode);
	}

	public void setStatusText(String status) {
		statusImpl.setStatusText(status);
	}

	public Class[] getPluginBindings() {
		return null;
	}

	public String getPluginVersion() {
		return "1.0";
	}

	public String getPluginId() {
		return getName();
	}

	public DesktopWindow instantiateApplication() {
		// Created at most once per context. On failure the error is logged and the method returns
		// null, since applicationInstance stays unset.
		if(isApplicationCreated()==false) {
			try {
				// HtmlViewer needs JavaFX on the class path under JRE 7
				if (applicationClass.toString().contains("HtmlViewer"))
				{
					loadJfxJar4Jre7();
				}
				// newInstance needs a public no-argument constructor; setApplication then wires
				// the new window into this context.
				setApplication((DesktopWindow)applicationClass.newInstance());
			} catch(Throwable e) {
				log.error("Could not instantiate application", e);
				Logger.getLogger().warn(e);
			}
		}
		return applicationInstance;
	}

	private void loadJfxJar4Jre7() throws Exception
	{
		//begin JRE 7 hack
		String javaHome = System.getProperty("java.home");
		String javaVer = System.getProperty("java.version");
		// Acts only on Java 1.7, and only when jfxrt.jar is not yet on the system class path.
		if (javaHome!=null && javaVer!=null && javaVer.startsWith("1.7"))
		{
			if (!isJfxCpFindInSysLoader())
			{
				try
				{
					// addURL is protected, so reflection with setAccessible is used to append
					// jfxrt.jar from the lib folder under java.home to the system loader.
					Method method = URLClassLoader.class.getDeclaredMethod("addURL",new Class[] {URL.class});
					method.setAccessible(true);
					method.invoke((URLClassLoader)ClassLoader.getSystemClassLoader(),new Object[] {new File(javaHome+"\\lib\\jfxrt.jar").toURI().toURL()});
				} catch(Throwable t) {
					log.error("Failed to invoke URLClassLoader.addURL() for jfxrt.jar", t);
					throw new Exception(t);
				}
			}
		}
	}
	
	private boolean isJfxCpFindInSysLoader()
	{
		// Matches any class path entry whose URL contains "jfxrt.jar".
		URLClassLoader sysLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
		URL[] sysCpArr = sysLoader.getURLs();
		for (URL sysCp : sysCpArr)
		{
			if (sysCp.toString().contains("jfxrt.jar"))
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean isApplicationCreated() {
		return applicationInstance!=null;
	}

	public boolean isApplicationVisible() {
		return applicationInstance!=null && applicationInstance.isVisible();
	}

	public Class getApplicationClass() {
		return applicationClass;
	}

	public void info(Object o) {
		log.info(o);
	}

	public void debug(Object o) {
		log.debug(o);
	}

	public void error(Object o,Throwable t) {
		log.error(o, t);
	}

	public void error(Object o) {
		log.error(o);
	}

	public void warn(Object o) {
		log.warn(o);
	}

	public void setActionEnabled(String[] actions, boolean enable) {
		for(int i=0; i<actions.length; i++) {
			// Names with no matching action are skipped silently by the single-name overload.
			setActionEnabled(actions[i], enable);
		}
	}

	public void setActionEnabled(Class[] actions, boolean enable) {
		for(int i=0; i<actions.length; i++) {
			setActionEnabled(actions[i], enable);
		}
	}

	public void setActionEnabled(String action, boolean enable) {
		AxxAction a = getAction(action);
		if(a != null) {
			// evaluateGuestUserStatus runs after setEnabled, so it sees the state just set.
			a.setEnabled(enable);
			a.evaluateGuestUserStatus();
		}
	}

	public void setActionEnabled(Class action, boolean enable) {
		AxxAction a = getAction(action);
		if(a != null) {
			a.setEnabled(enable);
			a.evaluateGuestUserStatus();
		}
	}

	public boolean isActionEnabled(Class action) {
		AxxAction a = getAction(action);
		if(a != null) {
			// An unknown action reports false, the same as a disabled one.
			return a.isEnabled();
		}
		return false;
	}

	public boolean isActionEnabled(String action) {
		AxxAction a = getAction(action);
		if(a != null) {
			return a.isEnabled();
		}
		return false;
	}

	//
	// Loops through a list of interfaces and checks that the implementing class
	// is correctly linked to some actions as defined by
	// TSimpleInterface.ACTIONS.
	//
	public void setActionsEnabled(Class[] interfaces, Object obj) {
		// getInterfaces lists only interfaces the class declares directly, not ones inherited from
		// a superclass, so those never count as implemented. Matching is by name.
		Class[] impl = obj.getClass().getInterfaces();
		for(int i=0; i<interfaces.length; i++) {
			String name = interfaces[i].getName();
			// Example: interfaces {A, B} and obj implements only A. A's ACTIONS are enabled and
			// obj becomes active under A; B's ACTIONS are disabled and nothing is deactivated.
			boolean enabled = false;
			for(int j=0; j<impl.length && !enabled; j++) {
				if(name.equals(impl[j].getName())) {
					enabled = true;
				}
			}
			try {
				Field field = interfaces[i].getField("ACTIONS");
				// ACTIONS is read as a static field, so the argument to get is ignored. An
				// interface without the field simply has no actions to toggle.
				Class[] actions = (Class[])field.get(field);
				for(int k=0; k<actions.length; k++) {
					try {
						// Classes in ACTIONS with no registered action are skipped.
						getAction(actions[k]).setEnabled(enabled);
					} catch(NullPointerException t) {
					}
				}
			} catch(Throwable e) {
			}
			// A non-implemented interface only disables its actions; any object already active
			// under it stays active.
			if(enabled) {
				setActive(interfaces[i], obj);
			}
		}
	}

	public void initPlugin() {
	}

	public String getBaseContextId() {
		return baseContextId;
	}

  public void setBaseContextId(String baseContextId) {
    this.baseContextId = baseContextId;
  }

  /**
	 * Announces a change in that the object represented by the specified id
	 * was changed.
	 * @param identifier Identifying object, String or Class
	 */
	public void fireObjectUpdated(Object identifier) {
		// Identifiers other than String or Class produce no event.
		if(identifier instanceof String) {
			fireContextChangeEvent(new ContextChangeEvent(
					1, (String)identifier, get((String)identifier)));
		} else if(identifier instanceof Class) {
			fireContextChangeEvent(new ContextChangeEvent(
					1, (Class)identifier, get((Class)identifier)));
		}
	}

	protected void fireContextChangeEvent(ContextChangeEvent e) {
		// The context is stamped on the event before dispatch. Listeners run synchronously on the
		// caller's thread, in registration order.
		e.setAppContext(this);
		Object id = e.getId();
		if(id == null)
			id = e.getObjectClass();
		if(id != null) {
			ArrayList listeners = changeListeners.getListeners(id);
			if(listeners != null) {
				Iterator iter = listeners.iterator();
				while(iter.hasNext()) {
					IContextChangeListener element = (IContextChangeListener) iter.next();
					element.contextChanged(e);
				}
			}
		}
	}

	public void addContextChangeListener(IContextChangeListener listener, Object[] interestList) {
		// A null listener or an empty interest list only logs a warning. Registering the same
		// listener twice under one key makes it fire twice.
		if(listener != null && interestList != null && interestList.length > 0) {
			for(int i=0; i < interestList.length; i++) {
				Object object = interestList[i];
				changeListeners.put(object, listener);
			}
		} else {
			warn("No event interest list specified for ContextChangeListener "+listener+", " +
					"the listener was not added to "+getName()+" application context");
		}
	}

	public void removeContextChangeListener(IContextChangeListener listener) {
		throw new RuntimeException("Not implemented yet");
	}

	public void removeContextChangeListener(IContextChangeListener listener, Object[] interestList) {
		if(listener != null && interestList != null && interestList.length > 0) {
			for(int i=0; i < interestList.length; i++) {
				Object object = interestList[i];
				// Each call removes one occurrence of the listener per key; an empty list is left
				// in the map.
				changeListeners.remove(object, listener);
			}
		}
	}

	/**
	 * Maps an interest key to an ArrayList of listeners instead of a single value.
	 */
	class ChangeListenerMap extends HashMap {

		private static final long serialVersionUID = 5539491176760003366L;

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public ChangeListenerMap() {
			super();
		}

		public Object put(Object objectId, Object listener) {
			ArrayList listenerList = null;
			// Appends to the existing list instead of replacing it; a new list is created on the
			// first registration for a key.
			Object o = get(objectId);
			if(o == null) {
				listenerList = new ArrayList();
			} else {
				listenerList = (ArrayList)o;
			}
			listenerList.add(listener);
			return super.put(objectId, listenerList);
		}

		public boolean remove(Object objectId, Object listener) {
			ArrayList list = (ArrayList)get(objectId);
			boolean result=false;
			if(list != null) {
				result = list.remove(listener);
			}
			return result;
		}

		public ArrayList getListeners(Object objectId) {
			return (ArrayList)super.get(objectId);
		}
	}

	public HashMap getActiveStore() {
		return activeStore;
	}

	public HashMap getObjectStore() {
		return objectStore;
	}

	public static ApplicationContext getApplicationContext(Component comp) {
		// Null when the component is not inside a DesktopWindow.
		DesktopWindow app = DesktopWindow.getDesktopWindow(comp);
		if (app!=null) {
			return app.getApplicationContext();
		}
		return null;
	}

	public void setDialogParent(Component parent) {
		dialogParent = parent;
		// A non-window component is replaced by its root window when one is found; otherwise the
		// component itself is kept.
		if(dialogParent != null && !(dialogParent instanceof Window)) {
			Window w = DesktopWindow.getRootWindow(dialogParent);
			if (w!=null) {
				dialogParent = w;
			}
		}
	}

	public Component getDialogParent() {
		return dialogParent;
	}

	private void _showTitledMessageDialog(String msg, String title, int type) {
		if (applicationInstance!=null) {
			applicationInstance.toFront();
		}
		// Message and title are shown as given, with no translation or title prefix.
		AxxJOptionPane.showMessageDialog(getDialogParent(),msg, title, type);
	}

	public void showErrorDialog(final String title, final String msg) {

		// On an OpThread or AppThread, the dialog is posted to the Swing event thread and the
		// caller waits on msg's monitor. The lock is held while posting, and the Runnable must
		// take it to notify, so the notify cannot run before wait releases it. Other threads,
		// including the event thread, show the dialog directly.
		if((Object)Thread.currentThread() instanceof OpThread
				|| (Object)Thread.currentThread() instanceof AppThread) {
			synchronized (msg){
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						_showTitledMessageDialog(msg, title, JOptionPane.ERROR_MESSAGE);
						synchronized (msg) {
							msg.notify();
						}
					}
				});
				try {
					msg.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		else {
			_showTitledMessageDialog(msg, title, JOptionPane.ERROR_MESSAGE);
		}
	}

	private void _showMessageDialog(String msg, String title, int type) {
		if (applicationInstance != null) {
			applicationInstance.toFront();
		}
		Component c = getDialogParent();
		// The message goes through TranslationManager, and the title gets the context prefix from
		// GetDialogTitle.
		AxxJOptionPane.showMessageDialog(c, TranslationManager.getInstance()
				.getString(msg), GetDialogTitle(title), type);
	}

	private String GetDialogTitle(String title) {
		// The result is the base id, a space, then the title; for example base id "Foo" and title
		// "Error" give "Foo Error". The ids "Mgt" and "Mlcraft" use a fixed product title instead
		// of the id.
		String dialogTitle = baseContextId;
		if (baseContextId.equals("Mgt"))
			dialogTitle = "MINI-LINK Craft";
		else if (baseContextId.equals("Mlcraft"))
			dialogTitle = "MINI-LINK Craft";
		dialogTitle += " " + title;
		return dialogTitle;
	}

	public void showErrorDialog(final String msg) {

		if((Object)Thread.currentThread() instanceof OpThread
				|| (Object)Thread.currentThread() instanceof AppThread) {
			synchronized (msg){
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						_showMessageDialog(msg, "Error", JOptionPane.ERROR_MESSAGE);
						synchronized (msg) {
							msg.notify();
						}
					}
				});
				try {
					msg.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		else {
			_showMessageDialog(msg, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 *
	 * @param msg
	 */
	public void showMessageDialog(final String msg) {
		// Uses "message" as the title.
		showMessageDialog("message",msg);
	}


  public void showMessageDialog(final String title, final String msg) {

		if ((Object) Thread.currentThread() instanceof OpThread
				|| (Object) Thread.currentThread() instanceof AppThread) {
			synchronized (msg) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						_showMessageDialog(TranslationManager.getInstance()
					      .getString(msg), title, JOptionPane.INFORMATION_MESSAGE);
						synchronized (msg) {
							msg.notify();
						}
					}
				});
				try {
					msg.wait();
				} catch (InterruptedException e) {
				}
			}
		} else {
			_showMessageDialog(msg, title, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public void showWarningDialog(final String msg) {
		if((Object)Thread.currentThread() instanceof OpThread
				|| (Object)Thread.currentThread() instanceof AppThread) {
			synchronized (msg){
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						_showMessageDialog(msg, "warning", JOptionPane.WARNING_MESSAGE);
						synchronized (msg) {
							msg.notify();
						}
					}
				});
				try {
					msg.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		else {
			_showMessageDialog(msg, "warning", JOptionPane.WARNING_MESSAGE);
		}
	}

	private int _showWarningDialog(String msg, String title, int type) {
		if (applicationInstance!=null) {
			applicationInstance.toFront();
		}
		// A null title becomes the base context id followed by " warning"; both texts are then
		// translated.
		if(title == null) {
			title = baseContextId + " warning";
		}

		msg = TranslationManager.getInstance().getString(msg);
		title = TranslationManager.getInstance().getString(title);

		Object[] options = {"OK", "Cancel"};
		// TYPE_YES_NO, TYPE_YES_NO_CANCEL and TYPE_OK_CANCEL have the same values as JOptionPane's
		// YES_NO, YES_NO_CANCEL and OK_CANCEL option types and are passed through as is. TYPE_OK
		// has no such counterpart and is mapped to DEFAULT_OPTION.
		switch(type) {
		case TYPE_YES_NO:
			options = new Object[] {"Yes", "No"};
			break;
		case TYPE_YES_NO_CANCEL:
			options = new Object[] {"Yes", "No", "Cancel"};
			break;
		case TYPE_OK:
			options = new Object[] {"OK"};
			type = JOptionPane.DEFAULT_OPTION;
			break;
		default:
			options = new Object[] {"OK", "Cancel"};
		}

		// The first option is the initially selected button.
		return AxxJOptionPane.showOptionDialog(getDialogParent(), msg, title,
				type, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
	}

	private int _showWarningDialog(String msg, String title, int type, HashMap<Integer, Integer> disableButtons) {
		if (applicationInstance!=null) {
			applicationInstance.toFront();
		}
		if(title == null) {
			title = baseContextId + " warning";
		}

		msg = TranslationManager.getInstance().getString(msg);
		title = TranslationManager.getInstance().getString(title);

		// Builds the same buttons as the three-argument overload; disableButtons is only forwarded
		// to AxxJOptionPane.
		Object[] options = {"OK", "Cancel"};
		switch(type) {
		case TYPE_YES_NO:
			options = new Object[] {"Yes", "No"};
			break;
		case TYPE_YES_NO_CANCEL:
			options = new Object[] {"Yes", "No", "Cancel"};
			break;
		case TYPE_OK:
			options = new Object[] {"OK"};
			type = JOptionPane.DEFAULT_OPTION;
			break;
		default:
			options = new Object[] {"OK", "Cancel"};
		}

		return AxxJOptionPane.showOptionDialog(getDialogParent(), msg, title,
				type, JOptionPane.WARNING_MESSAGE, null, options, options[0], disableButtons);
	}

	public int showWarningDialog(final String msg, final int type) {
		// A null title selects the default "<base id> warning" title.
		return showWarningDialog(msg, null, type);
	}

	/**
	 *
	 * @param msg
	 * @param title
	 * @return int JOptionPane.YES_OPTION, JOptionPane.NO_OPTION or
	 *         JOptionPane.CANCEL_OPTION
	 */
	public int showWarningDialog(final String msg, final String title, final int type) {
		// Uses the same hand-off as showErrorDialog, but the Runnable also writes the choice into
		// the result field for the waiting caller to read.
		if((Object)Thread.currentThread() instanceof OpThread
				|| (Object)Thread.currentThread() instanceof AppThread) {
			synchronized (msg){
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						result = _showWarningDialog(msg, title, type);
						synchronized (msg) {
							msg.notify();
						}
					}
				});
				try {
					msg.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		else {
			result = _showWarningDialog(msg, title, type);
		}

		return result;
	}

	public int showWarningDialog(final String msg, final int type, final HashMap<Integer, Integer> disableButtons) {
		// A null title selects the default warning title.
		return showWarningDialog(msg, null, type, disableButtons);
	}

	public int showWarningDialog(final String msg, final String title, final int type, final HashMap<Integer, Integer> disableButtons) {
		// Uses the same blocking hand-off through the result field as the three-argument overload.
		if((Object)Thread.currentThread() instanceof OpThread
				|| (Object)Thread.currentThread() instanceof AppThread) {
			synchronized (msg){
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						result = _showWarningDialog(msg, title, type, disableButtons);
						synchronized (msg) {
							msg.notify();
						}
					}
				});
				try {
					msg.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		else {
			result = _showWarningDialog(msg, title, type, disableButtons);
		}

		return result;
	}

	public String getLicenseKey() {
		return null;
	}

	public void addCleanUp(ICleanUp cleanUpObject) {
		// Before setApplication there is no window to own cleanup, so the object is dropped with a
		// warning.
		if(applicationInstance != null) {
			applicationInstance.addCleanUp(cleanUpObject);
		} else {
			log.warn("Cannot add cleanUp object to Application Context that does not belong to an instance!");
		}
	}

	public void setFileFilters(FileFilter[] extensions) {
		this.extensions = extensions;
	}

	public FileFilter[] getFileFilters() {
		// Returns an empty array rather than null when no filters are set.
		return (extensions != null) ? extensions : new FileFilter[0];
	}

	public void addOp(AppOperation op) {
		AppThread appThread = getAppThread();
		// The first call creates and starts the thread, then stores it under ACAPPTHREAD, which
		// also activates it and fires an add event. If a window exists, the thread is registered
		// for its cleanup. Later calls reuse the stored thread.
		if(appThread == null) {
			appThread = new AppThread(getName(), maxOperations, this);
			appThread.start();
			add(ACAPPTHREAD, appThread);
			if(applicationInstance != null) {
				applicationInstance.addCleanUp(appThread);
			}
		}
		appThread.addOp(op);
	}

	public AppThread getAppThread() {
		return (AppThread)get(ACAPPTHREAD);
	}

	/**
	 *
	 * @param msg
	 * @param exceptions
	 *
	 */
	public void showExceptionDialog(String msg, Throwable[] exceptions) {
		// Builds the text from the translated msg plus the message of each AxxRuntimeException.
		// Only when that leaves the text empty is every exception's message, or its toString when
		// it has none, used instead. Example: msg null and one exception that is neither an
		// AxxRuntimeException nor a ValidationException gives its message followed by the
		// translated "see log" hint.
		StringBuffer buf = new StringBuffer(msg!=null?TranslationManager.getInstance().getString(msg):"");

		boolean loggable=false;
		for(int i = 0; i < exceptions.length; i++) {
			Throwable t = exceptions[i];
			// The log hint is added if any exception is not a ValidationException.
			if(loggable==false && (t instanceof ValidationException)==false) {
				loggable = true;
			}
			if(t instanceof AxxRuntimeException) {
				if(buf.length()>0) {
					buf.append('\n');
				}
				buf.append(((AxxRuntimeException)t).getMsg().toString());
			}
		}

		if(buf.length()==0) {
			for(int i = 0; i < exceptions.length; i++) {
				Throwable t = exceptions[i];
				String desc = t.getMessage();
				if(buf.length()>0) {
					buf.append('\n');
				}
				buf.append(desc!=null?desc:t.toString());
			}
		}

		if(loggable) {
			buf.append("\n\n"+TranslationManager.getInstance().getString("$SEE_LOG_FOR_MORE_DETAILS"));
		}

		showErrorDialog(buf.toString());
	}

	public void showExceptionDialog(String msg, Throwable exception) {
		// Wraps the single exception so both overloads share one formatting path.
		showExceptionDialog(msg, new Throwable[]{exception});
	}

	/**
	 * Set Context Create/Delete/Modify sensitive help
	 *
	 * @param address
	 * @param view
	 * @param moid
	 * @param appId
	 */
	public String setContextSensitiveHelp(Address address, String view, MOID moid, String appId) {
		// Sources are tried in order, and the first non-null result wins: HelpManager, the address
		// "help" parameter, the address "help_id" matched against the "id" of each "moc.help"
		// entry, the view, then the repository.
		String help = null;
		HelpManager mgr = HelpManager.getInstance();
		if (mgr != null) {
			help = mgr.getHelp(address, view, moid, appId);
		}

		// Look in address for a help parameter
		if (help == null && address != null) {
			help = address.getParam("help");
		}

		// Look specified help_id patameter
		if (help == null && address != null) {
			String help_id = address.getParam("help_id");

			// Entries without an "id" are skipped; the first match ends the search.
			ArrayList list = Env.getInstance().getList("moc.help");
			if (help_id != null && list != null) {
				int num = list.size();
				for (int i = 0; i < num; i++) {
					Env env = (Env) list.get(i);
					String id = env.getString("id");
					if (id != null) {
						if (help_id.equals(id)) {
							help = env.getString("help");
							break;
						}
					}
				}
			}
		}

		// Use view as help if no help can be found

		if (help == null) {
			// Because a non-null view is used here, the repository lookup below runs only when the
			// view is null as well.
			help = view;
		}

		// Use repository to search for default help file

		if (help == null) {
			try {
				String neType = MgtUtil.getInstance().getNeType(moid);
				// Any failure here, such as a null moid, leaves help null.
				Env env = (Env) ResourceService.getInstance().getResource("RepositoryObject", moid.getClassname(), neType);
				help = env.getString("help");
			} catch (Throwable t) {
			}
		}

		// Enable Help Option if a help has been found.
		setActionEnabled(ContextSensitiveHelp.class, help != null);
		add(CONTEXTSENSITIVE_HELP, help);
		return help;
	}

	/**
	 * Set context sensitive help info.
	 * @param help
	 */
	public void setContextSensitiveHelp(String help) {
		// Unlike the four-argument overload, this does not change whether the help action is
		// enabled.
		add(CONTEXTSENSITIVE_HELP, help);
	}

	/**
	 * Get context sensitive help info.
	 * @return Context Sensitive help info.
	 */
	public String getContextSensitiveHelp() {
		return (String) get(CONTEXTSENSITIVE_HELP);
	}

	/**
	 * Set/change the maximum number of operations the corresponding
	 * AppThread might run simultaneously.
	 * @param num
	 */
	public void setMaximumOperations(int num) {
		// Stored for an AppThread that addOp creates later, and also applied at once to a thread
		// that already exists.
		maxOperations = num;
		AppThread thread = getAppThread();
		if(thread!=null) {
			thread.setMaximumOperations(num);
		}
	}
}
