/*
 * Orders objects by one of three strategies picked by kind, using data as the context for that
 * strategy. kind 0 ranks TimelineDTO.Timeline items by the position of their id in the TimelineDTO
 * order list. kind 1 orders Map.Entry objects by key through a KeyComparator, and any other kind
 * orders MaterialButtons within a MaterialButtonToggleGroup. data must be of the type the chosen
 * kind casts it to, or compare throws ClassCastException.
 */
package app.taskdetail.ui;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.zoho.mail.task.features.taskdetail.data.TimelineDTO;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import f3.KeyComparator;
import z7.ViewBindings;

public final class CompositeComparator implements Comparator {
    public final int kind ;
    public final Object data ;

    public CompositeComparator(int kind,Object arg) {
        this.kind = kind ;
        this.data = arg ;
    }

    /**
     * Null entries fail fast with NullPointerException before their keys reach the KeyComparator
     * held in data.
     */
    int return_1(Object obj, Object obj2) {
        Map.Entry entry = (Map.Entry) obj;
        Map.Entry entry2 = (Map.Entry) obj2;
        Objects.requireNonNull(entry);
        Objects.requireNonNull(entry2);
        return ((KeyComparator)data).compare(entry.getKey(), entry2.getKey());
    }

    /**
     * An id missing from the order list, or a null list, ranks as Integer.MAX_VALUE, so it sorts
     * after every listed id. Example: with order [a, b], b ranks 1 and c ranks MAX_VALUE, so b
     * comes first; two unlisted items tie.
     */
    int return_2(Object obj, Object obj2) {

        List<String> order;

        TimelineDTO.Timeline timeline1 = (TimelineDTO.Timeline) obj;
        TimelineDTO.Timeline timeline2 = (TimelineDTO.Timeline) obj2;
        int position1 = Integer.MAX_VALUE;
        if ((order = ((TimelineDTO) this.data).getOrder()) != null) {
            position1 = order.indexOf(timeline1.getId());
        }
        Integer rank1 = position1;
        if (position1 == -1) {
            rank1 = Integer.MAX_VALUE;
        }

        int position2 = Integer.MAX_VALUE;
        if ((order = ((TimelineDTO) this.data).getOrder()) != null) {
            position2 = order.indexOf(timeline2.getId());
        }
        int res = position2;
        if (position2 == -1) {
            res = Integer.MAX_VALUE;
        }

        return ViewBindings.compareValues(rank1, res);
    }

    /**
     * Buttons whose q is false come before those where it is true, then unpressed before pressed,
     * and only then by child index within the group.
     */
    int return_0(Object obj, Object obj2) {
        MaterialButton materialButton = (MaterialButton) obj;
        MaterialButton materialButton2 = (MaterialButton) obj2;
        int checked = Boolean.valueOf(materialButton.q).compareTo(Boolean.valueOf(materialButton2.q));
        if (checked != 0) {
            return checked;
        }
        int pressed = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()));
        if (pressed != 0) {
            return pressed;
        }
        MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.data;
        return Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton)).compareTo(Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2)));
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                return return_2(obj,obj2);
            }
            case 1: {
                return return_1(obj,obj2);
            }
            default: {
                return return_0(obj,obj2);
            }
        }
    }

}
