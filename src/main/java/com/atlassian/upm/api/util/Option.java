package com.atlassian.upm.api.util;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A value that may be absent. Iterating yields the value once, or nothing, and two options are
 * equal when they hold equal values or are both none.
 */
public final class Option<T> implements Iterable<T>
{
    private static final Option<Object> NONE = new Option<Object>(null);

    private final T value;

    private Option(T value)
    {
        this.value = value;
    }

    public static <T> Option<T> some(T value)
    {
        return new Option<T>(Preconditions.checkNotNull(value, "value"));
    }

    @SuppressWarnings("unchecked")
    public static <T> Option<T> none()
    {
        return (Option<T>) NONE;
    }

    /**
     * The class only fixes T where it can't be inferred.
     */
    public static <T> Option<T> none(Class<T> type)
    {
        return none();
    }

    public boolean isDefined()
    {
        return value != null;
    }

    public T get()
    {
        if (value == null)
        {
            throw new NoSuchElementException("none");
        }
        return value;
    }

    public Iterator<T> iterator()
    {
        return (value == null ? Collections.<T>emptyList() : Collections.singletonList(value)).iterator();
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Option && Objects.equal(value, ((Option<?>) other).value);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(value);
    }
}
