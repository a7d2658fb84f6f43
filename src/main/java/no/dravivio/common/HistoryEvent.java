package no.dravivio.common;

/**
 * A single history item
 */
public class HistoryEvent
{
    /**
     * This holds the stored object, whatever its type, not only a name.
     */
    private Object         name;
    private IHistoryReceiver receiver;

    /** Creates a new instance of HistoryEvent
    * @param name  the object to store
    * @param receiver  a listener to changes in the list
    */
    public HistoryEvent(IHistoryReceiver receiver, Object name)
    {
        this.receiver = receiver;
        this.name = name;
    }

    /* Returns the stored object
     * @return an object
     */
    public Object getObject()
    {
        return name;
    }

    /**
    * Changes the stored object.
    *
    * @param name  the new name of the object
    */
    protected void setObject(Object name)
    {
        this.name = name;
    }

    /**
    * The Receiver
    *
    * @return a listener to changes in the list
    */
    public IHistoryReceiver getReceiver()
    {
        return receiver;
    }
}
