/*
 * Gives a per-second measurement object a write-only clear action and a readable elapsed duration.
 * The duration is computed from the object's start time and the network element's up time, then
 * formatted with a translated pattern.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlne.im.common.MrBean;

import java.util.Formatter;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MOID;

/** 
 * PDFSecond<br/>
 * Resource representing a Measurement per second and per direction.
 */
public class PDFSecond extends MrBean {
	private static final long serialVersionUID = -4398162393486917807L;
    private static TranslationManager tm = TranslationManager.getInstance();

	/**
	 * Constructor
	 * 
	 * @param info
	 *            MBeanInfo for the resource type of the MrBean.
	 * 
	 */

	public PDFSecond(MBeanInfo info) {
		super(info);
	}


    /**
     * Always reads false. setClear(false) writes nothing; only true sends 1 to the Clear
     * attribute.
     */
    public boolean getClear() {
        return false;
    }

    public void setClear(boolean clear) {
        if(clear) {
            resource.setAttribute(moid, "Clear", new Integer(1));
        }
    }

    public String getDuration(){
        long startTime = (Long) resource.getAttribute(moid, "StartTime");
        long currentTime = startTime;
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        currentTime = (Long) resource.getAttribute(neMoid, "UpTime");
        // up time and start time are in hundredths of a second
        long timeInMillis = (currentTime - startTime) * 10;
        long days = timeInMillis / (24*3600*1000);
        timeInMillis -= days * (24*3600*1000);
        long hours = timeInMillis / (3600*1000);
        timeInMillis -= hours * (3600*1000);
        long minutes = timeInMillis / (60*1000);
        timeInMillis -= minutes * (60*1000);
        long seconds = timeInMillis / (1000);

        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb);
        formatter.format(tm.getString("$MLCraftCommon.DURATION_FORMAT"), days, hours, minutes, seconds);
        formatter.close();

        return sb.toString(); 
    }		
}
