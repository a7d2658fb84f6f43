/*
 * Empty interface with no methods or constants.
 */
package com.ericsson.mlcraft.common.session.connectionlost;

public interface IExpectedDisconnection {
}
