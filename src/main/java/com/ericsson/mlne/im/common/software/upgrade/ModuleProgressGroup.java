/*
 * Builds the form fields that show per-module software upgrade progress. For each module MOID in
 * the group, it skips MMU boards on CNX10 nodes, reads the State of the node's SoftwareUpgrade
 * bean and the module's admin and oper status, and appends a labelled block to the caller's list:
 * one for an operation still running, with its direction, or one for a finished operation. Blocks
 * are appended in module order, so each module's fields stay together. A lookup failure for one
 * module is logged and the loop goes on with the next module.
 */
package com.ericsson.mlne.im.common.software.upgrade;

import com.ericsson.mlcraft.IMC;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.FieldInfo;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.LabelOptions;
import com.ericsson.mlcraft.client.gui.forms.nodes.attributegroup.ValueOptions;
import com.ericsson.mlcraft.im.common.AttributeGroupHelper;

import java.util.List;

import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.OperationException;

/**
 * ModuleProgressGroup is responsible for getting the module information for Software Upgrade
 * 
 */
public class ModuleProgressGroup extends AttributeGroupHelper implements IMC
{
  public ModuleProgressGroup(String name, MOIDList moids, MBeanContext context)
  {
    super(name, null, moids, context);
  }

  /**
   * Adds one block of fields per module that is upgrading; modules that are MMU boards on a CNX10
   * node are left out.
   */
  protected void addFieldInfo(List<FieldInfo> fieldInfo)
  {

    MOID moid;
    // An empty MOID list adds no fields, not even headers.
    if (moids.isEmpty())
    {
      return;
    }

    LabelOptions headerOptions = new LabelOptions(false, 4, 1.0, null);
    LabelOptions labelOptions = new LabelOptions(false);
    ValueOptions valueOptions = new ValueOptions(false, 0, 1.0, null);

    for (int i = 0; i < moids.size(); i++)
    {
      if (isModuleCNX10MMU(moids.get(i)))
      {
        continue;
      }
      try
      {
        moid = moids.get(i);
        // If reading State fails with one of the two caught exceptions, this default-constructed
        // enum is kept, and its value then decides which block, if any, is added.
        AxxEnum state = new AxxEnum();
        MOIDList mList = context.getManagementServer().queryMBeans(
            new MOID(SoftwareUpgrade.class.getName(), "SoftwareUpgrade" + ".eqroot",
                context.getResource().getRID()));
        // The SoftwareUpgrade bean is looked up once per module; an empty result makes get(0)
        // below throw IndexOutOfBoundsException, which skips the module with a warning.
        if (mList.size() != 1)
        {
          Logger.getLogger().error("Could not get com.ericsson.mlne.im.common." + "software.upgrade.SoftwareUpgrade");
        }
        try
        {
          // State is still read from the first result after the size error is logged, so with two
          // or more matches the first one is used.
          state = (AxxEnum) context.getManagementServer().getAttribute(mList.get(0), "State");
        }
        catch (MBeanException e)
        {
          Logger.getLogger().error(e);
        }
        catch (OperationException e)
        {
          Logger.getLogger().error(e);
        }

        // Both releases are read before the state checks, so a failure here skips the module even
        // when no block would have been added.
        String newRevision = (String) MgtUtil.getInstance().getMgtService().getAttribute(moid, "NewRelease");
        String currentRevision = (String) MgtUtil.getInstance().getMgtService().getAttribute(moid, "CurrentRelease");
        // State values 1, 2, 4 and 5 show a running operation with progress; 0 and 3 show a
        // finished one. Other states add nothing.
        if (loadModuleUpgrading(moid)
            && (state.value() == 2 || state.value() == 5
                || state.value() == 4 || state.value() == 1))
        {
          // A result of -1 or 0 (new release not older than current) is labelled as upgrading,
          // anything else as downgrading.
          int revisionResult = SoftwareUpgrade.compareRevisions(currentRevision, newRevision);
          if (revisionResult == -1
              || revisionResult == 0)
          {
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Upgrading", headerOptions));
          }
          else
          {
            fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Downgrading", headerOptions));
          }
          fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Description", null, labelOptions, valueOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "from release", headerOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "CurrentRelease", null, labelOptions, valueOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "to", headerOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "NewRelease", null, labelOptions, valueOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "     Progress:", headerOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.PROGRESS, null, moid, "Progress", null, labelOptions, valueOptions));
        }
        // This check is separate from the one above, but the two sets of state values do not
        // overlap, so each module gets at most one block; the status attributes are fetched a
        // second time here.
        if (loadModuleUpgrading(moid)
            && (state.value() == 0 || state.value() == 3))
        {
          fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "Downgraded/Upgraded", headerOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "Description", null, labelOptions, valueOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "to release", headerOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.TEXT, null, moid, "CurrentRelease", null, labelOptions, valueOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.LABEL, "     Progress:", headerOptions));
          fieldInfo.add(new FieldInfo(FieldInfo.PROGRESS, null, moid, "Progress", null, labelOptions, valueOptions));

        }

      }
      catch (IndexOutOfBoundsException e)
      {
        Logger.getLogger().warn(e);
      }
      catch (MBeanException e)
      {
        Logger.getLogger().error(e);
      }
      catch (OperationException e)
      {
        Logger.getLogger().error(e);
      }

    }

  }

  /**
   * 
   * @param moid
   * @return true if loadModelProgress shall be added
   */
  private boolean loadModuleUpgrading(MOID moid) throws MBeanException, OperationException
  {

    // Both statuses are read before any test, so a failure on either one throws even when
    // AdminStatus alone would decide.
    AxxEnum adminStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid, "AdminStatus");
    AxxEnum operStatus = (AxxEnum) MgtUtil.getInstance().getMgtService().getAttribute(moid, "OperStatus");
    // The result is true when AdminStatus is 1 or 4, or OperStatus is 4, or AdminStatus is 2 and
    // OperStatus is neither 6 nor 1. For example, admin 2 with oper 3 gives true, admin 2 with
    // oper 6 gives false, and admin 3 with oper 2 gives false.
    if (adminStatus.value() == 1)
    {
      return true;
    }
    else if (adminStatus.value() == 4)
    {
      return true;
    }
    else if (operStatus.value() == 4)
    {
      return true;
    }
    else if (adminStatus.value() == 2 && operStatus.value() != 6 && operStatus.value() != 1)
    {
      return true;
    }
    return false;
  }

  /**
   * True only when the node root reports IsCNX10 and the module description is exactly "MMU"; any
   * lookup failure counts as false.
   */
  private boolean isModuleCNX10MMU(MOID m)
  {
    MOID cnX10 = null;

    // The node root is found with the module's own resource id, so each module is checked against
    // its own node; only the first match is used.
    MOIDList mList = context.getManagementServer().queryMBeans(
        new MOID("com.ericsson.mlcn.im.MLCN", "eqroot", m.getResourceId()));
    if (mList.isEmpty())
    {
      return false;
    }
    cnX10 = mList.get(0);

    boolean isCNX10 = false;
    try
    {
      isCNX10 = (Boolean) context.getManagementServer().getAttribute(cnX10, "IsCNX10");
      if (!isCNX10)
      {
        return false;
      }
      // A null Description makes equals throw, and the catch below turns that into false.
      String description = (String) context.getManagementServer().getAttribute(m, "Description");
      if (!description.equals("MMU"))
      {
        return false;
      }
    }
    catch (Exception e)
    {
      // A null or non-Boolean IsCNX10 throws during the cast or unboxing and also ends up here.
      return false;
    }

    return true;
  }

}
