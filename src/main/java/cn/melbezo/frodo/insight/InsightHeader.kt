/*
 * Holds only the three key constants and has no behaviour of its own.
 */
package cn.melbezo.frodo.insight

/**
 * Keys of the app's own information in FrodoInsight.customInfo that go with every report.
 */
enum class InsightHeader {
    Did,
    UserId,
    Oaid
}
