/*
 * Holds the settings needed to rebuild a user's pivot view and converts them to and from XML with
 * JAXB. exportToXML marshals an instance into an indented UTF-8 XML string, including its key,
 * figure, filter and filter-info lists and the optional aggregated item list settings.
 * importFromXML parses such a string back into a new instance. JAXB reaches the data through the
 * public getter/setter pairs, so renaming one means updating the matching name in the @XmlType
 * propOrder, or creating the JAXBContext fails. Both methods log any failure and rethrow it
 * wrapped in an Error rather than returning null.
 */
package org.daltenia.ccaddons.pivot;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.daltenia.ccaddons.pivot.ui.PivotPageBean;
import org.daltenia.util.log.CLog;

/**
 * Contains the necessary data for re-creating a pivot configuration for a user.
 */
@XmlRootElement
@XmlType(propOrder =
{"showTopTotalsLeft", "showTopTotalsTop", "pivotTreeMode", "defaultCellWidth",
    "condensedTreeModColumnWidths", "keyAttributesLeft", "keyAttributesTop",
    "figures", "filters", "filterInfos", "highlightHorizontal", "highlightVertical",
    "aggItemListConfiguration"})
public class PivotConfiguration
{

    // Only the root class is listed. JAXB finds the nested list element types and
    // PivotConfigurationAIL itself through the property types.
    static Class[] JAXB_CLASSES =
        {PivotConfiguration.class};

    /**
     * The method for exporting the current configuration as XML
     */
    public static String exportToXML(PivotConfiguration pc)
    {
        try
        {
            // A new JAXBContext is built on every call, and nothing is cached between exports.
            JAXBContext jbContext = JAXBContext.newInstance(JAXB_CLASSES);
            Marshaller m = jbContext.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            // This sets the encoding named in the XML declaration. Because the output goes to a
            // StringWriter, the result is a Java String, not bytes.
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            Writer writer = new StringWriter();
            m.marshal(pc, writer);
            String xml = writer.toString();
            return xml;
        }
        catch (Throwable t)
        {
            // Every failure, whether a JAXB exception or a runtime error, is logged and rethrown
            // as an unchecked Error. Callers therefore never see a checked exception or a null
            // result.
            CLog.L.log(CLog.LL_ERR, "", t);
            throw new Error(t);
        }
    }

    /**
     * The service method for importing the current configuration from XML
     */
    public static PivotConfiguration importFromXML(String xml)
    {
        try
        {
            // A null xml makes the StringReader constructor throw NullPointerException, which the
            // catch below turns into an Error.
            Reader r = new StringReader(xml);
            JAXBContext jbContext = JAXBContext.newInstance(JAXB_CLASSES);
            Unmarshaller um = jbContext.createUnmarshaller();
            // no DTDs or external entities
            XMLInputFactory xif = XMLInputFactory.newFactory();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            // The two settings above take effect only because unmarshalling reads from this StAX
            // reader. Handing r straight to the Unmarshaller would parse with a different parser
            // and bypass them.
            XMLStreamReader xsr = xif.createXMLStreamReader(r);
            // The context knows only PivotConfiguration, so XML with any other root element fails
            // here and surfaces as an Error. Elements missing from the XML leave the field
            // defaults below in place.
            PivotConfiguration result = (PivotConfiguration) um.unmarshal(xsr);
            return result;
        }
        catch (Throwable t)
        {
            CLog.L.log(CLog.LL_ERR, "", t);
            throw new Error(t);
        }
    }

    // The field initializers serve as defaults for a new object and for any element absent from
    // imported XML, because JAXB calls setters only for the elements it finds.
    boolean m_showTopTotalsLeft = true;

    boolean m_showTopTotalsTop = true;

    boolean m_highlightHorizontal = true;

    boolean m_highlightVertical = true;

    // Defaults to PivotPageBean.PIVOTMODE_FULLTREE. The value is stored as a plain int and is not
    // checked against the mode constants.
    int m_pivotTreeMode = PivotPageBean.PIVOTMODE_FULLTREE;

    // Stays -1 until set, and no other value is assigned in this class.
    int m_defaultCellWidth = -1;

    // Kept as one opaque String, which this class neither parses nor checks.
    String m_condensedTreeModColumnWidths = null;

    // The list getters return these live ArrayLists, so adding to a returned list changes the
    // configuration and what exportToXML writes.
    List<PivotConfigurationKey> m_keyAttributesLeft = new ArrayList<PivotConfigurationKey>();

    List<PivotConfigurationKey> m_keyAttributesTop = new ArrayList<PivotConfigurationKey>();

    List<PivotConfigurationFigure> m_figures = new ArrayList<PivotConfigurationFigure>();

    List<PivotConfigurationFilter> m_filters = new ArrayList<PivotConfigurationFilter>();

    List<PivotConfigurationFilterInfo> m_filterInfos = new ArrayList<PivotConfigurationFilterInfo>();

    // Has no initializer, so it stays null unless set or present as a nested element in the
    // imported XML.
    PivotConfigurationAIL m_aggItemListConfiguration;

    public String getCondensedTreeModColumnWidths()
    {
        return m_condensedTreeModColumnWidths;
    }

    public void setCondensedTreeModColumnWidths(String condensedTreeModColumnWidths)
    {
        m_condensedTreeModColumnWidths = condensedTreeModColumnWidths;
    }

    public int getDefaultCellWidth()
    {
        return m_defaultCellWidth;
    }

    public void setDefaultCellWidth(int defaultCellWidth)
    {
        m_defaultCellWidth = defaultCellWidth;
    }

    public boolean getHighlightHorizontal()
    {
        return m_highlightHorizontal;
    }

    public void setHighlightHorizontal(boolean highlightHorizontal)
    {
        m_highlightHorizontal = highlightHorizontal;
    }

    public boolean getHighlightVertical()
    {
        return m_highlightVertical;
    }

    public void setHighlightVertical(boolean highlightVertical)
    {
        m_highlightVertical = highlightVertical;
    }

    public boolean getShowTopTotalsLeft()
    {
        return m_showTopTotalsLeft;
    }

    public void setShowTopTotalsLeft(boolean value)
    {
        m_showTopTotalsLeft = value;
    }

    public boolean getShowTopTotalsTop()
    {
        return m_showTopTotalsTop;
    }

    public void setShowTopTotalsTop(boolean value)
    {
        m_showTopTotalsTop = value;
    }

    public List<PivotConfigurationKey> getKeyAttributesLeft()
    {
        return m_keyAttributesLeft;
    }

    public void setKeyAttributesLeft(List<PivotConfigurationKey> keyAttributesLeft)
    {
        m_keyAttributesLeft = keyAttributesLeft;
    }

    public List<PivotConfigurationKey> getKeyAttributesTop()
    {
        return m_keyAttributesTop;
    }

    public void setKeyAttributesTop(List<PivotConfigurationKey> keyAttributesTop)
    {
        m_keyAttributesTop = keyAttributesTop;
    }

    public List<PivotConfigurationFigure> getFigures()
    {
        return m_figures;
    }

    public void setFigures(List<PivotConfigurationFigure> figures)
    {
        m_figures = figures;
    }

    public List<PivotConfigurationFilter> getFilters()
    {
        return m_filters;
    }

    public void setFilters(List<PivotConfigurationFilter> filters)
    {
        m_filters = filters;
    }

    public List<PivotConfigurationFilterInfo> getFilterInfos()
    {
        return m_filterInfos;
    }

    public void setFilterInfos(List<PivotConfigurationFilterInfo> filterInfos)
    {
        m_filterInfos = filterInfos;
    }

    public PivotConfigurationAIL getAggItemListConfiguration()
    {
        return m_aggItemListConfiguration;
    }

    public void setAggItemListConfiguration(
        PivotConfigurationAIL itemListConfiguration)
    {
        m_aggItemListConfiguration = itemListConfiguration;
    }

    public int getPivotTreeMode()
    {
        return m_pivotTreeMode;
    }

    public void setPivotTreeMode(int pivotTreeMode)
    {
        m_pivotTreeMode = pivotTreeMode;
    }

}
