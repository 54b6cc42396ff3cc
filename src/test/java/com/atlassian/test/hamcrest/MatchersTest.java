/*
 * Tests the Hamcrest helpers by their match results and by the exact text of their descriptions
 * and mismatches, which are captured through a StringDescription. The helpers covered are a
 * matcher over a derived value, an iterable-prefix check, a class-guarded cast, an all-of that
 * reports every failure, an every-item check, and a conditional matcher built step by step.
 */
package com.atlassian.test.hamcrest;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;

import org.hamcrest.Matcher;
import org.hamcrest.StringDescription;
import org.junit.Test;

import static com.atlassian.test.hamcrest.GeneralMatchers.everyItemIs;
import static com.atlassian.test.hamcrest.GeneralMatchers.matchAs;
import static com.atlassian.test.hamcrest.GeneralMatchers.startsWithItems;
import static com.atlassian.test.hamcrest.GeneralMatchers.testAllOf;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.endsWith;
import static org.hamcrest.Matchers.equalTo;
import static org.hamcrest.Matchers.greaterThan;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MatchersTest
{
    private static final Function<String, Integer> LENGTH = new Function<String, Integer>()
    {
        public Integer apply(String s)
        {
            return s.length();
        }
    };

    /**
     * Renders one matcher's mismatch for one item as text, so the exact wording can be compared as
     * a string.
     */
    private static String mismatch(Matcher<?> matcher, Object item)
    {
        StringDescription description = new StringDescription();
        matcher.describeMismatch(item, description);
        return description.toString();
    }

    @Test
    public void functionMatcherMatchesTheDerivedValueAndNamesItInMismatches()
    {
        Matcher<String> length = FunctionMatcher.functionMatcher("length", LENGTH, equalTo(5));
        assertTrue(length.matches("hello"));
        assertFalse(length.matches("hi"));
        // The mismatch reports the derived value, not the input: "hi" has length 2, which gives
        // "length was <2>".
        assertEquals("length was <2>", mismatch(length, "hi"));
        assertEquals("length <5>", StringDescription.toString(length));
    }

    @Test
    public void startsWithItemsChecksAPrefix()
    {
        Matcher<Iterable<String>> matcher = startsWithItems(equalTo("a"), equalTo("b"));
        assertTrue(matcher.matches(ImmutableList.of("a", "b", "c")));
        // A single item is too short to hold the two-item prefix, and order counts, so both of
        // these fail.
        assertFalse(matcher.matches(ImmutableList.of("a")));
        assertFalse(matcher.matches(ImmutableList.of("b", "a")));
    }

    @Test
    public void matchAsRefusesOtherClassesBeforeMatching()
    {
        Matcher<Object> matcher = matchAs(Object.class, String.class, startsWith("a"));
        assertTrue(matcher.matches("abc"));
        assertFalse(matcher.matches("xyz"));
        // An Integer never reaches the string matcher; the mismatch reports its class instead.
        assertEquals("class was java.lang.Integer", mismatch(matcher, 5));
    }

    @Test
    public void testAllOfDescribesEveryFailure()
    {
        Matcher<String> matcher = testAllOf(startsWith("a"), endsWith("z"), containsString("b"));
        assertTrue(matcher.matches("abz"));
        assertFalse(matcher.matches("xyz"));
        // "xyz" fails the first and third matchers, and both failures appear joined by "and"; the
        // passing middle matcher is left out.
        assertEquals("a string starting with \"a\" was \"xyz\" and a string containing \"b\" was \"xyz\"", mismatch(matcher, "xyz"));
    }

    @Test
    public void everyItemIsPassesOnlyWhenNoItemFails()
    {
        Matcher<Iterable<Integer>> matcher = everyItemIs(greaterThan(0));
        assertTrue(matcher.matches(ImmutableList.of(1, 2)));
        // An empty list passes because no item fails.
        assertTrue(matcher.matches(ImmutableList.<Integer>of()));
        assertFalse(matcher.matches(ImmutableList.of(1, -2)));
    }

    @Test
    public void shortCircuitAppliesTheFinalConditionOnlyWhereAllPreconditionsHold()
    {
        // The final condition applies only when both preconditions hold. "xyz" and "abc" each fail
        // a precondition, so they pass without it. "acz" meets both preconditions but has no "b",
        // so it is the only one that fails.
        Matcher<String> matcher = ShortCircuitMatcher.forAll(startsWith("a")).and(endsWith("z")).then(containsString("b"));
        assertTrue(matcher.matches("xyz"));
        assertTrue(matcher.matches("abc"));
        assertTrue(matcher.matches("abz"));
        assertFalse(matcher.matches("acz"));
        assertEquals("was \"acz\"", mismatch(matcher, "acz"));
        assertEquals("if (a string starting with \"a\" and a string ending with \"z\") then (a string containing \"b\")", StringDescription.toString(matcher));
    }
}
