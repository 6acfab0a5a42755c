package esign;

// Verwaltet die Ausmaße einer Figur. Berücksichtigt dabei auch die Rotation.

public final class BoundingBox
{

    // Attribute
    public double minX;
	public double maxX;
	public double minY;
	public double maxY;
    public double width;
	public double height;

    // Konstruktor
    private BoundingBox(double minXPos, double maxXPos, double minYPos, double maxYPos)
    {
       setBounds(minXPos, maxXPos, minYPos, maxYPos);
    }

    // Setzt die Auasemae.
    private void setBounds(double minXPos, double maxXPos, double minYPos, double maxYPos)
    {
        // Holds the extents of a figure in the plane. Width and height are absolute differences
        // and so are never negative.
        minX = minXPos;
        maxX = maxXPos;
		minY = minYPos;
		maxY = maxYPos;
        width = Math.abs(maxXPos - minXPos);
        height = Math.abs(maxYPos - minYPos);
    }

    // Ermittelt die maximale Ausdehnung.
	public final double getMaxExtent()
	{
		// This uses the signed differences rather than width and height. A box 0..10 by 0..4 gives
		// 10.
		double w = maxX - minX;
		double h = maxY - minY;
        return ((w > h) ? w : h);
	}

    // Prüft, ob diese Bounding Box leer ist.
    private boolean isEmpty()
    {
        // A box with zero width or zero height, such as one around a straight line, counts as
        // empty.
        return (width <= 0 || height <= 0);
    }

    // Prüft, ob eine Bounding Box diese, um extent erweiterte Box schneidet.
    public final boolean intersects(BoundingBox boundingBox, double extent)
    {
        // An empty box never intersects anything, even when extent is large.
        if (isEmpty() || (boundingBox.width <= 0) || (boundingBox.height <= 0))
            return false;

        double w1 = minX;
        double h1 = minY;
        double w2 = maxX;
        double h2 = maxY;

        w1 -= extent;
        h1 -= extent;
        w2 += extent;
        h2 += extent;

        // The comparisons are strict, so touching boxes do not intersect. For this box 0..10 with
        // extent 2, another box starting at x 11.9 intersects, but one starting at 12 does not.
        return ((boundingBox.maxX > w1) && (boundingBox.maxY > h1) && (boundingBox.minX < w2) && (boundingBox.minY < h2));
    }

    /**
     * Ueberprueft ob sich zwei BoundingBox-Instanzen mindestens um distance ueberlappen
     */
    public final boolean overlapsBy(BoundingBox other, double distance)
    {
        // leere Boxen ignorieren
        if (isEmpty() || (other.width <= 0) || (other.height <= 0))
            return false;

        // Schnittbereich bestimmen
        double w1 = Math.max(other.minX, minX);
	double h1 = Math.max(other.minY, minY);
	double w2 = Math.min(other.maxX, maxX);
	double h2 = Math.min(other.maxY, maxY);

        // The overlap must reach distance on both axes. For boxes 0..10 and 7..20 the overlap is
        // 3, so distance 3 passes and 4 fails.
        return ((w2 - w1) >= distance) && ((h2 - h1) >= distance);
    }

    /**
     * Ermittelt den BoundingBox einer Figur
     */
    public static BoundingBox boundsOfFigure(PolygonArea figure) 
	{
        // Values are fixed-point integers and are converted with fromFixed only at the end. The
        // first area seeds the extents and is then visited again by the loop.
        int minX = figure.firstContour.xMin;
        int maxX = figure.firstContour.xMax;
        int minY = figure.firstContour.yMin;
        int maxY = figure.firstContour.yMax;
        PolygonArea test = figure;
        do 
		{
	        if (test.firstContour.xMin < minX)
                minX = test.firstContour.xMin;

            if (test.firstContour.xMax > maxX)
                maxX = test.firstContour.xMax;

            if (test.firstContour.yMin < minY)
                minY = test.firstContour.yMin;

            if (test.firstContour.yMax > maxY)
                maxY = test.firstContour.yMax;
            
            // The nextArea chain must be circular and lead back to figure, or the loop cannot end.
            test = test.nextArea;
		} while (test != figure);

        return new BoundingBox(PolygonArea.fromFixed(minX), 
                               PolygonArea.fromFixed(maxX), 
                               PolygonArea.fromFixed(minY), 
                               PolygonArea.fromFixed(maxY));
    }
    
    /**
     * Ermittelt den BoundingBox einer transformierten Figur
     * -> liefert nur die Ausmaße in der XZ-Ebene!
     */
	public static BoundingBox boundsOfTransformed(double vertices[][][], double angle) 
	{
		// When the angle is 0 the arrays are not rotated and are left unchanged.
		if (angle == 0) 
			 return boundsOfPoints2D(vertices[0]);
		
		// This rotates about the y axis. Each x,y pair is treated as x,z of a 3D point.
		Transform3D transformX = Transform3D.fromAxisAngle(new Vector4f( 0, 1, 0, (float)angle));
		
		for (int i=0; i < vertices.length; i++) 
		{
			for (int j=0; j < vertices[i].length; j++) 
			{
				// The vertices are overwritten in place for every contour.
				Vec3f res = transformX.transform(new Vec3f( (float)vertices[i][j][0], 0, (float)vertices[i][j][1]));
				vertices[i][j][0] = res.x;	
				vertices[i][j][1] = res.z;
			}	
		}
		// Only the first contour decides the result.
		return boundsOfPoints2D( vertices[0] );
	}
    
    /**
     * Ermittelt den BoundingBox einer Figur, bei der die Bounding Box durch Rotation der Figur ermittelt wird
     */
	public static BoundingBox boundsOfRotated(PolygonArea figure, double angle) 
	{
        if (angle == 0)
			return boundsOfFigure(figure);

        double [][][] vertices = figure.toArray(); 

		return boundsOfTransformed( vertices, angle );
    }
    
	/**
	 * Ermittelt den BoundingBox eines Arrays von double-Koordinaten. Das Array hat die folgende Form:
	 * [ [x,y], [x,y], ...]
	 */
	public static BoundingBox boundsOfPoints2D(double [][] points)
	{
		// points must hold at least one point. The first point seeds the minimum and maximum.
		double minX = points[0][0];
		double maxX = points[0][0];
		double minY = points[0][1];
		double maxY = points[0][1];
		int i;
		
		for (i=0; i < points.length; i++)
		{
			if (minX > points[i][0])
				minX = points[i][0];
			if (maxX < points[i][0])
				maxX = points[i][0];
		}
		
		for (i=0; i < points.length; i++)
		{
			if (minY > points[i][1])
				minY = points[i][1];
			if (maxY < points[i][1])
				maxY = points[i][1];
		}

		return new BoundingBox(minX,maxX,minY,maxY);
	}	
	
	/**
     * Liefert den BoundingBox eines Arrays von float-Koordinaten. Das Array hat die folgende Form:
     * [ x,y,z, x,y,z, ...]
     */
    public static BoundingBox boundsOfFloats(float[] points)
	{
		// Reads x at i and z at i+2; y at i+1 is ignored, so the resulting y range is the z range.
		// The array needs at least three values, in whole triples.
		double minX = points[0];
		double minY = points[2];
		int i;
		
		// Starts at the second point because the first one seeds the values.
		for (i=3; i < points.length; i+=3)
		{
			if (minX > points[i])
				minX = points[i];
			if (minY > points[i + 2])
				minY = points[i+2];
		}

		double maxX = points[0];
		double maxY = points[2];

        for (i=3; i < points.length; i+=3)
        {
            if (maxX < points[i])
                maxX = points[i];
            if (maxY < points[i+2])
                maxY = points[i+2];
        }

        return new BoundingBox(minX,maxX,minY,maxY);
	}

	/**
	 * Liefert den BoundingBox eines Arrays von double-Koordinaten. Das Array hat die folgende Form:
	 * [ x,y,z, x,y,z, ...]
	 */
	public static BoundingBox boundsOfPoints(double[] points)
	{
		// Same layout as boundsOfFloats: x at i, z at i+2, and the z range is returned as y.
		double minX = points[0];
		double minY = points[2];
		int i;
		
		for (i=3; i < points.length; i+=3)
		{
			if (minX > points[i])
				minX = points[i];
			if (minY > points[i + 2])
				minY = points[i+2];
		}

		double maxX = points[0];
		double maxY = points[2];

        for (i=3; i < points.length; i+=3)
        {
            if (maxX < points[i])
                maxX = points[i];
            if (maxY < points[i+2])
                maxY = points[i+2];
        }

        return new BoundingBox(minX,maxX,minY,maxY);
	}
}
