/*
 * Tailors the EPL services table on a form to the bridge configuration. On install it clears
 * cached EPL data and, when improved L1 is supported, picks the table node by bridge config
 * variant, hides two extra columns and attaches a column-model listener that relabels the
 * interface and fault-propagation columns as they are added. Without automatic switch-port
 * assignment the labels read "Port 1" and "Fault Prop Port1-Port2" and go only on the table's
 * column constraints. With it they read "Interface 1" and "Fault Prop 1-2" and are also written
 * into the UI attribute info for the table class on the form's resource. uninstallHandler rewrites
 * those four attribute labels using the formModel field, so it relies on installHandler having run
 * first on the same instance.
 */
package com.ericsson.mlne.im.fa.ethernet;

import com.ericsson.mlcraft.IMC;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.IFormHandler;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.client.gui.table.PropertyConstraint;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ui.UIAttributeInfo;
import no.dravivio.mgt.ui.UIAttributeInfoSet;

/**
 * EPL HANDLER.
 * 
 * Adjusts the EPL service tables (hidden columns and interface/fault propagation column labels).
 * 
 */
public class EplHandler implements IFormHandler, IMC {

  /**
   * Labels used when automatic switch-port assignment is off; they are set on the table's column
   * constraints only, never on the UI attribute info.
   */
  private static final String IMPROVE_L1_INTERFACE1_LABEL = "Port 1";
  private static final String IMPROVE_L1_INTERFACE2_LABEL = "Port 2";
  private static final String IMPROVE_L1_LLFFAULT1TO2_LABEL = "Fault Prop Port1-Port2";
  private static final String IMPROVE_L1_LLFFAULT2TO1_LABEL = "Fault Prop Port2-Port1";

  /**
   * Appended as is to the node's exclude property; the leading comma joins it to whatever the
   * property already holds, e.g. "A" becomes "A,EplConfigureQoS,EplLayer2ControlProtocol".
   */
  private static final String HIDDEN_COLUMNS_IMPROVED_L1 = ",EplConfigureQoS,EplLayer2ControlProtocol";
  /**
   * Set by installHandler only when improved L1 is supported, then read by the listeners and by
   * uninstallHandler.
   */
  private AxxFormModel formModel = null;

  /*
   * (non-Javadoc)
   * 
   * @see no.dravivio.client.gui.forms.IFormHandler#installHandler(no.dravivio.client.gui.ApplicationContext,
   * no.dravivio.client.gui.forms.AxxFormContainer)
   */
  @Override
  public void installHandler(ApplicationContext appContext, AxxFormContainer form) {
    // Cleared on every install, before any support check.
    EplUtil.getInstance().clearEplData();
    if (EthernetUtil.isImprovedL1Supported()) {
      formModel = form.getModel();
      final AxxFormNode shownTableNode;
      // Variant 5 or more picks the 44FP table, 1 the plain table and 4 the QoS table; any other
      // value (2, 3, 0 or below) leaves no node, so this block hides and relabels nothing.
      final int cfgVariant = EplUtil.getInstance().getBridgeConfigVariant();

      if (cfgVariant >= 5) {
        shownTableNode = formModel.getNode("TableOfAllEplServices44FP");
      } else if (cfgVariant == 1) {
        shownTableNode = formModel.getNode("TableOfAllEplServices");
      } else if (cfgVariant == 4) {
        shownTableNode = formModel.getNode("TableOfAllEplServicesQoS");
      } else {
        shownTableNode = null;
      }

      if (shownTableNode != null) {
        // Adds the two column ids to the node's exclude list so those columns are hidden in this
        // table.
        shownTableNode.setProperty("exclude", shownTableNode.getProperty("exclude") + HIDDEN_COLUMNS_IMPROVED_L1);

        // This listener is added only when auto switch-port assignment is off, and the second
        // block only when it is on, so at most one relabelling listener is attached.
        if (!EthernetUtil.isAutoSwPortAssignmentSupported()) {
          Table showTable = (Table) form.getComponent(shownTableNode);
          final AxxTable axxShowTable = showTable.getTable();

          // Only columnAdded does any work; the other callbacks are empty.
          showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {

                @Override
                public void columnAdded(TableColumnModelEvent pE) {
                  // The new column is found at getToIndex in the source model; its identifier
                  // picks the constraint to relabel, and any other column is left unchanged.
                  AxxTableColumnModel columnModel = (AxxTableColumnModel) pE.getSource();
                  TableColumn column = columnModel.getColumn(pE.getToIndex());
                  String columnId = column.getIdentifier().toString();

                  if (columnId.equals("Interface1")) {
                    PropertyConstraint pc = axxShowTable.getConstraints().get("Interface1");
                    pc.setUserLabel(IMPROVE_L1_INTERFACE1_LABEL);
                  } else if (columnId.equals("Interface2")) {
                    PropertyConstraint pc = axxShowTable.getConstraints().get("Interface2");
                    pc.setUserLabel(IMPROVE_L1_INTERFACE2_LABEL);
                  } else if (columnId.equals("LlfFaultPropagationIF1toIF2")) {
                    PropertyConstraint pc = axxShowTable.getConstraints().get(
                        "LlfFaultPropagationIF1toIF2");
                    pc.setUserLabel(IMPROVE_L1_LLFFAULT1TO2_LABEL);
                  } else if (columnId.equals("LlfFaultPropagationIF2toIF1")) {
                    PropertyConstraint pc = axxShowTable.getConstraints().get(
                        "LlfFaultPropagationIF2toIF1");
                    pc.setUserLabel(IMPROVE_L1_LLFFAULT2TO1_LABEL);
                  }

                }

                @Override
                public void columnRemoved(TableColumnModelEvent pE) {
                }

                @Override
                public void columnMoved(TableColumnModelEvent pE) {
                }

                @Override
                public void columnMarginChanged(ChangeEvent pE) {
                }

                @Override
                public void columnSelectionChanged(ListSelectionEvent pE) {
                }
              });
        }
      }
      // A separate check, not an else: when auto assignment is on, the exclude list has already
      // been extended above if a node was found, and this block adds the listener that uses the
      // "Interface" labels.
      if (EthernetUtil.isAutoSwPortAssignmentSupported()) {

        formModel = form.getModel();
        final AxxFormNode autoTableNode;
        // Unlike the mapping above, variants 2 and 3 map to the L1 table here; only a variant of 0
        // or below leaves autoTableNode null.
        final int autoCfgVariant = EplUtil.getInstance().getBridgeConfigVariant();

        if (autoCfgVariant == 1) {
          autoTableNode = formModel.getNode("TableOfAllEplServices");
        } else if (autoCfgVariant == 2 || autoCfgVariant == 3) {
          autoTableNode = formModel.getNode("TableOfAllEplServicesL1");
        } else if (autoCfgVariant == 4) {
          autoTableNode = formModel.getNode("TableOfAllEplServicesQoS");
        } else if (autoCfgVariant >= 5) {
          autoTableNode = formModel.getNode("TableOfAllEplServices44FP");
        } else {
          autoTableNode = null;
        }
        Table showTable = (Table) form.getComponent(autoTableNode);
        final AxxTable axxShowTable = showTable.getTable();

        showTable.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListener() {

              @Override
              public void columnAdded(TableColumnModelEvent pE) {
                AxxTableColumnModel columnModel = (AxxTableColumnModel) pE.getSource();
                TableColumn column = columnModel.getColumn(pE.getToIndex());
                String columnId = column.getIdentifier().toString();
                // Derived from the captured variant, with the same mapping as the node choice; it
                // names the class whose UI attribute info is updated.
                String className = null;
                UIAttributeInfo attrInfo;
                UIAttributeInfoSet uiInfo;

                if (autoCfgVariant == 1) {
                  className = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices";
                } else if (autoCfgVariant == 2 || autoCfgVariant == 3) {
                  className = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesL1";
                } else if (autoCfgVariant == 4) {
                  className = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesQoS";
                } else if (autoCfgVariant >= 5) {
                  className = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices44FP";
                }

                // Each branch sets the label in two places: the table's column constraint and the
                // UI attribute info fetched for a MOID built from className, no object id and the
                // form's resource id.
                if (columnId.equals("Interface1")) {
                  PropertyConstraint pc = axxShowTable.getConstraints().get("Interface1");
                  pc.setUserLabel("Interface 1");
                  MOID tableMOID = new MOID(className, null, formModel.getMOID().getResourceId());
                  uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                  attrInfo = uiInfo.get("Interface1");
                  attrInfo.setUserLabel("Interface 1");
                } else if (columnId.equals("Interface2")) {
                  PropertyConstraint pc = axxShowTable.getConstraints().get("Interface2");
                  pc.setUserLabel("Interface 2");
                  MOID tableMOID = new MOID(className, null, formModel.getMOID().getResourceId());
                  uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                  attrInfo = uiInfo.get("Interface2");
                  attrInfo.setUserLabel("Interface 2");
                } else if (columnId.equals("LlfFaultPropagationIF1toIF2")) {
                  PropertyConstraint pc = axxShowTable.getConstraints().get("LlfFaultPropagationIF1toIF2");
                  pc.setUserLabel("Fault Prop 1-2");
                  MOID tableMOID = new MOID(className, null, formModel.getMOID().getResourceId());
                  uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                  attrInfo = uiInfo.get("LlfFaultPropagationIF1toIF2");
                  attrInfo.setUserLabel("Fault Prop 1-2");
                } else if (columnId.equals("LlfFaultPropagationIF2toIF1")) {
                  PropertyConstraint pc = axxShowTable.getConstraints().get("LlfFaultPropagationIF2toIF1");
                  pc.setUserLabel("Fault Prop 2-1");
                  MOID tableMOID = new MOID(className, null, formModel.getMOID().getResourceId());
                  uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);
                  attrInfo = uiInfo.get("LlfFaultPropagationIF2toIF1");
                  attrInfo.setUserLabel("Fault Prop 2-1");
                }

              }

              @Override
              public void columnRemoved(TableColumnModelEvent pE) {
              }

              @Override
              public void columnMoved(TableColumnModelEvent pE) {
              }

              @Override
              public void columnMarginChanged(ChangeEvent pE) {
              }

              @Override
              public void columnSelectionChanged(ListSelectionEvent pE) {
              }
            });
      }

    }

  }

  /*
   * (non-Javadoc)
   * 
   * @see no.dravivio.client.gui.forms.IFormHandler#uninstallHandler(no.dravivio.client.gui.ApplicationContext,
   * no.dravivio.client.gui.forms.AxxFormContainer)
   */
  public void uninstallHandler(ApplicationContext appContext, AxxFormContainer form) {
    // Runs only when both features are on, matching the install path that changed the UI attribute
    // info; constraint labels are not touched here.
    if (EthernetUtil.isImprovedL1Supported() && EthernetUtil.isAutoSwPortAssignmentSupported()) {
      final int cfgVariant = EplUtil.getInstance().getBridgeConfigVariant();
      String className = null;

      // Same variant-to-class mapping as in installHandler; a variant of 0 or below leaves
      // className null.
      if (cfgVariant == 1) {
        className = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices";
      } else if (cfgVariant == 2 || cfgVariant == 3) {
        className = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesL1";
      } else if (cfgVariant == 4) {
        className = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServicesQoS";
      } else if (cfgVariant >= 5) {
        className = "com.ericsson.mlne.im.fa.ethernet.TableOfAllEplServices44FP";
      }
      // attribs and oldColumnNames are parallel arrays: entry i of attribs gets entry i of
      // oldColumnNames as its label, so both must keep the same order and length.
      final String[] attribs = new String[] {"Interface1", "Interface2", "LlfFaultPropagationIF1toIF2", "LlfFaultPropagationIF2toIF1"};
      final String[] oldColumnNames = new String[] {"Ports 1", "Ports 2", "Fault Prop Port1-Port2", "Fault Prop Port2-Port1"};
      UIAttributeInfo attrInfo;
      UIAttributeInfoSet uiInfo;
      // The MOID is built the same way as in the install listener, from the formModel kept by
      // installHandler.
      MOID tableMOID = new MOID(className, null, formModel.getMOID().getResourceId());
      uiInfo = MgtUtil.getInstance().getUIAttInfo(tableMOID, false);

      for (int i = 0; i < oldColumnNames.length; i++) {
        attrInfo = uiInfo.get(attribs[i]);
        attrInfo.setUserLabel(oldColumnNames[i]);
      }
    }
  }

}
