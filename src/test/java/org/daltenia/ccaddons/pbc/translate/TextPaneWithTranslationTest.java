package org.daltenia.ccaddons.pbc.translate;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccaddons.pbc.translate.util.TranslationService;
import org.daltenia.ccaddons.pbc.translate.util.TranslationServiceImplDeeplFreeTranslation;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding.ComponentNode;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TextPaneWithTranslationTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @AfterEach
    void dummyServiceAgain()
    {
        TranslationService.initialize(new org.daltenia.ccaddons.pbc.translate.util.TranslationServiceDummy());
    }

    static ComponentNode menuItem(TextPaneWithTranslation pane, String text)
    {
        for (ComponentNode n : pane.getDynMenuContent().getContentNodes())
            if (text.equals(n.getAttribute("text")))
                return n;
        throw new AssertionError(text);
    }

    @Test
    void languageMenuSwapsInATranslation()
    {
        TextPaneWithTranslation pane = (TextPaneWithTranslation) session.get("#{d.TextPaneWithTranslation}");
        pane.initializePageBean(Map.of("text", "Hello", "font", "size:14"), null);
        assertEquals("size:14", pane.getDynContent().getContentNodes().get(0).getAttributeValue("font"));
        assertEquals(Boolean.FALSE, menuItem(pane, "Original").getAttributeValue("enabled"));
        menuItem(pane, "Französisch").invokeAction(null);
        assertEquals("fr: Hello", session.get("#{d.TextPaneWithTranslation.text}"));
        assertEquals("Französisch", pane.getButtonText());
        assertEquals(Boolean.FALSE, menuItem(pane, "Französisch").getAttributeValue("enabled"));
        assertEquals(1, pane.getTrigger().getCount());
        menuItem(pane, "Original").invokeAction(null);
        assertEquals("Hello", pane.getText());
        assertNull(pane.getButtonText());
        // a new text drops the translation
        menuItem(pane, "Englisch").invokeAction(null);
        pane.initializePageBean(Map.of("text", "Bye"), null);
        assertEquals("Bye", pane.getText());
    }

    @Test
    void theWebServiceIsUsedOnlyWithAKeyAndIsCached()
    {
        TranslationServiceImplDeeplFreeTranslation service = new TranslationServiceImplDeeplFreeTranslation();
        TranslationService.initialize(service);
        String text = "Hallo " + java.util.UUID.randomUUID();
        assertThrows(Error.class, () -> service.translate(text, "en"));
        TranslationServiceImplDeeplFreeTranslation.initialize("key");
        assertEquals("en: " + text, service.translate(text, "en"));
        TranslationServiceImplDeeplFreeTranslation.initialize(null);
        assertEquals("en: " + text, service.translate(text, "en"), "the second call is served from the stream store");
        assertNull(service.translate(null, "en"));
    }
}
