// Stand-in for Matisse's ImageEngine (not served by Maven): the picker's thumbnail loader; the system picker that this stand-in opens draws its own.
package com.zhihu.matisse.engine

/**
 * Declares none of Matisse's loading methods, so no thumbnail can be drawn through it.
 */
interface ImageEngine
