/*
 * Places a single element inside the container's bounds at its preferred size, using fractional
 * horizontal and vertical alignment factors. Each factor is 0.0 for left or top, 0.5 for centre,
 * and 1.0 for right or bottom.
 */
package esign;

/**
 * <p>Layout manager capable of aligning an Element inside its
 * container.</p>
 */
public class AlignedLayout implements Layoutable
{
    private double horizontalAlign;
    private double verticalAlign;
    
    public Element container;
    
    public AlignedLayout()
    {
        horizontalAlign = 0.0;
        verticalAlign = 0.0;
    }
    
    public AlignedLayout(Element container, int alignment)
    {
        this.container = container;
        // bits 1 and 4 select vertical alignment
        switch (alignment & 5)
        {
            case 1:
                this.verticalAlign = 0.0;
                break;
            case 4:
                this.verticalAlign = 1.0;
                break;
            default:
                this.verticalAlign = 0.5;
        }
    
        // bits 8 and 16 select horizontal alignment
        switch (alignment & 0x18)
        {
            case 8:
                this.horizontalAlign = 0.0;
                break;
            case 16:
                this.horizontalAlign = 1.0;
                break;
            default:
                this.horizontalAlign = 0.5;
        }
    }
    
    public Rectangle2 getLayoutContainer() {
        return container.getBounds();
    }
    
    public final void layout(Element c)
    {
        // The bounds are shrunk by one before insets and margins are applied, and grown back by
        // one afterwards.
        Rectangle2 constraints = new SimpleRectangle(getLayoutContainer().expanded(-1,-1));

        container.applyInsets(constraints);
        c.applyMargins(constraints);

        constraints.expand(1, 1);
        Dimension2 dim = c.getPreferredSize();

        // Offset = (free space) × factor, truncated. With width 100, preferred width 40 and factor
        // 0.5, x moves by 30.
        constraints.x += (int)((constraints.width - dim.width) * horizontalAlign);
        constraints.y += (int)((constraints.height - dim.height) * verticalAlign);
        constraints.setSize(dim);

        c.setBounds(constraints);
    }
}
