/*
 * Checked exception that NamePattern.fromString throws when a file name does not match its
 * pattern.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.file.namepattern;

public class InvalidaNamePatternException extends Exception {
    
    private static final long serialVersionUID = -8213641098310414657L;

    public InvalidaNamePatternException(String msg) {
        super(msg);
    }

}
