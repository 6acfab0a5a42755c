/*
 * Makes selected product list entries copyable as plain text, one line of root code and name per
 * product.
 */
package esign;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

/**
 * Data Transfer handler für Elemente aus der Produktliste,
 * liefert die Auswahl als Plain-Text.
 */
public final class ProductTransferHandler extends TransferHandler {
    @Override
    public final Transferable createTransferable(final JComponent t) {
        // Returning null for a component that is not a list, or for an empty selection, starts no
        // transfer.
        if (!(t instanceof JList)) {
            return null;
        }
        JList list = (JList) t;
        Object[] selectedValues = list.getSelectedValues();
        if (selectedValues == null || selectedValues.length == 0) {
            return null;
        }
        StringBuffer plainBuf = new StringBuffer();
        StringBuffer htmlBuf = new StringBuffer();
        htmlBuf.append("<html>\n<body>\n");
        htmlBuf.append("<ul>\n");
        for (int i = 0; i < selectedValues.length; i++) {
            ListProduct product = (ListProduct) selectedValues[i];
            // A null entry becomes an empty line, so line positions still match the selection.
            String line = product == null
                    ? ""
                    : product.getRoot().code
                    + " " + product.getName();
            plainBuf.append(line + '\n');
            htmlBuf.append("  <li>" + line + '\n');
        }
        // Removes the trailing newline; for example "A1 Foo\nB2 Bar\n" becomes "A1 Foo\nB2 Bar".
        plainBuf.deleteCharAt(plainBuf.length() - 1);
        htmlBuf.append("</ul>\n</body>\n</html>");
        return new StringSelection(plainBuf.toString());
    }

    @Override
    public final int getSourceActions(final JComponent c) {
        // Only copying is offered, so a drag never removes entries from the list.
        return COPY;
    }
}
