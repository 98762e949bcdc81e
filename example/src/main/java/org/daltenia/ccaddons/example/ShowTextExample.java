package org.daltenia.ccaddons.example;

import org.daltenia.ccaddons.pbc.palayout.view.managedbeans.Dispatcher;
import org.daltenia.jsfserver.headless.HeadlessSession;

/**
 * Opens a headless session of the stand-in host with the project's Dispatcher as root bean "d",
 * uses the filtered text viewer as a page binds it and prints what the page would show.
 */
public class ShowTextExample
{
    public static void main(String[] args)
    {
        HeadlessSession session = new HeadlessSession(Dispatcher.class);
        session.set("#{d.CCShowText.text}", "apple pie\nbanana split\napple crumble\ncherry tart");
        // The first argument, if any, replaces the default filter "apple".
        session.set("#{d.CCShowText.filter}", args.length > 0 ? args[0] : "apple");
        // Invoked under the name the page binds, as spelled there.
        session.invoke("#{d.CCShowText.onFitlerAction}");
        System.out.println("Filter: " + session.get("#{d.CCShowText.filter}"));
        // Non-breaking spaces in the shown text become plain spaces for the console.
        System.out.println(((String) session.get("#{d.CCShowText.text}")).replace('\u00A0', ' '));
    }
}
