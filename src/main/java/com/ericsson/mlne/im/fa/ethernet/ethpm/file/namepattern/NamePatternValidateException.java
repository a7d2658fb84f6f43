/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.file.namepattern;

public class NamePatternValidateException extends Exception {

    private static final long serialVersionUID = -6531522155373758163L;
    
}
