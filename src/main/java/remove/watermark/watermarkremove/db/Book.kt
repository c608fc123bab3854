/*
 * A Room entity extending EnStoreEntity that stores a book's title, description, encryption flag
 * and password. Every constructor parameter has a default, so it can be created with no arguments.
 */
package remove.watermark.watermarkremove.db

import androidx.room.Entity

import com.obsavel.libenjoydb.EnStoreEntity

@Entity
data class Book(
    var title: String? = null,
    var description: String? = null,
    var encrypt: Boolean = false,
    var password: String? = null
) : EnStoreEntity() {

    /**
     * Each '\''.toString() turns the quote character into a String so it can be concatenated.
     */
    override fun toString(): String {
        return "Note{" +
                ", title='" + title + '\''.toString() +
                ", description='" + description + '\''.toString() +
                ", encrypt=" + encrypt +
                ", password='" + password + '\''.toString() +
                '}'.toString();
    }

}
