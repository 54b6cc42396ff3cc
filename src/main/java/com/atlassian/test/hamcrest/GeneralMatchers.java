package com.atlassian.test.hamcrest;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import org.hamcrest.Description;
import org.hamcrest.DiagnosingMatcher;
import org.hamcrest.Matcher;
import org.hamcrest.Matchers;
import org.hamcrest.TypeSafeDiagnosingMatcher;

/**
 * Factory for miscellaneous Hamcrest <code>Matcher</code> objects.
 */
public class GeneralMatchers {
    public static <T> Matcher<Iterable<T>> startsWithItems(final Matcher<? super T> ... matchers) {
        return new StartsWithItems<T>(ImmutableList.<Matcher<? super T>>of(matchers));
    }

    public static <T> Matcher<Iterable<T>> startsWithItems(final Iterable<Matcher<? super T>> matchers) {
        return new StartsWithItems<T>(matchers);
    }

    /**
     * Allows a matcher to match a more specific object. A TypeSafeMatcher for example could otherwise only match items
     * of one type or a superclass.
     *
     * This can be used in assertThat() in conjunction with testAllOf() or similar combinator.
     */
    public static <T,U extends T> Matcher<T> matchAs(final Class<T> fromClass,
                                                     final Class<U> matchAsClass,
                                                     final Matcher<? super U> matcher) {
        // U must extend T. The item's runtime class is checked before the matcher sees it.
        return new CastAndMatch<T,U>(matchAsClass, matcher);
    }

    /**
     * Matches if all of the given matchers match, describing every one that fails.
     * Caution: Make sure that any matchers trying to match a subtype explicitly cast
     * the value first. @see {@link #matchAs(Class, Class, Matcher)}
     */
    public static <T> Matcher<T> testAllOf(final Matcher<? super T>... matchers) {
        return new TestAllOf<T>(ImmutableList.<Matcher<? super T>>of(matchers));
    }

    /**
     * Matches if all of the given matchers match, describing every one that fails.
     */
    public static <T> Matcher<T> testAllOf(final Matcher<T> matcher1,
                                           final Matcher<? super T> matcher2) {
        // Typing the first argument as Matcher<T> lets T be inferred from it, so the remaining
        // matchers may target supertypes.
        return new TestAllOf<T>(ImmutableList.of(matcher1, matcher2));
    }

    /**
     * Matches if all of the given matchers match, describing every one that fails.
     */
    public static <T> Matcher<T> testAllOf(final Matcher<T> matcher1,
                                           final Matcher<? super T> matcher2,
                                           final Matcher<? super T> matcher3) {
        return new TestAllOf<T>(ImmutableList.of(matcher1, matcher2, matcher3));
    }

    /**
     * Checks to see if every item in the iterable is matched by {@code matcher}. Semantically the opposite of {@link Matchers#hasItems(org.hamcrest.Matcher[])}.
     * @param matcher the matcher to test on all items.
     * @return a matcher that passes if <code>matcher</code> successfully tests every item
     */
    public static <T> Matcher<Iterable<T>> everyItemIs(final Matcher<? super T> matcher) {
        // This passes when no item fails the matcher, so an empty iterable passes.
        return Matchers.not(Matchers.hasItems(Matchers.not(matcher)));
    }

    /**
     * Unlike a matcher that stops at the first failure, every matcher is run, so the mismatch
     * lists all failures.
     */
    private static class TestAllOf<T> extends DiagnosingMatcher<T> {
        private final Iterable<Matcher<? super T>> matchers;

        TestAllOf(final Iterable<Matcher<? super T>> matchers) {
            // The matchers are copied, so later changes to the caller's iterable do not affect
            // this matcher.
            this.matchers = ImmutableList.copyOf(matchers);
        }

        public void describeTo(final Description description) {
            description.appendList("(", " and ", ")", matchers);
        }

        /**
         * DiagnosingMatcher does no type check, so each matcher receives the raw object, including
         * null. This is why subtype matchers should be wrapped with matchAs.
         */
        protected boolean matches(final Object o, final Description mismatchDescription) {
            boolean passed = true;
            for (final Matcher<? super T> matcher : matchers) {
                if (!matcher.matches(o)) {
                    // The separator goes only before the second and later failures, for example "a
                    // was x and b was y".
                    if (!passed) {
                        mismatchDescription.appendText(" and ");
                    }
                    mismatchDescription.appendDescriptionOf(matcher).appendText(" ");
                    matcher.describeMismatch(o, mismatchDescription);
                    passed = false;
                }
            }

            return passed;
        }
    }

    private static class CastAndMatch<T, U> extends TypeSafeDiagnosingMatcher<T> {
        private final Class<U> matchClass;
        private final Matcher<? super U> matcher;

        CastAndMatch(final Class<U> matchClass, final Matcher<? super U> matcher) {
            this.matchClass = Preconditions.checkNotNull(matchClass);
            this.matcher = Preconditions.checkNotNull(matcher);
        }

        public void describeTo(final Description description) {
            // The output looks like "(as class com.example.Foo) " followed by the inner matcher's
            // text.
            description.appendText("(as class " + matchClass.getName() + ") ");
            matcher.describeTo(description);
        }

        protected boolean matchesSafely(T item, Description mismatchDescription) {
            // An item of another class fails with its class name and never reaches the inner
            // matcher.
            if (!matchClass.isAssignableFrom(item.getClass())) {
                mismatchDescription.appendText("class was " + item.getClass().getCanonicalName());
                return false;
            }

            if (!matcher.matches(item)) {
                matcher.describeMismatch(item, mismatchDescription);
                return false;
            }

            return true;
        }
    }

    private static class StartsWithItems<T> extends TypeSafeDiagnosingMatcher<Iterable<T>> {
        private final ImmutableList<Matcher<? super T>> matchers;

        StartsWithItems(final Iterable<Matcher<? super T>> matchers) {
            this.matchers = ImmutableList.copyOf(matchers);
        }

        public void describeTo(final Description description) {
            description.appendList("starts with (", ", ", ")", matchers);
        }

        @Override
        protected boolean matchesSafely(final Iterable<T> items,
                                        final Description mismatchDescription) {
            // contains requires exactly one item per matcher, in order. Trimming the items to the
            // matcher count makes this a prefix check. With matchers [a, b], the items [a, b, c]
            // are trimmed to [a, b] and pass, while [a] fails because it is too short.
            final Matcher<Iterable<T>> contains = Matchers.contains(matchers);
            // The items are copied so the iterable is walked once and trimmed with subList.
            ImmutableList<T> matchItems = ImmutableList.copyOf(items);

            if (matchItems.size() > matchers.size()) {
                matchItems = matchItems.subList(0, matchers.size());
            }

            if (!contains.matches(matchItems)) {
                contains.describeMismatch(matchItems, mismatchDescription);
                return false;
            }

            return true;
        }
    }
}
