/*
 * Answers the editor's structural and labelling questions from one parsed metadata object. The
 * constructor indexes the metadata in init: tags by name, a reverse map from each child tag to its
 * possible parents, attribute infos by name, and translations keyed as language plus id. Every
 * query method reads only these maps and the tag objects. The tag queries return lists sorted by
 * tag name, and the permission checks are built on them. The label lookups fall back from
 * translation to metadata title or description to the raw name. Static helpers convert between XML
 * and metadata with JAXBManager and load bundled sample resources from the classpath.
 */
package org.daltenia.ccaddons.pbc.simplexml.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.daltenia.ccee.simplexml.SimpleXMLElement;
import org.daltenia.ccee.simplexml.SimpleXMLParser;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.file.ClassloaderReader;
import org.daltenia.util.valuemgmt.JAXBManager;
import org.daltenia.util.valuemgmt.ValueManager;

public class SXMLLogic {
    //************************************************************************
    // Members
    //************************************************************************

    SXMLMetaData m_metaData;

    /**
     * Filled once by init; for a repeated tag name the later definition wins.
     */
    Map<String, SXMLMetaDataTag> m_tagReference = new HashMap<>();

    /**
     * Child tag name to the names of all tags that list it as a child; being a set, repeated
     * declarations count once.
     */
    Map<String, Set<String>> m_parentTags = new HashMap<String, Set<String>>();

    Map<String, SXMLMetaDataAttributeInfo> m_attributeInfosMap = new HashMap<String, SXMLMetaDataAttributeInfo>();

    /**
     * Keys have the form language + "/" + translation id, for example "de/tag/text/field".
     */
    Map<String, String> m_translations = new HashMap<String, String>();

    //************************************************************************
    // Construction
    //************************************************************************

    public SXMLLogic(SXMLMetaData metaData) {
        // Null is rejected with an Error rather than an exception, before init would dereference
        // it.
        if (metaData == null)
            throw new Error("metaData must not be passed as null");
        m_metaData = metaData;
        init();
    }

    //************************************************************************
    // Static helper stuff
    //************************************************************************

    public static SXMLMetaData parseMetaData(String xml) {
        // Null XML gives null metadata, which the constructor in turn rejects.
        if (xml == null)
            return null;
        return (SXMLMetaData) JAXBManager.unmarshal(xml, SXMLMetaData.class);
    }

    public static String createXMLFromMetaData(SXMLMetaData md) {
        if (md == null)
            return null;
        return JAXBManager.marshal(md);
    }

    public static SXMLMetaData createTestMetaData() {
        String xml = new ClassloaderReader(true)
                .readUTF8File("/org/daltenia/ccaddons/pbc/simplexml/logic/testmetadata.xml", true);
        return parseMetaData(xml);
    }

    /**
     * Reads the same sample resource as createTestXML but returns it parsed.
     */
    public static SimpleXMLElement createTestSXML() {
        String xml = new ClassloaderReader(true)
                .readUTF8File("/org/daltenia/ccaddons/pbc/simplexml/logic/samplexml.xml", true);
        return SimpleXMLParser.parseXML(xml);
    }

    public static String createTestXML() {
        String xml = new ClassloaderReader(true)
                .readUTF8File("/org/daltenia/ccaddons/pbc/simplexml/logic/samplexml.xml", true);
        return xml;
    }

    //************************************************************************
    // API
    //************************************************************************

    public SXMLMetaDataTag getMetaDataTag(String tagName) {
        return m_tagReference.get(tagName);
    }

    /**
     * List of attributes in proper sequence to be used for description of an assigned element
     * 
     * @param tagName
     * @return
     */
    public List<SXMLMetaDataAttribute> getTextAttributes(String tagName) {
        SXMLMetaDataTag mdt = getMetaDataTag(tagName);
        if (mdt == null)
            throw new Error("Could not find meta data for tag: " + tagName);
        // A copy, so sorting and removing never change the tag's own attribute list.
        List<SXMLMetaDataAttribute> atts = new ArrayList<>(mdt.getAttributes());
        Collections.sort(atts, new Comparator<SXMLMetaDataAttribute>() {
            @Override
            public int compare(SXMLMetaDataAttribute o1, SXMLMetaDataAttribute o2) {
                return o1.getTextIndex() - o2.getTextIndex();
            }
        });
        // The loop runs backwards so removals don't shift entries not yet visited. Example:
        // indexes 2, -1, 0 sort to -1, 0, 2 and leave 0, 2, since a negative index means the
        // attribute takes no part in the text.
        for (int i = atts.size() - 1; i >= 0; i--) {
            if (atts.get(i).getTextIndex() < 0)
                atts.remove(i);
        }
        return atts;
    }

    /**
     * Text to be used for XML element description
     * 
     * @param element
     * @return
     */
    public String getTextForXMLElement(SimpleXMLElement element) {
        // Throws an Error when the element's name has no tag metadata.
        List<SXMLMetaDataAttribute> atts = getTextAttributes(element.getName());

        // assuming that elements here are only valid ones - that is required due to the fact that otherwise
        // only the elemenName should be used for the text
        StringBuffer sb = new StringBuffer();
        // Values are joined in textIndex order, and attributes the element lacks are skipped
        // without leaving an empty slot.
        for (SXMLMetaDataAttribute att : atts) {
            String value = element.getValue(att.getAttributeName());
            if (value != null) {
                if (sb.length() != 0)
                    sb.append("/");
                sb.append(value);
            }
        }
        // The tag label is localized with the language of the current session locale. Example:
        // title "Field", id="a", type="int" give "Field - a/int"; with no values the result is
        // just "Field".
        String elementName = getTextForTag(element.getName(), HttpSessionAccess.getCurrentLocale().getLanguage());
        if (sb.length() > 0) {
            return elementName + " - " + sb.toString();
        } else {
            return elementName;
        }
    }

    /**
     * retrieve the "top-tags" - the ones that are at the top of the overall tree-hierarchy, sorted by tag name.
     * 
     * @return
     */
    public List<SXMLMetaDataTag> getTopTags() {
        List<SXMLMetaDataTag> result = new ArrayList<SXMLMetaDataTag>();
        for (SXMLMetaDataTag tag : m_metaData.getTags()) {
            // Tags come straight from the metadata list, so each tag flagged as top is included,
            // once per definition.
            if (tag.getIsTop())
                result.add(tag);
        }
        sortListOfTags(result);
        return result;
    }

    /**
     * Retrieve list of potential tags that can be the child of a given tag
     * 
     * @param tagName
     * @return
     */
    public List<SXMLMetaDataTag> getChildTags(String tagName) {
        if (tagName == null)
            throw new Error("tagName passed as null");
        List<SXMLMetaDataTag> result = new ArrayList<SXMLMetaDataTag>();
        SXMLMetaDataTag tag = m_tagReference.get(tagName);
        if (tag == null)
            throw new Error("tag with tagName does not exist: " + tagName);
        // Child names without a tag definition are skipped silently, while a null or unknown
        // tagName raises an Error.
        for (SXMLMetaDataChildTag childTag : tag.getChildren()) {
            SXMLMetaDataTag child = getMetaDataTag(childTag.getTagName());
            if (child != null)
                result.add(child);
        }
        sortListOfTags(result);
        return result;
    }

    /**
     * Retrieve list of a priori possible parent tags, sorted by tag name
     * 
     * @param tagName
     * @return
     */
    public List<SXMLMetaDataTag> getParentTags(String tagName) {
        if (tagName == null)
            throw new Error("tagName passed as null");
        List<SXMLMetaDataTag> result = new ArrayList<SXMLMetaDataTag>();
        Set<String> parentTagNames = m_parentTags.get(tagName);
        // A tag that no other tag lists as a child has no entry, and this gives an empty list, not
        // an error.
        if (parentTagNames != null) {
            for (String parentTagName : parentTagNames) {
                SXMLMetaDataTag tag = getMetaDataTag(parentTagName);
                if (tag != null)
                    result.add(tag);
            }
        }
        sortListOfTags(result);
        return result;
    }

    /**
     * check if a node with tagName newNodeTagName is allowed to be added to the parent with tagName
     * existingNodeParentTagName.
     * 
     * If existingNodeParentTagName is null, then we assume to have a top-level definition.
     * 
     * @param existingNodeParentTagName
     * @param newNodeTagName
     * @return
     */
    public boolean checkIfAllowedAsSideTag(String existingNodeParentTagName, String newNodeTagName) {
        // With a parent, this is the same membership test as checkIfAllowedAsChildTag; an unknown
        // parent name raises an Error inside getChildTags.
        if (existingNodeParentTagName != null) {
            List<SXMLMetaDataTag> childTags = getChildTags(existingNodeParentTagName);
            for (SXMLMetaDataTag childTag : childTags) {
                if (ValueManager.checkIfStringsAreEqual(newNodeTagName, childTag.getTagName()))
                    return true;
            }
            return false;
        } else {
            // newNodeTagName must be a known tag here, since the lookup result is dereferenced
            // directly.
            SXMLMetaDataTag tag = getMetaDataTag(newNodeTagName);
            if (tag.getIsTop())
                return true;
            return false;
        }
    }

    /**
     * check if a node with tagName newNodeTagName is allowed to be added as child to the node with tagName
     * existingNodeTagName.
     * 
     * @param existingNodeTagName
     * @param newNodeTagName
     * @return
     */
    public boolean checkIfAllowedAsChildTag(String existingNodeTagName, String newNodeTagName) {
        List<SXMLMetaDataTag> childTags = getChildTags(existingNodeTagName);
        for (SXMLMetaDataTag childTag : childTags) {
            if (ValueManager.checkIfStringsAreEqual(newNodeTagName, childTag.getTagName()))
                return true;
        }
        return false;
    }

    /**
     * Attribute infos are looked up by attribute name only; tagName is not used.
     * 
     * @param tagName
     * @param attributeName
     * @return
     */
    public SXMLMetaDataAttributeInfo getAttributeInfo(String tagName, String attributeName) {
        // Null when no info of that name was indexed, which includes infos declared without a
        // name.
        return m_attributeInfosMap.get(attributeName);
    }

    public SXMLMetaDataAttribute getAttributeMetaData(String tagName, String attributeName) {
        SXMLMetaDataTag mdt = m_tagReference.get(tagName);
        if (mdt == null)
            return null;
        // Linear scan that returns the first attribute whose name matches; null when the tag or
        // the attribute is unknown.
        for (SXMLMetaDataAttribute att : mdt.getAttributes()) {
            if (ValueManager.checkIfStringsAreEqual(att.getAttributeName(), attributeName)) {
                return att;
            }
        }
        return null;
    }

    //************************************************************************
    // API to retrieve labels that might be translated
    //************************************************************************
    public String getTextForTag(String tagName, String language) {
        // Example: a translation with language "de" and id "tag/text/field" was stored as
        // "de/tag/text/field" and is found here. Otherwise the tag's title is used, and otherwise
        // the tag name.
        String id = language + "/tag/text/" + tagName;
        String result = m_translations.get(id);
        if (!ValueManager.isEmpty(result))
            return result;
        SXMLMetaDataTag m = getMetaDataTag(tagName);
        if (m != null && !ValueManager.isEmpty(m.getTitle()))
            return m.getTitle();
        return tagName;
    }

    public String getDescriptionForTag(String tagName, String language) {
        String id = language + "/tag/description/" + tagName;
        String result = m_translations.get(id);
        if (!ValueManager.isEmpty(result))
            return result;
        SXMLMetaDataTag m = getMetaDataTag(tagName);
        if (m != null && !ValueManager.isEmpty(m.getDescription()))
            return m.getDescription().trim();
        return getTextForTag(tagName, language);
    }

    public String getTextForAttribute(String tagName, String attributeName, String language) {
        // Order of lookup: a translation for this tag and attribute, then one for the attribute
        // alone, then the tag's attribute title, then the attribute info title, then the bare
        // attribute name.
        String id = language + "/attribute/text/" + tagName + "/" + attributeName;
        String result = m_translations.get(id);
        if (!ValueManager.isEmpty(result))
            return result;
        String idAttributeOnly = language + "/attribute/text/" + attributeName;
        String resultAttributeOnly = m_translations.get(idAttributeOnly);
        if (!ValueManager.isEmpty(resultAttributeOnly))
            return resultAttributeOnly;

        SXMLMetaDataAttribute m = getAttributeMetaData(tagName, attributeName);
        if (m != null && !ValueManager.isEmpty(m.getTitle()))
            return m.getTitle();
        SXMLMetaDataAttributeInfo attributeInfo = getAttributeInfo(tagName, attributeName);
        if (attributeInfo != null && !ValueManager.isEmpty(attributeInfo.getTitle()))
            return attributeInfo.getTitle();
        return attributeName;
    }

    public String getDescriptionForAttribute(String tagName, String attributeName, String language) {
        // Only an attribute-level key is tried here, with no tag-specific form. The next fallback
        // is the attribute info's description, not the tag attribute's, and after that
        // getTextForAttribute.
        String id = language + "/attribute/description/" + attributeName;
        String result = m_translations.get(id);
        if (!ValueManager.isEmpty(result))
            return result;
        SXMLMetaDataAttributeInfo m = getAttributeInfo(tagName, attributeName);
        if (m != null && !ValueManager.isEmpty(m.getDescription()))
            return m.getDescription().trim();
        return getTextForAttribute(tagName, attributeName, language);
    }

    //************************************************************************
    // helper stuff
    //************************************************************************
    private void init() {
        for (SXMLMetaDataTag tag : m_metaData.getTags()) {
            // A tag without a name stops construction with an Error, since every map is keyed by
            // names.
            if (tag.getTagName() == null)
                throw new Error("Tag does not contain tagName - meta data is not correct");
            m_tagReference.put(tag.getTagName(), tag);
            for (SXMLMetaDataChildTag childTag : tag.getChildren()) {
                if (childTag.getTagName() == null)
                    throw new Error("Invalid child tag definition: " + tag.getTagName());
                Set<String> parentTagNames = m_parentTags.get(childTag.getTagName());
                if (parentTagNames == null) {
                    parentTagNames = new HashSet<String>();
                    m_parentTags.put(childTag.getTagName(), parentTagNames);
                }
                // Registers this tag as a possible parent of each child it declares.
                parentTagNames.add(tag.getTagName());
            }
        }
        for (SXMLMetaDataAttributeInfo ai : m_metaData.getAttributeInfos()) {
            // Infos without a name are skipped; a repeated name keeps the later info.
            if (ai.getName() != null)
                m_attributeInfosMap.put(ai.getName(), ai);
        }
        for (SXMLTranslation tl : m_metaData.getTranslations()) {
            // Entries missing an id, a language or a text are skipped rather than stored with an
            // empty part.
            if (ValueManager.isEmpty(tl.getId()) || ValueManager.isEmpty(tl.getLanguage())
                    || ValueManager.isEmpty(tl.getText()))
                continue;
            m_translations.put(tl.getLanguage() + "/" + tl.getId(), tl.getText());
        }

    }

    private void sortListOfTags(List<SXMLMetaDataTag> result) {
        Collections.sort(result, new Comparator<SXMLMetaDataTag>() {
            @Override
            public int compare(SXMLMetaDataTag o1, SXMLMetaDataTag o2) {
                // Natural String order, which is case sensitive, so uppercase names sort before
                // lowercase ones.
                return o1.getTagName().compareTo(o2.getTagName());
            }
        });
    }

    //************************************************************************
    // single test method
    //************************************************************************
    public static void main(String[] args) {

    }
}
