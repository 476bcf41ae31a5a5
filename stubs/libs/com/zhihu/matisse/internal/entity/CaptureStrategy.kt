// Stand-in for Matisse's CaptureStrategy (not served by Maven): where a photo taken from the picker would be stored.
package com.zhihu.matisse.internal.entity

class CaptureStrategy(val isPublic: Boolean, val authority: String, val directory: String)
