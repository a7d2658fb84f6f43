package com.ericsson.mlne.im.fa.soam;

/**
 * A specialization of {@link Exception} carrying a message of a failed check.
 */
class CheckFailedException extends Exception {

    private static final long serialVersionUID = 5308127638358871965L;
    private String msg = null;

    /**
     * The message is kept in its own field and read through getMsg, not passed to the Exception
     * constructor, so getMessage returns null.
     */
    public CheckFailedException(String s) {
        msg = s;
    }

    public String getMsg() {
        return msg;
    }
}
