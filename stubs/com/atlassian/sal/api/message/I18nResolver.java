package com.atlassian.sal.api.message;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the host application's interface of the same name; the host hands in the real one.
 */
public interface I18nResolver
{
    Message createMessage(String key, Serializable... arguments);

    MessageCollection createMessageCollection();

    Map<String, String> getAllTranslationsForPrefix(String prefix);

    Map<String, String> getAllTranslationsForPrefix(String prefix, Locale locale);

    String getRawText(String key);

    String getText(String key);

    String getText(Message message);

    String getText(String key, Serializable... arguments);
}
