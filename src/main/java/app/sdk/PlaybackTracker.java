/*
 * Records playback analytics for one player: the public lifecycle calls update shared state fields
 * and hand a formatted event string to EventRecorder, mostly from a newly started background
 * thread. Each public call returns at once unless SdkManager reports remote enabled. startStream
 * sets content, contentId and sessionStart, and playContent throws (caught and logged) while
 * content is still null. A one-second Timer, started by the first start or play call, counts ticks
 * and passes timer pings to reportEvent while playing. endStream cancels that timer and resets
 * tickCount and sessionStart. The fields are shared by the caller's thread, the spawned threads
 * and the timer thread.
 */
package app.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.analytics3.Analytics;
import app.analytics3.SourceApp;
import app.tracker.model.AdInfo;
import app.tracker.model.ContentInfo;
import app.tracking.config.AdSchedule;
import app.media.type.AdType;
import app.media.type.PlayerState;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class PlaybackTracker {
    /**
     * Set by startStream and endStream; carried in ad events and timer pings.
     */
    private String contentId;
    /**
     * Taken from the AdInfo when an ad plays and cleared to "" by endAd.
     */
    private String adId;
    /**
     * Gates tick counting, reportState and the choice made in reportInfo.
     */
    private boolean playing;
    /**
     * Last lifecycle state; playAd reads it to decide whether the content needs a pause event
     * first.
     */
    private PlayerState state;
    /**
     * Ticks counted since the last endStream; the timer adds at most one per 1000 ms.
     */
    private int tickCount;
    /**
     * Epoch millis when the session began; 0 means no session yet, and most calls set it lazily.
     */
    private long sessionStart;
    /**
     * Epoch millis when the current ad began; 0 when no ad is running, which suppresses ad pings.
     */
    private long segmentStart;
    /**
     * Decides whether pings are attributed to the content or to the ad.
     */
    private AdType sourceType;
    private Timer timer;
    /**
     * Ensures startTicker creates only one Timer until stopTicker clears it.
     */
    private boolean timerStarted;
    private ContentInfo content;
    /**
     * Time of the last counted tick; 0 before the first one.
     */
    private long lastTick;
    /**
     * Last value given to setPosition, sent as text in every event.
     */
    private long position;
    /**
     * Comma-joined dynamic extras produced by buildMetadata.
     */
    private String metadata;
    /**
     * Last ping template, kept with its time and counter markers unreplaced.
     */
    private String lastEvent;
    /**
     * Time that was stamped into lastEvent when it was first saved.
     */
    private long lastEventTime;

    public PlaybackTracker() {
        tickCount = 0;
        content = null;
        sessionStart = 0;
        segmentStart = 0;
        metadata = "";
        lastTick = 0;
        position = 0;
    }

    /**
     * For each configured slot key, reads its value from extras (a missing key becomes "null"
     * through string concatenation), swaps commas for "|" so the value stays one field, and
     * prefixes a comma; the final substring removes the leading comma. Example: slots [a, b] with
     * values "x,y" and 5 give ",x|y,5", then "x|y,5". Needs a non-empty slot list and an empty
     * metadata on entry, which buildMetadata ensures.
     */
    private void appendMetadata(Bundle extras, ArrayList<String> slots) {
        for (String slot : slots) {
            String value = "" + extras.get(slot);
            value = value.replace(",", "|");
            metadata += "," + value;
        }
        metadata = metadata.substring(1);
    }

    /**
     * Runs on each counted tick. The first ping is stamped with the current time and tickCount and
     * saved. After that, nothing is saved while the template is unchanged. When it changes, for
     * example because the position moved or the source switched from content to ad, the old
     * template is saved once more with its original time and the current tickCount, closing that
     * segment. The new template is then stamped with the current time and saved.
     */
    private void reportEvent() {
        // An ad ping with no ad start time is dropped, as happens after endAd zeroes segmentStart
        // while sourceType is still AD.
        if (segmentStart == 0 && sourceType == AdType.AD)
            return;

        // lastEvent keeps the unstamped template so it can be compared and stamped again later
        String output = Analytics.formatTimerPing(sourceType, contentId, adId, sessionStart, segmentStart, "" + position);
        if (TextUtils.isEmpty(lastEvent)) {
            lastEventTime = System.currentTimeMillis();
            String current = output.replaceAll(Analytics.pingTimeMarker, "" + lastEventTime).replaceAll(Analytics.counterMarker, "" + tickCount);
            EventRecorder.getInstance().saveEvent(current);
        } else {
            // The comparison ignores case, so templates differing only in letter case count as
            // unchanged.
            if (!lastEvent.equalsIgnoreCase(output)) {
                String lastOutput = lastEvent.replaceAll(Analytics.pingTimeMarker, "" + lastEventTime).replaceAll(Analytics.counterMarker, "" + tickCount);
                EventRecorder.getInstance().saveEvent(lastOutput);
                lastEventTime = System.currentTimeMillis();
                String current = output.replaceAll(Analytics.pingTimeMarker, lastEventTime + "").replaceAll(Analytics.counterMarker, tickCount + "");
                EventRecorder.getInstance().saveEvent(current);
            }
        }
        lastEvent = output;
    }

    /**
     * Schedules the task to run immediately and then every 1000 ms on the Timer's own thread; a
     * repeat call while running does nothing.
     */
    private void startTicker() {
        if (timerStarted)
            return;
        timerStarted = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (playing) {
                    // The first tick is counted immediately. Later runs count only when at least
                    // 1000 ms have passed. Example: lastTick 10000 and a run at 10999 gives an
                    // interval of 999, which is skipped; the next run, about 1000 ms later,
                    // counts.
                    if (lastTick == 0) {
                        tickCount = tickCount + 1;
                        reportEvent();
                        lastTick = System.currentTimeMillis();
                    } else {
                        long interval = System.currentTimeMillis() - lastTick;
                        if (interval >= 1000) {
                            tickCount = tickCount + 1;
                            reportEvent();
                            lastTick = System.currentTimeMillis();
                        }
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so timerStarted is cleared to make the
     * next startTicker build a fresh Timer. Also stops tick counting. Does nothing if no Timer was
     * ever made.
     */
    private void stopTicker() {
        if (timer != null) {
            timer.cancel();
            timerStarted = false;
            playing = false;
        }
    }

    /**
     * Metadata is filled only when the content has extras and the SdkManager config lists dynamic
     * params; otherwise it stays empty.
     */
    private void buildMetadata(ContentInfo info) {
        metadata = "";
        AdSchedule schedule = SdkManager.getInstance().getConfig();
        if (info.getExtras() != null && info.getExtras().size() > 0 && schedule != null && schedule.getDynamicParam() != null && schedule.getDynamicParam().size() > 0) {
            appendMetadata(info.getExtras(), schedule.getDynamicParam());
        } else {
            metadata = "";
        }
    }

    /**
     * Content is paused temporary.
     */
    public void pauseContent() {
        Log.d("BARC_EVENT", "Pause Content");
        try {
            if (!SdkManager.getInstance().isRemoteEnabled()) {
                return;
            }
            // Starts the session lazily if no start call has set it.
            if (sessionStart == 0) {
                sessionStart = System.currentTimeMillis();
            }
            // A pause before startStream is ignored silently, whereas playContent throws in the
            // same case.
            if (content == null) {
                return;
            }
            state = PlayerState.PAUSE;
            playing = false;
            sourceType = AdType.CONTENT;
            // The event is formatted on the new thread, so it reads tickCount, position and the
            // other fields as they are when that thread runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String event = Analytics.formatContentEvent(PlayerState.PAUSE, content, tickCount, sessionStart, segmentStart, metadata, "" + position);
                    EventRecorder.getInstance().saveEvent(event);
                }
            }).start();
        } catch (Exception e) {
            Log.e("BARC_ERROR", Log.getStackTraceString(e));
        }
    }

    /**
     * When content is playing.
     */
    public void playContent() {
        Log.d("BARC_EVENT", "Play Content");
        try {
            if (!SdkManager.getInstance().isRemoteEnabled()) {
                return;
            }
            if (sessionStart == 0) {
                sessionStart = System.currentTimeMillis();
            }
            if (content == null) {
                // Caught by the handler below and only logged, so the caller sees no exception.
                throw new NullPointerException("ContentInfo can not be null. Initiate Video with startStream()");
            }
            playing = true;
            state = PlayerState.PLAY;
            sourceType = AdType.CONTENT;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String event = Analytics.formatContentEvent(PlayerState.PLAY, content, tickCount, sessionStart, segmentStart, metadata, position + "");
                    EventRecorder.getInstance().saveEvent(event);
                    // Has no effect if the ticker is already running.
                    startTicker();
                }
            }).start();
        } catch (Exception e) {
            Log.e("BARC_ERROR", Log.getStackTraceString(e));
        }
    }

    /**
     * When Ad is playing.
     *
     * @param info Ad being played.
     */
    public void playAd(final AdInfo info) {
        try {
            Log.d("BARC_EVENT", "Ad Play");
            if (!SdkManager.getInstance().isRemoteEnabled()) {
                return;
            }
            if (sessionStart == 0) {
                sessionStart = System.currentTimeMillis();
            }
            // When the content was started or playing (state set and not paused), a pause event
            // for it is saved on the caller's thread before the ad is reported.
            if (state != null && state != PlayerState.PAUSE) {
                if (content != null) {
                    String pause = Analytics.formatContentEvent(PlayerState.PAUSE, content, tickCount, sessionStart, segmentStart, metadata, "" + position);
                    EventRecorder.getInstance().saveEvent(pause);
                }
            }
            state = PlayerState.PLAY;
            playing = true;
            // Marks the ad start; ad pings in reportEvent and reportState need this to be
            // non-zero.
            segmentStart = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // adId and sourceType switch to the ad only when the thread runs, so a tick
                    // before that still reports the previous source.
                    adId = info.getAdId();
                    sourceType = AdType.AD;
                    String event = Analytics.formatAdEvent(PlayerState.PLAY, info, tickCount, contentId, sessionStart, segmentStart, "" + position);
                    EventRecorder.getInstance().saveEvent(event);
                    startTicker();
                }
            }).start();
        } catch (Exception e) {
            Log.e("BARC_ERROR", Log.getStackTraceString(e));
        }
    }

    /**
     * Set the current position of video content playing
     *
     * @param millis Current playback position
     */
    protected void setPosition(long millis) {
        // Only stores the value; it appears in the next event formatted.
        this.position = millis;
    }

    /**
     * Start a new content.
     *
     * @param contentInfo Content being started.
     */
    public void startStream(final ContentInfo contentInfo) {
        Log.d("BARC_EVENT", "Start Stream");
        try {
            if (!SdkManager.getInstance().isRemoteEnabled()) {
                return;
            }
            // A null contentInfo fails at getContentId, and that exception is caught and logged
            // below.
            content = contentInfo;
            contentId = contentInfo.getContentId();
            sourceType = AdType.CONTENT;
            playing = true;
            state = PlayerState.START;
            // Unlike the other calls, this always resets the session start time, even when a
            // session is running.
            sessionStart = System.currentTimeMillis();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (contentInfo != null) {
                        buildMetadata(contentInfo);
                        String event = Analytics.formatContentEvent(PlayerState.START, contentInfo, tickCount, sessionStart, segmentStart, metadata, "" + position);
                        EventRecorder.getInstance().saveEvent(event);
                        startTicker();
                    }
                }
            }).start();
        } catch (Exception e) {
            Log.e("BARC_ERROR", Log.getStackTraceString(e));
        }
    }

    /**
     * End an Ad.
     *
     * @param info Ad
     */
    public void endAd(final AdInfo info) {
        Log.d("BARC_EVENT", "End Ad");
        try {
            if (!SdkManager.getInstance().isRemoteEnabled()) {
                return;
            }
            if (sessionStart == 0) {
                sessionStart = System.currentTimeMillis();
            }
            // Stops tick counting until the next play call; sourceType stays AD until content
            // plays again.
            playing = false;
            sourceType = AdType.AD;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String event = Analytics.formatAdEvent(PlayerState.END, info, tickCount, contentId, sessionStart, segmentStart, "" + position);
                    EventRecorder.getInstance().saveEvent(event);
                    // Cleared only after the END event is formatted, so that event still carries
                    // the ad's id and start time.
                    adId = "";
                    segmentStart = 0;
                }
            }).start();
        } catch (Exception e) {
            Log.e("BARC_ERROR", Log.getStackTraceString(e));
        }
    }

    /**
     * End Content.
     *
     * @param info Video Content Info.
     */
    public void endStream(final ContentInfo info) {
        Log.d("BARC_EVENT", "End Stream");
        try {
            if (!SdkManager.getInstance().isRemoteEnabled()) {
                return;
            }
            // Thrown inside the try, so it is logged by the handler below.
            if (info == null) {
                throw new NullPointerException("ContentInfo can not be null.");
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    contentId = info.getContentId();
                    sourceType = AdType.CONTENT;
                    // Emits a final timer event first, but only if content is set and playback is
                    // still marked as playing.
                    reportState();
                    String event = Analytics.formatContentEvent(PlayerState.END, info, tickCount, sessionStart, segmentStart, metadata, (
                            position) + "");
                    EventRecorder.getInstance().saveEvent(event);
                    // stopTicker also clears playing; content and metadata are kept for a later
                    // stream.
                    stopTicker();
                    tickCount = 0;
                    sessionStart = 0;
                }
            }).start();
        } catch (Exception e) {
            Log.e("BARC_ERROR", Log.getStackTraceString(e));
        }
    }

    /**
     * With no content or while not playing, saves an app-level event with an empty value;
     * otherwise saves a timer snapshot of the current source.
     */
    protected void reportInfo() {
        if (content == null || !playing) {
            String event = Analytics.formatTypedEvent(SourceApp.APP, "", "" + position);
            EventRecorder.getInstance().saveEvent(event);
        } else {
            String event = Analytics.formatTimerEvent(sourceType, contentId, adId, tickCount, sessionStart, segmentStart, metadata, "" + position);
            EventRecorder.getInstance().saveEvent(event);
        }
    }

    /**
     * Saves a timer snapshot only with remote enabled, content set, playback marked as playing,
     * and not an ad that lacks a start time.
     */
    protected void reportState() {
        if (!SdkManager.getInstance().isRemoteEnabled()) {
            return;
        }
        if (content == null) {
            return;
        }

        if (segmentStart == 0 && sourceType == AdType.AD)
            return;

        if (!playing) {

            return;
        }

        String event = Analytics.formatTimerEvent(sourceType, contentId, adId, tickCount, sessionStart, segmentStart, metadata, "" + position);
        EventRecorder.getInstance().saveEvent(event);
    }

}
