package no.dravivio.ssh.client;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

class ConnectionFailTimeLimitSocketTransport extends MlcSocketTransport {

	private int timeout;

	public ConnectionFailTimeLimitSocketTransport(String host, int port, int timeout) throws IOException {
		super(host, port);
		this.timeout = timeout;
	}

	/**
	 * Uses the connect timeout given at construction, in milliseconds as java.net.Socket expects.
	 */
	public void connect(SocketAddress endpoint) throws IOException {
		super.connect(endpoint, this.timeout);
	}

	/**
	 * The requested address is ignored: this always binds to the IPv6 wildcard address on an
	 * ephemeral port.
	 */
	public void bind(SocketAddress address) throws IOException{
		super.bind(new InetSocketAddress(InetAddress
				.getByName("::0"), 0));
	}
}
