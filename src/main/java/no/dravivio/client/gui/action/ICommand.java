package no.dravivio.client.gui.action;

/**
 * A command that can be executed by the CommandManager, addressed by its id
 * within a command store (e.g. "Viewer.Open(address:'...')").
 */
public interface ICommand {

    /**
     * Successful execution.
     */
    AxxResult OK = AxxResult.OK;

    /**
     * The execution failed.
     */
    AxxResult ERROR = AxxResult.error("$ERROR");

    /**
     * The user cancelled the execution.
     */
    AxxResult CANCEL = AxxResult.CANCEL;

    /**
     * No command (or command store) with the given id.
     */
    AxxResult INVALID_ID = AxxResult.error("$INVALID_ID");

    /**
     * @return the id of the command, unique within its command store
     */
    String getId();

    /**
     * Get an instance of the parameter data of this command, holding the
     * defaults of the parameters.
     *
     * @return the parameter data, or null if the command takes no named parameters
     */
    AxxParam getParamData();

    /**
     * Execute the command.
     *
     * @param param the parameters (may be null)
     * @return the result of the execution
     */
    AxxResult execute(AxxParam param);

    /**
     * @param param the parameters the command would be executed with
     * @return true if the current user may execute the command with these parameters
     */
    boolean isAuthorized(AxxParam param);
}
