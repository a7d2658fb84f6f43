/*
 * Validates edited form node values on one background thread and keeps the Save action enabled
 * only while the model is edited and no tracked node is invalid. nodePropertyChanged is the entry
 * point. Edited nodes with a supported value type get a ValidationTask, while tables get an
 * AxxTableValueValidator and report back through "valid" events. Invalid nodes are tracked by
 * "MOID:id" keys. Hiding or disabling a node parks its own or its descendants' invalid keys in
 * ignoredNodes, and showing it again restores them. A model commit clears both sets.
 */
package no.dravivio.client.gui.forms;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.gui.forms.nodes.Table;
import no.dravivio.client.gui.table.AxxTableValueValidator;
import no.dravivio.client.gui.template.cmd.SaveAction;
import no.dravivio.common.val.AxxDouble;
import no.dravivio.common.val.AxxEditableEnum;
import no.dravivio.common.val.AxxInteger;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.common.IPAddress;
import no.dravivio.im.common.IPv4v6Address;
import no.dravivio.im.common.IPv6Address;

/**
 *
 * This validator detects all the AxxForm data attributes and validates them.
 * The attributes can include IPAddress, IPv6Address and IPv4v6Address values
 * which gives information to the user via the save action whether or not all
 * attributes have correct format.
 */
public class AxxFormAttributesValidator extends AxxFormModelAdapter {

    /**
     * Copy-on-write sets, since they are changed both by the worker thread and by the thread
     * delivering property events.
     */
    private Set<String> invalidNodes = new CopyOnWriteArraySet<String>();
    /**
     * Each entry is an invalid node key plus ":" plus the id of the node whose visible or enabled
     * change suppressed it, e.g. "m1:ip:panelA".
     */
    private Set<String> ignoredNodes = new CopyOnWriteArraySet<String>();
    /**
     * Maps a table id to the last model seen for it, so a new validator is attached only when the
     * model object changes.
     */
    private Map<String, TableModel> tables = new HashMap<String, TableModel>();
    private ApplicationContext appContext;
    /**
     * Until the first edited node arrives, visible, enabled and edited events are skipped
     * entirely, and this class never clears the flag.
     */
    private boolean validationStarted;


    public AxxFormAttributesValidator(ApplicationContext appContext) {
        this.appContext = appContext;
    }


    /**
     * Static, so tasks from all validator instances run one at a time in submit order; the daemon
     * thread does not keep the JVM alive.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {

        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Form_Data_Validation");
            t.setDaemon(true);
            return t;
        }
    });


    @Override
    public void nodePropertyChanged(PropertyChangeEvent evt) {
        AxxFormNode node = (AxxFormNode) evt.getSource();
        String propertyName = evt.getPropertyName();

        if (node.isEdited()) {
            validationStarted = true;
            if (node instanceof Table) {
                tableHandler((Table) node, evt);
            } else if ("value".equals(propertyName) || "edited".equals(propertyName)) {
                Object value = node.getValue();
                if (value instanceof AxxInteger
                        || value instanceof AxxDouble
                        || value instanceof IPAddress
                        || value instanceof IPv6Address
                        || value instanceof IPv4v6Address
                        || value instanceof AxxString
                        || value instanceof AxxEditableEnum) {
                    // The check runs off the calling thread and reports back through
                    // setProperty("valid") and the Save action.
                    executor.submit(new ValidationTask(node));
                }
            }
        }

        if (!validationStarted) {
            return;
        }

        // Hiding or disabling a node parks its invalid entries so they stop blocking Save, and
        // showing or enabling it brings them back.
        if ("visible".equals(propertyName) || "enabled".equals(propertyName)) {
            if (FormUtil.getBoolean(evt.getNewValue())) {
                unignoreNodes(node.getId(), node);
            } else {
                ignoreNodes(node.getId(), node);
            }

            try {
                // If this throws, for instance when the node has no model, the Save state is left
                // unchanged.
                setSaveEnabled(node.getModel().isEdited() && invalidNodes.isEmpty());
            } catch (Exception e) {
                // ignored
            }
        }

        if ("edited".equals(propertyName)) {
            // A node reverted to unedited loses its invalid mark and parked entry and is marked
            // valid again.
            if (!FormUtil.getBoolean(evt.getNewValue())) {
                String id = getUniqueNodeId(node);
                invalidNodes.remove(id);
                ignoredNodes.remove(id + ":" + node.getId());
                node.setProperty("valid", Boolean.TRUE);
            }

            setSaveEnabled(node.getModel().isEdited() && invalidNodes.isEmpty());
        }
    }


    private String getUniqueNodeId(AxxFormNode node) {
        // For example, MOID "m1" and id "ip" give "m1:ip".
        return node.getMOID().toString() + ":" + node.getId();
    }


    @Override
    public void modelCommited(AxxFormModelEvent event) {
        try {
            invalidNodes.clear();
            ignoredNodes.clear();
        } catch (Exception e) {
            // ignored
        }
    }


    private void tableHandler(Table node, PropertyChangeEvent evt) {
        // Compared by reference, so only a new model object triggers a new validator; the
        // validator reference is not kept here.
        if (tables.get(node.getId()) != node.getValue()) {
            tables.put(node.getId(), (TableModel) node.getValue());
            new AxxTableValueValidator(node);
        }

        // Table validity arrives as "valid" events, and an invalid table disables Save at once.
        if (evt.getPropertyName().equals("valid")) {
            if (Boolean.FALSE.equals(evt.getNewValue())) {
                invalidNodes.add(getUniqueNodeId(node));
                setSaveEnabled(false);
            } else {
                invalidNodes.remove(getUniqueNodeId(node));
                setSaveEnabled(node.getModel().isEdited() && invalidNodes.isEmpty());
            }
        }
    }


    private void ignoreNodes(String id, AxxFormNode node) {
        String uniqueID = getUniqueNodeId(node);
        // If this node itself is invalid it is parked under the hiding node's id and the search
        // stops there; otherwise its children are searched recursively.
        if (invalidNodes.remove(uniqueID)) {
            ignoredNodes.add(uniqueID + ":" + id);
        } else {
            for (AxxFormNode child : node.getChildren()) {
                ignoreNodes(id, child);
            }
        }
    }


    private void unignoreNodes(String id, AxxFormNode node) {
        String uniqueID = getUniqueNodeId(node);
        // Only when no other entry starting with this node's key remains, for example from a
        // second hidden ancestor, is the node counted as invalid again.
        if (ignoredNodes.remove(uniqueID + ":" + id)) {
            Iterator<String> iterator = ignoredNodes.iterator();
            boolean foundMatch = false;
            while (iterator.hasNext()) {
                String ign = iterator.next();
                if (ign.startsWith(uniqueID)) {
                    foundMatch = true;
                    break;
                }
            }
            if (!foundMatch) {
                invalidNodes.add(uniqueID);
            }
        } else {
            for (AxxFormNode child : node.getChildren()) {
                unignoreNodes(id, child);
            }
        }
    }


    private void setSaveEnabled(final boolean enabled) {
        // Posted to the Swing event thread because ValidationTask calls this from the worker
        // thread.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                appContext.setActionEnabled(SaveAction.class, enabled);
            }
        });
    }

    private class ValidationTask implements Runnable {

        private AxxFormNode node;


        private ValidationTask(AxxFormNode node) {
            this.node = node;
        }


        public void run() {
            Object value = node.getValue();
            // Null values leave both validity and Save untouched.
            if (value == null) {
                return;
            }

            // Save is turned off while the check runs, and the final update at the end is posted
            // after this one.
            setSaveEnabled(false);
            try {
                String nodeId = node.getId();
                String uniqueID = getUniqueNodeId(node);
                if (!GeneralValueValidator.validate(value)) {
                    invalidNodes.add(uniqueID);
                    node.setProperty("valid", Boolean.FALSE);
                } else {
                    invalidNodes.remove(uniqueID);
                    // A valid value also drops any entry parked under this node's own id.
                    ignoredNodes.remove(uniqueID + ":" + nodeId);
                    node.setProperty("valid", Boolean.TRUE);
                }
            } catch (Exception e) {
                // ignored
            }

            // Recomputed after every check, even when validation threw.
            setSaveEnabled(node.getModel().isEdited() && invalidNodes.isEmpty());
        }

    }

}
