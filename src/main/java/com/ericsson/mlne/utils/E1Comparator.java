package com.ericsson.mlne.utils;

import java.util.Comparator;

import no.dravivio.common.Logger;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.OperationException;

/**
 * Orders MOIDs by their Label attribute, with embedded numbers compared by numeric value.
 */
public class E1Comparator implements Comparator<Object> {
    private static final String ATTRIBUTE = "Label";
    private static final String DIGITS = "[0-9][0-9]*";
    private static final String NONDIGITS = "[^0-9][^0-9]*";

    private Logger log;
    private MBeanContext context;
    
    public E1Comparator(Logger log, MBeanContext context) {

        this.log = log;
        this.context = context;
    }

    /**
     * Compare the label attributes of the two MOIDs. The labels are assumed to
     * have the format A1, A2, ..., and A11, A12, ...
     */
    @Override
    public int compare(Object a, Object b) {

        int result = 0;

        try {
            String labelA = (String) this.context.getManagementServer()
                    .getAttribute((MOID) a, ATTRIBUTE);
            String labelB = (String) this.context.getManagementServer()
                    .getAttribute((MOID) b, ATTRIBUTE);

            // If either label cannot be read, the error is logged and the two are treated as equal
            // (0).
            result = compare(labelA, labelB);
        } catch (OperationException e) {
            this.log.error(e);  
        } catch (MBeanException e) {
            this.log.error(e);
        }

        return result;
    }

    /**
     * Assuming that the stings always have the number formatted as A1, A2, ...,
     * B11, B12, ..., the comparison simply pads the numbers with 0's before a
     * comparison of the padded strings is performed.
     * 
     * @param sA
     *            first string to compare
     * @param sB
     *            second string to compare
     * 
     * @return a negative integer, zero, or a positive integer as sA is less
     *         than, equal to, or greater than sB.
     */
    private int compare(String sA, String sB) {

        // Split combined string of digits/non-digits into arrays of digits and
        // arrays of non-digits
        String[] stringsA = sA.split(DIGITS);
        // Splitting on the digit runs gives the text pieces, and splitting on the non-digit runs
        // gives the numbers. Each array can start with an empty element when the string begins
        // with the other kind.
        String[] numbersA = sA.split(NONDIGITS);
        String[] stringsB = sB.split(DIGITS);
        String[] numbersB = sB.split(NONDIGITS);

        // Find longest number
        int longestNumber = 0;
        for (int i = 0; i < numbersA.length; i++) {
            if (numbersA[i].length() > longestNumber) {
                longestNumber = numbersA[i].length();
            }
        }
        for (int i = 0; i < numbersB.length; i++) {
            if (numbersB[i].length() > longestNumber) {
                longestNumber = numbersB[i].length();
            }
        }

        // Build string of zeros with length of longest number
        String zeroes = new String();
        for (int i = 0; i < longestNumber; i++) {
            zeroes += '0';
        }

        // Zero-padding numbers and merge back the string of digits/non-digits
        for (int i = 0; i < numbersA.length; i++) {
            if (numbersA[i].length() > 0) {
                // Left-pads every number to the longest width seen in either label, so text
                // comparison matches numeric order. For example, with A2 and A11 the width is 2,
                // so A02 < A11.
                numbersA[i] = zeroes.substring(numbersA[i].length())
                        + numbersA[i];
            }
        }
        for (int i = 0; i < numbersB.length; i++) {
            if (numbersB[i].length() > 0) {
                numbersB[i] = zeroes.substring(numbersB[i].length())
                        + numbersB[i];
            }
        }

        String zeroPaddedA = mergeStrings(numbersA, stringsA);
        String zeroPaddedB = mergeStrings(numbersB, stringsB);

        return zeroPaddedA.compareTo(zeroPaddedB);
    }

    private String mergeStrings(String[] sA, String[] sB) {

    	String sNew = "";
    	
    	// An empty first element means the string starts with the other kind
    	if(sA[0].length() == 0) {
    		sNew = mergeStringsWorker(sA, sB);
        } else {
            sNew = mergeStringsWorker(sB, sA);
        }

        return sNew;
    }

    private String mergeStringsWorker(String[] sA, String[] sB) {

        String sNew = "";

        // Alternates sA[i] and sB[i]. Extra trailing elements in sB beyond sA's length are
        // dropped.
        for (int i = 0; i < sA.length; i++) {
        	sNew += sA[i];
            if (i < sB.length) {
            	sNew += sB[i];
            }
        }

        return sNew;
    }

}
