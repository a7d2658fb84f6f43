/*
 * Pass-through InputStream that also keeps, as text, whatever is read through its array-based read
 * methods, for retrieval with getLoggedStream. Each chunk is decoded with the platform default
 * charset and appended; a chunk that begins with HEADER_TRASH has that prefix dropped first. All
 * other methods, including equals, hashCode and toString, delegate to the wrapped stream.
 */
package no.dravivio.il.axxrpc;

import java.io.IOException;
import java.io.InputStream;

public class LoggerInputStream extends InputStream {

	private InputStream inputStream;

	private StringBuilder strbuilder;
	private final String HEADER_TRASH = "l version=\"1.0\" standalone=\"";

	public LoggerInputStream(InputStream stream) {
		this.inputStream = stream;
		this.strbuilder = new StringBuilder();
	}
	
	public String getLoggedStream() {
		return strbuilder.toString();
		
	}
	public int available() throws IOException {
		return inputStream.available();
	}
	public void close() throws IOException {
		inputStream.close();
	}
	public boolean equals(Object obj) {
		return inputStream.equals(obj);
	}
	public int hashCode() {
		return inputStream.hashCode();
	}
	public void mark(int readLimit) {
		inputStream.mark(readLimit);
	}
	public boolean markSupported() {
		return inputStream.markSupported();
	}
	/**
	 * Single-byte reads are passed through but not logged.
	 */
	public int read() throws IOException {
		return inputStream.read();
	}
	public int read(byte[] buffer) throws IOException {
		int i = inputStream.read(buffer);
		// -1 means end of stream, so nothing is appended.
		if (i != -1) {
			String tst = new String(buffer, 0, i);
			if (tst.startsWith(HEADER_TRASH)) {
				tst = tst.substring(HEADER_TRASH.length());
			}
			strbuilder.append(tst);
		}
		return i;
	}
	public int read(byte[] buffer, int offset, int length) throws IOException {
		int i = inputStream.read(buffer, offset, length);
		if (i != -1) {
			// Decodes only the i bytes just read, starting at offset.
			String tst = new String(buffer, offset, i);
			if (tst.startsWith(HEADER_TRASH)) {
				tst = tst.substring(HEADER_TRASH.length());
			}
			strbuilder.append(tst);
		}
		return i;
	}
	public void reset() throws IOException {
		inputStream.reset();
	}
	public long skip(long n) throws IOException {
		return inputStream.skip(n);
	}
	public String toString() {
		return inputStream.toString();
	}	

}
