/*
 * Reduces a reflected Type to its Class: List<String> gives List, and a plain class is returned as
 * it is.
 */
package com.yx.gamesdk.net.utilss.reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectionUtils {

    /**
     * 取出回调声明的数据类型对应的类
     */
    public static Class<?> discoverType(Type type) {
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return (Class<?>) type;
    }
}
