/*
 * Keeps the Tacacs+ row-edited behaviour but lists GenericAddress and GenericSourceAddress as its
 * source attributes, and reports GenericAddress instead of Enable as its destination attribute.
 */
package com.ericsson.mlne.im.fa.security.rules;

public class GenericTacacsPlusTableRowEditedRule extends TacacsPlusTableRowEditedRule {

    private String[] sources = { "GenericAddress", "GenericSourceAddress" };

    @Override
    public String[] getSourceAttributeNames() {
        return sources;
    }

    @Override
    public String getDestinationAttributeName() {
        return "GenericAddress";
    }
}
