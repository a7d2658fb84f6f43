package no.dravivio.mgt.cb;

import no.dravivio.common.msg.Msg;

/**
 * MgtActions with a title and a message type, for a dialog of its own.
 */
public class ExtendedMgtActions extends MgtActions {

    private static final long serialVersionUID = 8719938465009212547L;

    private String title;

    /**
     * Stored as given; nothing checks it against the 0 to 3 range.
     */
    private int messageType;

    /**
     * @param title the title of the dialog
     * @param text the message to the user
     * @param messageType the kind of message, as the message types of JOptionPane (0 error,
     * 1 information, 2 warning, 3 question)
     * @param actions the choices offered
     */
    public ExtendedMgtActions(String title, String text, int messageType, MgtAction[] actions) {
        // The text becomes a user-category message with id 0.
        super(new Msg(Msg.CAT_USER, 0, text));
        this.title = title;
        this.messageType = messageType;
        // Choices are added in array order, which is the order they are offered. A null array
        // throws NullPointerException.
        for (int i = 0; i < actions.length; i++) {
            addActions(actions[i]);
        }
    }

    public String getTitle() {
        return title;
    }

    public int getMessageType() {
        return messageType;
    }
}
