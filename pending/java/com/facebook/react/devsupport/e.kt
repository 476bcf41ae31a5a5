/*
 * Builds a helper from the application context and a new `e.a` callback, then a DevServerHelper
 * from that helper. The `n` and `w` overrides forward to the DevServerHelper.
 */
package com.facebook.react.devsupport

import android.content.Context
import unnamed.f67
import unnamed.uh1

class e(applicationContext: Context) : f67() {

    override fun n() {
        c.i()
    }

    override fun w() {
        c.A()
    }

    override fun A(): uh1 = b

    private val b: uh1
    private val c: DevServerHelper

    class a : b.b_2 {
        override fun a() {}
    }

    init {
        this.b = com.facebook.react.devsupport.b(applicationContext, e.a())
        // This depends on `b` being assigned on the line above, because `A()` reads `b`.
        this.c = DevServerHelper(
            A(), applicationContext, A().i()
        )
    }
}
