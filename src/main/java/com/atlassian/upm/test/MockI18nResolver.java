/*
 * I18nResolver stub that returns message keys in place of translations, so tests can assert on
 * keys. Calls with arguments join key and arguments with colons. The locale overloads ignore both
 * locale and arguments. Prefix lookups, raw text without a locale, and message creation throw
 * UnsupportedOperationException.
 */
package com.atlassian.upm.test;

import com.atlassian.sal.api.message.I18nResolver;
import com.atlassian.sal.api.message.Message;
import com.atlassian.sal.api.message.MessageCollection;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

public class MockI18nResolver implements I18nResolver
{
    @Override
    public Message createMessage(String key, Serializable... arguments) {
        throw new UnsupportedOperationException();
    }

    @Override
    public MessageCollection createMessageCollection() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getAllTranslationsForPrefix(String prefix) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Map<String, String> getAllTranslationsForPrefix(String prefix, Locale locale) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getRawText(String key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getText(String key)
    {
        return key;
    }

    @Override
    public String getText(Message message)
    {
        return message.getKey();
    }

    @Override
    public String getText(String key, Serializable... arguments)
    {
        // Puts the key first, then each argument's string form, all joined with colons:
        // getText("a", 1, "b") gives "a:1:b". Guava's ImmutableList.copyOf throws on a null
        // argument.
        return Joiner.on(":").join(Iterables.concat(ImmutableList.of(key), ImmutableList.copyOf(arguments)));
    }

    public String getRawText(Locale locale, String key)
    {
        return key;
    }

    /**
     * The arguments are dropped here, unlike the overload without a locale, so this returns the
     * bare key.
     */
    public String getText(Locale locale, String key, Serializable... arguments)
    {
        return key;
    }

    public String getText(Locale locale, String key)
    {
        return key;
    }

    public String getText(Locale locale, Message message)
    {
        return message.getKey();
    }
}
