/*
 * Lists selectable areas, each carrying a distinct integer code in area.
 */
package cn.melbezo.frodo.insight

enum class InsightArea(val area: Int) {
    Dev(-1),
    China(1),
    US(4),
    Singapore(8);
}
