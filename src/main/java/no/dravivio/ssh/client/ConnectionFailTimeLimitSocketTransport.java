/*
 * Socket transport that applies a connect timeout. The parent constructor connects before this
 * class's fields are set, so the timeout is held in a thread-local while the super arguments are
 * evaluated, read by the overriding connect, and then cleared.
 */
package no.dravivio.ssh.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

class ConnectionFailTimeLimitSocketTransport extends MlcSocketTransport {

	private int timeout;

	private static final ThreadLocal<Integer> PENDING_TIMEOUT = new ThreadLocal<Integer>();

	private static String withTimeout(String host, int timeout) {
		PENDING_TIMEOUT.set(timeout);
		return host;
	}

	public ConnectionFailTimeLimitSocketTransport(String host, int port, int timeout) throws IOException {
		super(withTimeout(host, timeout), port);
		PENDING_TIMEOUT.remove();
		this.timeout = timeout;
	}

	public void connect(SocketAddress endpoint) throws IOException {
		Integer pending = PENDING_TIMEOUT.get();
		PENDING_TIMEOUT.remove();
		// Later connect calls find no pending value and use the field.
		super.connect(endpoint, pending != null ? pending : this.timeout);
	}

	public void bind(SocketAddress address) throws IOException{
		// Binds to the IPv6 wildcard address on an ephemeral port, whatever the given address.
		super.bind(new InetSocketAddress(InetAddress
				.getByName("::0"), 0));
	}
}
