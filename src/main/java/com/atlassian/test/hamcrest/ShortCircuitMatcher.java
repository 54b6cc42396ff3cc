/*
 * Expresses an implication: an item is tested against the final condition only when every
 * precondition matches it. Matchers are built in two steps. forAll starts an
 * IncompleteShortCircuitMatcher, and adds more preconditions, and then supplies the final
 * condition and yields the matcher. Each builder step returns a new object, so a partial chain can
 * serve as the base for several matchers.
 */
package com.atlassian.test.hamcrest;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import org.hamcrest.Description;
import org.hamcrest.Matcher;
import org.hamcrest.TypeSafeDiagnosingMatcher;

/**
 * A Hamcrest matcher that only applies its final condition to items matched by all of its preconditions;
 * items failing any precondition are accepted.
 */
public class ShortCircuitMatcher<A> extends TypeSafeDiagnosingMatcher<A> {
    private final Iterable<Matcher<A>> preconditions;
    private final Matcher<A> finalCondition;

    private ShortCircuitMatcher(Iterable<Matcher<A>> preconditions, Matcher<A> finalCondition) {
        this.preconditions = Preconditions.checkNotNull(preconditions, "preconditions");
        this.finalCondition = Preconditions.checkNotNull(finalCondition, "finalCondition");
    }

    public static <A> IncompleteShortCircuitMatcher<A> forAll(Matcher<A> precondition) {
        return new IncompleteShortCircuitMatcher<A>(ImmutableList.of(precondition));
    }

    public static <A> IncompleteShortCircuitMatcher<A> forAll(Iterable<Matcher<A>> preconditions) {
        return new IncompleteShortCircuitMatcher<A>(ImmutableList.copyOf(preconditions));
    }

    /**
     * Renders, for example, 'if (A and B) then (C)'; with no preconditions this becomes 'if ()
     * then (C)'.
     */
    public void describeTo(Description description) {
        description.appendText("if (");
        boolean first = true;
        for (Matcher<A> precondition : preconditions) {
            if (!first) {
                description.appendText(" and ");
            }
            first = false;
            precondition.describeTo(description);
        }
        description.appendText(") then (");
        finalCondition.describeTo(description);
        description.appendText(")");
    }

    /**
     * Preconditions are checked in order. The first one that fails makes the item pass, with no
     * mismatch text, and neither the later preconditions nor the final condition are evaluated. An
     * empty precondition list sends every item straight to the final condition.
     */
    protected boolean matchesSafely(A item, Description mismatchDescription) {
        for (Matcher<A> precondition : preconditions) {
            if (!precondition.matches(item)) {
                return true;
            }
        }
        if (finalCondition.matches(item)) {
            return true;
        } else {
            finalCondition.describeMismatch(item, mismatchDescription);
            return false;
        }
    }

    public static class IncompleteShortCircuitMatcher<A> {
        private final Iterable<Matcher<A>> preconditions;

        IncompleteShortCircuitMatcher(Iterable<Matcher<A>> preconditions) {
            this.preconditions = Preconditions.checkNotNull(preconditions, "preconditions");
        }

        public IncompleteShortCircuitMatcher<A> and(Matcher<A> precondition) {
            // Iterables.concat builds a lazy view rather than a copy, so the earlier builder's
            // list is left unchanged. An Iterable passed to the other and overload is read live,
            // not copied.
            return new IncompleteShortCircuitMatcher<A>(Iterables.concat(preconditions, ImmutableList.of(precondition)));
        }

        public IncompleteShortCircuitMatcher<A> and(Iterable<Matcher<A>> preconditions) {
            return new IncompleteShortCircuitMatcher<A>(Iterables.concat(this.preconditions, preconditions));
        }

        public ShortCircuitMatcher<A> then(Matcher<A> finalCondition) {
            return new ShortCircuitMatcher<A>(preconditions, finalCondition);
        }
    }
}
