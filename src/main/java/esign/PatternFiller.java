/*
 * Lays one or more pattern cells over a rectangular area, producing pieces that are clipped to an
 * outline and then turned into placed item references and mesh polygons. compute is the entry
 * point: it positions a grid origin, lays out each cell with layoutItems, merges the per-cell
 * lists, builds polygon arrays and texture coordinates, picks texture variants and emits every
 * piece. During layout, rows alternate between two stop lists, so each row's joints avoid those of
 * the row before. Leftover and reusable lengths go through the inherited cutStore, which
 * createElement, findReusableCut and findCutWidth read and fill. Several fields carry state
 * between these steps and are only valid during compute, such as itemStrings.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.x3d.X3DBrowser;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class PatternFiller extends X3DNodeBase
{
  private static Logger log;
  
  /**
   * Joint x positions of the rows: one list is filled by the current row while the other holds the
   * previous row's joints, and the two swap roles each row.
   */
  public ArrayList stopsFirst = new ArrayList();
  public ArrayList stopsSecond = new ArrayList();
  
  /**
   * One list of CutGroup rows per cell, only allocated for irregular layouts with more than one
   * cell.
   */
  public ArrayList[] cutGroups;
  /**
   * Index of the cell being laid out; collectStops reads cutGroups up to and including this index.
   */
  public int currentIndex = 0;
  
  /**
   * Set by applyDesignFixing to 0, 2 or 3 and passed on to the cut store when a cut is taken.
   */
  public int edgeMode = 0;
  
  /**
   * Number of cells in the current definition, also stored on each ItemRef.
   */
  public int elementTotal = 0;
  
  /**
   * Read by cutWidthFor to choose the minimum joint distance; applyDesignFixing resets it per
   * item.
   */
  public String fixingType = "VollflaechigVerklebt";
  
  /**
   * Reset to false at the start of every row and set once a piece in that row has been placed, so
   * later pieces in the row keep full length unless widths are fixed.
   */
  public boolean previousFilled = false;
  
  /**
   * True whenever the layout type is irregular, even for a single cell.
   */
  private boolean isIrregular;
  
  /**
   * True only for irregular layouts with more than one cell; enables the cross-cell CutGroup
   * bookkeeping.
   */
  public boolean isIrregularPattern = false;
  
  public boolean isFixedWidth = false;
  
  /**
   * Length of the last placed piece, used as the joint offset from its x position.
   */
  private double lastCut = 0.0D;
  
  /** the cut of the current piece came from the cut store (findReusableCut): no new board */
  private boolean cutReused = false;
  
  /**
   * Sum of the lengths cut off the pieces in the current row; later columns start this much
   * earlier so no gap is left, e.g. a 1000 piece cut to 600 shifts the rest by 400.
   */
  private double offsetAccum = 0.0D;
  
  /**
   * Steps that nextRandom hands out in order and wraps around, so cut lengths follow a repeatable
   * sequence rather than Math.random.
   */
  private int[] randomTable = { 4, 6, 12, 19, 0, 2, 20, 2, 0, 5, 1, 10, 7, 3, 6, 8, 2, 0, 4, 10, 16, 13, 6, 3, 9, 1, 7, 4, 10, 6, 14, 2, 8, 2, 4, 7, 3 };
  
  private int randomIndex = 0;
  
  /**
   * Chooses which half period phaseShift accepts.
   */
  private boolean reverse;
  
  /**
   * Allowed overlap in the bounds tests of overlaps and mergeInto.
   */
  private double tolerance = 0.001D;
  
  /**
   * Grid origin computed in compute so the first row and column start before the bounds minimum.
   */
  private Point origin = new Point(0.0D, 0.0D);
  
  /**
   * The item list being laid out; replaced by the layout transformer's result when one applies.
   */
  private InstallableItemList currentDefinition;
  
  public PatternRenderContext renderContext;
  public NodeSet patternSource;
  /**
   * Texture names per item, filled in compute after layout and set to null at its end; defineItem
   * and assignPatternIndices rely on it being present.
   */
  public Map itemStrings;
  
  /**
   * Takes the node set from the render context, so patternSource follows that context.
   */
  public PatternFiller(X3DBrowser browser, PatternRenderContext renderContext)
  {
    super(browser, null);
    
    this.renderContext = renderContext;
    this.patternSource = renderContext.nodeSet;
  }
  
  /**
   * Loads textures only when a geometry factory exists, picks the alternate or default color and
   * passes the item's size, key and names to the general defineItem.
   */
  private void defineItem(InstallableItem item)
  {
    String[] names = (String[])this.itemStrings.get(item);
    TextureEntry[] textures = null;
    if (this.geometryFactory != null) {
      textures = this.renderContext.loadTextures(item.getMaterial(), names, null);
    }
    Color color = useAlternate ? this.renderContext.alternateColor : this.renderContext.defaultColor;
    
    defineItem(item.getLength(), item.getWidth(), textures, names, item.getKey(), color);
  }
  

  /**
   * Packs the cell's offset, column step and row step into the array that generateElements indexes
   * as 0, 1 and 2.
   */
  public final ArrayList layoutItems(ParentItemSet itemSet, PatternCell cell, InstallableItem item, int cellIndex)
  {
    Point[] steps = new Point[3];
    
    steps[0] = cell.offset;
    steps[1] = cell.columnStep;
    steps[2] = cell.rowStep;
    
    return generateElements(itemSet, cell, item, steps, cellIndex);
  }
  
  /**
   * Returns the largest whole multiple of the step that fits the longer side of the bounds, e.g.
   * bounds 500 wide, 300 high and step 70 give 7 * 70 = 490; the abs keeps it positive for a
   * negative step.
   */
  private double snapToGrid(double step)
  {
    if (step == 0.0D) {
      return 0.0D;
    }
    double height = this.bounds.maxY - this.bounds.minY;
    double width = this.bounds.maxX - this.bounds.minX;
    double extent = height > width ? height : width;
    int count = (int)(extent / step);
    return Math.abs(count * step);
  }
  
  /**
   * Picks a piece length from the repeating step sequence: with maxLength 1000, minLength 400 and
   * a minimum joint of 100, minCut is 200, range 800, and a step of 5 gives 200 + 40 * 5 = 400.
   */
  private double pickCutSize(InstallableItem item)
  {
    double maxLength = item.getMaxLength();
    double minCut;
    double range;
    
    // When min and max length are equal the lower bound is the joint distance alone, and if that
    // leaves no range the full length is returned.
    if (maxLength - item.getMinLength() == 0.0D) {
      minCut = cutWidthFor(item);
      range = maxLength - minCut;
      if (range == 0.0D) {
        return item.getLength();
      }
    } else {
      minCut = cutWidthFor(item) * 2.0D;
      range = maxLength - minCut;
    }
    // Retries up to 31 draws while the result falls below minCut.
    int attempts = 0;
    double cut; do { int step = nextRandom();
      cut = minCut + range / 20.0D * step;
      attempts++; } while ((attempts <= 30) && 
      
      (cut < minCut));
    
    return cut;
  }
  
  /**
   * Derives fixing type and edge mode from the item's catalog node; items from other sources leave
   * both fields as they were.
   */
  private void applyDesignFixing(InstallableItem item) {
    Object source = item.getSource();
    if ((source != null) && ((source instanceof CatalogNode))) {
      CatalogNode node = (CatalogNode)source;
      String designId = (String)node.getProperty("designID");
      this.fixingType = ((String)node.getProperty("fixingID"));
      // A missing fixing property falls back to the same default the field starts with.
      if (this.fixingType == null) {
        this.fixingType = "VollflaechigVerklebt";
      }
      // These design ids all force edge mode 2, before alignment is looked at.
      if ((designId.equals("Intarsie")) || (designId.equals("Borduere")) || (designId.equals("Tozzetto")) || (designId.equals("Eckstein")) || (designId.equals("Akzentstreifen")))
      {
        this.edgeMode = 2;
        return;
      }
      

      // Alignment 0 selects edge mode 3; every other alignment gives 0.
      if (item.getAlignment() == 0)
      {
        this.edgeMode = 3;
        return;
      }
      
      this.edgeMode = 0;
    }
  }
  
  /**
   * Sums the shoelace area over all polygons of the cell at full item size; e.g. the triangle
   * (0,0), (2,0), (0,2) gives terms 0, 4 and 0, so 4 / 2 = 2.
   */
  private static double computeArea(PatternCell cell, InstallableItem item)
  {
    double[][] polygons = cell.getPolygons(item.getWidth(), item.getLength(), 1.0D);
    double sum = 0.0D;
    for (int j = 0; j < polygons.length; j++) {
      double[] polygon = polygons[j];
      
      double prevX = polygon[0];
      double prevY = polygon[1];
      
      // Advancing i before reading and taking it modulo the length makes the last step wrap back
      // to the first vertex and close the polygon.
      int i = 0; for (int k = polygon.length; i < k;) {
        i += 2;
        double nextX = polygon[(i % polygon.length)];
        double nextY = polygon[((i + 1) % polygon.length)];
        
        sum += (prevX - nextX) * (prevY + nextY);
        prevX = nextX;
        prevY = nextY;
      }
    }
    
    return Math.abs(sum / 2.0D);
  }
  



  /**
   * Builds the pieces of one cell: with columns -1 it fills rows and columns until the bounds are
   * covered, cutting pieces to stagger joints; otherwise it places a fixed rows by columns grid.
   * Each created element gets its position, item, cell and index.
   */
  private ArrayList generateElements(ParentItemSet itemSet, PatternCell cell, InstallableItem item, Point[] steps, int cellIndex)
  {
    double originX = this.origin.x;
    double originY = this.origin.y;
    

    boolean hasShape = cell.shape != null;
    
    boolean areaBased;
    Double cellArea = (areaBased = cell.areaBased) ? new Double(computeArea(cell, item)) : null;
    
    ArrayList elements = new ArrayList();
    
    Transform2D transform = new Transform2D();
    

    // Fixed width or irregular layout makes every row record joints and choose cut lengths;
    // otherwise pieces use the cell polygons unchanged.
    this.isFixedWidth = PatternRules.isFixedWidth(item);
    

    this.isIrregular = "irregular".equals(itemSet.layoutType);
    
    boolean alternateRows = false;
    boolean alternate = true;
    // only the very first cut of this layout keeps the full length
    boolean firstElement = true;
    
    // Alignment 1 and 2 fix the alternate flag; 3 flips it every row; other values leave it true.
    switch (item.getAlignment()) {
    case 1: 
      alternate = true;
      break;
    case 2: 
      alternate = false;
      break;
    case 3: 
      alternateRows = true;
      break;
    default: 
      break;
    }
    
    // Must run before addSplitCuts below, because the fixing type it sets decides the minimum
    // joint distance used there.
    applyDesignFixing(item);
    
    CutGroup group = null;
    boolean groupUsed = false;
    double rowShiftY = 0.0D;
    
    // Near 90 degrees the cosine is close to zero and would stop the loop bounds from advancing,
    // so 1 is used instead.
    double cosFactor;
    if ((cosFactor = Math.abs(Math.cos(cell.angle))) < 0.001D) {
      cosFactor = 1.0D;
    }
    // A rotated cell gets one extra unit beyond the bounds so rotated pieces still reach the edge.
    int margin = 0;
    if (cell.angle != 0.0D) {
      margin = 1;
    }
    boolean firstStops = true;
    
    // Seeds the cut store with split pieces for irregular layouts, one pair per alternate value
    // when rows alternate.
    if (this.isIrregular) {
      if (alternateRows) {
        addSplitCuts(item, true);
        addSplitCuts(item, false);
      } else {
        addSplitCuts(item, alternate);
      }
    }
    
    // Columns -1 means fill the whole bounds rather than a fixed count.
    if (cell.columns == -1)
    {
      double gridShift = snapToGrid(steps[1].y);
      
      // The row test uses rowShiftY from the previous row, since it is only updated inside the
      // loop body; for row 0 it is still 0.
      for (int row = 0; originY + steps[0].y + steps[2].y * row * cosFactor - steps[2].y * cosFactor - rowShiftY < this.bounds.maxY + margin; row++) {
        double rowShiftX = steps[1].x * (row + 1);
        rowShiftY = steps[1].y * (row + 1) + gridShift;
        
        if (alternateRows) {
          alternate = !alternate;
        }
        

        // Each row starts with no shortening and no filled piece, so its first piece is cut again.
        this.offsetAccum = 0.0D;
        this.previousFilled = false;
        
        if (this.isIrregularPattern) {
          group = new CutGroup();
          groupUsed = false;
        }
        
        // Clears only the list this row writes; the other list keeps the previous row's joints for
        // stopsFor.
        if ((this.isFixedWidth) || (this.isIrregular)) {
          if (firstStops) {
            this.stopsFirst.clear();
          }
          else {
            this.stopsSecond.clear();
          }
        }
        
        // If the bounds are no wider than one item, every piece counts as touching them.
        double boundsWidth = Math.abs(this.bounds.maxX - this.bounds.minX);
        
        for (int column = 0; originX + steps[0].x + steps[1].x * column * cosFactor + steps[2].x * row * cosFactor - rowShiftX - this.offsetAccum < this.bounds.maxX + margin; column++)
        {
          // Same expression as the loop test but without cosFactor, shifted left by the row offset
          // and by what earlier pieces in the row lost to cuts.
          double x = originX + steps[0].x + steps[1].x * column + steps[2].x * row - rowShiftX - this.offsetAccum;
          double y = originY + steps[0].y + steps[1].y * column + steps[2].y * row - rowShiftY;
          this.cutReused = false;
          
          transform.setToTranslation(x, y);
          
          double[][] polygons;
          if ((!this.isFixedWidth) && (!this.isIrregular)) {
            // Only pieces within one item length of the bounds get polygons; others get null and
            // createElement drops them.
            if (((x - item.getLength() < this.bounds.maxX) && (x + item.getLength() > this.bounds.minX + 0.001D)) || (boundsWidth <= item.getLength()))
            {
              polygons = cell.getPolygons(item.getWidth(), item.getLength(), 1.0D);
            } else {
              polygons = null;
            }
          } else if (((x - item.getLength() < this.bounds.maxX) && (x + item.getLength() > this.bounds.minX + 0.001D)) || (boundsWidth <= item.getLength()))
          {
            // The group records this row's y and its joints for later cells.
            if (this.isIrregularPattern) {
              group.position = y;
              groupUsed = true;
              
              // Joints come from every group of this and earlier cells within twice the item width
              // in y, not only from the previous row.
              if (this.cutGroups[this.currentIndex] != null) {
                if ((this.previousFilled) && (!this.isFixedWidth)) {
                  polygons = cell.getPolygons(item.getWidth(), item.getLength(), 1.0D);
                  
                  this.previousFilled = true;
                  this.lastCut = item.getLength();
                } else {
                  ArrayList nearbyStops = collectStops(y, 2.0D * item.getWidth());
                  double cut;
                  if ((cut = findReusableCut(item, nearbyStops, alternate, x)) == -1.0D) {
                    cut = findCutWidth(item, nearbyStops, alternate, x, this.isFixedWidth);
                  }
                  
                  polygons = cell.getPolygons(item.getWidth(), cut, 1.0D);
                  // The piece keeps its x but is shorter, so the shortfall is added to the row's
                  // shift.
                  this.offsetAccum += item.getLength() - cut;
                  this.lastCut = cut;
                  this.previousFilled = true;
                }
                
                // A lastCut of 0 would put the joint at the piece start, so the full length is
                // used instead.
                if (this.lastCut == 0.0D) {
                  group.addStop(Double.valueOf(x + item.getLength()));
                } else {
                  group.addStop(Double.valueOf(x + this.lastCut));
                }
                
              }
              else
              {
                double cut;
                if ((cut = findReusableCut(item, stopsFor(firstStops), alternate, x)) == -1.0D) {
                  cut = findCutWidth(item, stopsFor(firstStops), alternate, x, this.isFixedWidth);
                }
                
                polygons = cell.getPolygons(item.getWidth(), cut, 1.0D);
                this.offsetAccum += item.getLength() - cut;
                this.lastCut = cut;
                this.previousFilled = true;
              }
            } else {
              // After the first piece of a row, non fixed width layouts place full pieces; fixed
              // width layouts cut every piece.
              if ((this.previousFilled) && (!this.isFixedWidth)) {
                polygons = cell.getPolygons(item.getWidth(), item.getLength(), 1.0D);
                
                this.previousFilled = true;
                this.lastCut = item.getLength();
              } else {
                double cut;
                if (firstElement) {
                  firstElement = false;
                  cut = item.getLength();
                } else {
                  cut = findReusableCut(item, stopsFor(firstStops), alternate, x);
                }
                
                if (cut == -1.0D) {
                  cut = findCutWidth(item, stopsFor(firstStops), alternate, x, this.isFixedWidth);
                }
                
                polygons = cell.getPolygons(item.getWidth(), cut, 1.0D);
                this.offsetAccum += item.getLength() - cut;
                this.lastCut = cut;
                this.previousFilled = true;
              }
              
              // The joint is recorded in the list this row writes, which the next row reads as its
              // stops.
              if (firstStops) {
                this.stopsFirst.add(Double.valueOf(x + this.lastCut));
              } else
                this.stopsSecond.add(Double.valueOf(x + this.lastCut));
            }
          } else {
            polygons = null;
          }
          
          PatternElement element;
          // Null polygons make createElement return null, so skipped positions add nothing.
          if ((element = createElement(transformPolygons(transform, polygons), item, cell, x, alternate, hasShape, areaBased)) != null) {
            element.cellIndex = cellIndex;
            element.hasShape = hasShape;
            element.cellArea = cellArea;
            element.posX = x;
            element.posY = y;
            element.item = item;
            element.cell = cell;
            if (this.cutReused) element.state = 2;
            elements.add(element);
          }
        }
        
        // Groups are stored only for rows that placed at least one piece.
        if ((this.isIrregularPattern) && (groupUsed)) {
          this.cutGroups[this.currentIndex].add(group);
        }
        

        // Swapping here makes the next row write the other list and read this row's joints.
        firstStops = !firstStops;
      }
    }
    else {
      // Fixed grid: positions use the raw steps and createElement gets null polygons, so these
      // cells yield no elements.
      for (int row = 0; row < cell.rows; row++) {
        for (int column = 0; column < cell.columns; column++)
        {

          double x = originX + steps[0].x + steps[1].x * column + steps[2].x * row;
          double y = originY + steps[0].y + steps[1].y * column + steps[2].y * row;
          

          transform.setToTranslation(x, y);
          
          PatternElement element;
          if ((element = createElement(transformPolygons(transform, null), item, cell, x, alternate, hasShape, areaBased)) != null) {
            element.cellIndex = cellIndex;
            element.hasShape = hasShape;
            element.cellArea = cellArea;
            element.posX = x;
            element.posY = y;
            element.item = item;
            element.cell = cell;
            
            elements.add(element);
          }
        }
      }
    }
    
    return elements;
  }
  
  /**
   * Gathers joints of all rows, in cells 0 to currentIndex, whose y lies within maxDistance of
   * posY; e.g. with width 100 the distance is 200, so a row at y 150 counts for posY 0.
   */
  private ArrayList collectStops(double posY, double maxDistance)
  {
    ArrayList stops = new ArrayList();
    

    for (int i = 0; i <= this.currentIndex; i++) {
      for (int j = 0; j < this.cutGroups[i].size(); j++) {
        CutGroup group = (CutGroup)this.cutGroups[i].get(j);
        double position = group.position;
        
        if (Math.abs(position - posY) <= maxDistance) {
          stops.addAll(group.stops);
        }
      }
    }
    

    return stops;
  }
  
  /**
   * Returns the list the current row does not write, which holds the previous row's joints.
   */
  private ArrayList stopsFor(boolean firstStops)
  {
    return firstStops ? this.stopsSecond : this.stopsFirst;
  }
  
  /**
   * Splits one full piece at a random point and stores both parts, the first flagged true and the
   * rest false, and records the item key in splitKeys.
   */
  private void addSplitCuts(InstallableItem item, boolean alternate) {
    double maxLength = item.getMaxLength();
    double minLength = item.getMinLength();
    double range;
    
    // Equal min and max lengths fall back to the joint distance as the lower bound.
    if ((range = maxLength - minLength) == 0.0D) {
      minLength = cutWidthFor(item);
      range = maxLength - minLength;
    }
    


    double cut = 0.0D;
    int attempts = 0;
    do
    {
      int step = nextRandom();
      cut = minLength + range / 20.0D * step;
      attempts++;
    } while ((attempts <= 30) && (
    

      (cut < minLength) || (cut > range)));
    // E.g. maxLength 1000, minLength 400: range 600, a step of 5 gives 400 + 30 * 5 = 550, so the
    // rest is 450.
    double rest = maxLength - cut;
    
    PatternCut firstCut = new PatternCut(item, item.getWidth(), cut, alternate, true);
    
    this.cutStore.addCut(firstCut);
    
    PatternCut restCut = new PatternCut(item, item.getWidth(), rest, alternate, false);
    
    this.cutStore.addCut(restCut);
    this.cutStore.splitKeys.add(item.getKey());
  }
  
  /**
   * Walks the step table and wraps to the start; the position carries over between calls and
   * layouts.
   */
  private int nextRandom() {
    if (this.randomIndex >= this.randomTable.length) {
      this.randomIndex = 0;
    }
    int i = this.randomTable[this.randomIndex];
    this.randomIndex += 1;
    return i;
  }
  
  /**
   * Returns the minimum distance kept between joints: a quarter of the length for near-square
   * items and two of the fixing types, the width otherwise; e.g. 1000 by 100 glued gives 100, 300
   * by 300 gives 75.
   */
  private double cutWidthFor(InstallableItem item) {
    if (item.getLength() - item.getWidth() < 0.001D)
      return item.getLength() / 4.0D;
    if (this.fixingType.equals("VerleimungInNutUndFeder"))
      return item.getLength() / 4.0D;
    if (this.fixingType.equals("VollflaechigVerklebt"))
      return item.getWidth();
    if (this.fixingType.equals("LeimloseVerbindung"))
      return item.getLength() / 4.0D;
    return item.getWidth();
  }
  
  /**
   * Looks for a stored cut of this item and alternate flag whose joint at posX + length stays at
   * least the joint distance from every stop and which is no shorter than the width; the first one
   * found is removed from the list getCuts returned and its length returned, else -1.
   */
  private double findReusableCut(InstallableItem item, ArrayList stops, boolean alternate, double posX) {
    // once a stored cut collides with a stop, every later cut is rejected as well
    boolean free = true;
    
    // Fill mode -1 and a row that already has a filled piece never reuse stored cuts.
    if (this.fillMode == -1) {
      return -1.0D;
    }
    if (this.previousFilled) {
      return -1.0D;
    }
    
    ArrayList cuts = this.cutStore.getCuts(item);
    
    double minDistance = cutWidthFor(item);
    


    for (int i = 0; i < cuts.size(); i++) {
      PatternCut cut;
      if ((cut = (PatternCut)cuts.get(i)).matches(item, alternate, true)) {
        double length = cut.length;
        
        for (int j = 0; j < stops.size(); j++) {
          // E.g. posX 0, length 440 and a stop at 470 give a gap of 30, too close for a distance
          // of 100.
          if (Math.abs(((Double)stops.get(j)).doubleValue() - length - posX) < minDistance)
          {
            free = false;
            break;
          }
        }
        
        // Marks the piece so generateElements gives its element state 2.
        if ((free) && (length >= item.getWidth())) {
          cuts.remove(i);
          this.cutReused = true;
          return length;
        }
      }
    }
    
    return -1.0D;
  }
  


  /**
   * Tries up to 19 random lengths from pickCutSize until one keeps its joint clear of the stops
   * and is at least the joint distance long.
   */
  private double findCutWidth(InstallableItem item, ArrayList stops, boolean alternate, double posX, boolean fixedWidth)
  {
    boolean free = true;
    double cut = -1.0D;
    int attempts = 0;
    

    double minDistance = cutWidthFor(item);
    while (++attempts != 20)
    {
      cut = pickCutSize(item);
      
      free = true;
      for (int k = 0; k < stops.size(); k++) {
        if (Math.abs(((Double)stops.get(k)).doubleValue() - cut - posX) < minDistance)
        {
          free = false;
          break;
        }
      }
      if ((free) && (!(cut < minDistance))) {
        break;
      }
    }
    // An accepted cut leaves the remainder of the full length as a stored cut, except in fixed
    // width layouts.
    if (free) {
      if (!fixedWidth) {
        PatternCut restCut = new PatternCut(item, item.getWidth(), item.getLength() - cut, alternate, false);
        
        this.cutStore.addCut(restCut);
      }
      return cut;
    }
    // If no length worked the piece stays whole and nothing is stored.
    return item.getLength();
  }
  
  /**
   * Compares only neighbouring lists, each with the next, and stops at the first overlap found.
   */
  public final boolean hasOverlap(ArrayList[] lists) {
    boolean overlapping = false;
    ArrayList nextList = null;
    int count = lists.length;
    for (int j = 0; j < count; j++) {
      ArrayList list = lists[j];
      if (j + 1 < count) {
        nextList = lists[(j + 1)];
        overlapping = overlaps(list, nextList);
        if (overlapping) {
          break;
        }
      }
    }
    
    return overlapping;
  }
  
  /**
   * Returns true as soon as any element of the first list overlaps any element of the second
   * beyond the tolerance.
   */
  private boolean overlaps(ArrayList first, ArrayList second) {
    PatternElement element = null;PatternElement other = null;
    

    for (int i = 0; first.size() > i; i++) {
      element = (PatternElement)first.get(i);
      for (int j = 0; second.size() > j; j++) {
        other = (PatternElement)second.get(j);
        
        if (element.bounds.overlapsBy(other.bounds, this.tolerance))
          return true;
      }
    }
    return false;
  }
  


  /**
   * Combines the per-cell lists: a single list is returned as is, without overlap merging every
   * list is appended, and with it each list is merged into the next so the last list ends up
   * holding the result. Cancellation before the start gives an empty list.
   */
  private ArrayList mergeLists(ArrayList[] lists, ProgressMonitor monitor)
  {
    int count = lists.length;
    ArrayList merged = null;
    boolean mergeOverlaps = this.currentDefinition.parent.mergeOverlaps;
    if (count == 1) {
      return lists[0];
    }
    if (monitor != null) {
      if (monitor.isCanceled()) {
        return new ArrayList();
      }
      monitor.beginTask("", count);
    }
    

    if (!mergeOverlaps) {
      ArrayList all = new ArrayList();
      
      for (int j = 0; j < count; j++) {
        all.addAll(lists[j]);
        if (monitor != null) {
          if (monitor.isCanceled()) break;
          monitor.worked(1);
        }
      }
      if (monitor != null) {
        monitor.done();
      }
      return all;
    }
    
    // Chaining means elements of earlier cells are tested against every later cell they pass
    // through.
    for (int k = 0; k < count; k++) {
      ArrayList list = lists[k];
      
      if (k + 1 < count) {
        merged = lists[(k + 1)];
        mergeInto(list, merged);
      }
      
      if (monitor != null) {
        if (monitor.isCanceled()) {
          break;
        }
        monitor.worked(1);
      }
    }
    if (monitor != null) {
      monitor.done();
    }
    
    return merged;
  }
  
  private void mergeInto(ArrayList source, ArrayList target) {
    PatternElement element = null;PatternElement other = null;
    

    // Reserves room because every kept source element is appended to the target.
    target.ensureCapacity(source.size() + target.size());
    


    // an element that the elements of the target cover completely is dropped
    boolean keep = true;
    
    for (int i = 0; source.size() > i; i++) {
      element = (PatternElement)source.get(i);
      keep = true;
      
      // Source elements already appended are in the target too, so later source elements are
      // trimmed against them as well.
      for (int j = 0; keep && target.size() > j; j++) {
        other = (PatternElement)target.get(j);
        
        if (element.bounds.overlapsBy(other.bounds, this.tolerance))
        {
          PolygonArea remaining;
          // A null combine drops the element; otherwise its polygon shrinks to the remaining area
          // and the loop continues against further target elements.
          if ((remaining = PolygonArea.combine(element.polygon, other.polygon, 2)) == null) {
            keep = false;
          } else {
            keep = true;
            PolygonArea cut = element.polygon;
            element.setPolygon(remaining);
            
            // Only fill mode 1 stores the trimmed-off part as a blend.
            if (this.fillMode != 1) continue;
            PolygonArea blendArea;
            if ((blendArea = PolygonArea.combine(cut, remaining, 2)) != null) {
              PatternCut blend = new PatternCut(element.item, blendArea);
              
              this.cutStore.addBlend(blend);
              if (log.isLoggable(Level.INFO)) {
                log.info("adding blend due to merging different patternElements");
              }
            }
          }
        }
      }
      
      if (keep) {
        target.add(element);
      }
    }
    // Emptied so an element is held only by the target afterwards.
    source.clear();
  }
  
  /**
   * Converts an area's point lists into [polygon][point][x, y] arrays.
   */
  private static double[][][] toPolygonArrays(PolygonArea area) {
    Vector pointLists;
    double[][][] polygons = new double[(pointLists = area.toPointLists()).size()][][];
    


    for (int i = 0; i < pointLists.size(); i++)
    {
      Vector pointList = (Vector)pointLists.elementAt(i);
      polygons[i] = new double[pointList.size()][2];
      for (int j = 0; j < pointList.size(); j++) {
        Point point = (Point)pointList.elementAt(j);
        
        polygons[i][j][0] = point.x;
        polygons[i][j][1] = point.y;
      }
    }
    return polygons;
  }
  


  /**
   * Turns flat x,y arrays into point pairs moved by the transform; e.g. 8 values become 4 points.
   * Null input passes through so createElement returns null.
   */
  private static double[][][] transformPolygons(Transform2D transform, double[][] polygons)
  {
    if (polygons == null) {
      return null;
    }
    
    double[][][] transformed = new double[polygons.length][][];
    
    for (int i = 0; i < polygons.length; i++) {
      int j = polygons[i].length / 2;
      transformed[i] = new double[j][2];
      int k = 0;
      for (int m = 0; m < j; m++) {
        transform.transform(polygons[i], k, transformed[i][m], 0, 1);
        k += 2;
      }
    }
    
    return transformed;
  }
  

  /**
   * Builds the element for one piece: whole pieces may be matched to stored cuts, pieces crossing
   * the outline are clipped, may take an edge cut, and store their outside part as a rest cut or
   * blend. Returns null for null polygons, slivers under 0.001 or pieces with no clipped part.
   */
  private PatternElement createElement(double[][][] polygons, InstallableItem item, PatternCell cell, double posX, boolean alternate, boolean hasShape, boolean areaBased)
  {
    if (polygons == null) {
      return null;
    }
    
    PolygonArea area = PolygonArea.fromPolygons(polygons);
    

    double boxWidth = 0.0D;
    double boxHeight = 0.0D;
    

    BoundingBox fullBox = null;
    

    // Fixed width and shaped pieces always get the unclipped rotated box as their stored size.
    if ((this.isFixedWidth) || (hasShape)) {
      fullBox = BoundingBox.boundsOfTransformed(polygons, cell.angle);
      
      boxWidth = fullBox.width;
      boxHeight = fullBox.height;
    }
    

    // A null combine with mode 2 leads to the whole-piece branch; mode 1 below yields the clipped
    // part.
    if (PolygonArea.combine(area, this.outline, 2) == null) {
      BoundingBox box;
      if (fullBox == null) {
        box = BoundingBox.boundsOfTransformed(polygons, cell.angle);
      } else {
        box = fullBox;
      }
      
      // Fill mode -1 and area-based cells skip the cut store entirely.
      if (this.fillMode == -1)
        return new PatternElement(area, box.width, box.height, 0, alternate, boxWidth, boxHeight);
      if (areaBased) {
        return new PatternElement(area, box.width, box.height, 0, alternate, boxWidth, boxHeight);
      }
      
      // A shaped piece with no matching stored cut is recorded as an offcut and gets state 0; with
      // a match it gets state 2.
      if (hasShape)
      {
        if (!this.cutStore.hasCutFor(item, box))
        {
          this.cutStore.addOffcut(item, polygons, 1);
          return new PatternElement(area, box.width, box.height, 0, alternate, boxWidth, boxHeight);
        }
        

        return new PatternElement(area, box.width, box.height, 2, alternate, boxWidth, boxHeight);
      }
      // Only irregular layouts try to take a stored cut for a whole piece.
      if ((!hasShape) && (this.isIrregular) && (this.cutStore.takeCut(item, box.width, box.height, this.fillMode, alternate, this.edgeMode)))
      {

        return new PatternElement(area, box.width, box.height, 2, alternate, boxWidth, boxHeight);
      }
      
      return new PatternElement(area, box.width, box.height, 0, alternate, boxWidth, boxHeight);
    }
    

    PolygonArea clipped;
    if ((clipped = PolygonArea.combine(area, this.outline, 1)) != null) {
      BoundingBox clippedBox;
      // Parts thinner than 0.001 on either side are dropped.
      if (!((clippedBox = BoundingBox.boundsOfRotated(clipped, cell.angle)).height < 0.001D) && 
        
        (!(clippedBox.width < 0.001D))) {
        double width = clippedBox.width;
        double height = clippedBox.height;
        
        if (this.fillMode == -1) {
          return new PatternElement(clipped, clippedBox.width, clippedBox.height, 1, alternate, width, height);
        }
        

        // Pieces starting left of the bounds; in irregular layouts they never take an edge cut.
        boolean beforeStart = posX < this.bounds.minX;
        boolean cutTaken = false;
        

        if (this.isIrregular) {
          if (!beforeStart) {
            cutTaken = this.cutStore.takeEdgeCut(item, clippedBox.width, clippedBox.height, this.fillMode, alternate, this.edgeMode, false);
          }
        }
        else
        {
          cutTaken = this.cutStore.takeEdgeCut(item, clippedBox.width, clippedBox.height, this.fillMode, alternate, this.edgeMode, beforeStart);
          
          if ((!areaBased) && (hasShape) && (!cutTaken)) {
            this.cutStore.addOffcut(item, polygons, 1);
          }
        }
        
        if (cutTaken) {
          return new PatternElement(clipped, clippedBox.width, clippedBox.height, 2, alternate, width, height);
        }
        

        PolygonArea remainder;
        // The part outside the outline is kept for later use unless it is a sliver.
        if ((remainder = PolygonArea.combine(area, clipped, 2)) != null) {
          BoundingBox remainderBox;
          if (((remainderBox = BoundingBox.boundsOfRotated(remainder, cell.angle)).height < 0.001D) || (remainderBox.width < 0.001D))
          {
            return new PatternElement(clipped, clippedBox.width, clippedBox.height, 0, alternate, width, height);
          }
          

          BoundingBox fullBounds = BoundingBox.boundsOfTransformed(polygons, cell.angle);
          

          // E.g. a full width of 1000 clipped to 700 leaves a rest of 300.
          double restLength = fullBounds.width - clippedBox.width;
          
          // A remainder with the full height is a clean cross cut and becomes a rest cut flagged
          // by whether the piece starts inside the bounds; any other shape becomes a blend.
          if ((fullBounds.height - remainderBox.height < 0.0001D) && (restLength > 0.001D)) {
            boolean afterStart = posX > this.bounds.minX;
            
            PatternCut restCut = new PatternCut(item, remainderBox.height, restLength, alternate, afterStart);
            
            this.cutStore.addCut(restCut);
          }
          else {
            PatternCut blend = new PatternCut(item, remainder);
            
            this.cutStore.addBlend(blend);
          }
        }
        
        return new PatternElement(clipped, clippedBox.width, clippedBox.height, 0, alternate, width, height);
      }
      return null;
    }
    
    return null;
  }
  
  /**
   * Picks a variant index, avoiding used ones: with one variant 0, with none or all used any, with
   * one used anything but it, otherwise up to 15 random tries before the last try is kept.
   */
  private int randomPick(ArrayList usedVariants, int count) {
    int attempts = 0;
    int size = usedVariants.size();
    
    if (count == 1) {
      return 0;
    }
    if (count == size) {
      return randomExcept(-1, count);
    }
    if (usedVariants.isEmpty()) {
      return randomExcept(-1, count);
    }
    if (size == 1) {
      return randomExcept((Integer)usedVariants.get(0), count);
    }
    int pick;
    do {
      double d = Math.random();
      pick = (int)(d * count);
    } while ((++attempts != 15) && (usedVariants.contains(pick)));
    return pick;
  }
  
  /**
   * Draws up to 15 random indices below count, stopping at the first that differs from excluded;
   * -1 excludes nothing.
   */
  private static int randomExcept(int excluded, int count) {
    int attempts = 0;
    if (count == 1) {
      return 0;
    }
    int i = 0;
    double d;
    do {
      d = Math.random();
      i = (int)(d * count);
    } while ((++attempts != 15) && (
    

      (i == excluded)));
    
    return i;
  }
  
  /**
   * Variants must be assigned before emitting, since emitPolygon reads them.
   */
  private void finishElements(ArrayList elements) {
    assignPatternIndices(elements);
    for (int i = 0; elements.size() > i; i++) {
      emitElement((PatternElement)elements.get(i));
    }
  }
  
  /**
   * A single polygon uses the element's bounds; several polygons each get their own box for the
   * gap offset.
   */
  private void emitElement(PatternElement element) {
    double[][][] polygons = element.polygons;
    

    for (int i = 0; i < polygons.length; i++) {
      BoundingBox box = polygons.length == 1 ? element.bounds : BoundingBox.boundsOfPoints2D(polygons[i]);
      

      emitPolygon(polygons[i], element, element.texCoords[i], box);
    }
  }
  


  /**
   * Turns one polygon into an ItemRef, optionally widened by the gap, rotated, and added as mesh
   * geometry when a geometry factory exists.
   */
  private void emitPolygon(double[][] points, PatternElement element, float[][] texCoords, BoundingBox box)
  {
    int state = element.state;
    double extentY = element.extentY;
    double extentX = element.extentX;
    double posX = element.posX;
    double posY = element.posY;
    InstallableItem item = element.item;
    boolean alternate = element.alternate;
    double boxWidth = element.boxWidth;
    double boxHeight = element.boxHeight;
    int cellIndex = element.cellIndex;
    
    defineItem(item);
    
    int count = points.length;
    

    Point boxSize = null;
    // Fixed width and shaped pieces report their unclipped box size instead of the clipped extent.
    if ((this.isFixedWidth) || (element.hasShape)) {
      boxSize = new Point(boxWidth, boxHeight);
      extentX = boxWidth;
      extentY = boxHeight;
    }
    Point extent = new Point(extentX, extentY);
    
    double[][] outlinePoints = new double[2][count];
    


    // Moves each vertex away from the box center by the gap on both axes; e.g. center (50,50), gap
    // 2 turns (100,0) into (102,-2). A coordinate equal to the center moves to the minus side.
    if (useGap) {
      double centerX = (box.maxX + box.minX) / 2.0D;
      double centerY = (box.maxY + box.minY) / 2.0D;
      for (int m = count - 1; m >= 0; m--) {
        if (points[m][0] - centerX > 0.0D) {
          outlinePoints[0][m] = (points[m][0] + gap);
        } else {
          outlinePoints[0][m] = (points[m][0] - gap);
        }
        
        if (points[m][1] - centerY > 0.0D) {
          outlinePoints[1][m] = (points[m][1] + gap);
        } else {
          outlinePoints[1][m] = (points[m][1] - gap);
        }
      }
    }
    else {
      for (int m = count - 1; m >= 0; m--) {
        outlinePoints[0][m] = points[m][0];
        outlinePoints[1][m] = points[m][1];
      }
    }
    
    int variant;
    
    // Without an assigned variant a random one from the first variant count is used.
    if (element.variant != -1) {
      variant = element.variant;
    }
    else {
      variant = (int)(Math.random() * this.variantCounts[0]);
    }
    

    Point position;
    // Both the outline and the piece position are rotated with the same transform so they stay
    // aligned.
    if (angle != 0.0D) {
      double[] coords = new double[2];
      for (int i1 = 0; i1 < count; i1++) {
        coords[0] = outlinePoints[0][i1];
        coords[1] = outlinePoints[1][i1];
        
        rotationTransform.transform(coords, 0, coords, 0, 1);
        
        outlinePoints[0][i1] = coords[0];
        outlinePoints[1][i1] = coords[1];
      }
      coords[0] = posX;
      coords[1] = posY;
      
      rotationTransform.transform(coords, 0, coords, 0, 1);
      
      position = new Point(coords[0], coords[1]);
    } else {
      position = new Point(posX, posY);
    }
    

    // The flags depend on initialized, which compute sets only after all pieces are emitted.
    int flags = initialized ? 4 : 32;
    if (useAlternate) {
      flags |= 0x8;
    }
    String textureName = this.textureNames[0][variant];
    ItemRef itemRef;
    // Only fixed width or shaped pieces pass the box size to ItemRef.
    if ((!this.isFixedWidth) && (!element.hasShape)) {
      itemRef = new ItemRef(item.getKey(), extent, outlinePoints, levels[0], flags, state, textureName, texCoords, position, item, alternate, cellIndex, this.elementTotal, element.hasShape);
    }
    else
    {
      itemRef = new ItemRef(item.getKey(), extent, outlinePoints, levels[0], flags, state, textureName, texCoords, position, item, alternate, boxSize, cellIndex, this.elementTotal, element.hasShape);
    }
    itemRef.area = element.cellArea;
    
    placedItems.addElement(itemRef);
    itemRefs.addElement(itemRef);
    
    if (this.geometryFactory != null)
    {
      // Points are laid in the x z plane: y becomes z and the height is 0.
      float[] meshPoints = new float[count * 3];
      int m = 0; for (int i4 = 0; i4 < count; i4++) {
        meshPoints[(m++)] = ((float)outlinePoints[0][i4]);
        meshPoints[(m++)] = 0.0F;
        meshPoints[(m++)] = ((float)outlinePoints[1][i4]);
      }
      

      addMeshPolygon(0, variant, texCoords, meshPoints);
    }
  }
  

  /**
   * Runs the full layout: places the start and origin, validates the definition, lays out each
   * cell, merges the lists, then builds polygons, texture coordinates and item references. On a
   * failed validation it logs and builds nothing placed; the order of the final steps matters
   * because each reads what the previous one set.
   */
  @Override
  public final Renderer compute(ProgressMonitor monitor)
  {
    this.cutStore.reset();
    
    start(new Point(0.0D, 0.0D), true, new Double(this.lengths[0]));
    rotate(-angle);
    this.origin = new Point(this.start.x, this.start.y);
    // Moves the origin down by whole rows so the first row starts below the bounds; e.g. width
    // 200, start y 450, minY 0 gives 2 + 1 rows and origin y -150.
    if (this.start.y > this.bounds.minY) {
      int rows = (int)((this.start.y - this.bounds.minY) / this.widths[0]) + 1;
      this.origin.y -= rows * this.widths[0];
    }
    // Steps back by whole periods of two lengths; e.g. length 1000, start x 2500, minX 0 gives 1 +
    // 1 periods and origin x -1500.
    if (this.start.x > this.bounds.minX) {
      double period = this.lengths[0] * 2.0D;
      int columns = (int)((this.start.x - this.bounds.minX) / period) + 1;
      this.origin.x -= columns * period;
    }
    ArrayList entries;
    if (useAlternate) {
      entries = this.patternSource.ports;
    } else {
      entries = this.patternSource.nodes;
    }
    this.currentDefinition = ((NodePort)entries.get(0)).items;
    
    ParentItemSet itemSet = this.currentDefinition.parent;
    
    ValidationMessages messages = new ValidationMessages();
    
    // Messages are logged only when validation produced any.
    if ((!itemSet.validate(messages)) || (!itemSet.validateItems(this.currentDefinition.getItems(), messages))) {
      if (messages.size() > 0) {
        log.severe("Can't update the values for PatternDefinition '" + itemSet.key + "':" + messages.getText());
      }
      
      return build(0.0D);
    }
    
    String layoutType;
    LayoutTransformer transformer;
    // A layout type with a transformer replaces the definition and item set before cells are read.
    if (((layoutType = itemSet.layoutType) != null) && ((transformer = LayoutTransformer.forType(layoutType)) != null)) {
      this.currentDefinition = transformer.apply(this.currentDefinition);
      itemSet = this.currentDefinition.parent;
    }
    ArrayList cells = itemSet.cells;
    this.elementTotal = cells.size();
    
    LimitedTextWrapper subMonitor = null;
    // Reserves one step per cell for layout, two per cell for merging and one already done now.
    if (monitor != null) {
      int total = this.elementTotal;
      int mergeSteps = this.elementTotal * 2;
      monitor.beginTask("", total + mergeSteps + 1);
      monitor.worked(1);
      subMonitor = new LimitedTextWrapper(monitor, mergeSteps);
    }
    
    ArrayList[] lists = new ArrayList[this.elementTotal];
    
    // Without a layout type each cell is copied, the copy is written back into the item set and
    // the layout runs on the copy.
    if (layoutType == null)
    {
      InstallableItemList copy = new InstallableItemList();
      this.currentDefinition.copyTo(copy);
      ArrayList copiedCells = copy.parent.cells;
      this.elementTotal = copiedCells.size();
      
      for (int i = 0; i < this.elementTotal; i++)
      {
        PatternCell copiedCell = (PatternCell)copiedCells.get(i);
        PatternCell targetCell = itemSet.getCell(i);
        targetCell.copyFrom(copiedCell);
        
        lists[i] = layoutItems(itemSet, copiedCell, copy.getItem(i), i);
        
        if (monitor != null) {
          if (monitor.isCanceled()) break;
          monitor.worked(1);
        }
      }
      
    } else {
      this.isIrregularPattern = (layoutType.equals("irregular")) && (this.elementTotal > 1);
      
      // Each cell's group list is created before its layout because generateElements and
      // collectStops read cutGroups at currentIndex.
      if (this.isIrregularPattern) {
        this.cutGroups = new ArrayList[this.elementTotal];
        for (int j = 0; j < this.elementTotal; j++) {
          this.currentIndex = j;
          this.cutGroups[j] = new ArrayList();
          
          lists[j] = layoutItems(itemSet, (PatternCell)cells.get(j), this.currentDefinition.getItem(j), j);
          
          if (monitor != null) {
            if (monitor.isCanceled()) break;
            monitor.worked(1);
          }
        }
      } else {
        for (int j = 0; j < this.elementTotal; j++) {
          lists[j] = layoutItems(itemSet, (PatternCell)cells.get(j), this.currentDefinition.getItem(j), j);
          
          if (monitor != null) {
            if (monitor.isCanceled()) break;
            monitor.worked(1);
          }
        }
      }
    }
    

    // Texture names are built once per distinct item and must exist before finishElements.
    this.itemStrings = new HashMap();
    
    for (int j = 0; j < this.elementTotal; j++) {
      InstallableItem item = this.currentDefinition.getItem(j);
      if (this.itemStrings.get(item) == null) {
        String[] names = item.getTextureNames(this.renderContext.textureFolder);
        this.itemStrings.put(item, names);
      }
    }
    
    ArrayList merged = mergeLists(lists, subMonitor);
    

    assignPolygons(merged);
    
    computeTransforms(merged);
    
    finishElements(merged);
    
    this.initialized = true;
    
    // Cleared so later calls to defineItem or assignPatternIndices cannot use stale names.
    this.itemStrings = null;
    if (monitor != null) monitor.done();
    return build(0.0D);
  }
  

  /**
   * Must run before computeTransforms, which reads the polygon arrays.
   */
  private void assignPolygons(ArrayList elements)
  {
    for (int i = 0; elements.size() > i; i++) {
      PatternElement element;
      (element = (PatternElement)elements.get(i)).polygons = toPolygonArrays(element.polygon);
    }
  }
  

  /**
   * Gives each vertex texture coordinates from its position after rotating about y by the cell
   * angle and moving to the piece position: u is z over the width and v is x over the maximum
   * length, e.g. width 100, maxLength 1000 and a point at x 500, z 50 give (0.5, 0.5).
   */
  private static void computeTransforms(ArrayList elements)
  {
    Vec3f point = new Vec3f();
    for (int i = 0; elements.size() > i; i++) {
      PatternElement element;
      float width = (float)(element = (PatternElement)elements.get(i)).item.getWidth();
      float maxLength = (float)element.item.getMaxLength();
      double angle = element.cell.angle;
      

      Transform3D turn = Transform3D.fromRotation(new Vector4f(0.0F, 1.0F, 0.0F, (float)angle));
      
      double posX = element.posX;
      double posY = element.posY;
      Transform3D placement;
      (placement = Transform3D.fromTranslation(new Vec3f((float)posX, 0.0F, (float)posY))).multiply(turn);
      
      int count;
      float[][][] texCoords = new float[count = element.polygons.length][][];
      
      for (int j = 0; j < count; j++) {
        int m = element.polygons[j].length;
        texCoords[j] = new float[2][m];
        for (int n = 0; n < m; n++) {
          point.x = (float)element.polygons[j][n][0];
          point.y = 0.0F;
          point.z = (float)element.polygons[j][n][1];
          
          placement.transformPoint(point);
          

          texCoords[j][0][n] = (point.z / width);
          texCoords[j][1][n] = (point.x / maxLength);
        }
      }
      element.texCoords = texCoords;
    }
  }
  

  /**
   * Assigns texture variants in list order so neighbouring pieces of the same item avoid repeating
   * one: each choice is passed on to every same-key element that intersects it and has no variant
   * yet.
   */
  private void assignPatternIndices(ArrayList elements)
  {
    int size = elements.size();
    
    for (int j = 0; j < size; j++) {
      PatternElement element;
      InstallableItem item = (element = (PatternElement)elements.get(j)).item;
      
      int variantCount = ((String[])this.itemStrings.get(item)).length;
      
      BoundingBox elementBounds = element.bounds;
      
      if (j == 0) {
        element.variant = randomExcept(-1, variantCount);
      } else {
        element.variant = randomPick(element.neighborVariants, variantCount);
      }
      
      for (int k = 0; k < size; k++) {
        if (j != k) {
          PatternElement other = (PatternElement)elements.get(k);
          
          if ((element.item.getKey().equals(other.item.getKey())) && (elementBounds.intersects(other.bounds, 0.01D)) && (other.variant == -1))
          {
            other.addNeighborVariant(element.variant);
          }
        }
      }
    }
  }
  
  /**
   * Returns half a period when half the offset, modulo the first length, exceeds the threshold and
   * lies in the accepted half; e.g. period 1000, offset 600 gives phase 300 and, when not reversed
   * with threshold 100, a shift of 500.
   */
  @Override
  public final double phaseShift(double offset, double threshold) {
    double period = this.lengths[0];
    double phase;
    if (((phase = offset / 2.0D % period) > threshold) && (((!this.reverse) && (phase < period / 2.0D)) || ((this.reverse) && (phase > period / 2.0D)))) {
      return period / 2.0D;
    }
    return 0.0D;
  }
  
  static
  {
    log = Logger.getLogger("com.belretra.parquet.PatternParquet");
  }
  
  /**
   * One row of an irregular cell: its y position and the x positions of its joints.
   */
  private static final class CutGroup { public double position = 0.0D;
    public ArrayList stops = new ArrayList();
    
    public final void addStop(Double stop) {
      this.stops.add(stop);
    }
  }
}
