/*
 * Stand-in for the Adobe AIR runtime's FREExtension (the AIR runtime is the host; it is not served).
 * The host builds the class named as the extension's initializer, calls initialize() and
 * createContext(type), and dispose() when it is done.
 */
package com.adobe.fre;

public interface FREExtension {

    FREContext createContext(String contextType);

    void initialize();

    void dispose();
}
