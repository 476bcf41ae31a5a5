/*
 * Declares callback hooks for playback analytics, each taking an EventTime snapshot. Every hook
 * has a default body, so an implementation overrides only the events it needs. EventTime is an
 * immutable value type with field-by-field equality. b pairs a set of event-type flags with the
 * EventTime recorded for each flag, and onEvents receives it together with the player. Three newer
 * overloads (X, i and t) forward by default to older deprecated forms, so listeners written
 * against those forms still get the events.
 */
package unnamed;

import android.util.SparseArray;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;

import java.io.IOException;
import java.util.List;

public interface AnalyticsListener {

   /**
    * All ten fields are final and assigned once in the constructor; equals and hashCode are built
    * from exactly these ten.
    */
   public final class EventTime {
      public final long i;
      public final int currentWindowIndex;
      public final VideoItem.PeriodId currentMediaPeriodId;
      public final long e;
      public final long realtimeMs;
      public final com.google.android.exoplayer2.t currentTimeline;
      public final long totalBufferedDurationMs;
      public final int windowIndex;
      public final com.google.android.exoplayer2.t timeline;
      public final VideoItem.PeriodId mediaPeriodId;

      /**
       * The parameter order differs from the field declaration order, so callers must follow this
       * signature. Values are stored as given with no checks, so null timelines or period ids are
       * kept and later compared as they are.
       */
      public EventTime(long realtimeMs, com.google.android.exoplayer2.t timeline, int windowIndex, VideoItem.PeriodId mediaPeriodId, long e, com.google.android.exoplayer2.t currentTimeline, int currentWindowIndex, VideoItem.PeriodId currentMediaPeriodId, long i, long totalBufferedDurationMs) {
         this.realtimeMs = realtimeMs;
         this.timeline = timeline;
         this.windowIndex = windowIndex;
         this.mediaPeriodId = mediaPeriodId;
         this.e = e;
         this.currentTimeline = currentTimeline;
         this.currentWindowIndex = currentWindowIndex;
         this.currentMediaPeriodId = currentMediaPeriodId;
         this.i = i;
         this.totalBufferedDurationMs = totalBufferedDurationMs;
      }

      @Override
      public boolean equals(Object o) {
         // The identity check returns early and skips the field-by-field comparison.
         if (this == o) {
            return true;
         } else if (o != null && EventTime.class == o.getClass()) {
            EventTime eventTime = (EventTime)o;
            // The primitive fields are compared with == before the four object fields go through
            // ObjectsUtil.equal, and all ten must match.
            return this.realtimeMs == eventTime.realtimeMs && this.windowIndex == eventTime.windowIndex && this.e == eventTime.e && this.currentWindowIndex == eventTime.currentWindowIndex && this.i == eventTime.i && this.totalBufferedDurationMs == eventTime.totalBufferedDurationMs && ObjectsUtil.equal(this.timeline, eventTime.timeline) && ObjectsUtil.equal(this.mediaPeriodId, eventTime.mediaPeriodId) && ObjectsUtil.equal(this.currentTimeline, eventTime.currentTimeline) && ObjectsUtil.equal(this.currentMediaPeriodId, eventTime.currentMediaPeriodId);
         } else {
            return false;
         }
      }

      @Override
      public int hashCode() {
         // This hashes the same ten fields that equals compares, which keeps equal instances on
         // equal hash codes; a field added to one must be added to the other.
         return ObjectsUtil.hash(this.realtimeMs, this.timeline, this.windowIndex, this.mediaPeriodId, this.e, this.currentTimeline, this.currentWindowIndex, this.currentMediaPeriodId, this.i, this.totalBufferedDurationMs);
      }
   }

   /**
    * Holds the flag set inherited from FlagSet plus, in eventTimes, the EventTime for each flag in
    * that set.
    */
   public final class b extends FlagSet {
      /**
       * Keyed by event type; it stays empty until update is first called.
       */
      public final SparseArray<EventTime> eventTimes = new SparseArray<>(0);

      @Override
      public int get(int index) {
         return super.get(index);
      }

      /**
       * Precondition: newEventTimes must hold an entry for every flag in this set, or the null
       * lookup is rejected by Assertions.checkNotNull. Entries for types not in the set are
       * ignored. Example: with flags {3, 7} and a map holding 3, 5 and 7, only 3 and 7 are kept.
       */
      public void update(SparseArray<EventTime> newEventTimes) {
         // Clearing first drops the entries from any earlier update, so event types no longer in
         // the set do not linger.
         this.eventTimes.clear();

         for(int i = 0; i < this.size(); ++i) {
            int eventType = this.get(i);
            // SparseArray.append is fastest when keys arrive in ascending order, but it still
            // places keys that arrive out of order correctly.
            this.eventTimes.append(eventType, Assertions.checkNotNull(newEventTimes.get(eventType)));
         }

      }
   }

   /**
    * The empty default bodies here and below mean a call has no effect unless an implementation
    * overrides that hook.
    */
   default void A(EventTime eventTime, long position) {

   }

   @Deprecated
   default void B(EventTime eventTime, int trackType, Format format) {

   }

   default void C(EventTime eventTime) {

   }

   default void D(EventTime eventTime, com.google.android.exoplayer2.k mediaItem, int reason) {

   }

   default void E(EventTime eventTime, sv5 parameters) {

   }

   default void F(EventTime eventTime, String decoderName, long initializedTimestampMs) {

   }

   default void G(EventTime eventTime, String decoderName) {

   }

   default void H(EventTime eventTime, int count, long firstValue, long secondValue) {

   }

   default void I(EventTime eventTime, String decoderName) {

   }

   default void J(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

   }

   default void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

   }

   /**
    * Receives the player and a b that holds the flags and their EventTimes; the default ignores
    * both.
    */
   default void onEvents(com.google.android.exoplayer2.o player, b events) {

   }

   default void onVolumeChanged(EventTime eventTime, float volume) {

   }

   default void onPlayerError(EventTime eventTime, ExoPlaybackException error) {

   }

   default void P(EventTime eventTime, int reason) {

   }

   default void Q(EventTime eventTime) {

   }

   default void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {

   }

   default void T(EventTime eventTime, int reason) {

   }

   default void U(EventTime eventTime, int width, int height) {

   }

   default void V(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

   }

   default void W(EventTime eventTime, DecoderCounters decoderCounters) {

   }

   /**
    * By default this forwards to the deprecated o and drops formatChangeInfo. A listener that
    * overrides X stops that forwarding unless it calls the default.
    */
   default void X(EventTime eventTime, Format format, FormatChangeInfo formatChangeInfo) {
      this.o(eventTime, format);
   }

   default void Y(EventTime eventTime, DecoderCounters decoderCounters) {
   }

   @Deprecated
   default void Z(EventTime eventTime) {
   }

   @Deprecated
   default void a(EventTime eventTime, boolean playWhenReady, int state) {
   }

   default void a0(EventTime eventTime, DecoderCounters decoderCounters) {
   }

   default void b(EventTime eventTime, Exception error) {
   }

   @Deprecated
   default void b0(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
   }

   default void onMetadata(EventTime eventTime, Metadata metadata) {
   }

   default void c0(EventTime eventTime, boolean isPlaying) {
   }

   default void d(EventTime eventTime, MediaLoadData mediaLoadData) {
   }

   default void d0(EventTime eventTime, int mode) {
   }

   @Deprecated
   default void e0(EventTime eventTime, Format format) {
   }

   default void f(EventTime eventTime) {
   }

   default void f0(EventTime eventTime) {
   }

   default void g(EventTime eventTime, int width, int height, int rotationDegrees, float pixelRatio) {

   }

   default void g0(EventTime eventTime, DecoderCounters decoderCounters) {

   }

   @Deprecated
   default void h(EventTime eventTime, int trackType, String decoderName, long elapsedTimestampMs) {

   }

   default void h0(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

   }

   /**
    * By default this forwards to the deprecated e0 and drops formatChangeInfo, so listeners that
    * override only e0 still receive the event.
    */
   default void i(EventTime eventTime, Format format, FormatChangeInfo formatChangeInfo) {
      this.e0(eventTime, format);
   }

   default void i0(EventTime eventTime) {

   }

   default void j(EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {

   }

   default void j0(EventTime eventTime, String decoderName, long initializedTimestampMs) {

   }

   default void l(EventTime eventTime, boolean isLoading) {

   }

   default void m(EventTime eventTime, List<Metadata> metadataList) {

   }

   default void n(EventTime eventTime, int audioSessionId) {

   }

   @Deprecated
   default void o(EventTime eventTime, Format format) {

   }

   default void p(EventTime eventTime, Surface surface) {

   }

   default void q(EventTime eventTime, long value, int count) {

   }

   default void s(EventTime eventTime, Exception error) {

   }

   /**
    * By default this forwards to the deprecated w with the same arguments. Overriding t without
    * calling the default cuts w off.
    */
   default void t(EventTime eventTime, boolean enabled) {
      this.w(eventTime, enabled);
   }

   default void u(EventTime eventTime) {

   }

   default void v(EventTime eventTime, int count, long elapsedMs) {

   }

   @Deprecated
   default void w(EventTime eventTime, boolean enabled) {

   }

   default void x(EventTime eventTime, boolean playWhenReady, int reason) {
   }

   default void y(EventTime eventTime, int state) {

   }

   @Deprecated
   default void z(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {

   }
}
