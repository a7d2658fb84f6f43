package no.dravivio.mgt.cb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.dravivio.common.msg.Msg;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * The choice that sets the attribute values of its AttributeHolders.
 */
public class SetAttributesAction extends MgtAction {

    private static final long serialVersionUID = 1837405521843670592L;

    private List<AttributeHolder> attributes = new ArrayList<AttributeHolder>();

    /**
     * A choice labelled "Yes".
     */
    public SetAttributesAction() {
        this(new Msg(Msg.CAT_USER, 0, "Yes"));
    }

    public SetAttributesAction(Msg msg) {
        super(msg);
    }

    /**
     * @param attributes the AttributeHolders with the values to set
     */
    public void setAttributes(List attributes) {
        this.attributes = new ArrayList<AttributeHolder>(attributes);
    }

    public List<AttributeHolder> getAttributes() {
        return attributes;
    }

    /**
     * Sets the values of every holder that names an object, in order.
     */
    public void execute(ManagementServer server) throws OperationException, MBeanException {
        Iterator<AttributeHolder> iter = attributes.iterator();
        while (iter.hasNext()) {
            AttributeHolder holder = iter.next();
            if (holder.getMoid() != null && holder.getAttributes() != null) {
                server.setAttributes(holder.getMoid(), holder.getAttributes());
            }
        }
    }
}
