/*
 * Starts desktop application windows from plugin-supplied ApplicationContext prototypes and keeps
 * the registry of running windows, held as one process-wide instance from create() until
 * cleanUp(). getApplicationContext finds a base context among running windows, the local cache or
 * the "applications" plugin container. The run methods build a new context of the same class,
 * reserve a unique id with getFirstAvailableUniqueId, register the context with CommandManager,
 * then create the window and record it through addApplication. removeApplication reverses that
 * registration, releases any license and frees the id so it can be handed out again.
 */
package no.dravivio.client.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;

import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.action.Run;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.wfwizard.ActivityWizard;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.IEnvParam;
import no.dravivio.common.Logger;
import no.dravivio.common.PluginContainer;
import no.dravivio.common.PluginManager;
import no.dravivio.common.as.SubjectUtil;
import no.dravivio.common.lm.LicenseUtil;

public class ApplicationManager implements ICleanUp, IContextProvider
{
    public static Logger log = Logger.getLogger(ApplicationManager.class);

	private static final String LOGVIEWER = "LogViewer";
    /**
     * Set only by create() and cleared by cleanUp(), so getInstance() returns null before create()
     * and after cleanUp().
     */
    private static ApplicationManager instance = null;
	/**
	 * Base contexts cached by context name; getApplicationContext fills it lazily and
	 * removeApplication prunes it.
	 */
	private HashMap appContexts = new HashMap();
	private PluginContainer contextContainer;
	/**
	 * Running windows keyed by their unique window id, as returned by dw.getId().
	 */
	private HashMap apps = new HashMap();
	/**
	 * Maps a base instance id to the ArrayList of unique ids currently handed out for it.
	 */
	private HashMap appIds = new HashMap(); // id == instance id
	/**
	 * Every window added through addApplication is also registered here as a context provider
	 * under its id.
	 */
	private ContextStore context = new ContextStore();

	private ApplicationManager()
	{
		contextContainer = PluginManager.getInstance().getPluginContainer("applications",
			ApplicationContext.class.getName(), ApplicationManager.class.getName(), null);
	}

	/**
	 * Not synchronized; repeated calls keep the first instance.
	 */
	public static void create()
	{
		if (instance == null)
		{
			instance = new ApplicationManager();
		}
	}

	/**
	 * Example: the first request for "Editor" stores [Editor] and returns "Editor"; while that is
	 * held, the next returns "Editor1", then "Editor2". If "Editor" was freed but "Editor1" is
	 * still held, the list lacks "Editor", so "Editor" itself is returned again.
	 */
	public String getFirstAvailableUniqueId(String instanceId)
	{
		String unique = null;
		Object existingObj = appIds.get(instanceId);
		if (existingObj == null)
		{
			ArrayList ids = new ArrayList();
			ids.add(instanceId);
			appIds.put(instanceId, ids);
			return instanceId;
		}
		else
		{
			ArrayList existing = (ArrayList) existingObj;
			if (existing.contains(instanceId))
			{
				// running as multiple instances
				int count = 1;
				// Tries suffixes from 1 upward and stops at the first one not in the list, which
				// always exists because the list is finite.
				while(true)
				{
					unique = instanceId + count;
					if (existing.contains(unique) == false) break;
					count++;
				}
				existing.add(unique);
				return unique;
			}
			else
			{
				// single instance
				existing.add(instanceId);
				return instanceId;
			}
		}
	}

	/**
	 * Does not copy any state from base: it builds a new, uninitialised context of the same class
	 * through its no-argument constructor, and logs and returns null if that fails.
	 */
	private ApplicationContext getClone(ApplicationContext base)
	{
		ApplicationContext ac = null;
		try
		{
			ac = (ApplicationContext) base.getClass().newInstance();
		}
		catch (Exception e)
		{
            log.error("Could not create new instance of application context", e);
			return null;
		}
		return ac;
	}

	/**
	 * Launches an application as a docked window, reading "titled", "title" and "visible" from
	 * desktopSettings instead of run parameters. Each call reserves a new unique id, and errors
	 * are shown in a dialog and the window is unregistered.
	 */
	public synchronized DesktopWindow runDesktopApplication(DesktopWindow parent, String applicationId, String instanceId, Env params, Env desktopSettings)
	{
		DesktopWindow dw = null;
		ApplicationContext baseContext = this.getApplicationContext(applicationId);
		if (baseContext == null)
		{
			log.error("Application does not exist: " + applicationId);
			return null;
		}
		ApplicationContext ac = this.getClone(baseContext);

		// An empty instance id falls back to the application id, so its unique ids are grouped
		// under that id.
		if (instanceId == null || instanceId.length() == 0)
		{
			instanceId = applicationId;
		}
		String uniqueId = this.getFirstAvailableUniqueId(instanceId);
		ac.setName(uniqueId);

		if (log.isDebugEnabled())
        {
            log.debug("Running :" + applicationId + " as " + uniqueId);
        }
		ac.initialize();

		CommandManager.getInstance().add(ac);

		if (ac != null)
		{
			try
			{
				// A context that already owns a window reuses it and skips all window setup.
				if (ac.isApplicationCreated() == false)
				{
					dw = ac.instantiateApplication();
					dw.setBaseAppId(instanceId);
					dw.setTitled(desktopSettings.getBoolean("titled"));
					dw.setFrameType("docked");
					dw.setId(uniqueId);
					// The window is registered before initUI, so a failure in the later steps is
					// undone by removeApplication in the catch block.
					this.addApplication(dw);
					dw.setDesktopParent(parent != null ? parent : Desktop.getInstance());
					dw.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
					dw.initUI();
					// Renames the standard toolbar after the window title; any failure here is
					// ignored and does not stop the launch.
					try
					{
						Toolbar tb = dw.getToolbarContainer().getToolbar("Standard Buttons");
						if (tb != null) tb.setName(dw.getTitle());
					}
					catch (Throwable t) {}

					if (dw instanceof IEnvParam)
					{
						// IEnvParam windows always get a non-null Env, empty when none was passed.
						if (params == null) params = new Env();
						((IEnvParam) dw).setParams(params);
					}
				}
				else
				{
					dw = ac.getDesktopWindow();
				}
				String title = desktopSettings.getString("title");
				if (title != null) dw.setTitle(title);

				// A missing "visible" setting shows the window.
				dw.setVisible(desktopSettings.getBoolean("visible", true));
			}
			catch (Throwable t)
			{
				String msg = getErrorMsg(applicationId, t);
				log.error(msg, t);
				Desktop.getInstance().showErrorDialog(msg);
				this.removeApplication(dw);
			}
		}
		else
		{
			log.error("No application context named " + applicationId);
		}
		return dw;
	}

	private String getErrorMsg(String id, Throwable t)
	{
		// The throwable is not used here; callers pass it separately to the log and dialogs.
		return "Unable to start application " + id + ":";
	}

	/**
	 * Checks the license first, then reuses a matching single-view window when views is 1,
	 * otherwise creates a new window and applies params. Unlike runDesktopApplication it is not
	 * synchronized.
	 */
	public DesktopWindow runApplication(String applicationId, String instanceId, Run.RunParam params)
	{
		if (params == null) params = new Run.RunParam();
		DesktopWindow dw = null;
		ApplicationContext baseContext = this.getApplicationContext(applicationId);
		if (baseContext == null)
		{
			log.error("Application does not exist: " + applicationId);
			return null;
		}

		String licenseKey = baseContext.getLicenseKey();
		// A license is acquired only for contexts that declare a key and is released in
		// removeApplication; if acquisition fails, nothing is started and null is returned.
		if (licenseKey != null && LicenseUtil.acquireLicense(licenseKey, SubjectUtil.getSubject()) == false)
		{
			String msg = "Unable to get license for " + applicationId + "\nPlease close one of the other instances of " + applicationId;
			JOptionPane.showMessageDialog(null, msg, applicationId + " error", JOptionPane.ERROR_MESSAGE);
			return null;
		}
		if (instanceId == null || instanceId.length() == 0)
		{
			instanceId = applicationId; // set instanceId to base id
		}

		// The default single id is written back into params so initApplication stores it on the
		// window.
		String singleId = params.singleId.value();
		if (singleId == null)
		{
			singleId = instanceId;
			params.singleId.setValue(singleId);
		}
		if (params.views.value() == 1)
		{
			dw = this.getSingleApplication(singleId, baseContext.getApplicationClass());
		}
		if (dw == null)
		{
			ApplicationContext ac = this.getClone(baseContext);
			String uniqueId = this.getFirstAvailableUniqueId(instanceId);
			if (log.isDebugEnabled())
            {
                log.debug("Running :" + applicationId + " as " + uniqueId);
            }
			ac.setName(uniqueId);
			ac.initialize();

			CommandManager.getInstance().add(ac);

			if (ac != null)
			{
				try
				{
					if (ac.isApplicationCreated() == false)
					{
						dw = ac.instantiateApplication();
						dw.setBaseAppId(instanceId);
						// Mode 0 means docked: only docked windows get the Desktop as parent, and
						// only the others call initConfig(true). The mode label becomes the frame
						// type.
						boolean isDocked = params.mode.value() == 0;
						dw.setTitled(params.titled.value() == 1);
						String mode = params.mode.getLabel();
						dw.setFrameType(mode);
						dw.setId(uniqueId);
						this.addApplication(dw);
						if (isDocked)
						{
							dw.setDesktopParent(Desktop.getInstance());
						}
						dw.initUI();
						ac.setDialogParent(dw.getContentPane());
						// If closing began during initUI, returns null without applying params or
						// showing the window.
						if (dw.windowClosingCalled) return null;
						if (!isDocked){
							dw.initConfig(true);
						}
						this.initApplication(dw, params);
					}
					else
					{
						dw = ac.getDesktopWindow();
					}
					dw.setVisible(true);
					return dw;
				}
				catch (Throwable t)
				{
					String msg = getErrorMsg(applicationId, t);
					log.error(msg, t);
					Desktop.getInstance().showExceptionDialog(msg, t);

					// The window is unregistered but still returned to the caller.
					this.removeApplication(dw);
					return dw;
				}
			}
			else
			{
				log.error("No application context named " + applicationId);
			}
		}
		else
		{
			// A reused window gets params applied again unless it is an ActivityWizard, then gets
			// focus and is shown.
			if ((dw instanceof ActivityWizard) == false)
			{
				this.initApplication(dw, params);
			}
			dw.requestFocus(null);
			dw.setVisible(true);
		}
		return dw;
	}

	private void initApplication(DesktopWindow dw, Run.RunParam params)
	{
		if (params != null)
		{
			String title = params.title.value();

			if (title != null)
			{
				dw.setTitle(title);
			}
          	// The single id is stored only for single-view runs, and it is what
          	// getSingleApplication matches later.
          	if (params.views.value() == 1)
          	{
          		dw.setSingleId(params.singleId.value());
          	}

          	if (dw instanceof IEnvParam)
            {
              	((IEnvParam)dw).setParams(params.getEnv());
            }

          	// Value 0 disposes and 1 hides on close; any other value keeps the window's current
          	// close operation.
          	switch (params.onClose.value())
          	{
          		case 0:
					dw.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
					break;
          		case 1:
          			dw.setDefaultCloseOperation(DesktopWindow.HIDE_ON_CLOSE);
          			break;
          	}

          	// The window's place and size where given (-1 leaves them), and its initial address
          	// unless the window took it from its parameters already (Browser.setParams).
          	if (params.width.value() > 0 && params.height.value() > 0)
          	{
          		dw.setSize(params.width.value(), params.height.value());
          	}
          	if (params.x.value() >= 0 && params.y.value() >= 0)
          	{
          		dw.setLocation(params.x.value(), params.y.value());
          	}
          	String address = params.address.value();
          	if (address != null && address.length() > 0 && dw.getAddress() == null)
          	{
          		dw.handleAddress(new Address(address));
          	}
		}
	}

	/**
	 * The class test runs in reverse of instanceof: a running window of class Base matches a
	 * request for Sub extends Base, but a Sub window does not match a request for Base. If several
	 * windows match, HashMap order decides which one is returned.
	 */
	public DesktopWindow getSingleApplication(String singleId, Class desktopWindowClass)
	{
		if (DesktopWindow.class.isAssignableFrom(desktopWindowClass))
		{
			Iterator i = apps.values().iterator();
			while(i.hasNext())
			{
				DesktopWindow dw = (DesktopWindow) i.next();
				if (dw.getClass().isAssignableFrom(desktopWindowClass))
				{
					if (singleId.equals(dw.getSingleId())) return dw;
				}
			}
		}
		else
        {
            log.error("Parameter class is not a subclass of DesktopWindow!");
        }
		return null;
	}

	public static ApplicationManager getInstance()
	{
		return instance;
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.ICleanUp#cleanUp()
	 */
	public void cleanUp()
	{
		// Only drops the singleton reference; running windows and the maps are left as they are.
		instance = null;
	}

	/**
	 * A running window's unique id returns that window's own context. Otherwise it uses the cache,
	 * then the plugin container. The plugin's context is initialised once; if that fails, the
	 * error is logged and it is still cached and returned. Entries are stored under the context's
	 * own name, so later calls hit the cache only when that name equals applicationId.
	 */
	public ApplicationContext getApplicationContext(String applicationId)
	{
		ApplicationContext ac = null;
		DesktopWindow dw = (DesktopWindow) apps.get(applicationId);
		if (dw != null)
		{
			return dw.getApplicationContext();
		}
		Object cached = appContexts.get(applicationId);
		if (cached == null)
		{
			cached = contextContainer.getPlugin(applicationId);
			if (cached != null)
			{
				ac = (ApplicationContext) cached;
				try
				{
					ac.initialize();
				}
				catch (Exception e)
				{
                    log.error("ApplicationContext initialization failed!", e);
				}
				appContexts.put(ac.getName(), ac);
			}
		}
		else
		{
			ac = (ApplicationContext) cached;
		}
		return ac;
	}

    /**
     * @return Map of all DesktopWindow applications running
     */
    public Map getApplications()
    {
    	// Returns the live map, so changes by the caller alter the registry.
    	return apps;
    }

	public DesktopWindow getApplication(String id)
    {
    	DesktopWindow dw = null;
    	dw = (DesktopWindow) apps.get(id);
		return dw;
	}

	/**
	 * Uses the same reverse class match as getSingleApplication but ignores single ids and returns
	 * the first match in HashMap order.
	 */
	public DesktopWindow getApplication(Class desktopWindowClass)
	{
		if (DesktopWindow.class.isAssignableFrom(desktopWindowClass))
		{
			Iterator i = apps.values().iterator();
			while(i.hasNext())
			{
				DesktopWindow dw = (DesktopWindow) i.next();
				if (dw.getClass().isAssignableFrom(desktopWindowClass))
				{
					return dw;
				}
			}
		}
		else
        {
            log.error("Parameter class is not a subclass of DesktopWindow!");
        }
		return null;
	}

	public void addApplication(DesktopWindow dw)
    {
		// A window with an id already in use replaces the earlier one in both maps.
		apps.put(dw.getId(), dw);
		context.addContext(dw.getId(), dw);
	}

	/**
	 * Frees the window's unique id in appIds, which lets getFirstAvailableUniqueId hand it out
	 * again. Its context is removed from the cache and from CommandManager.
	 */
	public void removeApplication(DesktopWindow dw)
    {
		apps.remove(dw.getId());
		context.removeContext(dw.getId());

		ApplicationContext ac = dw.getApplicationContext();
		if (ac != null)
		{
			String licenseKey = ac.getLicenseKey();
			if (licenseKey != null)
			{
				LicenseUtil.releaseLicense(licenseKey, SubjectUtil.getSubject());
			}
		}
		if (ac != null)
		{
			appContexts.remove(ac.getName());
			CommandManager.getInstance().remove(ac);
		}

		// remove from ids list
		String baseId = dw.getBaseAppId();
		Object baseIdList = this.appIds.get(baseId);
		if (baseIdList != null)
		{
			ArrayList uniqueIds = (ArrayList) baseIdList;
			uniqueIds.remove(dw.getId());
		}
	}

	/**
	 * @return Returns the context.
	 */
	public ContextStore getContext()
	{
    	 return context;
    }

	/**
	 * Lets providers other than windows publish context under their own id.
	 */
	public void addContext(String id, IContextProvider provider)
	{
		context.addContext(id, provider);
	}

	/* (non-Javadoc)
	 * @see no.dravivio.common.IContextProvider#getContext(java.lang.String)
	 */
	public String getContext(String id)
	{
		return context.getContext(id);
	}

    public void disposeAll()
    {
    	// Iterates over a copy of the windows, so changes to the map during disposal do not affect
    	// the loop. A failing window is logged and the rest are still disposed.
    	ArrayList appList = new ArrayList(apps.values());
    	Iterator i = appList.iterator();
    	while(i.hasNext())
    	{
    		DesktopWindow dw = (DesktopWindow) i.next();
    		String id = dw.getId();
    		dw.setDefaultCloseOperation(DesktopWindow.DISPOSE_ON_CLOSE);
    		try
    		{
    			dw.dispose();
    		}
    		catch(Throwable ex)
    		{
                log.error("Disposing failed for application: " + id, ex);
    		}
    	}
    }

	public void windowClosingOnAll()
    {
		ArrayList appList = new ArrayList(apps.values());
		Iterator i = appList.iterator();
		while (i.hasNext())
		{
			DesktopWindow dw = (DesktopWindow) i.next();
			String id = dw.getId();
			try
			{
				if ( ! (dw.windowClosingCalled))
				{
					// The flag is set before windowClosing runs, so a window whose closing throws
					// is not closed again by a later call.
					dw.windowClosingCalled = true;
					dw.windowClosing();
				}
			}
			catch (Throwable ex)
			{
				log.error("Window closing failed for application: " + id, ex);
			}
		}
	}
}
