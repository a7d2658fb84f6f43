/*
 * Checks, per IM group keyed by ImGroupIndx, whether the bridge links in the context's bridge list
 * can be restored, and rejects entities whose interface is already a link of its group on the
 * node. The first validate call of a run builds checkMap through CheckMap, which combines four
 * maps: env links per group, node links read from each IM group's IMLinkConnectionTable, env links
 * already in service, and each group's NumberOfMaxLinks. Verdicts and node links are reused for
 * every entity until reset clears them. handle only logs; it never returns MOIDs to deny.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.common.interfaces.IMGroup;
import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MBeanProxy;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;
import no.dravivio.mgt.TableRef;

import org.apache.commons.lang.StringUtils;

public class BridgeValidator extends AbstractValidator {

  /**
   * Group index to verdict; an empty map means CheckMap has not run in this run.
   */
  private Map<String, Boolean> checkMap = new HashMap<String, Boolean>();

  private Set<String> warns = new HashSet<String>();

  private Set<String> errors = new HashSet<String>();

  /**
   * Null until the first CheckMap call; reset empties it but keeps the instance.
   */
  Map<String, HashSet<String>> x1MapFromNode;

  public BridgeValidator(String name) {
    super(name);
  }

  @Override
  public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver,
      ApplicationContext appContext, Logger logger) {
    // Rejected entities log the error texts gathered by CheckMap under the message title.
    if (data.getResult() == AbstractMigrator.ValidationResult.NOK) {

      if (!warns.isEmpty()) {
        logger.warn(StringUtils.join(warns.iterator(), "\n"));
      }

      if (!errors.isEmpty()) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getMessageTitle());
        for (String s : errors) {
          sb.append("   ").append(s).append("\n");
        }
        logger.error(StringUtils.chomp(sb.toString()));
      }
      // Errors are cleared after logging so a later rejected entity does not repeat them.
      errors.clear();
    }
    return null;
  }

  @Override
  public void reset() {
    checkMap.clear();

    if (x1MapFromNode != null) {
      x1MapFromNode.clear();
    }
  }

  public Set<MOID> postValidation(MigratorManager.RemainAndFiltered holder,
      List<AbstractMigrator.MigrationData> entities, Env env, ResolveContext context,
      ApplicationContext appContext, Logger logger) {
    return null;
  }

  @Override
  protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
      ResolveContext resolver, ApplicationContext appContext) {

    // If CheckMap throws, the exception is only logged and validation continues with whatever
    // checkMap holds.
    if (checkMap.size() == 0) {
      try {
        CheckMap(context, resolver);
      } catch (Exception e) {
        Logger.getLogger().warn(e);
      }
    }
    String imGroupIndex = orig.getString("ImGroupIndx");

    // The verdict is unboxed, so the entity's group must have an entry from CheckMap, which only
    // puts keys found in the bridge list.
    if (!checkMap.get(imGroupIndex)) {
      return boolToResult(false);
    }

    String ifIndex = orig.getString("IfIndex");

    // A group with no links on the node has none to clash with.
    HashSet<String> x1SetFromNode = x1MapFromNode.get(imGroupIndex);
    return boolToResult(x1SetFromNode == null || !x1SetFromNode.contains(ifIndex));
  }

  private void CheckMap(Env context, ResolveContext resolver) throws Exception {

    Map<String, HashSet<MOID>> x1MoidMap = new HashMap<String, HashSet<MOID>>();
    Map<String, HashSet<String>> x1MapFromEnv = getMappedX1IdxFromEnv(context, resolver, x1MoidMap);
    x1MapFromNode = getAssignedX1IdxFromBridgeOnETU();
    Map<String, HashSet<String>> x1UsedMap = getUsedX1FromMap(x1MoidMap);
    Map<String, Integer> maxLinksMap = getMaxLinks();

    for (String key : x1MapFromEnv.keySet()) {
      HashSet<String> x1UsedSet = x1UsedMap.get(key);
      HashSet<String> x1SetFromNode = x1MapFromNode.get(key);

      // Some links are in service: they pass only if all are already links of that group on the
      // node and the merged set fits maxLinks.
      if (x1UsedSet != null && x1SetFromNode != null) {
        if (x1SetFromNode.containsAll(x1UsedSet)) {
          int maxLinks = maxLinksMap.get(key);
          x1MapFromEnv.get(key).addAll(x1SetFromNode);
          // A size below maxLinks + 1 means at most maxLinks links, e.g. maxLinks 4 with env {1,2}
          // and node {3} gives 3, which passes.
          if (x1MapFromEnv.get(key).size() < maxLinks + 1) {
            checkMap.put(key, true);
          } else {
            checkMap.put(key, false);
            errors
                .add("The number of E1 will be more than the maxlinks.The current bridge can not be restored.");
          }
        } else {
          checkMap.put(key, false);
          errors
              .add("The number of E1 will be more than the maxlinks.The current bridge can not be restored.");
        }

      }
      // No in-service links: existing node links, if any, are merged before the same size test.
      if (x1UsedSet == null) {
        int maxLinks = maxLinksMap.get(key);
        // Links already on the node, if any, count toward the limit.
        if (x1SetFromNode != null) {
          x1MapFromEnv.get(key).addAll(x1SetFromNode);
        }
        if (x1MapFromEnv.get(key).size() < maxLinks + 1) {
          checkMap.put(key, true);
        } else {
          checkMap.put(key, false);
          errors
              .add("The number of E1 will be more than the maxlinks.The current bridge can not be restored.");
        }
      }
      // In-service links with no node links for the group fail without adding an error text.
      if (x1UsedSet != null && x1SetFromNode == null) {
        checkMap.put(key, false);
      }
    }
  }


  /**
   * Groups both the index parts and the resolved MOIDs by ImGroupIndx; x1MoidMap is an output
   * filled for getUsedX1FromMap.
   */
  private Map<String, HashSet<String>> getMappedX1IdxFromEnv(Env context, ResolveContext resolver,
      Map<String, HashSet<MOID>> x1MoidMap) throws Exception {
    List<Env> envList = context.getEnvList("bridge");
    Map<String, HashSet<String>> map = new HashMap<String, HashSet<String>>();

    for (Env e : envList) {
      String x1MocMoi = e.getString("MocMoi");
      MOID x1Moid = resolver.resolveInterfaceMoid(x1MocMoi);
      String ifIndex = MOIDUtil.getIndexPart(x1Moid);
      String imGroupIndex = e.getString("ImGroupIndx");
      if (map.get(imGroupIndex) == null) {
        map.put(imGroupIndex, new HashSet<String>());
      }
      map.get(imGroupIndex).add(ifIndex);

      if (x1MoidMap.get(imGroupIndex) == null) {
        x1MoidMap.put(imGroupIndex, new HashSet<MOID>());
      }
      x1MoidMap.get(imGroupIndex).add(x1Moid);
    }

    return map;
  }

  private Map<String, HashSet<String>> getAssignedX1IdxFromBridgeOnETU() throws Exception {

    Map<String, HashSet<String>> map = new HashMap<String, HashSet<String>>();

    ManagementServer server = MgtUtil.getInstance().getMgtService();
    RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
    MOID searchMoid;
    MOIDList moidList;
    TableRef table;
    AxxMBTableMBean tableBean;
    MOID[] moids;

    // Wildcard query for every IM group on this node.
    searchMoid = new MOID(IMGroup.class.getName(), "IM Group:*", neRID);
    moidList = server.queryMBeans(searchMoid);

    for (MOID moid : moidList) {
      table = (TableRef) server.getAttribute(moid, "IMLinkConnectionTable");
      tableBean = (AxxMBTableMBean) MBeanProxy.createInstance(table.getMoid(), server);
      moids = tableBean.getRows();

      for (MOID m : moids) {
        String ifIndex = (String) server.getAttribute(m, "IfIndex");
        // Concatenation with an empty string makes a String key, comparable with the ImGroupIndx
        // strings from the env list.
        String imGroupIndex = server.getAttribute(m, "ImGroupIndx") + "";
        // imGroupIndex is the key ,ifIndex is the value
        if (map.get(imGroupIndex) == null) {
          map.put(imGroupIndex, new HashSet<String>());
          map.get(imGroupIndex).add(ifIndex);
        } else {
          map.get(imGroupIndex).add(ifIndex);
        }
      }
    }
    return map;
  }

  /**
   * Groups with no in-service link get no key, which CheckMap reads as a null set.
   */
  private Map<String, HashSet<String>> getUsedX1FromMap(Map<String, HashSet<MOID>> x1MoidMap)
      throws Exception {
    Map<String, HashSet<String>> usedX1Map = new HashMap<String, HashSet<String>>();
    ManagementServer server = MgtUtil.getInstance().getMgtService();
    boolean x1Used = false;

    for (String key : x1MoidMap.keySet()) {

      Set<MOID> x1MoidSet = x1MoidMap.get(key);

      for (MOID moid : x1MoidSet) {
        x1Used = (Boolean) server.getAttribute(moid, "X1_Usage.UsedInService");
        if (x1Used) {
          if (usedX1Map.get(key) == null) {
            usedX1Map.put(key, new HashSet<String>());
            usedX1Map.get(key).add(MOIDUtil.getIndexPart(moid));
          } else {
            usedX1Map.get(key).add(MOIDUtil.getIndexPart(moid));
          }
        }
      }
    }
    return usedX1Map;
  }

  // get all bridges and their maxlinks
  private Map<String, Integer> getMaxLinks() throws Exception {


    Map<String, Integer> map = new HashMap<String, Integer>();
    ManagementServer server = MgtUtil.getInstance().getMgtService();
    RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();
    MOID searchMoid = new MOID(IMGroup.class.getName(), "IM Group:*", neRID);
    MOIDList moidList = server.queryMBeans(searchMoid);

    for (MOID m : moidList) {
      Integer numberOfMaxLinks = (Integer) server.getAttribute(m, "NumberOfMaxLinks");
      // Keyed by the IM group MOID's index part; CheckMap unboxes it per env group, so each env
      // group index must appear here.
      map.put(MOIDUtil.getIndexPart(m), numberOfMaxLinks);
    }

    return map;
  }


}
