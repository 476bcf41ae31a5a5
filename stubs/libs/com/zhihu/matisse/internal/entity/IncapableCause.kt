// Stand-in for Matisse's IncapableCause (not served by Maven): why a filter turns a picked item down.
package com.zhihu.matisse.internal.entity

class IncapableCause(val message: String)
