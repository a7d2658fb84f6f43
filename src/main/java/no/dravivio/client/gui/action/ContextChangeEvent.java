package no.dravivio.client.gui.action;

import no.dravivio.client.gui.ApplicationContext;

/**
 * Tells of a change of an object held by an ApplicationContext. The object is
 * identified by its id in the context's object store, or by its class.
 * <p>
 * The type of the change: 1 = updated, 2 = added, 8 = activated, 16 = deactivated.
 */
public class ContextChangeEvent {

    private int type;
    private String id;
    private Class objectClass;
    private Object object;
    /**
     * No constructor sets this, so it stays null until setAppContext is called.
     */
    private ApplicationContext appContext;

    /**
     * @param type the type of the change
     * @param id the id of the object in the context's object store
     * @param object the object (null when deactivated)
     */
    public ContextChangeEvent(int type, String id, Object object) {
        this.type = type;
        this.id = id;
        this.object = object;
        // The class is the runtime class of the object, not an interface it may be held under. It
        // is null when the object is null.
        this.objectClass = object != null ? object.getClass() : null;
    }

    /**
     * @param type the type of the change
     * @param objectClass the class (interface) the object is held under
     * @param object the object (null when deactivated)
     */
    public ContextChangeEvent(int type, Class objectClass, Object object) {
        // The id stays null in this form, so a null getId tells that the object is identified by
        // its class.
        this.type = type;
        this.objectClass = objectClass;
        this.object = object;
    }

    /**
     * @return the type of the change: 1 = updated, 2 = added, 8 = activated, 16 = deactivated
     */
    public int getType() {
        return type;
    }

    /**
     * @return the id of the object, or null if the object is identified by its class
     */
    public String getId() {
        return id;
    }

    /**
     * @return the class the object is held under
     */
    public Class getObjectClass() {
        // For an event made with an id, this is the object's runtime class, or null when there was
        // no object.
        return objectClass;
    }

    /**
     * @return the object, null when it was deactivated
     */
    public Object getObject() {
        return object;
    }

    /**
     * @return the application context that fired the event
     */
    public ApplicationContext getAppContext() {
        return appContext;
    }

    /**
     * @param appContext the application context that fires the event
     */
    public void setAppContext(ApplicationContext appContext) {
        this.appContext = appContext;
    }
}
