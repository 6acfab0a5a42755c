package esign;

import com.belretra.generic_client.B3DClient;
import com.belretra.util.AddressFormat;
import com.belretra.util.ApplicationConfig;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The retailer's data from the configuration (settings "Retailer.*"), as the
 * report prints them.
 */
public final class RetailerInfo {
    public final String name;
    public final String street;
    public final String postcode;
    public final String city;
    public final String country;
    public final String phone;
    public final String email;
    public final String web;

    /**
     * Reads the retailer data that the client's configuration dialog keeps.
     */
    public RetailerInfo(B3DClient client) {
        name = get("Retailer.name");
        street = get("Retailer.street");
        postcode = get("Retailer.postcode");
        city = get("Retailer.city");
        country = get("Retailer.country");
        phone = get("Retailer.phone");
        email = get("Retailer.email");
        web = get("Retailer.web");
    }

    private static String get(String key) {
        String value = ApplicationConfig.getProperty(key);
        return value != null ? value.trim() : "";
    }

    /**
     * @param oneLine true for a single line separated by commas, false for one part per line
     */
    public final String getAddress(boolean oneLine) {
        AddressFormat format = new AddressFormat();
        format.lineSeparator = oneLine ? ", " : "\n";
        return format.format(name, street, postcode, city, country);
    }

    /** Phone, e-mail and web address, one per line, with their labels. */
    public final String getContact() {
        StringBuffer text = new StringBuffer();
        String[] keys = { "Retailer.phone", "Retailer.email", "Retailer.web" };
        String[] values = { phone, email, web };
        for (int i = 0; i < keys.length; i++) {
            if (values[i].length() > 0) {
                if (text.length() > 0)
                    text.append('\n');
                text.append(ApplicationConfig.getLocalizedString(keys[i])).append(' ').append(values[i]);
            }
        }
        return text.toString();
    }

    /** True where the report is printed on paper that carries the retailer's letterhead. */
    public static boolean hasLetterhead() {
        return Boolean.valueOf(ApplicationConfig.getProperty("Retailer.letterhead")).booleanValue();
    }

    /** The retailer's logo (setting "Retailer.logo", an image file), null where none can be read. */
    public static BufferedImage getLogo() {
        String path = ApplicationConfig.getProperty("Retailer.logo");
        if (path == null || path.trim().length() == 0)
            return null;
        try {
            return ImageIO.read(new File(path.trim()));
        } catch (Exception e) {
            GalleryDocument.log.warning("Can't read retailer logo " + path + ": " + e);
            return null;
        }
    }
}
