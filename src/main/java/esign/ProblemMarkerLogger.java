/*
 * Turns each reported message or throwable into a problem marker with an integer severity and the
 * message object, then adds it through the inherited marker manager. Errors and severe reports use
 * severity 2, warnings use 1 and plain messages use 0.
 */
package esign;

import com.belretra.util.IMarker;
import com.belretra.util.Log;
import com.belretra.util.Marker;

import javax.swing.SwingUtilities;

public final class ProblemMarkerLogger extends MarkerManager implements MessageReporter {
    /**
     * When true, markers reported off the event dispatch thread are added later on that thread.
     * When false, they are added on the caller's thread.
     */
    public boolean dispatchOnEdt = true;

    @Override
    public final void logError(Throwable error) {
        this.addProblemMarker(2, error);
    }

    @Override
    public final void showMessage(String message) {
        this.addProblemMarker(0, message);
    }

    @Override
    public final void logSevere(Throwable error) {
        this.addProblemMarker(2, error);
    }

    @Override
    public final void logSevere(String message) {
        this.addProblemMarker(2, message);
    }

    @Override
    public final void logWarning(String message) {
        this.addProblemMarker(1, message);
    }

    @Override
    public final void logWarning(Throwable error) {
        this.addProblemMarker(1, error);
    }

    private void dispatchMarker(final IMarker marker) {
        if (this.dispatchOnEdt && !SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public final void run() {
                        ProblemMarkerLogger.this.addMarker(marker);
                    }
                });
            } catch (Exception e) {
                // If queuing fails, the exception is only logged and that marker is not added.
                Log.d(e);
            }

        } else {
            this.addMarker(marker);
        }
    }

    /**
     * The message is stored as given, so a Throwable stays a Throwable in the marker's attribute.
     */
    private void addProblemMarker(int severity, Object message) {
        Marker marker;
        (marker = new Marker("com.belretra.util.problemmarker")).setIntAttribute("severity", severity);
        marker.setAttribute("message", message);
        this.dispatchMarker(marker);
    }
}
