/*
 * Base class for pseudo-wire performance beans. It supplies the "N/A" marker and a helper that
 * formats a count of seconds as hours, minutes and seconds using the translated
 * $CES.PW_PM_TIME_PATTERN.
 */
package com.ericsson.mlne.im.fa.ces;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.lang.TranslationManager;
import no.dravivio.mgt.MBeanInfo;

public class PwPerformanceBase extends MrBean {
    private static final long serialVersionUID = 5052602048161775988L;

    protected final static String AV_NA = "N/A";

    protected  enum EN_TIME_UNIT { SECOND, MILLISECOND, MICROSECCOND };

    public PwPerformanceBase(MBeanInfo info) {
        super(info);
    }


    protected String convertLongToTime(long timeValue, EN_TIME_UNIT timeUnit)
    {
      long hours   = 0;
      long minutes = 0;
      long seconds = 0;
      // Only SECOND is converted; for any other unit all three parts stay 0. For example, 3725
      // seconds gives 1 hour, 2 minutes and 5 seconds.
      if (timeUnit.equals(EN_TIME_UNIT.SECOND))
      {
        hours   = timeValue  / 3600;
        minutes = (timeValue % 3600) / 60;
        seconds = (timeValue % 3600) % 60;
      }
      return TranslationManager.getInstance().getFormattedString("$CES.PW_PM_TIME_PATTERN", new Long[]{hours, minutes, seconds});
    }

}
