/*
 * Stand-in of the element's command line (CLI), for trials and tests of the CLI tool; it is not
 * the element's software. One session of the plain shell of ElementShell, over SSH or telnet.
 */
package element;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * One session of the element's plain shell, the same over SSH and telnet.
 * <ul>
 * <li>Login: "Password: " asks for view_user's password, three tries.</li>
 * <li>Prompt "element&gt;", after enable "element#".</li>
 * <li>"enable" (the user of the settings) or "enable user NAME": "Password: " asks for that
 * user's password; a wrong user or password answers "% Error: authentication failed".</li>
 * <li>"disable" goes back to "element&gt;"; "exit" or "logout" ends the session.</li>
 * <li>Any other command is answered by its echo, then the prompt.</li>
 * <li>Ctrl-C or Ctrl-Z drops the line and gives a fresh prompt.</li>
 * </ul>
 * What is typed is echoed, except passwords.
 */
final class ElementShellSession {
    private static final String NAME = "element";
    private static final String CRLF = "\r\n";
    private static final String PASSWORD_PROMPT = "Password: ";
    private static final int LOGIN_TRIES = 3;

    private static final int CTRL_C = 3;
    private static final int CTRL_Z = 26;
    private static final int BACKSPACE = 8;
    private static final int DELETE = 127;
    // telnet (RFC 854, 857, 858)
    private static final int IAC = 255;
    private static final int WILL = 251;
    private static final int DONT = 254;
    private static final int SB = 250;
    private static final int SE = 240;
    private static final int ECHO = 1;
    private static final int SUPPRESS_GO_AHEAD = 3;

    /** What readLine gives for a line dropped by Ctrl-C or Ctrl-Z. */
    private static final String CANCELLED = new String("^C");

    private final ElementShell settings;
    private final String peer;
    private final InputStream in;
    private final OutputStream out;
    private final boolean telnet;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private boolean afterCR = false;
    private boolean enabled = false;

    /**
     * @param peer who is connected, for the log, e.g. "ssh view_user"
     * @param telnet true when the streams carry the telnet protocol
     */
    ElementShellSession(ElementShell settings, String peer, InputStream in, OutputStream out, boolean telnet) {
        this.settings = settings;
        this.peer = peer;
        this.in = in;
        this.out = out;
        this.telnet = telnet;
    }

    /**
     * Runs the session until "exit", a failed login or the end of the input.
     */
    void run() throws IOException {
        if (telnet) {
            // the shell echoes what is typed: the client need not
            pending.write(new byte[] { (byte) IAC, (byte) WILL, ECHO, (byte) IAC, (byte) WILL, SUPPRESS_GO_AHEAD });
        }
        if (!login()) {
            return;
        }
        send(prompt());
        for (String line; (line = readLine(true)) != null;) {
            if (line == CANCELLED) {
                send(CRLF + prompt());
                continue;
            }
            String cmd = line.trim();
            print(CRLF);
            if (cmd.equals("exit") || cmd.equals("logout")) {
                settings.log(peer + ": " + cmd);
                send("");
                return;
            }
            if (cmd.equals("enable") || cmd.startsWith("enable ")) {
                enable(cmd);
            } else if (cmd.equals("disable")) {
                enabled = false;
            } else if (!cmd.isEmpty()) {
                settings.log(peer + ": " + cmd);
                print(cmd + CRLF);
            }
            send(prompt());
        }
    }

    private boolean login() throws IOException {
        for (int i = 0; i < LOGIN_TRIES; i++) {
            send(PASSWORD_PROMPT);
            String password = readLine(false);
            if (password == null) {
                return false;
            }
            print(CRLF);
            if (password != CANCELLED && password.equals(settings.getViewUserPassword())) {
                settings.log(peer + ": logged in");
                return true;
            }
            print("Login incorrect" + CRLF);
        }
        send("");
        settings.log(peer + ": login failed");
        return false;
    }

    /**
     * "enable" or "enable user NAME", then the user's password.
     */
    private void enable(String cmd) throws IOException {
        String[] words = cmd.split("\\s+");
        if (words.length != 1 && !(words.length == 3 && words[1].equals("user"))) {
            print("% Error: invalid input, use enable [user NAME]" + CRLF);
            return;
        }
        String user = words.length == 3 ? words[2] : settings.getUser();
        send(PASSWORD_PROMPT);
        String password = readLine(false);
        if (password == null || password == CANCELLED) {
            return;
        }
        print(CRLF);
        if (user.equals(settings.getUser()) && password.equals(settings.getPassword())) {
            enabled = true;
            settings.log(peer + ": enabled as " + user);
        } else {
            print("% Error: authentication failed" + CRLF);
            settings.log(peer + ": enable as " + user + " failed");
        }
    }

    private String prompt() {
        return NAME + (enabled ? "#" : ">");
    }

    /**
     * Reads a line, ended by CR, LF or CR LF (CR NUL in telnet), echoing it when asked.
     *
     * @return the line, CANCELLED for Ctrl-C or Ctrl-Z, or null at the end of the input
     */
    private String readLine(boolean echo) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        while (true) {
            if (in.available() == 0) {
                // all typed so far is read: show its echo before waiting for more
                send("");
            }
            int b = in.read();
            if (b < 0) {
                return null;
            }
            if (telnet && b == IAC && (b = telnetCommand()) < 0) {
                continue;
            }
            if (afterCR && (b == '\n' || b == 0)) {
                afterCR = false;
                continue;
            }
            afterCR = b == '\r';
            if (b == '\r' || b == '\n') {
                return new String(line.toByteArray(), StandardCharsets.UTF_8);
            }
            if (b == CTRL_C || b == CTRL_Z) {
                return CANCELLED;
            }
            if (b == BACKSPACE || b == DELETE) {
                byte[] typed = line.toByteArray();
                if (typed.length > 0) {
                    line.reset();
                    line.write(typed, 0, typed.length - 1);
                    if (echo) {
                        print("\b \b");
                    }
                }
                continue;
            }
            if (b < ' ') {
                continue;
            }
            line.write(b);
            if (echo) {
                pending.write(b);
            }
        }
    }

    /**
     * Reads the rest of a telnet command after IAC; the client's answers to the options are not
     * needed.
     *
     * @return 255 for a data byte 255 (IAC IAC), else -1
     */
    private int telnetCommand() throws IOException {
        int cmd = in.read();
        if (cmd == IAC) {
            return IAC;
        }
        if (cmd >= WILL && cmd <= DONT) {
            in.read();
        } else if (cmd == SB) {
            for (int last = 0, b; (b = in.read()) >= 0; last = b) {
                if (last == IAC && b == SE) {
                    break;
                }
            }
        }
        return -1;
    }

    private void print(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        pending.write(data, 0, data.length);
    }

    /**
     * Writes what is pending and the text in one go.
     */
    private void send(String text) throws IOException {
        print(text);
        if (pending.size() > 0) {
            out.write(pending.toByteArray());
            out.flush();
            pending.reset();
        }
    }
}
