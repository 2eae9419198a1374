/*
 * Converts ActionScript values described by type-tagged wrapper objects into plain Java values.
 * valueFromValueWithProperties reads a wrapper's type, keys, values and value properties and hands
 * them to getObjectByType, which recurses back through valueFromValueWithProperties for each Array
 * or Object element, building nested List and HashMap results depth-first.
 */
package com.elsarix.extension.googleidentity.utils;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectTypeUtils
{
	public static final String TAG = ObjectTypeUtils.class.getSimpleName();

	
	public static Object valueFromValueWithProperties( FREObject valueWithProperties ) throws Exception
	{
		Object value = null;
		if (valueWithProperties != null) {
			String type = valueWithProperties.getProperty("type").getAsString(); 
			String[] keys = FREUtils.GetObjectAsArrayOfStrings( (FREArray) valueWithProperties.getProperty("keys") );
			FREArray values = (FREArray) valueWithProperties.getProperty("values");
			value = getObjectByType( valueWithProperties.getProperty("value"), type, keys, values );
		}
		return value;
	}	
	
	
	public static Object getObjectByType( FREObject object, String type ) throws Exception
	{
		return getObjectByType( object, type, null, null );
	} 
	
	public static Object getObjectByType( FREObject object, String type, String[] keys, FREArray values ) throws Exception
	{
		Object value;
		if (object == null)
		{
			value = null;
		}
		else if ("Number".equals(type) || "int".equals(type) || "uint".equals(type))
		{						
			// int and uint are read as doubles too, so an int 5 comes back as the Double 5.0.
			value = object.getAsDouble();
		} 
		else if ("Boolean".equals(type))
		{
			value = object.getAsBool();
		} 
		else if ("String".equals(type))
		{
			value = object.getAsString();
		} 
		else if ("Array".equals(type) && values != null)
		{						
			Object itemValue;
			List<Object> array = new ArrayList<Object>();
			for (int i = 0; i < values.getLength(); i++) {
				FREObject valueObject = values.getObjectAt(i);
				itemValue = valueFromValueWithProperties( valueObject );
				// Elements that convert to null, such as a wrapper whose value is null, are
				// dropped, so the list can be shorter than values.getLength().
				if (itemValue != null)
					array.add(itemValue);

			}
			value = array;
		}
		else if ("Object".equals(type) && keys!=null && values!=null)
		{
			Object itemValue;
			Map<String, Object> map = new HashMap<String, Object>();
			// Keys and values are paired by index; an element that throws or converts to null is
			// skipped silently instead of aborting the whole map.
			for (int i = 0; i < keys.length; i++) {
				try {
					FREObject valueObject = values.getObjectAt( i ); 
					itemValue = valueFromValueWithProperties( valueObject );
					if (itemValue != null)
						map.put( keys[i], itemValue );
				} catch (Exception e) {}
			}
			value = map;
		} 
		else {
			// Reached for an unknown type, or for Array or Object lacking values or keys; for
			// example, a type of Date ends here.
			throw new Exception("Invalid Type");
		}
		return value;
	}
	
}
