/*
 * Singleton store of TagData keyed by id that builds objects from them on request.
 * getResolvedTagData follows a "ref" attribute to a template, also resolved recursively, and
 * returns a clone of it whose attributes are overridden by the referencing tag and whose children
 * are extended with its children. A missing id can fall back to the entry stored as "default".
 * getResource then hands the resolved tag to its own ResourceBuilder. Every method reads
 * instance's map rather than this.
 */
package no.dravivio.common.resource;

import java.util.ArrayList;

import org.apache.log4j.Category;

public class Repository extends Resource {
	private static final Repository instance = new Repository();
	private Category log = Category.getInstance(Repository.class.getName());
	public static final String ID = "RepositoryObject";

	public static Repository getInstance() {
		return instance;
	}

	public TagData getResolvedTagData(Object identifier, boolean returnDefault) {
		Object found = instance.resources.get(identifier);
		if (found != null) {
			TagData td = (TagData) found;

			// Template reference?
			String templateReference = td.getAttributes().getString(TagData.TEMPLATE_REFERENCE);
			
			
			if (templateReference != null) {
				TagData template = instance.getResolvedTagData(templateReference, returnDefault);

				if (template != null) {
					// The template is cloned so overriding attributes does not change the stored
					// template.
					TagData templateClone = (TagData) template.clone();
					// Override or add attributes with attributes in reference
					templateClone.getAttributes().copy(td.getAttributes());

					// Need to add the reference data children too, can't just swap tagdata
					if (td.getChildren() != null) {
						if (templateClone.getChildren() == null) {
							// The child list is copied so the clone does not share the referencing
							// tag's list.
							templateClone.setChildren(new ArrayList<>(td.getChildren()));
						} else {
							templateClone.getChildren().addAll(td.getChildren());
						}
					}

					return templateClone;
				}
			}

			// Common case where we don't have any referenced template
			return td;
		}

		// We don't have a tagdata resolved object
		if (returnDefault) {
			// returnDefault false here stops the recursion when "default" itself is missing.
			return instance.getResolvedTagData("default", false);
		}
		return null;
	}

	public Object getResource(Object identifier, boolean returnDefault) {
		TagData td = instance.getResolvedTagData(identifier, returnDefault);
        // Requires the resolved tag to have a builder set.
        return td != null ? td.getResourceBuilder().build(td) : null;
    }

	public boolean setResource(Object id, Object resource) {
		if (resource instanceof TagData) {
			if (instance.resources.get(id) != null) {
				// A duplicate id replaces the earlier entry; the collision is only logged at debug
				// level.
				log.debug("Identifier collision: " + id + " already exists! Tag IDs must be unique.");
			}
			instance.resources.put(id, resource);
			return true;
		}
		// Values that are not TagData are rejected and not stored.
		return false;
	}

	public void flush() {
		super.flush();
	}

	public String getPluginId() {
		return Repository.ID;
	}
}
