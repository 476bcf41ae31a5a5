/*
 * Wraps UserService calls for banners, push settings and the signed-in member's profile, each
 * returning the parsed response through apiCall. Every method builds a fresh JSON body with only
 * the keys its endpoint needs.
 */
package com.garnenix.us.maga.api

import cn.melbezo.frodo.api.repository.BaseRepository
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.BannerResult
import com.garnenix.us.maga.api.entity.MyProfileData
import com.garnenix.us.maga.api.entity.SettingJson
import com.garnenix.us.maga.api.service.UserService
import com.garnenix.us.maga.ui.post.entity.EmptyJson
import org.json.JSONObject

class UserRepository : BaseRepository() {

  val service: UserService by lazy {
    getService(UserService::class.java)
  }

  suspend fun fetchBanners(from: String): BannerResult {
    return this.apiCall {
      val json = JSONObject()
      json.put("source", from)
      service.fetchBanners(json)
    }
  }

  suspend fun fetchBannersMyProfile(from: String): JSONObject {
    return this.apiCall {
      val json = JSONObject()
      json.put("source", from)
      service.fetchBannersFromMyProfile(json)
    }
  }

  suspend fun getPushConfig(): SettingJson {
    return this.apiCall {
      val json = JSONObject()
      // Sends an empty JSON object because this request takes no parameters.
      service.getPushConfig(json)
    }
  }

  suspend fun setPushConfig(key: String, value: Int): EmptyJson {
    return this.apiCall {
      val json = JSONObject()
      // key becomes the JSON field name as given, so setPushConfig("x", 1) sends {"x": 1}.
      json.put(key, value)
      service.setPushConfig(json)
    }
  }

  suspend fun loadPersonalInfo(): MyProfileData {
    return this.apiCall {
      val json = JSONObject()
      // The member id is read at call time and sent as h_m.
      val mem = MemberProfileManager.getUserId()
      json.put("h_m", mem)
      service.loadMyProfile(json)
    }
  }

  private fun <S> getService(serviceClass: Class<S>): S {
    return HttpEngine.create(serviceClass)
  }
}
