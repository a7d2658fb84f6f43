package com.ericsson.mlcraft.common.util;

import no.dravivio.mgt.MOID;

/**
 * Lazily created singleton with no state; creation is not synchronized, so two threads may each
 * build an instance, which does no harm because it holds no fields.
 */
public class MOIDHelper {

    private static MOIDHelper instance = null;

    private MOIDHelper() {

    }

    public static MOIDHelper Instance() {
        if (instance == null) {
            instance = new MOIDHelper();
        }
        return instance;
    }

    /**
     * Get the idx part of a MOID as String, all characters after the first MLCraftConstants.MLC_MOC_IDX_SEPERATOR
     * 
     * @param moid
     *            the moid that contains an id
     * @return the idx part as String
     */
    public String getIdxString(MOID moid) {
        // An id such as "E1:3" yields "3"; with no separator, indexOf gives -1 and the whole id is
        // returned.
        String oid = moid.getObjectId().getId();
        return moid.getObjectId().getId().substring(oid.indexOf(MLCraftConstants.MLC_MOC_IDX_SEPERATOR) + 1);
    }

    /**
     * Get the idx part of a MOID as long
     * 
     * @param moid
     *            the moid that contains an id
     * @return the idx part parsed as long
     */
    public long getIdx(MOID moid) {
        // Throws NumberFormatException when the index part is not a plain number, e.g. a two-part
        // index containing a dot.
        return Long.parseLong(getIdxString(moid));
    }

    /**
     * Get MOC of the MOID
     * 
     * @param moid
     *            the moid that contains an id
     * @return the moc, all characters of a MOID before first MLCraftConstants.MLC_MOC_IDX_SEPERATOR
     */
    public String getMoc(MOID moid) {
        String oid = moid.getObjectId().getId();
        // With no separator, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        return moid.getObjectId().getId().substring(0, oid.indexOf(MLCraftConstants.MLC_MOC_IDX_SEPERATOR));
    }
}
