/*
 * Records an OID and rewrites the list of every OID recorded so far into
 * ../res/config/CachedAttrs.xml, one per line, in UTF-8.
 */
package no.dravivio.il.snmp.cache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Hashtable;

import no.dravivio.common.Logger;

public class CacheXMLBuilder {

	private static Hashtable cachedOids = new Hashtable();
	
	public static void main(String oid) {
		
		Writer writer = null;
		
		/* ensures each element occurs only once in list */
		if(!cachedOids.contains(oid)) cachedOids.put(cachedOids.size(),oid);
		
		File cachedVals = new File("../res/config/CachedAttrs.xml");
		if(!cachedVals.exists()){
			try{
				cachedVals.createNewFile();
			}catch(IOException e){
				Logger.getLogger().warn(e);
			}
		}
		
		try {
		    writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("../res/config/CachedAttrs.xml"),"utf-8"));
		    for(int i = 0;i < cachedOids.size();i ++){ 
		    	String valueToWrite = cachedOids.get(i).toString();
		    	writer.write(valueToWrite + "\n");
		    }
		} catch (IOException ex) {
		  ex.printStackTrace();
		} finally {
		   try {writer.close();} catch (Exception e){}
		}
	}
	
}
