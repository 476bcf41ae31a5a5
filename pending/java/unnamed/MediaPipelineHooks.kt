/*
 * Hooks for a media playback pipeline. shouldHandle decides whether a source is claimed. The other
 * methods receive a default media item builder, DRM session manager, data source factory or media
 * source factory for that source and return the instance to use in its place.
 */
package unnamed

import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.source.MediaSource

internal interface MediaPipelineHooks : PipelineBase {
    fun customizeMediaItem(
        source: MediaModels,
        mediaItemBuilder: MediaItem.Builder
    ): MediaItem.Builder

    fun customizeDrm(
        source: MediaModels,
        drmSessionManager: DrmSessionManager
    ): DrmSessionManager

    fun customizeDataSource(
        source: MediaModels,
        mediaDataSourceFactory: DataSource.Factory
    ): DataSource.Factory

    fun shouldHandle(source: MediaModels): Boolean

    fun createMediaSourceFactory(
        source: MediaModels,
        mediaSourceFactory: MediaSource.Factory,
        mediaDataSourceFactory: DataSource.Factory
    ): MediaSource.Factory
}
