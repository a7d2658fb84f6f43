/*
 * Relays TCP connections from the configured SSH listen port to a local SSH server on another
 * port. The constructor takes the listen port from FileTransfer.xml and uses the local host
 * address. startProxy runs init on a new thread, where one selector accepts clients, opens a
 * matching connection to EmbeddedSSHD.Random_Port and copies bytes between each linked pair.
 * stopProxy closes the listening socket, and checkPort tests whether the listen port can be bound.
 */
package no.dravivio.ssh.common;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

import no.dravivio.common.Env;
import no.dravivio.common.config.ConfigFileName;

import org.apache.log4j.Logger;

public class SFTPPortProxy {
    private Logger log = Logger.getLogger(SFTPPortProxy.class);
    /**
     * Static, so every instance shares this one 2048-byte direct buffer. In handleKey each chunk
     * is flipped, fully written and cleared before the next read.
     */
    private static ByteBuffer buffer = ByteBuffer.allocateDirect(2048);
    private Selector selector = null;
    private ServerSocket serverSocket =null;
    private int sftpPort= 22;
    private String proxyAddress = null;
    /**
     * Default only; handleKey overwrites it with EmbeddedSSHD.Random_Port on each accepted
     * connection.
     */
    private int proxyPort= 13179;
    private String sftpAddress = null;
    protected SFTPPortProxy()
    {
    	String configFilePath = ConfigFileName.getConfigReadPath("FileTransfer.xml");
    	Env config = new Env(configFilePath,false);
        String interfaces = config.getString("sshdListenInterfaces");
        if(interfaces != null)
        {
       	 String[] split = interfaces.split(":");
       	 sftpPort = Integer.valueOf(split[1]).intValue();
        }
        try
        {
	        proxyAddress = InetAddress.getLocalHost().getHostAddress();
	        sftpAddress = proxyAddress;
       }catch(UnknownHostException e)
       {
    	   log.info(e.getMessage());
    	   proxyAddress = "127.0.0.1";
    	   sftpAddress = "127.0.0.1";
       }
    }
    public void init() throws IOException {
        selector = Selector.open();
        ServerSocketChannel ssChannel = ServerSocketChannel.open();
        ssChannel.configureBlocking(false);
        serverSocket = ssChannel.socket();
        serverSocket.setReuseAddress(true);
        // Binding with only a port listens on every local interface. Reuse must be set before bind
        // so a restart can rebind while old connections sit in TIME_WAIT.
        serverSocket.bind(new InetSocketAddress(sftpPort));
        ssChannel.register(selector, SelectionKey.OP_ACCEPT);
        // Blocks the calling thread for as long as select reports ready keys. Each key is removed
        // from the selected set before it is handled, so it is not processed twice.
        while (selector.select() > 0) {
            Iterator<SelectionKey> it = selector.selectedKeys().iterator();
            while (it.hasNext()) {
                SelectionKey proxyKey = it.next();
                it.remove();
                handleKey(proxyKey);
            }
        }
    }

    private void handleKey(SelectionKey proxyKey) throws IOException {
        /* Accept connect from client */
        if (proxyKey.isValid() && proxyKey.isAcceptable()) {
            ServerSocketChannel proxyChannel = (ServerSocketChannel) proxyKey.channel();
            SocketChannel sChannel = proxyChannel.accept();
            if (sChannel != null) {
                sChannel.configureBlocking(false);
                SelectionKey clientKey = sChannel.register(selector, SelectionKey.OP_READ);

                SocketChannel serverChannel = SocketChannel.open();
                serverChannel.configureBlocking(false);

                proxyPort = EmbeddedSSHD.Random_Port;
                try {
                serverChannel.connect(new InetSocketAddress(sftpAddress, proxyPort));

                // The server channel is non-blocking, so finishConnect is polled in a busy loop
                // until the local connection completes or throws.
                while (!serverChannel.finishConnect()) {
                	log.info("trying to connect to sftp...");                   
                }
                } catch (IOException e) {
                    serverChannel.close();
                    sChannel.close();
                    log.info("Proxy to SFTP Server socket connection failed."+e.getMessage());
                    return;
                }
                SelectionKey serverKey = serverChannel.register(selector, SelectionKey.OP_READ);
                // Each key carries its peer's key as its attachment, which is how a read on either
                // side finds where to write.
                clientKey.attach(serverKey);
                serverKey.attach(clientKey);
            }
        }
        
        /* Reading data */
        if (proxyKey.isValid() && proxyKey.isReadable()) {
            SocketChannel sChannel =  (SocketChannel) proxyKey.channel();
            SelectionKey skey = (SelectionKey) proxyKey.attachment();
            if(skey !=null)
            { 
              SocketChannel pChannel = (SocketChannel)skey.channel();
              if(!skey.isValid() || !proxyKey.isValid()){
                // means server has close connection
                sChannel.close();
                pChannel.close();
                log.info("Proxy to SFTP Server socket not connected.");
                return;
              }
            
              
                buffer.clear();
                int count = 0;
                try {
                    // Drains what is available now, one chunk of up to 2048 bytes at a time. Each
                    // chunk is written until empty, because a non-blocking write may send only
                    // part of it. The loop stops on 0 (nothing more for now) or -1 (end of
                    // stream).
                    while ((count = sChannel.read(buffer)) > 0) {
                        buffer.flip();
                        while (buffer.hasRemaining()) {
                            pChannel.write(buffer);
                        }
                        buffer.clear();
                    }
                }catch(IOException e) {
                	log.error("exeception",e);
                    // in case of connection reset by peer,no data read eventually, need catch IOException
                    sChannel.close();
                    pChannel.close();
                    log.info("Proxy to SFTP Server socket connection forced closed."+e.getMessage());
                }
                // A count of -1 means this side reached end of stream, so both channels of the
                // pair are closed together.
                if (count == -1) {
                    sChannel.close();
                    pChannel.close();
                    log.info("Proxy to SFTP Server socket connection closed.");
                }
            }
            else
            {
              // A readable key without an attachment has no peer to relay to, so its channel is
              // closed.
              sChannel.close();
              log.info("Proxy to SFTP Server socket not connected.");
              return;
            
          }
        }
    }
    public void startProxy()
    {
    	// init blocks in its select loop, so it runs on its own thread. The success message is
    	// logged only once that loop has ended.
    	new Thread(){
			@Override
			public void run() {
				try
				{
				   init();
				   log.info("SFTP Server proxy started successfully.");
				}catch(IOException e)
				{
					log.info("SFTP Server porxy started failed."+e.getMessage());
				}
			}
    	}.start();
     }
    public boolean stopProxy()
    {
        try
        {
			if(serverSocket!=null)
			{
                InetAddress inetaddress = serverSocket.getInetAddress();
                int port = serverSocket.getLocalPort();
                serverSocket.close();
                try {
                    // After the close, a connection to the same address and port is attempted and
                    // closed, with any exception ignored.
                    Socket client = new Socket(inetaddress, port);
                    client.close();
                }catch(Exception exception) {}
			}
        }catch(IOException e)
        {
			log.info("SFTP Server proxy stop failed."+e.getMessage());
			return false;
        }
        log.info("SFTP Server proxy stoped successfully.");
        return true;
    }
    public boolean checkPort()
    {
     	boolean inUsed = false;
    	ServerSocket socket =  null;
    	try
    	{
    		// A failure to bind is taken to mean the port is in use, and true is returned.
    		// Otherwise the trial socket is closed in finally and false is returned.
    		socket =  new ServerSocket(sftpPort);	
    	}catch(Exception e)
    	{
    		inUsed = true;
    		return inUsed;
    	}finally
    	{
    		if(socket != null)
    		{
    			try
    			{
    				socket.close();
    			}catch(Exception ex)
    			{
    			}
    			socket = null;
    		}
    	}
    	return inUsed;
    }

}
