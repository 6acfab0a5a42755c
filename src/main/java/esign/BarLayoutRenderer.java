package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.X3DBrowser;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

/**
 * a renderer for the automatic layout of bars according to
 * a bond pattern
 */
public final class BarLayoutRenderer extends X3DNodeBase {
  
  /**
   * Pattern type 0 to 4; compute() derives the description, the row step fraction and the card
   * height from it.
   */
  private int stabType = 0;
  /**
   * Rows before the row shift turns back; 0 means the shift grows with every row.
   */
  private int returnRows = 0;
  private int rowPhase = 0;
  private int gridStep = -1;
  /**
   * Advanced modulo gridStep after each row, and a row whose index wraps to 0 is a spacer row.
   * With gridStep 3 the sequence runs 2, 0, 1, 2, 0, so rows three, six, nine and so on are
   * spacers.
   */
  private int cycleIndex = 1;
  
  // if set, row counting starts at 1 instead of 0
  private boolean shifted = false;
  
  // start point of the layout; if null, the start point is determined
  // automatically
  public Point origin = null;
  
  /**
   * 4 lays out forwards, 6 reversed; the value goes unchanged to addPiece.
   */
  private int layoutMode = 4;
  
  private boolean reversed;
  
  
  /**
   * Creates a new bar layout renderer. Some parameters
   * necessary for the layout must be specified by subsequent
   * call of the other specialized setter commands.
   * @see setHorizontal()
   * @see setLayoutMode()
   * @see setBarLayout()
   */
  public BarLayoutRenderer(int stabType, int returnRows, X3DBrowser b, InstallableItem item) {
    super(b, item);
    this.stabType = stabType;
    this.returnRows = returnRows;
  }
  
  
  public void setLayoutMode(boolean t) {
    layoutMode = (t ? 4 : 6);
  }
  
  public Renderer getLayout() {
    return renderer;
  }

  
  public void setBarLayout(double h, double hs, TextureEntry[] te, String[] teName, int gridStep,
          String key, Color itemColor) {
    this.gridStep = gridStep;

    defineBars(h, hs, te, teName, key, itemColor);
  }
  

  public void configure(TextureEntry[] te, String[] teName, Point p, int groupSize, int maxGroups,
          int barsPerGroup, int maxRows, String key, Color itemColor) {
    barTextures = te;
    barTextureNames = teName;
    
    this.barsPerGroup = barsPerGroup;
    this.groupSize = groupSize;
    this.maxGroups = maxGroups;
    this.maxRows = maxRows;
    this.barKey = key;
    this.barColor = itemColor;
    
    // Group state -1 counts groups from the first bar of a row; -2 waits for the first bar past
    // lastPos.x.
    lastOrigin = p;
    if (p == null) {
      lastGroupState = -1;
    } else {
      lastGroupState = -2;
    }
  }
  
  
  private int barsPerGroup = -1;
  private int barInGroup;
  
  private int groupSize;
  
  private int groupCounter;
  private int lastGroupState;
  
  private int maxGroups = -1;
  private int groupsPlaced = 0;
  
  private int maxRows = -1;
  private int rowsPlaced = 0;
  
  private Point lastOrigin = null;
  
  private String barKey;
  private Color barColor;
  
  private TextureEntry[] barTextures = null;
  private String[] barTextureNames = null;
  
  
  /**
   * shortcut: Specifies if this row will be horizontal.
   */
  public void setHorizontal(boolean h) {
    horizontal = h;
  }
  
  
  /**
   * shortcut: Calling this command tells the layouter that
   * the bars to layout are doubled.
   */
  public void markDoubleRow() {
    shifted = true;
  }
  
  
  /**
   * Calculates the shift of an item if it does not fit into
   * the current row.
   */
  @Override
  public double clipBarLength(Double v, double xLen, double h) {
    // v is unboxed and must not be null. Returns half of v when the bar end (half of xLen modulo
    // |v|) lies beyond h and in the first half of a bar, or in the second half when reversed.
    // Example: xLen 10, v 4, h 0.5 gives 5 % 4 = 1, so 2 forwards and 0 reversed.
    double value = v.doubleValue();
    
    // calculate the position of the bar end as relative to
    // its centre
    double xr = xLen / 2d;
    // For v 0 the remainder is NaN, every comparison fails and 0 is returned.
    double xLenRel = xr % Math.abs(value);
    
    // check if we still have space within the row
    if (xLenRel > h) {
      if (!reversed && (xLenRel < Math.abs(value) / 2d)) {
        return (value / 2d);
      } else if (reversed && (xLenRel > Math.abs(value) / 2d)) {
        return (value / 2d);
      }
    }
    
    return 0;
  }
  
  
  /**
   * Calculates the shift of an item based on the width of
   * the first bar type.
   */
  @Override
  public double barOffset(double pos, double h) {
    // Same rule as clipBarLength, with lengths[0] as bar width and pos in place of xLen.
    double width = lengths[0];
    
    // calculate the position of the bar end as relative to its centre
    double xr = pos / 2d;
    double xLenRel = xr % width;
    
    // check if we still have space within the row
    if (xLenRel > h) {
      if (!reversed && (xLenRel < width / 2d)) {
        return (width / 2d);
      } else if (reversed && (xLenRel > width / 2d)) {
        return (width / 2d);
      }
    }
    
    return 0;
  }
  
  
  private double tolerance;
  
  public boolean collisionFree = true; 
  
  
  @Override
  public LayoutResult compute(ProgressMonitor progressMonitor) {
    // Derived on every run, so setLayoutMode takes effect on the next compute().
    reversed = (layoutMode == 6);

    // Bars of consecutive rows closer than a quarter bar length count as colliding.
    tolerance = lengths[0] / 4d;
    
    // set once the first new row of a group has been reached
    boolean startNewRow = false;
    
    Point lastPos = null;

    // Values below 2 turn grid rows off: 0 would make the modulo below throw, 1 would make every
    // row a spacer row.
    if (gridStep != -1 && gridStep < 2) {
      gridStep = -1;
    }
    // Row parity picks the material of horizontal bars, so a shifted count swaps the two
    // materials.
    int row = (shifted ? 1 : 0);
    int itemCount = 0;

    if (barsPerGroup != -1) {
      defineBars(widths[0], widths[0], barTextures, barTextureNames, barKey, barColor);
    }
    
    // determine start point of layout
    if (vertical && barsPerGroup != -1) {
      start(new Point(-lengths[2] / 2d, -lengths[2] / 2d), false, null);
    } else if (vertical && gridStep != -1) {
      start(new Point(0, widths[2] / 2d), false, null);
    } else {
      start(
              origin,
              (origin == null),
              (stabType == 0 ? new Double(lengths[0]) : null)
              );
    }

    
    // Layout runs in the unrotated frame; build(angle) gets the same angle at the end.
    rotate(-angle);
    Point startPosition = new Point(start.x, start.y);
    
    
    // Rows in one repeat of the pattern; with return rows it is always 1.
    int phaseOffset = 1;
    if (returnRows == 0) {
      switch (stabType) {
        case 0: // Stabverband 1:1
          phaseOffset = 1;
          break;
        case 1: // Stabverband 1:2
          phaseOffset = 2;
          break;
        case 2: // Stabverband 1:3
          phaseOffset = 3;
          break;
        case 3: // Stabverband 1:4
          phaseOffset = 4;
          break;
        case 4: // Stabverband 1:24 
          phaseOffset = 2;
          break;
      }
    } else {
      phaseOffset = 1;
    }
    
    // Moves the start down by whole bar cards until it lies below minY, so the pattern phase stays
    // tied to the start. Example: displacement 25 and card height 10 give 3 cards, ending 5 below
    // minY.
    if (start.y > bounds.minY) {
      double displacement = (start.y - bounds.minY);
      
      // get the bar card height for the selected bar type
      double barCardHeight = 0d;
      if (gridStep != -1) {
        barCardHeight = widths[0] * (gridStep - 1) + widths[2];
      } else if (barsPerGroup == -1) {
        barCardHeight = widths[0] * phaseOffset;
      } else {
        barCardHeight = widths[0] * phaseOffset * (groupSize - 1);
      }
      if (doubledHeight) {
        barCardHeight *= 2;
      }

      // number of bar cards to step back to reach the lower bound
      int cardsBack = ((int)(displacement / barCardHeight) + 1);

      startPosition.y -= (cardsBack * barCardHeight);
      
      // Without return rows, grouped layouts also step x by lengths[2] per card, except for type
      // 1.
      if (barsPerGroup != -1 && returnRows == 0 && stabType != 1) {
        startPosition.x += (cardsBack * lengths[2]);
      }
    }
    
    // Without group or row limits, tracking starts at the moved-back start; with a limit it starts
    // at the original start.
    if (barsPerGroup != -1) {
      if (maxGroups == -1 && maxRows == -1) {
        lastOrigin = new Point(startPosition.x, startPosition.y);
        lastPos = new Point(startPosition.x, startPosition.y);
      } else {
        lastOrigin = new Point(start.x, start.y);
        lastPos = new Point(start.x, start.y);
      }
    }

    
    int estimatedRowCount = (int)((bounds.maxY - startPosition.y) / widths[0]) + 1;
    if (progressMonitor != null) {
      progressMonitor.start("", estimatedRowCount);
    }

    // space increment between group steps
    double rInc = 0;

    // count of group steps in one row
    int rCount = 0;

    // direction of step count: 1 = increasing, 0 = decreasing
    int dir = 1;
    
    switch (stabType) {
      case 0: // Stabverband 1:1
        description = "Stabverband 1:1";
        rInc = 1;
        if (returnRows == 0) {
        }
        break;
      case 1: // Stabverband 1:2
        description = "Stabverband 1:2";
        rInc = 0.5;
        if (returnRows == 0) {
        }
        break;
      case 2: // Stabverband 1:3
        description = "Stabverband 1:3";
        // 1/3 at float precision; the row shift is lengths[0] * rInc per step.
        rInc = 0.3333333432674408;
        if (returnRows == 0) {
        }
        break;
      case 3: // Stabverband 1:4
        description = "Stabverband 1:4";
        rInc = 0.25;
        if (returnRows == 0) {
        }
        break;
      case 4: // Stabverband 1:24
        description = "Stabverband 1:24";
        rInc = 0.041666667908430099487304687f;
        break;
    }
    if (returnRows != 0) {
      description = description + " mit R\u00fccklauf nach " + returnRows + " Reihen";
    }

    // bar positions of the previous and the current row (used
    // for collision detection)
    Vector prevOffsets = new Vector();
    Vector curOffsets = new Vector();
    

    // One below barsPerGroup, so the first increment wraps to 0 and the first row opens a group.
    barInGroup = barsPerGroup - 1;

    double rowStart = startPosition.x;
    double py = startPosition.y;

    // current layouting phase (0 = regular bar, 2 = spacer bar)
    rowPhase = 0;

    // iterate over each row
    while (py <= bounds.maxY) {
      // DEBUG
      if (Log.isEnabled(Log.DEBUG)) {
        Log.log(Log.DEBUG, "----------------------------");
        Log.log(Log.DEBUG, "------ Reihe " + row + " --------");
        Log.log(Log.DEBUG, "----------------------------");
      }
      
      if (barsPerGroup != -1) {
        // Latches once py reaches lastPos.y, with 0.001 slack for rounding, and is never reset
        // during the run.
        if (lastPos == null || py >= lastPos.y - 0.001) {
          startNewRow = true;
        }

        if (startNewRow == true) {
          // Past maxRows, barInGroup -1 keeps the group logic off for all remaining rows.
          if (maxRows != -1 && rowsPlaced >= maxRows) {
            barInGroup = -1;
          } else {
            barInGroup = (barInGroup + 1) % barsPerGroup;
            if (barInGroup == 0) {
              rowsPlaced++;

              switch (stabType) {
                case 0:
                  if (returnRows == 0) {
                    rowStart = startPosition.x;
                  }
                  break;
                case 1:
                  if (returnRows == 0) {
                    rowStart = startPosition.x;
                  }
                  break;
              }

              // Type 1 with one bar per group shifts odd rows by half a bar plus half a spacer.
              if (barsPerGroup == 1 && stabType == 1 && row % 2 == 1) {
                rowStart += (lengths[0] + lengths[2]) / 2d;
              }
              
              // move the row start back towards the last start position
              double roffset;
              // Pulls rowStart back by whole pattern spaces towards lastPos.x. Example: offset 55
              // and space 20 move it back 40.
              if (lastPos != null && returnRows == 0 && stabType != 1
                      && (roffset = rowStart - lastPos.x) > 0) {
                double space = lengths[0] * (groupSize - 1) + lengths[2];
                rowStart -= (int)(roffset / space) * space;
              }
            } else {
              if (stabType == 1) {
                rowStart += lengths[2] / 2d;
                if (barsPerGroup % 2 != 0) {
                  rowStart += (lengths[0] / 4d);
                }
              }
            }
          }
        }
      }

      if (barsPerGroup != -1) {
        groupCounter = 0;
        groupsPlaced = 0;
        itemCount = 0;
        
        if (lastPos != null) {
          lastGroupState = -2;
        }
      }

      // place bars in current row, leftwards from the row start
      double x = rowStart;
      // The leftward pass runs only in regular rows; spacer rows are filled rightwards from
      // rowStart.
      if (rowPhase == 0) {
        do {
          if (barsPerGroup != -1 && barInGroup == 0 && startNewRow == true) {
            rowPhase = 0;
            groupCounter = (groupCounter + 1) % groupSize;
            // Leftward spacers are inserted only when neither maxGroups nor maxRows is set.
            if (groupCounter == 0 && (maxGroups == -1 || groupsPlaced < maxGroups)
                    && maxGroups == -1 && maxRows == -1) {
              rowPhase = 2;
              groupsPlaced++;
            }
          }
          
          // Stepping before placing makes the first leftward bar end at rowStart; its right end is
          // the offset recorded below.
          x -= lengths[rowPhase];
          
          int material;
          if (rowPhase == 0) {
            material = (horizontal ? (row % 2 == 0 ? 0 : 1) : 0);
          } else {
            material = 2;
          }
          
          // try to add a new barCard to the element
          BarHit hit = addPiece(
                  x, py,
                  false,
                  material,
                  layoutMode
                  );
          
          // check if a bar was added successfully
          if (hit.state != 1) {
            // DEBUG
            if (Log.isEnabled(Log.DEBUG)) {
              Log.debug("bar added in row: " + row);
            }

            // Once a collision is found, offsets are no longer collected or compared.
            if (barsPerGroup != -1 && collisionFree) {
              curOffsets.addElement(new Double(x + lengths[rowPhase]));

              Enumeration offsetgroup = prevOffsets.elements();
              while (offsetgroup.hasMoreElements()) {
                double offsetval = ((Double)offsetgroup.nextElement()).doubleValue();
                
                // a bar too close to one of the previous row collides with it
                if (Math.abs(offsetval - x) < tolerance) {
                  collisionFree = false;
                }
              }
            }
          }
        } while (x >= bounds.minX - lengths[rowPhase]);
      }

      // place bars in current row, rightwards from the row start
      double px = rowStart;

      // One below groupSize, so the first counted bar wraps to 0 and becomes a spacer when the
      // limits allow.
      groupCounter = groupSize - 1; 

      do {
        if (barsPerGroup != -1 && barInGroup == 0 && startNewRow == true) {
          rowPhase = 0;

          // The first bar whose centre passes lastPos.x fixes the item index from which groups are
          // counted.
          if (lastGroupState == -2 && px + lengths[0] / 2d > lastPos.x) {
            lastGroupState = itemCount;
          }
          if (lastGroupState != -2
                  && (lastGroupState == -1 || itemCount >= lastGroupState)) {
            groupCounter = (groupCounter + 1) % groupSize;

            if (groupCounter == 0 && (maxGroups == -1 || groupsPlaced < maxGroups)) {
              rowPhase = 2;
              groupsPlaced++;
            }
          }

          itemCount++;
        }

        // Grid spacers advance by the width addGridBar returns.
        if (rowPhase == 2 && gridStep != -1) {
          px += addGridBar(px, py, false, rowPhase);
        } else {
          int material;
          if (rowPhase == 0) {
            material = (horizontal ? (row % 2 == 0 ? 0 : 1) : 0);
          } else {
            material = 2;
          }
          
          BarHit hit = addPiece(
                  px, py,
                  false,
                  material,
                  layoutMode
                  );
          
          if (hit.state != 1) {
            // DEBUG
            if (Log.isEnabled(Log.DEBUG)) {
              Log.debug("bar added in row: " + row);
            }

            if (barsPerGroup != -1 && collisionFree) {
              curOffsets.addElement(new Double(px));

              Enumeration offsetgroup = prevOffsets.elements();
              while (offsetgroup.hasMoreElements()) {
                double offsetval = ((Double)offsetgroup.nextElement()).doubleValue();
                
                // a bar too close to one of the previous row collides with it
                if (Math.abs(offsetval - px) < tolerance) {
                  collisionFree = false;
                }
              }
            }
          }
          
          // increase position for layouting next segment or bar
          px += lengths[rowPhase];
        }
      } while (px <= bounds.maxX);

      if (barsPerGroup != -1) {
        rowPhase = 0;
      }


      // With return rows rCount runs up and back; for returnRows 2 it goes 1, 2, 1, 0, 1, 2.
      if (rowPhase == 0) {
        if (returnRows != 0) {
          if (dir == 1) {
            if (rCount < returnRows) {
              rCount++;
            }
            
            if (rCount == returnRows) {
              dir = 0;
            }
          } else {
            if (rCount > 0) {
              rCount--;
            }
            
            if (rCount == 0) {
              dir = 1;
            }
          }
        } else {
          rCount++;
        }
      }

      
      py += widths[rowPhase];

      
      if (gridStep != -1) {
        cycleIndex = (cycleIndex + 1) % gridStep;
        rowPhase = (cycleIndex == 0 ? 2 : 0);
      }

      if (rowPhase == 0) {

        // update progress indicator (track rows processed)
        if (progressMonitor != null) {
          progressMonitor.increment(1);
        }


        double baseOffset = startPosition.x;

        int stepIndex = 0;
        // Type 4 adds a random even step from -24 to 22, so repeated runs give different rows.
        if (stabType == 4) {
          stepIndex = (int)(Math.random() * 24d);
          stepIndex = (stepIndex - 12) * 2;
        }

        // Example: lengths[0] 20, rInc 0.5 and rCount 3 put the row start 30 right of the base.
        rowStart = baseOffset + (lengths[0] * rInc) * (rCount + stepIndex);

        if (lastOrigin != null) {
          if (returnRows != 0) {
            lastPos = new Point(lastOrigin.x, lastOrigin.y);
            // Once the next row reaches lastOrigin, lastPos gets the same row shift.
            if (py + widths[0] > lastPos.y) {
              lastPos.x += (lengths[0] * rInc) * rCount;
            }
          }
        }
        
        row++;
      } else {
        // The next row is a spacer row, laid out rightwards from minX.
        rowStart = bounds.minX;
      }

      // the bars of the current row become the previous row
      if (barsPerGroup != -1 && collisionFree) {
        prevOffsets = curOffsets;
        curOffsets = new Vector();
      }
    }

    if (progressMonitor != null) {
      progressMonitor.done();
    }

    return build(angle);
  }
  
  
}
