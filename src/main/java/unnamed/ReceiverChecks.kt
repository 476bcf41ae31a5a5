package unnamed

// 空实现：仅要求接收者非空
fun Any.checkNotNullReceiver() {
}

// 空实现：仅要求接收者非空
fun Any.checkNotNullSecondary() {
}
