/*
 * Plain socket used as the SSH transport. It connects in its constructor and keeps the hostname it
 * was given, so duplicate can open a fresh connection to the same host and port.
 */
package no.dravivio.ssh.client;

import com.maverick.ssh.SocketTimeoutSupport;
import com.maverick.ssh.SshTransport;

import java.io.IOException;
import java.net.Socket;

public class MlcSocketTransport extends Socket implements SshTransport,SocketTimeoutSupport{
	
	String hostname;
	
	public MlcSocketTransport(String hostname, int port) throws IOException {
		super(hostname, port);
		this.hostname = hostname;
	}



	public String getHost() {
		return hostname;
	}




	public SshTransport duplicate() throws IOException {
		return new MlcSocketTransport(getHost(), getPort());
	}

}
