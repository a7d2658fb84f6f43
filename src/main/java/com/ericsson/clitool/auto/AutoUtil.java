package com.ericsson.clitool.auto;

import com.ericsson.clitool.auto.AutoExecutor.DisplayType;
import com.ericsson.clitool.auto.AutoExecutor.PromptType;

import java.util.regex.Pattern;

/**
 * Recognises the prompts and errors in the text a NE sends, and formats the tool's own messages
 * for the terminal.
 * <p>
 * A response is complete when its last line is a prompt: "Password:", a user name prompt such as
 * "Username:" or "login:", or a command prompt, i.e. a word ending in '&gt;' or '#' such as
 * "node&gt;" or "node(config)#". A script's EXPECT meta command replaces the command
 * prompt by its own text until {@link #restoreDefaultPrompt()}.
 */
public final class AutoUtil {
	public static final String DEFAULT_EOL = "\r\n";

	private static final Pattern PASSWORD_PROMPT = Pattern.compile("(?i).*password\\s*:");
	private static final Pattern USER_PROMPT = Pattern.compile("(?i).*(user\\s*name|user|login)\\s*:");
	/**
	 * The whole last line must be one non-blank word ending in '>' or '#'. "node>" matches, but
	 * "node >" and "a b#" do not.
	 */
	private static final Pattern COMMAND_PROMPT = Pattern.compile("\\S+[>#]");
	/**
	 * Multiline: an error word at the start of any line counts, after optional blanks and a '%',
	 * for example "% Invalid input".
	 */
	private static final Pattern ERROR = Pattern.compile(
			"(?im)^\\s*%?\\s*(error\\b|invalid\\b|unknown command|incomplete command|ambiguous command)");
	private static final Pattern WRONG_PASSWORD = Pattern.compile(
			"(?i)(wrong password|incorrect password|login incorrect|access denied|authentication failed)");
	/**
	 * CSI sequences are stripped before matching, so colour codes around a prompt do not stop it
	 * matching.
	 */
	private static final Pattern ANSI_ESCAPE = Pattern.compile("\u001b\\[[0-9;?]*[A-Za-z]");

	private static final String ANSI_RESET = "\u001b[0m";

	/**
	 * Prompt text set by an EXPECT meta command, null for the default command prompt.
	 */
	private static volatile String expectedPrompt = null;

	private AutoUtil() {
	}

	/**
	 * Result of {@link AutoUtil#checkResponse(String)}.
	 */
	public static final class Response {
		private final PromptType promptType;

		private Response(PromptType promptType) {
			this.promptType = promptType;
		}

		/**
		 * @return what the response ends in or reports, or null when it is none of them
		 */
		public PromptType getPromptType() {
			return promptType;
		}
	}

	/**
	 * Classifies a response: an error message first, then a wrong password, then the prompt it
	 * ends in.
	 */
	public static Response checkResponse(String data) {
		String text = stripEscapes(data);
		// Order matters: an error text anywhere wins even when the response ends in a prompt. Then
		// comes a wrong password, then the prompts.
		if (ERROR.matcher(text).find()) {
			return new Response(PromptType.Error);
		}
		if (WRONG_PASSWORD.matcher(text).find()) {
			return new Response(PromptType.WrongPassword);
		}
		// Only the prompts are looked for in the last line; errors are searched in the whole text.
		String last = lastLine(text);
		if (PASSWORD_PROMPT.matcher(last).matches()) {
			return new Response(PromptType.Password);
		}
		if (USER_PROMPT.matcher(last).matches()) {
			return new Response(PromptType.CentralizedUser);
		}
		if (isCommandPrompt(last)) {
			return new Response(PromptType.Command);
		}
		return new Response(null);
	}

	/**
	 * @return true when the data ends in, or (for Error and WrongPassword) contains, the given kind
	 *         of prompt; PasswordOrCommand accepts a password, user name or command prompt
	 */
	public static boolean isResponseComplete(String data, PromptType type) {
		if (data == null) {
			return false;
		}
		String text = stripEscapes(data);
		String last = lastLine(text);
		// type must not be null, because a switch on a null enum throws NullPointerException.
		switch (type) {
		case Password:
			return PASSWORD_PROMPT.matcher(last).matches();
		case CentralizedUser:
			return USER_PROMPT.matcher(last).matches();
		case Command:
			return isCommandPrompt(last);
		case PasswordOrCommand:
			return PASSWORD_PROMPT.matcher(last).matches() || USER_PROMPT.matcher(last).matches()
					|| isCommandPrompt(last);
		case Error:
			return ERROR.matcher(text).find();
		case WrongPassword:
			return WRONG_PASSWORD.matcher(text).find();
		default:
			return false;
		}
	}

	/**
	 * Colours a message of the tool with ANSI codes by its type; normal responses stay as they are.
	 */
	public static String getDisplayString(String text, DisplayType type) {
		String color;
		switch (type) {
		case GreetingMessage:
			color = "\u001b[32m";
			break;
		case ErrorMessage:
			color = "\u001b[31m";
			break;
		case StateMessage:
			color = "\u001b[33m";
			break;
		case SystemInfo:
			color = "\u001b[36m";
			break;
		case Command:
			color = "\u001b[1m";
			break;
		default:
			return text;
		}
		// The reset after the text keeps the colour from running into what the NE prints next.
		return color + text + ANSI_RESET;
	}

	/**
	 * Makes the given text the prompt that ends a command response; a blank text restores the
	 * default prompt.
	 */
	public static void resetPrompt(String prompt) {
		// The prompt is stored trimmed, because the last line it is compared with is trimmed as
		// well.
		expectedPrompt = prompt == null || prompt.trim().isEmpty() ? null : prompt.trim();
	}

	public static void restoreDefaultPrompt() {
		expectedPrompt = null;
	}

	private static boolean isCommandPrompt(String last) {
		// The field is read once into a local, so a concurrent resetPrompt cannot change it
		// between the null check and its use.
		String expected = expectedPrompt;
		if (expected != null) {
			// A custom prompt only has to end the last line. For example, expected "done" matches
			// "all done".
			return last.endsWith(expected);
		}
		return COMMAND_PROMPT.matcher(last).matches();
	}

	private static String stripEscapes(String data) {
		return ANSI_ESCAPE.matcher(data).replaceAll("");
	}

	/**
	 * @return the text after the last line break, without trailing blanks
	 */
	private static String lastLine(String text) {
		int end = text.length();
		// Trailing blanks are dropped but a trailing line break is not. So "node>\r\n" gives an
		// empty last line and is no prompt, while "a\r\nnode> " gives "node>".
		while (end > 0 && Character.isWhitespace(text.charAt(end - 1)) && text.charAt(end - 1) != '\n'
				&& text.charAt(end - 1) != '\r') {
			end--;
		}
		// The scan starts at end - 1, so a break at the very end is found. With no break, -1 + 1
		// gives start 0.
		int start = Math.max(text.lastIndexOf('\n', end - 1), text.lastIndexOf('\r', end - 1)) + 1;
		return text.substring(start, end).trim();
	}
}
