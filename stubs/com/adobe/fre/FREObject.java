/*
 * Stand-in for the Adobe AIR runtime's FREObject (the AIR runtime is the host; it is not served):
 * an ActionScript value seen from Java. It holds a String, Boolean, Integer or Double, or, made by
 * newObject(className, args), an object with named properties; a missing property gives null.
 * Reading a value as another type throws IllegalStateException.
 */
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject {

    private final Object _value;
    private final Map<String, FREObject> _properties = new HashMap<>();

    FREObject(Object value) {
        _value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    /** An empty ActionScript object; its properties are set with setProperty. */
    public static FREObject newObject(String className, FREObject[] constructorArgs) throws FREWrongThreadException {
        return new FREObject(null);
    }

    public String getAsString() throws FREWrongThreadException {
        return as(String.class);
    }

    public boolean getAsBool() throws FREWrongThreadException {
        return as(Boolean.class);
    }

    public int getAsInt() throws FREWrongThreadException {
        return as(Integer.class);
    }

    /** An int is an ActionScript Number too. */
    public double getAsDouble() throws FREWrongThreadException {
        return as(Number.class).doubleValue();
    }

    public FREObject getProperty(String name) throws FREWrongThreadException {
        return _properties.get(name);
    }

    public void setProperty(String name, FREObject value) throws FREWrongThreadException {
        _properties.put(name, value);
    }

    private <T> T as(Class<T> type) {
        if (!type.isInstance(_value)) {
            throw new IllegalStateException("not a " + type.getSimpleName() + ": " + _value);
        }
        return type.cast(_value);
    }
}
