/*
 * Pairs a PM MOID with a report MOID; the one-argument constructor uses the same MOID for both.
 */
package no.dravivio.im.common.pm;

import no.dravivio.mgt.MOID;

public class PMMOID {
    private MOID pmMoid = null;
    private MOID reportMoid = null;

    public PMMOID(MOID same) {
        pmMoid = same;
        reportMoid = same;
    }

    public PMMOID(MOID pm, MOID rep) {
        pmMoid = pm;
        reportMoid = rep;
    }

    public MOID getPmMoid() {
        return pmMoid;
    }

    public MOID getReportMoid() {
        return reportMoid;
    }
}
