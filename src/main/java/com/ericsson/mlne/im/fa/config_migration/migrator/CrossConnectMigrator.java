/*
 * Exports, restores and tears down the node's cross-connect rows, each of which joins two
 * interfaces. getTable finds the first CrossConnect MBean under the equipment's resource id and
 * proxies its CrossConnectTable. getMoid keeps the rows with either end in an exported slot and
 * reports the rest, doTeardown deletes the rows getMoid picks, and createSingleTask adds a stored
 * row back. On import, getSource files each stored Env under the slots of both its interfaces and
 * gathers the requested slots, and usedInService tells whether an interface takes part in a stored
 * cross-connect.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.ImportableModuleTable;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import no.dravivio.client.util.GUIAttRef;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.OperationException;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

import org.apache.commons.lang.ArrayUtils;

public class CrossConnectMigrator extends AbstractMigrator<MOID> implements IMoidProvider<MOID>, ISourceProvider{
   /**
    * Identifier returned by getId.
    */
   private static final String CROSS_CONNECT = "com.ericsson.mlne.im.fa.traffic_routing.CrossConnectTable";

   public CrossConnectMigrator(MigratorManager manager) {
      super(manager);
   }

   /**
    * An explicit Iterator lets rows be removed inside the loop, and whatever is left in mList is
    * returned as a map from each MOID to itself.
    */
   public Map<MOID, MOID> getMoid(String[] exported, Set<String> notExportedFaeturesName) throws Exception {
      AxxMBTableMBean crossConnectTable = getTable();
      MOIDList mList = new MOIDList(crossConnectTable.getRows());
      Iterator<MOID> iter = mList.iterator();
      while (iter.hasNext()) {
         MOID m = iter.next();
         // Both interface indexes are turned into slot numbers through StaticSnmpIdxHelper.
         Integer index1 = (Integer) MGT_UTIL.getAttribute(m, "Interface1Index");
         Integer index2 = (Integer) MGT_UTIL.getAttribute(m, "Interface2Index");
         long slot1 = StaticSnmpIdxHelper.instance().getSlotNo(index1);
         long slot2 = StaticSnmpIdxHelper.instance().getSlotNo(index2);
         // A row is dropped only when neither end is in an exported slot, so a connection between
         // slots 1 and 4 with only slot 4 exported is kept.
         if (!validSlot(exported, slot1) && !validSlot(exported, slot2)) {
            iter.remove();
            String name1 = (String) ((GUIAttRef) MGT_UTIL.getAttribute(m, "Interface1")).get("LinkName");
            String name2 = (String) ((GUIAttRef) MGT_UTIL.getAttribute(m, "Interface2")).get("LinkName");
            // A null set, as doTeardown passes, drops ignored rows silently; otherwise a line such
            // as "[A X B] is ignored." is added, built from each interface's LinkName.
            if (notExportedFaeturesName != null) {
               notExportedFaeturesName.add("[" + name1 + " X " + name2 + "] is ignored.");
            }
         }
      }
      Map<MOID, MOID> selectedCC = new HashMap<MOID, MOID>();
      for (MOID m : mList)
         selectedCC.put(m, m);
      return selectedCC;
   }

   /**
    * Only the first CrossConnect MBean the query returns is used, and its CrossConnectTable
    * reference is wrapped in a proxy.
    */
   public AxxMBTableMBean getTable() throws OperationException, MBeanException, ClassNotFoundException {
      ManagementServer server = MGT_UTIL.getMgtService();
      TableRef tableRef = null;
      RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
      MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect", "*", neRID);
      MOIDList mList = server.queryMBeans(searchMoid);
      tableRef = (TableRef) server.getAttribute(mList.get(0), "CrossConnectTable");
      return (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),  server);
   }

   /**
    * The table proxy is fetched while the task is built, and the entity's attribute list goes to
    * addRow unchanged, with no conversion of values.
    */
   protected Callable<Exception> createSingleTask(final Logger eventLogger, AbstractMigrator.MigrationData entity) throws Exception {
      final AttributeList list = entity.getData().getAttributeList();
      final AxxMBTableMBean crossConnectTable = getTable();

      return new Callable<Exception>() {
         public Exception call() throws Exception {
            // A failure is logged under ImportableModuleTable's logger rather than eventLogger and
            // returned as the task result; null means the row was added.
            try {
               crossConnectTable.addRow(list);
            } catch (Exception e) {
               Logger.getLogger().warn(e);
               Logger.getLogger(ImportableModuleTable.class).error(String.format("Restoring CrossConnect failed."), e);
               return e;
            }
            return null;
         }
      };
   }

   public ISourceProvider getImportsProvider() {
      return this;
   }

   public Map<String, Set<Env>> getSource(String[] slots, ResolveContext context) {

      Set<Env> source = new HashSet<Env>();

      Map<String, ArrayList<Env>> ccMap = new HashMap<String, ArrayList<Env>>();
      ArrayList<Env> ccEnvList = context.getDataSet().getEnvList(getTag());
      // When the tag has no stored list, the result still holds one entry that maps getTag() to an
      // empty set.
      if (ccEnvList != null) {
         for (Env e : ccEnvList) {
            String i1 = e.getString("Interface1");
            String i2 = e.getString("Interface2");

            String slot1 = Util.getSlot(i1);
            String slot2 = Util.getSlot(i2);
            // Filing under both slots puts a connection between slots 2 and 5 in both lists, and
            // if both ends share a slot the Env is appended twice; the HashSet keeps one copy when
            // the lists are merged.
            closure(slot1, e, ccMap);
            closure(slot2, e, ccMap);

         }

         for (String k : ccMap.keySet()) {
            // A key must equal one of the selected slot names.
            if (ArrayUtils.contains(slots, k)) {
               source.addAll(ccMap.get(k));
            }
         }
      }
      Map<String, Set<Env>> entities = new HashMap<String, Set<Env>>();

      entities.put(getTag(), source);
      return entities;

   }

   private void closure(String slot, Env e, Map<String, ArrayList<Env>> map) {
      ArrayList<Env> el = map.get(slot);
      if (null == el) {
         el = new ArrayList<Env>();
         map.put(slot, el);
      }
      map.get(slot).add(e);
   }

   /**
    * Reads CrossConnectTableNextIndex from the first CrossConnect MBean and returns -1 when the
    * read throws one of the two caught exceptions.
    */
   private Integer getNextIndex() {
      ManagementServer server = MgtUtil.getInstance().getMgtService();
      RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
      MOID searchMoid = new MOID("com.ericsson.mlne.im.fa.traffic_routing.CrossConnect", "*", neRID);
      MOIDList mList = server.queryMBeans(searchMoid);
      Integer nextInd = -1;
      try {
         nextInd = (Integer) server.getAttribute(mList.get(0), "CrossConnectTableNextIndex");
      } catch (OperationException e) {
         Logger.getLogger(ImportableModuleTable.class).error("Unable to get next index", e);
      } catch (MBeanException e) {
         Logger.getLogger(ImportableModuleTable.class).error("Unable to get next index", e);
      }
      return nextInd;
   }

   /**
    * Restoring cross-connects asks for a cache clear.
    */
   public boolean isCacheClearRequired() {
      return true;
   }

   protected IMoidProvider<MOID> getExportsProvider() {
      return this;
   }

   public MoAttributeList preEnvCreation(MOID moid, MOID data) {
      return new MoAttributeList(moid);
   }

   /**
    * Text reported when traffic routing settings are listed as not restorable.
    */
   String getValidationSummaryLine() {
      return "Traffic Routing setting can't be restored\n";
   }

   /**
    * Compares x1MocMoi with both interface strings of each stored Env: the first match returns a
    * one-element array naming TrafficRouting, and no match returns null.
    */
   public String[] usedInService(String x1MocMoi, Env dataset) {
      ArrayList<Object> sncp = dataset.getList(getTag());
      for (Object o : sncp) {
         Env e = (Env) o;
         String i1 = e.getString("Interface1");
         String i2 = e.getString("Interface2");

         if (i1.equals(x1MocMoi) || i2.equals(x1MocMoi)) {
            return new String[] { "TrafficRouting" };
         }
      }
      return null;
   }

   /**
    * Passing null as the report set stops getMoid from recording ignored rows; each row that
    * touches a requested slot is deleted one at a time.
    */
   public String doTeardown(String[] slots) throws Exception {
      Map<MOID, MOID> rows = getMoid(slots, null);
      AxxMBTableMBean ccTable = getTable();
      for (MOID moid : rows.keySet()) {
         ccTable.deleteRow(moid);
      }
      return "e1";
   }

   public String getId() {
      return CROSS_CONNECT;
   }

   /**
    * Context initialisation and the three map getters all use the first entry of resolvers.
    */
   public void initContext(Env env, String[] slots) {
      resolvers[0].init(env, slots);
   }

   public Map<String, ArrayList<Env>> getInterfaceInFileMap() {
      return resolvers[0].getInterfaceInFileMap();
   }

   public Map<String, MOID> getInterfaceMap() {
      return resolvers[0].getInterfaceMap();
   }

   public Map<String, MOIDList> getInterfaceOnNodeMap() {
      return resolvers[0].getInterfaceOnNodeMap();
   }
}
