package com.ericsson.clitool.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ericsson.clitool.auto.AutoExecutor;
import com.ericsson.clitool.auto.AutoExecutorImpl;
import com.ericsson.clitool.auto.ExecutionEvent;
import com.ericsson.clitool.auto.ExecutorEventListener;
import com.ericsson.clitool.auto.ScriptCommand;
import com.ericsson.clitool.help.CLIScriptOutputStream;
import com.sshtools.virtualsession.VirtualSession;
import com.sshtools.virtualsession.VirtualSessionAdapter;

import element.ElementShell;

/**
 * The CLI tool's terminal on the element's command line, joined as CLIConnect joins them: the
 * transport to the port that s_port sets (SSH as view_user) or, where SSH fails, to t_port
 * (telnet); the executor logs in with view_user's password, enables the user, runs the commands
 * the Craft handed over and a script file; "exit" typed ends the session.
 */
public class CLITerminalTest {
  private ElementShell shell;
  private int sshPort;
  private int telnetPort;

  @Before
  public void startElement() throws Exception {
    // The element's accounts match what CLIContext is given below: the admin password "secret" for
    // enable and view_user's password "view" for the login.
    shell = new ElementShell("admin", "secret", "view");
    sshPort = shell.startSsh(0);
    telnetPort = shell.startTelnet(0);
    UIPropertiesUtil.getInstance().setUser("admin");
    // There is no delay between script lines, so each run ends well inside the 20 s each wait
    // allows.
    UIPropertiesUtil.getInstance().setScriptDelay("0");
    UIPropertiesUtil.getInstance().setStopOnError(true);
    CLIContext.getInstance().setContext(CLIContext.CTX_VIEWUSER_PASSWORD, "view");
    CLIContext.getInstance().setContext(CLIContext.CTX_PASSWORD, "secret");
  }

  @After
  public void stopElement() throws Exception {
    shell.stop();
    // Cleared so that one test's ports never reach the next test's transport.
    System.clearProperty("s_port");
    System.clearProperty("t_port");
  }

  /** What the element sent, and when the session ended. */
  private static class Screen extends VirtualSessionAdapter {
    final StringBuffer text = new StringBuffer();
    final CountDownLatch connected = new CountDownLatch(1);
    final CountDownLatch disconnected = new CountDownLatch(1);

    @Override
    public void connected(VirtualSession session) {
      connected.countDown();
    }

    @Override
    public void dataReceived(VirtualSession session, byte[] data, int len) {
      // This decodes with the platform charset; the prompts and echoes are then compared as text.
      text.append(new String(data, 0, len));
    }

    @Override
    public void disconnected(VirtualSession session, Throwable exception) {
      disconnected.countDown();
    }
  }

  /**
   * Connects, runs "show version" after the login and the script's commands if a script is
   * given, types exit.
   *
   * @return the protocol and what the element sent
   */
  private String[] session(String... script) throws Exception {
    CLIVirtualTerminal vt = new CLIVirtualTerminal();
    AutoExecutorImpl executor = new AutoExecutorImpl(vt);
    // One permit is released per finished run: first the pre-commands after the login, then the
    // script. Each permit is taken in turn below.
    final Semaphore runs = new Semaphore(0);
    executor.addExecutorEventListener(new ExecutorEventListener() {
      public void processExecutionEvent(ExecutionEvent event) {
        if (event.getExecutionState() == AutoExecutor.ExecutionState.NoRunning) {
          runs.release();
        }
      }
    });
    Screen screen = new Screen();
    // told last added first: the screen hears of the connection after the executor
    vt.addVirtualSessionListener(screen);
    vt.addVirtualSessionListener(executor);
    executor.setPreCmds(Arrays.asList(new ScriptCommand(ScriptCommand.CommandType.NormalCommand, null, "show version")));

    CLIConnect.CLITransport transport = CLIConnect.CLITransport.open("127.0.0.1");
    vt.connect(transport);
    executor.initEOL();
    // The screen counts down only after the executor has heard of the connection, by the listener
    // order above.
    assertTrue("not connected", screen.connected.await(10, TimeUnit.SECONDS));
    // The first NoRunning state marks the end of "show version" after the login.
    assertTrue("the commands did not run", runs.tryAcquire(20, TimeUnit.SECONDS));
    if (script.length > 0) {
      File file = File.createTempFile("script", ".cli");
      file.deleteOnExit();
      Files.write(file.toPath(), Arrays.asList(script));
      executor.initScriptExecution(file.getPath());
      assertTrue("the script did not end", runs.tryAcquire(20, TimeUnit.SECONDS));
    }
    // Typed as a command; the element then ends the session, which releases the screen's
    // disconnected latch.
    executor.sendCommand("exit");
    assertTrue("the session did not end", screen.disconnected.await(10, TimeUnit.SECONDS));
    assertFalse(vt.isConnected());
    return new String[] { transport.getProtocolDescription(), screen.text.toString() };
  }

  @Test(timeout = 60000)
  public void sshSessionRunsCommandsAndScript() throws Exception {
    System.setProperty("s_port", "" + sshPort);
    String[] result = session("# interfaces", "show interfaces", "show alarms");
    assertEquals("SSH", result[0]);
    String text = result[1];
    assertTrue(text, text.startsWith("Password: "));
    assertTrue(text, text.contains("enable user admin\r\nPassword: "));
    assertTrue(text, text.contains("show version\r\nshow version\r\nelement#"));
    assertTrue(text, text.contains("show interfaces\r\nshow interfaces\r\nelement#"));
    assertTrue(text, text.contains("show alarms\r\nshow alarms\r\nelement#"));
    assertTrue(text, text.endsWith("exit\r\n"));
  }

  @Test(timeout = 60000)
  public void telnetWhereSshFails() throws Exception {
    // Bound and then closed, this gives a port nobody listens on, so SSH fails and the transport
    // falls back to t_port.
    ServerSocket closed = new ServerSocket(0);
    closed.close();
    System.setProperty("s_port", "" + closed.getLocalPort());
    System.setProperty("t_port", "" + telnetPort);
    String[] result = session();
    assertEquals("Telnet", result[0]);
    assertTrue(result[1], result[1].contains("show version\r\nshow version\r\nelement#"));
  }

  /** The session log, opened to append as CLIConnect opens it, moves to log.1 at 1 MB and starts again empty. */
  @Test
  public void logStartsEmptyAfterRollover() throws Exception {
    File dir = Files.createTempDirectory("clilog").toFile();
    File log = new File(dir, "cli.log");
    CLIScriptOutputStream out = new CLIScriptOutputStream(log, true);
    // 1048576 bytes is exactly 1 MB. The next byte rolls the log, so cli.log.1 keeps those 1048576
    // bytes and cli.log holds only 'a' and 'b' (2 bytes).
    out.write(new byte[1048576]);
    out.write('a');
    out.write('b');
    out.close();
    assertEquals(2, log.length());
    assertEquals(1048576, new File(dir, "cli.log.1").length());
  }
}
