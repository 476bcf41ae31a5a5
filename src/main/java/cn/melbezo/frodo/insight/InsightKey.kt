/*
 * Holds only the two kind constants and has no behaviour of its own.
 */
package cn.melbezo.frodo.insight

/**
 * The kinds of record the insight SDK keeps; each record's id starts with its kind's name.
 */
enum class InsightKey {
    CRASH,
    VIDEO
}
