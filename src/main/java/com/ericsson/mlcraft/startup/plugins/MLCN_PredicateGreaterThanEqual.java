/*
 * Implements a "greater than or equal" predicate with the same dispatch as the strict version. It
 * accepts left values that are exactly AxxEnum, String or Integer and compares them against a
 * string right operand. Boolean left values, other classes and unparsable integers all yield
 * false.
 */
package com.ericsson.mlcraft.startup.plugins;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

class MLCN_PredicateGreaterThanEqual extends MLCN_Predicate {

    protected MLCN_PredicateGreaterThanEqual(MOID moid) {
        super(moid);
    }

    @Override
    protected boolean evaluate(Object lValue, String rValue) {
        boolean result = false;
        try {
            if(lValue.getClass().equals(Class
                    .forName("no.dravivio.common.val.AxxEnum"))){
                // A zero comparison result counts here, so an enum equal to the operand passes.
                result = ((AxxEnum) lValue).compareTo(rValue,true)>=0;
            } else if(lValue.getClass().equals(Class
                    .forName("java.lang.String"))){
                // Lexicographic, so "abc" against "abc" gives 0 and is true, while "10" against
                // "9" is false.
                result = ((String)lValue).compareTo(rValue)>=0;
            } else if(lValue.getClass().equals(Class
                    .forName("java.lang.Boolean"))){
                log.error("Illegal boolean condition in MLTN.moc.xml");
                result = false;
            } else if(lValue.getClass().equals(Class
                    .forName("java.lang.Integer"))){
                // For example, 3 against "3" gives compareTo 0, so true. A non-numeric operand is
                // caught below and leaves the result false.
                result = ((Integer)lValue).compareTo(
                        Integer.valueOf(rValue))>=0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

}
