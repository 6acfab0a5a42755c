/*
 * Collects the messages of a validation in order and joins them into one text.
 */
package esign;

import java.util.ArrayList;

/**
 * Sammelt die Meldungen einer Pruefung.
 */
public class ValidationMessages
{
    private final ArrayList messages = new ArrayList();

    public final void add(String message)
    {
        messages.add(message);
    }

    public final int size()
    {
        return messages.size();
    }

    /** alle Meldungen, eine je Zeile */
    public final String getText()
    {
        StringBuffer text = new StringBuffer();
        // Each message is preceded by a line break, so the text begins with "\n" when there are
        // messages and is empty when there are none.
        for (int i = 0; i < messages.size(); i++)
            text.append('\n').append(messages.get(i));
        return text.toString();
    }
}
