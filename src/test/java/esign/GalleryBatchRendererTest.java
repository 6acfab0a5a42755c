package esign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;

import org.junit.Test;

public class GalleryBatchRendererTest {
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
