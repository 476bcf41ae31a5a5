/*
 * Bundles a draft, a creation flag and an optionally set post.
 */
package com.garnenix.us.maga.draft.entity

import com.garnenix.us.maga.api.entity.Post

class DraftUpdateEvent(var draft: Draft? = null, var isCreate: Boolean = false) {
    var post: Post? = null
}
