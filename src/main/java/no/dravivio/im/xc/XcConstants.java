/*
 * Class-name constants for the cross-connect handlers and a layer-rate attribute name, added to
 * the shared constant set.
 */
package no.dravivio.im.xc;

public interface XcConstants extends no.dravivio.im.common.xc.XcConstants
{
	public static final String CN_BASICXC = "no.dravivio.im.ml.sdh.BasicXC"; 
    public static final String CN_PPXC = "com.ericsson.im.ml.xc.PPCrossConnect";
    public static final String CN_FREETP = "com.ericsson.im.ml.xc.FreeTP";    
    public static final String CON_SDH_LAYER = "LayerRate";
}
