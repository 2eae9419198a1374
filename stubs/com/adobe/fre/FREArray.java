/*
 * Stand-in for the Adobe AIR runtime's FREArray (the AIR runtime is the host; it is not served):
 * an ActionScript Array seen from Java.
 */
package com.adobe.fre;

public class FREArray extends FREObject {

    private final FREObject[] _items;

    private FREArray(int length) {
        super(null);
        _items = new FREObject[length];
    }

    public static FREArray newArray(int numElements) throws FREWrongThreadException {
        return new FREArray(numElements);
    }

    public long getLength() throws FREWrongThreadException {
        return _items.length;
    }

    public FREObject getObjectAt(long index) throws FREWrongThreadException {
        return _items[(int) index];
    }

    public void setObjectAt(long index, FREObject value) throws FREWrongThreadException {
        _items[(int) index] = value;
    }
}
