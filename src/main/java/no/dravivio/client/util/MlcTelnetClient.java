/*
 * Wraps a single socket connection to a telnet-style server. connect() opens the socket and starts
 * an AxxInputStreamReader that collects incoming bytes, so connect() must run before any send,
 * reset or read call. sendData() writes a trimmed text command ending in CR LF, sendCommand()
 * writes a three-byte IAC negotiation command, and transferCommands() turns negotiation requests
 * found in received data into reply pairs. getResponse() polls the reader for the next batch of
 * bytes within a time limit. All callers share one instance from getInstance(), and with it the
 * socket, the streams and the reader.
 */
package no.dravivio.client.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.dravivio.common.Logger;
import no.dravivio.common.thread.AxxInputStreamReader;

import org.apache.commons.lang.ArrayUtils;

public class MlcTelnetClient
{

	private InputStream in;
	private OutputStream out;
	private Socket socket;

	/**
	 * IAC byte 255, which starts every telnet command; the constructor stores it in
	 * commandCache[0] once, and it stays there.
	 */
	private final byte TELNET_COMMAND_HEADER = (byte)255;
	/**
	 * Reused by every sendCommand() call: byte 0 is the header, and bytes 1 and 2 are overwritten
	 * on each send.
	 */
	private final byte[] commandCache = new byte[3];
	public static final byte WILL_COMMAND = (byte)251;
	public static final byte WONT_COMMAND = (byte)252;
	public static final byte DO_COMMAND = (byte)253;
	public static final byte DONT_COMMAND = (byte)254;

	private static final byte[] CARRIAGE_RETURN = new byte[]{'\r', '\n'};

	private AxxInputStreamReader reader;
	private static final MlcTelnetClient instance = new MlcTelnetClient();

	private MlcTelnetClient()
	{
		commandCache[0] = TELNET_COMMAND_HEADER;
	}

	public static MlcTelnetClient getInstance()
	{
		return instance;
	}

	public void disconnect()
	{
		try
		{
			if (socket != null && !socket.isClosed())
			{
				socket.close();
			}
		}
		catch (IOException e)
		{
			Logger.getLogger().warn(e);
		}
		// The reference is cleared even when close() failed, so a later check sees no socket.
		socket = null;
	}

	/**
	 * Finds every three byte sequence IAC fromType option in the given data and
	 * returns the option paired with toType.
	 * <p/>
	 * Example: 255 251 24 with fromType 251 and toType 254 gives 254 24.
	 *
	 * @param commands data received from the telnet server
	 * @param fromType telnet command (defined in this class or standard telnet) to transfer from
	 * @param toType   Type to transfer to (defined in this class)
	 * @return list of {toType, option} pairs
	 */
	public List<byte[]> transferCommands(byte[] commands, byte fromType, byte toType)
	{
		if (commands.length == 0)
		{
			return new ArrayList<byte[]>();
		}

		int length = commands.length;
		List<byte[]> list = new ArrayList<byte[]>();
		for (int i = 0; i < length; i++)
		{
			// The i + 2 < length guard skips a header too close to the end to carry an option
			// byte, so 255 251 at the end of the array adds nothing.
			if (commands[i] == TELNET_COMMAND_HEADER && i + 2 < length && commands[i + 1] == fromType)
			{
				list.add(new byte[]{toType, commands[i + 2]});
			}
		}
		return list;
	}

	public void connect(String host, int port, final int timeout) throws ConnectException
	{
		try
		{
			socket = new Socket();
			// Binds to the IPv6 wildcard address with port 0, so the operating system picks the
			// local address and an ephemeral port before connecting.
			socket.bind(new InetSocketAddress(InetAddress.getByName("::0"), 0));
			socket.connect(new InetSocketAddress(host, port), timeout);
			in = socket.getInputStream();
			out = socket.getOutputStream();
			if (in != null)
			{
				// The reader is created only here, and every response method depends on it.
				reader = new AxxInputStreamReader("Telnet Reader", in);
			}
		}
		catch (UnknownHostException e)
		{
			throw new ConnectException(e.getMessage());
		}
		catch (IOException e)
		{
			throw new ConnectException(e.getMessage());
		}
	}

	public void sendData(String cmd) throws IOException
	{
		if (cmd == null || cmd.length() == 0)
		{
			return;
		}
		byte[] cmdData = initCommand(cmd);
		out.write(cmdData, 0, cmdData.length);
		out.flush();
	}

	private byte[] initCommand(String cmd)
	{
		byte[] commandData = CARRIAGE_RETURN;
		if(cmd != null)
		{
			String trimmedCmd = cmd.trim();
			if(!trimmedCmd.endsWith("?"))
			{
				// Result is the trimmed command bytes (platform default charset) followed by CR
				// LF; a trimmed command ending in '?' takes no part, and only CR LF is sent.
				commandData = ArrayUtils.addAll(Arrays.copyOf(trimmedCmd.getBytes(), trimmedCmd.getBytes().length), commandData);
			}
		}

		return commandData;
	}

	public byte[] getResponse() throws Exception
	{
		return getResponse(3000, 100);
	}

	public void resetResponseCache()
	{
		reader.resetReadedData();
	}

	public byte[] getCachedResponse()
	{
		return reader.getData();
	}

	/**
	 * Polls every 100 ms until the reader reports new data or readDuration ms pass. On new data it
	 * waits readingDelay ms so more bytes can arrive, reads once and stops. With the defaults of
	 * 3000 and 100, a silent server costs about 30 polls and gives an empty array.
	 */
	public byte[] getResponse(int readDuration, int readingDelay) throws Exception
	{
		long start = System.currentTimeMillis();
		long usedTime = 0;
		byte[] data = new byte[0];
		do
		{
			if (reader.hasNewData())
			{
				try
				{
					Thread.sleep(readingDelay);
				} catch (InterruptedException e) {}
				byte[] _data = reader.getData();
				if (!(_data == null || _data.length == 0))
				{
					data = ArrayUtils.addAll(data, _data);
				}
				break;
			}
			else
			{
				try
				{
					Thread.sleep(100);
				} catch (InterruptedException e) {}
			}
			usedTime = System.currentTimeMillis() - start;
		} while (usedTime < readDuration);
		return data;
	}

	public String getStringResponse(int waitDuration, int readingDelay) throws Exception
	{
		byte[] result = getResponse(waitDuration, readingDelay);
		// Returns null rather than an empty string when nothing arrived within the wait; otherwise
		// the bytes are decoded as UTF-8.
		return result.length == 0 ? null : new String(result, Charset.forName("UTF-8"));
	}

	public void sendCommand(byte type, byte command) throws IOException
	{
		commandCache[1] = type;
		commandCache[2] = command;
		out.write(commandCache);
		out.flush();
	}




}
