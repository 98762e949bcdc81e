// Stand-in for the framework's default listener of the dialog message bus.
package org.daltenia.jsfserver.messages;

public class DefaultDialogMessageBusListener implements DialogMessageBus.IListener
{
    public boolean checkIfMessageIsRelevant(Object message)
    {
        return false;
    }

    public void reactOnMessage(Object message)
    {
    }
}
