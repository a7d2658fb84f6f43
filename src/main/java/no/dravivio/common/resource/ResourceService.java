package no.dravivio.common.resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;

/**
 * Process-wide singleton: create() must run before getInstance(), which throws otherwise.
 */
public class ResourceService implements IResourceManager {

	private static ResourceService instance = null;

	private Map<String, IResource> resources;

	private Logger log = Logger.getLogger(getClass());

	private ResourceService() {
		resources = new HashMap<String, IResource>();
	}

	/**
	 * Synchronized so that concurrent callers build only one instance; later calls are ignored.
	 */
	public static synchronized void create() {
		if (instance ==null) {
			instance = new ResourceService();
			// The map is still empty at this point, so this flush touches no resources.
			instance.flush();
		}
	}

	public void addResource(String name, IResource resource) {
		resources.put(name, resource);
	}

	/**
	 * @return ResourceService object
	 */
	public static ResourceService getInstance() {
		if (instance == null) {
			throw new RuntimeException("ResourceService not created");
		}
		return instance;
	}

	public static synchronized boolean isCreated() {
		return instance != null;
	}

    /**
     * Get a resource associated with a specified resource type and identity
     *
     * @param type
     *            resource type that is assigned to resource manager pool
     * @param id
     *            resource id, to search for
     */
    public Object getResource(String type, Object id) {
    	return getResource(type, id, null);
    }

    /**
	 * Get a resource from the specified resource id and group id.
	 * @param type Resource type name,
	 * @param id Resource id name
	 * @param groupId group id
	 * @return resource object
	 */
    public Object getResource(String type, Object id, String groupId) {
	    Object result = null;
	    IResource res = resources.get(type);
	    // groupId may be null, then no group resource is looked up
	    if (groupId != null && res != null) {
		    // A group specific entry is keyed as "groupId.id" and looked up with false, while the
		    // plain id fallback below uses true.
		    result = res.getResource(groupId + '.' + id, false);
	    }
	    // An unknown type gives null rather than an exception.
	    if (result == null && res != null) {
		    return res.getResource(id, true);
	    }
	    return result;
    }

	@Override
	public boolean setResource(String type, Object id, Object value) {
		IResource res = resources.get(type);
		if (res != null) {
			return res.setResource(id, value);
		}
		return false;
	}

	@Override
	public void flush() {
		Iterator<IResource> iter = resources.values().iterator();
		while (iter.hasNext()) {
			IResource res = iter.next();
			res.flush();
		}
	}

	/**
	 * Will return the menu with the given id from the repository object resource.
	 */
	@Override
	public JMenu getMenu(String id) {
		// Assumes the "RepositoryObject" resource is registered; if it is not, this throws a
		// NullPointerException instead of returning null.
		IResource res = resources.get("RepositoryObject");

		return (JMenu) res.getResource(id, true);
	}

	public JMenu getMenuByParentID(String id) {
		TagData item;
		TagData menu = null;

		// Try to find resolved menu
		if ((item = TemplateResource.getInstance().getResolvedTagData(id, true)) != null) {
			menu = item.getChildByTag("menu");
		}

		// Look up the menu by the resolved menu id
		if (menu != null) {
			return getMenu(menu.getId());
		}
		return null;
	}

	public Env getEnvByParentID(String envId, String parentId) {
		TagData item;
		TagData dndData = null;

		// Same lookup as for menus, but the child tag is named by envId.
		if ((item = TemplateResource.getInstance().getResolvedTagData(parentId, true)) != null) {
			dndData = item.getChildByTag(envId);
		}

		if (dndData != null) {
			IResource res = resources.get("RepositoryObject");
			Env env = (Env) res.getResource(dndData.getId(), true);
			return env;
		}
		return null;
	}

	/**
	 * Will return the popup menu of the menu with the given id. If no menu was found then a null reference is
	 * returned.
	 */
	@Override
	public JPopupMenu getPopupMenu(String id) {
		JMenu menu = getMenu(id);
		return menu != null ? menu.getPopupMenu() : null;
	}

	public ImageIcon getImage(String id) {
		IResource res = resources.get(ImageResource.ID);
		if (res != null) {
			return (ImageIcon) res.getResource(id, true);
		} else {
			log.warn("ResourceService getImage() : '" + ImageResource.ID + "' resource not loaded");
		}
		return null;
	}

	public ImageIcon getGrayImage(String id) {
		// The cast assumes the resource under ImageResource.ID is an ImageResource.
		ImageResource res = (ImageResource) resources.get(ImageResource.ID);
		if (res != null) {
			return res.getGrayImage(id);
		} else {
			log.warn("ResourceService getGrayImage() : '" + ImageResource.ID + "' resource not loaded");
		}
		return null;
	}
}
