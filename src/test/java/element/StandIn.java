package element;

import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.rules.ExternalResource;
import org.snmp4j.smi.Variable;

/**
 * The stand-in of the element for the tests: ElementAgent on a free port, answering from data files
 * of stubs/element (element.data when none is named; the others are appended to the first), with
 * texts of them replaced or lines added. As a @ClassRule it runs for the test class; start() and
 * close() run it for a block.
 */
public class StandIn extends ExternalResource implements AutoCloseable {
  private final String[] files;
  private final List<String[]> replaced = new ArrayList<String[]>();
  private final StringBuilder added = new StringBuilder();
  private ElementAgent agent;
  private int port;
  private int trapPort;

  public StandIn(String... files) {
    // No names means element.data alone; otherwise the files are read and joined in the given
    // order.
    this.files = files.length == 0 ? new String[] { "element.data" } : files;
  }

  /** The data with the text replaced. */
  public StandIn replace(String text, String by) {
    // Replacements apply in the order they were made, each to every occurrence, across the joined
    // files.
    replaced.add(new String[] { text, by });
    return this;
  }

  /** The data with the lines added at the end. */
  public StandIn add(String lines) {
    // Appended after all replacements, so no replacement touches these lines; no newline is
    // inserted, so the lines should end in one.
    added.append(lines);
    return this;
  }

  /** The data with the trap target 127.0.0.1:32000 (element.data's) on a free UDP port instead. */
  public StandIn trapsToFreePort() {
    try {
      // Port 0 lets the system pick a free port; the socket is closed so that the receiver of the
      // traps can bind it. For example, port 49153 is 0xc001 and gives "x 7f:00:00:01:c0:01".
      DatagramSocket s = new DatagramSocket(0);
      trapPort = s.getLocalPort();
      s.close();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return replace("x 7f:00:00:01:7d:00", String.format("x 7f:00:00:01:%02x:%02x", trapPort >> 8, trapPort & 255));
  }

  /** The port the traps go to (trapsToFreePort). */
  public int trapPort() {
    return trapPort;
  }

  public StandIn start() throws IOException {
    StringBuilder text = new StringBuilder();
    for (String name : files) {
      text.append(new String(Files.readAllBytes(new File("stubs/element", name).toPath()), "UTF-8"));
    }
    String data = text.toString();
    for (String[] r : replaced) {
      data = data.replace(r[0], r[1]);
    }
    // A fresh temporary copy for each start, removed when the JVM exits.
    File file = File.createTempFile("element", ".data");
    file.deleteOnExit();
    Files.write(file.toPath(), (data + added).getBytes("UTF-8"));
    agent = new ElementAgent(file);
    // 0 lets the agent take a free port; the one it took serves address() and the clients.
    port = agent.start(0);
    return this;
  }

  public void close() throws IOException {
    // Null when start never ran or failed before the agent was made.
    if (agent != null) {
      agent.stop();
    }
  }

  protected void before() throws Throwable {
    start();
  }

  protected void after() {
    try {
      close();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public ElementAgent agent() {
    return agent;
  }

  public int port() {
    return port;
  }

  public String address() {
    return "127.0.0.1:" + port;
  }

  /** ElementSession.run of the main with the stand-in's address first: the output. */
  public String run(Class<?> main, String... args) throws Exception {
    String[] all = new String[args.length + 1];
    all[0] = address();
    System.arraycopy(args, 0, all, 1, args.length);
    return ElementSession.run(main, all);
  }

  /** ElementSession.call of the main with the stand-in's address first: its exit code and output. */
  public String[] call(Class<?> main, String... args) throws Exception {
    String[] all = new String[args.length + 1];
    all[0] = address();
    System.arraycopy(args, 0, all, 1, args.length);
    return ElementSession.call(main, all);
  }

  /** ElementSession.runClient on the stand-in: "0", or the output when the exit code is not 0. */
  public String runClient(Class<?> main, String... args) throws Exception {
    // Given the port rather than the address.
    return ElementSession.runClient(port, main, args);
  }

  /** The value the stand-in holds for the object. */
  public String get(String oid) throws Exception {
    return ElementSession.get(port, oid);
  }

  public Variable variable(String oid) throws Exception {
    return ElementSession.variable(port, oid);
  }
}
