package z3

/** Answer of a confirm dialog; a lambda gives onConfirm alone. */
fun interface ConfirmDialogListener {
    fun onConfirm()
    /**
     * The empty default keeps a single abstract method, so a lambda can implement the interface.
     */
    fun onCancel() {}
}
