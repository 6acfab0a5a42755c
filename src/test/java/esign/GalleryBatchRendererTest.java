package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belretra.parkettstudio.actions.GalleryBatchRendererActionOptions;

import java.io.File;
import java.text.MessageFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GalleryBatchRendererTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private GalleryBatchRendererActionOptions options(File target) {
        GalleryBatchRendererActionOptions options = new GalleryBatchRendererActionOptions();
        options.directory = target.getPath();
        FilterGroup all = new FilterGroup();
        all.designName = "testroom";
        all.patternName = "herringbone";
        options.addGroup(all);
        return options;
    }

    @Test
    public void copiesRenderingsOfMatchingProductsAndStopsOnCancel() throws Exception {
        GalleryDocument document = GalleryTestSupport.createGallery(temp.getRoot());
        File jordan = new File(temp.getRoot(), "jordan");
        SimpleProgressMonitor monitor = new SimpleProgressMonitor();
        new GalleryBatchRenderer(document, options(jordan)).runBatch(monitor);

        String[] files = jordan.list();
        assertEquals(5, files.length);
        assertTrue(new File(jordan, "4032473866148.jpg").length() > 0);
        assertEquals("herringbone", document.context.objectBrowser.getCurrentItems().parent.key);
        assertEquals(5, monitor.worked, 0);

        File stopped = new File(temp.getRoot(), "stopped");
        SimpleProgressMonitor canceled = new SimpleProgressMonitor();
        canceled.setCanceled(true);
        new GalleryBatchRenderer(document, options(stopped)).runBatch(canceled);
        assertEquals(0, stopped.list().length);
    }

    @Test
    public void remainingTimeIsShownOnceTheRateIsKnown() throws Exception {
        SimpleProgressMonitor shown = new SimpleProgressMonitor();
        RemainingTimeMonitor monitor = new RemainingTimeMonitor(shown, new MessageFormat("{0} s"), new MessageFormat("{0} min"));
        monitor.start("", 1000);
        for (int i = 0; i < 4; i++) {
            monitor.lastUpdate -= 2000;
            monitor.speedEstimator.lastTime -= 2000;
            monitor.advance(10);
        }
        assertTrue(shown.label, shown.label.endsWith(" min"));

        // a limited part of a parent's progress
        SimpleProgressMonitor parent = new SimpleProgressMonitor();
        LimitedTextWrapper part = new LimitedTextWrapper(parent, 30);
        part.beginTask("", 10);
        part.worked(5);
        assertEquals(15, parent.worked, 0.001);
        part.done();
        assertEquals(30, parent.worked, 0.001);
    }
}
