package org.daltenia.ccaddons.pbc.usagevariants;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.ccee.usagevariants.UsageVariantManager;
import org.daltenia.jsfserver.defaultscreens.BasePopup;
import org.daltenia.jsfserver.defaultscreens.YESNOPopup;
import org.daltenia.jsfserver.headless.HeadlessSession;
import org.daltenia.util.extractapply.IExtractApply;
import org.junit.jupiter.api.Test;

class UsageVariantTest
{
    HeadlessSession session = new HeadlessSession(Dispatcher.class);
    List<String> calls = new ArrayList<String>();
    String[] state = { "s0" };

    UsageVariantManager manager(String group)
    {
        UsageVariantManager uvm = new UsageVariantManager("TEST", group, new IExtractApply()
        {
            public String extractData()
            {
                return state[0];
            }

            public void applyData(String data)
            {
                state[0] = data;
                calls.add("apply " + data);
            }

            public void resetToDefault()
            {
                calls.add("reset");
            }
        });
        for (String v : new String[] { "V1", "V2" })
        {
            state[0] = "data " + v;
            uvm.setCurrentVariantId(v);
            uvm.saveCurrentVariant();
        }
        return uvm;
    }

    CCUsageVariant.IListener recorder()
    {
        return new CCUsageVariant.DefaultListener()
        {
            public void reactOnClose()
            {
                calls.add("close");
            }

            public void reactOnVariantApplied(String id)
            {
                calls.add("applied " + id);
            }
        };
    }

    @Test
    void managerAppliesTheSelectedVariant()
    {
        CCUsageVariant ui = (CCUsageVariant) session.get("#{d.CCUsageVariant}");
        ui.prepare(manager("select"), recorder());
        assertEquals(2, ui.getGrid().getItems().size());
        session.invoke("#{d.CCUsageVariant.onSelectVariantAction}"); // no row selected: nothing happens
        assertEquals(List.of(), calls);
        ui.getGrid().selectItem(0);
        session.invoke("#{d.CCUsageVariant.onSelectVariantAction}");
        assertEquals("V1", ui.getCurrentVariantId());
        assertEquals(List.of("apply data V1", "applied V1", "close"), calls);
    }

    @Test
    void variantsAreSavedMarkedAndRemoved()
    {
        UsageVariantManager uvm = manager("save");
        CCUsageVariant ui = (CCUsageVariant) session.get("#{d.CCUsageVariant}");
        ui.prepare(uvm, recorder());
        // saving needs an id
        ui.setCurrentVariantId("");
        ui.onSaveAction(null);
        assertEquals("ERROR: Please define a variant id before saving.", session.getMessages().get(0));
        ui.setCurrentVariantId("V3");
        ui.onSaveAction(null);
        assertEquals(3, ui.getGrid().getItems().size());
        assertEquals(3, ui.getVariantIdVVS().size());
        // default and public toggle
        CCUsageVariant.GridItem v3 = ui.getGrid().getItems().get(2);
        v3.onDefaultAction(null);
        assertEquals("V3", uvm.getDefaultVariantId());
        v3.onDefaultAction(null);
        assertNull(uvm.getDefaultVariantId());
        v3.onPublicAction(null);
        assertTrue(v3.getPublic());
        // removing asks first
        ui.getGrid().selectItem(v3);
        assertTrue(ui.getAvailableRemove());
        ui.onRemoveAction(null);
        YESNOPopup yesNo = (YESNOPopup) session.getPopups().get(0);
        assertEquals("Remove the selected variant?", yesNo.getText());
        yesNo.onYesAction(null);
        assertEquals(2, ui.getGrid().getItems().size());
        assertFalse(uvm.getAllPublicVariantIds().contains("V3"));
        // back to the default state
        ui.onDefaultAction(null);
        assertTrue(calls.contains("reset"));
    }

    @Test
    void buttonOpensTheManagerInAPopup()
    {
        CCUsageVariantButton button = (CCUsageVariantButton) session.get("#{d.CCUsageVariantButton}");
        List<String> events = new ArrayList<String>();
        button.prepare(manager("button"), new CCUsageVariantButton.DefaultListener()
        {
            public void reactOnDialogOpened()
            {
                events.add("opened");
            }

            public void reactOnDialogClosed()
            {
                events.add("closed");
            }
        });
        assertEquals("Variants", session.get("#{d.CCUsageVariantButton.buttonText}"));
        button.setButtonText("  ");
        assertNull(button.getButtonText());
        session.invoke("#{d.CCUsageVariantButton.onOpenPopupAction}");
        BasePopup p = (BasePopup) session.getPopups().get(0);
        assertEquals(Boolean.TRUE, p.getFlag("undecorated"));
        assertEquals(List.of("opened"), events);
        CCUsageVariant ui = (CCUsageVariant) p.getContent();
        ui.getGrid().selectItem(1);
        ui.onSelectVariantAction(null);
        assertEquals(List.of("opened", "closed"), events);
        assertEquals("data V2", state[0]);
        assertTrue(session.getPopups().isEmpty());
    }
}
