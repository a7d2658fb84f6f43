package no.dravivio.mgt.cb;

import java.io.Serializable;

import no.dravivio.common.msg.Msg;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * One of the choices offered to the user by MgtActions. The message labels the choice.
 */
public class MgtAction implements Serializable {

    private static final long serialVersionUID = 3309612345187016338L;

    private Msg msg;

    /**
     * @param msg the label of the choice
     */
    public MgtAction(Msg msg) {
        this.msg = msg;
    }

    public Msg getMsg() {
        return msg;
    }

    /**
     * Carries out the choice once the user made it. This action needs nothing done on the
     * server; subclasses that do override this.
     */
    public void execute(ManagementServer server) throws OperationException, MBeanException {
    }

    /**
     * A null msg gives an empty string, so the choice shows blank instead of failing.
     */
    public String toString() {
        return msg == null ? "" : msg.getMsg();
    }
}
