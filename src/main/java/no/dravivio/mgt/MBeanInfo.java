package no.dravivio.mgt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import no.dravivio.common.config.Inheritance;
import no.dravivio.common.feature.FeatureEntity;
import no.dravivio.mgt.rule.BusinessRuleDefinition;

/**
 * Describes an MBean class: its attributes and operations, the classes it inherits its
 * description from, the features that enable it and the business rules that apply to it.
 * <p>
 * The infos held by the MBean repository are shared and not mutable ({@link #isMutable()});
 * {@link #clone()} gives a mutable copy to change.
 */
public class MBeanInfo implements Serializable, Cloneable, FeatureEntity, Inheritance {

	static final long serialVersionUID = 3461572848133356219L;

	private String className;
	private MBeanAttributeInfo[] attributes;
	private MBeanOperationInfo[] operations;
	/**
	 * Insertion order is kept, so the parent classes stay nearest first.
	 */
	private Set<String> parentClasses = new LinkedHashSet<String>();
	private BusinessRuleDefinition[] businessRuleDefinitions = new BusinessRuleDefinition[0];
	private Set<String> featureKeys = new LinkedHashSet<String>();
	/**
	 * Only clone() sets this, so infos built by the constructor are never mutable.
	 */
	private boolean mutable = false;

	/**
	 * @param className the class name of the MBean
	 * @param attributes its attributes, may be null for none
	 * @param operations its operations, may be null for none
	 */
	public MBeanInfo(String className, MBeanAttributeInfo[] attributes,
			MBeanOperationInfo[] operations) {
		this.className = className;
		// Null becomes an empty array, so the lookups and toString never meet a null array.
		this.attributes = attributes == null ? new MBeanAttributeInfo[0] : attributes;
		this.operations = operations == null ? new MBeanOperationInfo[0] : operations;
	}

	public String getClassName() {
		return className;
	}

	public MBeanAttributeInfo[] getAttributes() {
		return attributes;
	}

	public void setAttributes(MBeanAttributeInfo[] attributes) {
		this.attributes = attributes == null ? new MBeanAttributeInfo[0] : attributes;
	}

	/**
	 * Returns the info of the attribute of the given name, or null if there is none.
	 */
	public MBeanAttributeInfo getAttribute(String name) {
		// Names are compared exactly; every attribute must have a non-null name or this throws.
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].getName().equals(name)) {
				return attributes[i];
			}
		}
		return null;
	}

	/**
	 * Removes the attribute of the given name, if there is one.
	 */
	public void removeAttribute(String name) {
		// A new array is built rather than the old one changed, so holders of the array from
		// getAttributes keep their view.
		List<MBeanAttributeInfo> list = new ArrayList<MBeanAttributeInfo>(attributes.length);
		for (int i = 0; i < attributes.length; i++) {
			if (!attributes[i].getName().equals(name)) {
				list.add(attributes[i]);
			}
		}
		// Every attribute of the name is dropped; when none matched the array is left as it is.
		if (list.size() != attributes.length) {
			attributes = list.toArray(new MBeanAttributeInfo[list.size()]);
		}
	}

	public MBeanOperationInfo[] getOperations() {
		return operations;
	}

	/**
	 * Returns the info of the first operation of the given name, or null if there is none.
	 */
	public MBeanOperationInfo getOperation(String name) {
		// The first match is returned, so of operations sharing a name only the first is found
		// here.
		for (int i = 0; i < operations.length; i++) {
			if (operations[i].getName().equals(name)) {
				return operations[i];
			}
		}
		return null;
	}

	/**
	 * The class names of the MBean classes this description inherits from, nearest first.
	 */
	public Set<String> getParentClasses() {
		// The set itself is returned, so changes go into this info.
		return parentClasses;
	}

	public void addParentClass(String className) {
		parentClasses.add(className);
	}

	/**
	 * The business rules that apply to the MBean, an empty array for none.
	 */
	public BusinessRuleDefinition[] getBusinessRuleDefinitions() {
		return businessRuleDefinitions;
	}

	public void setBusinessRuleDefinitions(BusinessRuleDefinition[] businessRuleDefinitions) {
		this.businessRuleDefinitions = businessRuleDefinitions;
	}

	public Set<String> getFeatureKeys() {
		return featureKeys;
	}

	public boolean hasFeatureKeys() {
		return !featureKeys.isEmpty();
	}

	/**
	 * Returns false when the key was already present.
	 */
	public boolean addFeatureKey(String featureKey) {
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
	 * Returns a mutable copy of this info, holding mutable copies of the attribute infos.
	 */
	public Object clone() {
		try {
			// super.clone copies fields shallowly; the attribute and operation arrays and both
			// sets are replaced below so the copy does not share them.
			MBeanInfo copy = (MBeanInfo) super.clone();
			copy.attributes = new MBeanAttributeInfo[attributes.length];
			for (int i = 0; i < attributes.length; i++) {
				// Each attribute info is cloned too, so changing one on the copy leaves the shared
				// info alone.
				copy.attributes[i] = (MBeanAttributeInfo) attributes[i].clone();
			}
			// Only the array is copied; the operation infos in it are shared with this info.
			copy.operations = operations.clone();
			copy.parentClasses = new LinkedHashSet<String>(parentClasses);
			copy.featureKeys = new LinkedHashSet<String>(featureKeys);
			copy.mutable = true;
			return copy;
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable.
			throw new InternalError(e.toString());
		}
	}

	public String toString() {
		return "MBeanInfo[className=" + className + ",attributes=" + attributes.length
				+ ",operations=" + operations.length + "]";
	}
}
