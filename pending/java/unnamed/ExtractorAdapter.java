/*
 * Wraps an Extractor so that each track output it asks for is a proxy that forwards samples to
 * outputs taken from the provider passed to init. The first init call hands this adapter to the
 * extractor as its output. Each createTrackOutput call creates or reuses a ProxyTrackOutput keyed
 * by track id, and endTracks copies every proxy's last format into the array that getSampleFormats
 * returns. A proxy sends samples to a discarding output when it has no provider, or once sample
 * times reach its time bound. The nested factory picks the extractor from the target's MIME string
 * and may return null.
 */
package unnamed;

import android.util.SparseArray;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * extractor 适配器，把 {@link Extractor} 的输出转发到各轨道的目标输出
 */
public final class ExtractorAdapter implements ExtractorOutput, ChunkExtractor {
    /** 默认的 {@link ExtractorFactory} 实例 */
    @Deprecated
    public static final ExtractorAdapter.ExtractorFactory LEGACY_FACTORY = new ExtractorFactory();
    /** 读取时共用的位置对象 */
    public static final PositionHolder POSITION_HOLDER = new PositionHolder();
    /** 需要覆盖格式的轨道类型 */
    public final int targetTrackId;
    /** 该轨道类型使用的覆盖格式 */
    public final androidx.media3.common.a targetFormat;
    /** 解封装器 */
    public final Extractor extractor;
    /** 按轨道 id 保存的轨道输出 */
    public final SparseArray<ProxyTrackOutput> trackOutputs;
    /**
     * False until the first init call; it decides whether init attaches this adapter to the
     * extractor or seeks and rebinds the existing proxies.
     */
    public boolean initialized;
    /** 传给各轨道输出的时间界限 */
    public long startTimeUs;
    /** 各轨道的输出格式，在 {@link #endTracks()} 之后才有值 */
    public androidx.media3.common.a[] outputFormats;
    /** 解封装器提供的 seek 信息 */
    public SeekMap seekMap;
    /** 提供各轨道的目标输出 */
    public ChunkExtractor.TrackOutputProvider trackOutputProvider;

    /**
     * 创建解封装适配器
     *
     * @param extractor 被包装的解封装器
     * @param targetTrackId 需要覆盖格式的轨道类型
     * @param targetFormat 该轨道类型使用的格式
     */
    public ExtractorAdapter(Extractor extractor, int targetTrackId, androidx.media3.common.a targetFormat) {
        this.extractor = extractor;
        this.targetTrackId = targetTrackId;
        this.targetFormat = targetFormat;
        trackOutputs = new SparseArray<>();
    }
    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Makes a single read call with the shared position holder; a result of 1 fails the state
        // check, and only 0 counts as recognized input.
        int result = extractor.read(input, POSITION_HOLDER);
        Assertions.checkState(result != 1);
        return result == 0;
    }

    @Override
    public TrackOutput createTrackOutput(int id, int type) {
        // A repeated id returns the existing proxy; a new id after endTracks has filled
        // outputFormats fails the state check.
        ProxyTrackOutput trackOutput = trackOutputs.get(id);
        if (trackOutput == null) {
            Assertions.checkState(outputFormats == null);
            // Only tracks whose type equals targetTrackId get the override; the proxy is bound at
            // once and gets the discarding output if no provider has been set yet.
            trackOutput =
                    new ProxyTrackOutput(
                            id, type, /*overrideFormat= */ type == targetTrackId ? targetFormat : null);
            trackOutput.bindDelegate(trackOutputProvider, startTimeUs);
            trackOutputs.put(id, trackOutput);
        }
        return trackOutput;
    }

    @Override
    public void init(ChunkExtractor.TrackOutputProvider trackOutputProvider, long startTimeUs, long endTimeUs) {
        this.trackOutputProvider = trackOutputProvider;
        this.startTimeUs = endTimeUs;
        // The first call attaches this adapter to the extractor and seeks only when a start time
        // was given; later calls always seek, mapping an unset start to 0, and rebind every
        // existing proxy to the new provider.
        if (!initialized) {
            extractor.init(this);
            // -9223372036854775807L 表示未设置时间
            if (startTimeUs != -9223372036854775807L) {
                extractor.seek(0, startTimeUs);
            }
            initialized = true;
        } else {
            extractor.seek(0, startTimeUs == -9223372036854775807L ? 0 : startTimeUs);
            for (int i = 0; i < trackOutputs.size(); i++) {
                trackOutputs.valueAt(i).bindDelegate(trackOutputProvider, endTimeUs);
            }
        }
    }

    @Override
    public ChunkIndex getSeekMap() {
        // Only a seek map that is a ChunkIndex is exposed; any other kind, or none yet, gives
        // null.
        return seekMap instanceof ChunkIndex ? (ChunkIndex) seekMap : null;
    }

    @Override
    public androidx.media3.common.a[] getSampleFormats() {
        return outputFormats;
    }

    @Override
    public void endTracks() {
        // SparseArray keeps its keys sorted, so formats come out in ascending track-id order;
        // every proxy must already have received a format or checkStateNotNull throws.
        androidx.media3.common.a[] outputFormats = new androidx.media3.common.a[trackOutputs.size()];
        for (int i = 0; i < trackOutputs.size(); i++) {
            outputFormats[i] = Assertions.checkStateNotNull(trackOutputs.valueAt(i).format);
        }
        this.outputFormats = outputFormats;
    }

    @Override
    public void setSeekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }

    @Override
    public void release() {
        extractor.release();
    }

    /** 把样本转发到目标轨道输出的代理 */
    public static final class ProxyTrackOutput implements TrackOutput {
        /** 轨道 id */
        public final int trackId;
        /** 轨道类型 */
        public final int trackType;
        /** 覆盖输出格式 */
        public final androidx.media3.common.a overrideFormat;
        /** 没有目标输出或超过时间界限时使用的输出 */
        public final DiscardingTrackOutput bufferOutput;
        public TrackOutput delegate;
        public long startTimeUs;
        /**
         * Last format seen by this proxy; endTracks collects it and bindDelegate replays it to a
         * new delegate.
         */
        public androidx.media3.common.a format;

        public ProxyTrackOutput(int trackId, int trackType, androidx.media3.common.a overrideFormat) {
            this.trackId = trackId;
            this.trackType = trackType;
            this.overrideFormat = overrideFormat;
            bufferOutput = new DiscardingTrackOutput();
        }

        // TrackOutput implementation.

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset,
                                   TrackOutput.CryptoData cryptoData) {
            // Once a sample time reaches the bound, this sample and all later ones go to the
            // discarding output until bindDelegate runs again; with a bound of 5000000, a sample
            // at 4999999 is kept and one at 5000000 is dropped. The unset value turns the check
            // off.
            if (startTimeUs != -9223372036854775807L && timeUs >= startTimeUs) {
                delegate = bufferOutput;
            }
            Util.castNonNull(delegate).sampleMetadata(timeUs, flags, size, offset, cryptoData);
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int unused) {
            // The third argument is ignored; bytes go straight to the current delegate.
            Util.castNonNull(delegate).writeSampleData(data, length);
        }

        @Override
        public void format(androidx.media3.common.a format) {
            // 有覆盖格式时与其合并
            this.format = overrideFormat != null ? format.m(overrideFormat) : format;
            Util.castNonNull(delegate).format(this.format);
        }

        @Override
        public int readSampleData(DataReader input, int length, boolean allowEndOfInput,
                                  int sampleDataPart) throws IOException {
            // sampleDataPart is ignored; the read is passed to the delegate's feedSampleData.
            return Util.castNonNull(delegate).feedSampleData(input, length, allowEndOfInput);
        }

        /**
         * 绑定通过 {@link ChunkExtractor.TrackOutputProvider#track(int, int)} 获取的目标输出
         *
         * @param trackOutputProvider 目标输出的提供器
         *
         * @param offsetUs 时间界限
         */
        public void bindDelegate(ChunkExtractor.TrackOutputProvider trackOutputProvider, long offsetUs) {
            // 没有提供器时使用备用输出
            if (trackOutputProvider == null) {
                // Returning here leaves startTimeUs as any earlier binding set it.
                delegate = bufferOutput;
                return;
            }
            this.startTimeUs = offsetUs;
            delegate = trackOutputProvider.track(trackId, trackType);
            // Replaying the stored format lets a delegate obtained by a later init receive the
            // format already seen.
            if (format != null) {
                delegate.format(format);
            }
        }
    }

    /**
     * Holds mutable settings read by createExtractor; each setter returns this, so calls can be
     * chained.
     */
    public static final class ExtractorFactory implements ChunkExtractor.Factory {
        public SubtitleParser.Factory subtitleParserFactory = new DefaultSubtitleParserFactory();
        public int flags;
        public boolean sniffEnabled;

        @Override
        public androidx.media3.common.a transformFormat(androidx.media3.common.a in) {
            // The input is rebuilt only when sniffing is enabled and the subtitle parser factory
            // supports it; otherwise it is returned unchanged.
            return sniffEnabled && subtitleParserFactory.supportsFormat(in)
                    ? in.b()
                    .y0("application/x-media3-cues")
                    .Y(subtitleParserFactory.getCueReplacementBehavior(in))
                    .U(in.o + (in.k != null ? " " + in.k : ""))
                    .C0(Long.MAX_VALUE)
                    .P()
                    : in;
        }

        @Override
        public ChunkExtractor createExtractor(int targetTrackId, androidx.media3.common.a targetFormat,
                boolean outputSeparateEmsgChannel, List<androidx.media3.common.a> closedCaptionFormats,
                TrackOutput muxedMetadataOutput, PlayerId playerId) {
            // Text, Matroska, JPEG and PNG each have their own branch, and every other MIME string
            // falls through to the fragmented MP4 extractor.
            String mimeType = targetFormat.n;
            Extractor extractor;
            if (MimeTypes.isText(mimeType)) {
                // With sniffing disabled no text extractor is made, so the factory returns null
                // for text targets.
                extractor =
                        sniffEnabled ? new SubtitleExtractor(subtitleParserFactory
                                .create(targetFormat), targetFormat) : null;
            } else if (MimeTypes.isMatroska(mimeType)) {
                extractor =
                        new MatroskaExtractor(
                                subtitleParserFactory,
                                sniffEnabled ? 1 : 3
                        );
            } else if (Objects.equals(mimeType, "image/jpeg")) {
                extractor = new JpegExtractor(1);
            } else if (Objects.equals(mimeType, "image/png")) {
                extractor = new PngExtractor();
            } else {
                // Flags are built per call: a separate emsg channel adds 4, disabled sniffing adds
                // 0x20, and the configured flags add whatever flagsFromCodecs derives, so both
                // options together give 0x24 before codec flags.
                int flags = 0;
                if (outputSeparateEmsgChannel) {
                    flags |= 4;
                }
                if (!sniffEnabled) {
                    flags |= 0x20;
                }
                flags |= FragmentedMp4Extractor.flagsFromCodecs(this.flags);
                extractor =
                        new FragmentedMp4Extractor(
                                subtitleParserFactory,
                                flags,
                                /* timestampAdjuster= */ null,
                                /* sideloadedTrack= */ null,
                                closedCaptionFormats,
                                muxedMetadataOutput);
            }
            // Callers must handle null, which only the text branch produces.
            return extractor != null ? new ExtractorAdapter(extractor, targetTrackId, targetFormat) : null;
        }

        @Override
        public ExtractorAdapter.ExtractorFactory setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @Override
        public ExtractorAdapter.ExtractorFactory setSniffEnabled(boolean enabled) {
            sniffEnabled = enabled;
            return this;
        }

        @Override
        public ExtractorAdapter.ExtractorFactory setSubtitleParserFactory(SubtitleParser.Factory value) {
            // checkNotNull rejects a null factory as soon as it is passed in.
            subtitleParserFactory = Assertions.checkNotNull(value);
            return this;
        }
    }
}
