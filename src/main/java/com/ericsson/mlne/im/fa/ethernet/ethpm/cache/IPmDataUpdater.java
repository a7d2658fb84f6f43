/*
 * Contract PmDataStore calls to merge a second PmData into its stored one over an interval range.
 */
package com.ericsson.mlne.im.fa.ethernet.ethpm.cache;

public interface IPmDataUpdater {

    void update(PmData orig, PmData fresh,int start,int end);

}
