/*
 * Declares an empty interface with no methods or constants.
 */
package com.ns;

public interface Keeper {
}
