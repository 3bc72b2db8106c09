package app.fragment.base;

// Member injector of SubTaskDetailFragment, implemented by the fragment component; the screen has no injected fields.
public interface SubTaskDetailComponent {
}
