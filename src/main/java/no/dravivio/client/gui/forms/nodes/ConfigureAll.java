package no.dravivio.client.gui.forms.nodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.mgt.MOID;

/**
 * Node listing other objects of the same kind that the changes made in the form
 * can also be applied to ("configure all"). Its value is an array of Items, one
 * for each object, made from the MOIDs read for the node; the user selects the
 * items, and when the form is saved the changed attributes are written to every
 * selected object as well.
 */
public class ConfigureAll extends AxxFormNode {

    /**
     * An object that the changes may be applied to.
     */
    public static class Item {
        private MOID moid;
        private boolean selected;
        private boolean editable = true;

        public Item(MOID moid) {
            this.moid = moid;
        }

        public MOID getMoid() {
            return moid;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isEditable() {
            return editable;
        }

        /**
         * @param editable false to lock the item; a locked item is not selected
         */
        public void setEditable(boolean editable) {
            this.editable = editable;
            if (!editable) {
                selected = false;
            }
        }
    }

    /**
     * All items, also those hidden.
     */
    private Item[] allItems = new Item[0];

    public ConfigureAll() {
        setTag("configureall");
    }

    /**
     * Set the value: an array of Items, or the objects (MOID[] or a collection of
     * MOIDs), which are made into unselected items.
     */
    public void setValue(Object value) {
        Item[] items;
        if (value instanceof Item[]) {
            items = (Item[]) value;
        } else {
            List<Item> list = new ArrayList<Item>();
            Collection moids = null;
            if (value instanceof MOID[]) {
                moids = Arrays.asList((MOID[]) value);
            } else if (value instanceof Collection) {
                moids = (Collection) value;
            }
            if (moids != null) {
                for (Iterator i = moids.iterator(); i.hasNext();) {
                    Object o = i.next();
                    if (o instanceof MOID) {
                        list.add(new Item((MOID) o));
                    }
                }
            }
            items = list.toArray(new Item[list.size()]);
        }
        allItems = items;
        super.setValue(items);
    }

    /**
     * @return the items shown
     */
    public Item[] getItems() {
        Item[] items = (Item[]) getValue();
        return items != null ? items : new Item[0];
    }

    /**
     * Show all items again, unselected and editable.
     */
    public void clearAll() {
        for (int i = 0; i < allItems.length; i++) {
            allItems[i].setSelected(false);
            allItems[i].setEditable(true);
        }
        super.setValue(allItems);
    }

    /**
     * Hide the items of the given objects (e.g. the object edited in the form).
     *
     * @param moids the objects to hide
     */
    public void hideItems(MOID[] moids) {
        List<MOID> hidden = Arrays.asList(moids);
        List<Item> shown = new ArrayList<Item>();
        Item[] items = getItems();
        for (int i = 0; i < items.length; i++) {
            if (!hidden.contains(items[i].getMoid())) {
                shown.add(items[i]);
            } else {
                items[i].setSelected(false);
            }
        }
        super.setValue(shown.toArray(new Item[shown.size()]));
    }

    /**
     * Write the changed attribute values of the form to every selected object of
     * the same class. The node itself is no attribute, so it always counts as
     * committed.
     */
    public boolean commit(AxxFormModel model) throws Exception {
        Item[] items = getItems();
        AxxFormNode[] nodes = model.getAllNodes();
        for (int i = 0; i < items.length; i++) {
            if (!items[i].isSelected() || items[i].getMoid() == null) {
                continue;
            }
            MOID target = items[i].getMoid();
            Map<String, Object> attributes = new HashMap<String, Object>();
            for (int j = 0; j < nodes.length; j++) {
                AxxFormNode node = nodes[j];
                MOID moid = node.getMOID();
                if (node != this && node.isEdited() && node.getId() != null && moid != null
                        && target.getClassname().equals(moid.getClassname())
                        && !(node.getValue() instanceof TableModel)) {
                    attributes.put(node.getId(), node.getValue());
                }
            }
            if (attributes.size() > 0) {
                MgtUtil.getInstance().setAttributes(target, attributes);
            }
        }
        return true;
    }
}
