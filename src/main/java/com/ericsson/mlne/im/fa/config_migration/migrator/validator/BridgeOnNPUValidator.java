/*
 * Decides whether the bridge links in the context's bridge_npu list can be restored onto the node,
 * and rejects entities whose interface is already a link there. The first validate call of a run
 * runs check, whose verdict is cached in checkResult; it reads existing links from the table given
 * by setTable and finds x1s already in service. handle logs collected errors for rejected entities
 * and, for accepted ones, returns a wildcard HDLC MOID when the node already has links, which the
 * base loop adds to the session deny list.
 */
package com.ericsson.mlne.im.fa.config_migration.migrator.validator;

import com.ericsson.mlne.im.fa.config_migration.migrator.AbstractMigrator;
import com.ericsson.mlne.im.fa.config_migration.migrator.MigratorManager;
import com.ericsson.mlne.im.fa.config_migration.migrator.resolve.ResolveContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Env;
import no.dravivio.common.Logger;
import no.dravivio.mgt.AxxMBTableMBean;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDUtil;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.MoAttributeList;
import no.dravivio.mgt.RID;

import org.apache.commons.lang.StringUtils;

public class BridgeOnNPUValidator extends AbstractValidator {

  /**
   * The union of restored and existing links may hold at most 16 indices; check tests size <
   * MAX_LINKS + 1, so 16 passes and 17 fails.
   */
  private static final int MAX_LINKS = 16;

  /**
   * Also serves as the marker that check has run; it stays empty if the bridge_npu list is empty,
   * in which case check runs again for each entity.
   */
  private Set<MOID> moidSet = new HashSet<MOID>();

  private boolean checkResult = true;

  private Set<String> x1IdxSetFromNode;

  private Set<String> warns = new HashSet<String>();

  private Set<String> errors = new HashSet<String>();

  /**
   * Both are read when the validator is built, so Env must already hold EQUIPMENT.MOID as a MOID
   * at that point.
   */
  private RID neRID = ((MOID) Env.getInstance().getObject("EQUIPMENT.MOID")).getResourceId();

  private ManagementServer server = MgtUtil.getInstance().getMgtService();

  public BridgeOnNPUValidator(String name) {
    super(name);
  }

  @Override
  public Set<MOID> handle(AbstractMigrator.MigrationData data, Env context, ResolveContext resolver,
      ApplicationContext appContext, Logger logger) {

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

      // Cleared after logging so the same messages are not logged again for a later rejected
      // entity in this run.
      warns.clear();
      errors.clear();
    }

    // discard all HDLC interfaces once links already exist on the node
    else {
      // Reached only on OK, which needs check to have succeeded, so x1IdxSetFromNode is set here.
      if (x1IdxSetFromNode.size() > 0) {

        Set<MOID> set = new HashSet<MOID>();
        set.add(new MOID("com.ericsson.mlne.im.common.interfaces.HDLC", "HDLC:*", neRID));

        return set;

      }
    }
    return null;
  }

  @Override
  public void reset() {
    moidSet.clear();
    checkResult = true;
    x1IdxSetFromNode = null;
  }

  public Set<MOID> postValidation(MigratorManager.RemainAndFiltered holder,
      List<AbstractMigrator.MigrationData> entities, Env env, ResolveContext context,
      ApplicationContext appContext, Logger logger) {
    return null;
  }

  @Override
  protected AbstractMigrator.ValidationResult validate(Env orig, MoAttributeList value, Env context,
      ResolveContext resolver, ApplicationContext appContext) {

    if (moidSet.size() == 0) {
      try {
        checkResult = check(context, resolver);
      } catch (Exception e) {
        // If check throws, the node state is unknown and x1IdxSetFromNode may still be null, so
        // the entity is rejected.
        Logger.getLogger().warn(e);
        checkResult = false;
      }
    }

    if (!checkResult) {
      return boolToResult(false);
    }

    String x1Idx = orig.getString("IfIndex");

    // An index that is already a link on the node is rejected, e.g. IfIndex 5 with node links {5,
    // 7} gives NOK.
    return boolToResult(!x1IdxSetFromNode.contains(x1Idx));
  }

  /**
   * Resolves each MocMoi to an x1 MOID, adds it to the caller's set and returns the distinct index
   * parts.
   */
  private Set<String> getMappedX1IdxFromEnv(Env context, ResolveContext resolver, Set<MOID> x1MoidSet)
      throws Exception {
    // already restored x1_id
    List<Env> envList = context.getEnvList("bridge_npu");

    // 1 bridge : 1 x1
    Set<String> bridgeSet = new HashSet<String>();
    for (Env e : envList) {
      String x1MocMoi = e.getString("MocMoi");
      MOID x1Moid = resolver.resolveInterfaceMoid(x1MocMoi);
      x1MoidSet.add(x1Moid);
      String ifIndex = MOIDUtil.getIndexPart(x1Moid);
      bridgeSet.add(ifIndex);
    }

    return bridgeSet;
  }

  /**
   * Get all the x1s on node which is already as links of some bridges.
   * 
   * @return Distinct set of x1 Indices
   * @throws Exception
   */
  private Set<String> getAssignedX1IdxFromBridgeOnNPU() throws Exception {

    Set<String> x1Set = new HashSet<String>();

    AxxMBTableMBean tableBean = this.getTable();

    // Without a table there are no known node links, so the per-entity test later passes every
    // index.
    if (tableBean == null) {
      return x1Set;
    }

    MOID[] moids = tableBean.getRows();

    for (MOID m : moids) {
      // Keeps the text after the first colon and then after the first dot, so an id of the form
      // X:a.b yields b; with no dot the whole remainder is kept.
      String index1 =
          m.getObjectId().toString().substring(m.getObjectId().toString().indexOf(":") + 1);
      String index2 = index1.substring(index1.indexOf(".") + 1);
      x1Set.add(index2);

    }
    return x1Set;
  }

  /**
   * Get all used x1 in given x1 moid set.
   * 
   * @param x1MoidSet
   *          X1 moid set
   * @return Distinct set of UsedInService X1 indices
   * @throws Exception
   */
  private Set<String> getUsedX1FromSet(Set<MOID> x1MoidSet) throws Exception {

    Set<String> usedX1Set = new HashSet<String>();
    boolean x1Used = false;
    // Collect the X1 which are used in service.
    for (MOID moid : x1MoidSet) {
      // Each x1 in service adds its index and an error naming its MocMoi.
      x1Used = (Boolean) server.getAttribute(moid, "X1_Usage.UsedInService");
      if (x1Used) {
        usedX1Set.add(MOIDUtil.getIndexPart(moid));
        String mocMoi = (String) server.getAttribute(moid, "MocMoi");
        errors.add(mocMoi + " is already used by other services.Restord failue.");
      }
    }
    return usedX1Set;
  }

  private boolean check(Env context, ResolveContext resolver) throws Exception {

    boolean x1Used = false;
    Set<String> x1IdxSetFromEnv = getMappedX1IdxFromEnv(context, resolver, moidSet);
    x1IdxSetFromNode = getAssignedX1IdxFromBridgeOnNPU();
    Set<String> x1IdxSetUsed = getUsedX1FromSet(moidSet);

    // Every in-service x1 must already be a link on the node; then the union is sized, e.g. env
    // {1,2} and node {2,3} give {1,2,3}, three links, which passes.
    if (x1IdxSetFromNode.containsAll(x1IdxSetUsed)) {
      x1IdxSetFromEnv.addAll(x1IdxSetFromNode);

      if (x1IdxSetFromEnv.size() < MAX_LINKS + 1) {
        x1Used = true;
      } else {
        errors
            .add("The number of E1 will be more than the maxlinks.The current bridge can not be restored.");
      }
    } else {
      errors
          .add("Some E1 are already used by other service.The current bridge can not be restored.");
    }


    return x1Used;
  }

}
