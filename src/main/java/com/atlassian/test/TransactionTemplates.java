/*
 * Provides one shared TransactionTemplate that runs each callback directly on the calling thread
 * and returns its result, with no transaction around it.
 */
package com.atlassian.test;

import com.atlassian.sal.api.transaction.TransactionCallback;
import com.atlassian.sal.api.transaction.TransactionTemplate;

public abstract class TransactionTemplates
{
    public static TransactionTemplate simpleTransaction()
    {
        return simpleTransaction;
    }

    private final static TransactionTemplate simpleTransaction = new TransactionTemplate()
    {
        public <T> T execute(TransactionCallback<T> action)
        {
            return action.doInTransaction();
        }
    };

}
