/*
 * Opens a full-screen slideshow over the client frame when a gallery document is loaded. It shows
 * a fixed logo with a localized caption, the first loadable image from a list of candidate logo
 * files, and every JPEG found under the cache folder in random order. getShuffledImages has
 * collectJpegFiles recursively fill one shared list and then shuffles it.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.ApplicationConfig;

import esign.SlideshowWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewSlideshowAction extends BaseAction {

	public ViewSlideshowAction() {
		super("Gallery.ViewSlideshowAction");
	}

	@Override
	public final void execute() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		if (client.galleryDocument == null) {
			return;
		}

		SlideshowWindow slideshow = new SlideshowWindow(client.frame);
		File logo = new File("media/esignlogo.png");
		String caption = ApplicationConfig.getLocalizedString("Gallery.ViewSlideshowAction.logoText");
		slideshow.setLogo(logo, caption);
		File[] files = new File[] { new File("media/customerlogo.jpg"), new File("media/customerlogo.gif"),
				new File("media/customerlogo.png") };
		// the first customer logo that can be loaded is used
		for (int i = 0; i < files.length; i++) {
			// loadImage reports success, so the order jpg, gif, png decides which file wins when
			// several exist.
			if (slideshow.loadImage(files[i])) {
				break;
			}
		}
		slideshow.setImages(getShuffledImages());
		slideshow.fullScreen = true;
		slideshow.open();
	}

	public final List getShuffledImages() {
		List files = new ArrayList();
		collectJpegFiles(new File("cache"), files);
		Collections.shuffle(files);
		return files;
	}

	public final void collectJpegFiles(File folder, List files) {
		File[] children = folder.listFiles();
		// listFiles gives null when the folder is missing or unreadable, which leaves the list
		// empty instead of throwing.
		if (children == null) {
			return;
		}
		for (int i = 0; i < children.length; i++) {
			File f = children[i];
			if (f.isDirectory()) {
				collectJpegFiles(f, files);
			} else {
				// Lower-casing makes "a.JPG" match, but names ending in ".jpeg" are not collected.
				if (f.getName().toLowerCase().endsWith(".jpg")) {
					files.add(f);
				}
			}
		}
	}
}
