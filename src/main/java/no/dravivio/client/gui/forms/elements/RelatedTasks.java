/*
 * Lays out task links in a grid of columns, showing a link only when its own flag allows it and,
 * for a grouped link, when at least one of its groups is visible. addGroup records each group's
 * visibility and enclosing groups, addLink records each link with the groups it belongs to, and
 * refreshLinks adds the visible links to the panel row by row. The maps are filled first and
 * refreshLinks places links from them later; cleanUp empties both.
 */
package no.dravivio.client.gui.forms.elements;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.FormUtil;
import no.dravivio.common.Logger;

public class RelatedTasks extends Group {

    private static final int DEFAULT_NOF_COLUMNS = 3;
    private Map<String, RelatedTaskGroupInfo> groups = new HashMap<String, RelatedTaskGroupInfo>();
    private Map<String, RelatedTaskLinkInfo> links = new HashMap<String, RelatedTaskLinkInfo>();

    /**
     * Groups without an id are skipped; a second group with the same id replaces the first one's
     * record.
     */
    public void addGroup(JComponent group, AxxFormNode node, boolean visible) {
        String groupId = node.getId();
        if (groupId == null || groupId.equals("")) {
            return;
        }
        // The enclosing components stored here are later cast to Group and their "visible"
        // property is checked by isVisibleGroup.
        Set<Component> parentGroups = getGroupParents(group, this.getClass().getName());
        RelatedTaskGroupInfo rt = new RelatedTaskGroupInfo();
        rt.visible = visible;
        rt.parentGroups = parentGroups;
        groups.put(groupId, rt);
    }

    public void addLink(JComponent component, AxxFormNode node, boolean visible) {
        String groupId = node.getGroupParentID();
        groupId = groupId == null ? "" : groupId;
        String linkId = node.getId();
        // A link without an id is only logged.
        if (linkId == null || linkId.equals("")) {
            String title = (String) node.getProperty("title");
            Logger.getLogger().error("ID missing, can't display link for " + title + " in group " + groupId);
        }
        if (links.get(linkId) == null) {
            RelatedTaskLinkInfo rtInfo = new RelatedTaskLinkInfo();
            rtInfo.component = component;
            rtInfo.node = node;
            setLinkInfo(rtInfo, groupId, visible);
            links.put(linkId, rtInfo);
        } else {
            // A link registered again keeps its first component and node, gains the new group and
            // takes the latest visibility flag.
            RelatedTaskLinkInfo rtInfo = links.get(linkId);
            setLinkInfo(rtInfo, groupId, visible);
        }
    }

    private int getNoOfColumns() {
        int nof = DEFAULT_NOF_COLUMNS;
        String strCols = (String) getNode().getProperty("cols");
        try {
            // A missing or non-numeric "cols" value falls back to three columns, since
            // Integer.parseInt throws NumberFormatException on both.
            nof = strCols == "" ? DEFAULT_NOF_COLUMNS : Integer.parseInt(strCols);
        } catch (NumberFormatException e) {
        }
        return nof;
    }

    public void refreshLinks() {
        int row = 0;
        int col = 0;
        int max_columns = getNoOfColumns();
        // Links are placed in the HashMap's iteration order, not the order they were added in.
        for (Map.Entry<String, RelatedTaskLinkInfo> entry : links.entrySet()) {
            String link = entry.getKey();
            RelatedTaskLinkInfo linkInfo = entry.getValue();
            boolean displayLink = false;
            if (linkInfo.groupInfo.size() != 0) {
                for (Object groupContainedIn : linkInfo.groupInfo.toArray()) {
                    if (linkInfo.visible && isVisibleGroup(groupContainedIn.toString())) {
                        displayLink = true;
                        break;
                    }
                }
            } else {
                displayLink = linkInfo.visible;
            }
            if (displayLink) {
                // The wrap check runs before placing, so with 3 columns five visible links go to
                // (0,0), (1,0), (2,0), (0,1) and (1,1).
                if (col == max_columns) {
                    col = 0;
                    row++;
                }
                Rectangle r = FormUtil.getGrid(linkInfo.node);
                Object c = new GridBagConstraints(col, row, r.width, r.height, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, FormUtil.getInsets(node, null), 0, 0);
                add(linkInfo.component, c);
                col++;
            }
        }
    }

    /**
     * A group counts as visible only when its own flag is set and every enclosing group's
     * "visible" property is true.
     */
    private Boolean isVisibleGroup(String group) {
        RelatedTaskGroupInfo info = groups.get(group);
        boolean isVisible = info.visible;
        if (!isVisible) {
            return false;
        }
        for (Iterator iter = info.parentGroups.iterator(); iter.hasNext();) {
            Group g = (Group) iter.next();
            if (!FormUtil.getBoolean((g.getNode().getProperty("visible")))) {
                return false;
            }
        }
        return true;
    }

    private void setLinkInfo(RelatedTaskLinkInfo rtInfo, String group, boolean visible) {
        // An empty group id means the link belongs to no group.
        if (!group.equals("")) {
            rtInfo.groupInfo.add(group);
        }
        rtInfo.visible = visible;
    }

    private class RelatedTaskLinkInfo {

        public JComponent component = null;

        public AxxFormNode node = null;

        public Boolean visible = false;

        public Set<String> groupInfo = new HashSet<String>();
    }

    private class RelatedTaskGroupInfo {

        public Boolean visible;

        public Set<Component> parentGroups = new HashSet<Component>();
    }

    public void cleanUp() {
        super.cleanUp();
        node = null;
        groups.clear();
        links.clear();
        removeAll();
    }
}
