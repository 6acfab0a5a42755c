package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.X3DBrowser;

// Mit diesem Tool werden Fliesen mit Verbundmuster gezeichnet.

public final class BrickPatternTool extends X3DNodeBase
{

	// Attribute
	private int tilesPerRow; // Anzahl Fliesen pro Reihe (für Fliesenweise Verlegung)
	private int bricksPerRow; // Anzahl Ziegel pro Reihe (für Ziegelweise Verlegung)

	// Konstruktor
	public BrickPatternTool(X3DBrowser x3dbrowser, InstallableItem patternItem)
	{
		super(x3dbrowser, patternItem);
		bricksPerRow = 2;
	}

	// Legt die Konturen der Figur fest.
	@Override
	public final Renderer compute(ProgressMonitor progressMonitor)
	{
		// The row height is rounded to whole tiles. With lengths[1] 95 and widths[0] 20 the ratio
		// is 4.75, giving 5 tiles, and lengths[1] becomes 100.
		description = "Treppe";	// Musterkonstante = Treppe.

		// Anzahl Fliesen pro Reihe bestimmen.
		tilesPerRow = Math.round((float)lengths[1]/(float)widths[0]);

		// Reihenhöhe an die ganze Anzahl Fliesen anpassen.
		lengths[1] = tilesPerRow * widths[0];

		// Horizontaler Abstand von einer Spalte zur nächsten.
		double gapWidth = lengths[0] + bricksPerRow*widths[1];
		// Höhe einer Fliesenreihe.
		double totalHeight = lengths[1];

		// Fliesenkoordinaten relativ zum Ursprung berechnen.
		double startX = -(bricksPerRow*widths[1])/2.0;
		double startY = 0;

		// With lengths[0] 60, widths[1] 10 and two bricks, a column is 80 wide and startX is -10.
		start(new Point(startX, startY), true, new Double(gapWidth));

		// Startpunkt aus dem gedrehten Ursprung übernehmen.
		rotate(-angle);
		// A separate Point, so the shifts below leave start unchanged; every new row is aligned
		// from start.x again.
		Point startPoint = new Point(start.x, start.y);

		// Startpunkt vor den sichtbaren Bereich verschieben.

		// x-Koordinate nach links hin anpassen:
		double offset;
		int index;
		if (start.x > bounds.minX)
		{
			offset = (float)(start.x - bounds.minX);
			// index gibt Anzahl der Fliesenlücken bzw. Spalten an.
			index = (int)(offset/gapWidth) + 1;
			// Moves left by whole columns until the start lies left of bounds.minX.
			startPoint.x = startPoint.x - index*gapWidth;
		}

		// y-Koordinate nach unten hin anpassen:
		if (start.y > bounds.minY)
		{
			offset = (float)(start.y - bounds.minY);
			// index gibt Anzahl der Reihen an.
			index = (int)(offset/totalHeight) + 2;
			// Adding 2 instead of 1 moves the start at least one full row below bounds.minY.
			startPoint.y = startPoint.y - index*totalHeight;
		}

		// Anzahl der Reihen
		int rowCount = (int)((bounds.maxY - startPoint.y)/totalHeight) + 1;

		// rowCount only sizes the progress monitor.
		if(progressMonitor != null)
			progressMonitor.begin("", rowCount);

		// Initiale Koordinaten der Fliese.
		double tileX = startPoint.x;
		double tileY = startPoint.y;
		int rowNumber = 1;
		double halfTileLength = lengths[1]/2.0;

		// Reihenweise Fliesen hinzufügen.
		while(tileY <= bounds.maxY)
		{
			if(Log.isEnabled(Log.DEBUG))
			{
				Log.write(Log.DEBUG, "----------------------------");
				Log.write(Log.DEBUG, "------ Reihe " + rowNumber + " --------");
				Log.write(Log.DEBUG, "----------------------------");
			}

			// The column loop is a do-while, so every row gets at least one column.
			rowNumber++;

			// Spaltenweise Fliesen platzieren.
			do
			{
				// Ziegelweise Verlegung
				for(int colNumber=0; colNumber < bricksPerRow; colNumber++)
				{
					// Abwechselnd versetzte Verlegung.
					int value;
					if((colNumber % 2) == 0)
						// Gerade Spalte
						value = 0;
					else
						// Ungerade Spalte
						value = 1;
					// Odd bricks are shifted up by half the row height, so neighbouring bricks are
					// staggered.
					addPiece(tileX + colNumber*widths[1], tileY + value*halfTileLength, true, 1, 4);
				}

				// Fliesenweise Verlegung
				tileX += bricksPerRow*widths[1];
				// The tile block follows the bricks; its tilesPerRow tiles, each widths[0] high,
				// stack up to fill the row.
				for(int colNumber=0; colNumber < tilesPerRow; colNumber++)
					addPiece(tileX, tileY + colNumber*widths[0], false, 0, 4);
				// Um den Abstand nach rechts weiterrücken.
				tileX += lengths[0];
			}	while (tileX <= bounds.maxX);

			// Eine Reihe hoch.
			tileY += totalHeight;
			double val = start.x - bounds.minX;
			// Realigns to the column grid just left of minX. With start.x - minX 250 and gapWidth
			// 80, 250 % 80 is 10 and the row starts at minX - 70.
			tileX = bounds.minX + (val%gapWidth - gapWidth);

			if(progressMonitor != null)
				progressMonitor.advance(1);
		}

		// Ladevorgang abschließen.
		if(progressMonitor != null)
			progressMonitor.done();

		// Musterelement erzeugen.
		return build(angle);
	}
}
