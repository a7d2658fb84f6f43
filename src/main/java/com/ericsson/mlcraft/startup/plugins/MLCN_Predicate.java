/*
 * Evaluates a textual comparison "left operator right" for a managed object. The static evaluate
 * picks a subclass for "==", ">" or ">=", resolves the left operand, and passes it with the raw
 * right string to that subclass. A left operand holding a selected-moid placeholder is replaced by
 * the named attribute read from the management server.
 */
package com.ericsson.mlcraft.startup.plugins;

import no.dravivio.common.Logger;
import no.dravivio.common.as.ServiceLocator;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

abstract class MLCN_Predicate {

    protected MOID     moid;
    
    /**
     * One logger is shared by all predicates.
     */
    protected static Logger      log   = Logger.getLogger();

    
    public static boolean evaluate(MOID moid, String operand, String lValue, String rValue) {
        
        boolean result = false;
        MLCN_Predicate pred = null;
        
        // Any other operator, such as "<", leaves pred null, so the result is false.
        if (operand.equals("==")) {
            pred = new MLCN_PredicateEqual(moid);
        } else if (operand.equals(">")) {
            pred = new MLCN_PredicateGreaterThan(moid);
            
        } else if (operand.equals(">=")) {
            pred = new MLCN_PredicateGreaterThanEqual(moid);
        }
        
        if (pred != null) {
            // Only the left side is resolved; the right side is always compared as a string.
            Object lObj = pred.resolveString(lValue);
            
            result = pred.evaluate(lObj, rValue);
        }
        
        return result;
    }

    protected abstract boolean evaluate(Object lValue, String rValue);

    protected MLCN_Predicate(MOID moid) {
        this.moid = moid;
    }

    
    private Object resolveString(String val) {
        Object result = val;
        String[] attrParts = null;
        String attribute = null;
        int beginIdx = val.indexOf("%selected.moid%");
        // For "%selected.moid%.Enabled", the placeholder and the one separator after it are
        // skipped, leaving "Enabled".
        if (beginIdx >= 0) {
            String lastPart = val.substring(beginIdx+"%selected.moid%".length()+1);
            // Splitting on a parenthesised token keeps only the text before it, so "Status(x)"
            // gives "Status".
            attrParts = lastPart.split("\\([A-Za-z0-9-_]+\\)");
            if (attrParts.length > 0) {
                attribute = attrParts[0];
            }
        } else {
            beginIdx = val.indexOf("%selected.moid.");
            if (beginIdx >= 0) {
                // Both placeholder spellings are 15 characters long, so "%selected.moid.Enabled"
                // also yields "Enabled".
                String lastPart = val.substring(beginIdx+"%selected.moid%".length());
                attrParts = lastPart.split("\\([A-Za-z0-9-_]+\\)");
                if (attrParts.length > 0) {
                    attribute = attrParts[0];
                }
            }
        }
        
        if (attrParts != null && attrParts.length > 0) {
            attribute = attrParts[0].trim();
        }

        // If the attribute read fails, the error is logged and the unresolved input string is
        // returned.
        if (attribute != null) {
            ServiceLocator locator = ServiceLocator.getInstance();
            ManagementServer managementServer = (ManagementServer)locator.lookup("ManagementServer", true);
            try {
                result = managementServer.getAttribute(moid, attribute);
            } catch (MBeanException e) {
                log.error("resolveString() got exception.", e);
            } catch (OperationException e) {
                log.error(e);
            }
        }
        
        return result;
        
    }


}
