package viewbindings;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** One colour cell (layout color_item): its root and its check icon. */
public final class ColorItemBinding {
    public final ConstraintLayout root;
    public final AppCompatImageView icon;

    public ColorItemBinding(ConstraintLayout root, AppCompatImageView icon) {
        this.root = root;
        this.icon = icon;
    }
}
