/*
 * Computes read-only attribute values from the MOID itself instead of fetching them remotely.
 * createEntry reads oidFormat and className from the configuration and checks that the class has a
 * public String constructor. get derives a string from the object id, which is either its index
 * part, a fixed argument or the output of index mappers, and passes that string to the
 * constructor. set always throws, and getAttributeId gives null.
 */
package no.dravivio.il.xmlrpc.strategy;

import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import no.dravivio.common.Logger;
import no.dravivio.il.xmlrpc.XmlRpcAdapter;
import no.dravivio.il.xmlrpc.strategy.idx.IndexBuilder;
import no.dravivio.il.xmlrpc.strategy.idx.IndexMapper;
import no.dravivio.mgt.AttributeOperationException;
import no.dravivio.mgt.MOID;

public class ValueStrategy extends AbstractXmlRpcMappingStrategy {
		
		static Logger log = Logger.getLogger("mgt.snmp.MappingStrategy");
		
		public ValueStrategy() {
			super();
		}

		/* (non-Javadoc)
		* @see no.dravivio.il.xmlrpc.strategy.AbstractXmlRpcMappingStrategy#getAttributeId(no.dravivio.mgt.MOID, java.lang.String, no.dravivio.il.xmlrpc.strategy.XmlRpcMappingEntry, boolean, no.dravivio.il.xmlrpc.XmlRpcAdapter)
		*/
		public String getAttributeId(MOID mbean, String attribute, XmlRpcMappingEntry entry,
				boolean supressError, XmlRpcAdapter adapter) {
			return null;
		}

		/* (non-Javadoc)
		* @see no.dravivio.il.xmlrpc.strategy.AbstractXmlRpcMappingStrategy#createEntry(java.lang.String, java.lang.String, java.util.Map)
		*/

		public XmlRpcMappingEntry createEntry(String mbean, String attribute,
				Map fields) {
			String argument = null;
			ValueEntry entry = null;
			String className = null;
			Constructor constructor = null;
			// The field values must be Hashtables; a missing oidFormat, className or usable
			// constructor logs an error and returns null instead of an entry.
			Hashtable values = (Hashtable)fields.get("oidFormat");
			if(values != null) {
				argument = (String)values.get("value");
			} else {
				log.error("ValueStrategy: oidFormat not defined for "+mbean+"."+attribute);
				return null;
			}
			values = (Hashtable)fields.get("className");
			if(values != null) {
				className = (String)values.get("value");
				if (className == null) {
					log.error("ValueStrategy: value not defined for classNAme in "+mbean+"."+attribute);
					return null;
				}
				constructor = isSupported(className);
				if (constructor == null) { //log an error if the class is not supported
					log.error("ValueStrategy: the class "+ className +" is not supported");
					return null;
				}

			} else {
				log.error("ValueStrategy: class not defined for "+mbean+"."+attribute);
				return null;
			}
			entry = new ValueEntry(attribute, argument, className, constructor, this);
			return entry;
		}
		
		/**
		 * Splits a dotted index into ints; a token that is not a number becomes 0, e.g. "1.2.x"
		 * gives [1, 2, 0].
		 */
		private static int[] getIntegers(String parentIndex){
		    StringTokenizer tokenizer = new StringTokenizer(parentIndex,".");
		    int[] retval = new int[tokenizer.countTokens()];
		    for (int i=0;i<retval.length;i++){
		    	try{
		    		retval[i]=Integer.parseInt(tokenizer.nextToken());
		    	}catch(NumberFormatException nFe){
		    		retval[i]=0;
		    	}
		    }
		    return retval;
		}


		/* (non-Javadoc)
		* @see no.dravivio.il.xmlrpc.strategy.AbstractXmlRpcMappingStrategy#get(no.dravivio.mgt.MOID, java.lang.String, no.dravivio.il.xmlrpc.strategy.XmlRpcMappingEntry, boolean, no.dravivio.il.xmlrpc.XmlRpcAdapter)
		*/
		public Object get(MOID moid, String attribute, XmlRpcMappingEntry entry, boolean supressError, XmlRpcAdapter adapter) {
			ValueEntry vEntry = (ValueEntry)entry;
			//Return the value of the index part of the object id.
			String oid = moid.getObjectId().toString();
			int index = oid.indexOf(':');
			if (index != -1) {
				oid = oid.substring(index + 1);
			}
			if (vEntry.getArgument() != null) {
				String arg = vEntry.getArgument();
				// An argument starting with "{" is a mapper template; any other argument is used
				// literally as the value text.
				if (arg.startsWith("{")) {
					IndexMapper[] mappers = null;
					mappers = IndexBuilder.getMappers(arg);
					// Mappers work on the full index, so the object id is read again; if
					// IndexBuilder gives null, the error is logged and the whole object id string,
					// prefix included, is used.
					oid = moid.getObjectId().toString();
					if (mappers == null) {
						log.error("ValueStrategy: unable to create mappers: '" + arg +  "'");
					} else {
						StringBuffer newOid = new StringBuffer();
						// Every mapper appends to newOid from the same integer array, with a dot
						// between mapper outputs but none after the last.
						int[] integers = getIntegers(oid.substring(oid.indexOf(":") + 1));
						for (int i=0; i<mappers.length; i++) {
							mappers[i].map(integers, newOid, adapter);
							if (i< mappers.length - 1) {
								newOid.append(".");
							}
						}
						oid = newOid.toString();
					}
				} else {
					oid = arg;
				}
			}
			if (oid == null) {
				log.error("Index part of oid is null. Could not resolve value");
				return null;
			}
			Constructor con = vEntry.getConstructor();
			Object result = null;
			if (con != null) {
				try {
					// A failing constructor is logged and null is returned, so no exception
					// reaches the caller.
					result =  con.newInstance(oid);
				} catch (Exception e) {
					log.error("Failed creating instance of "+vEntry.getClassName() + " with "+oid+" as param");
				}
			} else {
				log.error("ValueStrategy do not support class:" +vEntry.getClassName());
			}
			return result;
		}
		
		/* (non-Javadoc)
		* @see no.dravivio.il.xmlrpc.strategy.AbstractXmlRpcMappingStrategy#set(no.dravivio.mgt.MOID, java.lang.String, no.dravivio.il.xmlrpc.strategy.XmlRpcMappingEntry, no.dravivio.il.xmlrpc.XmlRpcAdapter, java.lang.Object)
		*/
		public void set(MOID moid, String attribute, XmlRpcMappingEntry entry,
				XmlRpcAdapter adapter, Object value) throws AttributeOperationException {
			throw new AttributeOperationException("ValueStrategy:set is not supported for attribute:" + attribute + " in MOID:" + moid);
		}

		
		/**
		* @return the constructor of the class if supported 
		*/
		public Constructor isSupported(String className) {
			// Any failure, such as an unknown class or no public String constructor, is swallowed
			// and gives null.
			Constructor constructor = null;
			try {
				Class clazz = Class.forName(className);
				constructor = clazz.getConstructor(new Class[]{String.class});
			} catch (Exception e){
			}
			return constructor;
		}
		
}
