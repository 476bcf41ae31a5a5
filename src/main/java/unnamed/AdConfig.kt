/*
 * Process-wide mutable ad settings: a test flag and two ad-type codes that default to zero.
 */
package unnamed

object AdConfig {
    //广告格式
    var onTest:Boolean = false //true为调试模式，false为正式模式
    var feedAdType: Int = 0
    var detailAdType: Int = 0


}
