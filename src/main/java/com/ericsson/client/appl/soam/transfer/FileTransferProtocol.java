package com.ericsson.client.appl.soam.transfer;

import com.ericsson.client.appl.soam.ParseDataException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import no.dravivio.common.Logger;

/**
 * A way to fetch a file from the file server the node uploaded it to (FTP or SFTP).
 */
public abstract class FileTransferProtocol {

	/**
	 * @param config the server to fetch from
	 * @return a transfer ready to fetch from that server
	 */
	public abstract FileTransferProtocol build(ServerConfiguration config);

	/**
	 * Fetches a file whole.
	 *
	 * @param filePath path of the file on the server
	 * @return the content of the file
	 * @throws ParseDataException when the file cannot be fetched
	 */
	public abstract InputStream retriveFile(String filePath);

	/**
	 * Reads a stream to its end, so the content stays available after the connection is closed.
	 *
	 * @param input the stream to read
	 * @return the content in memory
	 */
	protected InputStream read(InputStream input) {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			int n;
			// read returns -1 only at the end of the stream; a failure part way through discards
			// what was read.
			while ((n = input.read(buffer)) != -1) {
				content.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// The input is not closed here, also not on failure.
			throw ParseDataException.create("Reading the file from the server failed.", e);
		}
		// The whole file is held in memory, so its size is bounded by the heap. The returned
		// stream needs no connection.
		return new ByteArrayInputStream(content.toByteArray());
	}

	/**
	 * Closes a stream; null is ignored and a failure is only logged.
	 */
	protected void close(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				// Only logged, so a failing close never replaces the result already read.
				Logger.getLogger().warn(e);
			}
		}
	}
}
