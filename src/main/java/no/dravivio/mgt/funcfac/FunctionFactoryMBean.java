package no.dravivio.mgt.funcfac;

import java.util.List;
import java.util.Map;

/**
 * The MBean interface of the FunctionFactory.
 */
public interface FunctionFactoryMBean {

    /**
     * The function of the name.
     * @throws FunctionException if there is no such function
     */
    Function getFunction(String name) throws FunctionException;

    /**
     * The names of the functions of the group, in name order.
     */
    List getFunctionGroup(String group);

    /**
     * The mapping of the function, input to output.
     * @throws FunctionException if there is no such function
     */
    Map getFunctionMap(String name) throws FunctionException;

    /**
     * The value of the function for the input.
     * @throws FunctionException if there is no such function
     */
    Object getValue(String name, Object in) throws FunctionException;
}
