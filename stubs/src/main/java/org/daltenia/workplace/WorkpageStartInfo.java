// Stand-in for the framework's start info of a workpage: what to start (page bean or page), how
// it shows (texts, image, popup, decoration) and its parameters. A bean; kept as XML in function
// trees (see WorkplaceFunctionTreeInfoNode).
package org.daltenia.workplace;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;

/**
 * Holds each setting in a plain field that its getter and setter read and write directly; with
 * FIELD access, XML binding reads and fills the fields themselves, so sortIndex, which has no
 * setter, is still taken from XML. The flags default to decorated, popup supported and close
 * supported, and not to opening as a popup or in several instances. Parameters keep insertion
 * order, and setting a name again replaces its value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class WorkpageStartInfo implements IWorkpageStartInfo, Serializable
{
    String id;
    String text;
    String image;
    String pageBeanName;
    String jspPage;
    String code;
    String comment;
    String commentImage;
    String selectorTitle;
    String selectorBgpaint;
    String windowTitle;
    String clientName;
    String functionClassName;
    String startSubWorkpageContainerId;
    String appReference1;
    String appReference2;
    String appReference3;
    boolean decorated = true;
    boolean openMultipleInstances = false;
    boolean openAsPopupByDefault = false;
    boolean popupSupported = true;
    boolean closeSupported = true;
    boolean excludeFromSavePerspective = false;
    int sortIndex;
    Map<String, String> paramMap = new LinkedHashMap<String, String>();

    public String getId()
    {
        return id;
    }

    public void setId(String value)
    {
        id = value;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        text = value;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String value)
    {
        image = value;
    }

    public String getPageBeanName()
    {
        return pageBeanName;
    }

    public void setPageBeanName(String value)
    {
        pageBeanName = value;
    }

    public String getJspPage()
    {
        return jspPage;
    }

    public void setJspPage(String value)
    {
        jspPage = value;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String value)
    {
        code = value;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String value)
    {
        comment = value;
    }

    public String getCommentImage()
    {
        return commentImage;
    }

    public void setCommentImage(String value)
    {
        commentImage = value;
    }

    public String getSelectorTitle()
    {
        return selectorTitle;
    }

    public void setSelectorTitle(String value)
    {
        selectorTitle = value;
    }

    public String getSelectorBgpaint()
    {
        return selectorBgpaint;
    }

    public void setSelectorBgpaint(String value)
    {
        selectorBgpaint = value;
    }

    public String getWindowTitle()
    {
        return windowTitle;
    }

    public void setWindowTitle(String value)
    {
        windowTitle = value;
    }

    public String getClientName()
    {
        return clientName;
    }

    public void setClientName(String value)
    {
        clientName = value;
    }

    public String getFunctionClassName()
    {
        return functionClassName;
    }

    public void setFunctionClassName(String value)
    {
        functionClassName = value;
    }

    public String getStartSubWorkpageContainerId()
    {
        return startSubWorkpageContainerId;
    }

    public void setStartSubWorkpageContainerId(String value)
    {
        startSubWorkpageContainerId = value;
    }

    public String getAppReference1()
    {
        return appReference1;
    }

    public void setAppReference1(String value)
    {
        appReference1 = value;
    }

    public String getAppReference2()
    {
        return appReference2;
    }

    public void setAppReference2(String value)
    {
        appReference2 = value;
    }

    public String getAppReference3()
    {
        return appReference3;
    }

    public void setAppReference3(String value)
    {
        appReference3 = value;
    }

    public boolean isDecorated()
    {
        return decorated;
    }

    public void setDecorated(boolean value)
    {
        decorated = value;
    }

    public boolean getOpenMultipleInstances()
    {
        return openMultipleInstances;
    }

    public void setOpenMultipleInstances(boolean value)
    {
        openMultipleInstances = value;
    }

    public boolean getOpenAsPopupByDefault()
    {
        return openAsPopupByDefault;
    }

    public void setOpenAsPopupByDefault(boolean value)
    {
        openAsPopupByDefault = value;
    }

    public boolean getPopupSuppoted()
    {
        return popupSupported;
    }

    public void setPopupSupported(boolean value)
    {
        popupSupported = value;
    }

    public boolean getCloseSupported()
    {
        return closeSupported;
    }

    public void setCloseSupported(boolean value)
    {
        closeSupported = value;
    }

    public boolean getExcludeFromSavePerspective()
    {
        return excludeFromSavePerspective;
    }

    public void setExcludeFromSavePerspective(boolean value)
    {
        excludeFromSavePerspective = value;
    }

    public int getSortIndex()
    {
        return sortIndex;
    }

    public Map<String, String> getParamMap()
    {
        return paramMap;
    }

    public String getParam(String name)
    {
        return paramMap.get(name);
    }

    public void setParam(String name, String value)
    {
        paramMap.put(name, value);
    }

    public void removeParam(String name)
    {
        paramMap.remove(name);
    }
}
