package no.dravivio.bs.fm.apc.wm;

import no.dravivio.mgt.Mo;

/**
 * Management interface of the APF that synchronizes the working memory against the managed resources.
 */
public interface SynchronizerMBean extends Mo {

    /**
     * A text describing this APF, as APCMBean.getDescription describes its circuit.
     */
    public String getDescription();
}
