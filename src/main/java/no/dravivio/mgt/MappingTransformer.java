package no.dravivio.mgt;

import java.util.Map;

/**
 * Transforms the attributes given to a resource for a managed object, e.g. to fill in or
 * convert attributes before a row is added. A transformer is named in a resource's mapping file
 * and made by its class name; the mapping's transformer entries tell what it applies to.
 */
public interface MappingTransformer {

	/**
	 * Makes an entry of this transformer for an attribute of a bean mapping.
	 *
	 * @param attribute the attribute the entry is for
	 * @param fields the settings of the entry in the mapping file, by name
	 * @return the entry
	 */
	public MappingTransformerEntry createEntry(String attribute, Map<String, String> fields);

	/**
	 * Transforms the attributes as the entry says.
	 *
	 * @param entry an entry made by this transformer
	 * @param attributes the attributes to transform
	 * @return the transformed attributes
	 */
	public AttributeList transform(MappingTransformerEntry entry, AttributeList attributes);
}
