package app.di;

import inject.DependencyProvider;

import providers.DoubleCheck;

public final class ViewModelCImpl extends ActivityComponentBase {
    public final AppComponentImpl appComponent;

    public final DependencyProvider viewModelProvider;

    public final ViewModelCImpl self = this;

    public ViewModelCImpl(AppComponentImpl appComponentImpl) {

        this.appComponent = appComponentImpl;

        // The raw provider would build a new builder on each get, so it is handed to
        // DoubleCheck.provider instead.
        this.viewModelProvider = DoubleCheck.provider(new ViewModelInstanceProvider());
    }
}
