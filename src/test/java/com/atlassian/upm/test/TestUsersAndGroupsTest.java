/*
 * Tests TestUser, whose equality rests on credentials alone, and UpmTestGroups, which reads the
 * testGroup system property at each call to decide which host application the run targets.
 */
package com.atlassian.upm.test;

import com.atlassian.upm.api.util.Option;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class TestUsersAndGroupsTest
{
    /**
     * Some tests set testGroup, so it is cleared after each test; otherwise a later test would see
     * the last value instead of the refapp default.
     */
    @After
    public void clearTestGroup()
    {
        System.clearProperty("testGroup");
    }

    @Test
    public void testUsersHaveCredentialsAndNames()
    {
        assertEquals("admin", TestUser.SYSADMIN.getCredentials().get().password);
        assertEquals("barney", TestUser.NON_ADMIN.toString());
        assertEquals("[anonymous]", TestUser.ANONYMOUS.toString());
        assertFalse(TestUser.ANONYMOUS.getCredentials().isDefined());
    }

    @Test
    public void usersAreEqualByCredentials()
    {
        // Two distinct constants are equal and hash alike because their credentials are equal.
        // ANONYMOUS equals any TestUser with no credentials, even a lambda.
        assertEquals(TestUser.REGULAR_ADMIN, TestUser.SITE_ADMIN);
        assertEquals(TestUser.REGULAR_ADMIN.hashCode(), TestUser.SITE_ADMIN.hashCode());
        assertNotEquals(TestUser.REGULAR_ADMIN, TestUser.OTHER_REGULAR_ADMIN);
        assertNotEquals(TestUser.ANONYMOUS, TestUser.NON_ADMIN);
        TestUser otherAnonymous = () -> Option.none();
        assertEquals(TestUser.ANONYMOUS, otherAnonymous);
        assertEquals(TestUser.ANONYMOUS.hashCode(), new TestUser.TestUserImpl().hashCode());
        assertNotEquals(TestUser.SYSADMIN, "admin");
    }

    @Test
    public void testGroupComesFromTheSystemProperty()
    {
        assertEquals("refapp", UpmTestGroups.getTestGroup());
        assertFalse(UpmTestGroups.isJiraRunning() || UpmTestGroups.isConfluenceRunning());
        System.setProperty("testGroup", "jira");
        // A bare group name counts as the latest version. A name with a version suffix still
        // passes the application check but not the latest check.
        assertTrue(UpmTestGroups.isJiraLatestRunning() && UpmTestGroups.isJiraRunning());
        System.setProperty("testGroup", "jira-v7.0");
        assertFalse(UpmTestGroups.isJiraLatestRunning());
        assertTrue(UpmTestGroups.isJiraRunning());
        System.setProperty("testGroup", "confluence");
        assertTrue(UpmTestGroups.isConfluenceRunning());
        assertFalse(UpmTestGroups.isJiraRunning());
    }
}
