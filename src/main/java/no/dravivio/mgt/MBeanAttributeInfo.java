package no.dravivio.mgt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.common.feature.FeatureEntity;
import no.dravivio.common.feature.FeatureList;

/**
 * Describes an attribute of an MBean: its name and type, how it may be accessed, what kind of
 * value it holds (a simple value, a reference to another MBean or a table), its constraint,
 * unit and default value.
 * <p>
 * The infos held by the MBean repository are shared and not mutable ({@link #isMutable()});
 * {@link #clone()} gives a mutable copy to change.
 */
public class MBeanAttributeInfo implements Serializable, Cloneable, FeatureEntity {

	/**
	 * Kept fixed so infos serialized by other builds of the class still deserialize.
	 */
	static final long serialVersionUID = -6519438640651270313L;

	/** Access bit: the attribute may be read. */
	private static final int READ = 1;
	/** Access bit: the attribute may be written. */
	private static final int WRITE = 2;
	/** Access bit: the attribute may be given when the MBean is created. */
	private static final int CREATE = 4;

	/** Table access bit: rows may be added. */
	private static final int TABLE_ADD = 1;
	/** Table access bit: rows may be deleted. */
	private static final int TABLE_DELETE = 2;

	private String name;
	private String type;
	private String description;
	/**
	 * The bits combine, e.g. 5 means read and create but not write.
	 */
	private int access;
	/** 0 a simple value, 1 a reference to another MBean (AttRef), 2 a table (TableRef). */
	private int kind = 0;
	/**
	 * This is meaningful only when kind is 2. A value of 3 allows both adding and deleting rows.
	 */
	private int tableAccess = 0;
	/** -1 for no limit. */
	private int tableMaximumRows = -1;
	private Object defaultValue;
	private String defaultValuePattern;
	private String constraintId;
	/** Constraint ids that replace constraintId when their feature is enabled, by feature key. */
	private Map<String, String> featureConstraintIds = new LinkedHashMap<String, String>();
	private AxxUnit unit;
	private boolean hidden = false;
	private List<String> customSetters = new ArrayList<String>();
	private Set<String> featureKeys = new LinkedHashSet<String>();
	/**
	 * Infos built by the constructor are not mutable; only clone sets this to true.
	 */
	private boolean mutable = false;

	/**
	 * @param name the attribute name
	 * @param type the class name of the values
	 * @param description a description of the attribute
	 * @param access the access bits: 1 read, 2 write, 4 create
	 */
	public MBeanAttributeInfo(String name, String type, String description, int access) {
		this.name = name;
		this.type = type;
		this.description = description;
		this.access = access;
	}

	public String getName() {
		return name;
	}

	/** The class name of the values. */
	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	/** The access bits: 1 read, 2 write, 4 create. */
	public int getAccess() {
		return access;
	}

	public void setAccess(int access) {
		this.access = access;
	}

	public boolean isReadable() {
		return (access & READ) != 0;
	}

	public boolean isWritable() {
		return (access & WRITE) != 0;
	}

	/** Tells whether the attribute may be given when the MBean is created. */
	public boolean isCreateable() {
		return (access & CREATE) != 0;
	}

	/** 0 a simple value, 1 a reference to another MBean, 2 a table. */
	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	/** For a table attribute, the table access bits: 1 rows may be added, 2 rows may be deleted. */
	public int getTableAccess() {
		return tableAccess;
	}

	public void setTableAccess(int tableAccess) {
		this.tableAccess = tableAccess;
	}

	public boolean hasTableAdd() {
		return (tableAccess & TABLE_ADD) != 0;
	}

	public boolean hasTableDelete() {
		return (tableAccess & TABLE_DELETE) != 0;
	}

	/** For a table attribute, the maximum number of rows, -1 for no limit. */
	public int getTableMaximumRows() {
		return tableMaximumRows;
	}

	public void setTableMaximumRows(int tableMaximumRows) {
		this.tableMaximumRows = tableMaximumRows;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * A pattern the default value is made from for a given MBean, see
	 * {@link DefaultPatternResolver}; null if there is none.
	 */
	public String getDefaultValuePattern() {
		return defaultValuePattern;
	}

	public void setDefaultValuePattern(String defaultValuePattern) {
		this.defaultValuePattern = defaultValuePattern;
	}

	/** The id of the value constraint of the attribute, null if there is none. */
	public String getConstraintId() {
		return constraintId;
	}

	public void setConstraintId(String constraintId) {
		this.constraintId = constraintId;
	}

	/**
	 * Gives another constraint id to use when the feature is enabled, see
	 * {@link #selectConstraintId(FeatureList)}.
	 */
	public void addFeatureConstraintId(String featureKey, String constraintId) {
		// A key given twice keeps its first place in the order but takes the new id.
		featureConstraintIds.put(featureKey, constraintId);
	}

	/** Tells whether the constraint of the attribute depends on features. */
	public boolean hasFeatureDependentConstraints() {
		return !featureConstraintIds.isEmpty();
	}

	/**
	 * Sets the constraint id to the one given for the first feature, in the order they were
	 * added, that is enabled in the list. When none is enabled the constraint id is kept.
	 */
	public void selectConstraintId(FeatureList features) {
		// Entries are walked in insertion order, so the earliest added enabled feature wins when
		// several are enabled.
		Iterator<Map.Entry<String, String>> iter = featureConstraintIds.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			// features is consulted only when feature constraint ids exist, so a null list passes
			// when there are none.
			if (features.isEnabled(entry.getKey())) {
				// The chosen id replaces constraintId itself, so the earlier id is no longer kept
				// on this info.
				constraintId = entry.getValue();
				return;
			}
		}
	}

	public AxxUnit getUnit() {
		return unit;
	}

	public void setUnit(AxxUnit unit) {
		this.unit = unit;
	}

	/** Tells whether the attribute is shown to technical support users only. */
	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * The names of the setters that set the attribute on the equipment one by one, outside a
	 * batch; an empty list if there are none.
	 */
	public List<String> getCustomSetters() {
		// Returns the live list, so a caller adding to it changes this info.
		return customSetters;
	}

	public void addCustomSetter(String setter) {
		customSetters.add(setter);
	}

	public Set<String> getFeatureKeys() {
		// Returns the live set, so changes by the caller change this info.
		return featureKeys;
	}

	public boolean hasFeatureKeys() {
		return !featureKeys.isEmpty();
	}

	public boolean addFeatureKey(String featureKey) {
		// Returns false when the key was already present. The set keeps the order in which keys
		// were added.
		return featureKeys.add(featureKey);
	}

	/**
	 * Tells whether this info is a private copy that may be changed; the shared infos of the
	 * repository are not.
	 */
	public boolean isMutable() {
		return mutable;
	}

	/**
	 * Returns a mutable copy of this info.
	 */
	public Object clone() {
		try {
			// super.clone copies fields shallowly. The collections are copied below so that
			// changing the copy does not reach the original.
			MBeanAttributeInfo copy = (MBeanAttributeInfo) super.clone();
			// defaultValue and unit are not copied and stay shared with the original.
			copy.featureConstraintIds = new LinkedHashMap<String, String>(featureConstraintIds);
			copy.customSetters = new ArrayList<String>(customSetters);
			copy.featureKeys = new LinkedHashSet<String>(featureKeys);
			// Every copy is mutable, including a copy of a copy.
			copy.mutable = true;
			return copy;
		} catch (CloneNotSupportedException e) {
			// This cannot be reached, since the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	public String toString() {
		return "MBeanAttributeInfo[name=" + name + ",type=" + type + ",access=" + access
				+ ",kind=" + kind + "]";
	}
}
