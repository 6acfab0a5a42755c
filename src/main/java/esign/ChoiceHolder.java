package esign;

/**
 * A switch node: shows one of its choices (-1 shows none).
 */
public interface ChoiceHolder extends Choice {
	Choice[] getChoices();

	void setChoices(Choice[] choices);

	int getWhichChoice();

	void setWhichChoice(int choice);

	/**
	 * The children of a switch are its choices.
	 */
	default void setChildren(Choice[] children) {
		setChoices(children);
	}
}
