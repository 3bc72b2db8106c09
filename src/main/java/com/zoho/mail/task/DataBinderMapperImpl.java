/*
 * Builds a lookup from four layout resources to the internal ids 1 to 4. Its a() method returns a
 * list holding one base-adapters mapper from the data binding library. The static block fills the
 * table once, when the class loads.
 */
package com.zoho.mail.task;

import android.util.SparseIntArray;

import androidx.databinding.a_2;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends a_2 {
    private static final int LAYOUT_ITEMASSIGNEE = 1;
    private static final int LAYOUT_ITEMGROUP = 2;
    private static final int LAYOUT_ITEMGROUPS = 3;
    private static final int LAYOUT_ITEMSELECTEDASSIGNEE = 4;

    /**
     * Keys are layout resource ids and values are the LAYOUT_ constants. The initial capacity of 4
     * matches the four entries put in the static block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_assignee, LAYOUT_ITEMASSIGNEE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_group, LAYOUT_ITEMGROUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_groups, LAYOUT_ITEMGROUPS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_selected_assignee, LAYOUT_ITEMSELECTEDASSIGNEE);
    }

    @Override
    public final List a() {
        // The capacity is 1 because exactly one mapper is added, and each call returns a new list.
        ArrayList list = new ArrayList(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }
}
