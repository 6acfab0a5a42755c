package com.belretra.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Reads the program's ".img" image files. Such a file holds an image in one of
 * the formats of javax.imageio (PNG, JPEG, GIF, BMP); the format is found from
 * the content, not from the name.
 */
public class ImageCoder
{
	public static BufferedImage decode(URL url) throws IOException
	{
		BufferedImage image = ImageIO.read(url);
		if(image == null)
			throw new IOException("unknown image format: " + url);
		return image;
	}
}
