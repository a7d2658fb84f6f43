package com.ericsson.mlcraft.common.xframework;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;

import no.dravivio.bs.gvp.VariableResolver;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;

/**
 * Variable resolver for $CHASSIS_CLASS
 *
 */
public class ChassisClassResolver extends MLResolver implements VariableResolver {

   /** The variable to be resolved */
   public static final String CHASSIS_CLASS = "CHASSIS_CLASS";
   /** The resolved chassis */
   private MOID chassis = null;

   /**
    * @see no.dravivio.bs.gvp.VariableResolver#getVariableName()
    */
   @Override
   public String getVariableName() {

      // The variable name is the key this resolver answers to, without the leading '$'.
      return CHASSIS_CLASS;
   }

   /**
    * @see no.dravivio.bs.gvp.VariableResolver#resolve(java.lang.Object)
    */
   @Override
   public Object resolve(Object o) {

      // The chassis is looked up once and cached per resolver instance, so later calls ignore the
      // context object, even if it belongs to another resource.
      if (chassis == null) {

         // The context must be a MOID; any other type throws ClassCastException here.
         MOID m = (MOID) o;
         // The search is restricted to the chassis index and the resource of the context MOID; the
         // '*' matches any prefix before the index.
         MOID searchMoid = new MOID("com.ericsson.mlne.im.barebone.chassis.Chassis",
               "*:" + StaticSnmpIdxHelper.instance().getChassisIdx(), m.getResourceId());
         MOIDList mList = getManagementServer().queryMBeans(searchMoid);
         // When nothing matches, the cache stays null and the query is repeated on the next call.
         if (mList.size() > 0) {
            chassis = mList.get(0);
         }
      }

      if (chassis == null) {
         return null;
      }

      // The result is the class name of the cached chassis MOID.
      return chassis.getClassname();
   }
}
