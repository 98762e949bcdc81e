// Stand-in for the framework's reader of web resources: the web application's resources are
// read from the class path ("/x/y.md" is the class path resource "x/y.md").
package org.daltenia.jsfserver.util;

import org.daltenia.util.file.ClassloaderReader;

public class WebResourceClassloaderReader
{
    public static String readUTF8FileIntoString(String resource, boolean withException)
    {
        return new ClassloaderReader(true).readUTF8File(resource, withException);
    }
}
