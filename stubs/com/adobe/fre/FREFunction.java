/*
 * Stand-in for the Adobe AIR runtime's FREFunction (the AIR runtime is the host; it is not served).
 * The host calls a context's functions by name with the ActionScript arguments.
 */
package com.adobe.fre;

public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
