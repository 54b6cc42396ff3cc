/*
 * Builds NamedFunction instances that call a public no-argument method by reflection, so a getter
 * can feed Hamcrest matchers through NamedFunction.is. Each public factory looks up and
 * type-checks the method once, when the function is created, and wraps it in a MethodAccessor that
 * invokes it for each object. Lookup and type errors therefore surface as an
 * IllegalArgumentException before any matching starts. When no name is given, one is derived from
 * the method name.
 */
package com.atlassian.test;

import com.google.common.base.Function;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Convenience methods for creating NamedFunction instances backed by Java reflection.
 */
public class ReflectionFunctions {

    public static <A, B> NamedFunction<A, B> accessor(Class<A> objectClass, Class<B> methodReturnClass, String methodName) {
        return accessor(nameFromMethodName(methodName), objectClass, methodReturnClass, methodName);
    }

    public static <A, B> NamedFunction<A, B> accessor(String functionName, Class<A> objectClass, Class<B> methodReturnClass, String methodName) {
        return NamedFunction.namedFunction(
                functionName,
                new MethodAccessor<A, B>(getMethodAndCheckReturnType(objectClass, methodReturnClass, methodName))
        );
    }

    /**
     * Like accessor, but the method must return an Iterable whose declared element type is exactly
     * methodReturnElementClass.
     */
    public static <A, B> NamedFunction<A, Iterable<B>> iterableAccessor(Class<A> objectClass, Class<B> methodReturnElementClass, String methodName) {
        return iterableAccessor(nameFromMethodName(methodName), objectClass, methodReturnElementClass, methodName);
    }

    public static <A, B> NamedFunction<A, Iterable<B>> iterableAccessor(String functionName, Class<A> objectClass, Class<B> methodReturnElementClass, String methodName) {
        return NamedFunction.namedFunction(
                functionName,
                new MethodAccessor<A, Iterable<B>>(getMethodAndCheckParameterizedReturnType(objectClass, Iterable.class, methodReturnElementClass, methodName))
        );
    }

    /**
     * Strips a "get" or "is" prefix and lower-cases the next character: "getTitle" gives "title"
     * and "isActive" gives "active", while "size" is returned unchanged.
     */
    private static String nameFromMethodName(String methodName) {
        if (methodName.startsWith("get")) {
            return methodName.substring(3, 4).toLowerCase() + methodName.substring(4);
        } else if (methodName.startsWith("is")) {
            return methodName.substring(2, 3).toLowerCase() + methodName.substring(3);
        } else {
            return methodName;
        }
    }

    /**
     * Resolves a public method with no parameters, inherited ones included, and requires its
     * declared return type to be assignable to methodReturnClass; a method returning ArrayList
     * passes for List.class, but one returning Object fails. Every failure, including this
     * method's own mismatch exception, leaves through the catch block as a new
     * IllegalArgumentException wrapping the original.
     */
    private static <A, B> Method getMethodAndCheckReturnType(Class<A> objectClass, Class<B> methodReturnClass, String methodName) {
        try {
            Method method = objectClass.getMethod(methodName);
            if (!methodReturnClass.isAssignableFrom(method.getReturnType())) {
                throw new IllegalArgumentException("Expected return type of " + methodReturnClass.getName() + " for " + objectClass.getName() + "." + method.getName() + " and instead found " + method.getReturnType());
            }
            return method;
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Checks the raw return type first. Only when the declared return type is parameterized must
     * it have exactly one type argument equal to the given class: List<String> passes for
     * String.class, while List<Object> and List<? extends String> fail. A raw List passes.
     */
    private static <A, B, C> Method getMethodAndCheckParameterizedReturnType(Class<A> objectClass, Class<B> methodReturnClass, Class<C> methodReturnClassTypeParameter, String methodName) {
        try {
            final Method method = objectClass.getMethod(methodName);
            final Type returnType = method.getGenericReturnType();

            boolean valid = true;
            if (!methodReturnClass.isAssignableFrom(method.getReturnType())) {
                valid = false;
            } else if (returnType instanceof ParameterizedType &&
                    (((ParameterizedType) returnType).getActualTypeArguments().length != 1 ||
                            !((ParameterizedType) returnType).getActualTypeArguments()[0].equals(methodReturnClassTypeParameter))) {
                valid = false;
            }

            if (!valid) {

                throw new IllegalArgumentException(
                        new StringBuilder()
                                .append("Expected return type of ")
                                .append(methodReturnClass.getName())
                                .append("<")
                                .append(methodReturnClassTypeParameter.getName())
                                .append(">")
                                .append(" for ")
                                .append(objectClass.getName())
                                .append(".")
                                .append(method.getName())
                                .toString());
            }
            return method;

        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Invokes the stored method on each input with no arguments; the unchecked cast relies on the
     * return type checked at creation. Any failure, such as a null input or an exception from the
     * target method, is rethrown as an IllegalStateException.
     */
    private static class MethodAccessor<A, B> implements Function<A, B> {
        private final Method method;

        MethodAccessor(Method method) {
            this.method = method;
        }

        @SuppressWarnings({"unchecked"})
        public B apply(A input) {
            try {
                return (B) method.invoke(input);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
