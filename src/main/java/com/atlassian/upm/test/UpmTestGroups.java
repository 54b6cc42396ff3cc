/*
 * Reads the current test group from the testGroup system property, defaulting to "refapp", and
 * checks it against the group name constants.
 */
package com.atlassian.upm.test;

public final class UpmTestGroups
{
    /**
     * These patterns end in "*", unlike the exact LATEST names and the PREFIX strings used with
     * startsWith.
     */
    public final static String BAMBOO = "bamboo*";
    public final static String CONFLUENCE = "confluence*";
    public final static String JIRA = "jira*";
    public final static String REFAPP = "refapp*";
    
    public final static String JIRA_70 = "jira-v7.0";

    public final static String BAMBOO_LATEST = "bamboo";
    public final static String CONFLUENCE_LATEST = "confluence";
    public final static String JIRA_LATEST = "jira";

    public final static String BAMBOO_PREFIX = "bamboo";
    public final static String CONFLUENCE_PREFIX = "confluence";
    public final static String JIRA_PREFIX = "jira";
    
    public static String getTestGroup()
    {
        return System.getProperty("testGroup", "refapp");
    }
    
    public static boolean isJiraLatestRunning()
    {
        return getTestGroup().equals(JIRA_LATEST);
    }
    
    public static boolean isJiraRunning()
    {
        // This is a prefix match, so both "jira" and "jira-v7.0" count, whereas
        // isJiraLatestRunning accepts only "jira" exactly.
        return getTestGroup().startsWith(JIRA_PREFIX);
    }

    public static boolean isConfluenceRunning()
    {
        return getTestGroup().startsWith(CONFLUENCE_PREFIX);
    }
}
