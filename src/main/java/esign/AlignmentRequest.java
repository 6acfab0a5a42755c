package esign;

/**
 * A request to align parts to a reference rectangle. The alignment bits are
 * those of AlignedLayout: 1 top, 4 bottom, both middle; 8 left, 16 right,
 * both centre. An axis without bits stays as it is.
 */
public class AlignmentRequest extends ChangeBoundsRequest {

    public int alignment;
    public Rectangle2 alignmentRectangle;

    public AlignmentRequest(String type, int alignment, Rectangle2 alignmentRectangle) {
        super(type);
        this.alignment = alignment;
        this.alignmentRectangle = alignmentRectangle;
    }

    @Override
    public Rectangle2 getTransformedRectangle(Rectangle2 rect) {
        Rectangle2 r = rect.getCopy();
        Rectangle2 ref = alignmentRectangle;
        switch (alignment & 5) {
            case 1:
                r.y = ref.y;
                break;
            case 4:
                r.y = ref.y + ref.height - r.height;
                break;
            case 5:
                r.y = ref.y + (ref.height - r.height) / 2;
                break;
        }
        switch (alignment & 0x18) {
            case 8:
                r.x = ref.x;
                break;
            case 16:
                r.x = ref.x + ref.width - r.width;
                break;
            case 0x18:
                r.x = ref.x + (ref.width - r.width) / 2;
                break;
        }
        return r;
    }
}
