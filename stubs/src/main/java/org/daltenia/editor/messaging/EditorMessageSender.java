// Stand-in for the layout editor's message channel. The editor's side is played here on a folder
// of layouts on this machine: a request's directory is taken relative to the folder named by the
// system property "daltenia.editor.webcontent" (default: the working directory). A layout's change
// stamp is its file's modification time; download stamps are kept in the file
// ".layoutdownloadstamps.properties" of that directory. The answers to MT_LAYOUTLIST and
// MT_LAYOUTCONTENTS reach the page later, as the editor's answers do: as a message event
// [message type, answer XML] queued in the session (FacesContext.getIncomingMessages), which
// HeadlessSession.deliverMessages hands to the page's message listener.
package org.daltenia.editor.messaging;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.daltenia.jsfserver.base.faces.component.UIComponent;
import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.jsfserver.elements.events.BaseActionEventMessage;

public class EditorMessageSender
{
    public static final String MT_LAYOUTLIST = "LAYOUTLIST";
    public static final String MT_LAYOUTCONTENTS = "LAYOUTCONTENTS";
    public static final String MT_LAYOUTSAVES = "LAYOUTSAVES";
    public static final String MT_LAYOUTUPDATEDOWNLOADSTAMPS = "LAYOUTUPDATEDOWNLOADSTAMPS";

    public static final String DIR_PROPERTY = "daltenia.editor.webcontent";
    static final String STAMPS = ".layoutdownloadstamps.properties";

    public static void sendLayoutSynchMessage(String messageType, String xml)
    {
        try
        {
            String answer = null;
            if (MT_LAYOUTLIST.equals(messageType))
                answer = RESLayoutList.marshal(list(REQLayoutList.unmarshal(xml)));
            else if (MT_LAYOUTCONTENTS.equals(messageType))
                answer = RESLayoutContents.marshal(contents(REQLayoutContents.unmarshal(xml)));
            else if (MT_LAYOUTSAVES.equals(messageType))
                save(REQLayoutSaves.unmarshal(xml));
            else if (MT_LAYOUTUPDATEDOWNLOADSTAMPS.equals(messageType))
                for (REQLayoutUpdateDownloadStamp item : REQLayoutUpdateDownloadStamps.unmarshal(xml).getItems())
                    writeDownloadStamp(directory(item.getDirectory()), item.getJspName(), item.getLastDownloadTimeStamp());
            else
                throw new IllegalArgumentException("Unknown message type " + messageType);
            FacesContext context = FacesContext.getCurrentInstance();
            if (answer != null && context != null)
                context.getIncomingMessages().add(new BaseActionEventMessage(new UIComponent(), new String[] {messageType, answer}));
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Layout folder not accessible", ex);
        }
    }

    static File directory(String directory)
    {
        String root = System.getProperty(DIR_PROPERTY, System.getProperty("user.dir"));
        return new File(root, directory == null ? "" : directory);
    }

    static RESLayoutList list(REQLayoutList request) throws IOException
    {
        File dir = directory(request.getDirectory());
        List<String> names = new ArrayList<String>();
        collect(dir, "", names);
        Collections.sort(names);
        Properties stamps = readDownloadStamps(dir);
        RESLayoutList result = new RESLayoutList();
        for (String name : names)
        {
            RESLayoutListItem item = new RESLayoutListItem();
            item.setName(name);
            item.setLastChangeTimeStamp(new File(dir, name).lastModified());
            String stamp = stamps.getProperty(name);
            item.setLastDownloadTimeStamp(stamp == null ? null : Long.valueOf(stamp));
            result.getItems().add(item);
        }
        return result;
    }

    static void collect(File dir, String prefix, List<String> names)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files)
        {
            if (f.isDirectory())
                collect(f, prefix + f.getName() + "/", names);
            else if (f.getName().endsWith(".jsp"))
                names.add(prefix + f.getName());
        }
    }

    /** Layouts that don't exist are left out of the answer. */
    static RESLayoutContents contents(REQLayoutContents request) throws IOException
    {
        File dir = directory(request.getDirectory());
        RESLayoutContents result = new RESLayoutContents();
        for (REQLayoutContent req : request.getItems())
        {
            File f = new File(dir, req.getJspName());
            if (!f.isFile())
                continue;
            RESLayoutContent item = new RESLayoutContent();
            item.setJspName(req.getJspName());
            item.setContent(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            result.getItems().add(item);
        }
        return result;
    }

    static void save(REQLayoutSaves request) throws IOException
    {
        for (REQLayoutSave item : request.getItems())
        {
            File dir = directory(item.getDirectory());
            File f = new File(dir, item.getJspName());
            f.getAbsoluteFile().getParentFile().mkdirs();
            Files.write(f.toPath(), (item.getContent() == null ? "" : item.getContent()).getBytes(StandardCharsets.UTF_8));
            if (item.getLastChangeTimeStamp() != null)
                f.setLastModified(item.getLastChangeTimeStamp());
            writeDownloadStamp(dir, item.getJspName(), item.getLastDownloadTimeStamp());
        }
    }

    static Properties readDownloadStamps(File dir) throws IOException
    {
        Properties result = new Properties();
        File f = new File(dir, STAMPS);
        if (f.isFile())
            try (Reader r = new FileReader(f, StandardCharsets.UTF_8))
            {
                result.load(r);
            }
        return result;
    }

    static void writeDownloadStamp(File dir, String jspName, Long stamp) throws IOException
    {
        Properties stamps = readDownloadStamps(dir);
        if (stamp == null)
            stamps.remove(jspName);
        else
            stamps.setProperty(jspName, "" + stamp);
        dir.mkdirs();
        try (Writer w = new FileWriter(new File(dir, STAMPS), StandardCharsets.UTF_8))
        {
            stamps.store(w, null);
        }
    }
}
