/*
 * Declares a conversion from F to T and a Factory that supplies request-body, response-body and
 * string converters for a reflected type, its annotations and an ApiClient, plus static helpers
 * for reading generic type information.
 */
package app.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 转换接口
 *
 */
public interface Converter<F, T> {

    abstract class Factory {
        public abstract Converter<?, RequestBody> requestBodyConverter(Type type,
                                                                       Annotation[] parameterAnnotations, Annotation[] methodAnnotations, ApiClient retrofit);

        public abstract Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                                         Annotation[] annotations, ApiClient retrofit);

        /**
         * Default returns null, so a factory supplies no string converter unless it overrides
         * this.
         */
        public Converter<?, String> stringConverter(Type type,
                                                    Annotation[] annotations, ApiClient retrofit) {
            return null;
        }

        /**
         * A wildcard argument becomes its first upper bound: for List<? extends Number>, index 0
         * gives Number; an index outside zero up to the argument count throws.
         */
        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            Type[] types = type.getActualTypeArguments();
            if (index < 0 || index >= types.length) {
                throw new IllegalArgumentException(
                        "Index " + index + " not in range [0," + types.length + ") for " + type);
            }
            Type paramType = types[index];
            if (paramType instanceof WildcardType) {
                return ((WildcardType) paramType).getUpperBounds()[0];
            }
            return paramType;
        }

        public static Class<?> getRawType(Type type) {
            return TypeUtils.getRawType(type);
        }
    }
}
