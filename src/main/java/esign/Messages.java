package esign;

import com.belretra.util.ApplicationConfig;

/** texts of the history actions; {0} is the description of the change */
public final class Messages
{
    public static String redoText = ApplicationConfig.getLocalizedString("Messages.redoText");
    public static String redoToolTip = ApplicationConfig.getLocalizedString("Messages.redoToolTip");
}
