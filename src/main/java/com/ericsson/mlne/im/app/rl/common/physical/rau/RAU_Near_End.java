package com.ericsson.mlne.im.app.rl.common.physical.rau;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.common.discovery.MLNE_Loader;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCache;
import com.ericsson.mlcraft.common.topology.MLNE_EntityCacheIf;
import com.ericsson.mlcraft.common.util.RelationSearchUtil;
import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.utils.MMUUtil;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.common.val.AxxEnumConstraint;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanInfo;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.Mo;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.TableRef;

public class RAU_Near_End extends RAU implements IMC
{
   private static final long serialVersionUID = 4000572928688420433L;
   private static final int RAU_OUT_OF_SERVICE = 0;

   /********************************************************/
   /** RAUIndex **/
   /********************************************************/
   public AxxEnum getRAUIndex() throws Exception
   {
      AxxEnum rauSubBandIndex =null;

      /* Handle TRX RAU Subband object */
      AxxEnum operStatus = (AxxEnum) MgtUtil.getInstance().getAttribute(moid, "OperStatus");
      // A TRX sub-band object always gets the single "Not available" entry with value 0, before
      // any sub-band table or TMT lookup.
      if (moid.getObjectId().getId().startsWith("TRX"))
      {
         rauSubBandIndex = GetRauSubBandEnum("Not available");
      }
      else if (operStatus.value() == 3)
      {
         rauSubBandIndex = GetRauSubBandEnum("Not available");
      }
      else
      {
         rauSubBandIndex = new AxxEnum();
         // A non-empty RAUSubBand table selects the MO-based path; an empty one falls back to
         // querying the RAU over a TMT socket.
         if (isNewRauSubBandSolutionSupported())
         {
            /*
            * RAU supports SubBandRange attribute in RAUSubBand MOC.
            */
            String rauIndex = MOIDUtil.getIndexPart(moid);
            AxxEnumConstraint rauConstraint = new AxxEnumConstraint();

            // The table holds rows for every RAU, so only rows whose index begins with this RAU's
            // index followed by a dot are used.
            MOID[] subBandRows = getRAUSubBandMBTable().getRows();
            // The current RAUIndex becomes the enum value even when it is not among the collected
            // choices.
            long rauIndexNum = (Long) resourceGetAttribute(moid, "RAUIndex");

            for (MOID subBandMoid : subBandRows)
            {
               String subBandIndex = MOIDUtil.getIndexPart(subBandMoid);
               if (subBandIndex.startsWith(rauIndex + "."))
               {
                  long subBandRange = (Long) MgtUtil.getInstance().getMgtService()
                        .getAttribute(subBandMoid, "SubBandRange");

                  /*
                   * If there is only one row in RAUSubBand table, then SubBandRange of the row will be 0 but
                   * single possible value for RAUIndex will be this "RAUIndex". So take care of this scenario
                   * when adding possible value.
                   */
                  if (subBandRange == 0)
                  {
                     rauConstraint.addValue((int) rauIndexNum, rauIndexNum + "", null);
                     break;
                  }

                  // Each matching row adds its SubBandRange as both the value and the label, e.g.
                  // range 3 gives the choice 3 labelled "3".
                  rauConstraint.addValue((int) subBandRange, subBandRange + "", null);
               }
            }
            /* If there is no corresponding row and RAUIndex is 0, the only possible value is "Not available" */
            if(rauConstraint.getAxxValueSet().length == 0 && rauIndexNum==0){
               rauConstraint.addValue(RAU_OUT_OF_SERVICE, "Not available", null);
            }
            rauSubBandIndex.setDynamicConstraint(rauConstraint);
            rauSubBandIndex.setValue(rauIndexNum);
         }
         else
         {
            long slotNumber = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid));
            String ipAddress = moid.getResourceId().toString();
      
            MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
            /*
             * If configured to a carrier MMU, return 'Not available'
             */
            if (RelationSearchUtil.isBelongCarrierMMU(moid))
            {
               rauSubBandIndex = GetRauSubBandEnum("Not available");
            }
            /*
             * CN210/CN510/CN710 use a different port number in the TMT connection for MMU-external RAUs.
             */
            else
            {
            	// Port 37000 is used for CN210, CN510 and CN710; every other equipment type uses
            	// port 4000.
            	if (MMUUtil.isCN210(neMoid) || MMUUtil.isCN510(neMoid) || MMUUtil.isCN710(neMoid))
                  rauSubBandIndex = RAU_TMT_Utilities.getRAUIndex(ipAddress, 37000, (int) slotNumber);
               else
                  rauSubBandIndex = RAU_TMT_Utilities.getRAUIndex(ipAddress, 4000, (int) slotNumber);
      
            }
         }
         /* replace the label of enum 255 with the product number suffix */
         AxxEnumConstraint constraint = (AxxEnumConstraint) rauSubBandIndex.getConstraint();
         // The label for value 255 is replaced with the text after the first "/" in
         // HardwareProductNumber, or the whole number if it has no "/".
         for (AxxEnum v : constraint.getAxxValueSet())
            if (v.value() == 255)
            {
               String poductNumber = "";
               poductNumber = (String) getAttribute(moid, "HardwareProductNumber");
               constraint.removeValue(v.value());
               constraint.addValue(255, poductNumber.substring(poductNumber.indexOf("/") + 1), null);
            }
      }
      return rauSubBandIndex;
   }

   /**
    * This method returns RAU Subband Enum with Value as zero
    */
   private AxxEnum GetRauSubBandEnum(String label)
   {
      AxxEnum rauSubBandIndex = new AxxEnum();
      AxxEnumConstraint rauConstraint = new AxxEnumConstraint();
      rauConstraint.addValue(0, label,null);
      rauSubBandIndex.setDynamicConstraint(rauConstraint);
      rauSubBandIndex.setValue(0);
      return rauSubBandIndex;
   }

   /**
    * This method will be used to check if RAU supports new RauSubBand model.
    * If the RAUSubBand table has any entry, then it supports otherwise not.
    *
    * @return TRUE when there is at least one entry in the table otherwise FALSE
    * @throws ClassNotFoundException
    * @throws OperationException
    * @throws MBeanException
    */
   private boolean isNewRauSubBandSolutionSupported() throws OperationException, MBeanException, ClassNotFoundException
   {
      // The result picks between MO-based and TMT-based handling in both the getter and the
      // setter.
      return getRAUSubBandMBTable().getRows().length > 0;
   }

   /**
    * Returns instance of RAUSubBandMBTable table.
    *
    * @throws MBeanException
    * @throws ClassNotFoundException
    * @throws OperationException
    */
   AxxMBTableMBean getRAUSubBandMBTable() throws OperationException, MBeanException, ClassNotFoundException
   {
      ManagementServer server = MgtUtil.getInstance().getMgtService();
      TableRef tableRef = (TableRef) server.getAttribute(moid, "RAUSubBandTable");
      // The existing proxy is reused when one is found, so a new instance is created only on the
      // first lookup.
      Mo subBandMo = MBeanProxy.findInstance(tableRef.getMoid(), server);
      if (subBandMo != null)
      {
         return (AxxMBTableMBean) subBandMo;
      }
      return (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(), server);

   }

   public void setRAUIndex(AxxEnum rauIndex) throws Exception
   {
      MOID neMoid = (MOID) Env.getInstance().getObject("EQUIPMENT.MOID");
      /* Support for additional RauSubBand */
      if (isNewRauSubBandSolutionSupported())
      {
         resourceSetAttribute(moid, "RAUIndex", rauIndex.value());
      }
      else
      {
         long slot = StaticSnmpIdxHelper.instance().getSlotNo(Util.getIndex(moid));
         String ipAddress = moid.getResourceId().toString();
         int index = rauIndex.value();
         /*
          * CN210/CN510/CN710 use a different port number in the TMT connection for MMU-external RAUs.
          */
         if (MMUUtil.isCN210(neMoid) || MMUUtil.isCN510(neMoid) || MMUUtil.isCN710(neMoid))
            RAU_TMT_Utilities.setRAUIndex(ipAddress, 37000, (int) slot, index);
         else
            RAU_TMT_Utilities.setRAUIndex(ipAddress, 4000, (int) slot, index);
      
         MOID subSlotMoid = RelationSearchUtil.getParent(
               this.moid, "com.ericsson.mlne.im.common.physical.SubSlot");
         // RAU needs to be reset when the RAU index changes
         if (MMUUtil.isCNX10(neMoid) || !MMUUtil.isCN(neMoid))
         {
            resource.setAttribute(moid, "ModuleRestart", 1);
            MOID slotStatusRow = new MOID(
                  "com.ericsson.mlne.im.barebone.SlotStatusTable",
                  "xfContainerEntry:" + Util.getIndex(subSlotMoid),
                  moid.getResourceId());
      
            // Polls for up to about 60 seconds, once per second, until ClearReservationPossible is
            // 1; ClearReservation is sent even if that never happens.
            for (int i = 0; i < 60; i++)
            {
               try
               {
                  AxxEnum xa = (AxxEnum) getAttribute(slotStatusRow, "ClearReservationPossible");
                  if (xa.value() == 1)
                     break;
                  Thread.sleep(1000);
               }
               catch (InterruptedException e)
               {
               }
            }
      
            setAttribute(slotStatusRow, new Attribute("ClearReservation", true));
         }
         else
         {
            // Cached entities and query results are dropped before the NE restart so that stale
            // data is not served afterwards.
            MLNE_EntityCacheIf cacheIf = MLNE_EntityCache.instance(moid.getResourceId());
            if (cacheIf != null)
            {
               cacheIf.clear();
            }
            MLNE_Loader.clearQueryMBeansCache();
            MgtUtil.getInstance().setAttribute(neMoid, "NERestart", 2);
         }
      }
   }

   public RAU_Near_End(MBeanInfo info)
   {
      super(info);
   }

   @Override
   public AxxEnum getLoopsRauType()
   {
      AxxEnum ret = null;
      // Users without authorization always get loop type 19, whatever the RAU state.
      boolean viewUserFeatrue = isAuthorized();
      if (!viewUserFeatrue)
      {
         ret = new AxxEnum(19, "LOOPS_MODULE_TYPE");

         return ret;
      }
      // Loop type 7 needs OperStatus 1 together with RAURFLoopAvailable 2; every other combination
      // gives 11.
      AxxEnum oper = (AxxEnum) getAttribute("OperStatus");
      if (oper.value() == 1)
      {

         AxxEnum rauRfAvailable = (AxxEnum) getAttribute("RAURFLoopAvailable");

         if (rauRfAvailable.value() != 2)
         {
            ret = new AxxEnum(11, "LOOPS_MODULE_TYPE");
         }
         else
         {
            ret = new AxxEnum(7, "LOOPS_MODULE_TYPE");
         }
      }
      else
      {

         ret = new AxxEnum(11, "LOOPS_MODULE_TYPE");
      }
      return ret;

   }

   public Boolean getIsAvailable()
   {
      Boolean ret=Boolean.TRUE;
      MOID  slots[] = context.getRelationService().getReferencedMBeans(moid, "child",
            "parent", "com.ericsson.mlne.im.common.physical.Slot");
      // With no parent Slot the RAU counts as available; only a first slot whose Status is 0 makes
      // it unavailable.
      if (slots.length > 0)
      {
         AxxEnum slotStatus = (AxxEnum) getAttribute(slots[0], "Status");
         if(slotStatus.value()==0)
         {
            ret = Boolean.FALSE;
         }
      }
      return ret;
   }
   /**
    * This method will determine whether to show or not the FreeTextField in the to PE.
    */
   public boolean getIsFreeTextFieldSupp()
   {
      boolean freeText = false;
      //Firstly, get Ne MOID.
      MOID neMoid = IMUtil.getInstance().getNe(new MOID(null,"eqroot", moid.getResourceId()));
      try
      {
         //Secondly, check isFreeTextFieldSupp attribute.
         freeText = (Boolean)MgtUtil.getInstance().getAttribute(neMoid, "IsFreeTextFieldSupp");
      }
      catch (Exception e)
      {
         log.error(e);
      }
      return freeText;
   }
}
