/*
 * Contract for the per-section counts table: bulk and single writes, a count read by key, step
 * changes to a count, and full replacement.
 */
package sectioncount

import sections.SectionModel

interface SectionCountDao {
    fun insertAllSectionCount(sections: List<SectionModel>)
    fun insertSectionCount(section: SectionModel)
    fun updateSection(section: SectionModel)
    fun deleteAllSectionData()
    fun getSectionCount(key: String): Int
    fun decrementSectionCount(key: String)
    fun incrementSectionCount(key: String, increment: Int)
    fun replaceAllSections(sections: List<SectionModel>)
}
