/*
 * Turns a TagResponse into its tagId as text, fitting anywhere a (TagResponse) -> CharSequence is
 * expected.
 */
package app.creation.ui

import com.zoho.mail.task.features.datasync.data.TagResponse

class TagIdMapper(val variant: Int) : Function1<TagResponse, CharSequence> {
    override fun invoke(response: TagResponse): CharSequence {
        // All four branches return the same string, so variant does not affect the result.
        return when (variant) {
            0 -> response.tagId.toString()
            1 -> response.tagId.toString()
            2 -> response.tagId.toString()
            else -> response.tagId.toString()
        }
    }

    /**
     * The companion holds four shared instances, one for each variant 0 to 3.
     */
    companion object {
        val tagIdFirst = TagIdMapper(0)
        val tagIdSecond = TagIdMapper(1)
        val tagIdThird = TagIdMapper(2)
        val tagIdFourth = TagIdMapper(3)
    }
}
