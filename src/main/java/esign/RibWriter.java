/*
 * Writes a RenderMan RIB scene for a tiled floor: image size, transform and field of view come
 * from a FloorRenderer via readImageInfo, per-item groove and bump values from a CSV via
 * loadMaterials, and light commands from an XML file via loadLightSource. write then streams
 * options, displays, camera, texture conversions and, between WorldBegin and WorldEnd, the lights
 * and every shape's polygons with their displacement and surface commands. The loaders only fill
 * public fields, so they must run before write; without a light list two built-in lights are used,
 * and without materials no displacement is written.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

public final class RibWriter
{
    private static java.util.logging.Logger log = java.util.logging.Logger.getLogger("com.belretra.photo_fx.RendermanWriter");

    public int width;
    public int height;
    
    /**
     * Sixteen floats written as the ConcatTransform matrix; readImageInfo replaces this array with
     * the renderer's own.
     */
    public float[] transform = new float[16];
    public double fieldOfView = 60;
    
    public ProgressMonitor progress;
    
    public RenderGroup[] shapes = null;
    public File outputFile;
    /**
     * Target of every RIB line; write swaps in a stream on outputFile when one is set.
     */
    public java.io.PrintStream out = System.out;
    
    public File displayFile;
    /**
     * Selects rgba instead of rgb for the extra file display.
     */
    public boolean withAlpha;
    
    public File textureDir;
    public File shaderDir;
    /**
     * Switches to the paintedplastic_fuge surface, allows bump parameters and adds a second file
     * display of the light factor.
     */
    public boolean lightPasses;
    
    /**
     * Item key to MaterialProperties, with "*" as fallback entry; null until loadMaterials reads a
     * file.
     */
    public java.util.HashMap materials;
    /**
     * RIB command lines emitted verbatim after WorldBegin; null makes display fall back to two
     * default lights.
     */
    public java.util.ArrayList lights;
    
    /**
     * One CSV row of groove data; display divides groove, bottom and depth values by 1000, then
     * divides grooves and bottoms by the item's width or length.
     */
    private static final class MaterialProperties
    {
        public double grooveLeftRight;
        public double sBottom;
        
        public double grooveTopBottom;
        public double tBottom;
        
        public double depth;
        
        public double bumpiness;
    }
    
    
    /**
     * An unsupported cut out is only logged; it changes neither width and height nor the RIB
     * output.
     */
    public final void readImageInfo(FloorRenderer src)
    {
        this.width  = src.getWidth();
        this.height = src.getHeight();
        
        // The matrix array is shared with src, not copied.
        this.transform    = src.transform;
        this.fieldOfView  = src.fieldOfView;

        if (src.cutOut != null)
        {
            log.severe("The image is tiled/a cut out. This is not supported in RenderMan!");
            if ((src.cutOut.width >= this.width) && (src.cutOut.height >= this.height)) {
                log.severe("The cut out is not smaller than the original image!");
            }
            if ((src.cutOut.x < 0) || (src.cutOut.y < 0)) {
                log.severe("The cut out is outside of the original image' area!");
            }
        }
    }
    
    /**
     * Reads rows of key, grooveLeftRight, sBottom, grooveTopBottom, tBottom, depth and bumpiness,
     * separated by ';' with '"' quotes. A missing file returns before the map is replaced, leaving
     * an earlier table in place; a parse error stops reading and keeps the rows read so far, and a
     * repeated key keeps its last row.
     */
    public final void loadMaterials(File materialFile)
    {
        if (!materialFile.exists())
        {
            log.warning("Material file '" + materialFile + "' does not exist. Cannot load properties.");
            return;
        }
        
        this.materials = new java.util.HashMap();
        
        com.belretra.jdbc.CSVReader csv = null;
        try
        {
            csv = new com.belretra.jdbc.CSVReader(materialFile.getAbsolutePath(), ';', '"', false, false);
            
            while (csv.next())
            {
                MaterialProperties materialProperties = new MaterialProperties();
                
                String itemKey = csv.getField(0);
                
                String gVert = csv.getField(1);
                String bRand = csv.getField(2);
                String gHor  = csv.getField(3);
                String bBot  = csv.getField(4);
                String dep   = csv.getField(5);
                String bum   = csv.getField(6);
                
                materialProperties.grooveLeftRight = Double.parseDouble(gVert);
                materialProperties.sBottom     = Double.parseDouble(bRand);
                
                materialProperties.grooveTopBottom = Double.parseDouble(gHor);
                materialProperties.tBottom     = Double.parseDouble(bBot);

                materialProperties.depth       = Double.parseDouble(dep);
                
                materialProperties.bumpiness   = Double.parseDouble(bum);

                this.materials.put(itemKey, materialProperties);
            }
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Cannot load material properties table from '" + materialFile + "'", ex);
        }
        finally
        {
            if (csv != null) csv.close();
        }
    }

    /**
     * Exact key first, then the "*" row; null when no table is loaded or neither matches.
     */
    private MaterialProperties findMaterial(String key)
    {
        MaterialProperties properties = null;
        if (this.materials != null)
        {
            properties = (MaterialProperties)this.materials.get(key);
            if (properties == null) {
                properties = (MaterialProperties)this.materials.get("*");
            }
        }
        
        return properties;
    }
    
    /**
     * Finds the first ProductItem element whose key attribute equals id ignoring case and turns
     * its text into one RIB command per line. A missing file returns before lights is reset,
     * keeping the earlier list; a file without a match leaves lights null, so display falls back
     * to default lights.
     */
    public final void loadLightSource(File lightSource, String id)
    {
        if (!lightSource.exists())
        {
            log.warning("Light source file '" + lightSource + "' does not exist. Cannot load light source properties.");
            return;
        }
        
        this.lights = null;
        
        java.io.FileReader reader = null;

        javax.xml.stream.XMLInputFactory factory = javax.xml.stream.XMLInputFactory.newInstance();
        // External entities are turned off so the parser neither fetches nor expands them.
        factory.setProperty(javax.xml.stream.XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        javax.xml.stream.XMLStreamReader stream = null;
        try
        {
            reader = new java.io.FileReader(lightSource);
            stream = factory.createXMLStreamReader(reader);
            
            while (stream.hasNext())
            {
                if (stream.isStartElement() &&
                    "ProductItem".equals(stream.getLocalName()) &&
                    id.equalsIgnoreCase(stream.getAttributeValue(null, "key")))
                {
                    // getElementText needs text-only content and throws on child elements, which
                    // lands in the catch below with lights still null.
                    String lightSourceDefs = stream.getElementText();
                    
                    this.lights = new java.util.ArrayList();
                    java.io.BufferedReader lightLines = new java.io.BufferedReader(new java.io.StringReader(lightSourceDefs));

                    // leading empty lines are skipped, later ones are kept
                    int line = 0;
                    while (true)
                    {
                        String light = lightLines.readLine();
                        if (light == null) break;

                        light = light.trim();
                        // Only the very first line is dropped when empty: text starting with two
                        // empty lines yields one empty entry before the commands, and a trailing
                        // line break adds no entry.
                        if ((line > 0) || (light.length() > 0)) {
                            this.lights.add(light);
                        }
                        
                        line++;
                    }
                    lightLines.close();
                    // Stops at the first match, so later ProductItem elements with the same key
                    // are ignored.
                    break;
                }
                
                stream.next();
            }
            
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Cannot load light source properties from '" + lightSource + "'", ex);
        }
        finally
        {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ex) {
                log.log(Level.SEVERE, "Error while closing file", ex);
            }
        }
    }

    /**
     * Stores the shapes and writes the scene. With outputFile set, that file is created or
     * truncated and is closed after display even on failure; without it the scene goes to out,
     * which stays open.
     */
    public final void write(RenderGroup[] p) throws java.io.FileNotFoundException
    {
        this.shapes = p;
        
        if (this.outputFile != null)
        {
            try
            {
                this.out = new java.io.PrintStream(outputFile);
            }
            catch (java.io.FileNotFoundException ex)
            {
                log.log(java.util.logging.Level.SEVERE, "cannot find file", ex);
                // Rethrown after logging so the caller learns the RIB wasn't written.
                throw ex;
            }
        }
        
        try {
            this.display();
        } finally {
            if (this.outputFile != null) {
                this.out.close();
            }
        }
    }
    
    /**
     * Writes the RIB in order: options, displays, format and camera, texture conversions, then the
     * world block with lights and polygons. Needs shapes non-null, and in the texture pass every
     * shape's textureNames non-null.
     */
    private void display()
    {
        this.out.println("#RIB export generated by Floorstudio PhotoFx");
        this.out.println();
        
        this.out.println("#increase texture memory (required by Aqsis)");
        this.out.println("Option \"limits\" \"integer texturememory\" 64000");
        
        if (this.shaderDir != null)
        {
            this.out.println("#shaders may also be placed in the directory " + this.shaderDir);
            // In RIB search paths '&' stands for the previous path, so shaderDir is appended to
            // it.
            this.out.println("Option \"searchpath\" \"string shader\" [\"&:" + this.shaderDir + "\"]");
        }
        
        this.out.println();
        
        String imageName = (this.outputFile != null ? this.outputFile.getName() : "stdout.rib");
        // The first display goes to the framebuffer, named after outputFile or stdout.rib; the "+"
        // prefix below adds further displays beside it.
        this.out.println("Display \"" + imageName + "\" \"framebuffer\" \"rgb\"");
        if (this.displayFile != null)
        {
            String imageFormat = (this.withAlpha ? "rgba" : "rgb");
            this.out.println("Display \"+" + this.displayFile + "\" \"file\" \"" + imageFormat + "\"");
            if (this.lightPasses)
            {
                String lightsName = displayFile.getName();
                int lastDot = lightsName.lastIndexOf('.');
                // Replaces the last extension, e.g. floor.png and floor both become
                // floor_lights.tiff, placed in the display file's directory.
                lightsName = (lastDot < 0 ? lightsName : lightsName.substring(0, lastDot)) + "_lights.tiff";
                File lightsFile = new File(this.displayFile.getParent(), lightsName);
                this.out.println("Display \"+" + lightsFile + "\" \"file\" \"color CiFactor\" # \"quantize\" [0 0 0 0]");
            }
        }
        
        this.out.println("Format " + this.width + " " + this.height + " 1");
        // Commented-out preview size of a fifth per side with integer division, e.g. 1000x750
        // gives 200 150.
        this.out.println("#Format " + Math.abs(this.width  / 5) + " " + Math.abs(this.height / 5) + " 1");
        this.out.println();
        
        this.out.println("#uncomment the next line for high quality (slow)");
        this.out.println("PixelSamples 8 8");
        this.out.println();
        
        this.out.println("Projection \"perspective\" \"fov\" " + this.fieldOfView);
        // Only portrait images get an explicit window: 600x800 gives aspect 0.75 and "ScreenWindow
        // -0.75 0.75 -1 1"; landscape keeps the renderer's default.
        if (this.width < this.height)
        {
            double aspectRatio = (double)this.width / (double)this.height;
            this.out.println("ScreenWindow -" + aspectRatio + " " + aspectRatio +" -1 1");
        }

        this.out.println();
        this.out.println("#apply a negative scale to get a right-handed coordinate system for the camera transform");
        this.out.println("Scale 1 1 -1");
        this.out.println("#this is only required for the primitive orientation");
        this.out.println("Orientation \"rh\"");
        this.out.println();
        
        
        StringBuffer matrixDefinition = new StringBuffer();
        // Each entry of transform, space separated, forms the matrix of one ConcatTransform line.
        for (int i=0; i < this.transform.length; i++) {
            matrixDefinition.append(this.transform[i]).append(' ');
        }
        this.out.println("ConcatTransform [ " + matrixDefinition + " ]");
        this.out.println();


        String lastProductKey = null;
        
        // textures maps each source texture name to its .tx path for later Surface commands;
        // textureIntensities caches median grays per name.
        java.util.HashMap textures = new java.util.HashMap();
        java.util.HashMap textureIntensities = new java.util.HashMap();

        for (int i=0; i < this.shapes.length; i++)
        {
            // With no outputFile, baseDir is null and new File(null, path) resolves relative to
            // the working directory.
            File baseDir = (this.outputFile != null ? this.outputFile.getParentFile() : null);

            RenderGroup shape = this.shapes[i];
            int textureCount = shape.textureNames.length;
            for (int t=0; t < textureCount; t++)
            {
                String textureName = shape.textureNames[t];
                if (!textures.containsKey(textureName))
                {
                    File textureFile = new File(textureName);
                    
                    String fileName = textureFile.getName();
                    int lastDot = fileName.lastIndexOf('.');
                    // The extension is cut only when the dot is neither first nor last, e.g.
                    // plank.jpg becomes plank while .hidden stays as is.
                    if ((lastDot > 0) && (lastDot < fileName.length() - 1)) {
                        fileName = fileName.substring(0, lastDot);
                    }
                    // The label joins parent folder and base name, e.g. /tex/oak/plank.jpg gives
                    // oak_plank, so same-named files in different folders get distinct outputs;
                    // texture names must include a parent folder, as getParentFile returns null
                    // otherwise.
                    String textureLabel = textureFile.getParentFile().getName() + "_" + fileName;
                    
                    File texture = new File(this.textureDir, textureLabel + ".tiff");
                    File shader  = new File(this.textureDir, textureLabel + ".tx");
                    
                    // Existence and age checks use the paths under the output file's folder, while
                    // the RIB refers to the relative paths.
                    File absoluteTexture = new File(baseDir, texture.getPath());
                    File absoluteShader  = new File(baseDir, shader.getPath());
                    
                    textures.put(textureName, shader.getPath());
                    
                    // the TIFF is only rewritten when no up-to-date .tx file exists
                    String makeTextureCommand = "MakeTexture \"" + texture.getPath() + "\" \"" + shader.getPath() + "\"" + " \"clamp\" \"clamp\" \"box\" 1 1";
                    if (!absoluteShader.exists() || (textureFile.lastModified() > absoluteShader.lastModified()))
                    {
                        this.out.println(makeTextureCommand);
                        
                        if (this.textureDir != null)
                        {
                            java.io.File dir = absoluteTexture.getAbsoluteFile().getParentFile();
                            if ((dir != null) && !dir.exists()) {
                                dir.mkdirs();
                            }
                        }
                        
                        try {
                            // JAI loads the source image and stores it as TIFF at the absolute
                            // texture path; dispose releases the operation.
                            javax.media.jai.PlanarImage image = javax.media.jai.JAI.create("fileload", textureFile.getAbsolutePath());
                            javax.media.jai.RenderedOp job = javax.media.jai.JAI.create("filestore", image, absoluteTexture.getAbsolutePath(), "tiff");
                            job.dispose();
                        } catch (RuntimeException ex) {
                            // A conversion failure is only logged; the MakeTexture line is already
                            // written, so the renderer may find no TIFF or an old one.
                            log.log(Level.SEVERE, "Can't convert texture " + textureFile, ex);
                        }
                    }
                    else
                    {
                        this.out.println("#" + makeTextureCommand);
                    }
                }
            }
        }

        int polygonCount = 0;
        // Polygons are only counted when a monitor is set; otherwise the count stays 0.
        if (this.progress != null)
        {
            for (int i=0; i<this.shapes.length; i++)
            {
                RenderGroup shape = this.shapes[i];
                if (shape.polygons != null) {
                    polygonCount += shape.polygons.length;
                }
            }
        }
        
        // progress is advanced in 30 steps over all polygons
        int progressUpdateInterval = polygonCount / 30;
        // E.g. 300 polygons give interval 10 and 30 advances; under 30 polygons the interval is 0,
        // the first decrement reaches -1 and advance is never called.
        int progressUpdateCount = progressUpdateInterval;
        
        
        this.out.println("WorldBegin");
        this.out.println();
        
        java.util.ArrayList lightSources = this.lights;
        // With no list loaded, two default lights are written, an ambient and a distant one.
        if (lightSources == null)
        {
            log.warning("There are no lights defined for this scene; assuming default light sources");
            
            lightSources = new java.util.ArrayList();
            lightSources.add("LightSource \"ambientlight\" 1 \"intensity\" 0.8");
            lightSources.add("LightSource \"distantlight\" 2 \"intensity\" 0.6 \"from\" [4 4 4] \"to\" [-4 0 -4]");
        }

        for (java.util.Iterator iterator = lightSources.iterator(); iterator.hasNext();)
        {
            String command = (String)iterator.next();
            this.out.println(command);
        }
        this.out.println();
        
        for (int i=0; i<this.shapes.length; i++)
        {
            RenderGroup shape = this.shapes[i];
            
            int[] textureUsage = null;
            if (shape.textureNames != null) {
                textureUsage = new int[shape.textureNames.length];
            }
            
            // -1 forces a Surface command for each shape's first polygon, since no texture index
            // is -1.
            int currentTextureIndex = -1;

            // Starts null for each shape and is only set on an item key change, while
            // lastProductKey carries across shapes; a shape whose first item repeats the previous
            // key gets no material, and so no bump values on its surfaces.
            MaterialProperties materialProperties = null;
            
            if (shape.polygons != null)
            {
                for (int p=0; p<shape.polygons.length; p++)
                {
                    if (this.progress != null)
                    {
                        if (this.progress.isCanceled()) {
                            // Cancelling only leaves this shape's loop; each later shape breaks on
                            // its first polygon, so no more polygons are written but WorldEnd
                            // still is.
                            break;
                        }
                        if (--progressUpdateCount == 0)
                        {
                            this.progress.advance(1);
                            progressUpdateCount = progressUpdateInterval;
                        }
                    }

                    if (shape.items != null)
                    {
                        // items is indexed like polygons, one ItemRef per polygon.
                        ItemRef itemRef = (ItemRef) shape.items.get(p);
                        InstallableItem item = itemRef.item;


                        // Displacement is only written on a key change; with no
                        // AttributeBegin/AttributeEnd around polygons, the last Displacement and
                        // Surface stay in effect for the following ones, including items without a
                        // material row.
                        if ((lastProductKey == null) || !lastProductKey.equals(item.getKey()))
                        {
                            materialProperties = findMaterial(item.getKey());

                            if (materialProperties != null)
                            {
                                double sBorder = 0.0;
                                double bottomLeftRight = 0.0005f;
                                double bottomTopBottom = 0.0005f;

                                String displacementFunction = "fuge";
                                
                                double groovesVertical = materialProperties.grooveLeftRight / 1000.0;
                                double groovesHorizontal = materialProperties.grooveTopBottom / 1000.0;
                                
                                double depth = materialProperties.depth / 1000.0;
                                
                                // Groove widths become fractions of the item in texture space,
                                // e.g. grooveLeftRight 2 gives 0.002, and with width 0.2 sBorder
                                // is 0.01.
                                sBorder = groovesVertical / item.getWidth();
                                double tBorder = groovesHorizontal / item.getLength();
                                
                                double sBottom = 0.0;
                                double tBottom = 0.0;
                                // Bottoms are only taken from positive values; an unset bottom
                                // stays 0 in the command while its comment line shows the 0.0005
                                // default.
                                if (materialProperties.sBottom > 0)
                                {
                                    bottomLeftRight = materialProperties.sBottom / 1000.0;
                                    sBottom = bottomLeftRight / item.getWidth();
                                }
                                if (materialProperties.tBottom > 0)
                                {
                                    bottomTopBottom = materialProperties.tBottom / 1000.0;
                                    tBottom = bottomTopBottom / item.getLength();
                                }
                                
                                // With neither bottom set, the short form without sBottom and
                                // tBottom is written.
                                if ((sBottom == 0) && (tBottom == 0))
                                {
                                    this.out.println("# sBorder=grooveLeftRight/itemWidth=" + groovesVertical + "/" + item.getWidth() + 
                                                     ", tBorder=grooveTopBottom/itemLength=" + groovesHorizontal + "/" + item.getLength());
                                    this.out.println("Displacement \"" + displacementFunction + "\" \"float sBorder\" " + sBorder + " \"float tBorder\" " + tBorder + " \"float depth\" " + depth);
                                }
                                else
                                {
                                    this.out.println("# sBorder=grooveLeftRight/itemWidth=" + groovesVertical + "/" + item.getWidth() +
                                                     ", sBottom=bottomLeftRight/itemWidth=" + bottomLeftRight + "/" + item.getWidth() +
                                                     ", tBorder=grooveTopBottom/itemLength=" + groovesHorizontal + "/" + item.getLength() +
                                                     ", tBottom=bottomTopBottom/itemLength=" + bottomTopBottom + "/" + item.getLength());
                                    
                                    this.out.println("Displacement \"" + displacementFunction + "\" \"float sBorder\" " + sBorder +
                                                                                                " \"float sBottom\" " + sBottom +
                                                                                                " \"float tBorder\" " + tBorder +
                                                                                                " \"float tBottom\" " + tBottom +
                                                                                                " \"float depth\" " + depth);
                                }
                                
                                this.out.println();
                            }
                            lastProductKey = item.getKey();
                        }
                    }
                    
                    int textureIndex = shape.barTextureIndex[p];
                    
                    if (textureIndex != currentTextureIndex)
                    {
                        // The map was filled for every texture name in the first pass, so this
                        // lookup finds the .tx path.
                        String shader = (String)textures.get(shape.textureNames[textureIndex]);
                        
                        String surfaceCommand = (this.lightPasses ? "paintedplastic_fuge" : "paintedplastic");
                        
                        String surface = "Surface \"" + surfaceCommand + "\" \"texturename\" \"" + shader + "\" \"Kd\" 1 \"Ks\" 1";
                        
                        if (this.lightPasses && (materialProperties != null) && (materialProperties.bumpiness != 0.0))
                        {
                            surface += " \"float bumpiness\" " + materialProperties.bumpiness;

                            // The median gray is computed once per texture name and cached,
                            // including -1 for unreadable files, so a failing file isn't read
                            // again.
                            Double medianGray = (Double)textureIntensities.get(shape.textureNames[textureIndex]);
                            if (medianGray == null)
                            {
                                medianGray = new Double(medianGray(shape.textureNames[textureIndex]));
                                textureIntensities.put(shape.textureNames[textureIndex], medianGray);
                            }
                            
                            // -1 from medianGray marks a read failure; averageintensity is then
                            // left out.
                            if (medianGray.doubleValue() != -1.0) {
                                surface += " \"float averageintensity\" " + medianGray;
                            }
                        }
                        
                        this.out.println(surface);
                        currentTextureIndex = textureIndex;
                    }
                    textureUsage[textureIndex]++;
                    
                    
                    float[] data = shape.polygons[p];
                    // Each vertex takes five floats x, y, z, u, v; e.g. 20 floats give four
                    // vertices, and a remainder below five is ignored.
                    int pointCount = data.length / 5;
                    
                    StringBuffer points = new StringBuffer();
                    StringBuffer texturePos = new StringBuffer();
                    
                    int offset = 0;
                    for (int point=0; point<pointCount; point++)
                    {
                        float x = data[offset++];
                        float y = data[offset++];
                        float z = data[offset++];
                        
                        float u = data[offset++];
                        float v = data[offset++];

                        // points are written with y and z swapped
                        texturePos.append(u).append(' ').append(v).append(' ');
                        // E.g. vertex 1, 2, 3, 0.5, 0.25 becomes P "1.0 3.0 2.0" and st "0.5
                        // 0.25".
                        points.append(x).append(' ').append(z).append(' ').append(y).append(' ');
                    }
                    this.out.println("Polygon \"P\" [ " + points + " ] \"st\" [ " + texturePos + " ]");
                }
            }
        }
        this.out.println();
        
        this.out.println("WorldEnd");
    }

    /**
     * Returns the median of per-pixel band averages divided by 255, or -1 when the file can't be
     * read or has no ImageIO reader.
     */
    private static double medianGray(String file)
    {
        java.awt.image.BufferedImage image = null;
        try
        {
            image = javax.imageio.ImageIO.read(new java.io.File(file));
            if (image == null) {
                throw new IOException("no reader for this image format");
            }
        }
        catch (IOException ex)
        {
            log.log(Level.SEVERE, "Can't read " + file, ex);
            return -1.0;
        }

        java.awt.image.Raster raster = image.getRaster();
        
        int num = raster.getNumBands();
        
        int width = image.getWidth();
        int height = image.getHeight();
        
        // One double is held per pixel, so memory grows with image size.
        double[] data = new double[width * height];
        int p = 0;
        
        for (int x=0; x<width; x++)
        {
            for (int y=0; y<height; y++)
            {
                // a gray image has one band only
                double gray = (raster.getSample(x, y, 0) + raster.getSample(x, y, Math.min(1, num - 1)) + raster.getSample(x, y, Math.min(2, num - 1))) / 3;
                
                // gray was divided as int before widening, so 10+11+11 gives 10, not 10.67.
                data[p++] = gray;
            }
        }
        
        java.util.Arrays.sort(data);
        
        int center = p / 2;
        double median;
        if (p % 2 == 0) {
            // An even count averages the two middle values: 10, 20, 30, 40 gives (30+20)/2 = 25,
            // returned as 25/255, about 0.098.
            median = (data[center] + data[center - 1]) / 2;
        } else {
            median = data[center];
        }
        
        return median / 255.0;
    }
    
}
