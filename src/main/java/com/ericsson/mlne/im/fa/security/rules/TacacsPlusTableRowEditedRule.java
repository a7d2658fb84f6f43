/*
 * Keeps the Radius row-edited behaviour but lists SourceAddress as its only source attribute and
 * Enable as its destination attribute.
 */
package com.ericsson.mlne.im.fa.security.rules;

public class TacacsPlusTableRowEditedRule extends RadiusTableRowEditedRule { //Incorporates SourceAddress

    private String[] sources = { "SourceAddress" };

    public String getDestinationAttributeName() {
        return "Enable";
    }

    public String[] getSourceAttributeNames() {
        return sources;
    }
}
