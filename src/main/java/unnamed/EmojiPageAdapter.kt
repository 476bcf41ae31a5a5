package unnamed

import com.vanniktech.emoji.a

/**
 * Supplies the pages of the emoji panel of the review input: getPageCount and createPages.
 */
interface EmojiPageAdapter : a.Pages
