// Stand-in for the framework's stream store interface: named UTF-8 streams in folders.
package org.daltenia.jsfserver.streamstore;

import java.util.List;

public interface IStreamStore
{
    List<String> getContainedStreams(String folder, boolean flag);

    String readUTF8(String path, boolean flag);

    void writeUTF8(String path, String content, boolean flag);

    List<String> getContainedFolders(String folder, boolean flag);

    boolean checkIfStreamExists(String path, boolean flag);

    void removeStream(String path, boolean flag);
}
