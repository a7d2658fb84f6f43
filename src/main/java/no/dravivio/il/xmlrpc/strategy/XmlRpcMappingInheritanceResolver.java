/*
 * Resolves a bean mapping against the parents it names, so that a mapping inherits the header
 * fields, attributes, operations and transformers it does not define itself. resolve takes a key,
 * the entity stored under that key (or null) and the container. With no entity it searches the
 * container's included containers. With an entity it merges that entity with each parent mapping
 * it lists. Hits from included containers are cached until clear or remove is called.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.config.ConfigEntityResolver;
import no.dravivio.mgt.MappingTransformerEntry;

public class XmlRpcMappingInheritanceResolver implements ConfigEntityResolver {
	/**
	 * Logger for this domain.
	 */
	private static Logger log = Logger.getLogger();

	/**
	 * Holds only values found in included containers for a null entity; merged mappings are never
	 * stored here, so they are rebuilt on each call for their key.
	 */
	private Map<Object, Object> cache = Collections
			.synchronizedMap(new HashMap<Object, Object>());

	public void clear() {
		cache.clear();
	}

	public void remove(Object id) {
		cache.remove(id);
	}

	/**
	 * Returns a fresh resolver with its own empty cache, not this instance.
	 */
	public ConfigEntityResolver getInstance() {
		return new XmlRpcMappingInheritanceResolver();
	}

	public Object resolve(Object key, Object ent, ConfigContainerImpl cont) {
		Object result = null;
		if (cache.containsKey(key)) {
			result = cache.get(key);
		} else {
			// With no local entity, the first included container that has the key wins, in
			// iteration order, and the hit is cached. With no hit, the result stays null and
			// nothing is cached.
			if (ent == null) {
				Collection<ConfigContainer> includedContainers = cont
						.getIncluded();

				for (ConfigContainer parent : includedContainers) {
					if ((result = parent.get(key)) != null) {
						cache.put(key, result);
						break;
					}
				}
			} else {
				XmlRpcBeanMapping orgInfo = (XmlRpcBeanMapping) ent;
				List<String> parentClasses = orgInfo.getParents();
				// A mapping with no parents is returned as it is.
				if (parentClasses.isEmpty()) {
					result = ent;
				} else {
					Iterator<String> parentClIter = parentClasses.iterator();
					XmlRpcBeanMapping parentInfo = null;
					while (parentClIter.hasNext()) {
						String parentCl = parentClIter.next();
						XmlRpcBeanMapping nextParentInfo;
						// A parent named "self", or one with the same name as the key, is taken
						// from the included containers instead of this container.
						if ("self".equals(parentCl) || key.equals(parentCl)) {
							Collection<ConfigContainer> includedContainers = cont
									.getIncluded();
							nextParentInfo = null;
							for (ConfigContainer parent : includedContainers) {
								if ((nextParentInfo = (XmlRpcBeanMapping) parent
										.get(key)) != null) {
									break;
								}
							}
						} else {
							nextParentInfo = (XmlRpcBeanMapping) cont
									.get(parentCl);
						}
						// A parent that cannot be found is logged and skipped. If no parent is
						// found, parentInfo stays null and the final merge returns orgInfo
						// unchanged.
						if (nextParentInfo == null) {
							log
									.warn("Unable to find def for " + parentCl
											+ " (referred from " + key
											+ " in " + cont.getId() + ")");
							continue;
						}
						if (parentInfo == null) {
							parentInfo = nextParentInfo;
						} else {
							// Later parents take precedence over earlier ones, since the
							// accumulated result is passed as the fallback.
							parentInfo = merge(nextParentInfo, parentInfo);
						}
					}
					// The mapping's own values override all inherited ones. Example: parents [A,
					// B] both define attribute x, and only B defines y. The result takes x from B
					// unless the mapping defines x itself, and takes y from B.
					result = merge(orgInfo, parentInfo);
				}
			}
		}
		return result;
	}

	/**
	 * Builds a new mapping that takes each header field and map entry from orgInfo where it is
	 * present, and from extInfo otherwise. The operation and transformer maps are new HashMaps, so
	 * neither input's maps are changed. If one side is null, the other is returned as it is.
	 */
	private XmlRpcBeanMapping merge(final XmlRpcBeanMapping orgInfo,
			final XmlRpcBeanMapping extInfo) {
		XmlRpcBeanMapping result;
		if (orgInfo == null) {
			result = extInfo;
		} else if (extInfo == null) {
			result = orgInfo;
		} else {
			result = new XmlRpcBeanMapping(choose(orgInfo.getBeanClassname(),
					extInfo.getBeanClassname()), choose(orgInfo.getClassId(),
					extInfo.getClassId()), choose(orgInfo.getTmnId(), extInfo
					.getTmnId()), choose(orgInfo.getOidPattern(), extInfo
					.getOidPattern()), choose(orgInfo.getOidNumbers(), extInfo
					.getOidNumbers()), choose(orgInfo.getContext(), extInfo
					.getContext()));
			// Attributes of the first argument are put last and overwrite those of the second on
			// equal keys.
			result.putAll(extInfo);
			result.putAll(orgInfo);
			Map<String, OperationEntry> operations = new HashMap<String, OperationEntry>(
					extInfo.getOperationsMap());
			operations.putAll(orgInfo.getOperationsMap());
			result.setOperationsMap(operations);
			Map<String, MappingTransformerEntry> transformers = new HashMap<String, MappingTransformerEntry>(
					extInfo.getTransformersMap());
			transformers.putAll(orgInfo.getTransformersMap());
			result.setTransformersMap(transformers);
		}
		return result;
	}

	/**
	 * Treats null and the empty string as unset. For example, choose("", "P") gives "P", while
	 * choose("Q", "P") gives "Q".
	 */
	private static final String choose(final String org,
			final String alternative) {
		if (org == null || "".equals(org)) {
			return alternative;
		} else {
			return org;
		}
	}

}
