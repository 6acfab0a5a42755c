package esign;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.MessageResources;

/**
 * Checks that the client may edit the installation of a gallery interior: the
 * licence must allow it and an interior with its photo must be shown.
 */
public final class ClientValidator {
    public static final ClientValidator INSTANCE = new ClientValidator();

    /**
     * @param configuration the interior shown (InteriorFile.Interior), null for none
     * @param account the client's account; its name goes into the messages
     * @return true when nothing was reported
     */
    public final boolean validate(Object configuration, Object account, ValidationReport report, MessageResources messages) {
        if (!Boolean.valueOf(ApplicationConfig.getProperty("License.enable_rp")).booleanValue())
            report.addError(messages.getMessage("ClientValidator.license", String.valueOf(account)));
        if (!(configuration instanceof InteriorFile.Interior))
            report.addError(messages.getMessage("ClientValidator.noInterior"));
        else if (!((InteriorFile.Interior) configuration).getImageFile().exists())
            report.addError(messages.getMessage("ClientValidator.noImage", ((InteriorFile.Interior) configuration).image));
        if (report.hasErrors())
            GalleryDocument.log.warning("can't render:" + report.getText());
        return !report.hasErrors();
    }
}
