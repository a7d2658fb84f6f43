package no.dravivio.client.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

import no.dravivio.common.IPlugin;

/**
 * Split pane with a {@link ContentBar} on the left and a content area on
 * the right. Each content object is listed in a folder of the bar as a
 * button; choosing it shows its component in the content area under a
 * title. The action listeners are told each time another object is shown.
 */
public class ContentPanel extends SplitPane
{
	private static final long serialVersionUID = 7920434615810209463L;

	/** Default folder for objects added without one. */
	private static final String DEFAULT_FOLDER = "$CONTENT";

	private ContentBar contentBar = new ContentBar();
	private JPanel content = new JPanel(new BorderLayout());
	private CardLayout cards = new CardLayout();
	private JPanel cardPanel = new JPanel(cards);
	private JLabel title = new JLabel();

	/** The objects in the order added. */
	private List<IContentObject> objects = new ArrayList<IContentObject>();
	/** The button action of each object. */
	private Map<IContentObject, Action> actions = new HashMap<IContentObject, Action>();
	/** The folder of each object. */
	private Map<IContentObject, ContentFolder> folders = new HashMap<IContentObject, ContentFolder>();
	/** The object shown. */
	private IContentObject current;

	private EventListenerList listeners = new EventListenerList();

	/**
	 * Creates an empty content panel.
	 */
	public ContentPanel()
	{
		super(HORIZONTAL_SPLIT);
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		title.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		content.add(title, BorderLayout.NORTH);
		content.add(cardPanel, BorderLayout.CENTER);
		setLeftComponent(contentBar);
		setRightComponent(content);
	}

	/**
	 * Gets the content bar.
	 * @return the bar on the left
	 */
	public ContentBar getContentBar()
	{
		return contentBar;
	}

	/**
	 * Adds a folder to the content bar.
	 * @param folder the folder
	 */
	public void addFolder(ContentFolder folder)
	{
		contentBar.addFolder(folder);
		contentBar.layoutAll();
	}

	/**
	 * Removes a folder from the content bar.
	 * @param folder the folder
	 */
	public void removeFolder(ContentFolder folder)
	{
		contentBar.removeFolder(folder);
		contentBar.layoutAll();
	}

	/**
	 * Adds a content object to the first folder; a default folder is made
	 * when the bar has none.
	 * @param object the object
	 */
	public void addPanel(IContentObject object)
	{
		// Order of choice: the folder open in the bar, then the first folder, then a new default
		// folder. An index exception from an empty bar counts as having no folder.
		ContentFolder folder = contentBar.getCurrentFolder();
		if (folder == null)
		{
			try
			{
				folder = contentBar.getFolder(0);
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				folder = null;
			}
		}
		if (folder == null)
		{
			folder = new ContentFolder(DEFAULT_FOLDER);
			addFolder(folder);
		}
		addPanel(folder, object);
	}

	/**
	 * Adds a content object to a folder; it is shown, and the listeners told, by showComponent.
	 * @param folder the folder listing it
	 * @param object the object
	 */
	public void addPanel(ContentFolder folder, final IContentObject object)
	{
		// An object added twice is ignored. This keeps objects, actions, folders and the cards one
		// to one.
		if (objects.contains(object))
		{
			return;
		}
		// The title, icon and description are read once, here. Later changes to the object do not
		// update its button.
		Action action = new AbstractAction(object.getTitle(), object.getIcon())
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
			{
				showComponent(object);
			}
		};
		action.putValue(Action.SHORT_DESCRIPTION, object.getDescription());
		objects.add(object);
		actions.put(object, action);
		folders.put(object, folder);
		folder.addItem(action);
		// The card is named by the identity hash of the object. showComponent must build the same
		// key to show it.
		cardPanel.add(object.getComponent(), String.valueOf(System.identityHashCode(object)));
		contentBar.layoutAll();
	}

	/**
	 * Removes a content object.
	 * @param object the object
	 */
	public void removePanel(IContentObject object)
	{
		// Nothing else is done when the object was never added.
		if (!objects.remove(object))
		{
			return;
		}
		ContentFolder folder = folders.remove(object);
		Action action = actions.remove(object);
		if (folder != null)
		{
			folder.removeItem(action);
		}
		cardPanel.remove(object.getComponent());
		// Removing the shown object shows the first remaining one, which tells the listeners. When
		// none is left, only the title is cleared and no event is sent.
		if (current == object)
		{
			current = null;
			if (!objects.isEmpty())
			{
				showComponent(objects.get(0));
			}
			else
			{
				title.setText(null);
				title.setIcon(null);
			}
		}
		contentBar.layoutAll();
	}

	/**
	 * Shows a content object, telling the action listeners.
	 * @param object the object
	 */
	public void showComponent(IContentObject object)
	{
		// Null and objects not added are ignored, so events are only sent for objects listed here.
		if (object == null || !objects.contains(object))
		{
			return;
		}
		current = object;
		cards.show(cardPanel, String.valueOf(System.identityHashCode(object)));
		title.setText(object.getTitle());
		title.setIcon(object.getSmallIcon());
		Action action = actions.get(object);
		ContentFolder folder = folders.get(object);
		// The button is selected only when the object's folder is the one open in the bar.
		if (folder != null && folder == contentBar.getCurrentFolder())
		{
			contentBar.setSelectedItem(action);
		}
		// The listeners are told on every call, even when the same object is shown again.
		fireActionPerformed();
	}

	/**
	 * Gets the object shown, or the first object if none is shown yet.
	 * @return the object, or null
	 */
	public IContentObject getPanel()
	{
		// The first object is returned but not shown, and current stays null.
		if (current == null && !objects.isEmpty())
		{
			return objects.get(0);
		}
		return current;
	}

	/**
	 * Gets an object by its plugin id, or else by its title.
	 * @param id the id
	 * @return the object, or null
	 */
	public IContentObject getPanel(String id)
	{
		// Plugin ids are checked across all objects before any title. The first match in the order
		// added wins. id must not be null while there are objects.
		for (int i = 0; i < objects.size(); i++)
		{
			IContentObject o = objects.get(i);
			if (o instanceof IPlugin && id.equals(((IPlugin) o).getPluginId()))
			{
				return o;
			}
		}
		for (int i = 0; i < objects.size(); i++)
		{
			if (id.equals(objects.get(i).getTitle()))
			{
				return objects.get(i);
			}
		}
		return null;
	}

	/**
	 * Gets all content objects.
	 * @return the objects in the order added
	 */
	public IContentObject[] getContentObjects()
	{
		return objects.toArray(new IContentObject[objects.size()]);
	}

	/**
	 * Shows or hides the button of an object in the content bar.
	 * @param object the object
	 * @param visible true to show it
	 */
	public void setObjectVisible(IContentObject object, boolean visible)
	{
		Action action = actions.get(object);
		if (action != null)
		{
			// A hidden object only has its action disabled. Its card stays, and showComponent can
			// still show it.
			action.setEnabled(visible);
			contentBar.layoutAll();
		}
	}

	/**
	 * Shows or hides the left side (the content bar).
	 * @param visible true to show it
	 */
	public void toggleContents(boolean visible)
	{
		Component left = getLeftComponent();
		if (left != null)
		{
			left.setVisible(visible);
		}
		revalidate();
		repaint();
	}

	/**
	 * Shows or hides the title above the content.
	 * @param visible true to show it
	 */
	public void setTitleVisible(boolean visible)
	{
		title.setVisible(visible);
	}

	/**
	 * Adds a listener told when another object is shown.
	 * @param l the listener
	 */
	public void addActionListener(ActionListener l)
	{
		listeners.add(ActionListener.class, l);
	}

	/**
	 * Removes a listener.
	 * @param l the listener
	 */
	public void removeActionListener(ActionListener l)
	{
		listeners.remove(ActionListener.class, l);
	}

	private void fireActionPerformed()
	{
		ActionListener[] list = listeners.getListeners(ActionListener.class);
		// The command string is the title of the object just shown.
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, current != null ? current.getTitle() : null);
		for (int i = 0; i < list.length; i++)
		{
			list[i].actionPerformed(e);
		}
	}
}
