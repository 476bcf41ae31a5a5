package com.garnenix.us.maga.ui.setting.audit

import org.json.JSONObject
import unnamed.ApiPost
import unnamed.JsonBody

interface UgcAuditService {

    /**
     * POST with no body; the reply maps to AuditResultList.
     */
    @ApiPost("/activity/ugc_list")
    suspend fun ugcList(): AuditResultList

    /**
     * The reply body is not read.
     */
    @ApiPost("/activity/ugc_commit")
    suspend fun submit(@JsonBody data: JSONObject)
}
