package no.dravivio.ssh.common;

import com.maverick.sshd.platform.NativeExecutableCommand;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Extension of NativeExecutableCommand which supports UNZIP commands in this form:
 * <pre>
 * unzip -p /path/to/file.zip entryname
 * </pre>
 */
public class UnzipCommand extends NativeExecutableCommand implements Runnable {

	/** Set when the command has been killed. */
	boolean kill = false;

	/** We may seem to have a problem. */
	private String detailedError = null;

	/** Return code of the unzip process. */
	private int retCode;

	/** ZIp file handle. */
	private ZipFile zip;

	/** Zipped file handle. */
	private ZipEntry entry;

	/** Stream obtained from the ZipFile via the ZipEntry. */
	private InputStream zipStream;

	/** Thread handle if we have created one. */
	private Thread thrd;

	public UnzipCommand() {
		// nada
	}

	/**
	 * Parses "unzip -p <zip> <entry>". Example "unzip -p a.zip e": unzipIdx and flagsIdx are both
	 * 5, zipFileStart is 8 and zipFileEnd is 14, giving "a.zip" and entry "e". Exactly one space
	 * must follow the flag. The zip path runs up to the first ".zip", so it may contain spaces,
	 * and the entry is everything after the next character.
	 */
	@Override
	public boolean createProcess(String command, Map env) {
		boolean rc = true;

		// some usual windows filenames contains and SPACE.
		String zipFile = null;
		String zipEntry = null;
		try {
			int unzipIdx = command.indexOf(" ");
			int flagsIdx = command.indexOf(" ", unzipIdx);
			int zipFileStart = command.indexOf(" ", flagsIdx + 1);
			// Without ".zip" this is 3, substring throws and zipFile stays null. With nothing
			// after ".zip", zipFile is set but zipEntry stays null.
			int zipFileEnd = command.indexOf(".zip", flagsIdx) + 4;
			zipFile = command.substring(zipFileStart + 1, zipFileEnd);
			zipEntry = command.substring(zipFileEnd + 1);

			// Well, we have something more that just one String
			StringBuffer newZipFile = new StringBuffer();

			// The filename may contain some whitespaces;
			// no idea how they are interpreted
			// in various zip tools, guess I'll replace
			// space with a space (and \ with nothing)
			StringTokenizer repl_wht = new StringTokenizer(zipFile, "\\ ");

			// Runs of backslashes and spaces collapse into one space and are dropped at the ends,
			// so "my\ file.zip" becomes "my file.zip".
			while (repl_wht.hasMoreTokens()) {
				newZipFile.append(repl_wht.nextToken());

				// Not finished, need to replace whites
				if (repl_wht.hasMoreTokens()) {
					newZipFile.append(" ");
				}
			}

			zipFile = newZipFile.toString();
		} catch (Throwable t) {
			// Oh, something happened we can't handle.
			EmbeddedSSHD.log.error("Embedded SSHD's unzip had problems parsing : '" + command + "'", t);
		}

		// an now...the final result of all this parsing:

		if (null == zipFile) {
			// SFTP will stop
			detailedError = "No zip file specified!";
		} else if (null == zipEntry) {
			// SFTP will stop
			detailedError = "No zip entry specified!";
		} else // Is it a relative path? If yes, prepend the SW root...
		{
			String path = zipFile;

			// Only a leading "/" counts as absolute. Root "/opt/sw" and "pkg/a.zip" give
			// "/opt/sw/pkg/a.zip".
			if (!path.startsWith("/")) {
				path = EmbeddedSSHD.getSoftwareRoot();

				if (!path.endsWith("/")) {
					// path ends on a directory
					path += "/";
				}

				// Adds the file path
				path += zipFile;
			}

			// Now then...
			File f = new File(path);

			// Checked before existence, so paths outside the root get the same reply whether or
			// not they exist.
			if (!isUnderRoot(f)) {
				// SFTP will stop
				detailedError = "File not inside software root: " + path;
			} else if (!f.exists()) {
				// SFTP will stop
				detailedError = "No such file: " + path;
			} else if (!f.canRead()) {
				// SFTP will stop
				detailedError = "Cannot read file: " + path;
			} else // Let's try to open as a ZIP file
			{
				try {
					zip = new ZipFile(f);

					entry = zip.getEntry(zipEntry);

					if (null == entry) {
						detailedError = "No such entry in ZIP file!";
					}
				} catch (ZipException e) {
					// SFTP will stop
					detailedError = "ZIP error opening ZIP: " + e.getMessage();
				} catch (IOException e) {
					// SFTP will stop
					detailedError = "I/O error opening ZIP: " + e.getMessage();
				}
			}
		}

		if (null != detailedError) {
			EmbeddedSSHD.log.error("Embedded SSHD's unzip does not understand this: " + command + "\n"
					+ detailedError);

			try {
				// Let the client show this informative error.
				stderr.write(detailedError.getBytes());
			} catch (IOException e2) {
				// Well, then we are too late.
			}

			// Will kill process later
			rc = false;

			// run() never executes after a failure here, so the ZipFile must be closed now.
			if (null != zip) {
				try {
					zip.close();
				} catch (IOException e1) {
					// skip close now
				}
			}

			// Don't start handling the process!
			// Kill the process, even if it isn't started...
			session.close();
		}

		return rc;
	}

	@Override
	public void onStart() {
		// Exit codes: 0 streamed, 1 I/O error while streaming, 2 killed, 3 rejected before
		// streaming.
		if (null != detailedError) {
			try {
				// Let the client show this informative error.
				stderr.write(detailedError.getBytes());
				stderr.flush();
			} catch (IOException e) {
				// Well, then we are too late.
			}

			// Oops...
			retCode = 3;

			// ...then we are nuked!
			session.close();
		} else {
			// Now we can create a new thread...
			try {
				thrd = new Thread(this);
				thrd.start();
			} catch (Throwable t) {
				EmbeddedSSHD.log.warn("Failed to start unzip operation!", t);
			}
		}

	}

	/**
	 * Someone wants us to die violently...
	 */
	public void kill() {
		// stops the streaming loop
		kill = true;
		// The loop checks the flag between 512-byte reads, so one more block can still be written.
		retCode = 2;
	}

	public int getExitCode() {
		return retCode;
	}

	public void processStdinData(byte[] data) throws IOException {
		// stdin is ignored
	}

	@Override
	public void run() {
		// this method is called from the worker thread
		try {
			EmbeddedSSHD.log.info("Open stream: " + entry.getName() + " (" + entry.getSize() + " bytes from "
					+ zip.getName() + ")");

			if (EmbeddedSSHD.log.isDebugEnabled()) {
				EmbeddedSSHD.log.debug("Transmission params:\nLocal window size: " + session.getLocalWindow() + "\n"
						+ "Local packet size: " + session.getLocalPacket() + "\n" + "Remote window size: "
						+ session.getRemoteWindow() + "\n" + "Remote packet size: " + session.getRemotePacket());
			}

			zipStream = zip.getInputStream(entry);

			byte[] buf = null;

			/*
			 * This is a least effort implementation. It does not use the
			 * remotePacketsize property, does not exactly try to size the byte
			 * array for optimal performance.
			 */

			// bytes read from the entry
			int read = 0;

			// bytes written to the process stream
			int total = 0;

			// size of "network buffer" to be used
			int remoteWindow = session.getRemoteWindow();

			// bytes written to processs stream before last flush
			int curWindow = 0;

			// the entry is written to the command's stdout
			OutputStream os = getOutputStream();

			// feed'em
			while (-1 < read && !kill) {
				buf = new byte[512];

				// read another piece of the file
				read = zipStream.read(buf);

				if (-1 < read) {
					total += read;
					curWindow += read;

					if (curWindow == remoteWindow) {
						curWindow = 0;
						os.flush();
					}

					// delegate to the process stream
					 os.write(buf, 0, read);
				}
			}

			if (kill) {
				EmbeddedSSHD.log.warn("unzip was KILLED!");
			} else {
				EmbeddedSSHD.log.debug("Streamed " + total + " bytes of " + entry.getSize());
			}

			// Also warns after a kill, and when getSize() is -1 because the entry size is unknown.
			if (total != entry.getSize()) {
				EmbeddedSSHD.log.warn("Read size (" + total + ") differ from zip entry size: " + entry.getSize());
			}
			
			EmbeddedSSHD.log.info("Close stream: " + entry.getName() + " (from " + zip.getName() + ")");

		} catch (IOException e) {
			EmbeddedSSHD.log.warn("Close stream with error: " + entry.getName() + " (from " + zip.getName() + ")", e);
			e.printStackTrace(new PrintStream(getStderrOutputStream()));
			retCode = 1;
		}

		// Flushed before the session is closed so buffered output reaches the client.
		try {
			// Kick some butt
			getOutputStream().flush();
			getStderrOutputStream().flush();
		} catch (IOException ex) {
			// never mind, we are short of time
		}

		// let's clean up!
		try {
			// closing the ZipFile also closes the entry stream
			zip.close();
		} catch (IOException ex) {
			// nothing more to do
		}

		session.close();
	} // end of run...

	/**
	 * The canonical path must start with the root plus a separator. For root "/opt/sw",
	 * "/opt/sw2/a.zip", "/opt/sw/../x.zip" and the root itself are rejected. An IOException
	 * rejects too.
	 */
	private static boolean isUnderRoot(File f) {
		try {
			String root = new File(EmbeddedSSHD.getSoftwareRoot()).getCanonicalPath();
			String p = f.getCanonicalPath();
			return p.startsWith(root.endsWith(File.separator) ? root : root + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
} // end of myself
