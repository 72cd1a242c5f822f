/*
 * Builds an object from JSON text by reflection. fromJSONObject creates the instance with its
 * no-arg constructor, then walks the class and every superclass below Object, setting each
 * non-static field whose name has a non-null value in the JSON. convert picks a conversion from
 * the field's declared type: strings, numbers, booleans, or lists by element type. For any other
 * type it recurses into fromJSONObject, so nested objects and lists of objects are filled the same
 * way.
 */
package com.yx.gamesdk.net.utilss.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 把 JSON 按字段名填入数据类: 包括父类的字段(同名字段都填), 静态内部类和 List.
 */
public class JsonUtility {

    public static Object createStrongObjectFromJSON(Class<?> cls, String json) throws Exception {
        return fromJSONObject(cls, new JSONObject(json));
    }

    private static Object fromJSONObject(Class<?> cls, JSONObject json) throws Exception {
        Object obj = cls.getDeclaredConstructor().newInstance();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Fields that are missing or null in the JSON keep the value the constructor gave
                // them.
                if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(obj, convert(field.getGenericType(), json.get(field.getName())));
            }
        }
        return obj;
    }

    private static Object convert(Type type, Object value) throws Exception {
        // For List<Foo> the raw type List chooses the branch, and the full type is kept so the
        // list branch can find Foo.
        Class<?> cls = type instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) type).getRawType() : (Class<?>) type;
        if (cls == String.class) {
            return value.toString();
        } else if (cls == int.class || cls == Integer.class) {
            // Text values go through toNumber and are then truncated, so "3.9" gives 3.
            return value instanceof Number ? ((Number) value).intValue() : toNumber(value).intValue();
        } else if (cls == long.class || cls == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : toNumber(value).longValue();
        } else if (cls == double.class || cls == Double.class) {
            return toNumber(value);
        } else if (cls == float.class || cls == Float.class) {
            return toNumber(value).floatValue();
        } else if (cls == boolean.class || cls == Boolean.class) {
            // A value that is not a Boolean counts as true only if its text is exactly "1" or
            // "true"; "0", "yes" and "TRUE" all give false.
            return value instanceof Boolean ? value : "1".equals(value.toString()) || "true".equals(value.toString());
        } else if (List.class.isAssignableFrom(cls)) {
            List<Object> list = new ArrayList<Object>();
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                // JSON null elements become null entries instead of being converted.
                list.add(array.isNull(i) ? null : convert(item, array.get(i)));
            }
            return list;
        }
        return fromJSONObject(cls, value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString()));
    }

    private static Double toNumber(Object value) {
        String s = value.toString().trim();
        // Blank text becomes 0, e.g. "" gives 0.0 and " 12 " gives 12.0; other non-numeric text
        // throws NumberFormatException.
        return s.isEmpty() ? 0d : Double.valueOf(s);
    }
}
