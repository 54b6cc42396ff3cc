/*
 * Fixed test accounts, each holding an optional username and password pair in Credentials, with
 * ANONYMOUS holding none. Users compare by their credentials alone, and Credentials compare by
 * both fields, so two users built from the same pair are equal.
 */
package com.atlassian.upm.test;

import com.atlassian.upm.api.util.Option;

public interface TestUser
{
    public static final TestUser SYSADMIN = new TestUserImpl("admin", "admin");
    /**
     * REGULAR_ADMIN and SITE_ADMIN are built from the same pair, so they are equal and hash alike.
     */
    public static final TestUser REGULAR_ADMIN = new TestUserImpl("betty", "betty");
    public static final TestUser SITE_ADMIN = new TestUserImpl("betty", "betty");
    public static final TestUser OTHER_REGULAR_ADMIN = new TestUserImpl("fred", "fred");
    public static final TestUser NON_ADMIN = new TestUserImpl("barney", "barney");
    public static final TestUser ANONYMOUS = new TestUserImpl();

    public Option<Credentials> getCredentials();

    public static class Credentials
    {
        public final String username;
        public final String password;

        public Credentials(String username, String password)
        {
            this.username = username;
            this.password = password;
        }

        @Override
        public boolean equals(Object other)
        {
            if (other instanceof Credentials)
            {
                Credentials c = (Credentials)other;
                return c.username.equals(this.username) && c.password.equals(this.password);
            }
            else
            {
                return false;
            }
        }

        @Override
        public int hashCode()
        {
            // Multiplying the username hash by 37 makes swapped username and password usually hash
            // differently. Both fields feed the hash, matching equals.
            return this.username.hashCode() * 37 + this.password.hashCode();
        }
    }

    static class TestUserImpl implements TestUser
    {
        private final Option<Credentials> credentials;

        TestUserImpl(String username, String password)
        {
            this.credentials = Option.some(new Credentials(username, password));
        }

        TestUserImpl()
        {
            this.credentials = Option.none();
        }

        public Option<Credentials> getCredentials()
        {
            return credentials;
        }

        public String toString()
        {
            // Iterating the Option runs the body at most once, returning the username when
            // credentials exist; otherwise the loop is skipped and "[anonymous]" is returned.
            for (Credentials c : credentials)
            {
                return c.username;
            }
            return "[anonymous]";
        }

        @Override
        public boolean equals(Object other)
        {
            // Accepts any TestUser and compares only the credentials, so ANONYMOUS equals any user
            // that has no credentials.
            if (other instanceof TestUser)
            {
                return ((TestUser)other).getCredentials().equals(this.credentials);
            }
            else
            {
                return false;
            }
        }

        @Override
        public int hashCode()
        {
            return credentials.hashCode();
        }
    }
}
