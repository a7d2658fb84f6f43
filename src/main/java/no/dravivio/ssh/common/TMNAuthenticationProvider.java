/*
 * Password authentication for the SSH server, driven by the daemon's config file, which each call
 * reads fresh so edits apply without a restart. When anonymous access is enabled, the user
 * "anonymous" gets in with any password; otherwise the login must match the configured user name
 * and the DES-decrypted password.
 */
package no.dravivio.ssh.common;

import com.maverick.sshd.Connection;
import com.maverick.sshd.PasswordAuthenticationProvider;
import com.maverick.sshd.platform.PasswordChangeException;

import java.io.File;
import java.io.IOException;

import no.dravivio.common.Env;
import no.dravivio.common.FileUtil;
import no.dravivio.common.Globals;
import no.dravivio.common.config.ConfigFileName;
import no.dravivio.common.security.PwdDecryptor;
import no.dravivio.ssh.SFTP;

public class TMNAuthenticationProvider extends PasswordAuthenticationProvider {

	public static String getHome(){
		String configFilePath = ConfigFileName.getConfigReadPath(SSHDaemon.CONFIG_NAME);
		Env config = new Env(configFilePath, false);
		String root = config.getString(SSHDaemon.ENV_HOME_DIRECTORY);
		// A relative home directory is resolved under the global home, so "sftp" under "/opt/app"
		// becomes "/opt/app/sftp"; an absolute path is returned unchanged.
		root = FileUtil.isRelativePath(root) ? Globals.getHomeDir() + File.separator + root : root;
		return root;
	}
	
    public boolean changePassword(Connection con, String user, String oldPasswd, String newPasswd) throws PasswordChangeException, IOException {
    	// Password changes are refused by throwing, not by returning false.
    	throw new UnsupportedOperationException( "Not supported: changePassword" );
    }

    public boolean verifyPassword(Connection con, String user, String passwd) throws PasswordChangeException, IOException {
        boolean rc = false;

		String configFilePath = ConfigFileName.getConfigReadPath(SSHDaemon.CONFIG_NAME);
		Env config = new Env(configFilePath, false);
		boolean isAllowAnonymous = config.getBoolean(SSHDaemon.ENV_ALLOW_ANONYMOUS);
		
		// This check skips the password and returns before the logging below, so anonymous logins
		// are never logged.
		if (isAllowAnonymous && null != user && user.equals("anonymous")) {
			return true;
		}
		
		String username = config.getString(SSHDaemon.ENV_SFTP_USERNAME);
		String password = PwdDecryptor.decryptFromDes(config.getString(SSHDaemon.ENV_SFTP_PASSWORD));
		
		// Only the configured name is trimmed; a null user is always denied.
		if (null != user && user.equals(username.trim()) && passwd.equals(password)) {
			rc = true;
		}
	
        SFTP.form_log.info("Logon on " + user + "@" + con.toString() + ": " + (rc ? "granted" : "denied"));
        return rc;
    }
    
	
}
