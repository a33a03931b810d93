/*
 * Declares an empty public class with no fields, methods or constructor logic.
 */
package com.ns;

public class Lobby {
}
