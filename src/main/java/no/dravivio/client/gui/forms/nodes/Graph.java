/*
 * Shows a map inside a form. The constructor creates the AxxMap, publishes it under the graph
 * property and tells FormTimerManager that a map is present. fetch opens the map from the file
 * property, commit saves the map's attributes and cleanUp releases it.
 */
package no.dravivio.client.gui.forms.nodes;

import java.util.Map;

import no.dravivio.client.appl.formviewer.FormTimerManager;
import no.dravivio.client.gui.action.CommandManager;
import no.dravivio.client.gui.addressing.Address;
import no.dravivio.client.gui.forms.AxxFormModel;
import no.dravivio.client.gui.forms.AxxFormNode;
import no.dravivio.client.gui.map.AxxMap;
import no.dravivio.common.ICleanUp;
import no.dravivio.common.Logger;
import no.dravivio.mgt.MOID;

public class Graph extends AxxFormNode implements ICleanUp {

    public static final String GRAPH = "graph";

    /**
     * The map shown by this node.
     */
    private AxxMap map;

    public Graph() {
        map = new AxxMap();
        setProperty(GRAPH, map);
        setTag("graph");
        FormTimerManager.getInstance().setHasMap(true);
    }

    public boolean fetch(AxxFormModel model) throws Exception {
        String file = (String)getProperty("file");
        MOID moid = getMOID();
        if(file != null) {
            file = CommandManager.resolveContext(file, model);
            Address address = new Address(file);
            Map params = address.getParameters();
            Object p = params.get("moid");
            // Adds the node's MOID as a moid parameter only when the address has none. For
            // example, file net.map with MOID m becomes net.map?moid='m'.
            if(p == null && moid != null) {
                address = new Address(address.toString() + "?moid='" + moid.toString() + "'");
            }
            // The map is opened only while getOpThread() returns a thread; otherwise fetch does
            // nothing more but still returns true.
            if(map.getOpThread() != null) {
                map.open(address, true);
            }
        } else {
        	Logger.getLogger().error("Unable to load map in form. No file parameter present");
        }
        return true;
    }

    public boolean commit(AxxFormModel model) throws Exception {
        map.saveAttributes();
        return true;
    }

    public void cleanUp() {
        map.cleanUp();
    }


}
