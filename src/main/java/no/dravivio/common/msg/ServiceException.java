/*
 * Service-level SystemException built around a Msg. The constructors that take no Msg build one as
 * Msg(7, id, name), using -999999999 as the id when none is given.
 */
package no.dravivio.common.msg;

/**
 * Class representing any service specific exceptions thrown.
 */
public class ServiceException extends SystemException {
    // Constructors ---------------------------------------------------------------------------------------------------

    /** SVUID */
    private static final long serialVersionUID = -3873704737305894446L;

    public ServiceException(String name)
    {
        super(new Msg(7, -999999999, name));
    }

    /**
     * The cause is passed to SystemException, which attaches it with initCause.
     */
    public ServiceException(String name, Throwable t)
    {
        super(new Msg(7, -999999999, name), t);
    }

    public ServiceException(int id, String name)
    {
        super(new Msg(7, id, name));
    }

    public ServiceException(int id, String name, Throwable t)
    {
        super(new Msg(7, id, name), t);
    }

    public ServiceException(Msg msg)
    {
        super(msg);
    }

    public ServiceException(Msg msg, Throwable t)
    {
        super(msg, t);
    }


}
