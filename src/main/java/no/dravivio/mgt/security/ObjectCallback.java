package no.dravivio.mgt.security;

import javax.security.auth.callback.Callback;

/**
 * Asks the callback handler for an object of the wanted class, such as the
 * CallbackObject that receives messages during login.
 */
public class ObjectCallback implements Callback
{
    private Class wantedClass;
    private Object object;

    public ObjectCallback(Class wantedClass) {
        this.wantedClass = wantedClass;
    }

    public Class getWantedClass() {
        return wantedClass;
    }

    /**
     * Nothing checks that the object set here is an instance of the wanted class.
     */
    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

}// ObjectCallback
