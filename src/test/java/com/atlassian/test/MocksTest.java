/*
 * Checks the library's test doubles: Mockito matchers that accept any Option or Optional, a
 * transaction template that only runs its callback, an executor factory that returns what it is
 * given unless it was built with a fixed service, an i18n resolver that echoes keys, and an
 * application plugin that holds its key and type. Each test builds its own objects, so no state is
 * shared between tests.
 */
package com.atlassian.test;

import com.atlassian.application.api.ApplicationPlugin.PluginType;
import com.atlassian.sal.api.message.Message;
import com.atlassian.test.concurrent.MockThreadLocalDelegateExecutorFactory;
import com.atlassian.upm.MockApplicationPlugin;
import com.atlassian.upm.api.util.Option;
import com.atlassian.upm.test.MockI18nResolver;

import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Test;

import static com.atlassian.test.mockito.MockitoUtil.anyOption;
import static com.atlassian.test.mockito.MockitoUtil.anyOptional;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * The library's mocks of host services, and its Mockito helpers.
 */
public class MocksTest
{
    /**
     * Smallest interface that lets the matchers be tried on one method taking an Option and one
     * taking an Optional.
     */
    public interface Finder
    {
        String byOption(Option<String> key);

        String byOptional(Optional<String> key);
    }

    @Test
    public void anyOptionAndAnyOptionalStubMethodsForEveryValue()
    {
        Finder finder = mock(Finder.class);
        // The stub must match both some and none, and the four assertions below check both. A
        // matcher that accepted only defined values would leave the none call unmatched, and
        // Mockito would return null instead of "option".
        when(finder.byOption(anyOption(String.class))).thenReturn("option");
        when(finder.byOptional(anyOptional(String.class))).thenReturn("optional");
        assertEquals("option", finder.byOption(Option.some("a")));
        assertEquals("option", finder.byOption(Option.<String>none()));
        assertEquals("optional", finder.byOptional(Optional.of("a")));
        assertEquals("optional", finder.byOptional(Optional.<String>empty()));
    }

    @Test
    public void simpleTransactionRunsTheCallback()
    {
        // Whatever the callback returns comes straight back from execute, so the template adds no
        // wrapping of its own.
        assertEquals("done", TransactionTemplates.simpleTransaction().execute(() -> "done"));
    }

    @Test
    public void executorFactoryPassesDelegatesThroughOrHandsBackItsPredefinedService()
    {
        Executor executor = mock(Executor.class);
        ExecutorService service = mock(ExecutorService.class);
        ScheduledExecutorService scheduled = mock(ScheduledExecutorService.class);
        Runnable runnable = mock(Runnable.class);
        Callable<String> callable = () -> "x";
        // Built with no argument, every create method returns the very delegate it was given,
        // which is why identity (assertSame) is checked rather than equals.
        MockThreadLocalDelegateExecutorFactory passThrough = new MockThreadLocalDelegateExecutorFactory();
        assertSame(executor, passThrough.createExecutor(executor));
        assertSame(service, passThrough.createExecutorService(service));
        assertSame(scheduled, passThrough.createScheduledExecutorService(scheduled));
        assertSame(runnable, passThrough.createRunnable(runnable));
        assertSame(callable, passThrough.createCallable(callable));

        ExecutorService predefined = mock(ExecutorService.class);
        // Built with an ExecutorService, the factory replaces only executor-service requests and
        // still passes scheduled ones through; a factory built with a ScheduledExecutorService
        // does the reverse.
        MockThreadLocalDelegateExecutorFactory withService = new MockThreadLocalDelegateExecutorFactory(predefined);
        assertSame(predefined, withService.createExecutorService(service));
        assertSame(scheduled, withService.createScheduledExecutorService(scheduled));

        ScheduledExecutorService predefinedScheduled = mock(ScheduledExecutorService.class);
        MockThreadLocalDelegateExecutorFactory withScheduled = new MockThreadLocalDelegateExecutorFactory(predefinedScheduled);
        assertSame(predefinedScheduled, withScheduled.createScheduledExecutorService(scheduled));
        assertSame(service, withScheduled.createExecutorService(service));
    }

    @Test
    public void i18nResolverEchoesKeys()
    {
        MockI18nResolver resolver = new MockI18nResolver();
        Message message = () -> "msg.key";
        assertEquals("a.b", resolver.getText("a.b"));
        // With arguments, the key and each argument are joined with colons, so "a.b", 1, "x" gives
        // "a.b:1:x". The Locale overloads return only the key or message key and drop their
        // arguments.
        assertEquals("a.b:1:x", resolver.getText("a.b", 1, "x"));
        assertEquals("msg.key", resolver.getText(message));
        assertEquals("a.b", resolver.getText(Locale.UK, "a.b", 1));
        assertEquals("msg.key", resolver.getText(Locale.UK, message));
    }

    @Test
    public void i18nResolverRefusesWhatItDoesNotEcho()
    {
        MockI18nResolver resolver = new MockI18nResolver();
        // Only the getText family echoes its input; every other resolver method throws
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> resolver.createMessage("a.b"));
        assertThrows(UnsupportedOperationException.class, () -> resolver.createMessageCollection());
        assertThrows(UnsupportedOperationException.class, () -> resolver.getAllTranslationsForPrefix("a"));
        assertThrows(UnsupportedOperationException.class, () -> resolver.getAllTranslationsForPrefix("a", Locale.UK));
        assertThrows(UnsupportedOperationException.class, () -> resolver.getRawText("a.b"));
        // A null argument fails with NullPointerException instead of being joined as text.
        assertThrows(NullPointerException.class, () -> resolver.getText("a.b", (String) null));
    }

    @Test
    public void applicationPluginHoldsItsKeyAndType()
    {
        MockApplicationPlugin plugin = new MockApplicationPlugin("app.key", PluginType.UTILITY);
        assertEquals("app.key", plugin.getPluginKey());
        assertEquals(PluginType.UTILITY, plugin.getType());
    }
}
