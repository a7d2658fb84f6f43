/*
 * Cached PM tables keyed by header; reduce hands this whole map to the given transformer and
 * returns the list of attribute lists it builds.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

import com.ericsson.mlne.im.fa.ethernet.ethpm.transformer.PmDataTransformer;

import java.util.ArrayList;
import java.util.HashMap;

import no.dravivio.mgt.AttributeList;

/**
 * Maps each table header to its rows.
 */
public class PmData extends HashMap<PmDataTableHeader, PmDataTable> implements Cloneable{

    private static final long serialVersionUID = 6294313662922046067L;
    
    public ArrayList<AttributeList> reduce(PmDataTransformer transformer){        
        return transformer.transform(this);
    }
}
