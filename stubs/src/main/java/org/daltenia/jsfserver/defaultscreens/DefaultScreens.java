// Stand-in for the framework's default screens: access to the session's screen helpers.
package org.daltenia.jsfserver.defaultscreens;

public class DefaultScreens
{
    public static class SessionAccess
    {
        public Clipboard getClipboard()
        {
            return new Clipboard();
        }
    }

    public static SessionAccess getSessionAccess()
    {
        return new SessionAccess();
    }
}
