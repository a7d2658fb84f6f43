package no.dravivio.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Access to the running process and to external commands.
 */
public class SystemUtil
{
  /**
   * @return the process id of this Java process
   */
  public static long getPID()
  {
    return ProcessHandle.current().pid();
  }

  /**
   * Runs a command and waits for it to end.
   * @param command the command line; it is split at white space, without shell processing
   * @return what the command wrote to its standard output
   * @throws IOException if the command cannot be started or its output not read
   */
  public static String exec(String command) throws IOException
  {
    Process process = Runtime.getRuntime().exec(command);
    // Standard input is closed at once, so a command that reads input sees end of file instead of
    // waiting for data that never comes.
    process.getOutputStream().close();
    // Standard error is drained on its own thread, so the command cannot block on a full pipe.
    final InputStream err = process.getErrorStream();
    Thread drain = new Thread("exec-stderr") {
      public void run()
      {
        try
        {
          byte[] b = new byte[1024];
          while (err.read(b) != -1)
          {
            // discarded
          }
        }
        catch (IOException e)
        {
          // The command has ended
        }
      }
    };
    // A daemon thread never keeps the JVM alive, even if the pipe stays open after the command
    // ends.
    drain.setDaemon(true);
    drain.start();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InputStream in = process.getInputStream();
    byte[] b = new byte[4096];
    int n;
    // Standard output is read to its end before waitFor, because a command that fills the output
    // pipe would block and never end.
    while ((n = in.read(b)) != -1)
    {
      out.write(b, 0, n);
    }
    in.close();
    try
    {
      process.waitFor();
    }
    catch (InterruptedException e)
    {
      // The interrupt flag is set again for the caller, and the output read so far is still
      // returned.
      Thread.currentThread().interrupt();
    }
    return out.toString();
  }
}
