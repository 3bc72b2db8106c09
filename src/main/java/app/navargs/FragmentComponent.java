package app.navargs;

import com.zoho.mail.task.features.search.view.AdvancedSearchFragment;

// Member injector of AdvancedSearchFragment, implemented by the fragment component.
public interface FragmentComponent {
    void injectAdvancedSearchFragment(AdvancedSearchFragment advancedSearchFragment);
}
