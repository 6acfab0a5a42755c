/*
 * Shows error dialogs about files over the client's main frame. Each one fills a localized message
 * pattern with the file name and, for import errors, the exception's message.
 */
package esign;

import com.belretra.generic_client.B3DClient;

import java.io.File;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/** error messages about files, shown over the main window */
public final class ErrorDialogs
{
    public static void showUnsupportedFile(File file)
    {
        show(MessageFormat.format(B3DClient.getString("ErrorDialogs.unsupportedFile"), file.getName()));
    }

    public static void showImportError(File file, Exception e)
    {
        // A missing exception or message gives an empty cause, so the pattern never shows the text
        // null.
        String cause = e == null || e.getMessage() == null ? "" : e.getMessage();
        show(MessageFormat.format(B3DClient.getString("ErrorDialogs.importError"), file.getName(), cause));
    }

    public static void show(String message)
    {
        JOptionPane.showMessageDialog(B3DClient.client.frame, message,
                B3DClient.getString("ERROR"), JOptionPane.ERROR_MESSAGE);
    }
}
