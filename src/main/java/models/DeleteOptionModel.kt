package models

/** One row of the clear-data screen: [type] is the content type, [id] picks watch history (1-3) or favourites. */
class DeleteOptionModel {
    /**
     * Stays 0, with an empty type and title, until the screen fills them in.
     */
    var id: Int = 0
    var type: String = ""
    var title: String = ""
}
