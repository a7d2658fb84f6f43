/*
 * When evaluated with a non-null source context on a node whose NPU class name matches the one
 * checked in isNodeNpu3, removes the LinkLossForward column from the displayed
 * TableOfAllEplServicesL1 table. The column is reached through a chain of lookups: the application
 * manager gives the form viewer, the viewer gives its form container and model, the model gives
 * the named node, and the container gives that node's Table component and its AxxTable column
 * model. Only this column model changes. The rule returns null and produces no attribute values.
 */
package com.ericsson.mlcraft.fa.ethernet.rules;

import com.ericsson.client.appl.MLCraftFormViewer;
import com.ericsson.mlcraft.common.util.EnhancedAbstractDefaultRule;
import com.ericsson.mlne.im.fa.ethernet.EplUtil;

import javax.swing.table.TableColumn;

import no.dravivio.client.gui.ApplicationManager;
import no.dravivio.client.gui.forms.AxxFormContainer;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.elements.Table;
import no.dravivio.client.gui.table.AxxTable;
import no.dravivio.client.gui.table.AxxTableColumnModel;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.rule.inf.IContextProvider;

/*
 * Hides the LinkLossForward column of the EPL services table on NPU3 nodes.
 */
public class EplLinkLossForwardRule extends EnhancedAbstractDefaultRule {

	private static String SOURCE = "LlfEnable";
	private static String DEST = "LinkLossForward";
	
	private static final String TABLE_OF_ALL_EPL_SERVICES_L1_NAME = "TableOfAllEplServicesL1";
	
	public EplLinkLossForwardRule() {

		super(DEST, SOURCE);
		setReturnSynchronousResult(false);

	}

	/**
	 * Both arguments are ignored; this delegates to the no-argument constructor, so the attribute
	 * names are always LinkLossForward and LlfEnable.
	 */
	public EplLinkLossForwardRule(String[] sourceAttNames, String destAttName) {

		this();

	}

	@Override
	public AttributeList evaluate(Object sourceContext, AttributeList list, IContextProvider callback, Object userData) {
		if (sourceContext != null) {
			if (isNodeNpu3()) {
				hideColumnInTable(TABLE_OF_ALL_EPL_SERVICES_L1_NAME, DEST);
			}
		}
		return null;
	}

	/**
	 * Protected so a subclass can override the node check; the comparison is an exact match on the
	 * fully qualified class name that EplUtil reports.
	 */
	protected boolean isNodeNpu3() {
		return (EplUtil.getInstance().getNpuClassName().equals("com.ericsson.mlne.im.barebone.npu.NPU3"));
	}

	private void hideColumnInTable(final String tableName, final String columnName) {
		AxxTableColumnModel columnModel = getTableColModel(tableName);
		for (int i = 0; i < columnModel.getColumnCount(); i++) {
			TableColumn tableColumn = columnModel.getColumn(i);
			if (tableColumn.getIdentifier().equals(columnName)) {
				columnModel.removeColumn(tableColumn);
			}
		}
	}
	
	private AxxTableColumnModel getTableColModel(final String tableName) {
		Table comp = ((Table)getMLCraftFormContainer().getComponent(getFormNodeByName(tableName)));
		AxxTable axxTable = comp.getTable();
		return (AxxTableColumnModel) axxTable.getColumnModel();
	}
	
	private AxxFormContainer getMLCraftFormContainer() {
		MLCraftFormViewer formViewer = (MLCraftFormViewer)ApplicationManager.getInstance().getApplication(MLCraftFormViewer.class);
		return formViewer.getFormContainer();
	}

	private AxxFormNode getFormNodeByName(final String nodeName) {
		AxxFormModel formModel = getMLCraftFormContainer().getModel();
		return formModel.getNode(nodeName);
	}

	
}
