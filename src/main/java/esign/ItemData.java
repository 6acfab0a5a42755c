/*
 * Holds one item's key, name, description, active flag, unit, region and price, with a shallow
 * copy into another instance and a field-by-field equality test.
 */
package esign;

public class ItemData
{
    /**
     * The constant 100 as a BigDecimal; 100d is exactly representable, so the value is exact.
     */
    public static final java.math.BigDecimal HUNDRED = new java.math.BigDecimal(100d);
    
    public String key = null;
    public String name = null;
    public String description;

    public boolean isActive = false;
    
    public String unitCode;
    public String region;
    
    public java.math.BigDecimal price;

    
    /**
     * Copies references, so both objects then share the same String and BigDecimal instances, both
     * immutable types.
     */
    public final void copyTo(ItemData that)
    {
        that.key = this.key;
        that.name = this.name;
        that.description = this.description;
        that.isActive = this.isActive;
        that.unitCode = this.unitCode;
        that.region = this.region;
        that.price = this.price;
    }
    
    /**
     * Object fields are compared through Utilities.equals and isActive through ==; other must not
     * be null, since only the identity check comes before its fields are read.
     */
    public final boolean sameAs(ItemData other)
    {
        if (other == this)
        {
            return true;
        }
        else
        {
            if ((com.belretra.util.Utilities.equals(this.key, other.key)) &&
                (com.belretra.util.Utilities.equals(this.name, other.name)) &&
                (com.belretra.util.Utilities.equals(this.description, other.description)) &&
                (this.isActive == other.isActive) &&
                (com.belretra.util.Utilities.equals(this.unitCode, other.unitCode)) &&
                (com.belretra.util.Utilities.equals(this.region, other.region)) &&
                (com.belretra.util.Utilities.equals(this.price, other.price)))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }
}
