/*
 * Stand-in for the com.maverick SSH library (com.maverick.sshd.PasswordAuthenticationProvider),
 * written for this build from its callers in 018_dravivio. It is an Apache SSHD password
 * authenticator (org.apache.sshd.server.auth.password.PasswordAuthenticator), so a subclass
 * can be given to SshServer.setPasswordAuthenticator; the checks are handed to the subclass.
 */
package com.maverick.sshd;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.auth.password.PasswordChangeRequiredException;
import org.apache.sshd.server.session.ServerSession;

import com.maverick.sshd.platform.PasswordChangeException;

/**
 * Password authentication: subclasses verify and change passwords.
 */
public abstract class PasswordAuthenticationProvider implements PasswordAuthenticator {

    /**
     * @return true when the password is right for the user
     * @throws PasswordChangeException when the user must change the password first
     */
    public abstract boolean verifyPassword(Connection con, String username, String password)
        throws PasswordChangeException, IOException;

    /**
     * @return true when the password was changed
     * @throws PasswordChangeException when the new password is refused
     */
    public abstract boolean changePassword(Connection con, String username, String oldPassword, String newPassword)
        throws PasswordChangeException, IOException;

    public boolean authenticate(String username, String password, ServerSession session)
        throws PasswordChangeRequiredException {
        try {
            return verifyPassword(new Connection(session), username, password);
        } catch (PasswordChangeException e) {
            throw new PasswordChangeRequiredException(e.getMessage(), "", "");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean handleClientPasswordChangeRequest(ServerSession session, String username,
                                                     String oldPassword, String newPassword) {
        try {
            return changePassword(new Connection(session), username, oldPassword, newPassword);
        } catch (PasswordChangeException e) {
            return false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
