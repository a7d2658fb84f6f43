/*
 * Stores XML-RPC bean mappings in a config container, keyed by context-prefixed bean class name
 * and also by class id. It routes attribute get, set, id, type and value-or-id requests for a
 * managed object to the mapping entry for that attribute, and the entry's strategy does the work.
 * addMapping fills the table and folds repeat registrations into the existing mapping. Lookups use
 * the container's get, with the inheritance resolver installed by the constructor. transform runs
 * a class's configured transformers over an attribute list.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MappingTransformer;
import no.dravivio.mgt.MappingTransformerEntry;

/**
 * Implementation of the MappingTable for the XmlRpcProtocolAdapter
 */
public class XmlRpcMappingTable extends ConfigContainerImpl {
	/**
	 * Logger for this domain.
	 */
	private static Logger log = Logger.getLogger();

	/**
	 * Creates an instance of this class.
	 */
	public XmlRpcMappingTable() {
		super();
		// Each table gets its own resolver instance and therefore its own cache.
		setEntityResolver(new XmlRpcMappingInheritanceResolver());
	}

	/**
	 * Looks up the mapping with get directly, not getBeanMapping, so a missing mapping or
	 * attribute returns null without logging anything.
	 */
	public ValueOrId getValueOrId(MOID bean, String attribute,
			boolean supressError, XmlRpcAdapter adapter) {
		// The key is the object's context followed by its class name. It only matches what
		// addMapping stores when getContext returns the same "<ctx>" bracketed form, or an empty
		// string for no context.
		XmlRpcBeanMapping beanMapping = (XmlRpcBeanMapping) get(bean
				.getContext()
				+ bean.getClassname());

		if (beanMapping != null) {
			XmlRpcMappingEntry entry = beanMapping.getAttributeEntry(attribute);
			if (entry != null) {
				return entry.getValueOrId(bean, attribute, supressError,
						adapter);
			}
		}
		return null;
	}

	/**
	 * A missing mapping is logged by getBeanMapping. A missing attribute entry returns null
	 * silently; getAttributeType behaves the same way.
	 */
	public String getAttributeId(MOID bean, String attribute,
			boolean supressError, XmlRpcAdapter adapter) {
		XmlRpcBeanMapping beanMapping = getBeanMapping(bean.getContext()
				+ bean.getClassname());
		if (beanMapping != null) {
			XmlRpcMappingEntry entry = beanMapping.getAttributeEntry(attribute);
			if (entry != null) {
				return entry.getAttributeId(bean, attribute, supressError,
						adapter);
			}
		}
		return null;
	}

	public String getAttributeType(MOID bean, String attribute) {
		XmlRpcBeanMapping beanMapping = getBeanMapping(bean.getContext()
				+ bean.getClassname());
		if (beanMapping != null) {
			XmlRpcMappingEntry entry = beanMapping.getAttributeEntry(attribute);
			if (entry != null) {
				return entry.getAttributeType();
			}
		}
		return null;
	}

	/**
	 * Returns whatever the entry's strategy yields, or null after logging when either the mapping
	 * or the attribute entry is missing.
	 */
	public Object get(MOID bean, String attribute, boolean supressError,
			XmlRpcAdapter adapter) {
		XmlRpcBeanMapping beanMapping = getBeanMapping(bean.getContext()
				+ bean.getClassname());
		if (beanMapping != null) {
			XmlRpcMappingEntry entry = beanMapping.getAttributeEntry(attribute);
			if (entry != null) {
				return entry.get(bean, attribute, supressError, adapter);
			} else {
				// The dummy exception is thrown and caught only so that the current stack trace is
				// attached to the log entry.
				try {
					throw new Exception("DebugInfo");
				} catch (Exception e) {
					log.error("No entry found for " + bean.getContext()
							+ attribute + " [" + bean.getClassname()
							+ "] in container " + getId(), e);
				}
			}
		} else {
			// getBeanMapping has already logged an error here, so a missing mapping is reported
			// twice: once as an error and once as a warning with a stack trace.
			try {
				throw new Exception("DebugInfo");
			} catch (Exception e) {
				log.warn("No beanMapping found for " + bean.getClassname()
						+ " (" + attribute + ")", e);
			}
		}
		return null;
	}

	/**
	 * No case throws for a missing mapping or attribute entry. A missing mapping is reported only
	 * through getBeanMapping's log, and a missing entry is logged without a stack trace, so the
	 * caller cannot tell that nothing was set.
	 */
	public void set(MOID bean, String attribute, XmlRpcAdapter adapter,
			Object value) throws AttributeOperationException {
		XmlRpcBeanMapping beanMapping = getBeanMapping(bean.getContext()
				+ bean.getClassname());
		if (beanMapping != null) {
			XmlRpcMappingEntry entry = beanMapping.getAttributeEntry(attribute);
			if (entry != null) {
				entry.set(bean, attribute, adapter, value);
			} else {
				log.error("No mapping found for " + bean.getClassname() + ":"
						+ bean.getContext() + attribute);
			}
		}
	}

	/**
	 * Method to retrieve a BeanMapping with a given class name from the mapping
	 * table.
	 * 
	 * @param beanClassname
	 *            the bean class name
	 * @return BeanMapping
	 */
	public XmlRpcBeanMapping getBeanMapping(String beanClassname) {
		// Callers pass the full key, including any "<ctx>" prefix; a bare class name does not find
		// a mapping stored with a context.
		XmlRpcBeanMapping result = (XmlRpcBeanMapping) get(beanClassname);

		if (result != null) {
			return result;
		} else {
			log.error("No beanmapping found for class '" + beanClassname + "'");
			return null;
		}
	}

	public String getClassId(String beanClassname) {
		XmlRpcBeanMapping result = (XmlRpcBeanMapping) get(beanClassname);
		if (result != null) {
			return result.getClassId();
		} else {
			log.error("No beanmapping found for class '" + beanClassname + "'");
			return null;
		}
	}

	/**
	 * Lookup by id works because addMapping also stores each first-registered mapping under its
	 * class id when that id is not empty.
	 */
	public String getClassName(String beanClassId) {
		XmlRpcBeanMapping result = (XmlRpcBeanMapping) get(beanClassId);
		if (result != null) {
			return result.getBeanClassname();
		} else {
			log.error("No beanmapping found for id '" + beanClassId + "'");
			return null;
		}
	}

	/**
	 * Unlike the other lookups, a missing mapping returns null here without logging.
	 */
	public String getTmnId(String beanClassname) {
		XmlRpcBeanMapping result = (XmlRpcBeanMapping) get(beanClassname);
		if (result != null) {
			return result.getTmnId();
		} else {
			return null;
		}
	}

	public String getOidPattern(String beanClassname) {
		XmlRpcBeanMapping result = (XmlRpcBeanMapping) get(beanClassname);

		if (result != null) {
			return result.getOidPattern();
		} else {
			log.error("getOidPattern: No beanmapping found for class '"
					+ beanClassname + "'");
			return null;
		}
	}

	public String getOidNumbers(String beanClassname) {
		XmlRpcBeanMapping result = (XmlRpcBeanMapping) get(beanClassname);

		if (result != null) {
			return result.getOidNumbers();
		} else {
			log.error("getOidNumbers: No beanmapping found for class '"
					+ beanClassname + "'");
			return null;
		}
	}

	/**
	 * Method to add a new BeanMapping to the Mapping Table; in fact the Mapping
	 * object.
	 * 
	 * @param ctx
	 *            the context of the mapping (may be null)
	 * @param beanMapping
	 *            the bean mapping
	 */
	@SuppressWarnings("unchecked")
	public void addMapping(String ctx, XmlRpcBeanMapping beanMapping) {
		// A null context adds no prefix; otherwise the context is wrapped in angle brackets, the
		// same form XmlRpcMappingEntry.setContext uses.
		if (ctx == null) {
			ctx = "";
		} else {
			ctx = "<" + ctx + ">";
		}

		// Example: ctx "net" and class name "Port" give the key "<net>Port"; a null ctx gives just
		// "Port".
		String beanClassname = ctx + beanMapping.getBeanClassname();
		String beanClassId = beanMapping.getClassId();

		// A first registration stores the mapping under its prefixed class name and, when the
		// class id is not empty, under the id too. A repeat registration instead folds its new
		// attributes and operations into the existing mapping and does not register the id again.
		if (!this.containsKey(beanClassname)) {
			add(beanClassname, beanMapping);
			if (!"".equals(beanClassId)) {
				add(beanClassId, beanMapping);
			}
		} else {
			// get the existing bean mapping
			XmlRpcBeanMapping xbm = getBeanMapping(beanClassname);

			// get the bean mapping attributes and add them to xbm one by one;
			// attributes that already exist are kept and an error is logged.
			Set<String> keys = beanMapping.keySet();
			Iterator<String> iter = keys.iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// Existing attributes win: a duplicate key is logged and the new value is dropped.
				if (xbm.get(key) != null) {
					log.error(xbm.getBeanClassname() + ":" + key.toString()
							+ " already exists.");
				} else {
					xbm.put(key, beanMapping.get(key));
				}
			}

			// do the same thing for the operations.
			Collection<OperationEntry> ops = beanMapping.getOpEntries();
			if (ops != null) {
				OperationEntry op;
				Iterator<OperationEntry> iter1 = ops.iterator();

				while (iter1.hasNext()) {
					op = iter1.next();
					String context = op.getContext();
					String key = op.getOperationName();
					// The lookup key is the context followed by the operation name when a context
					// is set. For example, context "c" and name "reset" give "creset". A key that
					// is already present keeps its existing entry.
					if (context != null) {
						key = context + key;
					}

					if (xbm.getOperationEntry(key) != null) {
						log
								.error(xbm.getBeanClassname() + ":" + key
										+ " already exists");
					} else {
						xbm.addEntry(op);
					}
				}
			}
		}
	}

	/**
	 * Transform the attributes for a class name (transformers are defined by
	 * Transformers in the mapping table)
	 * 
	 * @param classname
	 *            the class name
	 * @param attributes
	 *            attributes to be transformed
	 * @return transformed artribute list (if no transformer was applied return
	 *         the same list)
	 */
	public AttributeList transform(String classname, AttributeList attributes) {
		int transformers;

		// With no mapping or no transformer entries, the input list itself is returned. The class
		// name goes to getBeanMapping unchanged, so it must carry any context prefix, and a
		// missing mapping is logged as an error.
		AttributeList transformedAtts = attributes;
		XmlRpcBeanMapping xbm = getBeanMapping(classname);

		if (xbm != null && xbm.getTransformerEntries() != null) {
			if ((transformers = xbm.getTransformerEntries().size()) > 0) {
				MappingTransformerEntry[] trans = xbm.getTransformerEntries()
						.toArray(new MappingTransformerEntry[transformers]);

				// Transformers run in the iteration order of getTransformerEntries, and each one
				// takes the previous output. For example, entries T1 then T2 give
				// T2(T1(attributes)).
				for (int i = 0; i < transformers; i++) {
					MappingTransformer transformer = trans[i].getTransformer();
					transformedAtts = transformer
							.transform(trans[i], transformedAtts);
				}
			}
		}

		return transformedAtts;
	}
}
