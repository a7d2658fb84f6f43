/*
 * Narrows the inherited Radius row-edited rule so it lists only GenericAddress as its source
 * attribute and names GenericAddress as its destination attribute.
 */
package com.ericsson.mlne.im.fa.security.rules;

public class GenericRadiusTableRowEditedRule extends RadiusTableRowEditedRule {

    private String[] sources = { "GenericAddress" };

    @Override
    public String[] getSourceAttributeNames() {
        return sources;
    }

    @Override
    public String getDestinationAttributeName() {
        return "GenericAddress";
    }
}
