package com.belretra.util;

import static org.junit.Assert.*;

import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

import org.junit.Assume;
import org.junit.Test;
import org.w3c.dom.Node;

public class ImageUtilitiesTest
{
	@Test
	public void getImageReadsImgFilesAndRotates() throws Exception
	{
		// The .img name does not match the PNG content, so getImage has to read the file by its
		// content and not by its extension.
		File file = new File(Files.createTempDirectory("img").toFile(), "pic.img");
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", file);
		Image image = ImageUtilities.getImage(file.getPath());
		assertEquals(4, image.getWidth(null));
		assertEquals(2, image.getHeight(null));
		// A null path gives null instead of throwing.
		assertNull(ImageUtilities.getImage(null));
		// rotating needs an AWT Label (a display, e.g. Xvfb)
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Rotating 90 degrees swaps the sides, so the 4x2 image becomes 2x4.
		ImageIcon rotated = new ImageIcon(ImageUtilities.rotateImage(image, 90));
		assertEquals(2, rotated.getIconWidth());
		assertEquals(4, rotated.getIconHeight());
	}

	@Test
	public void readJpegConvertsAdobeCmykToRgb() throws Exception
	{
		// Adobe JPEGs store inverted CMYK: 255 is no ink, 0 full ink
		BufferedImage cmyk = new BufferedImage(16, 8, BufferedImage.TYPE_4BYTE_ABGR);
		WritableRaster raster = cmyk.getRaster();
		// All four bands are set to 255 in columns 0 to 7 (no ink, so white) and to 0 in columns 8
		// to 15 (full ink, so dark).
		for(int x = 0; x < 16; x++)
			for(int y = 0; y < 8; y++)
				for(int b = 0; b < 4; b++)
					raster.setSample(x, y, b, x < 8 ? 255 : 0);
		File file = File.createTempFile("cmyk", ".jpg");
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(cmyk), null);
		String format = meta.getNativeMetadataFormatName();
		IIOMetadataNode tree = (IIOMetadataNode) meta.getAsTree(format);
		// The APP14 Adobe marker with transform 0 declares four plain channels, not YCCK. It is
		// put first in the marker sequence.
		IIOMetadataNode adobe = new IIOMetadataNode("app14Adobe");
		adobe.setAttribute("transform", "0");
		Node markers = tree.getElementsByTagName("markerSequence").item(0);
		markers.insertBefore(adobe, markers.getFirstChild());
		meta.setFromTree(format, tree);
		ImageOutputStream out = ImageIO.createImageOutputStream(file);
		writer.setOutput(out);
		writer.write(null, new IIOImage(raster, null, meta), null);
		out.close();

		BufferedImage rgb = ImageUtilities.readJpeg(file);
		assertEquals(16, rgb.getWidth());
		// Blue of column 1 must be near 255 and blue of column 14 near 0. The margins allow for
		// JPEG loss.
		assertTrue((rgb.getRGB(1, 4) & 0xff) > 240);
		assertTrue((rgb.getRGB(14, 4) & 0xff) < 15);
	}

	@Test
	public void writeImageUsesTheQuality() throws Exception
	{
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < 64; x++)
			for(int y = 0; y < 64; y++)
				image.setRGB(x, y, x * 0x040000 + y * 0x0400 + (x ^ y) * 4);
		ByteArrayOutputStream low = new ByteArrayOutputStream();
		ByteArrayOutputStream high = new ByteArrayOutputStream();
		assertTrue(ImageUtilities.writeImage(image, "jpeg", low, 0.1f));
		assertTrue(ImageUtilities.writeImage(image, "jpeg", high, 1f));
		assertTrue(low.size() < high.size());
		assertEquals(64, ImageIO.read(new ByteArrayInputStream(high.toByteArray())).getWidth());
		// An unknown format returns false instead of throwing.
		assertFalse(ImageUtilities.writeImage(image, "nosuchformat", new ByteArrayOutputStream(), 1f));
	}
}
