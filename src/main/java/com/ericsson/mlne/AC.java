package com.ericsson.mlne;

/**
 * Common type of MLNE management objects, their rules and helpers (radio link hops and terminals,
 * MMU, RF and RAU interfaces, ATM, licences ...), implemented beside IMC. No code reads a member
 * of it, so it declares none.
 */
public interface AC {
}
