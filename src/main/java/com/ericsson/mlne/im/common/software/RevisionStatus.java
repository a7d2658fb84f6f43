package com.ericsson.mlne.im.common.software;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Revision status for a board. RevisionStatus contains the product number and
 * revision of all boards with too new and/or old software revisions.
 *
 */
public class RevisionStatus
{

    /**
     * The shared immutable empty map is replaced by a HashMap on the first add. The getters may
     * return it, so callers must not modify an empty result.
     */
    private Map<String, String> oldRevisions = Collections.emptyMap();

    private Map<String, String> newRevisions = Collections.emptyMap();

    /**
     * Add a board with old revision.
     * @param productNumber
     * @param revision
     */
    public void addOldRevision(String productNumber, String revision)
    {
        if (oldRevisions.isEmpty())
        {
            oldRevisions = new HashMap<String, String>();
        }
        // A product number that is added again keeps only its latest revision.
        oldRevisions.put(productNumber, revision);
    }

    /**
     * Add a board with new revision.
     * @param productNumber
     * @param revision
     */
    public void addNewRevision(String productNumber, String revision)
    {
        if (newRevisions.isEmpty())
        {
            newRevisions = new HashMap<String, String>();
        }
        newRevisions.put(productNumber, revision);
    }

    /**
     * Get the boards with old revisions. 
     * @return map from product number to revision
     */
    public Map<String, String> getOldRevisions()
    {
        return oldRevisions;
    }

    /**
     * Get the boards with new revisions. 
     * @return map from product number to revision
     */
    public Map<String, String> getNewRevisions()
    {
        return newRevisions;
    }
}
