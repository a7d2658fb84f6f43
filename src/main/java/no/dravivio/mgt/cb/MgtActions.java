package no.dravivio.mgt.cb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import no.dravivio.common.msg.Msg;

/**
 * A question from the server to the user: a message and the choices the user may take.
 * It is handed to the callback of the user context.
 */
public class MgtActions implements Serializable {

    private static final long serialVersionUID = -7410342290817360375L;

    private Msg msg;

    /**
     * Never null; it starts empty and only grows through addActions.
     */
    private List<MgtAction> actions = new ArrayList<MgtAction>();

    /**
     * @param msg the message to the user
     */
    public MgtActions(Msg msg) {
        this.msg = msg;
    }

    /**
     * Adds a choice; the choices are offered in the order they are added.
     */
    public void addActions(MgtAction action) {
        // Duplicates and null are accepted as given.
        actions.add(action);
    }

    public Msg getMsg() {
        return msg;
    }

    /**
     * Each call returns a new array, so changing it leaves the held choices unchanged.
     */
    public MgtAction[] getActions() {
        return actions.toArray(new MgtAction[actions.size()]);
    }
}
