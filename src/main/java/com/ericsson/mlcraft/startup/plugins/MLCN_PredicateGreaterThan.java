/*
 * Implements a strict "greater than" predicate. evaluate compares a left value against a string
 * right operand. The left value must be exactly an AxxEnum, String or Integer. Any other class, a
 * Boolean, or a right operand that does not parse as an integer gives false.
 */
package com.ericsson.mlcraft.startup.plugins;

import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MOID;

class MLCN_PredicateGreaterThan extends MLCN_Predicate {

    protected MLCN_PredicateGreaterThan(MOID moid) {
        super(moid);
    }

    @Override
    protected boolean evaluate(Object lValue, String rValue) {
        boolean result = false;
        try {
            // The match uses exact class equality, so a subclass of any listed type falls through
            // every branch and the result stays false.
            if(lValue.getClass().equals(Class
                    .forName("no.dravivio.common.val.AxxEnum"))){
                // The enum comparison is done by AxxEnum itself against the raw string; only a
                // positive result counts as greater.
                result = ((AxxEnum) lValue).compareTo(rValue,true)>0;
            } else if(lValue.getClass().equals(Class
                    .forName("java.lang.String"))){
                // Strings compare lexicographically, so "10" is not greater than "9" because '1'
                // sorts before '9'.
                result = ((String)lValue).compareTo(rValue)>0;
            } else if(lValue.getClass().equals(Class
                    .forName("java.lang.Boolean"))){
                log.error("Illegal boolean condition in MLTN.moc.xml");
                result = false;
            } else if(lValue.getClass().equals(Class
                    .forName("java.lang.Integer"))){
                // For example, 5 against "3" gives compareTo 1, so true. A right operand such as
                // "abc" throws NumberFormatException, which is caught, and false is returned.
                result = ((Integer)lValue).compareTo(
                        Integer.valueOf(rValue))>0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

}
