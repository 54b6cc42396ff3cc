package com.atlassian.test;

import com.atlassian.test.hamcrest.FunctionMatcher;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;

import org.hamcrest.Matcher;
import org.hamcrest.Matchers;

/**
 * Wrapper class around a {@link com.google.common.base.Function} that is used to gain access to an
 * attribute or method of an object in a way that is easily composable with other Hamcrest matchers.
 */
public class NamedFunction<A, B> implements Function<A, B> {
    private final Function<A, B> function;
    private final String name;

    private NamedFunction(String name, Function<A, B> function) {
        // Nulls are rejected here, so a bad argument fails when the function is built rather than
        // during a later match.
        this.function = Preconditions.checkNotNull(function, "function");
        this.name = Preconditions.checkNotNull(name, "name");
    }

    public static <A, B> NamedFunction<A, B> namedFunction(String name, Function<A, B> function) {
        return new NamedFunction<A, B>(name, function);
    }

    public B apply(A object) {
        return function.apply(object);
    }

    public String getName() {
        return name;
    }

    /**
     * The returned matcher applies the wrapped function rather than this wrapper, and it describes
     * itself by the name followed by the inner matcher's description.
     */
    public Matcher<A> is(Matcher<? super B> matcher) {
        return FunctionMatcher.functionMatcher(name, function, matcher);
    }

    public Matcher<A> is(B value) {
        return is(Matchers.equalTo(value));
    }

    /**
     * This gives one equality matcher on this property per expected value, for example to turn a
     * list of expected values into a list of matchers.
     */
    public Function<B, Matcher<? super A>> valueToEqualMatcher() {
        return new Function<B, Matcher<? super A>>() {
            public Matcher<? super A> apply(B value) {
                return is(Matchers.equalTo(value));
            }
        };
    }
}
