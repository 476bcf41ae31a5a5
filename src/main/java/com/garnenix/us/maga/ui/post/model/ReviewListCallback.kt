/*
 * Adapts a ResponseCall for a page of review JSON to two lambdas, parsing the page list before
 * handing it on.
 */
package com.garnenix.us.maga.ui.post.model

import cn.melbezo.frodo.api.model.PageResult
import cn.melbezo.frodo.api.model.ResponseCall
import org.json.JSONObject
import unnamed.ReviewListParser

class ReviewListCallback(
    private val onSuccess: (ArrayList<Any>, PageResult<JSONObject>) -> Unit,
    private val onFailure: (Throwable) -> Unit
) : ResponseCall<PageResult<JSONObject>> {
    override fun call(t: PageResult<JSONObject>) {
        // The raw page is passed along with the parsed items, so callers keep the unparsed page
        // too.
        val vosAdded = ReviewListParser.parse(false, t.list)
        onSuccess.invoke(vosAdded, t)
    }

    override fun error(throwable: Throwable) {
        onFailure(throwable)
    }
}
