/*
 * Backs up and restores Ethernet link-connection rows held in the IMLinkConnectionTable of each IM
 * group on the equipment node. On export, getMoid queries every IM group under the equipment's
 * resource id and keeps the rows whose IfIndex gives an exported slot. On import, getSource
 * buckets the stored bridge Envs by the slot in their MocMoi and keeps the requested ones, and
 * createSingleTask builds one deferred task per entity that adds the row to the IM group named by
 * its ImGroupIndx. The class is its own export and import provider, and context lookups go through
 * one X1ContextResolver that initContext fills.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator;

import com.ericsson.mlcraft.common.util.StaticSnmpIdxHelper;
import com.ericsson.mlcraft.common.util.Util;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.X1ContextResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.Attribute;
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

/**
 * Class to backup and restore eth Links.
 * 
 */
public class BridgeMigrator extends AbstractMigrator<MOID> implements IMoidProvider<MOID>, ISourceProvider{
   /**
    * Key under which getSource returns the selected Envs.
    */
   private static final String TAG_BRIDGE = "bridge";
   /**
    * Identifier returned by getId, naming the link-connection table type this migrator handles.
    */
   private static final String BRIDGE = "com.ericsson.mlne.im.fa.ethernet_im.IMLinkConnectionTable";

   public BridgeMigrator(MigratorManager manager) {
      super(manager);
   }
   
   /**
    * Restoring bridges does not ask for a cache clear, unlike CrossConnectMigrator.
    */
   public boolean isCacheClearRequired() {
      return false;
   }

   public AxxMBTableMBean getTable() throws OperationException, MBeanException, ClassNotFoundException {
      return null;
   }

   public String getId() {
      return BRIDGE;
   }
   
   public String[] usedInService(String x1MocMoi, Env dataset) {
      return null;
   }
   
   /**
    * Picks every link-connection row in every IM group whose IfIndex maps to an exported slot. The
    * slot test matches whole entries of the exported array. Keys and values are the same MOID.
    */
   public Map<MOID, MOID> getMoid(String[] exported, Set<String> notExportedFaeturesName) throws MBeanException, ClassNotFoundException {
      Map<MOID, MOID> map = new HashMap<MOID, MOID>();
      // The equipment MOID kept in the global Env supplies the resource id that scopes the IM
      // group query to this node.
      RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
      ManagementServer server = MgtUtil.getInstance().getMgtService();
      // The instance pattern "IM Group:*" matches every IM group, so rows from all groups are
      // scanned.
      MOID searchMOid = new MOID("com.ericsson.mlne.im.common.interfaces.IMGroup", "IM Group:*", neRID);
      MOIDList moidList = server.queryMBeans(searchMOid);
      for (MOID moid : moidList) {
         // Each group refers to its own link-connection table, and a proxy is built for it to read
         // its rows.
         TableRef tableRef = (TableRef) server.getAttribute(moid, "IMLinkConnectionTable");
         AxxMBTableMBean table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),  server);
         MOIDList list = new MOIDList(table.getRows());
         for (MOID m : list) {
            // IfIndex is read as a String and parsed as a long, so a non-numeric value throws
            // NumberFormatException and ends the whole scan.
            String ifindex = (String) server.getAttribute(m, "IfIndex");
            long slot = StaticSnmpIdxHelper.instance().getSlotNo(Long.parseLong(ifindex));
            if (validSlot(exported, slot)) {
               // Rows outside exported slots are just skipped, so notExportedFaeturesName is not
               // touched by this method.
               map.put(m, m);
            }
         }
      }  
      return map;
   }

   /**
    * No extra attributes are prepared before the Env is created; the list carries only the row's
    * MOID.
    */
   public MoAttributeList preEnvCreation(MOID moid, MOID data) {
      return new MoAttributeList(moid);
   }

   String getValidationSummaryLine() {
      return null;
   }

   protected IMoidProvider<MOID> getExportsProvider() {
      return this;
   }

   /**
    * Every stored attribute value is converted to Integer before the task exists, so each must
    * parse as an int: a value "12" becomes 12, while a non-numeric value throws here and no task
    * is created. The Env from getOrig is captured so that the task can find its target IM group.
    */
   protected Callable<Exception> createSingleTask(final Logger eventLogger, AbstractMigrator.MigrationData entity) throws OperationException, MBeanException, ClassNotFoundException {
      AttributeList list = entity.getData().getAttributeList();
      final AttributeList alist = new AttributeList();
      final Env env = entity.getOrig();
      for (Attribute attribute : list) {
         alist.add(new Attribute(attribute.getName(), Integer.parseInt(attribute.getValue().toString())));
      }
      return new Callable<Exception>() {
         public Exception call() throws Exception {
            // The group is looked up when the task runs, not when it is built, so it is resolved
            // against the node as it is at execution time.
            RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
            ManagementServer server = MgtUtil.getInstance().getMgtService();
            AxxMBTableMBean table = null;
            // The exact instance name comes from ImGroupIndx, so ImGroupIndx "3" gives "IM
            // Group:3", and only the first match is used.
            MOID searchMOid = new MOID("com.ericsson.mlne.im.common.interfaces.IMGroup", "IM Group:" + env.getString("ImGroupIndx"), neRID);
            MOIDList moidList = server.queryMBeans(searchMOid);
            TableRef tableRef = (TableRef) server.getAttribute(moidList.get(0), "IMLinkConnectionTable");
            table = (AxxMBTableMBean) MBeanProxy.createInstance(tableRef.getMoid(),  server);
            // A failed addRow is logged and returned instead of thrown, so the caller gets the
            // exception as the task's result, and null means the row was added.
            try {
               table.addRow(alist);
            } catch (Exception e) {
               Logger.getLogger().warn(e);
               eventLogger.error(String.format("Restoring bridge failed."), e);
               return e;
            }
            return null;
         }
      };
   }
   

   public ISourceProvider getImportsProvider() {
      return this;
   }

   /**
    * Groups the exported Envs by the slot in their MocMoi, then keeps the groups whose slot text
    * equals a whole entry of the slot names.
    */
   public Map<String, Set<Env>> getSource(String[] slots, ResolveContext context) {
      Set<Env> source = new HashSet<Env>();

      Map<String, ArrayList<Env>> bridgeMap = new HashMap<String, ArrayList<Env>>();
      // Reads the Envs stored under this migrator's tag in the resolve context's data set.
      ArrayList<Env> bridgeEnvList = context.getDataSet().getEnvList(getTag());
      for (Env e : bridgeEnvList) {
         String mocMoi = e.getString("MocMoi");
         // Util.getSlot takes the slot text from the MocMoi, and the Env is appended to the list
         // for that slot.
         String slot = Util.getSlot(mocMoi);
         closure(slot, e, bridgeMap);
      }

      for (String k : bridgeMap.keySet()) {
         if (ArrayUtils.contains(slots, k)) {
            source.addAll(bridgeMap.get(k));
         }
      }

      // The result has a single entry keyed by TAG_BRIDGE that holds the union of all matching
      // slot groups, and it is empty when no slot matches.
      Map<String, Set<Env>> entities = new HashMap<String, Set<Env>>();

      entities.put(TAG_BRIDGE, source);
      return entities;

   }

   /**
    * Appends e to the list for slot and creates that list on first use; a null slot becomes the
    * HashMap's null key.
    */
   private void closure(String slot, Env e, Map<String, ArrayList<Env>> map) {
      ArrayList<Env> el = map.get(slot);
      if (null == el) {
         el = new ArrayList<Env>();
         map.put(slot, el);
      }
      map.get(slot).add(e);
   }

   /**
    * Every call throws UnsupportedOperationException, so bridges cannot be torn down through this
    * migrator.
    */
   public String doTeardown(String[] slots) throws Exception {
      throw new UnsupportedOperationException();
   }
   /**
    * One resolver per migrator instance, shared by initContext and the three map getters below.
    */
   private X1ContextResolver resolver = new X1ContextResolver();

   /**
    * Hands env and slots to the resolver, and the getters below return whatever the resolver then
    * holds.
    */
   public void initContext(Env env, String[] slots) {
      resolver.init(env, slots);
   }

   public Map<String, ArrayList<Env>> getInterfaceInFileMap() {
      return resolver.getInterfaceInFileMap();
   }

   public Map<String, MOID> getInterfaceMap() {
      return resolver.getInterfaceMap();
   }

   public Map<String, MOIDList> getInterfaceOnNodeMap() {
      return resolver.getInterfaceOnNodeMap();
   }
}
