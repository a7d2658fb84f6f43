/*
 * Shared base for the history and 24-hour pseudo-wire performance beans. Each counter getter
 * passes its attribute name to validatedAttribute. That method returns the value as text only when
 * ValidData equals 1 and the value is an Integer or Long; otherwise it returns "Invalid".
 * getActualTimeElapsed formats seconds through the parent helper, and some subclasses override it.
 */
package com.ericsson.mlne.im.fa.ces;

import no.dravivio.mgt.MBeanInfo;

public class PwPerformanceHistoryBase extends PwPerformanceBase {
    private static final long serialVersionUID = 7152781813496454339L;

    final protected static String AV_INVALID = "Invalid";

    public PwPerformanceHistoryBase(MBeanInfo info) {
        super(info);
    }

    protected String validatedAttribute(String attribute)
    {
      if (getValidData())
      {
        Object attrValue = resource.getAttribute(moid, attribute);
        // A null value or any type other than Integer or Long falls through to "Invalid", even
        // when ValidData is 1.
        if (attrValue instanceof Integer)
          return ((Integer)attrValue).toString();
        else if (attrValue instanceof Long)
          return ((Long)attrValue).toString();
      }
      return AV_INVALID;
    }

    public Boolean getValidData()
    {
      Integer valid = (Integer)resource.getAttribute(moid, "ValidData");
      // A null value or any value other than 1 counts as invalid.
      return valid != null && valid == 1;
    }

    public String getActualTimeElapsed()
    {
      Object actualTimeAttr = resource.getAttribute(moid, "ActualTimeElapsed");
      // A present value must be an Integer, or the cast throws ClassCastException.
      if (actualTimeAttr != null)
        return convertLongToTime(((Integer)actualTimeAttr).longValue(), EN_TIME_UNIT.SECOND);
      return AV_NA;
    }

    public String getReceivedBytes()
    {
      return validatedAttribute("ReceivedBytes");
    }

    public String getReceivedPackets()
    {
      return validatedAttribute("ReceivedPackets");
    }

    public String getSentBytes()
    {
      return validatedAttribute("SentBytes");
    }

    public String getSentPackets()
    {
      return validatedAttribute("SentPackets");
    }

    public String getMissingPackets()
    {
      return validatedAttribute("MissingPackets");
    }

    public String getReOrderedPackets()
    {
      return validatedAttribute("ReOrderedPackets");
    }

    public String getJitterBufferUnderruns()
    {
      return validatedAttribute("JitterBufferUnderruns");
    }

    public String getMisOrderedDropedPackets()
    {
      return validatedAttribute("MisOrderedDropedPackets");
    }

    public String getMalformedPackets()
    {
      return validatedAttribute("MalformedPackets");
    }

    public String getES()
    {
      return validatedAttribute("ES");
    }

    public String getSES()
    {
      return validatedAttribute("SES");
    }

    public String getUAS()
    {
      return validatedAttribute("UAS");
    }

    public String getFC()
    {
      return validatedAttribute("FC");
    }
}
