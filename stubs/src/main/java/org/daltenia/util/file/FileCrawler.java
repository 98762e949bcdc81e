// Stand-in for the framework's file crawler: finds the files below directories (with one of the
// extensions) whose text contains one of the search texts; each hit line is kept as an
// occurrence with the found text enclosed in ">>>>>" and "<<<<<".
package org.daltenia.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileCrawler
{
    public static class CrawlResultItem
    {
        File m_file;
        List<String> m_occurances = new ArrayList<String>();

        public File getFile()
        {
            return m_file;
        }

        public List<String> getOccurances()
        {
            return m_occurances;
        }
    }

    public static class CrawlResult
    {
        List<CrawlResultItem> m_items = new ArrayList<CrawlResultItem>();

        public List<CrawlResultItem> getItems()
        {
            return m_items;
        }
    }

    static FileCrawler s_instance = new FileCrawler();

    public static FileCrawler instance()
    {
        return s_instance;
    }

    /** Extensions such as "*.java"; null or empty: all files. The listener may be null. */
    public CrawlResult crawl(List<String> directories, List<String> searchTexts, List<String> extensions, Object listener)
    {
        CrawlResult result = new CrawlResult();
        for (String directory : directories)
            crawl(new File(directory), searchTexts, extensions, result);
        return result;
    }

    void crawl(File dir, List<String> searchTexts, List<String> extensions, CrawlResult result)
    {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files)
        {
            if (f.isDirectory())
            {
                crawl(f, searchTexts, extensions, result);
                continue;
            }
            if (extensions != null && !extensions.isEmpty() && extensions.stream().noneMatch(e -> f.getName().endsWith(e.replace("*", ""))))
                continue;
            String content = FileManager.readUTF8File(f.getAbsolutePath(), false);
            if (content == null)
                continue;
            CrawlResultItem item = new CrawlResultItem();
            item.m_file = f;
            for (String line : content.split("\r?\n"))
                for (String s : searchTexts)
                    if (line.contains(s))
                    {
                        item.m_occurances.add(line.replace(s, ">>>>>" + s + "<<<<<"));
                        break;
                    }
            if (!item.m_occurances.isEmpty())
                result.m_items.add(item);
        }
    }
}
