package no.dravivio.client.gui.action;

import java.util.Map;

/**
 * A named store of commands. The first part of a CommandID names the store, the
 * rest is resolved by the store itself.
 */
public interface ICommandStore {

    /**
     * @return the name of the store, the first part of the ids of its commands
     */
    String getName();

    /**
     * Execute the command named by the id.
     *
     * @param id the id of the command; the parts used by the store are removed
     * @param params the parameters as name/value strings (may be null)
     * @return the result, ICommand.INVALID_ID if there is no such command
     */
    AxxResult execute(CommandID id, Map params);

    /**
     * @param id the id of the command; the parts used by the store are removed
     * @param params the parameters as name/value strings (may be null)
     * @return true if the command may be executed by the current user
     */
    boolean isAuthorized(CommandID id, Map params);

    /**
     * @param id the id of the command; the parts used by the store are removed
     * @return the parameter data of the command, or null
     */
    AxxParam getParamData(CommandID id);
}
