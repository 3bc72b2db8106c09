package app.creation.ui;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.zoho.mail.task.R;
import com.zoho.mail.task.features.todolist.data.QuickCreationData;

/** The action from the quick creation sheet to the full creation form, carrying the quick creation data. */
public final class QuickCreationSaveAction implements NavDirections {
  private final QuickCreationData quickCreationData;

  public QuickCreationSaveAction(QuickCreationData quickCreationData) {
    this.quickCreationData = quickCreationData;
  }

  @Override
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    __result.putParcelable("quickCreationData", quickCreationData);
    return __result;
  }

  @Override
  public int getActionId() {
    return R.id.action_quickCreationBottomSheetFragment_to_fullCreationScreen;
  }
}
