/*
 * Single-method callback that receives a Glist through onGlistSelected.
 */
package app.reminder.listeners;

import com.zoho.mail.task.features.todolist.model.Glist;

public interface GlistCallback {
    void onGlistSelected(Glist glist);
}
