/*
 * Adds one to an integer version, so "7" becomes "8"; any unparsable string, such as "1.0",
 * becomes "100".
 */
package com.atlassian.upm.test;

public class PluginVersion
{
    public static String bumpVersion(String version)
    {
        String newVersion;
        try
        {
            newVersion = String.valueOf(Integer.parseInt(version) + 1);
        }
        catch (NumberFormatException e)
        {
            newVersion = "100";
        }
        return newVersion;
    }
}
