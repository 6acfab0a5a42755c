package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belretra.parkettstudio.actions.GalleryBatchRendererActionOptions;

import java.awt.EventQueue;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GalleryBatchRendererTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void batchChangesTheProductPanelOnTheEventThread() throws Exception {
        GalleryDocument document = GalleryTestSupport.createGallery(temp.getRoot());
        List<Boolean> onEventThread = new ArrayList<>();
        // Records, for every change of the type box, whether it arrived on the event dispatch
        // thread.
        document.context.productPanel.typeBox.addItemListener(e -> onEventThread.add(EventQueue.isDispatchThread()));
        GalleryBatchRendererActionOptions options = new GalleryBatchRendererActionOptions();
        // The matcher refuses every product, yet the batch is still expected to change the panel.
        options.addGroup(new FilterGroup(item -> false)); // renders nothing
        new GalleryBatchRenderer(document, options).runBatch(new SimpleProgressMonitor());
        // At least one change is required, and none of them may come from another thread.
        assertTrue(onEventThread.size() > 0 && !onEventThread.contains(false));
    }

    @Test
    public void remainingTimeIsShownOnceTheRateIsKnown() throws Exception {
        SimpleProgressMonitor shown = new SimpleProgressMonitor();
        RemainingTimeMonitor monitor = new RemainingTimeMonitor(shown, new MessageFormat("{0} s"), new MessageFormat("{0} min"));
        monitor.start("", 1000);
        for (int i = 0; i < 4; i++) {
            // Both clocks move back 2 s per step, so a rate is measured without sleeping. 10 units
            // per 2 s is 5 per second; 960 units left is 192 s, expected in the minute format.
            monitor.lastUpdate -= 2000;
            monitor.speedEstimator.lastTime -= 2000;
            monitor.advance(10);
        }
        assertTrue(shown.label, shown.label.endsWith(" min"));

        // a limited part of a parent's progress
        SimpleProgressMonitor parent = new SimpleProgressMonitor();
        // The part maps its 10 units onto 30 of the parent: 5 of 10 is half, so 15, and done fills
        // up to 30.
        LimitedTextWrapper part = new LimitedTextWrapper(parent, 30);
        part.beginTask("", 10);
        part.worked(5);
        assertEquals(15, parent.worked, 0.001);
        part.done();
        assertEquals(30, parent.worked, 0.001);
    }
}
