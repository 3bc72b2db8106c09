/*
 * Inserts a caller-built `Restoration` unchanged, after casting `taskService` to
 * `RestorationDaoImpl`.
 */
package app.di

import restoration.RestorationDaoImpl
import com.zoho.mail.task.MainViewModel
import restoration.Restoration

class SaveRestoreEntry(
    private val viewModel: MainViewModel,
    private val entry: Restoration,
) {
    suspend fun execute() {
        (viewModel.taskService as RestorationDaoImpl).insertRestoration(entry)
    }
}
