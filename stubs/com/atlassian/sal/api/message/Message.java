package com.atlassian.sal.api.message;

/**
 * Stand-in for the host application's interface of the same name; the host hands in the real one.
 */
public interface Message
{
    String getKey();
}
