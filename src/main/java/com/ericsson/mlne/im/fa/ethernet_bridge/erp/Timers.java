package com.ericsson.mlne.im.fa.ethernet_bridge.erp;

import com.ericsson.mlne.im.common.MrBean;

import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxStepInteger;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AttributesNullValueException;
import no.dravivio.mgt.MBeanInfo;

public class Timers extends MrBean {

   private static final long serialVersionUID = -3616613996302135353L;

   public Timers(MBeanInfo info) {
      super(info);
   }

   @Override
   public AttributeList getAttributes(String[] attributes) {
      AttributeList list = super.getAttributes(attributes);


      // The defaults are filled in first, because resetWaitToBlockTime reads WaitToBlockTime.
      replaceNullValueAttribute(list, "WaitToRestoreTime", 5L);
      replaceNullValueAttribute(list, "WaitToBlockTime", new AxxStepInteger(5500L, null));

      resetWaitToBlockTime(list);

      return list;
   }


   /**
    * Replaces the attribute only when its value is an AttributesNullValueException. An absent
    * attribute or one with a real value is left as it is.
    */
   private void replaceNullValueAttribute(AttributeList list, String attrName, Object newVal) {
      Attribute attr = list.getAttribute(attrName);
      if (attr != null && attr.getValue() instanceof AttributesNullValueException) {
         list.removeAttribute(attrName);
         list.add(new Attribute(attrName, newVal));
      }
   }

   /**
    * The lower bound is GuardTime plus 5000. For example, a GuardTime of 500 gives a range of 5500
    * to 4294967295 in steps of 10. A list without WaitToBlockTime or GuardTime is left as it is.
    */
   private void resetWaitToBlockTime(AttributeList list) {
      if (list.getAttribute("WaitToBlockTime") == null || list.getAttribute("GuardTime") == null) {
         return;
      }
      Attribute waitToBlockTime = list.removeAttribute("WaitToBlockTime");
      // Values must be divisible with 10.
      AxxStepInteger newValue =
            new AxxStepInteger(((AxxInteger) waitToBlockTime.getValue()).longValue(), list.getAttribute("GuardTime").getLongValue()
                  + 5000L, Long.valueOf("4294967295").longValue(), // Value must be less than or equal
                  // to 0xFFFFFFFF
                  10L);
      list.add(new Attribute("WaitToBlockTime", newValue));
   }



}
