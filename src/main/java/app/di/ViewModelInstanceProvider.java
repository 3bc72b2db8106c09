package app.di;

import hilt.ViewModelBuilder;

import inject.DependencyProvider;

public final class ViewModelInstanceProvider implements DependencyProvider {
    @Override // inject.DependencyProvider
    public final Object get() {
        return new ViewModelBuilder();
    }
}
