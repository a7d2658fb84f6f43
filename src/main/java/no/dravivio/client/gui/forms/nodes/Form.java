/*
 * Embeds another form in this one. Setting the value to a form address first lets listeners cancel
 * the change. It then undoes what the previous subform added to the shared form model: its nodes
 * are cleaned up and removed, its script is detached and its global business rules are taken out.
 * After that the new subform's root children, business rules and script are added. The rules and
 * script are kept in fields so the next load can undo them.
 */
package no.dravivio.client.gui.forms.nodes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.forms.ITargetable;
import no.dravivio.client.macro.AxxMacro;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.rule.inf.IBusinessRule;

/**
 * <p/>
 * A form node. This node represents an external form which is viewed inside another form.
 * </p><p>
 * The nodes, business rules and script of the external form are loaded into the model of the
 * embedding form. They are removed again when another external form is loaded on this node.
 * </p>
 */
public class Form extends AxxFormNode implements ITargetable {
    /**
     * Business rules of the loaded subform, keyed by MOID. The MOID.NULL entry must be a list of
     * global rules, and its elements are removed from the model's own MOID.NULL list on the next
     * load.
     */
    private Map
            <MOID, Object> rules;
    /**
     * These property keys are set to TRUE and removed straight after, so they never stay on the
     * node and act only as one-off signals.
     */
    public static final String CLEANUP = "Subform.cleanUp";
    public static final String ASKSAVECHANGES = "Subform.askSaveChanges";
    private AxxMacro subScript;

    /**
     * Reset to true at the start of each setValue and cleared by cancel(), so cancelling only has
     * effect while the ASKSAVECHANGES property is being set.
     */
    private boolean doit;

    public Form() {
        setTag("form");
    }

    protected void setModel(AxxFormModel model) {
        super.setModel(model);
        // Loads the form named by the file property as soon as a model is attached, since setValue
        // needs getModel().
        setValue(getProperty("file"));
    }

    public void setValue(Object value) {
        doit = true;
        // listeners may call cancel() to stop the form from being replaced
        setProperty(ASKSAVECHANGES, Boolean.TRUE);
        getProperties().remove(ASKSAVECHANGES);

        if (doit) {
            try {
                AxxFormModel model = getModel();
                AxxFormNode[] nodes = model.getNodes(this);
                // Starts at index 1, so the first node returned by getNodes is not cleaned up.
                for (int i = 1; i < nodes.length; i++) {
                    if (nodes[i] instanceof ICleanUp) {
                        ((ICleanUp) nodes[i]).cleanUp();
                    }
                }

                setProperty(CLEANUP, Boolean.TRUE);

                getProperties().remove(CLEANUP);

                AxxMacro script = model.getScript();
                if (script != null && subScript != null) {
                    script.remove(subScript);
                }

                removeAll();

                if (rules != null) {
                    Iterator
                            <MOID> iter = rules.keySet().iterator();
                    while (iter.hasNext()) {
                        MOID moid = iter.next();

                        // This is an identity comparison, so only the MOID.NULL constant itself
                        // selects the global rule list.
                        if (moid == MOID.NULL) {
                            // Remove subform business rules
                            ArrayList<IBusinessRule> globalFormRules = (ArrayList) model.getBusinessRules().get(MOID.NULL);
                            ArrayList<IBusinessRule> globalSubRules = (ArrayList) rules.get(MOID.NULL);
                            int num = globalSubRules.size();
                            for (int i = 0; i < num; i++) {
                                globalFormRules.remove(globalSubRules.get(i));
                            }

                        } else if (!model.contains(moid)) {
                            // Other entries are dropped from this node's map once the model no
                            // longer contains their MOID.
                            iter.remove();
                        }
                    }
                }

                if (value != null) {
                    // The value must be a String address; any other type fails the cast and is
                    // only logged.
                    AxxFormModel subModel = new AxxFormModel(new Address((String) value));

                    AxxFormNode root = subModel.getRoot();

                    int num = root.getChildrenCount();
                    for (int i = 0; i < num; i++) {
                        model.add(this, root.getChild(i));
                    }

                    rules = subModel.getBusinessRules();

                    model.addBusinessRules(rules);

                    subScript = subModel.getScript();

                    if (subScript != null) {
                        String id = UUID.randomUUID().toString();
                        subScript.setName(id);

                        if (script == null) {
                            script = new AxxMacro();
                            model.setScript(script);
                        }

                        script.append(subScript);
                    }
                }
            }
            catch (Exception e) {
                Logger.getLogger().error("Unable to load form '" + value + "'", e);
            }

            // Runs even when loading failed, so the stored value follows every request that was
            // not cancelled.
            super.setValue(value);
        }
    }

    public void handleEvent(AxxFormNode source, Object data) {
        setValue(data);
    }

    public void cancel() {
        doit = false;
    }


}
