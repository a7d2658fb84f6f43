package com.ericsson.clitool.auto;

import com.ericsson.clitool.gui.CLIContext;
import com.ericsson.clitool.gui.UIPropertiesUtil;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import no.dravivio.common.Logger;

/**
 * Reads CLI script files and their preamble settings.
 * <p>
 * Script syntax, one entry a line:
 * <ul>
 * <li>blank lines and lines starting with '#' are skipped;</li>
 * <li>{@code $KEY=value} is a preamble setting for the connect dialog, KEY one of NE_IP_ADDRESS,
 * USER_NAME, PASSWORD, VIEW_USER_PASSWORD;</li>
 * <li>{@code @TIMEOUT seconds}, {@code @DELAY milliseconds}, {@code @EXPECT prompt} and
 * {@code @TOP_LEVEL} are meta commands for the executor;</li>
 * <li>{@code @PASSWORD text} sends text without echoing it in the log;</li>
 * <li>any other line is a command sent as it stands.</li>
 * </ul>
 */
public final class ScriptUtil {
	private static final String NE_IP_ADDRESS = "NE_IP_ADDRESS";
	private static final String USER_NAME = "USER_NAME";
	private static final String PASSWORD = "PASSWORD";
	private static final String VIEW_USER_PASSWORD = "VIEW_USER_PASSWORD";

	private static final String META_PREFIX = "@";
	private static final String PREAMBLE_PREFIX = "$";
	private static final String COMMENT_PREFIX = "#";
	private static final String PASSWORD_META = "PASSWORD";

	private static final Logger logger = Logger.getLogger();

	private ScriptUtil() {
	}

	/**
	 * @return the commands and meta commands of the script in file order, without comments and
	 *         preamble settings; empty when the file cannot be read
	 */
	public static List<ScriptCommand> getRunnableCmds(String file) {
		List<ScriptCommand> cmds = new ArrayList<ScriptCommand>();
		// Each call reads the whole file again, so this and getPreambleInfos each see the file as
		// it is when called.
		for (ScriptCommand cmd : parse(file)) {
			if (cmd.getCommandType() != ScriptCommand.CommandType.Preamble) {
				cmds.add(cmd);
			}
		}
		return cmds;
	}

	/**
	 * @return the preamble settings of the script in file order; empty when there are none
	 */
	public static ArrayList<ScriptCommand> getPreambleInfos(String file) {
		ArrayList<ScriptCommand> infos = new ArrayList<ScriptCommand>();
		for (ScriptCommand cmd : parse(file)) {
			if (cmd.getCommandType() == ScriptCommand.CommandType.Preamble) {
				infos.add(cmd);
			}
		}
		return infos;
	}

	public static boolean noPreambleInfos(List<ScriptCommand> infos) {
		return infos == null || infos.isEmpty();
	}

	/**
	 * Builds the question asked before importing the preamble settings; passwords are masked.
	 */
	public static String appendPreambleInfo(List<ScriptCommand> infos) {
		StringBuilder sb = new StringBuilder("The script file contains the following settings:\n\n");
		for (ScriptCommand info : infos) {
			// Preamble commands from parseLine always hold exactly two parameters.
			String key = info.getParams()[0];
			String value = info.getParams()[1];
			if (NE_IP_ADDRESS.equals(key)) {
				sb.append("NE (IP address): ").append(value);
			} else if (USER_NAME.equals(key)) {
				sb.append("User (enable): ").append(value);
			} else if (PASSWORD.equals(key)) {
				sb.append("Password: ").append(mask(value));
			} else if (VIEW_USER_PASSWORD.equals(key)) {
				sb.append("view_user Password: ").append(mask(value));
			} else {
				// Unknown keys are left out of the question and add no line break.
				continue;
			}
			sb.append('\n');
		}
		sb.append("\nDo you want to import these settings?");
		return sb.toString();
	}

	/**
	 * Puts the preamble settings where the connect dialog reads them: the NE list and selected NE,
	 * the user, and the two passwords in the context.
	 */
	public static void importSettings(List<ScriptCommand> infos) {
		for (ScriptCommand info : infos) {
			String key = info.getParams()[0];
			String value = info.getParams()[1];
			// Keys other than the four known ones are ignored.
			if (NE_IP_ADDRESS.equals(key)) {
				CLIContext.getInstance().syncNEList(value);
			} else if (USER_NAME.equals(key)) {
				UIPropertiesUtil.getInstance().setUser(value);
			} else if (PASSWORD.equals(key)) {
				CLIContext.getInstance().setContext(CLIContext.CTX_PASSWORD, value);
			} else if (VIEW_USER_PASSWORD.equals(key)) {
				CLIContext.getInstance().setContext(CLIContext.CTX_VIEWUSER_PASSWORD, value);
			}
		}
	}

	/**
	 * @return true when the context names a script file that exists
	 */
	public static boolean isScriptFileAvailable() {
		Object path = CLIContext.getInstance().getContext(CLIContext.CTX_SCRIPT_FILE_DIR);
		// A missing entry, a value that is not a String, or a path naming a folder all count as
		// unavailable.
		return path instanceof String && new File((String) path).isFile();
	}

	/**
	 * Shows a file chooser limited to the given extensions, starting at path (a file or a folder).
	 * 
	 * @param saveMode
	 *            true shows a save dialog, and a chosen file that does not exist yet is created
	 * @return the chosen file, or null when the user cancelled
	 */
	public static File getSelectedFileFromFileChooser(Component parent, String path, boolean saveMode,
			String description, String... extensions) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter(description, extensions));
		// A null or blank path keeps the chooser's default directory.
		if (path != null && path.trim().length() > 0) {
			File start = new File(path);
			if (start.isDirectory()) {
				chooser.setCurrentDirectory(start);
			} else {
				chooser.setSelectedFile(start);
			}
		}
		int result = saveMode ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (result != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		// A file is created only in save mode. A failure to create it is logged, and the file is
		// still returned.
		if (saveMode && !file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				logger.error("Failed to create file " + file, e);
			}
		}
		return file;
	}

	private static String mask(String value) {
		// An empty password shows as nothing and any other as six stars, so its length is not
		// shown.
		return value.isEmpty() ? "" : "******";
	}

	private static List<ScriptCommand> parse(String file) {
		List<ScriptCommand> cmds = new ArrayList<ScriptCommand>();
		// A null path, a missing file or a folder gives an empty list without logging.
		if (file == null || !new File(file).isFile()) {
			return cmds;
		}
		// The file is read as UTF-8 whatever the platform's default charset is.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
				StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				ScriptCommand cmd = parseLine(line);
				if (cmd != null) {
					cmds.add(cmd);
				}
			}
		} catch (IOException e) {
			// Commands read before the failure are still returned.
			logger.error("Failed to read script file " + file, e);
		}
		return cmds;
	}

	private static ScriptCommand parseLine(String line) {
		String text = line.trim();
		if (text.isEmpty() || text.startsWith(COMMENT_PREFIX)) {
			return null;
		}
		if (text.startsWith(PREAMBLE_PREFIX)) {
			int eq = text.indexOf('=');
			// eq > 1 needs at least one character between '$' and '='. "$=x", and a line with no
			// '=', are dropped. The key is upper-cased, so "$user_name=x" matches USER_NAME, and
			// the value may be empty.
			if (eq > 1) {
				return new ScriptCommand(ScriptCommand.CommandType.Preamble, null, text.substring(1, eq).trim()
						.toUpperCase(), text.substring(eq + 1).trim());
			}
			return null;
		}
		if (text.startsWith(META_PREFIX)) {
			// The limit of 2 keeps everything after the name as one argument, so "@EXPECT node
			// (config)#" keeps "node (config)#" whole. A lone '@' gives an empty name and so
			// UNKNOWN.
			String[] parts = text.substring(1).trim().split("\\s+", 2);
			String name = parts[0].toUpperCase();
			String arg = parts.length > 1 ? parts[1] : "";
			// This is checked before valueOf because PASSWORD is no MetaCmdType. "@PASSWORD" with
			// no text gives an empty parameter.
			if (PASSWORD_META.equals(name)) {
				return new ScriptCommand(ScriptCommand.CommandType.Password, null, arg);
			}
			ScriptCommand.MetaCmdType type;
			try {
				// valueOf is case-sensitive, which is why the name was upper-cased: "@timeout 5"
				// is TIMEOUT.
				type = ScriptCommand.MetaCmdType.valueOf(name);
			} catch (IllegalArgumentException e) {
				type = ScriptCommand.MetaCmdType.UNKNOWN;
			}
			switch (type) {
			case TIMEOUT:
			case DELAY:
				// A value that is not a whole number makes the line an unknown meta command.
				if (!arg.matches("\\d+")) {
					// For example, "@DELAY 1.5", "@TIMEOUT -1" and "@TIMEOUT" alone become
					// UNKNOWN, keeping only the name.
					return new ScriptCommand(ScriptCommand.CommandType.MetaCommand, ScriptCommand.MetaCmdType.UNKNOWN, name);
				}
				return new ScriptCommand(ScriptCommand.CommandType.MetaCommand, type, name, arg);
			case EXPECT:
				// EXPECT keeps only the prompt text, at index 0, unlike TIMEOUT and DELAY.
				return new ScriptCommand(ScriptCommand.CommandType.MetaCommand, type, arg);
			default:
				// TOP_LEVEL and UNKNOWN keep only the name, and any argument is dropped.
				return new ScriptCommand(ScriptCommand.CommandType.MetaCommand, type, name);
			}
		}
		// The trimmed text is stored, so leading and trailing blanks of a command are lost.
		return new ScriptCommand(ScriptCommand.CommandType.NormalCommand, null, text);
	}
}
