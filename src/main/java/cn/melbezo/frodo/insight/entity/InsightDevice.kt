/*
 * Carries one snapshot of app and device details as an immutable value that Moshi reads from and
 * writes to a JSON object with snake_case keys. Every property is non-null, so a JSON object that
 * lacks any key cannot be read into it.
 */
package cn.melbezo.frodo.insight.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InsightDevice(
    @Json(name = "app_name")
    val app_name: String,
    @Json(name = "version_name")
    val version_name: String,
    @Json(name = "version_code")
    val appVersionCode: Long,
    @Json(name = "sdk_version")
    val sdk_version: String,
    @Json(name = "time_zone")
    val time_zone: String,
    @Json(name = "os")
    val os: String,
    @Json(name = "os_api")
    val os_api: Int,
    @Json(name = "resolution")
    val resolution: String,
    @Json(name = "language")
    val language: String,
    @Json(name = "dpi")
    val dpi: String,
    @Json(name = "cpu_abi")
    val cpu_abi: String,
    @Json(name = "rom_version")
    val rom_version: String,
    @Json(name = "manufacturer")
    val manufacturer: String,
    @Json(name = "brand")
    val brand: String,
    @Json(name = "model")
    val model: String,
    @Json(name = "density_dpi")
    val density_dpi: Int,
    @Json(name = "font_scale")
    val font_scale: Int,
    @Json(name = "keyboard")
    val keyboard: Int,
    @Json(name = "wide_color_gamut")
    val wide_color_gamut: Int,
    @Json(name = "screen_hdr")
    val screen_hdr: Int,
)
