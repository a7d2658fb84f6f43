package no.dravivio.client.gui.bookmark;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;

import no.dravivio.client.gui.Desktop;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.addressing.IAddressable;
import no.dravivio.client.gui.renderers.AddressRenderer;
import no.dravivio.client.util.MOIDContext;
import no.dravivio.common.ContextStore;
import no.dravivio.common.Env;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.IContextProvider;
import no.dravivio.common.Logger;
import no.dravivio.common.as.SingletonRegister;
import no.dravivio.common.resource.ResourceService;
import no.dravivio.mgt.MOID;

/**
 * Global access point for the bookmark models
 */
public class BookmarkManager implements IContextProvider
{
    // config files for favorites and links:
    public static final String FAVORITES_CONFIGFILE = "Favorites.xml";
    public static final String LINKS_CONFIGFILE = "Links.xml";
    public static final String OBJECT_PROTOCOL = "object";
    public static final String MAP_PROTOCOL = "map";
    public static final String IM_PROTOCOL = "im";

    /**
     * Shared fallback icon for addresses the renderer cannot give an icon for; loaded once when
     * the class is first used.
     */
    private static final Icon DEF_ICON =
        ResourceService.getInstance().getImage(
            "16x16/Bookmark.gif");

    /**
     * The singleton instance of this class
     */
    private static BookmarkManager instance;

    private EventListenerList listenerList = new EventListenerList();
    private BookmarkModel favorites;
    private BookmarkModel links;
    private AddressRenderer renderer = new AddressRenderer();
    private ContextStore contextStore = new ContextStore();

    static {
        // Registers a clean-up hook that drops the singleton, so a later create() builds a fresh
        // manager with freshly loaded models.
        SingletonRegister.getInstance().add(new ICleanUp() {
            public void cleanUp() {
                instance = null;
            }
        });
    }

//////////////////////////////////////////////////////////////////////////////
//
// Static methods
//
//////////////////////////////////////////////////////////////////////////////

    public BookmarkManager()
	{
		// The "env" context resolves "equipment.moid.<name>" against the MOID stored in Env under
		// EQUIPMENT.MOID; every other id goes straight to Env.
		contextStore.addContext("env", new ContextStore() {
			MOIDContext moidContext = new MOIDContext();

			public String getContext(String id) {
				String prefix = "equipment.moid.";
				if (id.startsWith(prefix)) {
					MOID moid = (MOID)Env.getInstance().getObject("EQUIPMENT.MOID");
					moidContext.setMOID(moid);
					// Strips the prefix, so "equipment.moid.x" is looked up as "x" in the MOID
					// context.
					return moidContext.getContext(id.substring(prefix.length()));
				}
				else {
					return Env.getInstance().getContext(id);
				}
			}
		});

		// Loads both models from their config files, so favorites and links are non-null once
		// construction finishes.
		load();
	}

    /**
     * Create bookmark manager singleton
     */
    public static void create()
    {
        // Only the first call builds the manager; later calls keep the existing instance until the
        // clean-up hook clears it.
        if (instance == null) {
            instance = new BookmarkManager();
        }
    }

//////////////////////////////////////////////////////////////////////////////
//
// Public methods
//
//////////////////////////////////////////////////////////////////////////////

    /**
     * Get the instance of this class
     *
     * @return the instance
     */
    public static BookmarkManager getInstance()
    {
        // Returns null until create() has been called, or after clean-up.
        return instance;
    }

	private void load()
	{
		favorites = new BookmarkModel(FAVORITES_CONFIGFILE);
		links = new BookmarkModel(LINKS_CONFIGFILE);
	}

    /**
     * Save bookmark models
     */
    public void save()
    {
        favorites.save();
        links.save();
    }

	/**
	 * Add a bookmark change listener
	 *
	 * @param l The listener to add
	 */
	public void addBookmarkChangeListener(BookmarkModelChangeListener l)
	{
		listenerList.add(BookmarkModelChangeListener.class, l);
	}

	/**
	 * Remove a bookmark change listener
	 *
	 * @param l The listener to remove
	 */
	public void removeBookmarkChangeListener(BookmarkModelChangeListener l)
	{
		listenerList.remove(BookmarkModelChangeListener.class, l);
	}

    /**
     * Get the favorites menu content
     *
     * @param addressable The things that should be navigated to
     * @return The new menu list
     */
    public AxxFavoritesMenu getFavoritesMenu(IAddressable addressable)
    {
        return new AxxFavoritesMenu(favorites, addressable);
    }

    /**
     * Get the favorites toolbar content
     *
     * @param addressable The things that should be navigated to
     * @return The new toolbar
     */
    public AxxFavoritesToolbar getFavoritesToolbar(IAddressable addressable)
    {
        // The toolbar is built from the links model, not from favorites.
        return new AxxFavoritesToolbar(links, addressable);
    }

    /**
     * Get the default icon based on the type of moid
     *
     * @param address The address to get the icon for
     * @return The icon
     */
    public Icon getDefaultIcon(Address address)
    {
        renderer.setValue(address, false);
        Icon icon = renderer.getIcon();
        // Falls back to DEF_ICON when the renderer has no icon for this address.
        return (icon != null ? icon : DEF_ICON);
    }

    /**
     * Add the specified address to the favorites model
     *
     * @param address the address to bookmark
     */
    public void addToFavorites(Address address)
    {
        renderer.setValue(address, false);
        String label = renderer.getText();
        String protocol = address.getProtocol();
        try {
//        	Truncate the label and add the object id depending on protocol
            int index = label.lastIndexOf('/');
            if (index != -1) {
                label = label.substring(index+1);
            }
			if (protocol.equalsIgnoreCase(MAP_PROTOCOL)) {
				// Map bookmarks replace the label entirely, giving for example "Map - 42" for
				// object id 42.
				label = "Map - " + address.getMOID().getObjectId().getId();
			}
			else if (protocol.equalsIgnoreCase(OBJECT_PROTOCOL) || protocol.equalsIgnoreCase(IM_PROTOCOL)) {
				// Do nothing here
			}
			else {
				// Other protocols append the object id, so "Node" becomes "Node - 42".
				label += " - " + address.getMOID().getObjectId().getId();
			}
        }
        catch (Throwable t) { /* ignore */ }
        Bookmark b = new Bookmark(label, null, address.toString(), null);

        favorites.add(b);
        // Saves right away, so a new favorite persists without an explicit save().
        favorites.save();
    }

    /**
     * Get the model for the favorites
     *
     * @return The model
     */
    public BookmarkModel getFavoritesModel()
    {
        return favorites;
    }

    /**
     * Get the model for the links (can be null)
     *
     * @return The model
     */
    public BookmarkModel getLinksModel()
    {
        return links;
    }

    /**
     * Context lookups are delegated to the store, which holds the "env" context set up in the
     * constructor.
     */
    public String getContext(String id)
	{
		return contextStore.getContext(id);
	}

    public static void invokeBookmark(Bookmark bookmark, IAddressable addressable)
    {
        try
        {
            Address address = bookmark.getAddress();
            if (address != null)
            {
                String addressText = bookmark.getAddress().toString();
                // Context variables in the stored address are resolved against this manager before
                // navigating.
                addressText = CommandManager.resolveContext(addressText, getInstance());
                addressable.setAddress(new Address(addressText));
            }
            else
            {
                Desktop.getInstance().showMessageDialog("The favorite has no address");
            }
        }
        catch (Throwable t)
        {
            final String msg = "The page cannot be displayed";
            Logger.getLogger().error(msg, t);
            Desktop.getInstance().showErrorDialog(msg + ".\nSee the log for more details.");
        }
    }
}
