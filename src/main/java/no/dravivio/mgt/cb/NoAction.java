package no.dravivio.mgt.cb;

import no.dravivio.common.msg.Msg;

/**
 * The choice that declines: nothing is done.
 */
public class NoAction extends MgtAction {

    private static final long serialVersionUID = -2960911830718346270L;

    /**
     * A choice labelled "No".
     */
    public NoAction() {
        // A user-category message with id 0.
        this(new Msg(Msg.CAT_USER, 0, "No"));
    }

    /**
     * The choice has a label of its own and still does nothing.
     */
    public NoAction(Msg msg) {
        super(msg);
    }
}
