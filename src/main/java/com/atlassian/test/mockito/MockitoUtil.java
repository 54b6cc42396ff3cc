/*
 * Mockito argument matchers for Option and Optional parameters; the Class argument only fixes the
 * generic type for the caller and is not passed on.
 */
package com.atlassian.test.mockito;

import com.atlassian.upm.api.util.Option;

import java.util.Optional;

import org.mockito.Matchers;

public class MockitoUtil
{
    @SuppressWarnings("unchecked")
    public static <T> Option<T> anyOption(Class<T> type)
    {
        // Like any Mockito matcher, use it only inside when or verify argument lists.
        return Matchers.any(Option.class);
    }
    
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> anyOptional(Class<T> type)
    {
        return Matchers.any(Optional.class);
    }

}
