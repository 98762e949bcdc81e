// Stand-in for the framework's node of a workplace function tree: a folder or a function (with a
// workpage start info), its sub nodes, or a reference to an embedded tree by name. Kept as XML.
package org.daltenia.workplace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "functiontree")
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkplaceFunctionTreeInfoNode implements Serializable
{
    String text;
    String nodeImage;
    String nodeComment;
    String nodeClientname;
    String nodeBgpaint;
    String embeddedTreeName;
    boolean folderOpened;
    WorkpageStartInfo workpageStartInfo;
    @XmlElement(name = "node")
    List<WorkplaceFunctionTreeInfoNode> subNodes = new ArrayList<WorkplaceFunctionTreeInfoNode>();

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        text = value;
    }

    public String getNodeImage()
    {
        return nodeImage;
    }

    public String getNodeComment()
    {
        return nodeComment;
    }

    public String getNodeClientname()
    {
        return nodeClientname;
    }

    public String getNodeBgpaint()
    {
        return nodeBgpaint;
    }

    public String getEmbeddedTreeName()
    {
        return embeddedTreeName;
    }

    public boolean getFolderOpened()
    {
        return folderOpened;
    }

    public WorkpageStartInfo getWorkpageStartInfo()
    {
        return workpageStartInfo;
    }

    public void setWorkpageStartInfo(WorkpageStartInfo value)
    {
        workpageStartInfo = value;
    }

    public List<WorkplaceFunctionTreeInfoNode> getSubNodes()
    {
        return subNodes;
    }
}
