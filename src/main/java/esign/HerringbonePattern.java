package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.X3DBrowser;

/**
*  Herringbone parquet pattern.
*/

public final class HerringbonePattern extends X3DNodeBase {

	private int repeatFactor = 1;

	/**
	* @param repeat how many pieces are laid side by side
	* @param b the browser
	* @param r the item to install
	*/
	public HerringbonePattern(int repeat,X3DBrowser b,InstallableItem r){
		super(b,r);
		repeatFactor=repeat;
		active=true;
	}

	@Override
	public final Renderer compute(ProgressMonitor pMonitor){

		description= "Fischgrät";

		// Example: width 10, repeat 2 gives -10/√2/2·2 ≈ -7.07.
		double diff=-widths[0]/Math.sqrt(2)/2*repeatFactor;
		Double spacingRemainder=null;
		// Only a single-piece pattern gets this extra offset of -length/√2.
		if(repeatFactor==1)
			spacingRemainder=new Double(-lengths[0]/Math.sqrt(2));


		// Fill in the geometry nodes
		start( new Point( diff, 0d), false ,spacingRemainder );

		// The angle is temporarily changed and restored before returning, so compute leaves it as
		// it found it.
		double baseAngle=angle;
		setAngle(angle+2.356194496154785);/* rotate by three quarters of pi */

		rotate(-angle);
		Point pSt = new Point(start.x,start.y);
           
		
		//HOW OFTEN horizontal, and HOW OFTEN vertical needs to be repeated ????
		
       	int repX=0;
       	int repY=0;

		double distToRep=widths[0]*repeatFactor;
      
		if(start.x > bounds.minX){
			// Example: start.x - minX = 25, distToRep = 10 gives 2 + 1 = 3 blocks.
			repX = (int)((float)(start.x-bounds.minX)/distToRep)+1; // um eins erhöhen, da leerer block (ohne zeichnen);
		}
		  
		if(start.y > bounds.minY ){
			repY = (int)((float)(start.y-bounds.minY)/distToRep)+1;
		}
		  
		// The larger count is used on both axes, so pSt moves back along its own diagonal.
		int deep = (repX>repY)?repX:repY;
		pSt.x-=deep*distToRep;
		pSt.y-=deep*distToRep;
       
	
		// Estimated number of rows from both loops, used as the monitor's total work.
		int rowCount = (int)((bounds.maxX-pSt.x) / lengths[0])   +   (int)((bounds.maxY-pSt.y) / lengths[0]) + 1;

        if(pMonitor!=null){
          	pMonitor.beginTask("", rowCount);
        }
		int j=0;
    	// TOP MIRROR ORG
		while(pSt.x+j*lengths[0]<bounds.maxX){
			float startX=(float)(pSt.x+j*lengths[0]);
			float startY=(float)(pSt.y-j*lengths[0]);
			if(Log.isEnabled(Log.DEBUG)){
				Log.log(Log.DEBUG,"----------------------------");
       			Log.log(Log.DEBUG,"------ Reihe nach rechts hinten: "+j+" --------");
       			Log.log(Log.DEBUG,"----------------------------");
			}

			// Each pass lays repeatFactor pieces in each orientation, then moves one block
			// diagonally.
			while(startX<=bounds.maxX && startY<=bounds.maxY){
				//horizontal repetition
				for(int i=0;i<repeatFactor;i++){
					// Oben
					addPiece(startX, startY+i*widths[0], false,0,2);
					// Links
					addPiece(startX+i*widths[0], startY+repeatFactor*widths[0], true,1,2);
				}
				startX += repeatFactor*widths[0];
				startY += repeatFactor*widths[0];
			}
			j++;
           	if(pMonitor!=null)
            	pMonitor.worked(1);

		}

		//REPETITION
		j=1;
    	// TOP MIRROR ORG
		while(pSt.y+j*lengths[0]<bounds.maxY){

			float startX=(float)(pSt.x-j*lengths[0]);
			float startY=(float)(pSt.y+j*lengths[0]);

			if(Log.isEnabled(Log.DEBUG)){
				Log.log(Log.DEBUG,"----------------------------");
      			Log.log(Log.DEBUG,"------ Reihe nach links vorne: "+j+" --------");
      			Log.log(Log.DEBUG,"----------------------------");
			}

			while(startX<=bounds.maxX && startY<=bounds.maxY){
				//horizontal repetition
				for(int i=0;i<repeatFactor;i++){
					// Oben
					addPiece(startX, startY+i*widths[0], false,0,2);
					// Links
					addPiece(startX+i*widths[0], startY+repeatFactor*widths[0], true,1,2);
				}
				startX += repeatFactor*widths[0];
				startY += repeatFactor*widths[0];
			}
			j++;
           	if(pMonitor!=null)
            	pMonitor.worked(1);

		}

        if(pMonitor!=null)
            pMonitor.done();

		Renderer result = build(angle);
		setAngle(baseAngle);

		return result;
	}

	private void setAngle(double angle){
		this.angle=angle;
		rotation=Transform3D.fromRotation(new Vector4f(0.0f,1.0f,0.0f,(float)this.angle));
	}

}
