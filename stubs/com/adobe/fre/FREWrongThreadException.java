/*
 * Stand-in for the Adobe AIR runtime's FREWrongThreadException (the AIR runtime is the host; it is
 * not served): an FREObject used outside the runtime's call.
 */
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
