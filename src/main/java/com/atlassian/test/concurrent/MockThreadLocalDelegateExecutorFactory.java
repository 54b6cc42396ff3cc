package com.atlassian.test.concurrent;

import com.atlassian.sal.api.executor.ThreadLocalDelegateExecutorFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The idea here is to be a null implementor for most interactions, to do not much.
 * 
 * In some circumstances, you may want to have repetitive results of tasks, and in that case, you can set a pre-defined result engine.
 */
public class MockThreadLocalDelegateExecutorFactory implements ThreadLocalDelegateExecutorFactory
{
    /**
     * Null means no predefined service was given, so the matching create method hands back its
     * delegate unchanged.
     */
    private final ExecutorService predefinedService;
    private final ScheduledExecutorService predefinedScheduledService;

    /**
     * With no predefined services, every create method simply returns the delegate it receives.
     */
    public MockThreadLocalDelegateExecutorFactory()
    {
        predefinedService = null;
        predefinedScheduledService = null;
    }

    /**
     * Only plain executor services are overridden; scheduled services still pass through
     * unchanged.
     */
    public MockThreadLocalDelegateExecutorFactory(final ExecutorService predefinedService)
    {
        this.predefinedService = predefinedService;
        predefinedScheduledService = null;
    }

    /**
     * Only scheduled services are overridden; plain executor services still pass through
     * unchanged.
     */
    public MockThreadLocalDelegateExecutorFactory(final ScheduledExecutorService predefinedScheduledService)
    {
        predefinedService = null;
        this.predefinedScheduledService = predefinedScheduledService;
    }
    
    /**
     * Plain executors are never replaced, even when a predefined service is set.
     */
    public Executor createExecutor(Executor delegate)
    {
        return delegate;
    }

    public ExecutorService createExecutorService(ExecutorService delegate)
    {
        return predefinedService == null ? delegate : predefinedService;
    }

    public ScheduledExecutorService createScheduledExecutorService(ScheduledExecutorService delegate)
    {
        return predefinedScheduledService == null ? delegate : predefinedScheduledService ;
    }

    public Runnable createRunnable(Runnable delegate)
    {
        return delegate;
    }
    
    public <T> Callable<T> createCallable(Callable<T> delegate)
    {
        return delegate;
    }
}
