/*
 * Holds lists of device model strings, grouped by manufacturer key in two maps, blackMap and
 * blackMap30. Every key and value is lower case, so matching them with plain equality needs
 * lower-cased input. Motorola is a key in both maps with different lists; Tinno and Blu appear
 * only in blackMap, and Samsung only in blackMap30.
 */
package com.garnenix.us.maga.api.ads

object AdsBlackList {

    const val VAL_MOTOROLA_MOTO_E = "moto e"
    const val VAL_MOTOROLA_MOTO_G7_PLAY = "moto g(7) play"
    const val VAL_MOTOROLA_REVVLRY = "revvlry"
    const val VAL_MOTOROLA_MOTO_G7_OPTIMO_XT1952DL = "moto g(7) optimo (xt1952dl)"
    const val VAL_MOTOROLA_MOTO_G_PURE = "moto g pure"
    const val VAL_MOTOROLA_MOTO_G_POWER = "moto g power"
    const val VAL_SAMSUNG_GALAXY_S20 = "sm-g930f"
    const val VAL_TINNO_U318AA = "u318aa"
    const val VAL_TINNO_U325AC = "u325ac"
    const val VAL_BLU_B130DL = "b130dl"

    const val KEY_MOTOROLA = "motorola"
    const val KEY_SAMSUNG = "samsung"
    const val KEY_TINNO = "tinno"
    const val KEY_BLU = "blu"

    /**
     * These lists are built once and shared by the maps and the getters below.
     */
    private val listMotorola = listOf(VAL_MOTOROLA_MOTO_E, VAL_MOTOROLA_MOTO_G7_PLAY, VAL_MOTOROLA_REVVLRY, VAL_MOTOROLA_MOTO_G7_OPTIMO_XT1952DL)
    private val listMotorola30 = listOf(VAL_MOTOROLA_MOTO_G_PURE, VAL_MOTOROLA_MOTO_G_POWER)
    private val listTinno = listOf(VAL_TINNO_U318AA, VAL_TINNO_U325AC)
    private val listBlu = listOf(VAL_BLU_B130DL)
    private val listSamsung30 = listOf(VAL_SAMSUNG_GALAXY_S20)

    /**
     * linkedMapOf keeps insertion order, so iterating the map visits Motorola, Tinno, then Blu.
     */
    val blackMap: Map<String, List<String>> = linkedMapOf(KEY_MOTOROLA to listMotorola, KEY_TINNO to listTinno, KEY_BLU to listBlu)
    val blackMap30: Map<String, List<String>> = linkedMapOf(KEY_MOTOROLA to listMotorola30, KEY_SAMSUNG to listSamsung30)

    /**
     * Returns the same list instance that blackMap holds, not a copy.
     */
    fun getListMotorola(): List<String> {
        return listMotorola
    }

    fun getListTinno(): List<String> {
        return listTinno
    }

    fun getListBlu(): List<String> {
        return listBlu
    }

    /**
     * blackMap30 使用的黑名单
     */
    fun getListMotorola30(): List<String> {
        return listMotorola30
    }

    /**
     * blackMap30 使用的黑名单
     */
    fun getListSamsung30(): List<String> {
        return listSamsung30
    }

}
