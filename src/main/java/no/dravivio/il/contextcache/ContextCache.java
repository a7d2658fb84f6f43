/*
 * Serves attribute and instance reads for one management context from an in-memory copy loaded
 * through an XmlRpcAdapter. Classes it cannot list are read from that adapter instead. The classes
 * to load are kept in a static Properties set that every instance shares and that is saved to a
 * relative file path. Its keys have the form nmContext--rootClassname--classId. Construction loads
 * each listed class whose key carries this context's prefix; a later read of an unlisted class
 * adds it to the set, rewrites the file and loads it before answering. No read path reloads data
 * that is already loaded.
 */
package no.dravivio.il.contextcache;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.AxxIteratorWrapper;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.config.ConfigContainer;
import no.dravivio.common.config.ConfigManager;
import no.dravivio.common.expr.IWhere;
import no.dravivio.il.axxrpc.batch.XmlBatch;
import no.dravivio.il.axxrpc.batch.XmlBatchGet;
import no.dravivio.il.axxrpc.batch.XmlBatchOp;
import no.dravivio.il.xmlrpc.MOIDFilterWhere;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.XmlRpcOID;
import no.dravivio.il.xmlrpc.XmlRpcWhere;
import no.dravivio.il.xmlrpc.avlf.expr.MFSettings;
import no.dravivio.il.xmlrpc.strategy.XmlRpcBeanMapping;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.context.CacheContextInfo;
import no.dravivio.mgt.query.avlf.AVLFExpression;
import no.dravivio.mgt.query.avlf.AVLFOperator;

public class ContextCache {

    /**
     * Supplies nmContext and the equipment root, which form the key prefix and drive the
     * equipment-type lookup for bean-mapping defaults.
     */
    private CacheContextInfo info;
    /**
     * Used for all loading, for pass-thru classes and for any batch that is not purely GETs.
     */
    private XmlRpcAdapter source;
    
    /**
     * Maps class id to instance OID to attribute map. An instance is entered with a null map as
     * soon as it is listed, and the map is filled only when its attribute fetch succeeds, so a
     * listed instance may have null attributes.
     */
    private Map<String, Map<XmlRpcOID, Map<String, Object>>> cache = new HashMap<String, Map<XmlRpcOID,Map<String, Object>>>();
    /**
     * Classes whose instance listing failed with anything other than the scalar-class error; every
     * read for them bypasses the cache and goes to source. Entries are never removed.
     */
    private Set<String> passThruClasses = new HashSet<String>(); 
    /**
     * Shared by every ContextCache in the JVM and only grows; values are always empty strings,
     * only keys matter.
     */
    private static Properties cachableClasses;    	

	private static Logger log = Logger.getLogger();
	
	private static final String PROP_LOC = "../res/config/ContextCache.properties";
	/**
	 * Default component for a 'ba' pattern part when parseOID gets no oidNumbers.
	 */
	private static final String DEFAULT_BYTE_ARRAY = "000000000000";

	static {
	    // keys() is overridden to hand out keys in sorted order; if copying or sorting throws, the
	    // superclass enumeration is returned instead.
	    cachableClasses = new Properties() {
	    private static final long serialVersionUID = 6419000647027832764L;

	    public synchronized Enumeration<Object> keys() {
                Enumeration<Object> e = super.keys();
                try {
                    Vector v = new Vector();
                    if (e != null) {
                        while (e.hasMoreElements()) {
                            v.add(e.nextElement());
                        }
                    }
                    Collections.sort(v);
                    return v.elements();
               } catch (Exception err) {
                   return e;
                }
             }
	    };
	    // The path is relative to the working directory. A missing file only logs at debug level
	    // and leaves the set empty, so nothing loads until classes are requested.
	    try {
	        cachableClasses.load(new FileInputStream(PROP_LOC));
	    } catch (FileNotFoundException fnfe) {
	        if (log.isDebugEnabled()) {
	            log.debug("ContextCache.properties not found. First run?", fnfe);
	        }
	    } catch (IOException e){
	        log.warn("ContextCache.properties not read due to IOException", e);
	    }
	}
	
	/**
	 * Loading runs synchronously here: one listing round trip per matching class plus one combined
	 * attribute batch.
	 */
	public ContextCache(CacheContextInfo info, XmlRpcAdapter source) {
	    if (log.isDebugEnabled()) {
	        log.debug("ContextCache instantiated");
	    }
		this.info = info;
		this.source = source;
		fill();
	}

	/**
	 * Passes every key in the shared set, including other contexts' keys, which fetchFromSource
	 * skips.
	 */
	private void fill() {
	    if (log.isDebugEnabled()) {
	        log.debug("Filling");
	    }
		//check with persistent store of cachable classes which classes are cachable
		//or should be cached, cache them (call the source for values)
	    fetchFromSource(cachableClasses.keySet().iterator());
       if (log.isDebugEnabled()) {
            log.debug("Filled");
       }
	}
	
	/**
	 * Registers one instance in the cache and queues its attribute request into the shared batch
	 * without executing it.
	 */
	private void storeInstance(XmlRpcOID oid, ConfigContainer config, XmlBatch attributesBatch) {
 		Map<XmlRpcOID, Map<String, Object>> instances = cache.get(oid.getClassId()); 
		if (instances == null) {
			instances = new HashMap<XmlRpcOID, Map<String,Object>>(); 
			cache.put(oid.getClassId(), instances);
		}
		// The null placeholder makes getInstances list the instance even if its attribute fetch
		// later fails.
		instances.put(oid, null);
		
		//if oidPattern or oidNumbers is empty, take it from the bean mapping in config
		String oidPattern = oid.getOidPattern();
		// An empty pattern or numbers falls back to the class's bean mapping; with no config they
		// stay as given. This expects config to hold an XmlRpcBeanMapping for the class id.
		if (config != null && (oidPattern == null || oidPattern.length() == 0)) {
			oidPattern = ((XmlRpcBeanMapping)config.get(oid.getClassId())).getOidPattern();
		}
		String oidNumbers = oid.getOidNumbers();
		if (config != null && (oidNumbers == null || oidNumbers.length() == 0)) {
			oidNumbers = ((XmlRpcBeanMapping)config.get(oid.getClassId())).getOidNumbers();
		}
        attributesBatch.getAttributes(oid.getClassId(), oid.getObjectId(), oidPattern, oidNumbers);
	}

	private void fetchFromSource(Iterator<? extends Object> what) {
	    
	    // For nmContext 'ctx' and root class 'Node' the prefix is 'ctx--Node'; a key
	    // 'ctx--Node--Port' then yields class id 'Port' below.
	    String keyType = info.getNmContext() + "--" + info.getEqroot().getClassname();
	    //batch for all classes + oids	    
	    XmlBatch attributesBatch = new XmlBatch();
	    long startTime = System.currentTimeMillis();
	    
	    // Stays null if the lookup fails; instances are still stored, just without bean-mapping
	    // defaults.
	    ConfigContainer config = null;
	    try {
	        ManagementServer ms = (ManagementServer)ServiceLocator.getInstance().lookup("ManagementServer",true);
            String eqtype = ms.getEquipmentType(info.getEqroot().getResourceId());
            config = ConfigManager.Default.lookup().getContainer("xmlrpc", eqtype, false);
        } catch (Exception e) {
            log.warn("Could not get config container 'xmlrpc' for " + info.getEqroot() + ". Cache may be incomplete.", e);
        }
	    
        Iterator<? extends Object> it = what;
	    
		while (it.hasNext()) {
			XmlBatch instanceBatch = new XmlBatch();
			String key = (String)it.next();
			// Matches the prefix with startsWith; the class id is whatever follows the last '--'.
			if (key.startsWith(keyType)) {
				String classId = key.substring(key.lastIndexOf("--") + 2);
				//get instances of class
				instanceBatch.getMany(classId, null, null, null, null);
	        	// Each class is listed in its own round trip, before any attributes are requested.
	        	XmlBatch instanceResult = source.executeBatch(instanceBatch);
	        	
		        List<XmlBatchOp> instanceReqs = instanceResult.getBatchList();
		        for (XmlBatchOp operation : instanceReqs) {
		        	if (!operation.hasError()) {
		        		List<XmlRpcOID> res = (List<XmlRpcOID>)operation.getResult();
		        		if (res != null) {
		        			for (Iterator it2 = res.iterator(); it2.hasNext();) {
		        				XmlRpcOID oid = (XmlRpcOID)it2.next();
		        				storeInstance(oid, config, attributesBatch);
		        			}
		        			if (log.isDebugEnabled()) {
		        			    log.debug("Class: " + operation.getClazzId() + " Stored " + res.size() + " instances");
		        			}
		        		} else {
		        		    if (log.isDebugEnabled()) {
		        		        log.debug("Class: " + operation.getClazzId() + " Batch operation returned nothing: " + operation);
		        		    }
		        		}
		        	} else { //has errors
		        		// An error whose text mentions 'scalar class' is kept as a single
		        		// instance. A class id such as 'Sys:0' splits into class 'Sys' and object
		        		// id '0'; without a colon the object id is empty, the key getAttributes
		        		// falls back to for scalars.
		        		if (operation.getResult() != null && operation.getResult().toString().indexOf("scalar class") > -1) {
		        		    if (log.isDebugEnabled()) {
		        		        log.debug("Found scalar class. Adding it anyway. Class id was " + classId);
		        		    }
		        		    String clazzId = operation.getClazzId();
		        		    String coid = "";
		        		    if (clazzId != null && clazzId.indexOf(":") > -1) {
		        		    	String[] c = clazzId.split(":");
		        		    	clazzId = c[0];
		        		    	coid = c[1];
		        		    }
		        		    XmlRpcOID oid = new XmlRpcOID(clazzId, coid, null, null);
		        		    storeInstance(oid, config, attributesBatch);
		        		} else { 
			        		if (log.isDebugEnabled()) {
			        		    log.debug("Exception returned from NE, will be fetching class " + operation.getClazzId() + " from source: " + operation.getResult().toString());
			        		}
	        				// Any other listing error makes the class pass-thru for the life of
	        				// this object.
	        				passThruClasses.add(operation.getClazzId());
		        		}
		        	}
		        }
			}
		}
		// Runs once even when no key matched, in which case the batch is empty.
		XmlBatch attributesResult = source.executeBatch(attributesBatch);
        List<XmlBatchOp> reqs = attributesResult.getBatchList();
        int stored = 0;
        int errors = 0;
        int warnings = 0;
 
        for (XmlBatchOp operation : reqs) {
        	if (!operation.hasError()) {
 	            HashMap<String, Object> attRes = (HashMap)operation.getResult();
	            stored++;
 	            // The class map exists because storeInstance created it when queuing this request.
 	            // The key is rebuilt from the op's class and object id with no pattern or numbers.
 	            Map<XmlRpcOID, Map<String, Object>> instances = cache.get(operation.getClazzId());
 	            instances.put(new XmlRpcOID(operation.getClazzId(), operation.getOid(), null, null), attRes);
        	} else {
        	    log.error("Batch operation had error: " + operation.getOid() + " said " + operation.getResult());
        	    errors++;
        	}
        	if (operation.hasWarning()) {
        	    warnings++;
        	}
        }
       	if (log.isDebugEnabled()) {
    		// The duration is whole seconds, so runs under a second report 0.
    		log.debug("Batch executed and stored with " + stored + " stored values, " + errors + " errors and " + warnings + " warnings in " + ((System.currentTimeMillis()-startTime)/1000) + " s");
    	}
	}

	/**
	 * Builds keys in the same nmContext--rootClassname--classId form that fetchFromSource parses.
	 */
	private String generatePropertyKey(String clazzId) {
	    return info.getNmContext() + "--" + info.getEqroot().getClassname().toString()
		+ "--" + clazzId;
	}
	
	/**
	 * Adds the key and rewrites the whole file with every context's keys, then loads only this
	 * class. A failed write just logs, so the class is still cached in memory.
	 */
	private void addCachable(String id) {
	    //adds a cachable class to the property file of which classes are cachable
	    //and then fetches it from source
	    cachableClasses.put(generatePropertyKey(id), "");
	    
	    try {
            if (log.isDebugEnabled()) {
                log.debug("Adding cachable class " + id);
            }
	        cachableClasses.store(new FileOutputStream(PROP_LOC), null);
        } catch (FileNotFoundException e) {
            log.warn("Could not store cache properties", e);
        } catch (IOException e) {
            log.warn("Could not store cache properties", e);
        }
	    
	    // A single-key iterator; the key always passes the prefix check, since it is built from
	    // the same prefix.
	    fetchFromSource(Arrays.asList(generatePropertyKey(id)).iterator());
	}
	
	/**
	 * Returns whether the class was already listed, but callers use it only for its side effect:
	 * the first read of an unlisted class loads it before the lookup.
	 */
	private boolean isCached(String clazzId) {
	    //checks if clazz is in cachable classes
		boolean res = cachableClasses.containsKey(generatePropertyKey(clazzId)); 
		if (!res) {
		    addCachable(clazzId);
		}
		return res;
	}
	
	/**
	 * All or nothing: an empty or all-GET batch is answered from the cache, and anything else goes
	 * whole to source.
	 */
	public XmlBatch executebatch(XmlBatch batch) {
	    XmlBatch res = null;
	    if (isGetOnlyBatch(batch)) {
	        res = new XmlBatch();
	        Iterator<XmlBatchOp> it = batch.iterator();
	        while (it.hasNext()) {
	            // The cast relies on isGetOnlyBatch having confirmed every op is a GET. The
	            // incoming op objects are reused, with results set in place and added to the new
	            // batch.
	            XmlBatchGet op = (XmlBatchGet)it.next();
	           
	            // Errors are suppressed. The attribute list only matters if the class is
	            // pass-thru; a cached class returns its full attribute map.
	            Map batchRes = getAttributes(op.getClazzId(), 
	                    op.getOid(), op.getOidPattern(), op.getOidNumbers(), 
	                    op.getAttributeList(),true);
	            
	            op.setResult(batchRes);
	            res.getBatchList().add(op);
	        }
	    } else {
	        log.error("Non-get-only batch execution deferred to source");
	        res = source.executeBatch(batch);
	    }
		return res;
	}
	
	/**
	 * Stops at the first non-GET op; an empty batch counts as get-only.
	 */
	private boolean isGetOnlyBatch(XmlBatch batch) {
		boolean res = true;
		Iterator<XmlBatchOp> it = batch.iterator();
		while (res && it.hasNext()) {
			XmlBatchOp op = it.next();
			//type 1 is a get operation
			if (op.getType() != XmlBatchOp.GET) res = false;
		}
		return res;
	}
	

    public Map<String, Object> getAttributes(String clazzId, String oid,
            String oidPattern, String oidNumbers) {
        return getAttributes(clazzId, oid, oidPattern, oidNumbers, null, false);
    }

    public Map<String, Object> getAttributes(String clazzId, String oid,
            String oidPattern, String oidNumbers, boolean suppressError) {
        return getAttributes(clazzId, oid, oidPattern,
														oidNumbers, null, suppressError);
    }

	public Map<String, Object> getAttributes(String clazzId, String oid,
			String oidPattern, String oidNumbers, String[] attributes, boolean suppressError) {
		
	    Map<String, Object> res = null;
		
		// Pass-thru classes skip normalization and the cache, and pass all arguments to source
		// unchanged.
		if (!passThruClasses.contains(clazzId)) {
			// Normalizes the requested oid so it matches how instances were keyed during loading.
			String oidStr = parseOID(oid, oidPattern, oidNumbers);
			XmlRpcOID key = new XmlRpcOID(clazzId, oidStr, null, null);
			isCached(clazzId);
			Map<XmlRpcOID, Map<String, Object>> instances = cache.get(clazzId);
			if (instances != null) {
				res = instances.get(key);
				// When the normalized oid equals the class id, tries the entry with an empty
				// object id, which is how fetchFromSource stores scalar classes without a colon.
				if (res == null && oidStr != null && oidStr.equals(clazzId)) {
					//try to fetch for only classId which can happen for scalar classes
					key = new XmlRpcOID(clazzId, "", null, null);
					res = instances.get(key);
				}
			}
		
			if (log.isDebugEnabled()) {
			    log.debug("getAttributes about to return " + res + " for " + clazzId + "/" + oidStr);
			}
		} else {
            log.info("attributes for clazzId=" + clazzId + " fetched from source");
			res = source.getAttributes(clazzId, oid, oidPattern, oidNumbers, attributes, suppressError);
		}
		
		// Never returns null; a miss yields a new empty map, the same as an instance with no
		// attributes.
		return res == null ? new HashMap<String, Object>() : res;
	}

	/**
	 * Rewrites oid to the shape of oidPattern by aligning parts from the right and filling missing
	 * or empty leading parts with defaults. With a null oid or pattern, oid is returned unchanged.
	 */
	private String parseOID(String oid, String oidPattern, String oidNumbers) {
		String res = oid; //default return
		if (oidPattern != null && oid != null) {
			/*
			 * Now, convert oid to correct format using oidPattern.
			 */
			if (oidPattern.indexOf(':') == -1 && oid.indexOf(':') > -1) {
                if (oid.indexOf(':') == oid.length()) {
                    oid = "";
                } else {
                    // When the pattern has no colon, everything up to the first colon in oid is
                    // dropped, so 'Port:3' becomes '3'.
                    oid = oid.substring(oid.indexOf(':') + 1);
                }
			}
			String[] oidParts = oid.split("\\.");
			String[] patternParts = oidPattern.split("\\.");			
			String[] numberParts = null;
            // Without numbers, each 'i' defaults to '0' and each 'ba' to DEFAULT_BYTE_ARRAY;
            // pattern 'i.i' gives defaults 0 and 0.
            if (oidNumbers == null) {
                Vector<String> v = new Vector<String>();
                for (int i=0; i<patternParts.length; i++) {
//                  use oidPattern to find out how deep the matrix is
                    if ("i".equals(patternParts[i])) {
                        v.add("0"); //matrix index starts at 0
                    } else if ("ba".equals(patternParts[i])) {
                        v.add(DEFAULT_BYTE_ARRAY);
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("Unknown oidPattern: " + patternParts[i]+ " in " + oid + "/" + oidPattern + "/" + oidNumbers);
                        }
                        // An unknown pattern part returns the oid as reduced so far, without
                        // padding.
                        return oid;
                    }
                }
                numberParts = v.toArray(new String[0]);
            } else {
            	// Wherever a default is needed, oidNumbers must have at least as many parts as the
            	// pattern.
            	numberParts = oidNumbers.split("\\.");
            }
			res = "";
			// Example: oid '3' and pattern 'i.i' with no numbers. At i=1, oidParts[0] gives '3'.
			// At i=0 the counter is -1, so default '0' is used, giving '0.3'.
			int oidCounter = oidParts.length - 1;
			for (int i=patternParts.length - 1; i > -1; i--) {
				if (oidCounter > -1 && !"".equals(oidParts[oidCounter])) {
					res = oidParts[oidCounter] + (i==patternParts.length - 1 ? "" : "." + res);
				} else {
					res = numberParts[i] + (i==patternParts.length - 1 ? "" : "." + res); 
				}				
				oidCounter--;
			}
		}
		return res;
	}

	
    public AxxIterator getInstances(String clazzId) {
        return getInstances(clazzId, null, null, null, null);
    }
    
    public AxxIterator getInstances(String clazzId, String filter,
			String filterPtrn, String filterNbrs) {
        return getInstances(clazzId, null, filter, filterPtrn, filterNbrs);
    }
	
	/**
	 * Lists instances of a cached class from the loaded keys; pass-thru classes are listed by
	 * source.
	 */
	public AxxIterator getInstances(String clazzId, String contFromOid, String filter,
			String filterPtrn, String filterNbrs) {
		AxxIterator res = null;
		if (!passThruClasses.contains(clazzId)) {
			isCached(clazzId);

			// Continuation and filter arguments are not applied to cached classes: they are logged
			// as an error and all instances are still returned.
			if ((contFromOid != null && contFromOid.length() > 0) ||
				(filter != null && filter.length() > 0) || 
				(filterPtrn != null && filterPtrn.length() > 0) ||
				(filterNbrs != null && filterNbrs.length() > 0)) {
			    log.error("Unexpected parameters in getInstances, parameters: clazzId=" + clazzId + "contFromOid=" + contFromOid + " filter=" + filter + " filterPtrn=" + filterPtrn + " filterNbrs=" + filterNbrs);
			}
			
			Map<XmlRpcOID, Map<String, Object>> instances = cache.get(clazzId);
			if (instances != null) {
				// Iterates the cache's live key set rather than a copy.
				res = new AxxIteratorWrapper(instances.keySet().iterator());
			}
            if (log.isDebugEnabled()) {
                log.debug("getInstances about to return " + (res == null ? "0" : String.valueOf(res.size())) + " instances for clazzId=" + clazzId + " filter=" + filter);
            }
		} else {
		    log.info("instances for clazzId=" + clazzId + " fetched from source");
			res = source.getInstances(clazzId, contFromOid, filter, filterPtrn,
					filterNbrs);
		}
		// Returns the shared empty iterator when the class has no cached instances or source
		// returned null.
		return res == null ? EmptyIterator.getInstance() : res;
	}

    /**
     * Builds one map per matching instance, with the OID under 'Id' plus its attributes unless
     * instancesOnly. Matching uses the where clause's index filter and AVLF expressions.
     */
    public AxxIterator getIterator(String clazzId, String ptrn,
        String numbers, IWhere where, boolean instancesOnly,
        RID rid) {

        AxxIterator res = null;
        if (!passThruClasses.contains(clazzId)) {
            isCached(clazzId);
            
            Map<XmlRpcOID, Map<String, Object>> instances = cache.get(clazzId);
            String idfilter = null;
            Collection<AVLFExpression> avlfs = null;
            if (where instanceof XmlRpcWhere) {
            	if (((XmlRpcWhere)where).getAVLFExpressions().size() > 0) {
            		avlfs = ((XmlRpcWhere)where).getAVLFExpressions();
            	}
                if (((XmlRpcWhere)where).getIndexFilter() != null) {
                    // Turns an index filter into an anchored regex. '.' becomes a literal dot and
                    // '*' one whole part. The trailing group stops filter '1' from matching '12'
                    // while still matching '1' and '1.3'.
                    idfilter = ((XmlRpcWhere)where).getIndexFilter().replace(".", "\\.").replace("*", "[^.]+");
		            if (idfilter.length() > 0) {
		            	idfilter = "^" + idfilter + "(\\D.*|$)";
					}
                }
            } else if (where instanceof MOIDFilterWhere) {
                if (((MOIDFilterWhere)where).getIndexFilter() != null) {
                	idfilter = ((MOIDFilterWhere)where).getIndexFilter().replace(".", "\\.").replace("*", "[^.]+");
                    if (idfilter.length() > 0) {
                    	idfilter = "^" + idfilter + "(\\D.*|$)";
    				}
                }
            } else if (where != null) {
                log.error("Unexpected where type " + where.getClass().getName());
            }
            // A non-empty statement with neither AVLF expressions nor an index filter cannot be
            // applied; it is logged and every instance is returned.
            if ((where != null && where.getStatement() != null 
                && where.getStatement().length() > 0)
            	&& (avlfs == null || avlfs.size() == 0)
            	&& (idfilter == null || idfilter.length() == 0)
            		){
                log.error("Unhandled Where.getStatement was not empty: " + where.getStatement());
            }
            LinkedList<HashMap> l = new LinkedList<HashMap>();
            if (instances != null) {
            	for (Iterator<XmlRpcOID> it = instances.keySet().iterator(); it.hasNext();) {
                    XmlRpcOID m = it.next(); 
                    // The filter is tried against the OID index when present, otherwise against
                    // the object id.
                    if (idfilter == null || 
							((m.getOIDIndex() != null && m.getOIDIndex().matches(idfilter)) || 
							 (m.getOIDIndex() == null && m.getObjectId().matches(idfilter))) ) {
							if (avlfMatch(m, avlfs)) {
								HashMap<String, Object> value = new HashMap<String, Object>();
								value.put("Id", m);
								l.add(value);
								if (!instancesOnly) {
									if (instances.get(m) != null) {
										value.putAll(instances.get(m));
									}
				                }
							}
                    }
               }
               if (log.isDebugEnabled()) {
                   log.debug("getIterator About to return " + l.size() + " of " + instances.size() + " instances of class " + clazzId + " for filter " + idfilter);
               }
           } else {
               if (log.isDebugEnabled()) {
                   log.debug("Instances was null for clazzId=" + clazzId);
               }
           }
           // Iterates a freshly built list, which stays empty when the class has no cached
           // instances.
           res = new AxxIteratorWrapper(l.iterator());
        } else {
            log.info("iterator for clazzId=" + clazzId + " fetched from source");        
            res = source.getIterator(clazzId, ptrn, numbers, where,instancesOnly,rid);
        }
        return res;
    }
    
    /**
     * All operators across all expressions must hold; a missing attribute throws inside the loop,
     * which is logged and makes the instance fail the match.
     */
    private boolean avlfMatch(XmlRpcOID m, Collection<AVLFExpression> avlfs) {
    	boolean res = true;
		if (avlfs != null) {
			try {
				// An instance whose attribute fetch failed has a null map here; the first operator
				// that reads it throws, and the catch below fails the match.
				Map<String, Object> attribs = cache.get(m.getClassId()).get(m);
				for (AVLFExpression exp : avlfs) {
					for (AVLFOperator op : exp.getExpressionSequence()) {
						if (res && op.getOperatorType() == 1) {
							//attribute must equal the value
							if (!attribs.get(op.getIdentifier()).toString().equals(op.getValue().toString())) {
								res = false;
							}
						} else if (res && op.getOperatorType() == 2) {
							//attribute must differ from the value
							if (attribs.get(op.getIdentifier()).toString().equals(op.getValue().toString())) {
								res = false;
							}
						} else if (res && op.getOperatorType() == 10) {
							//attribute must be a reference matching the MFSettings
							MFSettings mfs = (MFSettings)op.getValue();
							if (attribs.get(op.getIdentifier()) instanceof XmlRpcOID) {
								XmlRpcOID attOid = (XmlRpcOID)attribs.get(op.getIdentifier());
								// A referenced OID of another class fails the match; a missing
								// class id in the settings only logs.
								if (res && mfs.getClassId() != null && !mfs.getClassId().equals(attOid.getClassId())) {
									if (log.isDebugEnabled()) log.debug("AVLFOperator.OP_MF: MFSettings.getClassId=" + mfs.getClassId() + " m.getClassId=" + attOid.getClassId() + " res = false");
									res = false;
								} else if (mfs.getClassId() == null) {
									log.error("No class ID in AVLFOperator, unhandled situation");
								}
								if (res && mfs.getIndexFilter() != null) {
									// The index filter must equal the reference's OID index or its
									// object id exactly.
									res = mfs.getIndexFilter().equals(attOid.getOIDIndex()) || mfs.getIndexFilter().equals(attOid.getObjectId());
								}
								if (res && mfs.getIndexPattern() != null) {
									String ip = mfs.getIndexPattern();
									// Example: pattern 'i.ba' becomes
									// '[0-9]+\.([0-9A-Fa-f][0-9A-Fa-f])+'. It only checks the
									// filter's consistency and logs, without changing res.
									ip = ip.replaceAll("i", "[0-9]+").replaceAll("\\.", "\\\\.").replace("ba", "([0-9A-Fa-f][0-9A-Fa-f])+");
									if (mfs.getIndexFilter() != null && !mfs.getIndexFilter().matches(ip)) {
										log.error("AVLFOperator.OP_MF: Unhandled query: IndexPattern/IndexFilter mismatch " + mfs.getIndexFilter() + "/" + mfs.getIndexPattern());
									}
								}
							} else {
								res = false;
							}
						} else if (res && op.getOperatorType() == 12) {
							//attribute must be a reference
							res = attribs.get(op.getIdentifier()) instanceof XmlRpcOID;
						} else if (res && op.getOperatorType() == 11) {
							//attribute must be absent
							res = attribs.get(op.getIdentifier()) == null;
						} else {
						    log.error("Unhandled AVLFOperator type " + op.getOperatorType());
						}
					}
				}
						
			} catch (Exception e) {
				log.error("Failed parsing avlf", e);
				res = false;
			}
		}
		return res;
	}

	/**
	 * Results are keyed by each oid exactly as passed, not normalized, and use the overload that
	 * does not suppress errors.
	 */
	public Map<String, Object> multipleGetAttributes(String clazzId,
			String[] oids, String oidPattern, String oidNumbers) {
		Map<String, Object> res = new HashMap<String, Object>();
		for (String oid : oids) {
		    Map<String, Object> part = getAttributes(clazzId, oid, oidPattern, oidNumbers);
		    if (part != null) {
		    	res.put(oid, part);
		    } else {
		    	res.put(oid, new HashMap<String,Object>());
		    }
		}
		return res;
	}
}
