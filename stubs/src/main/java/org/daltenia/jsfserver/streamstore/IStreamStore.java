// Stand-in for the framework's stream store: named text streams kept by the server.
package org.daltenia.jsfserver.streamstore;

public interface IStreamStore
{
    /** The stream's text; a missing stream gives null, or an error if exceptionIfNotExists. */
    String readUTF8(String name, boolean exceptionIfNotExists);

    void writeUTF8(String name, String content, boolean overwrite);
}
