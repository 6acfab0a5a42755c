package esign;

import java.awt.Image;

/**
 * Interface für Objekte, die ein Bild bereitstellen.
 */
public interface ImageSource extends Linkable {
	/**
	 * Gibt den Verweis auf die Bildquelle zurück.
	 * @return URL
	 */
	String getUrl();

	/**
	 * Setzt den Verweis auf die Bildquelle.
     * @param url URL
	 */
	void setUrl(String url);

	/**
	 * Setzt das Image.
     * @param image Image-Objekt
	 */
    void setImage(final Image image);
}
