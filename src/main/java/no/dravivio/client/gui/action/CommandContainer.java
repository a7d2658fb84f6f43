/*
 * Keeps a named set of commands keyed by their ids and dispatches execution, authorization checks
 * and parameter lookups to the command picked by the value removeFirst takes from a CommandID,
 * building each command's AxxParam from a parameter map.
 */
package no.dravivio.client.gui.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;

public class CommandContainer implements ICommandStore  {
    private Category log = Category.getInstance("CommandContainer");
    private String name;
    private HashMap commands;
    public CommandContainer(String name) {
        this.name = name;
        commands = new HashMap();
    }
    public String getName() {
        return name;
    }
    /**
     * A command whose id is already present replaces the earlier one.
     */
    public void add(ICommand cmd) {
        String id = cmd.getId();
        commands.put(id, cmd);
    }
    public ICommand getCommand(String id) {
        return (ICommand)commands.get(id);
    }
    /**
     * Both lists are new copies in HashMap order, which is unspecified.
     */
    public List getCommandList() {
        return new ArrayList(commands.values());
    }
    public List getIdList() {
        return new ArrayList(commands.keySet());
    }

    public AxxResult execute(CommandID id, Map params) {
        // An id naming no command gives INVALID_ID without running anything.
        String cmdId = id.removeFirst();
        ICommand cmd = getCommand(cmdId);
        if (cmd!=null) {
            AxxParam p = AxxParam.create(cmd, params);
            return cmd.execute(p);
        } else {
            return ICommand.INVALID_ID;
        }
    }

    public boolean isAuthorized(CommandID id, Map params) {
        // An id naming no command counts as authorized.
        boolean isAuthorized = true;
        String cmdId = id.removeFirst();
        ICommand cmd = getCommand(cmdId);
        if (cmd!=null) {
            AxxParam p = AxxParam.create(cmd, params);
            isAuthorized = cmd.isAuthorized(p);
        }
        return isAuthorized;
    }
    public AxxParam getParamData(CommandID id) {
        String cmdId = id.removeFirst();
        ICommand cmd = getCommand(cmdId);
        if (cmd!=null) {
            return cmd.getParamData();
        } else {
            return null;
        }
    }
    /**
     * Set the name of this object
     *
     * @param name the new name of this object
     */
    public void setName(String name) {
        this.name = name;
    }
}
