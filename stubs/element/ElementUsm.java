/*
 * Stand-in of the element device's user table, written for this build: the users of its data file
 * as rows of the standard usmUserTable (SNMP-USER-BASED-SM-MIB, RFC 3414) with the engine's
 * snmpEngineID (SNMP-FRAMEWORK-MIB), and a user's key changed by a SET of its key change column
 * (usmUserAuthKeyChange, usmUserOwnAuthKeyChange) as RFC 3414 says, so that the user logs in with
 * the new password afterwards and no longer with the old one; a SET of the element's password reset
 * (xfPasswordResetCommand, ELEMENT-MIB), which only the system administrators' group sees, gives
 * the user it names the default password; the features a user may only read
 * (xfSecurityUserReadOnlyFeatureBits) are those of its group.
 */
package element;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.AuthenticationProtocol;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/** The users' rows and keys. Called by the agent while it holds its objects' lock. */
public class ElementUsm {

    /** snmpEngineID.0 */
    private static final OID ENGINE_ID = new OID("1.3.6.1.6.3.10.2.1.1.0");
    /** usmUserEntry */
    private static final OID ENTRY = new OID("1.3.6.1.6.3.15.1.2.2.1");
    private static final int SECURITY_NAME = 3, AUTH_PROTOCOL = 5, AUTH_KEY_CHANGE = 6,
            OWN_AUTH_KEY_CHANGE = 7, PRIV_PROTOCOL = 8, PRIV_KEY_CHANGE = 9, OWN_PRIV_KEY_CHANGE = 10,
            STORAGE_TYPE = 12, STATUS = 13;
    /** usmNoPrivProtocol */
    private static final OID NO_PRIV = new OID("1.3.6.1.6.3.10.1.2.1");
    /** xfPasswordResetCommand.0: 1 control_user, 2 view_user, 3 oper_user; reads none (0) */
    private static final OID RESET = new OID("1.3.6.1.4.1.193.81.2.127.61.15.0");
    private static final String[] RESET_USERS = { "control_user", "view_user", "oper_user" };
    /** vacmGroupName of the user-based security model: a user's group, indexed by its name */
    private static final OID GROUP = new OID("1.3.6.1.6.3.16.1.2.1.3.3");
    /** xfSecurityUserReadOnlyFeatureBits.0: the features the requesting user may only read */
    private static final OID FEATURE_BITS = new OID("1.3.6.1.4.1.193.81.2.61.5.0");
    /** the password a reset gives the user (the default ConfigureSecurity changes from) */
    private static final OctetString DEFAULT_PASSWORD = new OctetString("<default-password>");

    private final Map<OID, Variable> objects;
    private final USM usm;
    private final OctetString engineId;
    /** per row index: the user's name, protocol and localized key */
    private final Map<OID, OctetString> names = new HashMap<OID, OctetString>();
    private final Map<OID, OID> protocols = new HashMap<OID, OID>();
    private final Map<OID, byte[]> keys = new HashMap<OID, byte[]>();
    /** per group: the read-only feature bits of its users (the data file's bits lines) */
    private final Map<String, Variable> featureBits;

    ElementUsm(Map<OID, Variable> objects, Map<String, Variable> featureBits, USM usm, OctetString engineId) {
        this.objects = objects;
        this.featureBits = featureBits;
        this.usm = usm;
        this.engineId = engineId;
        objects.put(ENGINE_ID, engineId);
    }

    /** A user of the data file: its row (usmUserEngineID, usmUserName index) and its key. */
    void add(OctetString name, OID auth, OctetString password) {
        OID index = new OID(engineId.toSubIndex(false)).append(name.toSubIndex(false));
        names.put(index, name);
        protocols.put(index, auth);
        AuthenticationProtocol protocol = SecurityProtocols.getInstance().getAuthenticationProtocol(auth);
        keys.put(index, protocol.passwordToKey(password, engineId.getValue()));
        column(SECURITY_NAME, index, name);
        column(AUTH_PROTOCOL, index, auth);
        column(AUTH_KEY_CHANGE, index, new OctetString());
        column(OWN_AUTH_KEY_CHANGE, index, new OctetString());
        column(PRIV_PROTOCOL, index, NO_PRIV);
        column(PRIV_KEY_CHANGE, index, new OctetString());
        column(OWN_PRIV_KEY_CHANGE, index, new OctetString());
        column(STORAGE_TYPE, index, new Integer32(3)); // nonVolatile
        column(STATUS, index, new Integer32(1)); // active
    }

    private void column(int column, OID index, Variable value) {
        objects.put(new OID(ENTRY).append(column).append(index), value);
    }

    /**
     * A key change set: the user's new key is the digest of its old key and the value's random
     * part, XOR the value's delta part (RFC 3414, 5 KeyChange); it then logs in with that key. A
     * key change reads as the empty string. The user has no privacy key (usmNoPrivProtocol), so
     * its privacy key change changes nothing.
     */
    static void set(ElementUsm usm, VariableBinding vb) {
        if (usm != null && vb.getOid().equals(RESET)) {
            usm.reset(vb.getVariable().toInt());
            usm.objects.put(RESET, new Integer32(0));
        }
        if (usm == null || !vb.getOid().startsWith(ENTRY) || vb.getOid().size() <= ENTRY.size() + 1) {
            return;
        }
        int column = vb.getOid().get(ENTRY.size());
        OID index = new OID(vb.getOid().getValue(), ENTRY.size() + 1, vb.getOid().size() - ENTRY.size() - 1);
        if (!usm.names.containsKey(index)) {
            return;
        }
        // Here usmUserOwnAuthKeyChange takes effect whoever sets it. RFC 3414 lets only the user
        // whose usmUserName the row holds set it.
        if (column == AUTH_KEY_CHANGE || column == OWN_AUTH_KEY_CHANGE) {
            usm.changeKey(index, ((OctetString) vb.getVariable()).getValue());
        }
        if (column == AUTH_KEY_CHANGE || column == OWN_AUTH_KEY_CHANGE || column == PRIV_KEY_CHANGE
                || column == OWN_PRIV_KEY_CHANGE) {
            usm.objects.put(vb.getOid(), new OctetString());
        }
    }

    /**
     * What a GET of the object answers the user, null for no such object: the password reset is in
     * the view of the system administrators' group (adminGroup) only; the read-only feature bits
     * are those of the user's group where the data file gives them, else the object's own.
     */
    Variable get(OID oid, byte[] user) {
        if (!oid.equals(RESET) && !oid.equals(FEATURE_BITS)) {
            return objects.get(oid);
        }
        Variable group = objects.get(new OID(GROUP).append(new OctetString(user).toSubIndex(false)));
        if (oid.equals(RESET)) {
            return group != null && group.toString().equals("adminGroup") ? objects.get(oid) : null;
        }
        Variable bits = group != null ? featureBits.get(group.toString()) : null;
        return bits != null ? bits : objects.get(oid);
    }

    /** The user the reset names gets the key of the default password. */
    private void reset(int user) {
        for (Map.Entry<OID, OctetString> e : names.entrySet()) {
            if (user >= 1 && user <= RESET_USERS.length && e.getValue().toString().equals(RESET_USERS[user - 1])) {
                setKey(e.getKey(), SecurityProtocols.getInstance().getAuthenticationProtocol(protocols.get(e.getKey()))
                        .passwordToKey(DEFAULT_PASSWORD, engineId.getValue()));
            }
        }
    }

    private void changeKey(OID index, byte[] change) {
        OID auth = protocols.get(index);
        byte[] oldKey = keys.get(index);
        int length = oldKey.length;
        if (change.length != 2 * length) {
            return;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(AuthSHA.ID.equals(auth) ? "SHA-1" : "MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // the key is as long as the digest (MD5 16, SHA-1 20 bytes): one round of RFC 3414's loop
        digest.update(oldKey);
        digest.update(change, 0, length);
        byte[] temp = digest.digest();
        byte[] newKey = new byte[length];
        for (int i = 0; i < length; i++) {
            newKey[i] = (byte) (temp[i] ^ change[length + i]);
        }
        setKey(index, newKey);
    }

    /** The user logs in with the key from now on. */
    private void setKey(OID index, byte[] newKey) {
        keys.put(index, newKey);
        OctetString name = names.get(index);
        usm.removeAllUsers(name);
        usm.addLocalizedUser(engineId.getValue(), name, protocols.get(index), newKey, null, null);
    }
}
