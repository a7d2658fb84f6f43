/*
 * Builds a two-level tree of X1 interface rows from a management overview object and serves it to
 * a tree table. retriveTreeTableModel reads six reference attributes; getNode resolves each to an
 * interface object and fetches its column attributes. convert2Str turns those attributes into
 * display strings, and determineNodesAdded nests leaves under the side A and side B rows. Column
 * names, attribute names and column classes live in static arrays shared by all instances and are
 * set by each constructor according to the telecom standard. The static retrieve path therefore
 * relies on a model having been constructed first.
 */
package com.ericsson.client.appl.e1overview;

import com.ericsson.mlcraft.common.util.MLNEUtil;

import no.dravivio.client.gui.treetable.AbstractTreeTableModel;
import no.dravivio.client.gui.treetable.TreeTableModel;
import no.dravivio.client.gui.treetable.TreeTableRow;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.val.AxxEnum;
import no.dravivio.mgt.AttRef;
import no.dravivio.mgt.Attribute;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;

public class X1OverviewTableModel extends AbstractTreeTableModel {
    private static final long serialVersionUID = -7167932487205592546L;
    /**
     * Display column names, kept in step with attrsNames and x1ClassTypes: attribute i is shown in
     * column i.
     */
    private static String[] x1ColumnNams;
    private static String[] attrsNames;
    /**
     * Column 0 is typed as TreeTableModel, marking it as the tree column; every other column holds
     * Strings.
     */
    protected static Class[] x1ClassTypes;
    public static final String X1_INTERFACE_TYPE_CLASSNAME = "com.ericsson.mlne.im.common.interfaces.X1";

    /**
     * Each construction rebuilds the static column arrays, so a new model changes the columns seen
     * by every existing model.
     */
    public X1OverviewTableModel(TreeTableRow root) {
        super(root);
        updateColumnArrayWithTelecom();
    }

    /**
     * Starts from an empty root row; X1viewPanel creates its placeholder model this way before
     * real data is set.
     */
    public X1OverviewTableModel() {
        super(new X1TreeTableRow(new AttributeList()));
        updateColumnArrayWithTelecom();
    }

    /**
     * Yields a hidden root with up to two children, side A then side B, each with up to two
     * leaves. Any exception from the server, including a failed AttRef cast, is logged as a
     * warning and returns null instead of a partial tree.
     */
    public static X1TreeTableRow retriveTreeTableModel(MOID overviewMoid) {
        ManagementServer server = MgtUtil.getInstance().getMgtService();
        try {
            X1TreeTableRow root = new X1TreeTableRow(new AttributeList());

            X1TreeTableRow rootA = getNode(overviewMoid, server, "InterfaceSideA");
            X1TreeTableRow leafA1 = getNode(overviewMoid, server, "UnreliableInterface1SideA");
            X1TreeTableRow leafA2 = getNode(overviewMoid, server, "UnreliableInterface2SideA");

            X1TreeTableRow rootB = getNode(overviewMoid, server, "InterfaceSideB");
            X1TreeTableRow leafB1 = getNode(overviewMoid, server, "UnreliableInterface1SideB");
            X1TreeTableRow leafB2 = getNode(overviewMoid, server, "UnreliableInterface2SideB");

            return determineNodesAdded(root, rootA, leafA1, leafA2, rootB, leafB1, leafB2);

        } catch (Exception e) {
            Logger.getLogger().warn(e);
        }
        return null;
    }

    private static X1TreeTableRow determineNodesAdded(X1TreeTableRow root, X1TreeTableRow rootA, X1TreeTableRow leafA1, X1TreeTableRow leafA2, X1TreeTableRow rootB, X1TreeTableRow leafB1, X1TreeTableRow leafB2) {
        // Leaves are attached only under a present side row: if rootA is null, leafA1 and leafA2
        // are dropped even when found.
        if (rootA != null) {
            if (leafA1 != null)
                rootA.addChild(leafA1);
            if (leafA2 != null)
                rootA.addChild(leafA2);
            root.addChild(rootA);
        }
        if (rootB != null) {
            if (leafB1 != null)
                rootB.addChild(leafB1);
            if (leafB2 != null)
                rootB.addChild(leafB2);
            root.addChild(rootB);
        }
        return root;
    }

    /**
     * Returns null when the reference attribute is null or points at an object that is not an X1
     * interface, so such references leave no row.
     */
    private static X1TreeTableRow getNode(MOID overviewMoid, ManagementServer server, String AttrName) throws MBeanException {
        AttRef attRef = (AttRef) server.getAttribute(overviewMoid, AttrName);
        if (attRef == null)
            return null;
        MOID interfaceMoid = attRef.getMoid();
        if (!server.isInstanceOf(interfaceMoid, X1_INTERFACE_TYPE_CLASSNAME))
            return null;
        // Fetches exactly the attribute set for the current telecom standard, in attrsNames order.
        AttributeList list = server.getAttributes(interfaceMoid, attrsNames);
        AttributeList strList = convert2Str(list);
        X1TreeTableRow x1Row = new X1TreeTableRow(strList);
        return x1Row;
    }

    /**
     * Re-keys values from attribute names to column names, so for example AdminStatus at position
     * 1 lands in the "Admin Status" column. Enum labels "na" become "N/A", booleans become
     * "Enabled" or "Disabled", and everything else uses toString.
     */
    private static AttributeList convert2Str(AttributeList list) {
        String[] attrsValues = new String[x1ColumnNams.length];
        for (int pos = 0; pos < attrsNames.length; pos++) {
            Attribute attribute = list.getAttribute(attrsNames[pos]);
            Object attrValue = attribute.getValue();
            if (attrValue instanceof AxxEnum) {
                String label = ((AxxEnum) attrValue).getLabel();
                if ("na".equals(label))
                    label = "N/A";
                attrsValues[pos] = label;
            } else if (attrValue instanceof Boolean) {
                if (((Boolean) attrValue).booleanValue())
                    attrsValues[pos] = "Enabled";
                else
                    attrsValues[pos] = "Disabled";
            } else
                attrsValues[pos] = attrValue.toString();
        }
        return new AttributeList(x1ColumnNams, attrsValues);
    }

    @Override
    public int getChildCount(Object node) {
        // A null children array counts as zero children.
        Object[] children = getChildren(node);
        return (children == null) ? 0 : children.length;
    }

    @Override
    public Object getChild(Object node, int i) {
        return getChildren(node)[i];
    }

    @Override
    public boolean isLeaf(Object node) {
        Object[] children = getChildren(node);
        return (children.length == 0);
    }

    public int getColumnCount() {
        return x1ColumnNams.length;
    }

    public String getColumnName(int column) {
        return x1ColumnNams[column];
    }

    public Class<?> getColumnClass(int column) {
        return x1ClassTypes[column];
    }

    public boolean isCellEditable(Object node, int col) {
        // only the expander column (first one) of non-leaf rows is editable
        if ((col == 0) && (!isLeaf(node))) {
            return true;
        }
        return false;
    }

    /**
     * Values are looked up by column name, matching the keys convert2Str gave each row.
     */
    public Object getValueAt(Object node, int column) {
        TreeTableRow row = (TreeTableRow) node;
        return row.get(x1ColumnNams[column]);
    }

    private void updateColumnArrayWithTelecom() {
        // Standard value 2 drops the Clock Source column, giving 12 columns instead of 13; the
        // three arrays must keep the same length and order in both branches.
        if (MLNEUtil.getTelecomStandard().value() == 2) {
            x1ColumnNams = new String[] {"Interface", "Admin Status", "PM View", "AIS Detection", "Notifications", "AIS Notifications", "LOS Notifications", "LOF Notifications",
                "LOMF Notifications", "RAI Notifications", "UAS Notifications", "Framing"};
            attrsNames =
                new String[] {"MocMoi", "AdminStatus", "PMView", "AISDetection", "Notifications", "AISNotification", "LOSNotification", "LOFNotification", "LOMFNotification", "RAINotification",
                    "UASNotification", "Framing"};
            x1ClassTypes = new Class[] {TreeTableModel.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, String.class};
        } else {
            x1ColumnNams = new String[] {"Interface", "Admin Status", "PM View", "AIS Detection", "Notifications", "AIS Notifications", "LOS Notifications", "LOF Notifications",
                "LOMF Notifications", "RAI Notifications", "UAS Notifications", "Framing", "Clock Source"};
            attrsNames =
                new String[] {"MocMoi", "AdminStatus", "PMView", "AISDetection", "Notifications", "AISNotification", "LOSNotification", "LOFNotification", "LOMFNotification", "RAINotification",
                    "UASNotification", "Framing", "ClockSource"};
            x1ClassTypes = new Class[] {TreeTableModel.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class,
                String.class, String.class, String.class};
        }

    }
}
