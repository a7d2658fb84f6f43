/*
 * Splits a MOID's object id at its first colon into class and index parts, via a lazily created
 * shared instance.
 */
package com.ericsson.mlcraft.common.util;

import no.dravivio.mgt.MOID;

public class MOIDHelper
{
   private static MOIDHelper instance = null;
   
   private MOIDHelper()
   {
      
   }
   
   public static MOIDHelper Instance()
   {
      if (instance == null)
      {
         instance = new MOIDHelper();
      }
      return instance;
   }
   
   public String getIdxString(MOID moid)
   {
      String oid = moid.getObjectId().getId();
      // With no colon, indexOf gives -1 and the whole id is returned; "Slot:3" gives "3".
      return moid.getObjectId().getId().substring(oid.indexOf(":") + 1);
   }
   
   public long getIdx(MOID moid)
   {
      return Long.parseLong(getIdxString(moid));
   }
   
   public String getMoc(MOID moid)
   {
        String oid = moid.getObjectId().getId();
        try
        {
            // With no colon, substring(0, -1) throws and the catch returns the whole id.
            return moid.getObjectId().getId().substring(0, oid.indexOf(":"));
        }
        catch (StringIndexOutOfBoundsException e)
        {
            return oid;
        }
   }
}
