package no.dravivio.mgt.security;

import javax.security.auth.callback.TextOutputCallback;

/**
 * A text message that the callback handler shows in a dialog rather than as
 * status text. The name identifies the message, so a message given twice is
 * shown once.
 */
public class DialogTextOutputCallback extends TextOutputCallback
{
    private static final long serialVersionUID = 5213694372581947730L;

    private String name;

    /**
     * Message type and text go to TextOutputCallback; the name is kept apart so that repeated
     * messages can be recognised.
     */
    public DialogTextOutputCallback(String name, int messageType, String message) {
        super(messageType, message);
        this.name = name;
    }

    public String getName() {
        return name;
    }

}// DialogTextOutputCallback
