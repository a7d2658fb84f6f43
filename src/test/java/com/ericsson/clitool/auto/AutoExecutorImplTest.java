package com.ericsson.clitool.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.Pipe;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.ericsson.clitool.gui.CLIVirtualTerminal;
import com.ericsson.clitool.gui.UIPropertiesUtil;
import com.sshtools.profile.ResourceProfile;
import com.sshtools.terminal.vt.TerminalProtocolTranport;
import com.sshtools.virtualsession.VirtualSession;
import com.sshtools.virtualsession.VirtualSessionAdapter;

/**
 * Running a CLI script file on a connected NE, as the CLI tool wires it: the executor listens to
 * the terminal and sends the script's commands one per returned prompt; comments, preamble
 * settings and meta commands are not sent, a PASSWORD line sends its text; with stop-on-error an
 * error response ends the script.
 */
public class AutoExecutorImplTest {

  /**
   * The NE end of the terminal: answers each command line and each Ctrl-C with its prompt, and a
   * line starting with "bad" with an error first; keeps the command lines received.
   */
  private static class Node implements TerminalProtocolTranport, Runnable {
    /**
     * Written by the NE thread and read by the test thread after the script ends.
     */
    final List<String> received = new CopyOnWriteArrayList<String>();
    private final Pipe toNode;
    private final Pipe toClient;
    /**
     * Set by disconnect, which runs on another thread than the one that reads it.
     */
    private volatile boolean connected = true;

    Node() throws IOException {
      toNode = Pipe.open();
      toClient = Pipe.open();
      Thread t = new Thread(this, "NE");
      // A daemon, so a read that never returns cannot keep the JVM alive.
      t.setDaemon(true);
      t.start();
    }

    public void run() {
      InputStream in = Channels.newInputStream(toNode.source());
      OutputStream out = Channels.newOutputStream(toClient.sink());
      ByteArrayOutputStream line = new ByteArrayOutputStream();
      try {
        for (int b; (b = in.read()) != -1;) {
          // Ctrl-C gets only a prompt and is not recorded as a command.
          if (b == 3) {
            out.write("\r\nNE#".getBytes("US-ASCII"));
          } else if (b == '\r') {
            String cmd = line.toString("US-ASCII");
            line.reset();
            received.add(cmd);
            // A command starting with "bad" gets the error text before the prompt, which is what
            // stop-on-error reacts to.
            String reply = cmd.startsWith("bad") ? "% Invalid input detected" : "ok";
            out.write(("\r\n" + reply + "\r\nNE#").getBytes("US-ASCII"));
          } else if (b != '\n') {
            line.write(b);
          }
        }
      } catch (IOException e) {
        // closed by disconnect
      }
    }

    public InputStream getInputStream() {
      return Channels.newInputStream(toClient.source());
    }

    public OutputStream getOutputStream() {
      return Channels.newOutputStream(toNode.sink());
    }

    public InputStream getErrorInputStream() {
      return null;
    }

    public void disconnect() throws IOException {
      connected = false;
      // Closing the sink ends the NE thread's read; closing the source ends the client's reads.
      toNode.sink().close();
      toClient.source().close();
    }

    public boolean isConnected() {
      return connected;
    }

    public String getProtocolDescription() {
      return "test";
    }

    public Object getProvider() {
      return null;
    }

    public ResourceProfile getProfile() {
      return null;
    }
  }

  private static List<String> run(String... script) throws Exception {
    File file = File.createTempFile("script", ".txt");
    file.deleteOnExit();
    Files.write(file.toPath(), Arrays.asList(script));
    // These are settings of a shared instance and stay set for later tests in the same JVM; delay
    // 0 keeps the script from waiting between commands.
    UIPropertiesUtil.getInstance().setScriptDelay("0");
    UIPropertiesUtil.getInstance().setStopOnError(true);

    CLIVirtualTerminal vt = new CLIVirtualTerminal();
    AutoExecutorImpl executor = new AutoExecutorImpl(vt);
    final CountDownLatch done = new CountDownLatch(1);
    executor.addExecutorEventListener(new ExecutorEventListener() {
      public void processExecutionEvent(ExecutionEvent event) {
        if (event.getExecutionState() == AutoExecutor.ExecutionState.NoRunning) {
          done.countDown();
        }
      }
    });
    // listeners are told last added first: this one hears of the connection after the executor
    final CountDownLatch connected = new CountDownLatch(1);
    vt.addVirtualSessionListener(new VirtualSessionAdapter() {
      @Override
      public void connected(VirtualSession session) {
        connected.countDown();
      }
    });
    vt.addVirtualSessionListener(executor);
    Node node = new Node();
    vt.connect(node);
    // The script must not start before the executor has heard of the connection.
    assertTrue("not connected", connected.await(10, TimeUnit.SECONDS));
    try {
      executor.initScriptExecution(file.getPath());
      // The executor reports NoRunning when the script has ended or stopped.
      assertTrue("script did not end", done.await(10, TimeUnit.SECONDS));
    } finally {
      // Disconnects even when an assertion fails, so the NE thread ends.
      vt.disconnect(true, null);
    }
    return node.received;
  }

  @Test(timeout = 30000)
  public void scriptIsSentCommandByCommand() throws Exception {
    List<String> sent = run("# backup of the running configuration", "$NE_IP_ADDRESS=10.0.0.1",
        "@TIMEOUT 30", "show version", "", "@DELAY 10", "@PASSWORD secret", "show running-config");
    // The comment, the $ setting, the empty line and the @TIMEOUT and @DELAY meta commands are not
    // sent; @PASSWORD sends only its text.
    assertEquals(Arrays.asList("show version", "secret", "show running-config"), sent);
  }

  @Test(timeout = 30000)
  public void errorResponseStopsTheScript() throws Exception {
    List<String> sent = run("show version", "bad command", "show running-config");
    // The error response to "bad command" stops the script before the third command.
    assertEquals(Arrays.asList("show version", "bad command"), sent);
  }
}
