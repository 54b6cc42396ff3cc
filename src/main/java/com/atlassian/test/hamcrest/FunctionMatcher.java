/*
 * Matches an object by applying transform to it and testing the result with the inner matcher. The
 * description string prefixes both the expectation and the mismatch text, so with "title" and
 * equalTo("Foo") the expectation reads 'title "Foo"'.
 */
package com.atlassian.test.hamcrest;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeDiagnosingMatcher;

/**
 * A Hamcrest matcher of an object's accessor property that can be used to compose matchers to allow an expectation to
 * match many accessors of multiple objects.
 */
public class FunctionMatcher<A,B> extends TypeSafeDiagnosingMatcher<A> {
    private final Function<A, B> transform;
    private final String description;
    private final Matcher<? super B> matcher;

    private FunctionMatcher(String description, Function<A, B> transform, Matcher<? super B> matcher) {
        this.transform = Preconditions.checkNotNull(transform, "transform");
        this.description = Preconditions.checkNotNull(description, "description");
        this.matcher = Preconditions.checkNotNull(matcher, "matcher");
    }

    public static <A, B> FunctionMatcher<A, B> functionMatcher(String description, Function<A, B> transform, Matcher<? super B> matcher) {
        return new FunctionMatcher<A, B>(description, transform, matcher);
    }

    public void describeTo(Description description) {
        description.appendText(this.description).appendText(" ");
        matcher.describeTo(description);
    }

    /**
     * TypeSafeDiagnosingMatcher calls this only for non-null items of type A. transform runs once
     * per match, and any exception it throws reaches the caller.
     */
    protected boolean matchesSafely(A item, Description mismatchDescription) {
        B transformed = transform.apply(item);
        if (!matcher.matches(transformed)) {
            mismatchDescription.appendText(description).appendText(" ");
            matcher.describeMismatch(transformed, mismatchDescription);
            return false;
        }
        return true;
    }
}
