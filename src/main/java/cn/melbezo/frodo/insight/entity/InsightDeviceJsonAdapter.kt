/*
 * Converts InsightDevice to and from a JSON object with one key per property, using three value
 * adapters obtained from the Moshi instance at construction. Reading walks the object once,
 * matches each key to its index in a fixed name table, and holds each value in a nullable local.
 * It builds the data class only after the closing brace, once it has checked that all twenty keys
 * appeared. Writing emits the same twenty keys in the table's order, and the adapter keeps no
 * per-call state between reads and writes.
 */
package cn.melbezo.frodo.insight.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

public class InsightDeviceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InsightDevice>() {
    /**
     * Position in this list is the index that selectName returns, so the when branches in fromJson
     * depend on this exact order, and inserting a name shifts every later branch; for example "os"
     * sits at index 5, so an os key lands in branch 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("app_name", "version_name",
        "version_code", "sdk_version", "time_zone", "os", "os_api", "resolution", "language", "dpi",
        "cpu_abi", "rom_version", "manufacturer", "brand", "model", "density_dpi", "font_scale",
        "keyboard", "wide_color_gamut", "screen_hdr")

    /**
     * One String adapter serves all thirteen text properties; the trailing argument names
     * app_name, the first property that uses it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "app_name")

    /**
     * Only version_code goes through this adapter, so it can carry values beyond the Int range
     * that the six Int properties are limited to.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "appVersionCode")

    /**
     * Shared by the six Int properties, from os_api through screen_hdr.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "os_api")

    /**
     * Returns the fixed text GeneratedJsonAdapter(InsightDevice), which is 21 + 13 + 1 = 35
     * characters, so the builder's initial capacity fits it exactly.
     */
    public override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("InsightDevice").append(')') }

    /**
     * Each local stays null until its key is read, which lets the method tell a missing key from a
     * present one after the loop. If a key appears twice, the later value wins, because its branch
     * simply reassigns the local.
     */
    public override fun fromJson(reader: JsonReader): InsightDevice {
        var appName: String? = null
        var versionName: String? = null
        var appVersionCode: Long? = null
        var sdkVersion: String? = null
        var timeZone: String? = null
        var os: String? = null
        var osApi: Int? = null
        var resolution: String? = null
        var language: String? = null
        var dpi: String? = null
        var cpuAbi: String? = null
        var romVersion: String? = null
        var manufacturer: String? = null
        var brand: String? = null
        var model: String? = null
        var densityDpi: Int? = null
        var fontScale: Int? = null
        var keyboard: Int? = null
        var wideColorGamut: Int? = null
        var screenHdr: Int? = null
        // The reader must be positioned at an object; each pass of the loop consumes one name and
        // its value.
        reader.beginObject()
        while (reader.hasNext()) {
            // Yields the key's index in options, or -1 when the key is not in the table.
            when (reader.selectName(options)) {
                // An explicit JSON null for a non-null property fails here at once rather than at
                // construction, and the error reports both the property name and its JSON key.
                0 -> appName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app_name",
                    "app_name", reader)
                1 -> versionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version_name", "version_name", reader)
                // The error names the property appVersionCode and the JSON key version_code,
                // because only this field has two different names.
                2 -> appVersionCode = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "appVersionCode", "version_code", reader)
                3 -> sdkVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "sdk_version", "sdk_version", reader)
                4 -> timeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "time_zone", "time_zone", reader)
                5 -> os = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os", "os",
                    reader)
                6 -> osApi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("os_api",
                    "os_api", reader)
                7 -> resolution = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "resolution", "resolution", reader)
                8 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "language", "language", reader)
                9 -> dpi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dpi", "dpi",
                    reader)
                10 -> cpuAbi = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpu_abi",
                        "cpu_abi", reader)

                11 -> romVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "rom_version", "rom_version", reader)

                12 -> manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "manufacturer", "manufacturer", reader)

                13 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand",
                    "brand", reader)
                14 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model",
                    "model", reader)
                15 -> densityDpi = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "density_dpi", "density_dpi", reader)
                16 -> fontScale = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "font_scale", "font_scale", reader)
                17 -> keyboard = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keyboard",
                    "keyboard", reader)
                18 -> wideColorGamut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "wide_color_gamut", "wide_color_gamut", reader)
                19 -> screenHdr =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screen_hdr",
                        "screen_hdr", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName consumes it first
                    // and skipValue then drops its value of any shape, including nested objects or
                    // arrays, so the next pass starts at a name.
                    reader.skipValue()
                }
            }
        }
        // The object is closed before validation, so a missing key is reported only after the
        // whole object has been consumed.
        reader.endObject()
        // A key that never appeared leaves its local null and triggers missingProperty. Keys are
        // checked in constructor order, so if both os and model are absent the error names os.
        return InsightDevice(
            app_name = appName ?: throw Util.missingProperty("app_name", "app_name", reader),
            version_name = versionName ?: throw Util.missingProperty("version_name", "version_name",
                reader),
            appVersionCode = appVersionCode ?: throw Util.missingProperty("appVersionCode",
                "version_code", reader),
            sdk_version = sdkVersion ?: throw Util.missingProperty("sdk_version", "sdk_version",
                reader),
            time_zone = timeZone ?: throw Util.missingProperty("time_zone", "time_zone", reader),
            os = os ?: throw Util.missingProperty("os", "os", reader),
            os_api = osApi ?: throw Util.missingProperty("os_api", "os_api", reader),
            resolution = resolution ?: throw Util.missingProperty("resolution", "resolution",
                reader),
            language = language ?: throw Util.missingProperty("language", "language", reader),
            dpi = dpi ?: throw Util.missingProperty("dpi", "dpi", reader),
            cpu_abi = cpuAbi ?: throw Util.missingProperty("cpu_abi", "cpu_abi", reader),
            rom_version = romVersion ?: throw Util.missingProperty("rom_version", "rom_version",
                reader),
            manufacturer = manufacturer ?: throw Util.missingProperty("manufacturer",
                "manufacturer", reader),
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            model = model ?: throw Util.missingProperty("model", "model", reader),
            density_dpi = densityDpi ?: throw Util.missingProperty("density_dpi", "density_dpi",
                reader),
            font_scale = fontScale ?: throw Util.missingProperty("font_scale", "font_scale", reader),
            keyboard = keyboard ?: throw Util.missingProperty("keyboard", "keyboard", reader),
            wide_color_gamut = wideColorGamut ?: throw Util.missingProperty("wide_color_gamut",
                "wide_color_gamut", reader),
            screen_hdr = screenHdr ?: throw Util.missingProperty("screen_hdr", "screen_hdr", reader)
        )
    }

    /**
     * Writes every property unconditionally, so the output always holds all twenty keys in the
     * order of options, and fromJson can read it back.
     */
    public override fun toJson(writer: JsonWriter, value_: InsightDevice?) {
        // A null value is rejected rather than written as JSON null; callers that need to write
        // null must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("app_name")
        stringAdapter.toJson(writer, value_.app_name)
        writer.name("version_name")
        stringAdapter.toJson(writer, value_.version_name)
        writer.name("version_code")
        // Written from appVersionCode under the key version_code through the Long adapter,
        // mirroring how fromJson reads it.
        longAdapter.toJson(writer, value_.appVersionCode)
        writer.name("sdk_version")
        stringAdapter.toJson(writer, value_.sdk_version)
        writer.name("time_zone")
        stringAdapter.toJson(writer, value_.time_zone)
        writer.name("os")
        stringAdapter.toJson(writer, value_.os)
        writer.name("os_api")
        intAdapter.toJson(writer, value_.os_api)
        writer.name("resolution")
        stringAdapter.toJson(writer, value_.resolution)
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("dpi")
        stringAdapter.toJson(writer, value_.dpi)
        writer.name("cpu_abi")
        stringAdapter.toJson(writer, value_.cpu_abi)
        writer.name("rom_version")
        stringAdapter.toJson(writer, value_.rom_version)
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("density_dpi")
        intAdapter.toJson(writer, value_.density_dpi)
        writer.name("font_scale")
        intAdapter.toJson(writer, value_.font_scale)
        writer.name("keyboard")
        intAdapter.toJson(writer, value_.keyboard)
        writer.name("wide_color_gamut")
        intAdapter.toJson(writer, value_.wide_color_gamut)
        writer.name("screen_hdr")
        intAdapter.toJson(writer, value_.screen_hdr)
        // Closes the object opened at the start; one call to this method always writes exactly one
        // complete object.
        writer.endObject()
    }
}
