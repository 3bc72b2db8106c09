package navargs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/** Arguments of the search result page: the search url handed over by the advanced search screen. */
public final class AdvancedSearchUrlArgs implements NavArgs {
  @NonNull
  private final String url;

  public AdvancedSearchUrlArgs(@NonNull String url) {
    this.url = url;
  }

  @NonNull
  public static AdvancedSearchUrlArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(AdvancedSearchUrlArgs.class.getClassLoader());
    String url = bundle.getString("url");
    if (url == null) {
      throw new IllegalArgumentException("Required argument \"url\" is missing or null");
    }
    return new AdvancedSearchUrlArgs(url);
  }

  @NonNull
  public String getUrl() {
    return url;
  }
}
