package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Base quote action of the quote creator.
 * 
 */
public class QuoteActionListener implements ActionListener {
    /**
     * The quote creator object.
     */
    public final QuoteCreator creator;

    /**
     * Creates a new quote action for the given quote creator.
     */
    public QuoteActionListener(final QuoteCreator creator) {
        this.creator = creator;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(final ActionEvent event) {
        // Stops before reading the creator when customer or project is missing. The user gets a
        // message instead.
        if (!validateConfiguration())
            return;

        // read out all data
        final Quote config = creator.buildQuote();

        // can we quote this project?
        if (!canSave(config))
            return;

        // Quote fields are set only after canSave passes, so a refused save leaves the previous
        // quote unchanged.
        creator.quote.configuration = config;
        creator.quote.label = creator.label;

        // When the scale box is not ticked, quote.scale keeps its previous value.
        if (creator.scaleBox.isSelected()) {
            final ScaleItem entry = (ScaleItem) creator.scaleCombo
                .getSelectedItem();
            int scale = entry.scale;

            // get default scale
            if (scale == -1)
                scale = QuoteCreator.defaultScale(creator);

            creator.quote.scale = scale;
        }

        // This runs after the quote is filled, so a refusal leaves the updated quote in place but
        // saves nothing.
        if (!canExport(config))
            return;

        creator.saver.save(
            creator.quote,
            creator.scaleBox.isSelected(),
            creator.saveBox.isSelected(),
            creator.pdfBox.isSelected());
    }

    /**
     * Performs additional checks, that can the quote action operate.
     */
    public boolean canExport(final Quote config) {
        // Hooks for subclasses. The base class accepts every quote.
        return true;
    }

    /**
     * Performs additional checks, that can the quote action operate.
     */
    public boolean canSave(final Quote config) {
        return true;
    }

    /**
     * Checks if the quote creator is in a valid state and shows a message otherwise.
     */
    public final boolean validateConfiguration() {
        if ((creator.customer != null) && (creator.project != null))
            // ok
            return true;

        // error
        JOptionPane.showMessageDialog(
            creator.saver.parent,
            QuoteCreator.getString("QuoteCreator.BaseQuoteAction.error"),
            QuoteCreator.getString("MESSAGE"),
            JOptionPane.INFORMATION_MESSAGE);
        return false;
    }
}
