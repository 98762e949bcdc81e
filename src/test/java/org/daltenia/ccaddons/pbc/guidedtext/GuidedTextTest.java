package org.daltenia.ccaddons.pbc.guidedtext;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextService;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextType;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextTypes;
import org.daltenia.ccaddons.pbc.guidedtext.util.GuidedTextUtils;
import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.junit.jupiter.api.Test;

class GuidedTextTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);

    @Test
    void startPageChecksTheParameters()
    {
        List<String> continued = new ArrayList<String>();
        GuidedTextEditorStart start = (GuidedTextEditorStart) session.get("#{d.GuidedTextEditorStart}");
        start.prepare((type, values) -> continued.add(type.getId() + " " + values));
        session.invoke("#{d.GuidedTextEditorStart.onContinueAction}");
        assertEquals(List.of("ERROR: Please select a text type."), session.getMessages());
        assertEquals("article", session.get("#{d.GuidedTextEditorStart.textTypeInfos[1].gtt.id}"));
        session.invoke("#{d.GuidedTextEditorStart.textTypeInfos[1].onSelectAction}");
        assertEquals(true, session.get("#{d.GuidedTextEditorStart.availableContinue}"));
        session.invoke("#{d.GuidedTextEditorStart.onContinueAction}");
        assertEquals("ERROR: Please define all parameter values.", session.getMessages().get(1));
        assertEquals(List.of(), continued);
        session.set("#{d.GuidedTextEditorStart.parameterInfos[0].value}", "Java");
        session.invoke("#{d.GuidedTextEditorStart.onContinueAction}");
        assertEquals(List.of("article {topic=Java}"), continued);
    }

    @Test
    void textTypesFromXMLAndStartPrompt()
    {
        GuidedTextTypes types = GuidedTextTypes.fromXML("<textTypes><textType id='a' startPrompt='Write about ${topic} for ${who}'><startParam id='topic'/></textType><command id='c' prompt='q'/></textTypes>");
        assertEquals(1, types.getTextTypes().size());
        assertEquals(1, types.getTextTypes().get(0).getStartParams().size());
        assertEquals("q", types.getCommands().get(0).getPrompt());
        GuidedTextType type = types.getTextTypes().get(0);
        assertEquals("Write about Java for ${who}", GuidedTextUtils.instance().createStartPrompt(type, Map.of("topic", "Java")));
        // the service reads the shipped types
        assertEquals("letter", GuidedTextService.instance().getGuidedTextTypes().getTextTypes().get(0).getId());
    }
}
