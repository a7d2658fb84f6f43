/*
 * Tree node for the repository browser that holds an icon, validity, root and folder flags, a
 * directory view type that can be inherited from its parent, and a vector of node data. Children
 * load lazily: nodeExpanded asks the DBbrowserTreeModel to build data only when the first child is
 * invalid and no build is running. The buildingData flag, set from outside, keeps a second build
 * from starting for the same node. compareTo orders nodes by the text of their resource
 * descriptors.
 */
package no.dravivio.client.appl.dbbrowser;

import java.util.Vector;

import javax.swing.Icon;

import no.dravivio.client.gui.AxxTree;
import no.dravivio.client.gui.tree.AxxTreeModel;
import no.dravivio.client.gui.tree.AxxTreeNode;
import no.dravivio.common.ResourceDescriptor;
import no.dravivio.common.resource.ResourceService;

public class DBbrowserTreeNode extends AxxTreeNode implements Comparable {
    public final static Icon ICON_BUSY = ResourceService.getInstance().getImage("Busy.gif");
    public final static Icon ICON_ROOT = ResourceService.getInstance().getImage("apps/ManagementTree.gif");
    public final static Icon ICON_NOT_SPECIFIED = ResourceService.getInstance().getImage("Document.gif");


	/**
	 * Sentinel for an undefined view type; on first read, a node holding it takes its parent's
	 * type.
	 */
	private final static String DIRVIEW_EMPTY = "_empty_";

    protected Icon icon = null;
    protected boolean valid = false;
    protected boolean root = false;
    protected boolean folder = false;
    protected String dirView = DIRVIEW_EMPTY; // empty means undefined
    protected Vector rootData = null;

    protected DBbrowserTreeNode child; // first child, cached by isChildrenValid
    protected boolean buildingData = false;

    public DBbrowserTreeNode(String label) {
        super(label);
        icon = ICON_NOT_SPECIFIED;
    }

    public DBbrowserTreeNode(String label, Icon icon) {
        super(label);
        // A null icon falls back to the document icon.
        if(icon != null) this.icon = icon;
        else this.icon = ICON_NOT_SPECIFIED;
    }

    public DBbrowserTreeNode(ResourceDescriptor descriptor) {
        super(descriptor);
        icon = ICON_NOT_SPECIFIED;
    }

    public DBbrowserTreeNode(ResourceDescriptor descriptor, Icon icon) {
        super(descriptor);
        if(icon != null) this.icon = icon;
        else this.icon = ICON_NOT_SPECIFIED;
    }

    public boolean isBuildingData() { return buildingData; }

    public String getLabel() {
        if (label == null) {
            label = userObject.toString();
        }
        return label;
    }

	/**
	 * The parent's getter recurses the same way, so the type comes from the nearest ancestor that
	 * has one. A top node without a type keeps the sentinel.
	 */
	protected void checkDirView() {
		if (dirView == DIRVIEW_EMPTY) {
			DBbrowserTreeNode parent = (DBbrowserTreeNode)getParent();
			if (parent != null) {
				setDirectoryViewType(parent.getDirectoryViewType());
			}
		}
	}
	public Vector getChildren() {
		return children;
	}

    public void nodeExpanded(AxxTree tree, AxxTreeModel model) {
        // A node with no children counts as valid, so expanding it never triggers a build.
        if (!isChildrenValid() && !isBuildingData()) {
			// The model requests the data and creates the children.
			((DBbrowserTreeModel)model).buildData(this, null);
        }
    }

	/**
	 * A descriptor is stored and relabels every node except the root, which keeps its own label.
	 * Any other value changes only the label, and only on the root or a node without a descriptor;
	 * the stored user object stays the same.
	 */
	public void setUserObject(Object userObject) {
		if (userObject instanceof ResourceDescriptor ) {
			super.setUserObject(userObject);
			if (!isRoot()) {
				setLabel(userObject.toString());
			}
		} else { // Other values only relabel the root or nodes not backed by a descriptor
			Object oldUserObject = getUserObject();
			if (!(oldUserObject instanceof ResourceDescriptor) || isRoot()) {
				setLabel(userObject != null ? userObject.toString() : (String)userObject);
			}
		}
    }

	/**
	 * Only the first child is checked, and it is cached in the child field.
	 */
	public boolean isChildrenValid() {
        if(getChildCount() > 0) {
            child = (DBbrowserTreeNode)getChildAt(0);
            if(child != null && !child.isValid()) return false;
        }
        return true;
	}

    public Vector getNodeData() {
        return rootData;
    }
    
    public void setNodeData(Vector data) {
        rootData = data;
    }

    public void setDirectoryViewType(String dirViewType) {
		dirView = dirViewType;
	}

	public String getDirectoryViewType() {
		if (dirView.equals(DIRVIEW_EMPTY)) {
			checkDirView();
		}
		return dirView;
	}

    public void initAsRoot() {
        // The constructors always set an icon, so the root icon applies only after an earlier
        // setIcon(null).
        if (icon == null) {
            icon = ICON_ROOT;
        }
        root = true;
        valid = true;
    }

    public boolean isRoot() {
        return root;
    }

    public Icon getIcon() {
        return icon;
    }
    
    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void setFolder(boolean value) {
        folder = value;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setBuildingData(boolean newVal) {
        buildingData = newVal;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean newVal) {
        valid = newVal;
    }
    
    public int compareTo(Object o) {
        // Both nodes must hold a ResourceDescriptor; label-only nodes cause a ClassCastException
        // here.
        return ((ResourceDescriptor)userObject).toString().compareTo(((ResourceDescriptor)(((DBbrowserTreeNode)o).getUserObject())).toString());
    }
}
