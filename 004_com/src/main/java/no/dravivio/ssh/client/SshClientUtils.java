package no.dravivio.ssh.client;

import com.maverick.ssh.HostKeyVerification;
import com.maverick.ssh.SecurityLevel;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh.SshException;
import com.maverick.ssh.SshTransport;
import com.maverick.ssh.components.SshPublicKey;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

/**
 * SSH手动操作的辅助类.
 */
public class SshClientUtils {
    /**
     * Default carriage return (CR) and line feed (LF) characters
     */
    public static final byte[] DEFAULT_CARRIAGE_RETURN = new byte[] { '\r', '\n' };
    public static final byte[] CR = new byte[] { '\r' };
    public static final byte[] CR_LF = new byte[] { '\r', '\n' };

    /**
     * 创建SSH连接Client.
     * 
     * @param host
     *            远程主机
     * @param user
     *            用户
     * @param port
     *            端口
     * @param timeout
     *            超时设置
     * @return SshClient
     * @throws SshException
     *             SshException
     * @throws IOException
     *             IOException
     */
    public static SshClient createSshClient(String host, String user, int port, int timeout) throws SshException, IOException {
        SshConnector connector = SshConnector.createManagedInstance(SecurityLevel.NONE);
        // 主机ID检查，永远返回true
        connector.setKnownHosts(new HostKeyVerification() {
            public boolean verifyHost(String h, SshPublicKey pk) throws SshException {
                return true;
            }
        });
        SshTransport sshTransport = new ConnectionFailTimeLimitSocketTransport(host, port, timeout);
        SshClient sshClient = connector.connect(sshTransport, user);
        return sshClient;
    }

    /**
     * 发送指令到指定的流.
     * 
     * @param out
     *            输出流
     * @param cmd
     *            指令
     * @param eol
     *            换行符
     */
    public static void sendCommand(OutputStream out, String cmd, byte[] eol) {
        // A null or empty command sends nothing, not even the end-of-line bytes.
        if (cmd == null || cmd.length() == 0) {
            return;
        }
        byte[] cmdData = initCommand(cmd, eol);
        try {
            // An IOException from write or flush is dropped, so the caller gets no sign that the
            // command was not sent.
            out.write(cmdData, 0, cmdData.length);
            out.flush();
        } catch (IOException e) {
        }
    }

    /**
     * 打包指令，添加换行符.
     * 
     * @param cmd
     *            指令
     * @param eol
     *            换行符
     * @return 指令内容
     */
    private static byte[] initCommand(String cmd, byte[] eol) {
        // A null eol falls back to CR LF.
        byte[] commandData = eol == null ? DEFAULT_CARRIAGE_RETURN : eol;
        if (cmd != null) {
            String trimmedCmd = cmd.trim();
            // After trimming, a command ending in "?" is sent as the end-of-line bytes only,
            // without its text.
            if (!trimmedCmd.endsWith("?")) {
                // The platform default charset is used. For example, "ls" with CR LF gives 'l',
                // 's', '\r', '\n'.
                commandData = ArrayUtils.addAll(Arrays.copyOf(trimmedCmd.getBytes(), trimmedCmd.getBytes().length), commandData);
            }
        }
        return commandData;
    }

    /**
     * 检查换行符参数.
     * 
     * @param remoteIdent
     *            版本
     * @return 版本标识
     */
    public static int checkEOLVersion(String remoteIdent) {
        // A null identity, or one ending in "\n", maps to 1. Any other identity maps to 2.
        if (remoteIdent != null) {
            if (remoteIdent.endsWith("\n")) {
                return 1;
            }
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 获取换行符编码数据.
     * 
     * @param remoteIdent
     *            版本
     * @return 换行符编码
     */
    public static byte[] getEOLData(String remoteIdent) {
        // Version 1 selects CR LF and version 2 selects CR alone. For example, "SSH-2.0-x\n" gives
        // CR_LF.
        return checkEOLVersion(remoteIdent) == 1 ? CR_LF : CR;
    }
}
