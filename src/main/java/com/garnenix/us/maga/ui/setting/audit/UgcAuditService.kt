/*
 * Declares two POST endpoints: one returns the audit list, and the other sends the edited maps as
 * a JSON body.
 */
package com.garnenix.us.maga.ui.setting.audit

import org.json.JSONObject
import retrofit2.http.POST
import retrofit2.http.Body

interface UgcAuditService {

    @POST("/activity/ugc_list")
    suspend fun ugcList(): AuditResultList

    @POST("/activity/ugc_commit")
    suspend fun submit(@Body data: JSONObject)
}
