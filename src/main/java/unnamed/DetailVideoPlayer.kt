package unnamed

import android.content.Context
import android.util.AttributeSet
import com.garnenix.us.maga.ui.maga.feed.view.MagaVideoPlayer

/**
 * The video player of a post's detail page; it shows none of the feed player's controls.
 */
class DetailVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MagaVideoPlayer(context, attrs)
