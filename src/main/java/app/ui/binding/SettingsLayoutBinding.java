/*
 * Holds one of several settings-screen view sets in loosely typed fields, filled by three
 * constructors that map differently typed views onto the same field names. inflate and
 * inflateDetail each inflate their own layout, look up required children by ID in a fixed order,
 * pass the kept ones to a matching constructor and throw with the first absent view's resource
 * name. What a field holds depends on which constructor filled it, so readers must know the source
 * before casting.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import includes.HeaderBinding;
import includes.ProgressBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsLayoutBinding {
    /**
     * Typed Object because the constructors store a ProgressBinding, an ImageView or a
     * ConstraintLayout here; cast according to the factory that built the binding.
     */
    public final Object badge;
    /**
     * A CoordinatorLayout from the first constructor and a MaterialTextView from the other two.
     */
    public final View caption;
    /**
     * Set from a CoordinatorLayout by the first constructor and from a ConstraintLayout by the
     * other two.
     */
    public final ViewGroup containerA;
    /**
     * A RecyclerView from the first constructor, a ConstraintLayout from the other two.
     */
    public final ViewGroup containerB;
    /**
     * A TextInputLayout from the first constructor, a MaterialTextView from the second and third.
     */
    public final View detail;
    public final MaterialDivider divider;
    /**
     * A MaterialDivider from the first two constructors, a SwitchMaterial from the third.
     */
    public final View divider2;
    /**
     * Holds a HeaderBinding from the first constructor or a MaterialTextView from the other two,
     * hence Object.
     */
    public final Object extra;
    /**
     * A ShapeableImageView from the first two constructors, a SwitchMaterial from the third.
     */
    public final View icon;
    public final MaterialTextView label;
    /**
     * A RecyclerView, an ImageView or a SwitchMaterial, from the first, second and third
     * constructor respectively.
     */
    public final View panel;
    /**
     * Set from the root argument by the second and third constructors, but from a separate
     * ConstraintLayout argument by the first.
     */
    public final ConstraintLayout rootView;
    public final MaterialTextView subtitle;
    public final MaterialTextView title;
    public final MaterialTextView value;

    /**
     * Used by inflateDetail; its leading CoordinatorLayout parameter sets it apart from the other
     * two during overload resolution.
     */
    public SettingsLayoutBinding(CoordinatorLayout containerA, MaterialDivider divider,
                                 MaterialTextView title, ShapeableImageView icon,
                                 RecyclerView containerB, CoordinatorLayout caption, MaterialDivider divider2,
                                 MaterialTextView subtitle, TextInputLayout detail,
                                 HeaderBinding extra, MaterialTextView value,
                                 MaterialTextView label, ProgressBinding badge,
                                 RecyclerView panel, ConstraintLayout rootView) {
        this.containerA = containerA;
        this.divider = divider;
        this.title = title;
        this.icon = icon;
        this.containerB = containerB;
        this.caption = caption;
        this.divider2 = divider2;
        this.subtitle = subtitle;
        this.detail = detail;
        this.extra = extra;
        this.value = value;
        this.label = label;
        this.badge = badge;
        this.panel = panel;
        this.rootView = rootView;
    }

    /**
     * Used by inflate; it differs from the third constructor at the third parameter, a
     * MaterialDivider rather than a MaterialTextView, which is how overload resolution picks it.
     */
    public SettingsLayoutBinding(ConstraintLayout root, MaterialTextView title,
                                 MaterialDivider divider, MaterialTextView subtitle,
                                 ImageView badge, MaterialTextView value,
                                 ImageView panel, MaterialTextView label,
                                 ShapeableImageView icon, MaterialTextView caption,
                                 MaterialDivider divider2, MaterialTextView detail,
                                 ConstraintLayout containerA, MaterialTextView extra,
                                 ConstraintLayout containerB) {
        this.rootView = root;
        this.title = title;
        this.divider = divider;
        this.subtitle = subtitle;
        this.badge = badge;
        this.value = value;
        this.panel = panel;
        this.label = label;
        this.icon = icon;
        this.caption = caption;
        this.divider2 = divider2;
        this.detail = detail;
        this.containerA = containerA;
        this.extra = extra;
        this.containerB = containerB;
    }

    /**
     * Puts SwitchMaterial views into divider2, panel and icon and a ConstraintLayout into badge,
     * so code reading those fields must cast for this shape.
     */
    public SettingsLayoutBinding(ConstraintLayout root, MaterialTextView title,
                                 MaterialTextView subtitle, MaterialTextView value,
                                 ConstraintLayout containerA, ConstraintLayout containerB,
                                 SwitchMaterial divider2, MaterialDivider divider,
                                 MaterialTextView label, MaterialTextView caption,
                                 ConstraintLayout badge, SwitchMaterial panel,
                                 MaterialTextView detail, MaterialTextView extra,
                                 SwitchMaterial icon) {
        this.rootView = root;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.containerA = containerA;
        this.containerB = containerB;
        this.divider2 = divider2;
        this.divider = divider;
        this.label = label;
        this.caption = caption;
        this.badge = badge;
        this.panel = panel;
        this.detail = detail;
        this.extra = extra;
        this.icon = icon;
    }

    /**
     * Requires nineteen children in a fixed order, keeps thirteen of them and checks six only for
     * presence.
     */
    public static SettingsLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToParent is false, so the caller adds the returned root to parent.
        View view = inflater.inflate(2131558463, parent, false);

        // id is reassigned before every lookup; when a check fails, control falls through the
        // nested ifs with id still holding the absent view's ID.
        int id = 2131362053;
        // This and the next lookup only test presence; neither view is kept.
        if ((AppCompatImageView) ViewBindings.findChildViewById(view, id) != null) {
            id = 2131362067;
            if ((AppCompatImageView) ViewBindings.findChildViewById(view, id) != null) {
                id = 2131362082;
                MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = 2131362083;
                    MaterialDivider divider = (MaterialDivider) ViewBindings.findChildViewById(view, id);
                    if (divider != null) {
                        id = 2131362184;
                        MaterialTextView subtitle = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                        if (subtitle != null) {
                            id = 2131362186;
                            // Presence-only check; the LinearLayout is not stored.
                            if ((LinearLayout) ViewBindings.findChildViewById(view, id) != null) {
                                id = 2131362188;
                                ImageView badge = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (badge != null) {
                                    id = 2131362189;
                                    // Presence-only check; this ConstraintLayout is not stored.
                                    if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) != null) {
                                        id = 2131362192;
                                        MaterialTextView value = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                        if (value != null) {
                                            id = 2131362195;
                                            ImageView panel = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (panel != null) {
                                                id = 2131362196;
                                                MaterialTextView label = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                                if (label != null) {
                                                    id = 2131362197;
                                                    ShapeableImageView icon = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                                                    if (icon != null) {
                                                        id = 2131362200;
                                                        // Presence-only check; this text view is not stored.
                                                        if ((MaterialTextView) ViewBindings.findChildViewById(view, id) != null) {
                                                            id = 2131362635;
                                                            MaterialTextView caption = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                                            if (caption != null) {
                                                                id = 2131362638;
                                                                MaterialDivider divider2 = (MaterialDivider) ViewBindings.findChildViewById(view, id);
                                                                if (divider2 != null) {
                                                                    id = 2131362774;
                                                                    MaterialTextView detail = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                                                    if (detail != null) {
                                                                        // The root is cast only after detail is found, so an
                                                                        // absent earlier child is reported before a root of
                                                                        // the wrong type could throw ClassCastException.
                                                                        ConstraintLayout rootView = (ConstraintLayout) view;
                                                                        id = 2131363068;
                                                                        MaterialTextView extra = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                                                        if (extra != null) {
                                                                            id = 2131363180;
                                                                            ConstraintLayout containerB = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                            if (containerB != null) {
                                                                                id = 2131363181;
                                                                                // The last required child is presence-checked only;
                                                                                // reaching the return means all nineteen lookups
                                                                                // succeeded.
                                                                                if ((MaterialTextView) ViewBindings.findChildViewById(view, id) != null) {
                                                                                    // Arguments follow the second constructor's
                                                                                    // signature, whose order differs from the field
                                                                                    // declaration order.
                                                                                    return new SettingsLayoutBinding(
                                                                                            rootView,
                                                                                            title, divider, subtitle,
                                                                                            badge, value,
                                                                                            panel, label,
                                                                                            icon, caption,
                                                                                            divider2, detail,
                                                                                            rootView, extra,
                                                                                            containerB);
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
        // Example: if every view up to the label exists but the one with ID 2131362197 is absent,
        // id is 2131362197 here and getResourceName turns it into the name in the message; an ID
        // with no resource name would make getResourceName throw Resources.NotFoundException
        // instead.
        String missingId2 = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

    /**
     * Inflates a second layout with a CoordinatorLayout root, requires seventeen children and
     * keeps thirteen, four being presence-only, wrapping two included views in HeaderBinding and
     * ProgressBinding before calling the first constructor.
     */
    public static SettingsLayoutBinding inflateDetail(LayoutInflater inflater,
                                                      ViewGroup parent) {
        // attachToParent is false here as well; the caller attaches the returned root.
        View view = inflater.inflate(2131558468, parent, false);

        // Same pattern as inflate: id tracks the current lookup so the failure path can name the
        // absent view.
        int id = 2131362077;
        MaterialDivider divider = (MaterialDivider) ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            id = 2131362078;
            // Presence-only check; this ConstraintLayout is not kept.
            if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) != null) {
                id = 2131362079;
                MaterialTextView title = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = 2131362109;
                    ShapeableImageView icon = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                    if (icon != null) {
                        id = 2131362232;
                        RecyclerView containerB = (RecyclerView) ViewBindings.findChildViewById(view, id);
                        if (containerB != null) {
                            // The inflated root goes into containerA, not rootView; rootView
                            // receives a child ConstraintLayout found later by ID.
                            CoordinatorLayout containerA = (CoordinatorLayout) view;
                            id = 2131362264;
                            // Presence-only check; the view is not stored.
                            if ((ConstraintLayout) ViewBindings.findChildViewById(view, id) != null) {
                                id = 2131362391;
                                MaterialDivider divider2 = (MaterialDivider) ViewBindings.findChildViewById(view, id);
                                if (divider2 != null) {
                                    id = 2131362402;
                                    MaterialTextView subtitle = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                    if (subtitle != null) {
                                        // The IDs looked up for detail, the header, label and
                                        // progress row match the ones RecyclerLayoutBinding
                                        // requires.
                                        id = 2131362427;
                                        TextInputLayout detail = (TextInputLayout) ViewBindings.findChildViewById(view, id);
                                        if (detail != null) {
                                            id = 2131362452;
                                            View headerView = ViewBindings.findChildViewById(view, id);
                                            if (headerView != null) {
                                                // The included header view is bound with
                                                // HeaderBinding.bind and later stored in the Object
                                                // field extra.
                                                HeaderBinding extra = HeaderBinding.bind(headerView);
                                                id = 2131362839;
                                                MaterialTextView value = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                                if (value != null) {
                                                    id = 2131362840;
                                                    MaterialTextView label = (MaterialTextView) ViewBindings.findChildViewById(view, id);
                                                    if (label != null) {
                                                        id = 2131362964;
                                                        View progressView = ViewBindings.findChildViewById(view, id);
                                                        if (progressView != null) {
                                                            // ProgressBinding is the imported includes type; its
                                                            // binding is stored in badge.
                                                            ProgressBinding badge = ProgressBinding.bind(progressView);
                                                            id = 2131363126;
                                                            // Presence-only; the edit text is not kept.
                                                            if ((TextInputEditText) ViewBindings.findChildViewById(view, id) != null) {
                                                                id = 2131363147;
                                                                RecyclerView panel = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                                                if (panel != null) {
                                                                    id = 2131363149;
                                                                    // A child found by ID rather than the inflated root,
                                                                    // passed to the constructor's rootView parameter.
                                                                    ConstraintLayout rootView = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                    if (rootView != null) {
                                                                        id = 2131363459;
                                                                        // The final lookup only tests presence; reaching the
                                                                        // return means all seventeen children were found.
                                                                        if ((MaterialDivider) ViewBindings.findChildViewById(view, id) != null) {
                                                                            return new SettingsLayoutBinding(
                                                                                    containerA, divider,
                                                                                    title, icon, containerB,
                                                                                    containerA, divider2,
                                                                                    subtitle, detail,
                                                                                    extra, value, label,
                                                                                    badge, panel, rootView);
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
        // Reached from any failed check with id holding the absent view's ID; getResourceName
        // throws Resources.NotFoundException instead if that ID has no resource name.
        String missingId2 = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }

}
