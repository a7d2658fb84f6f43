package no.dravivio.common.resource;

import java.util.ArrayList;

/**
 * Holds one parsed element: attribute values in an Env, ordered child TagData, an optional tag
 * name and the ResourceBuilder that created it. Ids missing from the attributes are generated from
 * a static counter and written back, so later calls return the same id. Tag and id searches over
 * children return the first match in list order. clone copies attributes into a new Env and copies
 * the child list but shares the children and the builder.
 */
public class TagData implements Cloneable {
	public static final String INTERNAL_ID = "GeneratedID";

	// Fields
	private no.dravivio.common.Env attributes = new no.dravivio.common.Env();
	private ArrayList children;
	private ResourceBuilder resourceBuilder;
	/**
	 * Shared by all instances, so generated ids are unique only within the class's lifetime.
	 */
	private static int uniqueIdCounter = 0;

	// Public Constants
	public static final String TEMPLATE_REFERENCE = "ref";
	public static final String ID = "id";
	public static final String GROUP = "group";

	// Getters / Setters
	public no.dravivio.common.Env getAttributes() {
		return attributes;
	}

	public ArrayList getChildren() {
		return children;
	}

	public String getId() {
		String id = attributes.getString(ID);

		if (id == null) {
			// Generate a unique id based on global static
			attributes.set(ID, id = INTERNAL_ID + (++uniqueIdCounter));
		}

		return id;
	}

	public void setId(String id) {
		attributes.set(ID, id);
	}

	public void addChild(TagData child) {
		if (children == null)
			children = new ArrayList<>();

		children.add(child);
	}

	public void setAttributes(no.dravivio.common.Env attributes) {
		this.attributes = attributes;
	}

	public void setChildren(ArrayList children) {
		this.children = children;
	}

	// TagName
	private String tag;

	public String getTag() {
		// Falls back to the builder's tag when none was set, so a TagData with neither throws
		// NullPointerException here.
		if (this.tag == null)
			return resourceBuilder.getTag();
		else
			return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public TagData getChildByTag(String tag) {
		if (this.children != null) {
			int s = this.children.size();
			for (int i = 0; i < s; i++) {
				TagData td = (TagData) this.children.get(i);
				// Each child must yield a tag, whether its own or its builder's.
				if (td.getTag().equals(tag)) {
					return td;
				}
			}
		}
		return null;
	}

	public TagData getChildById(String id) {
		if (this.children != null) {
			int s = this.children.size();
			for (int i = 0; i < s; i++) {
				TagData td = (TagData) this.children.get(i);
				if (td.getId().equals(id)) {
					return td;
				}
			}
		}
		return null;
	}

	public boolean usesTemplate() {
		return attributes.getString(TEMPLATE_REFERENCE) != null;
	}

	public ResourceBuilder getResourceBuilder() {
		return resourceBuilder;
	}

	public void setResourceBuilder(ResourceBuilder resourceBuilder) {
		this.resourceBuilder = resourceBuilder;
	}

	/**
	 * The tag field is not copied, so a clone's getTag always comes from its builder.
	 */
	public Object clone() {
		TagData newData = new TagData();

		no.dravivio.common.Env atts = newData.getAttributes();

		if (atts != null) {
			atts.copy(getAttributes());
		}

		// The child list is copied, but the children themselves are shared
		if (children != null) {
			newData.setChildren(new ArrayList<>(children));
		}

		newData.setResourceBuilder(getResourceBuilder());

		return newData;
	}
}
