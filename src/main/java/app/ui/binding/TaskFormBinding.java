/*
 * Inflates a form layout and collects its child views into a ViewBinding whose root is the
 * inflated ConstraintLayout. The two-argument inflate first walks a long chain of nested null
 * checks on numeric ids, binding two included layouts along the way, and builds the instance
 * through the constructor only when every check passes. It then fills the mutable fields one by
 * one through requireChild with named R.id constants. Either path stops at the first missing view
 * by throwing, so a partly filled binding is never returned. The three-argument inflate wraps this
 * and can attach the root to the parent afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;
import com.zoho.mail.task.core.ztaskwidgets.AvatarView;
import com.zoho.mail.task.features.creation.util.EditTextHelper;

import includes.IncludedLayoutBinding;


/**
 * Holds two kinds of reference: final fields set once by the constructor from the nested lookups,
 * and public non-final fields that only inflate assigns, after construction. An instance made by
 * calling the constructor directly has the second group null until something sets them.
 */
public final class TaskFormBinding implements ViewBinding {

    /**
     * The inflated root itself, cast to ConstraintLayout when inflate builds the instance; it is
     * what getRoot returns and what the three-argument inflate adds to the parent.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * The final view fields from here on are stored in constructor order; each holds the view
     * found under its own id in the two-argument inflate and is not reassigned after construction.
     */
    @NonNull
    public final TextInputEditText titleInput;

    @NonNull
    public final AppCompatImageView leadingIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final MaterialTextView subtitleText;

    @NonNull
    public final MaterialDivider headerDivider;

    @NonNull
    public final AppCompatImageView trailingIcon;

    @NonNull
    public final MaterialTextView captionText;

    @NonNull
    public final AppCompatImageView actionIcon;

    @NonNull
    public final RecyclerView attachmentList;

    @NonNull
    public final MaterialTextView dueDateText;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final MaterialTextView priorityText;

    @NonNull
    public final AppCompatImageView reminderIcon;

    @NonNull
    public final MaterialTextView assigneeText;

    /**
     * AvatarView is the app's own widget class; it is looked up and cast the same way as the
     * platform widgets, so a view of another class under its id fails the cast in inflate.
     */
    @NonNull
    public final AvatarView assigneeAvatar;

    @NonNull
    public final ConstraintLayout assigneeLayout;

    @NonNull
    public final MaterialTextView assigneeNameText;

    @NonNull
    public final TextInputEditText descriptionInput;

    @NonNull
    public final MaterialTextView tagText;

    @NonNull
    public final AppCompatImageView tagIcon;

    @NonNull
    public final MaterialTextView startDateText;

    @NonNull
    public final MaterialTextView endDateText;

    @NonNull
    public final MaterialTextView reminderText;

    @NonNull
    public final AppCompatImageView attachmentIcon;

    @NonNull
    public final MaterialTextView commentText;

    @NonNull
    public final MaterialTextView commentCountText;

    @NonNull
    public final MaterialTextView watcherText;

    /**
     * The only NestedScrollView in the binding; it is found as a descendant of the root and is not
     * the view getRoot returns.
     */
    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final MaterialTextView emptyStateText;

    @NonNull
    public final RecyclerView checklistView;

    /**
     * Receives the local named checkListTitle in inflate; the similarly named checkListTitleLayout
     * found nearby is only checked for presence and has no field.
     */
    @NonNull
    public final MaterialTextView checklistTitleText;

    /**
     * A view of the app's own EditTextHelper class found by id like the platform widgets; if the
     * layout holds a different class under that id, the cast in inflate fails with
     * ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final EditTextHelper editHelper;

    @NonNull
    public final MaterialDivider secondDivider;

    @NonNull
    public final MaterialTextView linkText;

    /**
     * Not a view but a nested binding, created by IncludedLayoutBinding.bind from the container
     * view of an included layout; that layout's views are reached through it.
     */
    @NonNull
    public final IncludedLayoutBinding sectionBinding;

    @NonNull
    public final MaterialTextView linkCountText;

    @NonNull
    public final MaterialDivider thirdDivider;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final MaterialTextView moreText;

    @NonNull
    public final MaterialDivider fourthDivider;

    @NonNull
    public final AppCompatImageView moreIcon;

    /**
     * Nested binding produced by ProgressBinding.bindSync from the view found under its id; the
     * container view itself is not kept in any field.
     */
    @NonNull
    public final ProgressBinding progressBinding;

    @NonNull
    public final MaterialTextView statusText;

    @NonNull
    public final MaterialTextView priorityLabel;

    @NonNull
    public final AppCompatImageView statusIcon;

    @NonNull
    public final RecyclerView historyList;

    @NonNull
    public final MaterialTextView historyEmptyText;

    /**
     * Filled from the final lookup of the nested chain, so its presence is the last check before
     * the constructor runs.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * First of the fields that are neither final nor constructor parameters; inflate assigns them
     * with requireChild after the constructor returns, and they stay null on instances built any
     * other way. Being public and writable, any holder of the binding can replace them.
     */
    public MaterialTextView groupNameText;

    public AppCompatImageView groupIcon;

    public TextInputEditText subtaskInput;

    public ConstraintLayout addSubtaskLayout;

    public AppCompatImageView addSubtaskIcon;

    public MaterialDivider subtaskDivider;

    public AppCompatImageView removeAssigneeIcon;

    /**
     * Separate from the final assigneeLayout field: the two come from different ids, one checked
     * in the nested chain and one fetched by requireChild after construction.
     */
    public ConstraintLayout assigneeView;

    public RecyclerView assigneeList;

    public MaterialTextView recurrenceText;

    public MaterialTextView attachmentText;

    public MaterialTextView descriptionLabel;

    public MaterialDivider inviteDivider;

    public MaterialTextView inviteCountText;

    public MaterialDivider commentDivider;

    public AppCompatImageView commentIcon;

    public MaterialTextView completedTasksText;

    public MaterialDivider likeDivider;

    public MaterialTextView likeCountText;

    public AppCompatImageView likeIcon;

    public MaterialTextView subtaskCountText;

    public MaterialTextView subtaskTitleText;

    public AppCompatImageView subtaskExpandIcon;

    public RecyclerView subtaskRecyclerView;

    /**
     * The only post-construction field typed ProgressBar; requireChild takes its type parameter
     * from the assignment target, so a view of another class under that id fails with
     * ClassCastException at the assignment in inflate.
     */
    public ProgressBar loadingView;

    public MaterialTextView tagsText;

    public MaterialTextView categoryText;

    public MaterialTextView detailDescriptionEditAlert;
    public RecyclerView detailTag;

    public MaterialTextView errorField;

    public ConstraintLayout groupCategoryRow;

    public ConstraintLayout bannerView;

    /**
     * Last field that inflate fills; if its view is missing, every other field has already been
     * assigned, but the instance is dropped with the thrown exception.
     */
    public MaterialTextView itemPositionView;

    /**
     * Arguments are bound by position and many share a type, such as MaterialTextView, so two
     * swapped arguments would still compile and put views in each other's fields; keep this order
     * in step with the call in inflate. The mutable fields declared above are not touched here and
     * remain null on return.
     */
    public TaskFormBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull TextInputEditText titleInput,
            @NonNull AppCompatImageView leadingIcon,
            @NonNull RecyclerView recyclerView,
            @NonNull MaterialTextView subtitleText,
            @NonNull MaterialDivider headerDivider,
            @NonNull AppCompatImageView trailingIcon,
            @NonNull MaterialTextView captionText,
            @NonNull AppCompatImageView actionIcon,
            @NonNull RecyclerView attachmentList,
            @NonNull MaterialTextView dueDateText,
            @NonNull ConstraintLayout footerLayout,
            @NonNull MaterialTextView priorityText,
            @NonNull AppCompatImageView reminderIcon,
            @NonNull MaterialTextView assigneeText,
            @NonNull AvatarView assigneeAvatar,
            @NonNull ConstraintLayout assigneeLayout,
            @NonNull MaterialTextView assigneeNameText,
            @NonNull TextInputEditText descriptionInput,
            @NonNull MaterialTextView tagText,
            @NonNull AppCompatImageView tagIcon,
            @NonNull MaterialTextView startDateText,
            @NonNull MaterialTextView endDateText,
            @NonNull MaterialTextView reminderText,
            @NonNull AppCompatImageView attachmentIcon,
            @NonNull MaterialTextView commentText,
            @NonNull MaterialTextView commentCountText,
            @NonNull MaterialTextView watcherText,
            @NonNull NestedScrollView scrollView,
            @NonNull MaterialTextView emptyStateText,
            @NonNull RecyclerView checklistView,
            @NonNull MaterialTextView checklistTitleText,
            @NonNull EditTextHelper editHelper,
            @NonNull MaterialDivider secondDivider,
            @NonNull MaterialTextView linkText,
            @NonNull IncludedLayoutBinding sectionBinding,
            @NonNull MaterialTextView linkCountText,
            @NonNull MaterialDivider thirdDivider,
            @NonNull AppCompatImageView closeIcon,
            @NonNull MaterialTextView moreText,
            @NonNull MaterialDivider fourthDivider,
            @NonNull AppCompatImageView moreIcon,
            @NonNull ProgressBinding progressBinding,
            @NonNull MaterialTextView statusText,
            @NonNull MaterialTextView priorityLabel,
            @NonNull AppCompatImageView statusIcon,
            @NonNull RecyclerView historyList,
            @NonNull MaterialTextView historyEmptyText,
            @NonNull ConstraintLayout contentLayout) {
        // Plain assignments with no checks: @NonNull is an annotation for tools only, so a null
        // passed here is stored as it is.
        this.rootLayout = rootLayout;
        this.titleInput = titleInput;
        this.leadingIcon = leadingIcon;
        this.recyclerView = recyclerView;
        this.subtitleText = subtitleText;
        this.headerDivider = headerDivider;
        this.trailingIcon = trailingIcon;
        this.captionText = captionText;
        this.actionIcon = actionIcon;
        this.attachmentList = attachmentList;
        this.dueDateText = dueDateText;
        this.footerLayout = footerLayout;
        this.priorityText = priorityText;
        this.reminderIcon = reminderIcon;
        this.assigneeText = assigneeText;
        this.assigneeAvatar = assigneeAvatar;
        this.assigneeLayout = assigneeLayout;
        this.assigneeNameText = assigneeNameText;
        this.descriptionInput = descriptionInput;
        this.tagText = tagText;
        this.tagIcon = tagIcon;
        this.startDateText = startDateText;
        this.endDateText = endDateText;
        this.reminderText = reminderText;
        this.attachmentIcon = attachmentIcon;
        this.commentText = commentText;
        this.commentCountText = commentCountText;
        this.watcherText = watcherText;
        this.scrollView = scrollView;
        this.emptyStateText = emptyStateText;
        this.checklistView = checklistView;
        this.checklistTitleText = checklistTitleText;
        this.editHelper = editHelper;
        this.secondDivider = secondDivider;
        this.linkText = linkText;
        this.sectionBinding = sectionBinding;
        this.linkCountText = linkCountText;
        this.thirdDivider = thirdDivider;
        this.closeIcon = closeIcon;
        this.moreText = moreText;
        this.fourthDivider = fourthDivider;
        this.moreIcon = moreIcon;
        this.progressBinding = progressBinding;
        this.statusText = statusText;
        this.priorityLabel = priorityLabel;
        this.statusIcon = statusIcon;
        this.historyList = historyList;
        this.historyEmptyText = historyEmptyText;
        this.contentLayout = contentLayout;
    }

    /**
     * Returns the stored root, the same object on every call; the ConstraintLayout return type
     * narrows the View that ViewBinding requires.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Matches the usual ViewBinding inflate signature. When attachToParent is true the parent must
     * be non-null, because addView is then called on it.
     */
    public static TaskFormBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Delegates to the two-argument overload, which inflates without attaching; LayoutInflater
        // still uses the parent to build layout parameters for the root, which the root keeps if
        // it is added below. Both the nested checks and the requireChild assignments finish before
        // attachment is considered.
        TaskFormBinding binding = inflate(inflater, parent);
        if (attachToParent) {
            // Added only after inflate has returned, so a missing view throws before anything is
            // attached and the parent is left unchanged.
            parent.addView(binding.rootLayout);
        }
        return binding;
    }

    /**
     * Lookup used for the mutable fields: returns the child if found and otherwise throws at once,
     * with the same message format as the nested path. T comes from the assignment target at each
     * call site. Because it throws instead of returning null, inflate itself never leaves a
     * mutable field null.
     */
    private static <T extends View> T requireChild(View view, int id) {
        // findChildViewById is generic, so no cast appears here; the check against the real class
        // happens where the result is assigned to a typed field.
        T child = ViewBindings.findChildViewById(view, id);
        if (child == null) {
            // getResourceName converts the id to its package:type/entry name; this path does not
            // use the id variable of inflate, so its message names exactly the id passed in here.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        return child;
    }

    // Inflates the layout and looks up every required child; a missing one raises a NullPointerException naming its resource.
    public static TaskFormBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Inflated against the parent but not attached to it; the root is expected to be a
        // ConstraintLayout and is cast to one only when the binding is built.
        View view = inflater.inflate(2131558509, parent, false);
        // Written before each lookup so that, when any check fails and control falls through every
        // closing brace, it holds the id of the view just found missing. If the first three
        // lookups succeed and the fourth returns null, the fourth value is what reaches
        // getResourceName at the end. With no else branches on the nested ifs, this variable is
        // the only record of where the chain stopped.
        int id;
        id = 2131362028;
        // Casting null gives null, so a missing view reaches the if test; a view of the wrong
        // class throws ClassCastException here and never reaches the missing-view message.
        TextInputEditText titleInput = (TextInputEditText) ViewBindings.findChildViewById(view, 2131362028);
        if (titleInput != null) {
            id = 2131362030;
            // Each further step has the same shape: write id, look up and cast, test for null, and
            // open the next block only on success, so every required view adds one level of
            // nesting.
            AppCompatImageView leadingIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362030);
            if (leadingIcon != null) {
                id = 2131362073;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362073);
                if (recyclerView != null) {
                    id = 2131362108;
                    MaterialTextView subtitleText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362108);
                    if (subtitleText != null) {
                        id = 2131362137;
                        // This divider and the layout right after it are only tested for presence:
                        // inflate fails if either is absent, but neither reference is passed to
                        // the constructor.
                        MaterialDivider headerTopDivider = (MaterialDivider) ViewBindings.findChildViewById(view, 2131362137);
                        if (headerTopDivider != null) {
                            id = 2131362190;
                            ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362190);
                            if (headerLayout != null) {
                                id = 2131362193;
                                MaterialDivider headerDivider = (MaterialDivider) ViewBindings.findChildViewById(view, 2131362193);
                                if (headerDivider != null) {
                                    id = 2131362194;
                                    AppCompatImageView trailingIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362194);
                                    if (trailingIcon != null) {
                                        id = 2131362200;
                                        MaterialTextView captionText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362200);
                                        if (captionText != null) {
                                            id = 2131362285;
                                            AppCompatImageView actionIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362285);
                                            if (actionIcon != null) {
                                                id = 2131362286;
                                                RecyclerView attachmentList = (RecyclerView) ViewBindings.findChildViewById(view, 2131362286);
                                                if (attachmentList != null) {
                                                    id = 2131362287;
                                                    MaterialTextView dueDateText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362287);
                                                    if (dueDateText != null) {
                                                        id = 2131362288;
                                                        ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362288);
                                                        if (footerLayout != null) {
                                                            id = 2131362340;
                                                            MaterialTextView priorityText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362340);
                                                            if (priorityText != null) {
                                                                id = 2131362341;
                                                                AppCompatImageView reminderIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362341);
                                                                if (reminderIcon != null) {
                                                                    id = 2131362342;
                                                                    MaterialTextView assigneeText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362342);
                                                                    if (assigneeText != null) {
                                                                        id = 2131362343;
                                                                        // AvatarView comes from the app's own widget
                                                                        // package; a plain ImageView or any other class
                                                                        // under this id would fail the cast.
                                                                        AvatarView assigneeAvatar = (AvatarView) ViewBindings.findChildViewById(view, 2131362343);
                                                                        if (assigneeAvatar != null) {
                                                                            id = 2131362344;
                                                                            ConstraintLayout assigneeLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362344);
                                                                            if (assigneeLayout != null) {
                                                                                id = 2131362345;
                                                                                MaterialTextView assigneeNameText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362345);
                                                                                if (assigneeNameText != null) {
                                                                                    id = 2131362346;
                                                                                    TextInputEditText descriptionInput = (TextInputEditText) ViewBindings.findChildViewById(view, 2131362346);
                                                                                    if (descriptionInput != null) {
                                                                                        id = 2131362347;
                                                                                        MaterialTextView tagText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362347);
                                                                                        if (tagText != null) {
                                                                                            id = 2131362348;
                                                                                            AppCompatImageView tagIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362348);
                                                                                            if (tagIcon != null) {
                                                                                                id = 2131362349;
                                                                                                MaterialTextView startDateText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362349);
                                                                                                if (startDateText != null) {
                                                                                                    id = 2131362350;
                                                                                                    MaterialTextView endDateText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362350);
                                                                                                    if (endDateText != null) {
                                                                                                        id = 2131362351;
                                                                                                        // Presence check only; the layout must contain this
                                                                                                        // view even though no field receives it.
                                                                                                        ConstraintLayout checkListTitleLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362351);
                                                                                                        if (checkListTitleLayout != null) {
                                                                                                            id = 2131362355;
                                                                                                            MaterialTextView reminderText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362355);
                                                                                                            if (reminderText != null) {
                                                                                                                id = 2131362356;
                                                                                                                AppCompatImageView attachmentIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362356);
                                                                                                                if (attachmentIcon != null) {
                                                                                                                    id = 2131362357;
                                                                                                                    MaterialTextView commentText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362357);
                                                                                                                    if (commentText != null) {
                                                                                                                        id = 2131362358;
                                                                                                                        MaterialTextView commentCountText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362358);
                                                                                                                        if (commentCountText != null) {
                                                                                                                            id = 2131362359;
                                                                                                                            MaterialTextView watcherText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362359);
                                                                                                                            if (watcherText != null) {
                                                                                                                                id = 2131362360;
                                                                                                                                // The scroll container is found as a descendant of
                                                                                                                                // the inflated root, like every other lookup here,
                                                                                                                                // rather than being the root itself.
                                                                                                                                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, 2131362360);
                                                                                                                                if (scrollView != null) {
                                                                                                                                    id = 2131362361;
                                                                                                                                    MaterialTextView emptyStateText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362361);
                                                                                                                                    if (emptyStateText != null) {
                                                                                                                                        id = 2131362362;
                                                                                                                                        RecyclerView checklistView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362362);
                                                                                                                                        if (checklistView != null) {
                                                                                                                                            id = 2131362363;
                                                                                                                                            MaterialTextView checkListTitle = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362363);
                                                                                                                                            if (checkListTitle != null) {
                                                                                                                                                id = 2131362364;
                                                                                                                                                EditTextHelper editHelper = (EditTextHelper) ViewBindings.findChildViewById(view, 2131362364);
                                                                                                                                                if (editHelper != null) {
                                                                                                                                                    id = 2131362393;
                                                                                                                                                    MaterialDivider secondDivider = (MaterialDivider) ViewBindings.findChildViewById(view, 2131362393);
                                                                                                                                                    if (secondDivider != null) {
                                                                                                                                                        id = 2131362449;
                                                                                                                                                        MaterialTextView linkText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362449);
                                                                                                                                                        if (linkText != null) {
                                                                                                                                                            id = 2131362451;
                                                                                                                                                            // Cast only to TextView, so any TextView subclass
                                                                                                                                                            // under this id passes; only its presence is tested
                                                                                                                                                            // and it is not stored.
                                                                                                                                                            TextView linkIcon = (TextView) ViewBindings.findChildViewById(view, 2131362451);
                                                                                                                                                            if (linkIcon != null) {
                                                                                                                                                                id = 2131362452;
                                                                                                                                                                // Kept as a plain View because the included layout's
                                                                                                                                                                // own binding decides how to read it;
                                                                                                                                                                // IncludedLayoutBinding.bind runs as soon as it is
                                                                                                                                                                // found.
                                                                                                                                                                View linkLayout = ViewBindings.findChildViewById(view, 2131362452);
                                                                                                                                                                if (linkLayout != null) {
                                                                                                                                                                    // Runs mid-chain, before the remaining lookups, so
                                                                                                                                                                    // if a later view is missing this nested binding has
                                                                                                                                                                    // already been built and is then dropped along with
                                                                                                                                                                    // the rest.
                                                                                                                                                                    IncludedLayoutBinding sectionBinding = IncludedLayoutBinding.bind(linkLayout);
                                                                                                                                                                    id = 2131362568;
                                                                                                                                                                    // Presence check only, like the history layout found
                                                                                                                                                                    // a few steps below; neither is handed to the
                                                                                                                                                                    // constructor.
                                                                                                                                                                    AppCompatImageView linkMoreIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362568);
                                                                                                                                                                    if (linkMoreIcon != null) {
                                                                                                                                                                        id = 2131362591;
                                                                                                                                                                        MaterialTextView linkCountText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362591);
                                                                                                                                                                        if (linkCountText != null) {
                                                                                                                                                                            id = 2131362592;
                                                                                                                                                                            MaterialDivider thirdDivider = (MaterialDivider) ViewBindings.findChildViewById(view, 2131362592);
                                                                                                                                                                            if (thirdDivider != null) {
                                                                                                                                                                                id = 2131362593;
                                                                                                                                                                                AppCompatImageView closeIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362593);
                                                                                                                                                                                if (closeIcon != null) {
                                                                                                                                                                                    id = 2131362594;
                                                                                                                                                                                    ConstraintLayout historyLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362594);
                                                                                                                                                                                    if (historyLayout != null) {
                                                                                                                                                                                        id = 2131362635;
                                                                                                                                                                                        MaterialTextView moreText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131362635);
                                                                                                                                                                                        if (moreText != null) {
                                                                                                                                                                                            id = 2131362636;
                                                                                                                                                                                            MaterialDivider fourthDivider = (MaterialDivider) ViewBindings.findChildViewById(view, 2131362636);
                                                                                                                                                                                            if (fourthDivider != null) {
                                                                                                                                                                                                id = 2131362637;
                                                                                                                                                                                                AppCompatImageView moreIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131362637);
                                                                                                                                                                                                if (moreIcon != null) {
                                                                                                                                                                                                    id = 2131362964;
                                                                                                                                                                                                    // Raw view handed to ProgressBinding.bindSync,
                                                                                                                                                                                                    // following the same nested-binding pattern as the
                                                                                                                                                                                                    // included link section above.
                                                                                                                                                                                                    View progressView = ViewBindings.findChildViewById(view, 2131362964);
                                                                                                                                                                                                    if (progressView != null) {
                                                                                                                                                                                                        ProgressBinding progressBinding = ProgressBinding.bindSync(progressView);
                                                                                                                                                                                                        id = 2131363185;
                                                                                                                                                                                                        // Lookups continue on the inflated root after the
                                                                                                                                                                                                        // nested progress binding is made; each
                                                                                                                                                                                                        // findChildViewById call in this chain searches from
                                                                                                                                                                                                        // view, not from an included container.
                                                                                                                                                                                                        MaterialTextView statusText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131363185);
                                                                                                                                                                                                        if (statusText != null) {
                                                                                                                                                                                                            id = 2131363252;
                                                                                                                                                                                                            MaterialTextView priorityLabel = (MaterialTextView) ViewBindings.findChildViewById(view, 2131363252);
                                                                                                                                                                                                            if (priorityLabel != null) {
                                                                                                                                                                                                                id = 2131363253;
                                                                                                                                                                                                                AppCompatImageView statusIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, 2131363253);
                                                                                                                                                                                                                if (statusIcon != null) {
                                                                                                                                                                                                                    id = 2131363255;
                                                                                                                                                                                                                    RecyclerView historyList = (RecyclerView) ViewBindings.findChildViewById(view, 2131363255);
                                                                                                                                                                                                                    if (historyList != null) {
                                                                                                                                                                                                                        id = 2131363256;
                                                                                                                                                                                                                        MaterialTextView historyEmptyText = (MaterialTextView) ViewBindings.findChildViewById(view, 2131363256);
                                                                                                                                                                                                                        if (historyEmptyText != null) {
                                                                                                                                                                                                                            id = 2131363257;
                                                                                                                                                                                                                            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131363257);
                                                                                                                                                                                                                            if (contentLayout != null) {
                                                                                                                                                                                                                                // Every nested check has passed at this point; the
                                                                                                                                                                                                                                // root is cast to ConstraintLayout, and a root of
                                                                                                                                                                                                                                // another class raises ClassCastException here.
                                                                                                                                                                                                                                // Locals such as checkListTitle land in differently
                                                                                                                                                                                                                                // named fields, matched by position.
                                                                                                                                                                                                                                TaskFormBinding binding = new TaskFormBinding((ConstraintLayout) view, titleInput, leadingIcon, recyclerView, subtitleText, headerDivider, trailingIcon, captionText, actionIcon, attachmentList, dueDateText, footerLayout, priorityText, reminderIcon, assigneeText, assigneeAvatar, assigneeLayout, assigneeNameText, descriptionInput, tagText, tagIcon, startDateText, endDateText, reminderText, attachmentIcon, commentText, commentCountText, watcherText, scrollView, emptyStateText, checklistView, checkListTitle, editHelper, secondDivider, linkText, sectionBinding, linkCountText, thirdDivider, closeIcon, moreText, fourthDivider, moreIcon, progressBinding, statusText, priorityLabel, statusIcon, historyList, historyEmptyText, contentLayout);
                                                                                                                                                                                                                                // From here each lookup goes through requireChild
                                                                                                                                                                                                                                // with a named R.id constant and throws on the spot,
                                                                                                                                                                                                                                // so id is no longer updated and the throw at the
                                                                                                                                                                                                                                // end of the method does not cover these views. A
                                                                                                                                                                                                                                // failure leaves the half-filled binding
                                                                                                                                                                                                                                // unreachable.
                                                                                                                                                                                                                                binding.groupNameText = requireChild(view, R.id.group_name_text);
                                                                                                                                                                                                                                binding.groupIcon = requireChild(view, R.id.group_icon);
                                                                                                                                                                                                                                binding.subtaskInput = requireChild(view, R.id.subtask_input);
                                                                                                                                                                                                                                binding.addSubtaskLayout = requireChild(view, R.id.add_subtask_layout);
                                                                                                                                                                                                                                binding.addSubtaskIcon = requireChild(view, R.id.add_subtask_icon);
                                                                                                                                                                                                                                binding.subtaskDivider = requireChild(view, R.id.subtask_divider);
                                                                                                                                                                                                                                binding.removeAssigneeIcon = requireChild(view, R.id.remove_assignee_icon);
                                                                                                                                                                                                                                binding.assigneeView = requireChild(view, R.id.assignee_view);
                                                                                                                                                                                                                                binding.assigneeList = requireChild(view, R.id.assignee_list);
                                                                                                                                                                                                                                binding.recurrenceText = requireChild(view, R.id.recurrence_text);
                                                                                                                                                                                                                                binding.attachmentText = requireChild(view, R.id.attachment_text);
                                                                                                                                                                                                                                binding.descriptionLabel = requireChild(view, R.id.description_label);
                                                                                                                                                                                                                                binding.inviteDivider = requireChild(view, R.id.invite_divider);
                                                                                                                                                                                                                                binding.inviteCountText = requireChild(view, R.id.invite_count_text);
                                                                                                                                                                                                                                binding.commentDivider = requireChild(view, R.id.comment_divider);
                                                                                                                                                                                                                                binding.commentIcon = requireChild(view, R.id.comment_icon);
                                                                                                                                                                                                                                binding.completedTasksText = requireChild(view, R.id.completed_tasks_text);
                                                                                                                                                                                                                                binding.likeDivider = requireChild(view, R.id.like_divider);
                                                                                                                                                                                                                                binding.likeCountText = requireChild(view, R.id.like_count_text);
                                                                                                                                                                                                                                binding.likeIcon = requireChild(view, R.id.like_icon);
                                                                                                                                                                                                                                binding.subtaskCountText = requireChild(view, R.id.subtask_count_text);
                                                                                                                                                                                                                                binding.subtaskTitleText = requireChild(view, R.id.subtask_title_text);
                                                                                                                                                                                                                                binding.subtaskExpandIcon = requireChild(view, R.id.subtask_expand_icon);
                                                                                                                                                                                                                                binding.subtaskRecyclerView = requireChild(view, R.id.subtask_recycler_view);
                                                                                                                                                                                                                                binding.loadingView = requireChild(view, R.id.loading_view);
                                                                                                                                                                                                                                binding.tagsText = requireChild(view, R.id.tags_text);
                                                                                                                                                                                                                                binding.categoryText = requireChild(view, R.id.category_text);
                                                                                                                                                                                                                                binding.detailDescriptionEditAlert = requireChild(view, R.id.detail_description_edit_alert);
            // Still inside the innermost block despite the shallower indentation; like the
            // assignments above, it runs only after every nested check and the constructor have
            // succeeded.
            binding.detailTag = requireChild(view, R.id.detail_tag);
            binding.errorField = requireChild(view, R.id.error_field);
            binding.groupCategoryRow = requireChild(view, R.id.group_category_row);
            binding.bannerView = requireChild(view, R.id.banner_view);
            binding.itemPositionView = requireChild(view, R.id.item_position_view);
                                                                                                                                                                                                                                // Returned only after every required view, nested
                                                                                                                                                                                                                                // binding and mutable field has been found, so
                                                                                                                                                                                                                                // callers always receive a fully populated instance.
                                                                                                                                                                                                                                return binding;
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the nested checks; id still holds the value written just
        // before the failed lookup.
        String missingId = view.getResources().getResourceName(id);
        // An unchecked NullPointerException, so callers need not declare it; the message prefix
        // matches requireChild, so both failure paths read the same.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
