package no.dravivio.mgt.funcfac;

/**
 * A kind of function, making the functions of its kind.
 */
public interface FunctionType {

    /**
     * Makes a function of this type.
     * @param name the name of the function
     * @param group the group of the function
     */
    Function createFunction(String name, String group);

    /**
     * A name for the type, as StringColorTransformer gives "StringColorTransformer".
     */
    String getTypeName();
}
