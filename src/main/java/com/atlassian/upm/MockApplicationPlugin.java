/*
 * Fixed ApplicationPlugin stub whose getters return exactly the key and type given to its
 * constructor, with nothing looked up or checked.
 */
package com.atlassian.upm;

import com.atlassian.application.api.ApplicationPlugin;

public class MockApplicationPlugin implements ApplicationPlugin
{
    private final String key;
    private final PluginType type;

    public MockApplicationPlugin(String key, PluginType type)
    {
        this.key = key;
        this.type = type;
    }

    public String getPluginKey()
    {
        return key;
    }

    public PluginType getType()
    {
        return type;
    }
}
