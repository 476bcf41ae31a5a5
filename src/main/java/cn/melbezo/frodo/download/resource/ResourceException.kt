package cn.melbezo.frodo.download.resource

/**
 * A remote resource could not be had: unknown, unavailable, or its download failed its check.
 */
class ResourceException(message: String?) : Exception(message)
