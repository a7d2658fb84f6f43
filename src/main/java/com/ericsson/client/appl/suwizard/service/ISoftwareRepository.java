/*
 * Declares listing of SBL names per shelf type and module revisions per product number, plus a
 * failure flag.
 */
package com.ericsson.client.appl.suwizard.service;

import com.ericsson.client.appl.suwizard.model.ModuleRevision;

import java.util.List;

public interface ISoftwareRepository {
    public List<String> getSbls(String shelfType);

    public List<ModuleRevision> getModule(String productNumber, String location);

    public boolean isLastOperationFailed();
}
