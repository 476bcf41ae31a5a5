package cn.melsania.framework.exception

/**
 * No implementation of a service interface is registered with the service locator.
 */
class ServiceNotFoundException(message: String) : Exception(message)
