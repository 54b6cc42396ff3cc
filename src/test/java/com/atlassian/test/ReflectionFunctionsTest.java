/*
 * Tests accessor and iterableAccessor. Each turns a named no-argument getter into a NamedFunction
 * that applies the getter, derives a short name from it and builds Hamcrest matchers on its
 * result. Missing methods or mismatched return types are refused when the accessor is built.
 */
package com.atlassian.test;

import com.google.common.collect.ImmutableList;

import java.util.List;

import org.junit.Test;

import static com.atlassian.test.ReflectionFunctions.accessor;
import static com.atlassian.test.ReflectionFunctions.iterableAccessor;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class ReflectionFunctionsTest
{
    /**
     * Bean with fixed values, so every accessor result is known in advance: name "widget", active
     * true, tags "a" and "b".
     */
    public static class Item
    {
        public String getName()
        {
            return "widget";
        }

        public boolean isActive()
        {
            return true;
        }

        public List<String> getTags()
        {
            return ImmutableList.of("a", "b");
        }
    }

    @Test
    public void accessorAppliesTheMethodAndGivesMatchers()
    {
        NamedFunction<Item, String> name = accessor(Item.class, String.class, "getName");
        assertEquals("widget", name.apply(new Item()));
        assertTrue(name.is("widget").matches(new Item()));
        assertTrue(name.is(startsWith("wid")).matches(new Item()));
        // valueToEqualMatcher maps a value to an equality matcher on the accessor's result;
        // "gadget" is not "widget", so the item does not match.
        assertFalse(name.valueToEqualMatcher().apply("gadget").matches(new Item()));
        assertEquals(ImmutableList.of("a", "b"), iterableAccessor(Item.class, String.class, "getTags").apply(new Item()));
        assertTrue(iterableAccessor(Item.class, String.class, "getTags").is(contains("a", "b")).matches(new Item()));
    }

    @Test
    public void namesComeFromGetAndIsPrefixes()
    {
        // The name drops a get or is prefix and lowercases the next letter, so getName gives
        // "name". A method with neither prefix, such as toString, keeps its whole name.
        assertEquals("name", accessor(Item.class, String.class, "getName").getName());
        assertEquals("active", accessor(Item.class, boolean.class, "isActive").getName());
        assertEquals("tags", iterableAccessor(Item.class, String.class, "getTags").getName());
        assertEquals("toString", accessor(Item.class, String.class, "toString").getName());
    }

    @Test
    public void badMethodsAndTypesAreRefused()
    {
        // Each of these fails when the accessor is built, not when it is applied: a missing
        // method, a return type other than the one requested, or, for iterableAccessor, a getter
        // that returns a non-iterable or the wrong element type.
        assertThrows(IllegalArgumentException.class, () -> accessor(Item.class, String.class, "getMissing"));
        assertThrows(IllegalArgumentException.class, () -> accessor(Item.class, Integer.class, "getName"));
        assertThrows(IllegalArgumentException.class, () -> iterableAccessor(Item.class, Integer.class, "getTags"));
        assertThrows(IllegalArgumentException.class, () -> iterableAccessor(Item.class, String.class, "getName"));
    }

    @Test
    public void applyingToNullFailsAsIllegalState()
    {
        // A null target is reported as IllegalStateException, not as a NullPointerException.
        assertThrows(IllegalStateException.class, () -> accessor(Item.class, String.class, "getName").apply(null));
    }
}
