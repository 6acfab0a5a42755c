package esign;

/**
 * A child listener that ignores what it is not given code for; subclasses
 * override the notifications they need.
 */
public abstract class ChClosure implements ChildListener {

    @Override
    public void childAdded(DiagramPart child) {
    }
}
