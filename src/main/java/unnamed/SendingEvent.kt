/*
 * The constructor turns each nullable input into a plain value once, so readers never see null: a
 * null localId becomes -1 and a null flag becomes false.
 */
package unnamed

/**
 * The send state of a picture message on the chat screen. isFirst asks for a new row; otherwise
 * the row of localId (else of the message's id) takes the message, moved to the end when isList.
 * localId is -1 when the sender gave none.
 */
class SendingEvent(val type: Int, localId: Int?, val msg: Any?, isList: Boolean?, isFirst: Boolean?) {
    val localId: Int = localId ?: -1
    val isList: Boolean = isList == true
    val isFirst: Boolean = isFirst == true
}
