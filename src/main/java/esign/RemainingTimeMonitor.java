/*
 * Wraps a ProgressMonitor and, as progress advances, labels the wrapped monitor with an estimate
 * of the time remaining. At most once per second, it records progress per millisecond into a
 * SpeedEstimator, which averages the last ten rates. The remaining item count divided by that rate
 * gives milliseconds, formatted in minutes or seconds with the two MessageFormats. start must come
 * before advance, because it sets the total and the time baseline.
 */
package esign;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;

public final class RemainingTimeMonitor extends ProxyCounter {
    
    /**
     * A total of -1 marks progress as unbounded; advance then neither accumulates nor estimates.
     */
    public int maximum;

    public long lastUpdate;

    public MessageFormat secondsFormat;
    public MessageFormat minutesFormat;

    /**
     * The running sum of the amounts passed to advance.
     */
    public int progress = 0;
    
    /**
     * Holds the last label set, so an unchanged estimate does not set the same label again.
     */
    public String lastText = "";

    public RemainingTimeMonitor(ProgressMonitor delegate, MessageFormat secondsFormat, MessageFormat minutesFormat) {
        super(delegate);

        this.secondsFormat = secondsFormat;
        this.minutesFormat = minutesFormat;

        this.speedEstimator = new SpeedEstimator();

    }

    /**
     * Keeps rates in units of progress per millisecond.
     */
    public static class SpeedEstimator {

        /**
         * addFirst drops the oldest sample once ten are held, so the list stays newest-first with
         * at most ten rates; only addFirst enforces the cap.
         */
        public LinkedList samples = new LinkedList() {
            public int maxSize = 10;
            @Override
            public final void addFirst(Object object) {
                if (this.size() >= maxSize) {
                    this.removeLast();
                }
                super.addFirst(object);
            }
        };

        private int count = 0;

        public long lastTime;
        public int lastProgress;

        public float rate;
        private float average = 0; 
        private float cached = 0;

        /**
         * A call with lastProgress 0 or an unchanged timestamp records a rate of 0. For example,
         * progress 4 at 10000 ms followed by 6 at 12000 ms records 2 / 2000 = 0.001. Clearing
         * cached makes the next estimate recompute.
         */
        public synchronized void record(int progress, long time) {
            if (this.lastProgress != 0 && time != lastTime) {
                // progress might be 0 for the first invocations
                rate = (float) (progress - lastProgress) / (time - lastTime);
                // never report a negative rate
                rate = Math.max(rate, 0);

            }
            else {
                rate = 0;
            }
            lastTime = time;
            lastProgress = progress;

            // calculate running average
            average = (average * (count++) + rate) / (count);

            // store last samples
            samples.addFirst(new Float(rate));
            cached = 0;
        }

        /**
         * Returns 0 until three samples exist; otherwise it returns the mean of the held samples,
         * including zero rates. A cached value of 0 counts as not computed, so a true zero mean is
         * computed again on each call.
         */
        public synchronized float estimate() {
            if (cached != 0) {
                return cached;
            }
            else if (samples.size() < 3) {
                return 0;
            }
            else {
                float sum = 0;
                Iterator iterator = samples.iterator();
                while (iterator.hasNext()) {
                    sum += ((Float) iterator.next()).floatValue();
                }
                cached = sum / samples.size();
                return cached;
            }
        }
    }

    public SpeedEstimator speedEstimator;

    @Override
    public final void start(String text, int maximum) {
        // With -1, neither the stored total nor the time baseline changes.
        if (maximum != -1) {
            lastUpdate = System.currentTimeMillis();
            this.maximum = maximum;
        }

        super.start(text, maximum);
    }

    @Override
    public final void advance(int progress) {
        if (maximum != -1) {
            long currentTime = System.currentTimeMillis();
            long delta = currentTime - lastUpdate;
            this.progress += progress;
            // Estimates only when more than 1000 ms have passed since start or the last recorded
            // sample.
            if (this.progress > 0 && delta > 1000) {

                lastUpdate = currentTime;
                speedEstimator.record(this.progress, currentTime);
                String text = null;

                // estimate time remaining
                double estimatedRate = speedEstimator.estimate();
                if (estimatedRate > 0) {
                    // Gives milliseconds remaining. For example, maximum 100, progress 40 and rate
                    // 0.001 give 60000, which is not above 60000, so the seconds branch shows 60.
                    long remaining = (long) ((maximum - this.progress) / estimatedRate);
                    if (remaining > 60000) {
                        // Minutes are truncated, and the result is at least 2 after the floor
                        // below; for example, 90000 ms gives 1 minute, which is raised to 2.
                        long minutes = remaining / 60000;
                        // never show less than 2 minutes
                        if (minutes < 2) {
                            minutes = 2;
                        }
                        text = minutesFormat.format(new Object[] { Long.toString(minutes) });
                    }
                    else {
                        long seconds;
                        if (remaining > 10000) {
                            // Above ten seconds, the value is rounded down to a multiple of ten;
                            // for example, 34000 ms shows 30.
                            seconds = (remaining / 10000) * 10;
                        }
                        else {
                            seconds = remaining / 1000;
                        }
                        // never show less than 2 seconds
                        if (seconds < 2) {
                            seconds = 2;
                        }
                        text = secondsFormat.format(new Object[] { Long.toString(seconds) });
                    }

                    // only update the label when the text has changed
                    if (!text.equals(lastText)) {
                        // The label goes straight to the wrapped monitor.
                        super.delegate.setLabel(text);
                        lastText = text;
                    }
                }
            }
        }

        // The wrapped monitor is advanced on every call, whether or not an estimate was made.
        super.advance(progress);
    }

}
