/*
 * Holds only the three mode constants and has no behaviour of its own.
 */
package cn.melbezo.frodo.insight.crash

/**
 * How the app went down: a Java exception, a native crash or an ANR.
 */
enum class CrashMode {
    Java,
    Native,
    ANR
}
