package esign;

import com.belretra.xml.Document;

/**
 * A group of shapes of the plan that is picked as a whole.
 */
public class ShapeGroup extends AttributeSet {

    public ShapeGroup(String tag, Document document) {
        super(tag, document);
    }

    /**
     * @return this group if one of its shapes is hit
     */
    @Override
    public AttributeSet hitTest(double x, double y) {
        return super.hitTest(x, y) != null ? this : null;
    }
}
