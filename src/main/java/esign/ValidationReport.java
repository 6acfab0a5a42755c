package esign;

/**
 * The problems that a validation found, as readable messages.
 */
public final class ValidationReport extends ValidationMessages {
    public final void addError(String message) {
        add(message);
    }

    public final boolean hasErrors() {
        return size() > 0;
    }
}
