/*
 * Reduces any java.lang.reflect Type to a Class by recursing through its structure.
 */
package app.converter;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * 泛型类型工具
 */
public final class TypeUtils {

    /**
     * 取类型擦除后的原始类
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type componentType = ((GenericArrayType) type).getGenericComponentType();
            // Builds an empty array of the erased component type to get its array class. For
            // example, List<String>[] yields List[].class.
            return Array.newInstance(getRawType(componentType), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            // Type variables erase to Object here, whatever their declared bounds.
            return Object.class;
        }
        if (type instanceof WildcardType) {
            // Uses the first upper bound, so ? extends Number gives Number and ? super T gives
            // Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        throw new IllegalArgumentException("Unexpected type: " + type);
    }
}
