/*
 * label and description live outside the constructor, so equals, copy and toString ignore them.
 */
package search.filter.model

data class SearchHolderHelper(val parentid: Int, val searchString: String, val id: Int, val isOnetimeShow: Boolean, val searchKey: String) : SearchHolderBase() {
    var label : String = ""
    var description : String = ""
}
