package com.ericsson.clitool.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import no.dravivio.common.Logger;

/**
 * Copies everything read from an input stream to an output stream on its own thread, telling
 * listeners about each block copied and about the end of the copying.
 */
public class CLIIOStreamConnector {

	/**
	 * Listener of a connector.
	 */
	public interface IOStreamConnectorListener {
		/**
		 * Called once when the connector stops, by {@link CLIIOStreamConnector#close()} or at the
		 * end of the input.
		 */
		public void connectorClosed(CLIIOStreamConnector connector);

		/**
		 * Called after each block has been written to the output.
		 */
		public void dataTransfered(byte[] buf, int len);
	}

	/**
	 * 32 KiB. A block gathered over the read timeout never grows past this.
	 */
	private static final int BUFFER_SIZE = 32768;

	private final List<IOStreamConnectorListener> listeners = new CopyOnWriteArrayList<IOStreamConnectorListener>();
	private InputStream in;
	private OutputStream out;
	private Thread thread;
	private int readTimeout = 0;
	/**
	 * Whichever of close() and the end of input sets this first sends connectorClosed, so
	 * listeners hear it only once.
	 */
	private final AtomicBoolean closed = new AtomicBoolean(false);

	public CLIIOStreamConnector() {
	}

	/**
	 * Sets how many milliseconds to wait for more input after a read before the block is passed
	 * on, so that a response arriving in pieces is handed on as one block; 0 passes each read on
	 * at once.
	 */
	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public void addListener(IOStreamConnectorListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IOStreamConnectorListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Starts copying from in to out on a daemon thread with the given name.
	 */
	public void connect(InputStream in, OutputStream out, String threadName) {
		this.in = in;
		this.out = out;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				transfer();
			}
		}, threadName);
		// A daemon thread, so a blocked read does not keep the JVM running.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * @return the stream the connector writes to, where callers may also write directly
	 */
	public OutputStream getOut() {
		return out;
	}

	/**
	 * Stops the copying; the input stream is closed, the output stream is left to its owner.
	 */
	public void close() {
		if (!closed.compareAndSet(false, true)) {
			return;
		}
		// The thread is not interrupted when close is called on the copying thread itself, for
		// example from a listener.
		if (thread != null && thread != Thread.currentThread()) {
			thread.interrupt();
		}
		try {
			if (in != null) {
				in.close();
			}
		} catch (IOException e) {
			Logger.getLogger().debug(e);
		}
		fireClosed();
	}

	private void transfer() {
		byte[] buf = new byte[BUFFER_SIZE];
		try {
			while (!closed.get()) {
				int len = in.read(buf);
				if (len < 0) {
					break;
				}
				// Gathers what follows within the read timeout into the same block.
				while (readTimeout > 0 && len < buf.length && !closed.get()) {
					try {
						Thread.sleep(readTimeout);
					} catch (InterruptedException e) {
						break;
					}
					int available = in.available();
					if (available <= 0) {
						break;
					}
					int more = in.read(buf, len, Math.min(available, buf.length - len));
					if (more < 0) {
						break;
					}
					len += more;
				}
				// Data read after close is dropped instead of being written.
				if (closed.get()) {
					break;
				}
				if (len > 0) {
					out.write(buf, 0, len);
					out.flush();
					for (IOStreamConnectorListener l : listeners) {
						// Listeners get the shared buffer, which the next read overwrites, so they
						// must copy what they keep beyond the call.
						l.dataTransfered(buf, len);
					}
				}
			}
		} catch (IOException e) {
			// Read errors after close are not logged.
			if (!closed.get()) {
				Logger.getLogger().debug(e);
			}
		}
		// Reached at the end of input or on a read error; skipped when close() has already fired.
		if (closed.compareAndSet(false, true)) {
			fireClosed();
		}
	}

	private void fireClosed() {
		for (IOStreamConnectorListener l : listeners) {
			l.connectorClosed(this);
		}
	}
}
