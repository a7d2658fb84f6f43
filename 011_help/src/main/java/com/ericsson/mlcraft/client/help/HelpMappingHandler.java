package com.ericsson.mlcraft.client.help;

import com.ericsson.mlne.utils.MMUUtil;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.common.msg.EnvironmentException;
import no.dravivio.common.xml.AxxSimpleXmlParser;
import no.dravivio.common.xml.DocHandler;
import no.dravivio.im.AXXCraft;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

import org.mortbay.log.Log;

/**
 * Help mapping handler. The help mapping file contains an XML structure 
 * mapping help ids to help documentation ids and anchors
 */
public class HelpMappingHandler implements DocHandler {

  /**
   * Context key used for entries with no Context element, and the fallback used by lookups.
   */
  private final String ANY_CONTEXT = "*";
  
  private Map < String, Map < String, HelpMappingEntry>> mapping;
  private HelpMappingEntry currentEntry;
  private String currentText;
  
  /**
   * Create.
   *
   * @param fileName the file name
   * @return the help mapping handler
   */
  public static HelpMappingHandler create(String fileName) {
    HelpMappingHandler result = null;
    HelpMappingHandler handler = new HelpMappingHandler();
    try {
      FileReader is = new FileReader(fileName);
      AxxSimpleXmlParser p = new AxxSimpleXmlParser();
      p.parse(handler, is);
      // The reader is left open if parse throws.
      is.close();
      result = handler;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
  
  /**
   * Instantiates a new help mapping handler.
   */
  private HelpMappingHandler() {
  }
  
  /* (non-Javadoc)
   * @see no.dravivio.common.xml.DocHandler#startElement(java.lang.String, java.util.Map)
   */
  public void startElement(String tag, Map < String, String> h) throws Exception {
    if (tag.equals("include")) {
      String fileName = h.get("file");
      try {
        HelpMappingHandler include = create(fileName);
        // Included entries replace whole help-id maps already read, and later entries with the
        // same id replace included ones. If the include fails, create returns null and the
        // resulting exception is logged, not rethrown.
        mapping.putAll(include.getHelpMapping());
      }
      catch(Exception e) {
        Logger.getLogger().error("Unable to include help mapping: '" + fileName + "'", e);
      }
    }
    else if (tag.equals("HelpEntry")) {
      currentEntry = new HelpMappingEntry();
    }
    // Text is reset at every start tag, so an element's text is only what follows its last child
    // start tag.
    currentText = new String();
  }

  /* (non-Javadoc)
   * @see no.dravivio.common.xml.DocHandler#endElement(java.lang.String)
   */
  public void endElement(String tag) throws Exception {
    if (tag.equals("HelpEntry")) {
      // Entries are grouped by help id, then by context; a duplicate id and context pair keeps the
      // last entry.
      Map < String, HelpMappingEntry> m = mapping.get(currentEntry.getHelpId());
      if (m == null) {
        m = new HashMap < String, HelpMappingEntry>();
        mapping.put(currentEntry.getHelpId(), m);
      }
      String context = currentEntry.getContext();
      if (context == null) {
        context = new String(ANY_CONTEXT);
        currentEntry.setContext(context);
      }
      m.put(context, currentEntry);
    }
    else if (tag.equals("HelpId")) {
      String s = currentText.trim();
      currentEntry.setHelpId(s);
    }
    else if (tag.equals("HelpAnchor")) {
      String s = currentText.trim();
      currentEntry.setHelpAnchor(s);
    }
    else if (tag.equals("Context")) {
      String s = currentText.trim();
      currentEntry.setContext(s);
    }
  }

  /* (non-Javadoc)
   * @see no.dravivio.common.xml.DocHandler#startDocument()
   */
  public void startDocument() throws Exception {
    mapping = new HashMap < String, Map < String, HelpMappingEntry>>();
  }

  /* (non-Javadoc)
   * @see no.dravivio.common.xml.DocHandler#endDocument()
   */
  public void endDocument() throws Exception {
  }

  /* (non-Javadoc)
   * @see no.dravivio.common.xml.DocHandler#text(java.lang.String)
   */
  public void text(String str) throws Exception {
    currentText += str;
  }

  /**
   * Return help mapping as a Map containing Maps with context as key
   *
   * @return the help mapping
   */
  public Map < String, Map < String, HelpMappingEntry>> getHelpMapping() {
    return mapping;
  }
  
  /**
   * Get help anchor.
   * Search the help mapping table for help anchor belonging to helpId and context
   * If context is not found, return help anchor for ANY_CONTEXT
   * 
   * @param helpId the help id
   * @param moid the moid
   * 
   * @return the anchor
   */
  public String getAnchor(String helpId, MOID moid) {
    // Tries the moid's context first and falls back to the "*" entry; returns null if the id is
    // unknown.
    String anchor = null;
    if (mapping != null) {
      Map < String, HelpMappingEntry> m = mapping.get(helpId);
      if (m != null) {
        HelpMappingEntry e = null;
        if (moid != null) {
          e = m.get(getContext(moid));
        }
        if (e == null) {
          e = m.get(ANY_CONTEXT);
        }
        if (e != null) {
          anchor = e.getHelpAnchor();
        }
      }
    }
    return anchor;
  }

  /**
   * Find help context from moid class name.
   *
   * @param moid the moid
   * @return the context
   */
  public static String getContext(MOID moid) {
    // NE root classes skip the HelpContext attribute lookup; other MOs use that attribute if it is
    // set, and otherwise the simple class name.
    String context = null;    
    String helpContext = null;
    /* Check if help context is set for the NE MO */
    if(!moid.getClassname().equals("com.ericsson.mltn.im.MLTN") && 
       !moid.getClassname().equals("com.ericsson.mlcn.im.MLCN") && 
       !moid.getClassname().equals("com.ericsson.mlcs.im.MLCS") &&
       !moid.getClassname().equals("com.ericsson.pod.im.POD") && 
       !AXXCraft.class.getName().equals(moid.getClassname())) {      
      Object o = null;
      try {
        o = ((ManagementServer) ServiceLocator.getInstance().lookup("ManagementServer", true)).getAttribute(moid, "HelpContext");
        if(o != null){
        	helpContext = String.valueOf(o);
        }
      } catch (MBeanException e) {
        e.printStackTrace();
      }
      catch (EnvironmentException e) {
        Log.warn("Setting ContextSensitiveHelp warning", e);    
      }
    }
    if (helpContext != null) {
      context = helpContext;
    }
    else { 
      /* Use the class name without package */
      String qualifiedClassName = moid.getClassname();
      if(qualifiedClassName != null) {
        String[] comps = qualifiedClassName.split("\\.");
        /* Get class name */
        context = comps[comps.length - 1];
      }
      
    }
    // Generic MLCN contexts are refined to the NE variant; the order matters because the first
    // matching check wins, and anything unmatched becomes "MLCN500".
    if (context != null && (context.equals("MLCN") || context.equals("MLCN_Setup"))) {
    	if (!moid.getClassname().equals("com.ericsson.mlcn.im.MLCN")){
    		moid = MgtUtil.getInstance().getNe(moid);
    	}
    	if(MMUUtil.isCN210(moid))
    	{
    		context ="MLCN210"; 
    	} 
    	else if (MMUUtil.isCN510_R2(moid)) {
    		context = "MLCN510_R2";
    	}
    	else if (MMUUtil.isCN210_R2(moid)) {
    		context = "MLCN210_R2";
    	}
    	else if (MMUUtil.isCN510(moid)) {
    		context = "MLCN510";
    	}
    	else {
    		context = "MLCN500";
    	}
	}
    return context;
  }

  
  
}
