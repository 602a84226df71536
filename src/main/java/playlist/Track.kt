package playlist

import java.io.Serializable

class Track : Serializable {
    var name: String = ""
    private var author: String? = null
    var url: String? = null

    fun setAuthor(author: String?) {
        this.author = author
    }
}
