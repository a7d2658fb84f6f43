package no.dravivio.mgt.cb;

import no.dravivio.common.msg.Msg;

/**
 * The choice that acknowledges a message: nothing is done.
 */
public class OkAction extends MgtAction {

    private static final long serialVersionUID = 6623360722094810544L;

    /**
     * A choice labelled "OK".
     */
    public OkAction() {
        // A user-category message with id 0 and the text "OK".
        super(new Msg(Msg.CAT_USER, 0, "OK"));
    }
}
