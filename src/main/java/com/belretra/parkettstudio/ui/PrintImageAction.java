/*
 * Builds a PDF report of the rendered gallery image with retailer address, contact and logo from a
 * Jasper template, and opens it with the system viewer. printReport compiles the template when
 * needed, fills it, exports it to a temporary file and reports four progress steps. Errors are
 * logged and shown in a dialog instead of being thrown.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.util.AddressFormat;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.Utilities;

import esign.ErrorDialogs;
import esign.ProgressMonitor;
import esign.RetailerInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

public class PrintImageAction extends BaseAction {

	private static Logger log = Logger.getLogger("com.belretra.parkettstudio.ui.PrintImageAction");

	public AddressFormat addressFormat = new AddressFormat();

	public PrintImageAction() {
		super("Gallery.PrintImageAction");
		addressFormat.lineSeparator = "\n";
	}

	@Override
	public final void execute() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
		if (client.galleryDocument == null) {
			return;
		}
		if (client.galleryDocument.imageView.image != null) {
			RetailerInfo retailerInfo = new RetailerInfo(client);
			printReport(retailerInfo, client.createProgressBarMonitor(true));
		}
	}

	private static String getString(String key) {
		return ApplicationConfig.getLocalizedString(key);
	}

	public final void printReport(RetailerInfo retailerInfo, ProgressMonitor monitor) {
		// The advances 1, 2 and 1 add up to the four steps announced here.
		monitor.begin("", 4);
		try {
			monitor.advance(1);

			File jasperFile, jrxmlFile;
			File tmpFile = File.createTempFile("photo", ".pdf");
			// The temporary PDF is removed only when the JVM exits, so the viewer can still read
			// it after this method returns.
			tmpFile.deleteOnExit();
			String tmpFileName = tmpFile.getAbsolutePath();

			boolean letterPaper = RetailerInfo.hasLetterhead();
			// Letterhead is printed only when one exists and License.enable_pl reads "true" in any
			// letter case; a missing property counts as false.
			if (!Boolean.valueOf(ApplicationConfig.getProperty("License.enable_pl")).booleanValue()) {
				letterPaper = false;
			}

			HashMap parameters = new HashMap();
			parameters.put("PRINT_LETTERHEAD", new Boolean(letterPaper));
			parameters.put("RETAILER_ADDRESS", retailerInfo.getAddress(false));
			parameters.put("RETAILER_CONTACT", retailerInfo.getContact());
			parameters.put("RETAILER_LOGO", RetailerInfo.getLogo());

			ParkettstudioClient client = (ParkettstudioClient) B3DClient.client;
			BufferedImage image = client.galleryDocument.imageView.image;
			// Only one image parameter is set: a wider-than-tall image is passed as landscape, and
			// a square or taller one as portrait.
			if (image.getWidth() > image.getHeight()) {
				parameters.put("IMAGE_LANDSCAPE", image);
			} else {
				parameters.put("IMAGE_PORTRAIT", image);
			}

			jrxmlFile = new File("report/gallery.jrxml");
			jasperFile = new File("report/gallery.jasper");

			// The compiled report is regenerated when it is missing or the source has a later
			// modification time.
			if (!jasperFile.exists() || (jrxmlFile.lastModified() > jasperFile.lastModified())) {
				log.info("compiling report " + jrxmlFile);
				JasperCompileManager.compileReportToFile(jrxmlFile.getPath(), jasperFile.getPath());
			}

			monitor.advance(2);

			JRDataSource dataSource = null;
			JasperPrint print;
			try {
				print = JasperFillManager.fillReport(jasperFile.getPath(), parameters, dataSource);
			} catch (JRException e) {
				// Only a fill error caused by an IOException triggers one recompile and a second
				// fill. Any other error goes to the outer handler.
				if (!(e.getCause() instanceof IOException)) {
					throw e;
				}

				log.info("error while filling report, re-compiling report once more (cause: "
						+ e.getCause().getLocalizedMessage() + ")");
				JasperCompileManager.compileReportToFile(jrxmlFile.getPath(), jasperFile.getPath());

				print = JasperFillManager.fillReport(jasperFile.getPath(), parameters, dataSource);
			}
			JasperExportManager.exportReportToPdfFile(print, tmpFileName);

			monitor.advance(1);
			try {
				Utilities.openFile(tmpFileName);
			} catch (IOException ex) {
				log.log(Level.SEVERE, "can't launch acrobat reader", ex);
				JOptionPane.showMessageDialog(B3DClient.client.frame, getString("ParkettstudioClient.acrobat.notfound.message"),
						getString("MESSAGE"), JOptionPane.PLAIN_MESSAGE);
				monitor.done();
				return;
			}
		} catch (Exception e) {
			log.log(Level.SEVERE, "Can't create report", e);
			ErrorDialogs.show(e.toString());
		}
		monitor.done();
	}
}
