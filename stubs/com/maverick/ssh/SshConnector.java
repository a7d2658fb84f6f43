/*
 * Stand-in for the com.maverick SSH client library (com.maverick.ssh.SshConnector),
 * written for this build from its callers in 002_com and 004_com. It hands the protocol on
 * to an Apache SSHD client (org.apache.sshd.client.SshClient), which talks to the server
 * through the caller's transport by way of a one-connection relay on the loopback address.
 */
package com.maverick.ssh;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.apache.sshd.client.ClientBuilder;
import org.apache.sshd.client.future.AuthFuture;
import org.apache.sshd.client.future.ConnectFuture;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.client.session.ClientSession.ClientSessionEvent;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.NamedResource;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.cipher.Cipher;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.kex.KeyExchangeFactory;
import org.apache.sshd.common.keyprovider.KeyIdentityProvider;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.mac.Mac;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.common.signature.Signature;

import com.maverick.ssh.components.SshPublicKey;

/**
 * Makes SSH connections over a transport. The connection authenticates with the "none"
 * method only: where the server asks for more, the client comes back not authenticated.
 */
public class SshConnector {

    private static final long TIMEOUT = 30000;

    private final SecurityLevel securityLevel;
    private HostKeyVerification knownHosts;

    private SshConnector(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * @param securityLevel which algorithms the connections offer
     */
    public static SshConnector createManagedInstance(SecurityLevel securityLevel) {
        return new SshConnector(securityLevel);
    }

    /**
     * Sets the check of the server's host key; without one every key is accepted.
     */
    public void setKnownHosts(HostKeyVerification knownHosts) {
        this.knownHosts = knownHosts;
    }

    /**
     * Runs the SSH protocol over the transport: key exchange, then authentication.
     *
     * @param transport an open connection to the server; it is closed with the SSH connection
     * @param username the user to log on as
     */
    public SshClient connect(final SshTransport transport, String username) throws SshException {
        org.apache.sshd.client.SshClient sshd = org.apache.sshd.client.SshClient.setUpDefaultClient();
        if (securityLevel == SecurityLevel.NONE) {
            offerAll(sshd);
        }
        final HostKeyVerification verification = knownHosts;
        if (verification != null) {
            sshd.setServerKeyVerifier((session, remote, key) -> verify(verification, transport.getHost(), key));
        }
        sshd.setKeyIdentityProvider(KeyIdentityProvider.EMPTY_KEYS_PROVIDER);
        sshd.start();
        try {
            if (transport instanceof SocketTimeoutSupport) {
                ((SocketTimeoutSupport) transport).setSoTimeout(0);
            }
            ClientSession session = connectOver(sshd, transport, username);
            session.addCloseFutureListener(f -> sshd.close(true));
            // Key exchange first: a refused host key or no common algorithm closes the session.
            Set<ClientSessionEvent> state = session.waitFor(
                    EnumSet.of(ClientSessionEvent.WAIT_AUTH, ClientSessionEvent.CLOSED), TIMEOUT);
            if (!state.contains(ClientSessionEvent.WAIT_AUTH)) {
                session.close(true);
                throw new SshException("Key exchange with " + transport.getHost() + " failed");
            }
            AuthFuture auth = session.auth();
            auth.await(TIMEOUT);
            return new SshClient(sshd, session);
        } catch (IOException e) {
            sshd.stop();
            closeQuietly(transport);
            throw new SshException("Cannot connect to " + transport.getHost() + ": " + e.getMessage(), e);
        } catch (SshException e) {
            sshd.stop();
            closeQuietly(transport);
            throw e;
        }
    }

    private static boolean verify(HostKeyVerification verification, String host, final PublicKey key) {
        try {
            return verification.verifyHost(host, new SshPublicKey() {
                public String getAlgorithm() {
                    return KeyUtils.getKeyType(key);
                }

                public String getFingerprint() {
                    return KeyUtils.getFingerPrint(key);
                }
            });
        } catch (SshException e) {
            return false;
        }
    }

    /**
     * Adds every supported algorithm after the strong defaults, for old servers.
     */
    private static void offerAll(org.apache.sshd.client.SshClient sshd) {
        List<NamedFactory<Cipher>> ciphers = new ArrayList<NamedFactory<Cipher>>(sshd.getCipherFactories());
        for (BuiltinCiphers c : BuiltinCiphers.values()) {
            if (c != BuiltinCiphers.none && c.isSupported() && !hasName(ciphers, c.getName())) {
                ciphers.add(c);
            }
        }
        sshd.setCipherFactories(ciphers);
        List<NamedFactory<Mac>> macs = new ArrayList<NamedFactory<Mac>>(sshd.getMacFactories());
        for (BuiltinMacs m : BuiltinMacs.values()) {
            if (m.isSupported() && !hasName(macs, m.getName())) {
                macs.add(m);
            }
        }
        sshd.setMacFactories(macs);
        List<NamedFactory<Signature>> signatures = new ArrayList<NamedFactory<Signature>>(sshd.getSignatureFactories());
        for (BuiltinSignatures s : BuiltinSignatures.values()) {
            if (s.isSupported() && !hasName(signatures, s.getName())) {
                signatures.add(s);
            }
        }
        sshd.setSignatureFactories(signatures);
        List<KeyExchangeFactory> kex = new ArrayList<KeyExchangeFactory>(sshd.getKeyExchangeFactories());
        for (BuiltinDHFactories dh : BuiltinDHFactories.values()) {
            if (dh.isSupported() && !hasName(kex, dh.getName())) {
                kex.add(ClientBuilder.DH2KEX.apply(dh));
            }
        }
        sshd.setKeyExchangeFactories(kex);
    }

    private static boolean hasName(List<? extends NamedResource> list, String name) {
        for (NamedResource r : list) {
            if (r.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets SSHD connect to a loopback relay that copies bytes to and from the transport.
     * Only SSHD's own connection is taken: another one reaching the relay first fails the connect.
     */
    private static ClientSession connectOver(org.apache.sshd.client.SshClient sshd, SshTransport transport,
            String username) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        Socket local;
        ClientSession session;
        try (ServerSocket relay = new ServerSocket(0, 1, loopback)) {
            relay.setSoTimeout((int) TIMEOUT);
            ConnectFuture future = sshd.connect(username, new InetSocketAddress(loopback, relay.getLocalPort()));
            local = relay.accept();
            try {
                session = future.verify(TIMEOUT).getClientSession();
            } catch (IOException e) {
                local.close();
                throw e;
            }
        }
        if (!local.getRemoteSocketAddress().equals(session.getIoSession().getLocalAddress())) {
            local.close();
            session.close(true);
            throw new IOException("Another connection reached the SSH relay");
        }
        pump(local.getInputStream(), transport.getOutputStream(), local, transport, "SSH transport writer");
        pump(transport.getInputStream(), local.getOutputStream(), local, transport, "SSH transport reader");
        return session;
    }

    /**
     * Copies in to out on a thread of its own; when either side ends, both are closed.
     */
    private static void pump(final InputStream in, final OutputStream out, final Socket local,
            final SshTransport transport, String name) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[32768];
                try {
                    for (int n; (n = in.read(buf)) >= 0;) {
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (IOException e) {
                    // the connection ended
                } finally {
                    try {
                        local.close();
                    } catch (IOException e) {
                        // already closed
                    }
                    closeQuietly(transport);
                }
            }
        }, name);
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(SshTransport transport) {
        try {
            transport.close();
        } catch (IOException e) {
            // already closed
        }
    }
}
