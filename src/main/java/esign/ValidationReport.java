package esign;

import java.util.ArrayList;
import java.util.List;

/**
 * The problems that a validation found, as readable messages.
 */
public final class ValidationReport {
    public final List messages = new ArrayList();

    public final void addError(String message) {
        messages.add(message);
    }

    public final boolean hasErrors() {
        return !messages.isEmpty();
    }
}
