/*
 * Loads images from resources, rotates AWT images pixel by pixel, converts Adobe four-channel
 * JPEGs into sRGB BufferedImages, and writes RenderedImages through ImageIO at a chosen
 * compression quality. Rotation runs as a chain. grabPixels copies the source into an ARGB int
 * array, and computeBounds maps the four corners through a 2x3 affine matrix to get the target
 * rectangle. transformPixels fills that rectangle by mapping each target pixel through the same
 * matrix to a source pixel, and createImage wraps the result. readJpeg reads the raw raster and
 * passes the Adobe transform value to toBufferedImage, while the OutputStream writeImage wraps its
 * stream and delegates to the ImageOutputStream overload.
 */
package com.belretra.util;

import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOException;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.NodeList;

public class ImageUtilities
{
	/**
	 * Private, so the class is used only through its static methods.
	 */
	private ImageUtilities()
	{
	}

	/**
	 * Returns null for a null name, and also when loading throws, because img then stays null; the
	 * failure is only logged at debug level.
	 */
	public static java.awt.Image getImage(String name)
	{
		if (name==null)
		{
			return null;
		}
		java.awt.Image img = null;
		java.net.URL url = Utilities.getResource(name);
		try
		{
			// Names ending in ".img" go to ImageCoder.decode; any other name goes to the AWT
			// toolkit, whose getImage returns at once and loads the pixels lazily.
			if (name.endsWith(".img"))
			{
				img = ImageCoder.decode(url);
			}
			else
			{	
				img = Toolkit.getDefaultToolkit().getImage(url);
			}
		}
		catch(Exception e)
		{
			Log.debug("Could not find Image: "+name);
		}
		return img;
	}

	/**
	 * Rotates by angle degrees about (rotPntX, rotPntY) and returns a new image sized to the
	 * rotated bounding box, with fillColor wherever no source pixel lands. offsX and offsY place
	 * the source's top-left corner in the same coordinate space as the pivot.
	 */
	public static Image rotateImage(Image image, double angle, int offsX, int offsY, double rotPntX, double rotPntY, int fillColor)
	{
        // The Label serves only as the ImageObserver. getWidth and getHeight return -1 while the
        // size is still unknown, and grabPixels then returns null, so the input image comes back
        // unchanged.
        Label dlabel = new Label();
        int clippPixelWidth = image.getWidth(dlabel);
        int clippPixelHeight = image.getHeight(dlabel);
        int[] pixelSource = grabPixels(image, clippPixelWidth, clippPixelHeight);
        if (pixelSource == null)
            return image;
        double radians = (angle * Math.PI) / 180;
        double cosine = Math.cos(radians);
        double sine = Math.sin(radians);
        // affine rotation matrix around (rotPntX, rotPntY)
        double matrix[][] =
        {
            {
                cosine, -sine, rotPntX - rotPntX * cosine + rotPntY * sine
            }
            ,
            {
                sine, cosine, rotPntY - rotPntY * cosine - rotPntX * sine
            }
        };
        // Example: rotating a 10x4 image by 90 degrees about (5, 2) gives matrix rows [0, -1, 7]
        // and [1, 0, -3]. The corners map to (7,-3), (3,-3), (3,7) and (7,7), so bounds are x 3, y
        // -3, width 4, height 10.
        int bounds[] = computeBounds(offsX, offsY, clippPixelWidth, clippPixelHeight, matrix, 0, 0);
        pixelSource = transformPixels(bounds, pixelSource, fillColor, offsX, offsY, clippPixelWidth, clippPixelHeight, matrix);
        return createImage(pixelSource, bounds[2], bounds[3]);
	}

	/**
	 * Rotates about the image centre with no offset and fill 0, which is fully transparent in the
	 * default ARGB model. Returns null, not the input, while the size is still unknown.
	 */
	public static Image rotateImage(Image image, double angle)
	{
        Label dlabel = new Label();
        int clippPixelWidth = image.getWidth(dlabel);
        int clippPixelHeight = image.getHeight(dlabel);
        return (clippPixelWidth < 1 || clippPixelHeight < 1) ? null : rotateImage(image, angle, 0, 0, clippPixelWidth / 2D, clippPixelHeight / 2D, 0);
	}

	/**
	 * Returns {x, y, width, height} of the box around the four corners of the offset rectangle
	 * after the affine map. xshift and yshift widen the box on each side, so the width grows by
	 * 2*xshift. Values are rounded, and the width is the rounded max minus the rounded min, so an
	 * unrotated 10x4 rectangle at the origin yields {0, 0, 10, 4}.
	 */
	public static int[] computeBounds(int offsX, int offsY, int width, int height, double matrix[][], int xshift, int yshift)
	{
        double src[][] =
        {
            {
                offsX, offsX, offsX + width, offsX + width
            }
            ,
            {
                offsY, offsY + height, offsY + height, offsY
            }
        };
        double dst[][] = new double[2][4];
        int i = 0;
        // Applies each matrix row to every corner, so dst[0] holds the mapped x values and dst[1]
        // the mapped y values.
        do
        {
            if (i >= 2)
                break;
            int j = 0;
            do
            {
                if (j >= 4)
                    break;
                dst[i][j] = matrix[i][0] * src[0][j] + matrix[i][1] * src[1][j] + matrix[i][2];
                j++;
            } while (true);
            i++;
        } while (true);

        double minX;
        double maxX;
        double minY;
        double maxY;
        i = 0;
        // The post-increment leaves i at 1, so i first selects row 1 for the y seed and then
        // starts the scan at the second corner.
        minX = maxX = dst[i++][0];
        minY = maxY = dst[i][0];
        do
        {
            if (i >= 4)
                break;
            // The else holds because min never exceeds max, so a value below min cannot also be
            // above max.
            if (dst[0][i] < minX)
                minX = dst[0][i];
            else
			if (dst[0][i] > maxX)
                maxX = dst[0][i];
            if (dst[1][i] < minY)
                minY = dst[1][i];
            else
			if (dst[1][i] > maxY)
                maxY = dst[1][i];
            i++;
        } while (true);
        int[] temp = new int[4];
        temp[0] = ((int)Math.round(minX)) - xshift;
        temp[1] = ((int)Math.round(minY)) - yshift;
        temp[2] = ((int)Math.round(maxX)) + xshift - temp[0];
        temp[3] = ((int)Math.round(maxY)) + yshift - temp[1];
        return temp;
    }

	/**
	 * Applies the matrix to each target pixel's absolute position (bounds origin plus x, y) and
	 * subtracts the offset to get source coordinates. It copies that source pixel, or uses
	 * backgroundColor when the position falls outside the source, and returns null for a null
	 * source.
	 */
	public static int[] transformPixels(int[] bounds, int[] pixelSource, int backgroundColor, int offsX, int offsY, int clippPixelWidth, int clippPixelHeight, double[][] matrix)
	{
        if (pixelSource == null)
            return null;
        int[] pixelTarget = new int[bounds[2] * bounds[3]];
        for (int y = 0; y < bounds[3]; y++)
        {
            // The row-dependent terms of both matrix rows are computed once per row and reused for
            // every column.
            double yrot = matrix[0][1] * (bounds[1] + y);
            double ysin = matrix[1][1] * (bounds[1] + y);
            int prow = y * bounds[2];
            for (int x = 0; x < bounds[2]; x++)
            {
                int xrot = (int)Math.round((matrix[0][0] * (bounds[0] + x) + yrot + matrix[0][2])) - offsX;
                int ycos = (int)Math.round((matrix[1][0] * (bounds[0] + x) + ysin + matrix[1][2])) - offsY;
                // Row-major index into a source that is clippPixelWidth wide; it is read only
                // after the range check below passes.
                int index = ycos * clippPixelWidth + xrot;
                if (xrot < 0 || xrot >= clippPixelWidth || ycos < 0 || ycos >= clippPixelHeight)
                {
                    pixelTarget[prow + x] = backgroundColor;
					continue;
                }
                pixelTarget[prow + x] = pixelSource[index];
            }

        }

        return pixelTarget;
    }
	
	/**
	 * Copies the image into a row-major ARGB int array of pixelWidth*pixelHeight entries, or
	 * returns null for a non-positive size. If the grab is interrupted, the error is logged and
	 * the array is returned with whatever pixels had arrived.
	 */
	public static int[] grabPixels(java.awt.Image image, int pixelWidth, int pixelHeight)
	{
        if (pixelWidth < 1 || pixelHeight < 1)
            return null;
        int[] pixels = new int[pixelWidth * pixelHeight];
        PixelGrabber pg = new PixelGrabber(image, 0, 0, pixelWidth, pixelHeight, pixels, 0, pixelWidth);
        try
        {
            pg.grabPixels();
        }
        catch(InterruptedException e)
        {
            Log.error("PixelErzeugung fehlerhaft");
			Log.exception(e);
        }
        return pixels;
	}
	
	/**
	 * Wraps pixels into a new AWT image, reading them row-major with a scan width of
	 * clippPixelWidth in the default ARGB model; the array must hold at least width*height
	 * entries.
	 */
	public static java.awt.Image createImage(int[] pixels, int clippPixelWidth, int clippPixelHeight)
	{
        Label dlabel = new Label();
		return dlabel.createImage(new MemoryImageSource(clippPixelWidth, clippPixelHeight, pixels, 0, clippPixelWidth));
	}

	/** Reads a JPEG File into a BufferedImage.
	 *  @exception java.io.IOException is thrown if something is wrong with the file 
	 */
	 public static BufferedImage readJpeg(File jpegFile) throws IOException
	 {
		 ImageInputStream iis = ImageIO.createImageInputStream(jpegFile);
		 ImageReader r = null;
		 try {
			 // Only the first reader is examined, because every path through the loop body either
			 // returns or throws.
			 for(Iterator i=ImageIO.getImageReaders(iis); i!=null && i.hasNext(); ) {
				 r = (ImageReader)i.next();
				 r.setInput(iis);
	
				 String fname = r.getFormatName();
				 if(!"JPEG".equalsIgnoreCase(fname) && !"JPG".equalsIgnoreCase(fname))
				 {
					 throw new RuntimeException("No ImageReaders found");
				 }
	
			 
				 // 0 - Image index
				 IIOMetadata meta = r.getImageMetadata(0);
				 // The native metadata tree is searched for the Adobe APP14 marker node, and JPEGs
				 // without it are rejected.
				 String metaFormatName = meta.getNativeMetadataFormatName();
				 IIOMetadataNode root = (IIOMetadataNode)meta.getAsTree(metaFormatName);
				 NodeList list = root.getElementsByTagName("app14Adobe");
				 if(list.getLength() > 0) 
				 {
					 IIOMetadataNode node = (IIOMetadataNode)list.item(0);
					 // The Adobe transform value selects the conversion in toBufferedImage: 2
					 // marks YCCK data, and any other value is treated as CMYK.
					 int transform = Integer.parseInt(node.getAttribute("transform"));
				 
					 // readRaster returns the stored samples without colour conversion, which
					 // keeps all four channels for toBufferedImage.
					 Raster raster = r.readRaster(0, r.getDefaultReadParam());
				
					 return toBufferedImage(raster, transform);
				 } 
				 else 
				 {
					 // the jpeg image is not adobe, which is not supported
					 throw new RuntimeException("No ImageReaders found");
				 }
			 
			 }
			 throw new RuntimeException("No ImageReaders found");
		 } finally {
			 // Both the stream and the reader are released on every exit, including the exceptions
			 // thrown above.
			 if(iis!=null) iis.close();
			 if(r!=null) r.dispose();
		 }
	 }
	 
	 /**
	  * Builds an opaque sRGB image with three interleaved bytes per pixel from a four-band raster,
	  * choosing the YCCK or CMYK conversion by transform.
	  */
	 private static BufferedImage toBufferedImage(Raster raster, int transform) 
	 {
		 int w = raster.getWidth(), h = raster.getHeight();
		 byte[] rgb = new byte[w * h * 3];
		 if(transform == 2) {
			 float[] Y = raster.getSamples(0, 0, w, h, 0, (float[])null);
			 float[] Cb = raster.getSamples(0, 0, w, h, 1, (float[])null);
			 float[] Cr = raster.getSamples(0, 0, w, h, 2, (float[])null);
			 float[] K = raster.getSamples(0, 0, w, h, 3, (float[])null);
			 for(int i = 0, imax = Y.length, base = 0; i < imax; i++, base += 3) {
				 // All four samples are inverted first. Y, Cb and Cr then go through the JFIF
				 // YCbCr-to-RGB coefficients, k is subtracted, and each result is pulled toward
				 // 128 by a factor of 0.65.
				 float k = 220 - K[i], y = 255 - Y[i], cb = 255 - Cb[i], cr = 255 - Cr[i];
				 
				 double val = y + 1.402 * (cr - 128) - k;
				 val = (val - 128) * .65f + 128;
				 // Clamps to 0..255 and rounds, so a val of 300 becomes 0xff and 12.6 becomes 13.
				 rgb[base] = val < 0.0 ? (byte)0 : val > 255.0 ? (byte)0xff : (byte)(val + 0.5);
				 
				 val = y - 0.34414 * (cb - 128) - 0.71414 * (cr - 128) - k;
				 val = (val - 128) * .65f + 128;
				 rgb[base+1] = val < 0.0 ? (byte)0 : val > 255.0 ? (byte)0xff : (byte)(val + 0.5);
				 
				 val = y + 1.772 * (cb - 128) - k;
				 val = (val - 128) * .65f + 128;
				 rgb[base+2] = val < 0.0 ? (byte)0 : val > 255.0 ? (byte)0xff : (byte)(val + 0.5);
				 
			 }
		 } else {
			 int[] C = raster.getSamples(0, 0, w, h, 0, (int[])null);
			 int[] M = raster.getSamples(0, 0, w, h, 1, (int[])null);
			 int[] Y = raster.getSamples(0, 0, w, h, 2, (int[])null);
			 int[] K = raster.getSamples(0, 0, w, h, 3, (int[])null);
			 for(int i = 0, imax = C.length, base = 0; i < imax; i++, base += 3) {
				 // Example: samples of 255 all invert to 0, and the pixel comes out white (255,
				 // 255, 255). Samples of 0 give k 255, kk 1 and c*kk+k of 510, which is capped at
				 // 255, so the pixel comes out black.
				 int k = 255 - K[i], c = 255 - C[i], m = 255 - M[i], y = 255 - Y[i];
				 float kk = k/255f;
				 rgb[base] = (byte)(255f - Math.min(255f, c*kk+k));
				 rgb[base+1] = (byte)(255f - Math.min(255f, m*kk+k));
				 rgb[base+2] = (byte)(255f - Math.min(255f, y*kk+k));
			 }
		 }
		 // A scanline stride of w*3 and a pixel stride of 3, with band offsets 0, 1 and 2, lay the
		 // bytes out as R, G, B per pixel, matching how rgb was filled.
		 Raster newRaster = Raster.createInterleavedRaster(
			 new DataBufferByte(rgb, rgb.length), w, h, w*3, 3, new int[]{0, 1, 2}, null);
		 ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		 ColorModel cm = new ComponentColorModel(cs, false, true, Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		 	 
		 // The cast holds because createInterleavedRaster returns a WritableRaster.
		 return new BufferedImage(cm, (WritableRaster)newRaster, true, null);
	 	}
	 
/**
 * Write a rendered image out to a stream.
 *
 * @param src   The RenderedImage to save.
 * @param sfmt  The IIO format name to use, such as "jpg".
 * @param outs  The stream to write to.
 * @param quality The quality of the compression
 * @return true if the image was successfully written, false otherwise.
 * @throws IIOException If the output stream cannot be created.
 * @throws IOException If an error occurs writing the image.
 * @see javax.imageio.ImageIO
 */
public static boolean writeImage(
		final RenderedImage src,
		final String sfmt,
		final OutputStream outs,
		final float quality) throws IOException {
		ImageOutputStream ios = null;
		boolean ok;
		
		try {
			// A failure to create the wrapper is rethrown as an IIOException that keeps the cause.
			ios = ImageIO.createImageOutputStream(outs);
		} catch (IOException e) {
			throw new IIOException("Can't create output stream!", e);
		}
		// The wrapper stream is closed even when the write throws.
		try {
			ok = writeImage(src, sfmt, ios, quality);
		} finally {
			ios.close();
		}
		
		return ok;
	}

/**
 * Write a rendered image out to a stream.
 *
 * @param src   The RenderedImage to save.
 * @param sfmt  The IIO format name to use, such as "jpg".
 * @param ios   The ImageOutputStream to write to.
 * @return true if the image was successfully written, false otherwise.
 * @throws IOException If an error occurs writing the image.
 * @see javax.imageio.ImageIO
 */
public static boolean writeImage(RenderedImage src, String sfmt, 
		ImageOutputStream ios, float quality) throws IOException
{
	ImageWriter iw = null;
	ImageTypeSpecifier t = ImageTypeSpecifier.createFromRenderedImage(
			src);
	// Only the first writer that accepts this image type and format is used; without one the
	// method returns false before touching ios.
	Iterator itr = ImageIO.getImageWriters(t, sfmt);
	
	if (itr.hasNext()) iw = (ImageWriter)itr.next();
	if (iw == null) return false;

	iw.setOutput(ios);
	
	// set image writing parameters
	ImageWriteParam param = iw.getDefaultWriteParam();
	// Explicit mode must be set before setCompressionQuality. Writers that cannot compress throw
	// UnsupportedOperationException here, and a quality outside 0.0 to 1.0 raises
	// IllegalArgumentException.
	param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
	param.setCompressionQuality(quality);

	// now write image
        iw.write(null, new IIOImage(src, null, null), param);
	// Flushing pushes buffered bytes to the target before the caller closes the stream.
	ios.flush();
	iw.dispose();

	return true;
	}	 
}
