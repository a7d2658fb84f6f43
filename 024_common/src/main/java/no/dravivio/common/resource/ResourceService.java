/*
 * Keeps one process-wide registry of IResource providers keyed by type name and routes every
 * lookup to the matching provider. create() must run before getInstance(), which throws until
 * then; each call to create replaces the instance with an empty registry, so providers have to be
 * added again with addResource. Group lookups try the id "group.id" first and fall back to the
 * plain id. Menu and Env lookups resolve a parent tag through TemplateResource, pick one of its
 * children by tag name, and build that child's id with the provider registered under
 * Repository.ID.
 */
package no.dravivio.common.resource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import no.dravivio.common.Env;
import no.dravivio.common.Logger;

public class ResourceService implements IResourceManager {

	private static ResourceService instance = null;
	private Map<String, IResource> resources;
	private Logger log = Logger.getLogger(this.getClass());

	private ResourceService() {
		resources = new HashMap<>();
	}

	public static void create() {
		instance = new ResourceService();
		instance.flush();
	}

	public void addResource(String name, IResource resource) {
		// A second provider under the same name replaces the first.
		resources.put(name, resource);
	}

	public static ResourceService getInstance() {
		if (instance == null)
			throw new RuntimeException("ResourceService not created");
		return instance;
	}

	public static boolean isCreated() {
		return instance != null;
	}

	public Object getResource(String type, Object id) {
		return getResource(type, id, null);
	}

	/**
	 * Get resource by looking up type, id and group id (optional).
	 *
	 * @param type
	 *            Name under which the resource class was registered.
	 * @param id
	 *            Resource ID.
	 * @param groupId
	 *            An overriding group ID, tried first. Can be null.
	 * 
	 * @return the resource found, or null
	 */
	public Object getResource(final String type, final Object id, final String groupId) {
		Object result = null;
		// An unregistered type leaves res null, so both branches below are skipped and null is
		// returned.
		IResource res = resources.get(type);		
		
		if (groupId != null && res != null){
			// The prefixed try passes returnDefault false, so a miss yields null instead of a
			// default and the plain lookup below still runs. For example, groupId "admin" and id
			// "save" try "admin.save" first, then "save" with defaults allowed.
			result = res.getResource(groupId + "." + id, false);
		}
		if (result == null && res != null){
			return res.getResource(id, true);
		} else {
			return result;
		}		
	}

	public boolean setResource(String type, Object id, Object value) {
		IResource res = resources.get(type);
		// Returns false when no provider is registered for the type.
		if (res != null)
			return res.setResource(id, value);
		return false;
	}

	public void flush() {
		Iterator<IResource> iter = resources.values().iterator();
		while (iter.hasNext()) {
			iter.next().flush();
		}
	}

	public JMenu getMenu(String id) {
		IResource res = resources.get(Repository.ID);
		// Requires a provider registered under Repository.ID, because res is dereferenced without
		// a null check.
		return (javax.swing.JMenu) res.getResource(id, true);
	}

	public JMenu getMenuByParentID(String id) {
		TagData menu = null;
		TagData item;
		if ((item = TemplateResource.getInstance().getResolvedTagData(id, true)) != null) {
			// Takes only the first child whose tag is "menu".
			menu = (TagData) item.getChildByTag("menu");
		}

		if (menu != null) {
			return this.getMenu(menu.getId());
		} else {
			return null;
		}
	}

	public Env getEnvByParentID(String envId, String parentId) {
		TagData dndData = null;
		TagData item;
		if ((item = TemplateResource.getInstance().getResolvedTagData(parentId, true)) != null) {
			// envId is the tag name of the child to look for, not a resource id.
			dndData = item.getChildByTag(envId);
		}

		if (dndData != null) {
			IResource res = resources.get(Repository.ID);
			return (Env) res.getResource(dndData.getId(), true);
		} else {
			return null;
		}
	}

	public JPopupMenu getPopupMenu(String id) {
		JMenu menu = this.getMenu(id);
		// Yields null when no menu was built for the id.
		return menu != null ? menu.getPopupMenu() : null;
	}

	public ImageIcon getImage(String id) {
		IResource res = (IResource) resources.get(ImageResource.ID);

		if (res != null) {
			return (javax.swing.ImageIcon) res.getResource(id, true);
		} else {
			log.warn("ResourceService getImage() : '" + ImageResource.ID + "' resource not loaded");
			return null;
		}
	}

	public javax.swing.ImageIcon getGrayImage(String id) {
		ImageResource res = (ImageResource) resources.get(ImageResource.ID);

		// The provider is cast to ImageResource, so the one registered under ImageResource.ID must
		// be of that class or a ClassCastException follows.
		if (res != null) {
			return res.getGrayImage(id);
		} else {
			log.warn("ResourceService getGrayImage() : '" + ImageResource.ID + "' resource not loaded");
			return null;
		}
	}
}
