/*
 * Turns player events, errors, timelines, ID3 and other metadata, and track mappings into indented
 * multi-line text, mostly by mapping integer codes to names with the code appended in parentheses.
 * The larger builders reuse the small ones: playbackExceptionToString calls errorTypeName and
 * getStackTraceString, eventTimelineToString calls timelineToString, and mappedTrackInfoToString
 * calls adaptiveSupportName, selectionStatusString, trackSupportName, checkMarkString and
 * metadataToString. Every method is static and builds its own StringBuilder, but eventTimeToString
 * and eventTimelineToString share the static WINDOW and PERIOD, passing them to timeline lookups
 * and reading them afterwards, so each read has to follow its lookup.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterFrame;
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.metadata.id3.InternalFrame;
import com.google.android.exoplayer2.metadata.id3.MlltFrame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.Locale;

// Formats player state and events as debug strings.
public final class PlaybackDebugUtil {

    /**
     * Locale.US formatter that the static block fixes to exactly two fraction digits without
     * grouping separators, so 1234.5 would render as "1234.50" and 3 as "3.00".
     */
    public static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance(Locale.US);

    /**
     * One Timeline.Window shared by all calls; eventTimeToString and eventTimelineToString pass it
     * to timeline.m, and eventTimelineToString then reads d(), h and i from it.
     */
    public static final Timeline.Window WINDOW = new Timeline.Window();

    /**
     * One Timeline.Period shared by all calls; eventTimelineToString passes it to timeline.f and
     * then reads g() from it.
     */
    public static final Timeline.Period PERIOD = new Timeline.Period();

    static {
        NUMBER_FORMAT.setMinimumFractionDigits(2);
        NUMBER_FORMAT.setMaximumFractionDigits(2);
        NUMBER_FORMAT.setGroupingUsed(false);
    }

    public static String getStackTraceString(Throwable e) {
        // A null throwable, a null frame array or an empty one all give "none", so callers never
        // get an empty trace for a missing cause.
        if (e == null || e.getStackTrace() == null || e.getStackTrace().length == 0) return "none";
        StringWriter sw = null;
        PrintWriter pw = null;
        String stackTrace;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            // The PrintWriter writes straight into the StringWriter, so the full trace, including
            // any cause chain that printStackTrace adds, is in sw when it is read next.
            e.printStackTrace(pw);
            stackTrace = sw.toString();
        } catch (Throwable ex) {
            ex.printStackTrace();
            // If printing fails the result is an empty string, which differs from the "none"
            // returned for a throwable without frames.
            return "";
        } finally {
            // Both writers are closed whether or not printing failed; an error while closing is
            // only printed and leaves the returned text unchanged.
            try {
                if (pw != null) {
                    pw.close();
                }
                if (sw != null) {
                    sw.close();
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return stackTrace;
    }

    // DecoderCounters
    public static String decoderCountersToString(DecoderCounters counters) {
        StringBuilder stringBuilder =  new StringBuilder();
        // decoderInitCount is written unconditionally, even when zero, so the result always has at
        // least this line.
        stringBuilder.append("    ").append("decoderInitCount:").append(counters.decoderInitCount);
        // Each later counter is appended only when positive, with the newline placed before it, so
        // there is no trailing newline; e.g. init 1, inputBufferCount 40 and all others 0 give "
        // decoderInitCount:1" and "    inputBufferCount:40" on two lines.
        if (counters.decoderReleaseCount > 0) {
            stringBuilder.append("\n").append("    ").append("decoderReleaseCount:").append(counters.decoderReleaseCount);
        }
        if (counters.inputBufferCount > 0) {
            stringBuilder.append("\n").append("    ").append("inputBufferCount:").append(counters.inputBufferCount);
        }
        if (counters.skippedInputBufferCount > 0) {
            stringBuilder.append("\n").append("    ").append("skippedInputBufferCount:").append(counters.skippedInputBufferCount);
        }
        if (counters.renderedOutputBufferCount > 0) {
            stringBuilder.append("\n").append("    ").append("renderedOutputBufferCount:").append(counters.renderedOutputBufferCount);
        }
        if (counters.skippedOutputBufferCount > 0) {
            stringBuilder.append("\n").append("    ").append("skippedOutputBufferCount:").append(counters.skippedOutputBufferCount);
        }
        if (counters.droppedBufferCount > 0) {
            stringBuilder.append("\n").append("    ").append("droppedBufferCount:").append(counters.droppedBufferCount);
        }
        if (counters.maxConsecutiveDroppedBufferCount > 0) {
            stringBuilder.append("\n").append("    ").append("maxConsecutiveDroppedBufferCount:").append(counters.maxConsecutiveDroppedBufferCount);
        }
        if (counters.droppedToKeyframeCount > 0) {
            stringBuilder.append("\n").append("    ").append("droppedToKeyframeCount:").append(counters.droppedToKeyframeCount);
        }
        if (counters.droppedToKeyframeCount > 0) {
            stringBuilder.append("\n").append("    ").append("droppedToKeyframeCount:").append(counters.droppedToKeyframeCount);
        }
        return stringBuilder.toString();
    }

    public static String discontinuityReasonName(int discontinuityReason) {
        // The raw code follows the name in parentheses, e.g. 1 gives "SEEK(1)" and 9 gives "?(9)",
        // so unknown codes stay readable.
        switch (discontinuityReason) {
            case 0: return "PERIOD_TRANSITION" + "(" + discontinuityReason + ")";
            case 1: return "SEEK" + "(" + discontinuityReason + ")";
            case 2: return "SEEK_ADJUSTMENT" + "(" + discontinuityReason + ")";
            case 3: return "AD_INSERTION" + "(" + discontinuityReason + ")";
            case 4: return "INTERNAL" + "(" + discontinuityReason + ")";
            default: return "?" + "(" + discontinuityReason + ")";
        }
    }

    // EventTime
    public static String eventTimeToString(AnalyticsListener.EventTime eventTime) {
        int windowIndex = eventTime.windowIndex;
        Timeline timeline = eventTime.timeline;
        long realTimeMs = eventTime.realtimeMs;
        long bufferedPositionMs = eventTime.totalBufferedDurationMs;
        long currentPositionMs = eventTime.currentPositionMs;
        // The duration is max(0, d()) of what timeline.m returns for windowIndex and WINDOW, so a
        // negative value prints 0; an index not below timeline.o() skips the lookup and prints -1.
        long durationMs = windowIndex < timeline.o() ? Math.max(0L, timeline.m(windowIndex, WINDOW).d()) : -1;
        // When both positions are under 1 ms, zero or negative included, a short form is used,
        // e.g. realtime 5000 and duration 30000 give "(5000):duration[30000 ms]-[0,0]".
        if (currentPositionMs < 1 && bufferedPositionMs < 1) {
            return String.format(Locale.ENGLISH, "(%d):duration[%d ms]-[0,0]", realTimeMs, durationMs);
        }
        // Otherwise, e.g. buffered 2000 and current 1500 give "(5000):duration[30000
        // ms]-buffered[2000 ms]-current[1500 ms]".
        return String.format(Locale.ENGLISH, "(%d):duration[%d ms]-buffered[%d ms]-current[%d ms]", realTimeMs, durationMs, bufferedPositionMs, currentPositionMs);
    }

    // ExoPlaybackException
    public static String playbackExceptionToString(ExoPlaybackException e) {
        // A null exception yields the text "null" instead of throwing.
        if (e == null) return "null";
        int type = e.type;
        String typeName = errorTypeName(type);
        // Types 0 to 2 append the stack trace of the cause from the matching getter, or "none"
        // when that getter returns null; type 3 and unknown types append getMessage(), which
        // prints as "null" if it is null.
        switch (type) {
            case 0:
                return typeName + "\n" + getStackTraceString(e.getSourceException());
            case 1:
                return typeName + "\n" + getStackTraceString(e.getRendererException());
            case 2:
                return typeName + "\n" + getStackTraceString(e.getUnexpectedException());
            case 3:
            default:
                return typeName + "\n" + e.getMessage();
        }
    }

    public static String errorTypeName(int errorType) {
        switch (errorType) {
            case 0: return "SOURCE" + "(" + errorType + ")";
            case 1: return "RENDERER" + "(" + errorType + ")";
            case 2: return "UNEXPECTED" + "(" + errorType + ")";
            case 3: return "REMOTE" + "(" + errorType + ")";
            default: return "?" + "(" + errorType + ")";
        }
    }

    // IsAdaptiveSupported
    public static String adaptiveSupportName(int adaptiveSupport) {
        // Only the exact values 0, 8 and 16 are named, with no code suffix; any other value, such
        // as 24, gives a bare "?".
        switch (adaptiveSupport) {
            case 0: return "NOT_SUPPORTED";
            case 8: return "NOT_SEAMLESS";
            case 16: return "SEAMLESS";
            default: return "?";
        }
    }

    // IsTrackSupport
    public static String trackSupportName(int trackSupport) {
        StringBuilder stringBuilder = new StringBuilder();
        // Every result carries the "track-support: " prefix, e.g. 4 gives "track-support: HANDLED"
        // and 9 gives "track-support: ?".
        switch (trackSupport) {
            case 4: stringBuilder.append("track-support: ").append("HANDLED"); break;
            case 3: stringBuilder.append("track-support: ").append("NO_EXCEEDS_CAPABILITIES"); break;
            case 2: stringBuilder.append("track-support: ").append("NO_UNSUPPORTED_DRM"); break;
            case 1: stringBuilder.append("track-support: ").append("NO_UNSUPPORTED_SUBTYPE"); break;
            case 0: stringBuilder.append("track-support: ").append("NO_UNSUPPORTED_TYPE"); break;
            default: stringBuilder.append("track-support: ").append("?"); break;
        }
        return stringBuilder.toString();
    }

    // SelectionStatus
    public static String selectionStatusString(TrackSelection trackSelection, TrackGroup trackGroup, int index) {
        // Returns [X] only when the selection is non-null, its g() is the same TrackGroup instance
        // (compared with ==, not equals), and f(index) is not -1; a null selection simply gives [
        // ].
        return checkMarkString(trackSelection != null && trackSelection.g() == trackGroup && trackSelection.f(index) != -1);
    }

    public static String checkMarkString(boolean isChecked) {
        return isChecked ? "[X]" : "[ ]";
    }

    // LoadEventInfo
    public static String loadEventInfoToString(LoadEventInfo loadEventInfo) {
        // responseHeaders is printed through its toString on its own line after the label, and the
        // three numbers follow on a further line.
        return String.format(Locale.ENGLISH, "dataSpec(%s) uri(%s) responseHeaders:\n%s" + "\n" + "elapsedRealtimeMs=%d loadDurationMs=%d bytesLoaded=%d",
                loadEventInfo.dataSpec,
                loadEventInfo.uri,
                loadEventInfo.responseHeaders,
                loadEventInfo.elapsedRealtimeMs,
                loadEventInfo.loadDurationMs,
                loadEventInfo.bytesLoaded);
    }

    public static String metadataToString(Metadata metadata, String format) {
        StringBuilder stringBuilder = new StringBuilder();
        String locale = "Format:";
        int length = metadata.d();
        // One line per entry: the format argument as a prefix (mappedTrackInfoToString passes a
        // twelve-space indent), then "Format:", then Format.f of e() or " - " when e() is null,
        // then an entry description; zero entries give an empty string.
        for (int i = 0; i < length; i++) {
            Metadata.Entry entry = metadata.c(i);
            Format metadataFormat = entry.e();
            stringBuilder.append(format)
                    .append(locale)
                    .append(metadataFormat != null ? Format.f(metadataFormat) : " - ");
            // Id3Frame entries add "id:" and their a field, then the first matching subclass
            // branch below; an Id3Frame of none of these classes falls back to its toString.
            if (entry instanceof Id3Frame) {
                stringBuilder.append("id:").append(((Id3Frame) entry).a).append(" ");
                if (entry instanceof ApicFrame) {
                    // The array order c, b, d is what fills the description, mimeType and
                    // pictureType slots in turn, so reordering it would relabel the values; the
                    // other branches follow the same rule.
                    Object[] arrayObjects = new Object[]{
                            ((ApicFrame) entry).c, ((ApicFrame) entry).b, ((ApicFrame) entry).d
                    };
                    stringBuilder.append(String.format(Locale.ENGLISH, "ApicFrame description:%s mimeType=%s, pictureType=%d", arrayObjects)).append(" ");
                } else if (entry instanceof BinaryFrame) {
                    stringBuilder.append("BinaryFrame");
                } else if (entry instanceof ChapterFrame) {
                    Object[] arrayObjects = new Object[]{
                            ((ChapterFrame) entry).b, ((ChapterFrame) entry).c, ((ChapterFrame) entry).d,
                            ((ChapterFrame) entry).e, ((ChapterFrame) entry).f
                    };
                    stringBuilder.append(String.format(Locale.ENGLISH, "ChapterFrame chapterId:%s startTimeMs=%d, endTimeMs=%d, startOffset=%d, endOffset=%d", arrayObjects)).append(" ");
                } else if (entry instanceof ChapterTocFrame) {
                    Object[] arrayObjects = new Object[]{
                            ((ChapterTocFrame) entry).b, ((ChapterTocFrame) entry).c, ((ChapterTocFrame) entry).d
                    };
                    // %b prints false for a null argument and true for any non-null non-Boolean,
                    // so c and d only show their own value when they are Boolean.
                    stringBuilder.append(String.format(Locale.ENGLISH,"ChapterTocFrame elementId:%s isRoot=%b, isOrdered=%b", arrayObjects)).append(" ");
                } else if (entry instanceof CommentFrame) {
                    Object[] arrayObjects = new Object[]{
                            ((CommentFrame) entry).c, ((CommentFrame) entry).b, ((CommentFrame) entry).d
                    };
                    stringBuilder.append(String.format(Locale.ENGLISH, "CommentFrame description:%s language=%s, text=%s", arrayObjects)).append(" ");
                } else if (entry instanceof GeobFrame) {
                    Object[] arrayObjects = new Object[]{
                            ((GeobFrame) entry).d, ((GeobFrame) entry).b, ((GeobFrame) entry).c
                    };
                    stringBuilder.append(String.format(Locale.ENGLISH, "GeobFrame description:%s mimeType=%s, filename=%s", arrayObjects)).append(" ");
                } else if (entry instanceof InternalFrame) {
                    Object[] arrayObjects = new Object[]{
                            ((InternalFrame) entry).c, ((InternalFrame) entry).b, ((InternalFrame) entry).d
                    };
                    stringBuilder.append(String.format(Locale.ENGLISH, "InternalFrame description:%s domain=%s, text=%s", arrayObjects)).append(" ");
                } else if (entry instanceof MlltFrame) {
                    Object[] arrayObjects = new Object[]{
                            ((MlltFrame) entry).b, ((MlltFrame) entry).c, ((MlltFrame) entry).d
                    };
                    stringBuilder.append(String.format(Locale.ENGLISH, "InternalFrame mpegFramesBetweenReference:%d bytesBetweenReference=%d millisecondsBetweenReference=%d", arrayObjects)).append(" ");
                } else if (entry instanceof PrivFrame) {
                    Object[] arrayObjects = new Object[]{((PrivFrame) entry).b};
                    stringBuilder.append(String.format(Locale.ENGLISH, "PrivFrame owner:%s", arrayObjects)).append(" ");
                } else if (entry instanceof TextInformationFrame) {
                    Object[] arrayObjects = new Object[]{
                            ((TextInformationFrame) entry).b, ((TextInformationFrame) entry).c
                    };
                    stringBuilder.append(String.format(Locale.ENGLISH, "TextInformationFrame description:%s value:%s", arrayObjects)).append(" ");
                } else if (entry instanceof UrlLinkFrame) {
                    Object[] arrayObjects = new Object[]{
                            ((UrlLinkFrame) entry).b, ((UrlLinkFrame) entry).c
                    };
                    stringBuilder.append(String.format(Locale.ENGLISH, "UrlLinkFrame description:%s url:%s", arrayObjects)).append(" ");
                } else {
                    stringBuilder.append(entry).append(" ");
                }
            } else if (entry instanceof EventMessage) {
                // EventMessage and any other entry are appended through toString; the cast does
                // not change what append prints.
                stringBuilder.append((EventMessage) entry).append(" ");
            } else {
                stringBuilder.append(entry).append(" ");
            }
            // Every entry line, the last included, ends with a newline, so a caller can append its
            // closing line directly.
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    // Playback Parameters
    public static String playbackParametersToString(PlaybackParameters playbackParameters) {
        // %f prints a and b with six decimals, e.g. 1.5 gives "1.500000", and Locale.ENGLISH keeps
        // the decimal separator a dot whatever the device locale.
        return String.format(
                Locale.ENGLISH,
                "%s(%s:%f,%s:%f)",
                "playbackParameters",
                "speed",
                playbackParameters.a,
                "speed",
                playbackParameters.b);
    }

    // PlaybackState
    public static String playbackStateName(int playbackState) {
        // Codes other than 1 to 4 return null, so a caller concatenating the result gets the text
        // "null".
        if (1 == playbackState) return "IDLE" + "(" + playbackState + ")";
        if (2 == playbackState) return "BUFFERING" + "(" + playbackState + ")";
        if (3 == playbackState) return "READY" + "(" + playbackState + ")";
        if (4 == playbackState) return "ENDED" + "(" + playbackState + ")";
        return null;
    }

    // RepeatMode
    public static String repeatModeName(int repeatMode) {
        switch (repeatMode) {
            case 0: return "OFF" + "(" + repeatMode + ")";
            case 1: return "ONE" + "(" + repeatMode + ")";
            case 2: return "ALL" + "(" + repeatMode + ")";
            default: return "?" + "(" + repeatMode + ")";
        }
    }

    // Timeline
    public static String timelineToString(Timeline timeline) {
        int periodCount = timeline.i();
        int windowCount = timeline.o();
        // i() and o() fill the two counts, e.g. 2 and 1 give
        // "timeline(periodCount:2,windowCount1)".
        StringBuilder stringBuilder = new StringBuilder()
                .append(String.format(Locale.ENGLISH, "%s(%s:%d,%s%d)", "timeline", "periodCount", periodCount, "windowCount", windowCount));
        return stringBuilder.toString();
    }

    public static String eventTimelineToString(AnalyticsListener.EventTime eventTime, int reasonTimelineChanged) {
        final int periodCount = eventTime.timeline.i();
        final int windowCount = eventTime.timeline.o();
        String reasonTimelineLine;
        // Reasons 0 and 1 get names and others "?"; the code is bracketed here and the whole label
        // bracketed again after the summary, e.g. 1 gives "timeline(...)[SOURCE_UPDATE[1]]".
        switch (reasonTimelineChanged) {
            case 0:
                reasonTimelineLine = "PLAYLIST_CHANGED[" + reasonTimelineChanged + "]";
                break;
            case 1:
                reasonTimelineLine = "SOURCE_UPDATE[" + reasonTimelineChanged + "]";
                break;
            default:
                reasonTimelineLine = "?[" + reasonTimelineChanged + "]";
                break;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The text begins with a newline, so the summary starts on a fresh line after whatever the
        // caller printed before it.
        stringBuilder.append("\n");
        stringBuilder.append(timelineToString(eventTime.timeline))
                .append("[").append(reasonTimelineLine).append("]");
        stringBuilder.append("\n");

        // At most three periods and three windows are listed.
        int maxPeriodCount = Math.min(periodCount, 3);
        for (int i = 0; i < maxPeriodCount; i++) {
            // timeline.f receives the shared PERIOD and g() is read from PERIOD right after, so
            // this order must stay; the exact value -9223372036854775807 prints as -1 and any
            // other duration as is.
            eventTime.timeline.f(i, PERIOD);
            long durationMs = PERIOD.g();
            // All period entries share one line, e.g. "    period [1000]    period [-1]" for two
            // periods.
            stringBuilder.append("    period [");
            stringBuilder.append(durationMs != -9223372036854775807L ? durationMs : -1);
            stringBuilder.append("]");
        }
        // The ellipsis appears only when more than three exist; with exactly three nothing is
        // added.
        if (periodCount > 3) {
            stringBuilder.append("      ...");
        }
        stringBuilder.append("\n");

        int maxWindowCount = Math.min(windowCount, 3);
        for (int i = 0; i < maxWindowCount; i++) {
            // As with periods, d(), h and i are read from the shared WINDOW only after timeline.m
            // has been given it for index i.
            eventTime.timeline.m(i, WINDOW);
            long durationMs = WINDOW.d();
            stringBuilder.append("    window [");
            stringBuilder.append(durationMs != -9223372036854775807L ? durationMs : -1);
            stringBuilder.append(", ")
                    .append("Seekable[").append(WINDOW.h).append("], ")
                    .append("Dynamic[").append(WINDOW.i).append("]");
        }
        if (windowCount > 3) {
            stringBuilder.append("      ..." + "");
        }

        // No newline follows the window line, so the result ends where the last window entry or
        // the ellipsis does.
        return stringBuilder.toString();
    }

    public static String mappedTrackInfoToString(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, TrackGroupArray trackGroups, TrackSelectionArray selections) {
        String trackSupport;
        String adaptiveSupport;
        String trackStatus;

        // The text is a bracketed tree: a "Renderer:i" block for each renderer index below c()
        // whose group array has a positive a, with "Group:j" blocks of track lines and an optional
        // Metadata block, then a "Renderer:None" block for the groups from g().
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\n");
        stringBuilder.append("Tracks [")
                .append("\n");
        for (int i = 0; i < mappedTrackInfo.c(); i++) {
            TrackGroupArray rendererTrackGroups = mappedTrackInfo.e(i);
            // The selection is taken by the same index i and may be null; selectionStatusString
            // then marks every track [ ], and the metadata step below is skipped.
            TrackSelection rendererTrackSelection = selections.a(i);
            if (rendererTrackGroups.a > 0) {
                stringBuilder.append("    Renderer:").append(i).append("[");
                stringBuilder.append("\n");
                for (int j = 0; j < rendererTrackGroups.a; j++) {
                    TrackGroup trackGroup = rendererTrackGroups.a(j);
                    // The value of a(i, j, false) is named by adaptiveSupportName, which knows
                    // only 0, 8 and 16 and prints "?" otherwise.
                    adaptiveSupport = adaptiveSupportName(mappedTrackInfo.a(i, j, false));
                    stringBuilder.append("        Group:").append(j).append(", adaptive_supported=").append(adaptiveSupport).append(" [")
                            .append("\n");
                    for (int k = 0; k < trackGroup.a; k++) {
                        // Each track line shows [X] or [ ], the track index, Format.f of the track
                        // and the name for f(i, j, k), e.g. "            [X] Track:0, ...,
                        // track-support: HANDLED".
                        trackStatus = selectionStatusString(rendererTrackSelection, trackGroup, k);
                        trackSupport = trackSupportName(mappedTrackInfo.f(i, j, k));
                        stringBuilder.append("            ")
                                .append(trackStatus).append(" Track:").append(k).append(", ").append(Format.f(trackGroup.a(k))).append(", ")
                                .append(trackSupport)
                                .append("\n");
                    }
                    stringBuilder.append("        ]");
                    stringBuilder.append("\n");
                }
                if (rendererTrackSelection != null) {
                    // Metadata is printed for at most one track: the loop breaks at the first
                    // index whose b(j).j is non-null, so metadata of later tracks is never shown.
                    for (int j = 0; j < rendererTrackSelection.length(); j++) {
                        Metadata metadata = rendererTrackSelection.b(j).j;
                        // 注：Nullable
                        if (metadata != null) {
                            stringBuilder.append("        Metadata [");
                            stringBuilder.append("\n");
                            stringBuilder.append(metadataToString(metadata, "            "));
                            stringBuilder.append("        ]");
                            stringBuilder.append("\n");
                            break;
                        }
                    }
                }
                stringBuilder.append("    ]");
                stringBuilder.append("\n");
            }
        }
        // Groups from g() are listed unchecked and with support code 0 for every track, without
        // asking mappedTrackInfo, so each line ends in "supported=track-support:
        // NO_UNSUPPORTED_TYPE".
        TrackGroupArray rendererTrackGroups = mappedTrackInfo.g();
        if (rendererTrackGroups.a > 0) {
            stringBuilder.append("    Renderer:None [");
            stringBuilder.append("\n");

            for (int j = 0; j < rendererTrackGroups.a; j++) {
                stringBuilder.append("        Group:" + j + " [");
                stringBuilder.append("\n");
                TrackGroup trackGroup = rendererTrackGroups.a(j);
                for (int k = 0; k < trackGroup.a; k++) {
                    String support;
                    support = checkMarkString(false);
                    trackSupport = trackSupportName(0);
                    stringBuilder.append("            ")
                            .append(support + " Track:" + k + ", " + Format.f(trackGroup.a(k)) + ", " + "supported=" +  trackSupport);
                    stringBuilder.append("\n");
                }
                stringBuilder.append("        ]");
                stringBuilder.append("\n");
            }
            stringBuilder.append("    ]");
            stringBuilder.append("\n");
        }
        // The closing bracket is always written, so with no renderer groups and no g() groups the
        // result is "\nTracks [\n]\n".
        stringBuilder.append("]")
                .append("\n");

        return stringBuilder.toString();
    }

    public static String trackTypeName(int trackType) {
        // A switch matches by value, so the case order has no effect; 4 and any other unlisted
        // value give "?(n)", e.g. "?(4)".
        switch (trackType) {
            case 0: return "default" + "(" + trackType + ")";
            case 7: return "none" + "(" + trackType + ")";
            case 1: return "audio" + "(" + trackType + ")";
            case 2: return "video" + "(" + trackType + ")";
            case 3: return "text" + "(" + trackType + ")";
            case 6: return "camera_motion" + "(" + trackType + ")";
            case 5: return "metadata" + "(" + trackType + ")";
            case 10000: return "custom_base" + "(" + trackType + ")";
            case -1: return "unknown" + "(" + trackType + ")";
            default: return "?" + "(" + trackType + ")";
        }
    }
}
