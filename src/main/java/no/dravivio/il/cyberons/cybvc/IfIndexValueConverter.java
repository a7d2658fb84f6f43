/*
 * Maps between an IfIndex and the OID of the ifIndex column with that index appended, in both
 * directions.
 */
package no.dravivio.il.cyberons.cybvc;

import java.util.Arrays;

import no.dravivio.common.Logger;
import no.dravivio.il.snmp.ValueConverter;
import no.dravivio.im.common.IfIndex;

import org.snmp4j.smi.OID;

public class IfIndexValueConverter implements ValueConverter
{
   private static Logger log = Logger.getLogger("il.cyberons.cybvc.IfIndexValueConverter");

   /** The first bytes of the OID for IfIndex */
   private int[] ifIndexOid = new int[] { 1,3,6,1,2,1,2,2,1,1 };

   public Object convertToJava(String eqId, Object value)
   {
      OID oid = (OID) value;
      int[] oidval = oid.getValue();
      // Example: 1.3.6.1.2.1.2.2.1.1.5 gives IfIndex(5); a wrong length is logged, a right length
      // with a different prefix is not, and both end in IfIndex(1).
      if (oidval.length == ifIndexOid.length+1)
      {
         int[] cmp = new int[ifIndexOid.length];
         System.arraycopy(oidval, 0, cmp, 0, cmp.length);
         if (Arrays.equals(cmp, ifIndexOid))
            return new IfIndex(oidval[oidval.length-1]);
      }
      else
      {
         StringBuffer msg = new StringBuffer();
         msg.append("Unable to convert OID:[");
         for (int i = 0; i < oidval.length; i++)
         {
            msg.append(oidval[i]);
            if (((i+1) < oidval.length))
               msg.append(",");
         }
         msg.append("]");
         log.error(msg.toString());
      }
      return new IfIndex(1);
   }

   public Object convertToSNMP(String eqId, Object value, String type, String constructedType)
   {
      IfIndex idx = (IfIndex) value;
      // Builds the prefix plus the index as the last sub-identifier, the reverse of convertToJava.
      int[] newval = new int[ifIndexOid.length+1];
      System.arraycopy(ifIndexOid, 0, newval, 0, ifIndexOid.length);
      newval[newval.length-1] = idx.getIfIndex();
      return new OID(newval);
   }

}
