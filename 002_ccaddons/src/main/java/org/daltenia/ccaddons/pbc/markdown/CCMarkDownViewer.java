package org.daltenia.ccaddons.pbc.markdown;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.ccee.markdown.commonmark.MarkdownTextConverter;
import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.elements.events.BaseActionEventLink;
import org.daltenia.jsfserver.pagebean.componentascontrol.IPageBeanComponentAsControlImplicitlyCreateInstance;
import org.daltenia.jsfserver.pagebean.componentascontrol.PageBeanComponentAsControlWithAction;
import org.daltenia.jsfserver.pagebean.componentascontrol.attributeReference;
import org.daltenia.jsfserver.pagebean.componentascontrol.valuemgmt.AttributeReferenceString;
import org.daltenia.util.valuemgmt.ValueManager;
import org.daltenia.workplace.IWorkpageDispatcher;
import org.daltenia.workplace.IWorkpageStarter;
import org.daltenia.workplace.WorkpageDispatcher;
import org.daltenia.workplace.WorkpageStartInfo;
import org.daltenia.workplace.WorkpageStarterFactory;

/**
 * Size attributes default to "100%"; the text and both style variants default to the reference's
 * empty constructor value.
 */
@CCGenClass (expressionBase="#{d.CCMarkDownViewer}")  
public class CCMarkDownViewer
    extends PageBeanComponentAsControlWithAction
    implements Serializable, IPageBeanComponentAsControlImplicitlyCreateInstance
  {
    @attributeReference
    AttributeReferenceString m_heightRef = new AttributeReferenceString("100%");

    @attributeReference
    AttributeReferenceString m_widthRef = new AttributeReferenceString("100%");

    @attributeReference
    AttributeReferenceString m_textRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceString m_scrollpaneStylevariantRef = new AttributeReferenceString();

    @attributeReference
    AttributeReferenceString m_textpaneStylevariantRef = new AttributeReferenceString();

    // Text and HTML from the last conversion, so the Markdown is converted again only when the
    // bound text changes.
    String                   m_currentText                     = null;

    String                   m_currentHtml                     = null;

    // Gives the suffix for the next generated link id; reset to 0 on each conversion, so ids
    // restart at "CC0".
    int                      m_idCounter                       = 0;

    Map<String, String>      m_ccwpLinks                       = new HashMap<String, String>();

    Map<String, String>      m_cctoLinks                       = new HashMap<String, String>();

    // Generated link id to the text inside the square brackets before the link, used as the page
    // title.
    Map<String, String>      m_ccTexts                         = new HashMap<String, String>();

    @Override
    public String getRootExpressionUsedInPage()
      {
        return "#{d.CCMarkDownViewer}";
      }

    public AttributeReferenceString getTextRef()
      {
        return m_textRef;
      }

    public String getWidth()
      {
        return (String) m_widthRef.getValue();
      }

    public String getHeight()
      {
        return (String) m_heightRef.getValue();
      }

    public String getHtml()
      {
        return m_currentHtml;
      }

    public String getTextpaneStylevariant()
      {
        return (String) m_textpaneStylevariantRef.getValue();
      }

    public String getScrollpaneStylevariant()
      {
        return (String) m_scrollpaneStylevariantRef.getValue();
      }

    @Override
    public void onBeforeRendering()
      {
        String text = (String) m_textRef.getValue();
        // The comparison is by reference, so only the very same String object skips conversion; an
        // equal but distinct string is converted again.
        if (text == m_currentText)
          return;
        m_currentText = text;
        m_currentHtml = transferMDTextIntoHTML(text);
      }

    public void onLinkAction(ActionEvent event)
      {
        if (event instanceof BaseActionEventLink)
          {
            BaseActionEventLink e = (BaseActionEventLink) event;
            // Only ids recorded during preparsing are handled here; any other link event goes to
            // delegateActionEvent.
            boolean ccProcessed = processCCLink(e);
            if (ccProcessed == false)
              {
                delegateActionEvent(e.getEventInfo());
              }
          }
      }

    // Returns true when the clicked link id was generated by preparseText, after trying to open
    // its target; returns false otherwise.
    private boolean processCCLink(BaseActionEventLink e)
      {
        // CCWP LINK??
        String ccLink = m_ccwpLinks.get(e.getLinkId());
        if (ccLink != null)
          {
            String text = m_ccTexts.get(e.getLinkId());
            openCCLink(ccLink, text);
            return true;
          }
        return false;
      }

    private String transferMDTextIntoHTML(String text)
      {
        // The maps and counter are cleared before the null check, so null text also drops all
        // links from the previous conversion.
        m_ccwpLinks.clear();
        m_ccTexts.clear();
        m_idCounter = 0;
        if (text == null)
          return null;

        // preparse to find ccwp links (if any)
        text = preparseText(text);

        // convert
        String result = MarkdownTextConverter.instance().convertMarkdownToHtml(text);

        // done
        return result;
      }

    private String preparseText(String text)
      {
        int index = 0;
        while (true)
          {
            index = text.indexOf("(ccwp://", index);
            if (index < 0)
              break;
            int closeIndex = text.indexOf(")", index);
            if (closeIndex >= 0)
              {
                String ccwpId = "CC" + m_idCounter;
                m_idCounter++;
                String ccwpLink = text.substring(index + 1, closeIndex);
                // The target is cut out between the brackets and the generated id put in its
                // place, so the converter emits an ordinary link.
                text = text.substring(0, index + 1) + ccwpId + text.substring(closeIndex);
                m_ccwpLinks.put(ccwpId, ccwpLink);

                int indexText = text.lastIndexOf("[", index);
                if (indexText >= 0)
                  {
                    // Takes the text between the nearest "[" before the link and the character
                    // just before "(", which is expected to be "]".
                    String linkText = text.substring(indexText + 1, index - 1);
                    m_ccTexts.put(ccwpId, linkText);
                  }
              }
            // Moves past this match; the replaced text at index is now "(CC0)", so the search
            // continues after it.
            index = index + "(ccwp://".length();
          }

        // done
        return text;
      }

    private void openCCLink(String ccLink, String text)
      {
        String protocol = parseProtocol(ccLink);
        if (protocol == null)
          return;
        String pageBeanId = parsePageBeanId(ccLink);
        if (pageBeanId == null)
          return;
        Map<String, String> parameters = parseParameters(ccLink);

        if ("ccwp://".equals(protocol))
          {
            openPageInWorkplace(pageBeanId, text, parameters);
          }
      }

    // Fails with a status bar alert when the dialog session has no workpage dispatcher.
    private void openPageInWorkplace(String pageBeanId, String text, Map<String, String> parameters)
      {
        text = ensureFirstCharacterIsUpperCase(text);

        IWorkpageDispatcher dispatcher = WorkpageDispatcher.getDialogSessionInstance();
        if (dispatcher == null)
          {
            Statusbar.outputAlert("Page is started without workpage context.");
            return;
          }
        IWorkpageStarter wpStarter = WorkpageStarterFactory.getWorkpageStarter();
        WorkpageStartInfo wpsi = new WorkpageStartInfo();
        wpsi.setPageBeanName(pageBeanId);
        wpsi.setText(text);
        // The page bean name is also the workpage id and multiple instances are not allowed, so
        // each linked page gets a single workpage.
        wpsi.setOpenMultipleInstances(false);
        wpsi.setId(pageBeanId);
        if (parameters != null)
          {
            for (String key : parameters.keySet())
              {
                wpsi.setParam(key, parameters.get(key));
              }
          }
        wpStarter.startWorkpage(dispatcher, dispatcher.getWorkpageContainer(), wpsi);

      }

    // For example "orders" becomes "Orders"; null or empty text is returned unchanged.
    private String ensureFirstCharacterIsUpperCase(String text)
      {
        if (ValueManager.isNotEmpty(text))
          {
            text = text.substring(0, 1).toUpperCase() + text.substring(1);
          }
        return text;
      }

    private Map<String, String> parseParameters(String ccLink)
      {
        int index = ccLink.indexOf("?");
        Map<String, String> result;
        if (index >= 0)
          {
            // parse parameter string into map
            String paramString = ccLink.substring(index + 1);
            paramString = paramString.replace("=", ":");
            paramString = paramString.replace("&", ";");
            result = ValueManager.decodeComplexValue(paramString);
          }
        else
          {
            result = new HashMap<String, String>();
          }
        return result;
      }

    private String parseProtocol(String ccLink)
      {
        int index = ccLink.indexOf("://");
        if (index < 0)
          return null;
        return ccLink.substring(0, index + 3);
      }

    private String parsePageBeanId(String ccLink)
      {
        int index1 = ccLink.indexOf("://");
        if (index1 < 0)
          return null;
        int index2 = ccLink.indexOf("?", index1);
        if (index2 < 0)
          return ccLink.substring(index1 + 3);
        return ccLink.substring(index1 + 3, index2);
      }

    // for listeners

    public static interface IListener
        extends
          Serializable
      {
      }

  }
