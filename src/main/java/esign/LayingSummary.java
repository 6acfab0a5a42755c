/*
 * Collects a laying result: method text, polygon area, and four-slot arrays of piece counts, waste
 * amounts, material ids and piece sizes. setFrom fills it from one node's properties, and add
 * folds another summary in, summing area, counts and waste while taking method, ids and pieces
 * from the added one; toString prints each part that is set.
 */
package esign;

public final class LayingSummary
{
    public String layingMethod = null;
    
    public double polygonArea = 0;
    
    public int[] pieceCounts = null;
    public double[] wasteAmounts = null;
    public String[] materialIds;

    public Point[] pieces;

    
    /**
     * Arrays are assigned, not copied, so this summary shares them with properties; pieceLengths
     * and pieceWidths need at least four entries.
     */
    public final void setFrom(X3DNodeBase properties)
    {
        this.layingMethod = properties.description;
        this.polygonArea = properties.polygonArea;
        
        this.pieceCounts = properties.pieceCounts;
        this.wasteAmounts = properties.wasteAmounts;
        
        this.materialIds = properties.materialIds;
        
        this.pieces = new Point[4];
        for (int i=0; i<4; i++) {
            this.pieces[i] = new Point(properties.pieceLengths[i], properties.pieceWidths[i]);
        }
    }
    
    /**
     * Counts and waste are summed per slot in place only when this already holds both arrays, and
     * then that must hold both too; otherwise the other's arrays are cloned, so later in-place
     * sums don't write into that's arrays.
     */
    public final void add(LayingSummary that)
    {
        this.layingMethod = that.layingMethod;
        this.materialIds  = that.materialIds;
        this.polygonArea  += that.polygonArea;
        this.pieces       = that.pieces;
        
        if ((this.pieceCounts != null) && (this.wasteAmounts != null))
        {
            for (int i=0; i<4; i++)
            {
                this.pieceCounts[i]  += that.pieceCounts[i];
                this.wasteAmounts[i] += that.wasteAmounts[i];
            }
        }
        else
        {
            this.pieceCounts  = (that.pieceCounts == null) ? null : that.pieceCounts.clone();
            this.wasteAmounts = (that.wasteAmounts == null) ? null : that.wasteAmounts.clone();
        }
    }
    
    @Override
    public final String toString()
    {
        String idLine = "";
        String stueckLine = "";
        String verschnittLine = "";
        if (this.materialIds != null) {
            idLine = "\nId: " + materialIds[0] + ", " + materialIds[1] + ", " + materialIds[2] + ", " + materialIds[3];
        }
        
        if (this.pieceCounts != null) {
            stueckLine = "\nStueckzahl: " + pieceCounts[0] + ", " + pieceCounts[1] + ", " + pieceCounts[2] + ", " + pieceCounts[3];
        }
        if (this.wasteAmounts != null) {
            // Waste values are cast to float to shorten the printed decimals.
            verschnittLine = "\nVerschnitt: " + (float)wasteAmounts[0] + ", " + (float)wasteAmounts[1] + ", " + (float)wasteAmounts[2] + ", " + (float)wasteAmounts[3];
        }
        
        return "Verlegeart: " + this.layingMethod + "\n" +
                          "Polygonflaeche: " + this.polygonArea +
                          idLine +
                          stueckLine +
                          verschnittLine;
    }
}
