package com.atlassian.application.api;

/**
 * Stand-in for the host application's interface of the same name; the host hands in the real one.
 */
public interface ApplicationPlugin
{
    String getPluginKey();

    PluginType getType();

    enum PluginType
    {
        PRIMARY,
        UTILITY
    }
}
