/*
 * Copies one status snapshot onto a model object passed to accept: the closed and limited flags,
 * the closure reason, and the standard and express times. It serves as the ifPresent action after
 * a stream lookup. The constructor captures the values once, so one instance applies the same
 * values to whatever it receives. The mode chooses the cast: mode 2 treats the argument as a
 * WaitingTime, and every other mode, unknown ones included, treats it as an Attraction. Each
 * branch calls the same five setters.
 */
package com.jallazo.gardalandexpress.ui.attraction;

import com.jallazo.gardalandexpress.models.Attraction;
import com.jallazo.gardalandexpress.models.WaitingTime;

import java.util.function.Consumer;

/**
 * The caller must pair the mode with the argument's type: a mismatch throws ClassCastException at
 * the cast, which sits outside the try and so reaches the caller.
 */
public final class AttractionStatusConsumer implements Consumer {

    /**
     * Chooses the cast in accept; the waiting-times callback in this package passes 0.
     */
    public final int mode;

    public final boolean closed;

    public final String closureReason;

    public final int standardTime;

    public final int expressTime;

    public final boolean limited;

    public AttractionStatusConsumer(
            final boolean closed,
            final boolean limited,
            final String closureReason,
            final int standardTime,
            final int expressTime,
            int level
    ) {
        // The last constructor argument becomes mode; the other five go to the fields of the same
        // name.
        this.mode = level;
        this.closed = closed;
        this.limited = limited;
        this.closureReason = closureReason;
        this.standardTime = standardTime;
        this.expressTime = expressTime;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0: {
                boolean closed = this.closed;
                boolean limited = this.limited;
                String closureReason = this.closureReason;
                int standardTime = this.standardTime;
                int expressTime = this.expressTime;
                // For example, with closed true, limited false and both times 0, the matched
                // attraction is marked closed and both its times are set to 0.
                Attraction attraction = (Attraction) obj;
                try {
                    attraction.setClosed(closed);
                    attraction.setLimited(limited);
                    attraction.setClosureReason(closureReason);
                    attraction.setStandardTime(standardTime);
                    attraction.setExpressTime(expressTime);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 1: {
                boolean closed = this.closed;
                boolean limited = this.limited;
                String closureReason = this.closureReason;
                int standardTime = this.standardTime;
                int expressTime = this.expressTime;
                Attraction attraction2 = (Attraction) obj;
                try {
                    attraction2.setClosed(closed);
                    attraction2.setLimited(limited);
                    attraction2.setClosureReason(closureReason);
                    attraction2.setStandardTime(standardTime);
                    attraction2.setExpressTime(expressTime);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 2: {
                boolean closed = this.closed;
                boolean limited = this.limited;
                String closureReason = this.closureReason;
                int standardTime = this.standardTime;
                int expressTime = this.expressTime;
                // Only this branch works on a WaitingTime, with the same five setters as the
                // Attraction branches.
                WaitingTime waitingTime = (WaitingTime) obj;
                try {
                    waitingTime.setClosed(closed);
                    waitingTime.setLimited(limited);
                    waitingTime.setClosureReason(closureReason);
                    waitingTime.setStandardTime(standardTime);
                    waitingTime.setExpressTime(expressTime);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 3: {
                boolean closed = this.closed;
                boolean limited = this.limited;
                String closureReason = this.closureReason;
                int standardTime = this.standardTime;
                int expressTime = this.expressTime;
                Attraction attraction3 = (Attraction) obj;
                try {
                    attraction3.setClosed(closed);
                    attraction3.setLimited(limited);
                    attraction3.setClosureReason(closureReason);
                    attraction3.setStandardTime(standardTime);
                    attraction3.setExpressTime(expressTime);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            // Any mode not listed, negative ones included, falls back to the Attraction handling.
            default: {
                boolean closed = this.closed;
                boolean limited = this.limited;
                String closureReason = this.closureReason;
                int standardTime = this.standardTime;
                int expressTime = this.expressTime;
                Attraction attraction4 = (Attraction) obj;
                try {
                    attraction4.setClosed(closed);
                    attraction4.setLimited(limited);
                    attraction4.setClosureReason(closureReason);
                    attraction4.setStandardTime(standardTime);
                    attraction4.setExpressTime(expressTime);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
        }
    }
}
