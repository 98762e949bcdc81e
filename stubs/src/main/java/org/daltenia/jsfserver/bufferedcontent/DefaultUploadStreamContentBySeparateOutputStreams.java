// Stand-in for the framework's upload target that writes each uploaded file into an output
// stream the subclass opens for it (see DefaultUploadContent, UploadContentMgr.upload).
package org.daltenia.jsfserver.bufferedcontent;

import java.io.IOException;
import java.io.OutputStream;

public abstract class DefaultUploadStreamContentBySeparateOutputStreams extends DefaultUploadContent
{
    public abstract OutputStream passingFileStarted(String fileName);

    public abstract void passingFileFinished(String fileName);

    public void passClientFile(String clientFileName, byte[] content)
    {
        try (OutputStream out = passingFileStarted(clientFileName))
        {
            out.write(content);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Upload could not be written: " + clientFileName, ex);
        }
        passingFileFinished(clientFileName);
    }
}
