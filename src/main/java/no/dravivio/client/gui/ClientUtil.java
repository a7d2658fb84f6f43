package no.dravivio.client.gui;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import no.dravivio.client.appl.mgttree.ManagementTree;
import no.dravivio.client.appl.mgttree.ManagementTreePanel;
import no.dravivio.client.appl.nl.NotificationList;
import no.dravivio.client.appl.nl.cmd.NeScopeAction;
import no.dravivio.client.appl.viewer.ViewConfigManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.MOIDPath;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Start-up helpers of the client: the common pre-initialization and exit of {@link Client}, and
 * the first selection given on the command line (context, view, target and alarm).
 * <p>
 * A context or target is a MOID (<code>MOID[class,object,resource]</code>), a list of MOIDs
 * separated by commas, or for the context also a MOID path (<code>Path[...]</code>). A view
 * names one of the views of the selected object: its full address, its protocol or its "view"
 * parameter.
 */
public class ClientUtil
{
	private static final Logger log = Logger.getLogger(ClientUtil.class);

	/** How many times, one second apart, a window not yet started is looked for. */
	private static final int TRIES = 10;

	/** The root of the configuration files, the same as {@link Client#configRoot}. */
	public static String configRoot = Client.configRoot;

	/**
	 * Common pre-initializations: settings, default font, services and resources.
	 */
	public static void preInit()
	{
		Client.preInit();
	}

	/**
	 * Cleans up and ends the program.
	 */
	public static void exit()
	{
		Client.exit();
	}

	/**
	 * Selects the context object in the management tree, shown with the given view.
	 *
	 * @param context the object to select, null for none
	 * @param view the view to show it with, null for its preferred view
	 * @return true if the context was selected
	 */
	public static boolean setContextAndView(String context, String view)
	{
		// A blank context returns false without a warning.
		if (context == null || context.trim().length() == 0)
		{
			return false;
		}
		context = context.trim();
		ManagementTree tree = getManagementTree();
		if (tree == null)
		{
			log.warn("No management tree to select context " + context + " in");
			return false;
		}
		// A path is tried before the MOID list; a path with no elements is rejected.
		if (MOIDPath.isMOIDPath(context))
		{
			MOIDPath path = new MOIDPath(context);
			if (path.getSize() == 0)
			{
				log.warn("Not a valid context: " + context);
				return false;
			}
			// The view is set before selecting, so the selection opens it.
			setView(path.getLast(), view);
			tree.getManagementTreePanel().setAddress(path, true);
			return true;
		}
		MOID moid = firstMOID(context);
		if (moid == null)
		{
			log.warn("Not a valid context: " + context);
			return false;
		}
		setView(moid, view);
		tree.setSelectedMoid(moid);
		return true;
	}

	/**
	 * Selects the (first) target object in the management tree.
	 *
	 * @param target the object(s) to select
	 * @param view the view to show it with, null for its preferred view
	 */
	public static void selectTarget(String target, String view)
	{
		// An invalid target falls back to the default node, but only when the tree exists.
		MOID moid = firstMOID(target);
		if (moid == null)
		{
			log.warn("Not a valid target: " + target);
			selectDefaultRoot();
			return;
		}
		ManagementTree tree = getManagementTree();
		if (tree == null)
		{
			log.warn("No management tree to select target " + target + " in");
			return;
		}
		setView(moid, view);
		tree.setSelectedMoid(moid);
	}

	/**
	 * Selects the default node of the management tree: the root, or its first child when the
	 * root is hidden.
	 */
	public static void selectDefaultRoot()
	{
		ManagementTree tree = getManagementTree();
		if (tree == null)
		{
			return;
		}
		ManagementTreePanel panel = tree.getManagementTreePanel();
		JTree jtree = panel.getTree();
		TreeModel model = jtree.getModel();
		Object root = model != null ? model.getRoot() : null;
		if (root == null)
		{
			return;
		}
		// A hidden root is skipped to its first child, which may not be loaded yet.
		if (jtree.isRootVisible() || model.getChildCount(root) > 0)
		{
			panel.setDefaultPath();
		}
	}

	/**
	 * Limits the notification list to the target objects and selects the alarm there. The list
	 * may start after the tree, so it is looked for a while in the background.
	 *
	 * @param target the objects the alarms are scoped to, null to keep the scope
	 * @param alarm the id of the alarm to select, null for none
	 */
	public static void setScopeAndAlarm(final String target, final String alarm)
	{
		// Nothing to do, so no thread is started.
		if (target == null && alarm == null)
		{
			return;
		}
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				NotificationList list = null;
				// Up to 10 tries one second apart, so the list is given about 10 seconds to start.
				for (int i = 0; i < TRIES && list == null; i++)
				{
					list = getNotificationList();
					if (list == null)
					{
						try
						{
							Thread.sleep(1000);
						}
						catch (InterruptedException e)
						{
							// An interrupt ends the search without a warning.
							return;
						}
					}
				}
				if (list == null)
				{
					log.warn("No notification list to set scope " + target + " and alarm " + alarm + " in");
					return;
				}
				final NotificationList nl = list;
				if (target != null)
				{
					final MOIDList scope = toMOIDList(target);
					if (scope != null && scope.size() > 0)
					{
						// The scope is changed on the event thread.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								nl.setNeScope(scope);
							}
						});
					}
				}
				if (alarm != null)
				{
					// Waits on this thread until the alarm is in the list.
					nl.setSelectedAlarm(alarm);
				}
			}
		}, "ClientUtil.setScopeAndAlarm");
		// A daemon, so the waiting does not keep the program running at exit.
		t.setDaemon(true);
		t.start();
	}

	private static ManagementTree getManagementTree()
	{
		ApplicationManager am = ApplicationManager.getInstance();
		return am != null ? (ManagementTree) am.getApplication(ManagementTree.class) : null;
	}

	private static NotificationList getNotificationList()
	{
		ApplicationManager am = ApplicationManager.getInstance();
		return am != null ? (NotificationList) am.getApplication(NotificationList.class) : null;
	}

	private static MOIDList toMOIDList(String text)
	{
		if (text == null || text.trim().length() == 0)
		{
			return null;
		}
		text = text.trim();
		// Text without a bracket is not a MOID and is not handed on.
		if (text.indexOf('[') == -1)
		{
			return null;
		}
		return NeScopeAction.toMOIDList(text);
	}

	private static MOID firstMOID(String text)
	{
		MOIDList list = toMOIDList(text);
		// Only the first MOID of a list is used.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * Makes the view the preferred view of the class of the object, so the viewer opens it when
	 * the object is selected.
	 */
	private static void setView(MOID moid, String view)
	{
		if (view == null || view.trim().length() == 0)
		{
			return;
		}
		view = view.trim();
		Address[] views = ViewConfigManager.getInstance().getViews(moid);
		if (views != null)
		{
			for (int i = 0; i < views.length; i++)
			{
				Address a = views[i];
				// The first view matching its full address, its protocol ignoring case, or its
				// "view" parameter wins.
				if (view.equals(a.toString()) || view.equalsIgnoreCase(a.getProtocol()) || view.equals(a.getParam("view")))
				{
					ViewConfigManager.getInstance().setPreferredView(moid, a);
					return;
				}
			}
		}
		// Reached only when no view matched; the preferred view is left as it was.
		log.warn("Object " + moid + " has no view " + view);
	}
}
