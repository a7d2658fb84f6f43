/*
 * Launches two external Windows clients by writing their parameters to a file and starting each
 * client's executable on that file. The helper methods read values from managed objects: a near
 * IP, the NE name, a near port taken from a slot table, a far IP found by a relation search, and
 * an access prefix taken from a user name. Callers put these values into Properties under the key
 * constants and pass them to LaunchMLEA or LaunchMSM. Both launch methods write a uniquely named
 * file into the client's install directory and then start the executable. They report any failure
 * through the application context's error dialog instead of throwing.
 */
package com.ericsson.client.appl.cmd;

import com.ericsson.mlcraft.common.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import no.dravivio.client.gui.ApplicationContext;
import no.dravivio.client.util.MgtUtil;
import no.dravivio.common.Logger;
import no.dravivio.common.as.ApplicationRunner;
import no.dravivio.common.val.AxxString;
import no.dravivio.im.util.IMUtil;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.MOIDList;
import no.dravivio.mgt.relation.RelationNotFoundException;
import no.dravivio.mgt.relation.RelationResult;

import org.apache.commons.lang.StringUtils;

public class InterfaceLauncher {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static InterfaceLauncher instance = null;
    /**
     * Indexed by slot number. Indices 0 and 1 hold -1, slot 2 maps to 3002, and so on up to slot
     * 21, which maps to 3021. A slot above 21 throws ArrayIndexOutOfBoundsException.
     */
    private static int[] nePorts = { -1, -1, 3002, 3003, 3004, 3005, 3006, 3007, 3008, 3009, 3010, 3011, 3012, 3013,
            3014, 3015, 3016, 3017, 3018, 3019, 3020, 3021 };
    /**
     * Keys that callers use to fill the Properties passed to LaunchMLEA and LaunchMSM.
     */
    public final static String TERM_ID = "n_id";
    public final static String NEAR_PORT = "n_port";
    public final static String NEAR_IP = "n_ip";
    public final static String NEAR_NAME = "n_name";
    public final static String FAR_IP = "f_ip";
    public final static String ACCESS = "access";

    private InterfaceLauncher() {
    }

    /**
     * Creates the instance lazily with no synchronization and returns the same object on every
     * later call.
     */
    public static InterfaceLauncher getInstance() {
        if (instance == null)
            instance = new InterfaceLauncher();
        return instance;
    }

    /**
     * Returns the fixed address when isLocalConnection finds the probe address bound locally.
     * Otherwise it returns the MOID's resource id as text.
     */
    public String getNearIp(MOID moid) {
        String ip = "";
        if (isLocalConnection())
            ip = "10.0.0.1";
        else
            ip = moid.getResourceId().toString();
        return ip;
    }

    public String getNeName(MOID moid) throws Exception {
        // Resolves the NE that owns the given object. Its Name attribute must be an AxxString, or
        // the cast throws.
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        return ((AxxString) MgtUtil.getInstance().getAttribute(neMoid, "Name")).value();
    }

    private boolean isLocalConnection() {
        NetworkInterface ni = null;
        try {
            // The interface is looked up by address. If an interface has that address bound,
            // the launcher treats the connection as local.
            ni = NetworkInterface.getByInetAddress(InetAddress.getByName("10.0.0.2"));
        } catch (IOException e) {
            // A failed lookup, whether an unknown host or a socket error (both IOExceptions), is
            // logged and leaves ni null, so the connection counts as not local.
            Logger.getLogger().warn(e);
        }
        return (ni != null);
    }

    public String getFairIp(MOID moid) {
        // Looks for PPP interface objects reached through parent-to-child AXXRelation links, up to
        // depth 4.
        MOIDList mList = searchRelation(moid, "AXXRelation", "parent", "child",
                new String[] { "com.ericsson.mlne.im.common.interfaces.PPP" }, 4);

        for (int i = 0; i < mList.size(); i++)
            try {
                MOID m = mList.get(i);
                String s = (String) MgtUtil.getInstance().getAttribute(m, "FarEndIP");
                // Returns the first FarEndIP that is neither empty nor 0.0.0.0. A failing object
                // is logged and skipped, and null comes back if no object qualifies.
                if (!StringUtils.isEmpty(s) && !s.equals("0.0.0.0"))
                    return s;
            } catch (Exception e) {
                Logger.getLogger().warn(e);
            }
        return null;
    }

    public MOIDList searchRelation(MOID fromMoid, String relation, String fromRole, String toRole, String[] toClasses,
            int maxDepth) {
        MOIDList moidList = new MOIDList();
        try {
            // Only RelationNotFoundException is swallowed, which yields an empty list. Other
            // runtime failures from the service propagate.
            RelationResult[] result = MgtUtil.getInstance().getRelationService()
                    .getReferencedMBeans(relation, fromRole, fromMoid, toRole, toClasses, maxDepth);
            for (int i = 0; i < result.length; i++) {
                moidList.add(result[i].getMOID());
            }
        } catch (RelationNotFoundException e) {
        }
        return moidList;
    }

    public String getNearPort(MOID moid) throws Exception {
        String moi = (String) MgtUtil.getInstance().getAttribute(moid, "Moi");
        String[] ports = moi.split("/");
        // The second '/'-separated field of Moi is parsed as a float and truncated, so "x/3/1" and
        // "x/3.0" both give slot 3, which returns "3003". A Moi with no '/' throws
        // ArrayIndexOutOfBoundsException.
        return String.valueOf(nePorts[Float.valueOf(ports[1]).intValue()]);
    }

    public String getNearPort(Long slotNumber) throws Exception {
        // Slot 5 returns "3005". Slots 0 and 1 return "-1".
        return String.valueOf(nePorts[slotNumber.intValue()]);
    }

    public void LaunchMLEA(Properties params, ApplicationContext appContext) {
        Properties commandLine = ApplicationRunner.getCommandLineProperties();
        // Server, user and password come from the application's command-line properties. A missing
        // one is formatted by %s as the text "null".
        String server = commandLine.getProperty("xMLEAsrv");
        String userId = commandLine.getProperty("xMLEAuser");
        String passwd = commandLine.getProperty("xMLEApwd");

        String mleaParam = "-server:%s -userid:%s -passwd:%s -termid:%s -nearip:%s -nearport:%s -nearname:%s";
        mleaParam = String.format(mleaParam, server, userId, passwd, params.get(TERM_ID), params.get(NEAR_IP),
                params.get(NEAR_PORT), params.get(NEAR_NAME));

        String mleaHome = null;
        FileOutputStream fos;
        PrintWriter pw;
        File mxa;

        try {
            // If the install directory cannot be found, the user is told that the client is not
            // installed and nothing is written.
            mleaHome = SystemUtil.findInstallDir("MINI-LINK E Adapter Client", "InstallDir");
            fos = null;
            pw = null;
            mxa = null;
        } catch (IOException e) {
            String exceptionMsg = "No MINI-LINK E Adapter Client is installed!";
            appContext.showErrorDialog(exceptionMsg);
            return;
        }
        try {
            // A random UUID gives each launch its own file. deleteOnExit removes the file when the
            // JVM terminates normally, not when the client exits.
            mxa = new File(mleaHome + "\\" + UUID.randomUUID() + ".mxa");
            // delete on exit
            mxa.deleteOnExit();
            fos = new FileOutputStream(mxa);
            pw = new PrintWriter(fos);
            pw.println(mleaParam);
            pw.flush();
            // Called after the flush and before the process is started.
            SystemUtil.waitTillNotEmpty(mxa.getAbsolutePath());
        } catch (IOException e) {
            String exceptionMsg = "Can't save MXA file.\nTry it latter.\nSaving " + mxa + " failed.";
            appContext.showErrorDialog(exceptionMsg);
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                }
            }
            if (pw != null) {
                pw.close();
            }
        }

        List<String> command = new ArrayList<String>();
        command.add(mleaHome + "\\EAdapterClient\\MLEAdapterClient.exe");
        // Only the file name is passed. The working directory is set to the file's folder, so the
        // client resolves the name relative to that folder.
        command.add(mxa.getName());
        ProcessBuilder pb = new ProcessBuilder(command);
        pb.directory(mxa.getParentFile());
        try {
            pb.start();
        } catch (IOException e1) {
            String exceptionMsg = "Starting\n" + mleaHome + "\\EAdapterClient\\MLEAdapterClient.exe" + "\nfailed.";
            appContext.showErrorDialog(exceptionMsg);
            return;
        }
    }

    public void LaunchMSM(Properties params, ApplicationContext appContext) {
        String msmParam = null;
        // The FARIP line is added only when a far IP was supplied. Lines are separated by CRLF.
        if (StringUtils.isEmpty((String) params.get(FAR_IP))) {
            msmParam = "IP=%s\r\nPORT=%s\r\nACCESS=%s\r\nNEARNAME=%s";
            msmParam = String.format(msmParam, params.get(NEAR_IP), params.get(NEAR_PORT), params.get(ACCESS),
                    params.get(NEAR_NAME));
        } else {
            msmParam = "IP=%s\r\nPORT=%s\r\nACCESS=%s\r\nNEARNAME=%s\r\nFARIP=%s";
            msmParam = String.format(msmParam, params.get(NEAR_IP), params.get(NEAR_PORT), params.get(ACCESS),
                    params.get(NEAR_NAME), params.get(FAR_IP));
        }

        String msmHome = null;
        FileOutputStream fos;
        PrintWriter pw;
        File mxm;
        try {
            // The MSM executable and its parameter files live in the Msm subfolder of the install
            // directory.
            msmHome = SystemUtil.findInstallDir("MINI-LINK Service Manager", "InstallDir") + "\\Msm";
            fos = null;
            pw = null;
            mxm = null;
        } catch (IOException e) {
            String exceptionMsg = "No MINI-LINK Service Manager is installed!";
            appContext.showErrorDialog(exceptionMsg);
            return;
        }

        try {
            mxm = new File(msmHome + "\\" + UUID.randomUUID() + ".mxm");
            // delete on exit
            mxm.deleteOnExit();
            fos = new FileOutputStream(mxm);
            pw = new PrintWriter(fos);
            pw.println(msmParam);
            pw.flush();
            SystemUtil.waitTillNotEmpty(mxm.getAbsolutePath());
        } catch (Exception e) {
            String exceptionMsg = "Can't save MXM file.\nTry it latter.\nSaving " + mxm + " failed.";
            appContext.showErrorDialog(exceptionMsg);
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e2) {
                }
            }
            if (pw != null) {
                pw.close();
            }
        }

        try {
            List<String> command = new ArrayList<String>();
            command.add(msmHome + "\\MSM.exe");
            command.add(mxm.getName());
            ProcessBuilder pb = new ProcessBuilder(command);
            pb.directory(mxm.getParentFile());
            pb.start();
        } catch (IOException e1) {
            String exceptionMsg = "Starting\n" + msmHome + "\\MSM.exe" + "\nfailed.";
            appContext.showErrorDialog(exceptionMsg);
            return;
        } catch (Exception e) {
            appContext.showErrorDialog("Can't generate MXM file.");
            Logger.getLogger().error(e);
            return;
        }
    }

    public String getMsmAccess(MOID moid) throws Exception {
        MOID neMoid = IMUtil.getInstance().getNe(moid);
        String user = (String) MgtUtil.getInstance().getAttribute(neMoid, "UserName");
        // Returns the part of the NE's UserName before the first underscore, so "abc_01" gives
        // "abc". A name with no underscore makes indexOf return -1, and substring throws
        // StringIndexOutOfBoundsException to the caller.
        return user.substring(0, user.indexOf("_"));
    }
}
