/*
 * A handler with no objects of its own: queries return the shared empty iterator, create is
 * refused, delete returns an empty attribute list without contacting the server, and attribute
 * reads and writes go directly to the context's management server.
 */
package no.dravivio.im.common.fabric;

import no.dravivio.common.AxxIterator;
import no.dravivio.common.EmptyIterator;
import no.dravivio.common.IStatusFeedback;
import no.dravivio.common.expr.IWhere;
import no.dravivio.mgt.AttributeList;
import no.dravivio.mgt.MBeanContext;
import no.dravivio.mgt.MBeanException;
import no.dravivio.mgt.MOID;
import no.dravivio.mgt.ManagementServer;
import no.dravivio.mgt.OperationException;

/**
 * A type handler that returns an empty iterator for the query() method, refuses to create objects,
 * and passes attribute reads and writes on to the management server.
 */
public final class EmptyTypeHandler extends AbstractTypeHandler {

    /**
     * One shared empty iterator serves every query, whatever the select and where.
     */
    private static final EmptyIterator it = (EmptyIterator)EmptyIterator.getInstance();
    private MBeanContext ctx;

    public EmptyTypeHandler(MBeanContext context) {
        ctx = context;
    }
    public AxxIterator query(String[] select, IWhere where) {
        return it;
    }
    public MOID create(AttributeList parameters,IStatusFeedback fb) {
        throw new OperationException("Cannot create objects");
    }
    public AttributeList delete(MOID victim, Boolean cascade, IStatusFeedback fb) throws IllegalArgumentException {
        return new AttributeList();
    }
    public AttributeList setAttributes(MOID moid, AttributeList atts) throws MBeanException {
        ManagementServer ms = this.ctx.getManagementServer();
        ms.setAttributes(moid, atts);
        // Reads back exactly the names just written, so the caller sees the values the server now
        // holds.
        return ms.getAttributes(moid, atts.getNames());
    }
    public AttributeList getAttributes(MOID moid, String[] attributes) {
        ManagementServer ms = this.ctx.getManagementServer();
        try {
            return ms.getAttributes(moid, attributes);
        } catch (MBeanException e) {
            // The checked MBeanException is turned into an OperationException that carries the
            // cause's message.
            throw new OperationException("getAttributes() failed: " + e.getCause().getMessage());
        }
    }
}
