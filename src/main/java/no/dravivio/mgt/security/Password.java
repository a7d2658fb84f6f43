package no.dravivio.mgt.security;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * A password credential. Only a one-way digest of the password is kept, so
 * the clear text is neither held in memory nor written when the object is
 * serialized; two passwords are equal when their digests are.
 */
public class Password implements Serializable
{
    private static final long serialVersionUID = -2930271655271372286L;

    private static final String DIGEST = "SHA-256";

    private final byte[] digest;

    public Password(String password) {
        // A null password is digested as an empty one, so it equals new Password("").
        this(password == null ? new char[0] : password.toCharArray());
    }

    public Password(char[] password) {
        digest = digest(password == null ? new char[0] : password);
    }

    private static byte[] digest(char[] password) {
        // A fixed UTF-8 encoding makes the same characters give the same digest whatever the
        // platform default charset.
        ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        try {
            return MessageDigest.getInstance(DIGEST).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("No " + DIGEST + " digest available", e);
        } finally {
            // Only the encoded copy is zeroed; the caller's char array is left as it was.
            Arrays.fill(data, (byte)0);
        }
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Password) {
            // Compares the digest contents with MessageDigest.isEqual, not array identity.
            result = MessageDigest.isEqual(digest, ((Password)obj).digest);
        }
        return result;
    }

    public int hashCode() {
        return Arrays.hashCode(digest);
    }

    /**
     * Never shows the password, so a subject holding this credential can be
     * logged.
     */
    public String toString() {
        return "Password[********]";
    }

}// Password
