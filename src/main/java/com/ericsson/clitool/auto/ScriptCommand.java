package com.ericsson.clitool.auto;

/**
 * One parsed line of a CLI script file (see {@link ScriptUtil} for the syntax).
 * <p>
 * The parameters depend on the command type:
 * <ul>
 * <li>NormalCommand and Password: the text to send, at index 0.</li>
 * <li>MetaCommand: TIMEOUT and DELAY hold the name at index 0 and the value at index 1 (seconds
 * for TIMEOUT, milliseconds for DELAY); EXPECT holds the prompt to wait for at index 0;
 * TOP_LEVEL and unknown meta commands hold the name at index 0.</li>
 * <li>Preamble: the setting key at index 0 and its value at index 1.</li>
 * </ul>
 */
public class ScriptCommand {

	public enum CommandType {
		NormalCommand, Password, MetaCommand, Preamble
	}

	public enum MetaCmdType {
		TIMEOUT, DELAY, EXPECT, TOP_LEVEL, UNKNOWN
	}

	private final CommandType commandType;
	/**
	 * As ScriptUtil builds them, this is null for every type but MetaCommand.
	 */
	private final MetaCmdType metaCmdType;
	private final String[] params;

	public ScriptCommand(CommandType commandType, MetaCmdType metaCmdType, String... params) {
		this.commandType = commandType;
		this.metaCmdType = metaCmdType;
		// The array is kept as passed, not copied, so changes made through getParams show in the
		// command.
		this.params = params;
	}

	public CommandType getCommandType() {
		return commandType;
	}

	/**
	 * @return the meta command type, or null when this is not a meta command
	 */
	public MetaCmdType getMetaCmdType() {
		return metaCmdType;
	}

	public String[] getParams() {
		return params;
	}
}
