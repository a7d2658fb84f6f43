/*
 * Compares a resolved left value with a right-hand string, choosing the conversion by the left
 * value's exact runtime class. AxxEnum values compare by label, while String, Boolean and Integer
 * values compare after parsing the right side. Any other class yields false.
 */
package com.ericsson.mlcraft.startup.plugins;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

class MLCN_PredicateEqual extends MLCN_Predicate {

    protected MLCN_PredicateEqual(MOID moid) {
        super(moid);
    }

    
    @Override
    protected boolean evaluate(Object lValue, String rValue) {
        boolean result = false;
        try {
        
            // The class check is exact, so subclasses of these types fall through and the result
            // is false.
            if (lValue.getClass().equals(Class.forName("no.dravivio.common.val.AxxEnum")) ) {
                result = ((AxxEnum)lValue).getLabel().equals(rValue);
            } else if (lValue.getClass().equals(Class.forName("java.lang.String")) ) {
                result = ((String)lValue).equals(rValue);
            } else if (lValue.getClass().equals(Class.forName("java.lang.Boolean")) ) {
                // Boolean.valueOf gives true only for "true" in any case, so a false value matches
                // "no".
                result = ((Boolean)lValue).equals(Boolean.valueOf(rValue));
            } else if (lValue.getClass().equals(Class.forName("java.lang.Integer")) ) {
                // A right side such as "abc" throws NumberFormatException, which is caught, and
                // the result stays false.
                result = ((Integer)lValue).equals(Integer.valueOf(rValue));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
        
    }

    
}
