package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.X3DBrowser;

import java.awt.Color;

// Mit diesem Tool werden Fliesen mit Verbundmuster gezeichnet.
// Referenced classes of package esign:
//            X3DNodeBase

public final class BrickPatternTool extends X3DNodeBase
{

	// Attribute
	private int tilesPerRow; // Anzahl Fliesen pro Reihe (für Fliesenweise Verlegung)
	private int bricksPerRow; // Anzahl Ziegel pro Reihe (für Ziegelweise Verlegung)

	// Konstruktor
	public BrickPatternTool(X3DBrowser x3dbrowser, InstallableItem patternItem)
	{
		super(x3dbrowser, patternItem);
		new Color(1, 1, 1);
		bricksPerRow = 2;
	}

	// Legt die Konturen der Figur fest.
	@Override
	public final Renderer fillBrickPattern(ProgressMonitor progressMonitor)
	{
		patternName = "Treppe";	// Musterkonstante = Treppe.

		// Anzahl Fliesen pro Reihe bestimmen.
		tilesPerRow = Math.round((float)spacing[1]/(float)tileSize[0]);

		// Reihenhöhe an die ganze Anzahl Fliesen anpassen.
		spacing[1] = tilesPerRow * tileSize[0];

		// Horizontaler Abstand von einer Spalte zur nächsten.
		double gapWidth = spacing[0] + bricksPerRow*tileSize[1];
		// Höhe einer Fliesenreihe.
		double totalHeight = spacing[1];

		// Fliesenkoordinaten relativ zum Ursprung berechnen.
		double startX = -(bricksPerRow*tileSize[1])/2.0;
		double startY = 0;

		initOrigin(new Point(startX, startY), true, new Double(gapWidth));

		// Startpunkt aus dem gedrehten Ursprung übernehmen.
		rotateOrigin(-angle);
		Point startPoint = new Point(origin.x, origin.y);

		// Startpunkt vor den sichtbaren Bereich verschieben.

		// x-Koordinate nach links hin anpassen:
		double offset;
		int index;
		if (origin.x > bounds.minX)
		{
			offset = (float)(origin.x - bounds.minX);
			// index gibt Anzahl der Fliesenlücken bzw. Spalten an.
			index = (int)(offset/gapWidth) + 1;
			startPoint.x = startPoint.x - index*gapWidth;
		}

		// y-Koordinate nach unten hin anpassen:
		if (origin.y > bounds.minY)
		{
			offset = (float)(origin.y - bounds.minY);
			// index gibt Anzahl der Reihen an.
			index = (int)(offset/totalHeight) + 2;
			startPoint.y = startPoint.y - index*totalHeight;
		}

		// Anzahl der Reihen
		int rowCount = (int)((bounds.maxY - startPoint.y)/totalHeight) + 1;

		if(progressMonitor != null)
			progressMonitor.begin("", rowCount);

		// Initiale Koordinaten der Fliese.
		double tileX = startPoint.x;
		double tileY = startPoint.y;
		int rowNumber = 1;
		double halfTileLength = spacing[1]/2.0;

		// Reihenweise Fliesen hinzufügen.
		while(tileY <= bounds.maxY)
		{
			if(Log.isEnabled(8L))
			{
				Log.write(8L, "----------------------------");
				Log.write(8L, "------ Reihe " + rowNumber + " --------");
				Log.write(8L, "----------------------------");
			}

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
					addTile(tileX + colNumber*tileSize[1], tileY + value*halfTileLength, true, 1, 4);
				}

				// Fliesenweise Verlegung
				tileX += bricksPerRow*tileSize[1];
				for(int colNumber=0; colNumber < tilesPerRow; colNumber++)
					addTile(tileX, tileY + colNumber*tileSize[0], false, 0, 4);
				// Um den Abstand nach rechts weiterrücken.
				tileX += spacing[0];
			}	while (tileX <= bounds.maxX);

			// Eine Reihe hoch.
			tileY += totalHeight;
			double val = origin.x - bounds.minX;
			tileX = bounds.minX + (val%gapWidth - gapWidth);

			if(progressMonitor != null)
				progressMonitor.advance(1);
		}

		// Ladevorgang abschließen.
		if(progressMonitor != null)
			progressMonitor.done();

		// Musterelement erzeugen.
		return createRenderer(angle);
	}
}
