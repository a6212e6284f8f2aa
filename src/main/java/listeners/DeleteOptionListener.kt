package listeners

import models.DeleteOptionModel

/** A clear-data row was picked. */
interface DeleteOptionListener {
    /**
     * Called with the picked row. Its id and type tell what to clear.
     */
    fun onDeleteOptionSelected(model: DeleteOptionModel)
}
