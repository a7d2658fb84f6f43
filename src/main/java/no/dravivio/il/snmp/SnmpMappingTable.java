/*
 * Holds SNMP bean mappings keyed by bean classname with an optional context prefix. It routes
 * attribute reads, writes, OID lookups and row operations to the MappingEntry or
 * OperationMappingEntry of the matching mapping. Mappings are added during initialization through
 * addMapping, which merges entries when a key repeats. The first getBeanMapping call after
 * initialization links each referenced mapping to the complex table or scalar attribute that
 * contains it; this runs once, until clear resets the flag. Row additions pass their attributes
 * through the mapping's transformer chain before the AddRow operation is invoked.
 */
package no.dravivio.il.snmp;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import no.dravivio.common.Logger;
import no.dravivio.common.config.ConfigContainerImpl;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.il.snmp.strategy.ComplexScalarTypeEntry;
import no.dravivio.il.snmp.strategy.ComplexTableEntry;
import no.dravivio.il.snmp.xml.SNMPInheritanceResolver;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributeNotFoundException;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.InstanceNotFoundException;
import no.dravivio.mgt.InvalidAttributeValueException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MappingTransformer;
import no.dravivio.mgt.MappingTransformerEntry;

public class SnmpMappingTable extends ConfigContainerImpl<SnmpBeanMapping> {

    private static Logger log = Logger.getLogger();

	/**
	 * True once resolveContainmentAssociations has run; clear sets it back so that a reloaded
	 * table is resolved again.
	 */
	private boolean containmentResolved = false;

	/**
	 * A mapping that extends others (mbean "extends") takes their entries.
	 */
	public SnmpMappingTable() {
		super();
		setEntityResolver(new SNMPInheritanceResolver());
	}

    public SnmpBeanMapping getBeanMapping(String beanClassname) {
    	SnmpBeanMapping result = get(beanClassname);
    	// Resolution waits until initialization has finished because it needs every mapping
    	// present; whichever lookup comes first after that performs it.
    	if (!containmentResolved && ! isInitializing()) {
    		resolveContainmentAssociations();
    	}
    	return result;
    }

	public void clear() {
		super.clear();
		containmentResolved = false;
	}

	@SuppressWarnings("unchecked")
	public Object get(MOID bean, String attribute, boolean supressError, SnmpAdapter adapter) {
        // The key is the MOID context followed by its classname, matching the prefixed keys that
        // addMapping stores. A missing mapping or attribute entry throws EnvironmentException
        // here, whereas getOID and getValueOrOid return null.
        SnmpBeanMapping beanMapping = getBeanMapping(bean.getContext() + bean.getClassname());
        if (beanMapping != null) {
            MappingEntry entry = beanMapping.getAttributeEntry(attribute);
            if (entry != null) {
                return entry.get(bean, attribute, supressError, adapter);
            }else {
            	throw new EnvironmentException("No entry found for " + bean.getContext()+attribute + " [" + bean.getClassname()+"]");
            }
        } else {
        	throw new EnvironmentException("No beanMapping found for " + bean.getClassname()+ " (" + attribute + ")");
        }
	}

    @SuppressWarnings("unchecked")
	public String getOID(MOID bean, String attribute, boolean supressError, SnmpAdapter adapter) {
        SnmpBeanMapping beanMapping = getBeanMapping(bean.getContext() + bean.getClassname());
        if (beanMapping != null) {
            MappingEntry entry = beanMapping.getAttributeEntry(attribute);
            if (entry != null) {
                return entry.getOID(bean, attribute, supressError, adapter);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
	public ValueOrOid getValueOrOid(MOID bean, String attribute, boolean supressError, SnmpAdapter adapter) {
        // Uses get directly rather than getBeanMapping, so this lookup does not trigger
        // containment resolution.
        SnmpBeanMapping beanMapping = get(bean.getContext() + bean.getClassname());
        if (beanMapping != null) {
            MappingEntry entry = beanMapping.getAttributeEntry(attribute);
            if (entry != null) {
                return entry.getValueOrOid(bean, attribute, supressError, adapter);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
	public void set(MOID bean, String attribute, SnmpAdapter adapter, Object value, boolean supressError, Object context) throws AttributeOperationException {
        // An unknown bean mapping makes this a no-op, but an unknown attribute in a known mapping
        // is logged and thrown.
        SnmpBeanMapping beanMapping = getBeanMapping(bean.getContext() + bean.getClassname());
        if (beanMapping != null) {
            MappingEntry entry = beanMapping.getAttributeEntry(attribute);
            if (entry != null) {
                entry.set(bean, attribute, adapter, value, supressError, context);
            } else {
                String msg = "No mapping found for " + bean.getClassname() + ":" + bean.getContext() + attribute;
                log.error(msg);
                throw new EnvironmentException(msg);
            }
        }
    }

    @Deprecated
    public void addEntry(MappingEntry entry) {
    	throw new RuntimeException("addEntry");
    }

    // Bean classnames are prefixed with their context
    @SuppressWarnings("unchecked")
	public void addMapping(String ctx, SnmpBeanMapping beanMapping) {
    	// A null context gives no prefix; otherwise the context is wrapped in angle brackets, so
    	// ctx "a" with class Port gives the key <a>Port.
    	if (ctx == null) {
    		ctx = "";
    	}
    	else {
    		ctx = "<" + ctx + ">";
    	}
       String beanClassname = ctx + beanMapping.getBeanClassname();
       // When the key already exists, the new mapping is merged into the stored one. Attribute
       // keys already present keep their first entry and are logged, and only new keys are copied.
       if (!containsKey(beanClassname)) {
          	add(beanClassname, beanMapping);
        }
        else {
            SnmpBeanMapping sbm = getBeanMapping(beanClassname);
           	Set<String> keys = beanMapping.keySet();
          	Iterator<String> iter = keys.iterator();
           	while (iter.hasNext()) {
               	String key = iter.next();
                if (sbm.get(key) != null) {
                	log.error(sbm.getBeanClassname() + ":" + key.toString() + " already exists.");
                }
                else {
                  	sbm.put(key, beanMapping.get(key));
                }
            }

            // Operations are compared by context plus operation name, the same form used when
            // looking them up; duplicates are logged and skipped.
            Collection<OperationMappingEntry> ops = beanMapping.getOpEntries();
            if (ops != null) {
               	Iterator<OperationMappingEntry> iter1 = ops.iterator();
            	while (iter1.hasNext()) {
                	OperationMappingEntry op = iter1.next();
                	String context = op.getContext();
                	String key = op.getOperationName();
                	if (context != null) {
                		key = context + key;
                	}
                	if (sbm.getOperationEntry(key) != null) {
                		log.error(sbm.getBeanClassname() + ":" + key + " already exists");
                	}
                	else {
                		sbm.addEntry(op);
                	}
                }
            }
        }
    }

    /**
     * Sets the containing attribute of every mapping that is referenced by a
     * complex table or complex scalar entry.
     * Needs to be run after all mappings have been added to the mapping table
     *
     */
    public synchronized void resolveContainmentAssociations() {
    	// Each ComplexTableEntry or ComplexScalarTypeEntry names a target class. The target
    	// mapping takes the first such attribute met as its containing attribute, and later
    	// references are only logged at debug level. The method is synchronized, so concurrent
    	// first lookups do not resolve twice.
    	if (!containmentResolved) {
    		Iterator<SnmpBeanMapping> mappings   = values().iterator();
    		while (mappings.hasNext()) {
    			SnmpBeanMapping beanMapping      = mappings.next();
    			Iterator<MappingEntry> atts      = beanMapping.getAttEntries().iterator();
    			while (atts.hasNext()) {
    				MappingEntry att             = atts.next();
    				String targetBeanClassname   = null;
    				if (att instanceof ComplexTableEntry) {
    					targetBeanClassname      = ((ComplexTableEntry) att).getClassName();
    				}
    				else if (att instanceof ComplexScalarTypeEntry) {
    					targetBeanClassname      = ((ComplexScalarTypeEntry) att).getClassName();
    				}
    				if (targetBeanClassname != null) {
    					if (att.getContext() != null) {
    						// The attribute's context, when set, prefixes the target name so that
    						// the lookup uses the same key form as addMapping.
    						targetBeanClassname = att.getContext() + targetBeanClassname;    					}
    					SnmpBeanMapping targetBeanMapping = get(targetBeanClassname);
    					if (targetBeanMapping == null) {
    						log.warn("Could not find mapping for " + targetBeanClassname + ", referenced by " + beanMapping.getBeanClassname());
    					}
    					else {
    						if (targetBeanMapping.getContainingAttribute() == null) {
    							targetBeanMapping.setContainingAttribute(att);
    						}
    						else {
    							if (log.isDebugEnabled()) {
        							log.debug("Tried setting containing att. twice in " + targetBeanMapping.getBeanClassname());
    							}
    						}
    					}
    				}
    			}

    		}
    		// Set even when some targets were missing, so the warnings appear only once per
    		// resolution.
    		containmentResolved = true;
    	}
    }

    public MOID addRow(MOID tableMoid, AttributeList attributes, SnmpAdapter adapter, String rowClassname)
    throws AttributeNotFoundException, InvalidAttributeValueException {

        // Attributes are transformed before the operation sees them, and the transform uses the
        // row classname without the table context.
        attributes = transform(rowClassname, attributes);

		MOID newRow = null;
        String context = tableMoid.getContext();
		SnmpBeanMapping mapping = getBeanMapping(context + rowClassname);
        String opname = "AddRow";
        // The plain AddRow entry is preferred, and the context-prefixed name is tried only when it
        // is absent. With neither present, null is returned and no row is created.
        OperationMappingEntry entry = mapping.getOperationEntry(opname);
        if (entry == null) {
            if (context != null) {
                entry = mapping.getOperationEntry(context + opname);
            }
        }

		if (entry != null) {
			Object result = entry.invoke(new Object[]{tableMoid, attributes}, adapter);
			newRow = (MOID)result;
		}
		return newRow;
    }

	public void deleteRow(MOID rowMoid, SnmpAdapter adapter, String rowClassname) throws InstanceNotFoundException {
        String context = rowMoid.getContext();
		SnmpBeanMapping mapping = getBeanMapping(context + rowClassname);
        String opname = "DeleteRow";
        // DeleteRow is looked up only by its plain name, and a missing entry throws
        // IllegalArgumentException.
        OperationMappingEntry entry = mapping.getOperationEntry(opname);
		if (entry != null) {
			entry.invoke(new Object[]{rowMoid}, adapter);
		}
        else {
            throw new IllegalArgumentException("Could not find op mapping for " + opname + " in " + rowMoid);
        }
	}


	/**
	 * Applies the mapping's transformers in collection order, each receiving the previous output.
	 * With no mapping or no transformer list, the input list is returned unchanged.
	 */
	public AttributeList transform(String classname, AttributeList attributes) {
		AttributeList transformedAtts = attributes;

		SnmpBeanMapping snmpBm = getBeanMapping(classname);
		if (snmpBm == null || snmpBm.getTransformerEntries() == null) {
			return transformedAtts;
		}
		int transformers = snmpBm.getTransformerEntries().size();
		if (transformers > 0) {
			MappingTransformerEntry[] trans = snmpBm.getTransformerEntries().toArray(new MappingTransformerEntry[transformers]);
			for (int i = 0; i < transformers; i++) {
				MappingTransformer transformer = trans[i].getTransformer();
				transformedAtts = transformer.transform(trans[i], transformedAtts);
			}
		}
		return transformedAtts;
	}
}
